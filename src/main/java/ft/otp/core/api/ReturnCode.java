/*
 * Defines integer result codes as constants in three groups, picked by the hex digit after 0x8000:
 * 1 for common results, 2 for authentication and 3 for database operations. Every value has the
 * top bit set, so each is negative as a Java int: 0x80001000 is -2147479552. A test such as code >
 * 0 is therefore false for all of them, including the OK codes, and codes can only be matched by
 * equality.
 */
package ft.otp.core.api;

/**
 * List of return codes
 */
public class ReturnCode {
	/**
	 * The common group's suite base and OTPR_CORE_COMM_OK share the value 0x80001000, so a code
	 * equal to the suite base reads as success.
	 */
	public final static int	OTPR_CORE_COMM_SUIT							= 0x80001000;
	public final static int	OTPR_CORE_COMM_OK							= 0x80001000;
	public final static int	OTPR_CORE_COMM_FAIL							= 0x80001001;
	public final static int	OTPR_CORE_COMM_INVALID_PARAMETER			= 0x80001002;
	public final static int	OTPR_CORE_COMM_INVALID_LICENSE				= 0x80001003;
	public final static int	OTPR_CORE_COMM_EXPIRED_LICENSE				= 0x80001004;

	/**
	 * The authentication suite base is 0x80002000, but OTPR_CORE_AUTH_OK below reuses 0x80001000.
	 * An authentication success therefore equals OTPR_CORE_COMM_OK and OTPR_CORE_COMM_SUIT, not
	 * any value in the 0x80002xxx range.
	 */
	public final static int	OTPR_CORE_AUTH_SUIT							= 0x80002000;
	public final static int	OTPR_CORE_AUTH_OK							= 0x80001000;
	public final static int	OTPR_CORE_UID_EMPTY							= 0x80002001;
	public final static int	OTPR_CORE_OTP_EMPTY							= 0x80002002;
	public final static int	OTPR_CORE_PIN_EMPTY							= 0x80002003;
	public final static int	OTPR_CORE_TSN_EMPTY							= 0x80002004;
	public final static int	OTPR_CORE_INVALID_UID						= 0x80002005;
	public final static int	OTPR_CORE_INVALID_OTP						= 0x80002006;
	public final static int	OTPR_CORE_INVALID_TOKENKEY					= 0x80002007;
	public final static int	OTPR_CORE_INVALID_AUTHNUM					= 0x80002008;
	public final static int	OTPR_CORE_NEED_SYNC							= 0x80002009;
	/**
	 * Values count in hex, so after 0x80002009 comes 0x8000200A, not 0x80002010.
	 */
	public final static int	OTPR_CORE_INVALID_TIMEDRIFT					= 0x8000200A;

	/**
	 * The PIN and lookup codes continue the same sequence straight on from 0x8000200A, so the
	 * blank line does not start a new range.
	 */
	public final static int	OTPR_CORE_INVALID_USERPIN					= 0x8000200B;
	public final static int	OTPR_CORE_INVALID_DBUPIN					= 0x8000200C;
	public final static int OTPR_CORE_ERR_GETUSER						= 0x8000200D;
	public final static int	OTPR_CORE_ERR_GETTOKEN						= 0x8000200E;
	public final static int	OTPR_CORE_TOKEN_LOCKED						= 0x8000200F;
	public final static int	OTPR_CORE_LOGIN_LOCKED						= 0x80002010;
	public final static int	OTPR_CORE_PIN_NOTINIT						= 0x80002011;
	public final static int	OTPR_CORE_INVALID_TOKENTYPE					= 0x80002012;
	public final static int	OTPR_CORE_INVALID_TOKENSN					= 0x80002013;
	public final static int	OTPR_CORE_ERR_GETASSIGNED					= 0x80002014;
	public final static int	OTPR_CORE_ERR_GETTOKENNUM					= 0x80002015;
	public final static int	OTPR_CORE_TOKEN_BINDED						= 0x80002016;
	public final static int	OTPR_CORE_BIND_EXCEED						= 0x80002017;
	public final static int	OTPR_CORE_NEED_VERIFYPIN					= 0x80002018;
	public final static int	OTPR_CORE_USER_INACTIVE						= 0x80002019;

