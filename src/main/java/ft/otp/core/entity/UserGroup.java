package ft.otp.core.entity;

/**
 * Membership of a user in an application group.
 */
public class UserGroup {
	private String userid;
	/**
	 * A primitive int, so it reads 0 until set.
	 */
	private int groupid;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public int getGroupid() {
		return groupid;
	}

	public void setGroupid(int groupid) {
		this.groupid = groupid;
	}

}
