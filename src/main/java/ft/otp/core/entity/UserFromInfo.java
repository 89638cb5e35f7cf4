/*
 * Describes where user records are read from: userFromType selects one of the USER_FROM_* sources,
 * the table and column fields name a lookup in a database, and the domain, credential, filter,
 * base DN, port and SSL fields describe a directory connection. Every setter stores its argument
 * as given, with no check against the constants.
 */
package ft.otp.core.entity;

public class UserFromInfo
{
	public static final int USER_FROM_DEFAULT_DB = 0;
	public static final int USER_FROM_OTHER_DB = 1;
	public static final int USER_FROM_LDAP = 2;
	public static final int USER_FROM_DOMINO = 3;
	public static final int LDAP_TYPE_MSAD = 0;
	public static final int LDAP_TYPE_OPENLDAP = 1;
	public static final int LDAP_TYPE_OTHER = 2;
	/**
	 * Defaults to USER_FROM_DEFAULT_DB, so an object that is never configured points at the
	 * default database.
	 */
	private int userFromType = USER_FROM_DEFAULT_DB;
	private String strTable = null;
	private String strColumn = null;
	private String columnValue = null;
	/**
	 * These int fields start at -1, which matches none of the constants declared here, so an unset
	 * field can be told apart from any of them.
	 */
	private int type = -1;
	private int port = -1;
	private int isSSL = -1;
	private String strDomain = null;
	private String strUser = null;
	/**
	 * The password is kept and returned as a plain String.
	 */
	private String strPass = null;
	private String strFilter = null;
	private String strBaseDN = null;
	private String strActAttr = null;
	
	public int getIsSSL() {
		return isSSL;
	}
	
	public void setIsSSL(int isSSL) {
		this.isSSL = isSSL;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getActAttr()
	{
		return strActAttr;
	}

	public void setActAttr(String attr)
	{
		strActAttr = attr;
	}

	public String getBaseDN()
	{
		return strBaseDN;
	}

	public void setBaseDN(String baseDN)
	{
		strBaseDN = baseDN;
	}

	public String getColumn()
	{
		return strColumn;
	}

	public void setColumn(String column)
	{
		strColumn = column;
	}

	public String getDomain()
	{
		return strDomain;
	}

	public void setDomain(String domain)
	{
		strDomain = domain;
	}

	public String getFilter()
	{
		return strFilter;
	}

	public void setFilter(String filter)
	{
		strFilter = filter;
	}

	public String getPass()
	{
		return strPass;
	}

	public void setPass(String pass)
	{
		strPass = pass;
	}

	public String getTable()
	{
		return strTable;
	}

	public void setTable(String table)
	{
		strTable = table;
	}

	public String getUser()
	{
		return strUser;
	}

	public void setUser(String user)
	{
		strUser = user;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public int getUserFromType()
	{
		return userFromType;
	}

	/**
	 * Any int is stored, including values outside the four USER_FROM_* constants.
	 */
	public void setUserFromType(int userFromtype)
	{
		userFromType = userFromtype;
	}

	public String getColumnValue()
	{
		return columnValue;
	}

	public void setColumnValue(String columnValue)
	{
		this.columnValue = columnValue;
	}
}
