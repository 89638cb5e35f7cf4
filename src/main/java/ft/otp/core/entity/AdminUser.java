/*
 * Plain holder of one administrator account, read and written by IAdminUserDAO. The setters store
 * values unchecked, and every int field reads 0 until set.
 */
package ft.otp.core.entity;

/**
 * An administrator account; groupid is its admin role (roleid), admGroupId its OU group.
 */
public class AdminUser {
	/**
	 * updateByPk matches on this id, while findByPk and deleteByPk go by username.
	 */
	private int userid;
	private String username;
	private int domainid;
	private int groupid;
	/**
	 * Holds an AdminOuGroup.groupId, which is distinct from the role kept in groupid.
	 */
	private int admGroupId;
	/**
	 * Kept exactly as the string given; this class does no hashing or comparison.
	 */
	private String password;
	private String userdesc;
	/**
	 * errorcnt, locktimeout and loginlock are bare ints with no range checks here, so any value
	 * set is kept.
	 */
	private int errorcnt;
	private int locktimeout;
	private int loginlock;
	private String watermark;

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getDomainid() {
		return domainid;
	}

	public void setDomainid(int domainid) {
		this.domainid = domainid;
	}

	public int getGroupid() {
		return groupid;
	}

	public void setGroupid(int groupid) {
		this.groupid = groupid;
	}

	public int getAdmGroupId() {
		return admGroupId;
	}

	public void setAdmGroupId(int admGroupId) {
		this.admGroupId = admGroupId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserdesc() {
		return userdesc;
	}

	public void setUserdesc(String userdesc) {
		this.userdesc = userdesc;
	}

	public int getErrorcnt() {
		return errorcnt;
	}

	public void setErrorcnt(int errorcnt) {
		this.errorcnt = errorcnt;
	}

	public int getLocktimeout() {
		return locktimeout;
	}

	public void setLocktimeout(int locktimeout) {
		this.locktimeout = locktimeout;
	}

	public int getLoginlock() {
		return loginlock;
	}

	public void setLoginlock(int loginlock) {
		this.loginlock = loginlock;
	}

	public String getWatermark() {
		return watermark;
	}

	public void setWatermark(String watermark) {
		this.watermark = watermark;
	}

}