	/**
	 * This block restarts at 0x80002020, leaving 0x8000201A through 0x8000201F unassigned after
	 * 0x80002019.
	 */
	public final static int OTPR_CORE_AGENT_EMPTY						= 0x80002020;
	public final static int OTPR_CORE_HOST_EMPTY						= 0x80002021;
	public final static int OTPR_CORE_SHARE_KEY_EMPTY					= 0x80002022;
	/**
	 * OTPR_CORE_INVALID_TOKEN_TYPE (0x80002023) is a separate value from
	 * OTPR_CORE_INVALID_TOKENTYPE (0x80002012) above, and the two never compare equal.
	 */
	public final static int OTPR_CORE_INVALID_TOKEN_TYPE				= 0x80002023;
	public final static int OTPR_CORE_TOKEN_NOTENABLED					= 0x80002024;
	public final static int OTPR_CORE_TOKEN_LOGOUT						= 0x80002025;

	/**
	 * No other code here has the database suite base 0x80003000 as its value, and the first
	 * database code is 0x8000300F.
	 */
	public final static int	OTPR_CORE_DB_SUIT							= 0x80003000;
	public final static int	OTPR_CORE_DB_INVALID_CONFIGFILE				= 0x8000300F;
	public final static int	OTPR_CORE_DB_INVALID_DBTYPE					= 0x80003010;
	public final static int	OTPR_CORE_DB_ERROR_CONNECT					= 0x80003011;
	public final static int	OTPR_CORE_DB_DATASOURCE_NOTFOUND			= 0x80003012;
	public final static int	OTPR_CORE_DB_DATABASE_NOTFOUND				= 0x80003013;
	public final static int	OTPR_CORE_DB_SERVER_NOTFOUND				= 0x80003014;
	public final static int	OTPR_CORE_DB_INVALID_AUTH					= 0x80003015;
	public final static int	OTPR_CORE_DB_NOTBEUSED_CONNECT				= 0x80003016;

	/**
	 * Existence codes run from 0x80003019 to 0x80003021 in pairs, EXISTS before NOTEXISTS. The one
	 * exception is the single RECORD_NOTEXISTS at 0x8000301B.
	 */
	public final static int	OTPR_CORE_DB_USER_EXISTS					= 0x80003019;
	public final static int	OTPR_CORE_DB_USER_NOTEXISTS					= 0x8000301A;
	public final static int	OTPR_CORE_DB_RECORD_NOTEXISTS				= 0x8000301B;

	public final static int	OTPR_CORE_DB_TOKEN_EXISTS					= 0x8000301C;
	public final static int	OTPR_CORE_DB_TOKEN_NOTEXISTS				= 0x8000301D;

	public final static int OTPR_CORE_DB_AGENT_EXISTS					= 0x8000301E;
	public final static int OTPR_CORE_DB_AGENT_NOTEXISTS				= 0x8000301F;
	public final static int OTPR_CORE_DB_HOST_EXISTS					= 0x80003020;
	public final static int OTPR_CORE_DB_HOST_NOTEXISTS					= 0x80003021;

	public final static int	OTPR_CORE_DB_ADD_USER_FAILED				= 0x80003025;
	public final static int	OTPR_CORE_DB_DEL_USER_FAILED				= 0x80003026;
	public final static int	OTPR_CORE_DB_QUERY_USER_FAILED				= 0x80003027;
	public final static int	OTPR_CORE_DB_UPDATE_USER_FAILED				= 0x80003028;

	/**
	 * From here the last two hex digits are written like decimal counts: after 0x80003029 comes
	 * 0x80003030, so 0x8000302A to 0x8000302F are never used. The same skip recurs after the
	 * values ending in 39, 49, 59 and 69.
	 */
	public final static int	OTPR_CORE_DB_ADD_TOKEN_FAILED				= 0x80003029;
	public final static int	OTPR_CORE_DB_DEL_TOKEN_FAILED				= 0x80003030;
	public final static int	OTPR_CORE_DB_QUERY_TOKEN_FAILED				= 0x80003031;
	public final static int	OTPR_CORE_DB_UPDATE_TOKEN_FAILED			= 0x80003032;

