/*
 * Checked exception that carries an int error code and turns ReturnCode constants into English
 * messages through one static table. The table is filled once in the static initializer when the
 * class is first used, and every later access only reads it. Constructors that take a code look
 * the message up in the table and store the code; those that take only a string or a cause leave
 * the code at 0. getErrorInfo performs the same lookup without building an exception and returns a
 * fallback text where a constructor would get null.
 */
package ft.otp.core.exception;

import ft.otp.core.api.ReturnCode;

import java.util.HashMap;
import java.util.Map;

public class OTPCoreException extends Exception
{
	/**
	 * A fixed version id keeps serialized instances readable after the class changes; changing it
	 * makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -3545404822011970970L;
	/**
	 * Stays 0 unless a constructor taking a code sets it.
	 */
	private int nCode;
	
	/**
	 * Keyed by the boxed ReturnCode values; a lookup returns whichever message was put last for
	 * that value.
	 */
	private static Map<Integer,String> mapException = new HashMap<Integer,String>();
	
	/**
	 * Runs once at class initialization, before any constructor or getErrorInfo can read the map,
	 * so every lookup sees the complete table.
	 */
	static
	{
		// Generic success and failure codes, then license and log4j setup messages.
		mapException.put(ReturnCode.OTPR_CORE_COMM_OK,"successful");
		mapException.put(ReturnCode.OTPR_CORE_COMM_FAIL,"failed");
		mapException.put(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER,"the parameter is invalid");
		mapException.put(ReturnCode.OTPR_CORE_COMM_INVALID_LICENSE,"the license file is invalid");
		mapException.put(ReturnCode.OTPR_CORE_COMM_EXPIRED_LICENSE,"the license file is over expiry date");
		
		mapException.put(ReturnCode.OTPR_CORE_COMM_EXPIRED_LOG4J,"load log4j file failed");
		
		// OTPR_CORE_AUTH_OK has the value of OTPR_CORE_COMM_OK, so put replaces "successful". The
		// message returned for this code is always "authentication successful".
		mapException.put(ReturnCode.OTPR_CORE_AUTH_OK,"authentication successful");
		
		// Messages for empty or invalid user names, OTPs, PINs and token serials, and for token
		// state and binding checks.
		mapException.put(ReturnCode.OTPR_CORE_UID_EMPTY,"the user name is empty");
		mapException.put(ReturnCode.OTPR_CORE_OTP_EMPTY,"the otp is empty");
		mapException.put(ReturnCode.OTPR_CORE_PIN_EMPTY,"the user's pin is empty");
		mapException.put(ReturnCode.OTPR_CORE_TSN_EMPTY,"the token serial number is empty");
		mapException.put(ReturnCode.OTPR_CORE_INVALID_UID,"the username is invalid");
		mapException.put(ReturnCode.OTPR_CORE_INVALID_OTP,"the otp is invalid");
		mapException.put(ReturnCode.OTPR_CORE_INVALID_TOKENKEY,"the token key is invalid");
		mapException.put(ReturnCode.OTPR_CORE_INVALID_AUTHNUM,"the authentication base number is invalid");
		mapException.put(ReturnCode.OTPR_CORE_NEED_SYNC,"the token need synchronization");
		mapException.put(ReturnCode.OTPR_CORE_INVALID_TIMEDRIFT,"the time drift is invalid");
		mapException.put(ReturnCode.OTPR_CORE_INVALID_USERPIN,"the user's pin is invalid");
		mapException.put(ReturnCode.OTPR_CORE_ERR_GETUSER,"get user info failed");
		mapException.put(ReturnCode.OTPR_CORE_ERR_GETTOKEN,"get token info failed");
		mapException.put(ReturnCode.OTPR_CORE_TOKEN_LOCKED,"the token is lost");
		mapException.put(ReturnCode.OTPR_CORE_LOGIN_LOCKED,"the token is locked");
		mapException.put(ReturnCode.OTPR_CORE_INVALID_TOKENTYPE,"the token type is invalid");
		mapException.put(ReturnCode.OTPR_CORE_INVALID_TOKENSN,"the token serial number is invalid");
		mapException.put(ReturnCode.OTPR_CORE_ERR_GETASSIGNED,"get token status failed");
		mapException.put(ReturnCode.OTPR_CORE_ERR_GETTOKENNUM,"get token count failed");
		mapException.put(ReturnCode.OTPR_CORE_TOKEN_BINDED,"the token for by binding");
		mapException.put(ReturnCode.OTPR_CORE_BIND_EXCEED,"beyond the maximum number of binding token");
		
		// Messages for empty agent, host and shared key inputs.
		mapException.put(ReturnCode.OTPR_CORE_AGENT_EMPTY,"the agent is empty");
		mapException.put(ReturnCode.OTPR_CORE_HOST_EMPTY,"the host is empty");
		mapException.put(ReturnCode.OTPR_CORE_SHARE_KEY_EMPTY,"the share key is empty");
		mapException.put(ReturnCode.OTPR_CORE_INVALID_TOKEN_TYPE,"invalid token type");
		
		mapException.put(ReturnCode.OTPR_CORE_TOKEN_LOGOUT,"the token is log off");
		mapException.put(ReturnCode.OTPR_CORE_TOKEN_NOTENABLED, "the token is not enabled");
		
		mapException.put(ReturnCode.OTPR_CORE_USER_INACTIVE,"users in the inactivity");
		
		// Messages for database configuration and connection failures.
		mapException.put(ReturnCode.OTPR_CORE_DB_INVALID_CONFIGFILE,"error config file");
		mapException.put(ReturnCode.OTPR_CORE_DB_INVALID_DBTYPE,"error database type");
		mapException.put(ReturnCode.OTPR_CORE_DB_ERROR_CONNECT,"error connection");
		mapException.put(ReturnCode.OTPR_CORE_DB_DATASOURCE_NOTFOUND,"can not find data source or driver");
		mapException.put(ReturnCode.OTPR_CORE_DB_DATABASE_NOTFOUND,"can not find database");
		mapException.put(ReturnCode.OTPR_CORE_DB_SERVER_NOTFOUND,"can not connect to server or access denied");
		mapException.put(ReturnCode.OTPR_CORE_DB_INVALID_AUTH,"the username or password is wrong,login failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_NOTBEUSED_CONNECT,"no available connections");
		
		// Existence checks on stored users, records, tokens, agents and hosts.
		mapException.put(ReturnCode.OTPR_CORE_DB_USER_EXISTS,"users already exists");
		mapException.put(ReturnCode.OTPR_CORE_DB_USER_NOTEXISTS,"User does not exist");
		mapException.put(ReturnCode.OTPR_CORE_DB_RECORD_NOTEXISTS,"record does not exist");
		mapException.put(ReturnCode.OTPR_CORE_DB_TOKEN_EXISTS,"token already exist");
		mapException.put(ReturnCode.OTPR_CORE_DB_TOKEN_NOTEXISTS,"token does not exist");
		mapException.put(ReturnCode.OTPR_CORE_DB_AGENT_EXISTS,"agent already exist");
		mapException.put(ReturnCode.OTPR_CORE_DB_AGENT_NOTEXISTS,"agent does not exist");
		mapException.put(ReturnCode.OTPR_CORE_DB_HOST_EXISTS,"server already exist");
		mapException.put(ReturnCode.OTPR_CORE_DB_HOST_NOTEXISTS,"server does not exist");
		mapException.put(ReturnCode.OTPR_CORE_DB_RELOAD_CONNECTION_FAILED,"reload connection failed");
		
		// From here each record kind has four entries, add, delete, change and query; a new record
		// kind needs four puts, each with its own ReturnCode constant, or the code-taking
		// constructors will produce a null message for it.
		mapException.put(ReturnCode.OTPR_CORE_DB_ADD_USER_FAILED,"add user info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_DEL_USER_FAILED,"delete user info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_QUERY_USER_FAILED,"query user info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_UPDATE_USER_FAILED,"change user info failed");

		mapException.put(ReturnCode.OTPR_CORE_DB_ADD_TOKEN_FAILED,"add token info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_DEL_TOKEN_FAILED,"delete token info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_QUERY_TOKEN_FAILED,"query token info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_UPDATE_TOKEN_FAILED,"change token info failed");
		
		mapException.put(ReturnCode.OTPR_CORE_DB_BIND_USER_TOKEN_FAILED,"bind user token failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_UNBIND_USER_TOKEN_FAILED,"unbind user token failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_USER_TOKEN_UNBIND,"the token unbind by user");
		
		mapException.put(ReturnCode.OTPR_CORE_DB_ADD_AGENT_FAILED,"add agent info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_DEL_AGENT_FAILED,"delete agent info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_CHANGE_AGENT_FAILED,"change agent info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_QUERY_AGENT_FAILED,"get agent info failed");
		
		mapException.put(ReturnCode.OTPR_CORE_DB_ADD_HOST_FAILED,"add host info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_DEL_HOST_FAILED,"delete host info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_CHANGE_HOST_FAILED,"change host info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_QUERY_HOST_FAILED,"get host info failed");

		mapException.put(ReturnCode.OTPR_CORE_DB_ADD_AGENT_HOST_FAILED,"add agent host map info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_DEL_AGENT_HOST_FAILED,"delete agent host map info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_CHANGE_AGENT_HOST_FAILED,"change agent host map info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_QUERY_AGENT_HOST_FAILED,"get agent host map info failed");
		
		mapException.put(ReturnCode.OTPR_CORE_DB_ADD_LOG_FAILED,"add log info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_DEL_LOG_FAILED,"delete log info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_CHANGE_LOG_FAILED,"change log info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_QUERY_LOG_FAILED,"get log info failed");
		
		mapException.put(ReturnCode.OTPR_CORE_DB_ADD_CONFIG_FAILED,"add config info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_DEL_CONFIG_FAILED,"delete config info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_CHANGE_CONFIG_FAILED,"change config info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_QUERY_CONFIG_FAILED,"get config info failed");
		
		mapException.put(ReturnCode.OTPR_CORE_DB_ADD_ADMIN_GROUP_FAILED,"add admin group info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_DEL_ADMIN_GROUP_FAILED,"delete admin group info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_CHANGE_ADMIN_GROUP_FAILED,"change admin group info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_GROUP_FAILED,"get admin group info failed");
		
		mapException.put(ReturnCode.OTPR_CORE_DB_ADD_ADMIN_LOG_FAILED,"add admin log info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_DEL_ADMIN_LOG_FAILED,"delete admin log info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_CHANGE_ADMIN_LOG_FAILED,"change admin log info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_LOG_FAILED,"get admin log info failed");
		
		mapException.put(ReturnCode.OTPR_CORE_DB_ADD_ADMIN_USER_FAILED,"add admin user info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_DEL_ADMIN_USER_FAILED,"delete admin user info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_CHANGE_ADMIN_USER_FAILED,"change admin user info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_USER_FAILED,"get admin user info failed");
		
		mapException.put(ReturnCode.OTPR_CORE_DB_ADD_DOMAIN_FAILED,"add domain info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_DEL_DOMAIN_FAILED,"delete domain info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_CHANGE_DOMAIN_FAILED,"change domain info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_QUERY_DOMAIN_FAILED,"get domain info failed");
		
		mapException.put(ReturnCode.OTPR_CORE_DB_ADD_TEMP_USER_FAILED,"add temp user failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_DEL_TEMP_USER_FAILED,"delete temp user failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_CHANGE_TEMP_USER_FAILED,"change temp user failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_QUERY_TEMP_USER_FAILED,"get temp user failed");
		
		// Codes for LDAP setup, user data cleanup and token extension records.
		mapException.put(ReturnCode.OTPR_CORE_DB_LDAP_INIT_FAILED, "init ldap failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_CLEANUP_USERDATA_FAILED, "clean up user datas failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_ADD_TOKEN_EXT_FAILED, "add token extension info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_QUERY_TOKEN_EXT_FAILED, "query token extension info failed");
		mapException.put(ReturnCode.OTPR_CORE_DB_CHANGE_TOKEN_EXT_FAILED, "update token extension info failed");
		
	}
	/**
	 * Keeps the code at 0; the message comes from Throwable, which uses root.toString() when root
	 * is not null.
	 */
	public OTPCoreException ( Throwable root)
	{
		super (root);
	}
	/**
	 * Message and cause are kept as given; the code stays 0.
	 */
	public OTPCoreException ( String string , Throwable root)
	{
		super (string, root);
	}
	public OTPCoreException ( String s ) 
	{
		super( s ) ;
	}
	/**
	 * The message is not taken from the table, so getMessage() and getErrorInfo(getErrorCode())
	 * can differ.
	 */
	public OTPCoreException ( String s , int nCode) 
	{
		super( s ) ;
		this.nCode = nCode;
	}
	/**
	 * The int is boxed for the lookup, so OTPR_CORE_OTP_EMPTY yields the message "the otp is
	 * empty"; a code missing from the table gives a null message, since HashMap.get returns null
	 * and no fallback is applied here.
	 */
	public OTPCoreException( int nCode) 
	{
		super(mapException.get(nCode)) ;
		this.nCode = nCode;
	}
	
	/**
	 * Same lookup as the code-only constructor; the cause's own message is not used, so an unknown
	 * code still gives a null message.
	 */
	public OTPCoreException(int nCode, Throwable root) 
	{
		super(mapException.get(nCode), root);
		this.nCode = nCode;
	}
	/**
	 * Returns the stored code, which is 0 for exceptions built from a string or a cause alone.
	 */
	public int getErrorCode()
	{
		return nCode;
	}
	
	/**
	 * Static, so callers can map a code to text without building an exception; unknown codes get
	 * the fixed fallback, so the result is never null.
	 */
	public static String getErrorInfo(int code)
	{
		String info = mapException.get(code);
		
		// A missing key and a null value both read as null here; since every put above uses a
		// string literal, only missing keys reach the fallback.
		if (null == info)
		{
			info = "get error message  failed";
		}
		
		return info;
	}
}
