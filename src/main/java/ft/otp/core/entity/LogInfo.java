package ft.otp.core.entity;

import java.util.Date;

/**
 * One row of the authentication log (table loginfo); startDate and endDate are a query range only.
 */
public class LogInfo implements PretreatmentInterface {
	/**
	 * Not among the batch insert columns, so getValueByField gives null for it.
	 */
	private int idnum;

	private String userid;

	private String token;

	/**
	 * Column logcontent.
	 */
	private String content;

	/**
	 * Column loglevel.
	 */
	private int level;

	private String hashcode;

	/**
	 * Column otptime, in epoch milliseconds.
	 */
	private long otptime;

	/**
	 * Query bounds only; the batch insert maps neither date.
	 */
	private Date startDate;

	private Date endDate;

	public int getIdnum() {
		return idnum;
	}

	public void setIdnum(int idnum) {
		this.idnum = idnum;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getHashcode() {
		return hashcode;
	}

	public void setHashcode(String hashcode) {
		this.hashcode = hashcode;
	}

	public long getOtptime() {
		return otptime;
	}

	public void setOtptime(long otptime) {
		this.otptime = otptime;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	/**
	 * Maps the batch insert columns, ignoring case; loglevel is an Integer for the INTEGER column.
	 * An unknown name returns null.
	 */
	public Object getValueByField(String fname) {
		Object result = null;
		// Only five columns are mapped, so idnum and otptime also give null here.
		if ("userid".equalsIgnoreCase(fname))
			result = getUserid();
		else if ("token".equalsIgnoreCase(fname))
			result = getToken();
		else if ("logcontent".equalsIgnoreCase(fname))
			result = getContent();
		else if ("loglevel".equalsIgnoreCase(fname))
			result = Integer.valueOf(getLevel());
		else if ("hashcode".equalsIgnoreCase(fname))
			result = getHashcode();

		return result;
	}
}
