/*
 * Plain holder of one admin OU group row, passed to and returned by AdminOuGroupDAO; the setters
 * store values unchecked.
 */
package ft.otp.core.entity;

/**
 * An administrator OU group; membership is written only when non-empty.
 */
public class AdminOuGroup {
	/**
	 * Reads 0 until set; AdminUser.admGroupId refers to this id.
	 */
	private int groupId;
	private String groupName;
	private String groupDesc;
	private String membership;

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

	public String getGroupDesc() {
		return groupDesc;
	}

	public void setGroupDesc(String groupDesc) {
		this.groupDesc = groupDesc;
	}

	public String getMembership() {
		return membership;
	}

	public void setMembership(String membership) {
		this.membership = membership;
	}

}