	public final static int	OTPR_CORE_DB_BIND_USER_TOKEN_FAILED			= 0x80003033;
	public final static int	OTPR_CORE_DB_UNBIND_USER_TOKEN_FAILED		= 0x80003034;
	public final static int	OTPR_CORE_DB_USER_TOKEN_UNBIND				= 0x80003035;

	/**
	 * From the agent block on, the four codes for each entity run add, delete, change, query,
	 * whereas the user and token blocks above put query before update.
	 */
	public final static int OTPR_CORE_DB_ADD_AGENT_FAILED				= 0x80003036;
	public final static int OTPR_CORE_DB_DEL_AGENT_FAILED				= 0x80003037;
	public final static int OTPR_CORE_DB_CHANGE_AGENT_FAILED			= 0x80003038;
	public final static int OTPR_CORE_DB_QUERY_AGENT_FAILED				= 0x80003039;

	public final static int OTPR_CORE_DB_ADD_HOST_FAILED				= 0x80003040;
	public final static int OTPR_CORE_DB_DEL_HOST_FAILED				= 0x80003041;
	public final static int OTPR_CORE_DB_CHANGE_HOST_FAILED				= 0x80003042;
	public final static int OTPR_CORE_DB_QUERY_HOST_FAILED				= 0x80003043;

	public final static int OTPR_CORE_DB_ADD_AGENT_HOST_FAILED			= 0x80003044;
	public final static int OTPR_CORE_DB_DEL_AGENT_HOST_FAILED			= 0x80003045;
	public final static int OTPR_CORE_DB_CHANGE_AGENT_HOST_FAILED		= 0x80003046;
	public final static int OTPR_CORE_DB_QUERY_AGENT_HOST_FAILED		= 0x80003047;

	public final static int OTPR_CORE_DB_ADD_LOG_FAILED					= 0x80003048;
	public final static int OTPR_CORE_DB_DEL_LOG_FAILED					= 0x80003049;
	public final static int OTPR_CORE_DB_CHANGE_LOG_FAILED				= 0x80003050;
	public final static int OTPR_CORE_DB_QUERY_LOG_FAILED				= 0x80003051;

	public final static int OTPR_CORE_DB_ADD_CONFIG_FAILED				= 0x80003052;
	public final static int OTPR_CORE_DB_DEL_CONFIG_FAILED				= 0x80003053;
	public final static int OTPR_CORE_DB_CHANGE_CONFIG_FAILED			= 0x80003054;
	public final static int OTPR_CORE_DB_QUERY_CONFIG_FAILED			= 0x80003055;

	public final static int OTPR_CORE_DB_ADD_ADMIN_GROUP_FAILED			= 0x80003056;
	public final static int OTPR_CORE_DB_DEL_ADMIN_GROUP_FAILED			= 0x80003057;
	public final static int OTPR_CORE_DB_CHANGE_ADMIN_GROUP_FAILED		= 0x80003058;
	public final static int OTPR_CORE_DB_QUERY_ADMIN_GROUP_FAILED		= 0x80003059;

	public final static int OTPR_CORE_DB_ADD_ADMIN_LOG_FAILED			= 0x80003060;
	public final static int OTPR_CORE_DB_DEL_ADMIN_LOG_FAILED			= 0x80003061;
	public final static int OTPR_CORE_DB_CHANGE_ADMIN_LOG_FAILED		= 0x80003062;
	public final static int OTPR_CORE_DB_QUERY_ADMIN_LOG_FAILED			= 0x80003063;

	public final static int OTPR_CORE_DB_ADD_ADMIN_USER_FAILED			= 0x80003064;
	public final static int OTPR_CORE_DB_DEL_ADMIN_USER_FAILED			= 0x80003065;
	public final static int OTPR_CORE_DB_CHANGE_ADMIN_USER_FAILED		= 0x80003066;
	public final static int OTPR_CORE_DB_QUERY_ADMIN_USER_FAILED		= 0x80003067;

