/*
 * Mutable bean for an administrator group. It holds an int id, a name, a description, and a set of
 * int permission fields, one for each management area plus distribution and other rights. It has
 * no logic. Each accessor reads or writes one field directly, without validation or range checks,
 * so any int, including a negative one, is stored exactly as given. The entity file shows no
 * encoding of permission values, so their meaning is defined elsewhere.
 */
package ft.otp.core.entity;

/**
 * No constructor is declared, so the implicit default constructor leaves every int field at 0 and
 * groupName and groupdesc null until they are set.
 */
public class AdminGroup {
	private int groupId;
	private String groupName;
	private int userprivs;// 用户管理管理员权限
	private int tokenprivs;// 令牌管理管理员权限
	private int hostprivs;// 主机管理管理员权限
	private int agentprivs;// 代理管理管理员权限
	private int userlogprivs;// 用户日志显示管理员权限
	private int domainprivs;// 域管理管理员权限
	private int admingroupprivs;// 管理员组管理管理员权限
	private int adminuserprivs;// 管理员用户管理管理员权限
	private int adminlogprivs;// 管理员日志显示管理员权限
	/**
	 * Although the trailing notes call these two fields group names, both are held as int, so
	 * callers must pass numeric values.
	 */
	private int admingroup;// 管理员组名
	private int usergroup;// 用户组名
	private int distprivs;// 分发权限
	private int otherprivs;// 其他权限
	private String groupdesc;// 描述

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getUserprivs() {
		return userprivs;
	}

	public void setUserprivs(int userprivs) {
		this.userprivs = userprivs;
	}

	public int getTokenprivs() {
		return tokenprivs;
	}

	public void setTokenprivs(int tokenprivs) {
		this.tokenprivs = tokenprivs;
	}

	public int getHostprivs() {
		return hostprivs;
	}

	public void setHostprivs(int hostprivs) {
		this.hostprivs = hostprivs;
	}

	public int getAgentprivs() {
		return agentprivs;
	}

	public void setAgentprivs(int agentprivs) {
		this.agentprivs = agentprivs;
	}

	public int getUserlogprivs() {
		return userlogprivs;
	}

	public void setUserlogprivs(int userlogprivs) {
		this.userlogprivs = userlogprivs;
	}

	public int getDomainprivs() {
		return domainprivs;
	}

	public void setDomainprivs(int domainprivs) {
		this.domainprivs = domainprivs;
	}

	public int getAdmingroupprivs() {
		return admingroupprivs;
	}

	public void setAdmingroupprivs(int admingroupprivs) {
		this.admingroupprivs = admingroupprivs;
	}

	public int getAdminuserprivs() {
		return adminuserprivs;
	}

	public void setAdminuserprivs(int adminuserprivs) {
		this.adminuserprivs = adminuserprivs;
	}

	public int getAdminlogprivs() {
		return adminlogprivs;
	}

	public void setAdminlogprivs(int adminlogprivs) {
		this.adminlogprivs = adminlogprivs;
	}

	public int getAdmingroup() {
		return admingroup;
	}

	public void setAdmingroup(int admingroup) {
		this.admingroup = admingroup;
	}

	public int getUsergroup() {
		return usergroup;
	}

	public void setUsergroup(int usergroup) {
		this.usergroup = usergroup;
	}

	public int getOtherprivs() {
		return otherprivs;
	}

	public void setOtherprivs(int otherprivs) {
		this.otherprivs = otherprivs;
	}

	public String getGroupdesc() {
		return groupdesc;
	}

	public void setGroupdesc(String groupdesc) {
		this.groupdesc = groupdesc;
	}

	/**
	 * The distprivs accessors sit after groupdesc rather than in field order. They behave like
	 * every other accessor.
	 */
	public int getDistprivs() {
		return distprivs;
	}

	public void setDistprivs(int distprivs) {
		this.distprivs = distprivs;
	}

}
