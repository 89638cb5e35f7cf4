package ft.otp.core.exception;

import java.util.HashMap;
import java.util.Map;

/**
 * Checked exception that carries a numeric code. Each known code maps to a fixed English message
 * in mapException.
 */
public class OTPCoreException extends Exception
{
	private static final long serialVersionUID = -3545404822011970970L;
	private int nCode;
	
	/**
	 * Filled once in the static block and read-only afterwards. The shared HashMap is read without
	 * locking.
	 */
	private static Map<Integer,String> mapException = new HashMap<Integer,String>();
	
	static
	{
		// The codes fall into groups offset from Integer.MIN_VALUE (-2147483648). For example,
		// -2147479552 is MIN_VALUE + 4096, and -2147475455 is MIN_VALUE + 8193.
		mapException.put(-2147479552,"successful");
		mapException.put(-2147479551,"failed");
		mapException.put(-2147479550,"the parameter is invalid");
		mapException.put(-2147479549,"the license file is invalid");
		mapException.put(-2147479548,"the license file is over expiry date");
		
		mapException.put(-2147479433,"load log4j file failed");
		
		// Reuses the key from the first entry, so put replaces "successful". The message returned
		// for this code is always "authentication successful".
		mapException.put(-2147479552,"authentication successful");
		
		mapException.put(-2147475455,"the user name is empty");
		mapException.put(-2147475454,"the otp is empty");
		mapException.put(-2147475453,"the user's pin is empty");
		mapException.put(-2147475452,"the token serial number is empty");
		mapException.put(-2147475451,"the username is invalid");
		mapException.put(-2147475450,"the otp is invalid");
		mapException.put(-2147475449,"the token key is invalid");
		mapException.put(-2147475448,"the authentication base number is invalid");
		mapException.put(-2147475447,"the token need synchronization");
		mapException.put(-2147475446,"the time drift is invalid");
		mapException.put(-2147475445,"the user's pin is invalid");
		mapException.put(-2147475443,"get user info failed");
		mapException.put(-2147475442,"get token info failed");
		mapException.put(-2147475441,"the token is lost");
		mapException.put(-2147475440,"the token is locked");
		mapException.put(-2147475438,"the token type is invalid");
		mapException.put(-2147475437,"the token serial number is invalid");
		mapException.put(-2147475436,"get token status failed");
		mapException.put(-2147475435,"get token count failed");
		mapException.put(-2147475434,"the token for by binding");
		mapException.put(-2147475433,"beyond the maximum number of binding token");
		
		mapException.put(-2147475424,"the agent is empty");
		mapException.put(-2147475423,"the host is empty");
		mapException.put(-2147475422,"the share key is empty");
		mapException.put(-2147475421,"invalid token type");
		
		// These two keys are adjacent, and the second is put out of numeric order. Entries are
		// matched by key, so the order in which they are put does not matter.
		mapException.put(-2147475419,"the token is log off");
		mapException.put(-2147475420, "the token is not enabled");
		
		mapException.put(-2147475431,"users in the inactivity");
		
		mapException.put(-2147471345,"error config file");
		mapException.put(-2147471344,"error database type");
		mapException.put(-2147471343,"error connection");
		mapException.put(-2147471342,"can not find data source or driver");
		mapException.put(-2147471341,"can not find database");
		mapException.put(-2147471340,"can not connect to server or access denied");
		mapException.put(-2147471339,"the username or password is wrong,login failed");
		mapException.put(-2147471338,"no available connections");
		
		mapException.put(-2147471335,"users already exists");
		mapException.put(-2147471334,"User does not exist");
		mapException.put(-2147471333,"record does not exist");
		mapException.put(-2147471332,"token already exist");
		mapException.put(-2147471331,"token does not exist");
		mapException.put(-2147471330,"agent already exist");
		mapException.put(-2147471329,"agent does not exist");
		mapException.put(-2147471328,"server already exist");
		mapException.put(-2147471327,"server does not exist");
		mapException.put(-2147471242,"reload connection failed");
		
		mapException.put(-2147471323,"add user info failed");
		mapException.put(-2147471322,"delete user info failed");
		mapException.put(-2147471321,"query user info failed");
		mapException.put(-2147471320,"change user info failed");

		mapException.put(-2147471319,"add token info failed");
		mapException.put(-2147471312,"delete token info failed");
		mapException.put(-2147471311,"query token info failed");
		mapException.put(-2147471310,"change token info failed");
		
		mapException.put(-2147471309,"bind user token failed");
		mapException.put(-2147471308,"unbind user token failed");
		mapException.put(-2147471307,"the token unbind by user");
		
		mapException.put(-2147471306,"add agent info failed");
		mapException.put(-2147471305,"delete agent info failed");
		mapException.put(-2147471304,"change agent info failed");
		mapException.put(-2147471303,"get agent info failed");
		
		mapException.put(-2147471296,"add host info failed");
		mapException.put(-2147471295,"delete host info failed");
		mapException.put(-2147471294,"change host info failed");
		mapException.put(-2147471293,"get host info failed");

		mapException.put(-2147471292,"add agent host map info failed");
		mapException.put(-2147471291,"delete agent host map info failed");
		mapException.put(-2147471290,"change agent host map info failed");
		mapException.put(-2147471289,"get agent host map info failed");
		
		mapException.put(-2147471288,"add log info failed");
		mapException.put(-2147471287,"delete log info failed");
		mapException.put(-2147471280,"change log info failed");
		mapException.put(-2147471279,"get log info failed");
		
		mapException.put(-2147471278,"add config info failed");
		mapException.put(-2147471277,"delete config info failed");
		mapException.put(-2147471276,"change config info failed");
		mapException.put(-2147471275,"get config info failed");
		
		mapException.put(-2147471274,"add admin group info failed");
		mapException.put(-2147471273,"delete admin group info failed");
		mapException.put(-2147471272,"change admin group info failed");
		mapException.put(-2147471271,"get admin group info failed");
		
		mapException.put(-2147471264,"add admin log info failed");
		mapException.put(-2147471263,"delete admin log info failed");
		mapException.put(-2147471262,"change admin log info failed");
		mapException.put(-2147471261,"get admin log info failed");
		
		mapException.put(-2147471260,"add admin user info failed");
		mapException.put(-2147471259,"delete admin user info failed");
		mapException.put(-2147471258,"change admin user info failed");
		mapException.put(-2147471257,"get admin user info failed");
		
		mapException.put(-2147471256,"add domain info failed");
		mapException.put(-2147471255,"delete domain info failed");
		mapException.put(-2147471248,"change domain info failed");
		mapException.put(-2147471247,"get domain info failed");
		
		mapException.put(-2147471246,"add temp user failed");
		mapException.put(-2147471245,"delete temp user failed");
		mapException.put(-2147471244,"change temp user failed");
		mapException.put(-2147471243,"get temp user failed");
		
		mapException.put(-2147470810, "init ldap failed");
		mapException.put(-2147470814, "clean up user datas failed");
		mapException.put(-2147470813, "add token extension info failed");
		mapException.put(-2147470812, "query token extension info failed");
		mapException.put(-2147470811, "update token extension info failed");
		
	}
	public OTPCoreException ( Throwable root)
	{
		super (root);
	}
	public OTPCoreException ( String string , Throwable root)
	{
		super (string, root);
	}
	/**
	 * Constructors without an int leave nCode at 0, which is not a key in the map.
	 */
	public OTPCoreException ( String s ) 
	{
		super( s ) ;
	}
	public OTPCoreException ( String s , int nCode) 
	{
		super( s ) ;
		this.nCode = nCode;
	}
	/**
	 * For a code that is not in the map, the message is null. Use getErrorInfo if a non-null text
	 * is required.
	 */
	public OTPCoreException( int nCode) 
	{
		super(mapException.get(nCode)) ;
		this.nCode = nCode;
	}
	
	/**
	 * Same lookup as the code-only form, so an unknown code gives a null message. The cause is
	 * kept.
	 */
	public OTPCoreException(int nCode, Throwable root) 
	{
		super(mapException.get(nCode), root);
		this.nCode = nCode;
	}
	public int getErrorCode()
	{
		return nCode;
	}
	
	/**
	 * Never returns null. Unknown codes get a fixed fallback text instead.
	 */
	public static String getErrorInfo(int code)
	{
		String info = mapException.get(code);
		
		if (null == info)
		{
			info = "get error message  failed";
		}
		
		return info;
	}
}