	public final static int OTPR_CORE_DB_ADD_DOMAIN_FAILED				= 0x80003068;
	public final static int OTPR_CORE_DB_DEL_DOMAIN_FAILED				= 0x80003069;
	public final static int OTPR_CORE_DB_CHANGE_DOMAIN_FAILED			= 0x80003070;
	public final static int OTPR_CORE_DB_QUERY_DOMAIN_FAILED			= 0x80003071;

	public final static int OTPR_CORE_DB_ADD_TEMP_USER_FAILED			= 0x80003072;
	public final static int OTPR_CORE_DB_DEL_TEMP_USER_FAILED			= 0x80003073;
	public final static int OTPR_CORE_DB_CHANGE_TEMP_USER_FAILED		= 0x80003074;
	public final static int OTPR_CORE_DB_QUERY_TEMP_USER_FAILED			= 0x80003075;

	public final static int OTPR_CORE_DB_RELOAD_CONNECTION_FAILED		= 0x80003076;

	/**
	 * This code is declared among the database codes, but 0x80001077 falls in the common
	 * 0x80001xxx range, so grouping by value places it with the COMM codes.
	 */
	public final static int	OTPR_CORE_COMM_EXPIRED_LOG4J				= 0x80001077;

	/**
	 * Application-group codes jump to 0x80003201, leaving 0x80003077 through 0x80003200
	 * unassigned. Numbering in this tail again reads like decimal, skipping 0x80003209 through
	 * 0x80003211.
	 */
	public final static int OTPR_CORE_DB_ADD_APPGROUP_FAILED			= 0x80003201;
	public final static int OTPR_CORE_DB_DEL_APPGROUP_FAILED			= 0x80003202;
	public final static int OTPR_CORE_DB_CHANGE_APPGROUP_FAILED			= 0x80003203;
	public final static int OTPR_CORE_DB_QUERY_APPGROUP_FAILED			= 0x80003204;
	
	public final static int OTPR_CORE_DB_ADD_USER_GROUP_FAILED			= 0x80003205;
	public final static int OTPR_CORE_DB_DEL_USER_GROUP_FAILED			= 0x80003206;
	public final static int OTPR_CORE_DB_CHANGE_USER_GROUP_FAILED		= 0x80003207;
	public final static int OTPR_CORE_DB_QUERY_USER_GROUP_FAILED		= 0x80003208;
	public final static int OTPR_CORE_DB_ADD_ZONE_FAILED				= 0x80003212;
	public final static int OTPR_CORE_DB_DEL_ZONE_FAILED				= 0x80003213;
	public final static int OTPR_CORE_DB_CHANGE_ZONE_FAILED				= 0x80003214;
	public final static int OTPR_CORE_DB_QUERY_ZONE_FAILED				= 0x80003215;
	public final static int OTPR_CORE_DB_ADD_LICENSE_FAILED				= 0x80003216;
	public final static int OTPR_CORE_DB_DEL_LICENSE_FAILED				= 0x80003217;
	public final static int OTPR_CORE_DB_CHANGE_LICENSE_FAILED			= 0x80003218;
	public final static int OTPR_CORE_DB_QUERY_LICENSE_FAILED			= 0x80003219;
	/**
	 * After 0x80003219 the next code is 0x80003222, so 0x8000321A through 0x80003221 are
	 * unassigned.
	 */
	public final static int OTPR_CORE_DB_CLEANUP_USERDATA_FAILED		= 0x80003222;
	/**
	 * The token-extension codes run in the order add, query, change, unlike the blocks above, and
	 * there is no delete code.
	 */
	public final static int OTPR_CORE_DB_ADD_TOKEN_EXT_FAILED			= 0x80003223;
	public final static int OTPR_CORE_DB_QUERY_TOKEN_EXT_FAILED			= 0x80003224;
	public final static int OTPR_CORE_DB_CHANGE_TOKEN_EXT_FAILED		= 0x80003225;
	/**
	 * 0x80003226 is the highest value defined, and no code in the class lies above it.
	 */
	public final static int OTPR_CORE_DB_LDAP_INIT_FAILED				= 0x80003226;

}
