/*
 * Plain mutable holder for one tokenext row. TokenExtDAOImpl fills it from a query, or reads it to
 * build a write or a list filter. Getters and setters do no checks, so null or negative values
 * pass straight through to the DAO. The constructor puts every field in its unset state, which the
 * DAO tells apart from a set value.
 */
package ft.otp.core.entity;

/**
 * Row of the tokenext table as TokenExtDAOImpl reads and writes it. Ints start at -1 (no filter
 * for actived and provtype), strings at null. userName is a list filter only and has no column.
 */
public class TokenExt {
	private String token;
	private String pubkeyfactor;
	private String phoneudid;
	private String activepass;
	private int apdeath;
	private int apretry;
	private int actived;
	private int activetime;
	private int provtype;
	private String exttype;
	private String userName;

	/**
	 * 0 is a real value for the int fields, so a caller building a filter must leave actived and
	 * provtype at -1, not 0; otherwise the list is restricted to rows where that column is 0.
	 */
	public TokenExt() {
		token = null;
		pubkeyfactor = null;
		phoneudid = null;
		activepass = null;
		apdeath = -1;
		apretry = -1;
		actived = -1;
		activetime = -1;
		provtype = -1;
		exttype = null;
		userName = null;
	}

	public String getToken() {
		return this.token;
	}
	public void setToken(String token) {
		this.token = token;
	}

	public String getPubkeyfactor() {
		return this.pubkeyfactor;
	}
	public void setPubkeyfactor(String pubkeyfactor) {
		this.pubkeyfactor = pubkeyfactor;
	}

	public String getPhoneudid() {
		return this.phoneudid;
	}
	public void setPhoneudid(String phoneudid) {
		this.phoneudid = phoneudid;
	}

	public String getActivepass() {
		return this.activepass;
	}
	public void setActivepass(String activepass) {
		this.activepass = activepass;
	}

	public int getApdeath() {
		return this.apdeath;
	}
	public void setApdeath(int apdeath) {
		this.apdeath = apdeath;
	}

	public int getApretry() {
		return this.apretry;
	}
	public void setApretry(int apretry) {
		this.apretry = apretry;
	}

	public int getActived() {
		return this.actived;
	}
	public void setActived(int actived) {
		this.actived = actived;
	}

	public int getActivetime() {
		return this.activetime;
	}
	public void setActivetime(int activetime) {
		this.activetime = activetime;
	}

	public int getProvtype() {
		return this.provtype;
	}
	public void setProvtype(int provtype) {
		this.provtype = provtype;
	}

	public String getExttype() {
		return this.exttype;
	}
	public void setExttype(String exttype) {
		this.exttype = exttype;
	}

	public String getUserName() {
		return this.userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
