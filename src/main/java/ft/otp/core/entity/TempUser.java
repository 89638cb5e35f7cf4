package ft.otp.core.entity;

/**
 * A user imported from a directory (LDAP or Domino) into table tuser. Times are strings
 * "yyyy-MM-dd HH:mm:ss"; isdel is 0 for a live row and 1 for a deleted one.
 */
public class TempUser {
	private int id;
	private String username;
	private String addtime;
	private String updatetime;
	/**
	 * Defaults to 0, so a new object is a live row until setIsdel(1) marks it deleted.
	 */
	private int isdel = 0;
	private String deltime;

	public void setId(int id) {
		this.id = id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	/**
	 * Takes any int as given; only 0 and 1 carry a meaning for this table.
	 */
	public void setIsdel(int isdel) {
		this.isdel = isdel;
	}
	public String getDeltime() {
		return deltime;
	}
	public void setDeltime(String deltime) {
		this.deltime = deltime;
	}
}
