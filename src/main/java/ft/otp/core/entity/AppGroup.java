/*
 * Plain holder of one application group's id, name and description, passed to and returned by
 * AppGroupDao.
 */
package ft.otp.core.entity;

/**
 * An application group that users and agents belong to.
 */
public class AppGroup {
	/**
	 * Reads 0 until set, for example from the id that AppGroupDao.addId returns.
	 */
	private int groupid;
	private String groupname;
	private String groupdesc;

	public int getGroupid() {
		return groupid;
	}

	public void setGroupid(int groupid) {
		this.groupid = groupid;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getGroupdesc() {
		return groupdesc;
	}

	public void setGroupdesc(String groupdesc) {
		this.groupdesc = groupdesc;
	}

}
