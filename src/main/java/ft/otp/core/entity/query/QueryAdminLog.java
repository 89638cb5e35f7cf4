package ft.otp.core.entity.query;

import ft.otp.core.entity.AdminLog;

import java.util.Date;

/**
 * Admin log filter: the non-null/non-zero fields of adminLog and a logtime range; null or 0 means no
 * filter. startNum and endNum are read but not used as conditions.
 */
public class QueryAdminLog {
	private AdminLog adminLog;
	/**
	 * Either bound may be null on its own, which leaves that end of the logtime range open.
	 */
	private Date startLogTime;
	private Date endLogTime;
	/**
	 * Both default to 0; whatever they hold, they do not narrow the result.
	 */
	private int startNum;
	private int endNum;

	public AdminLog getAdminLog() {
		return adminLog;
	}

	public void setAdminLog(AdminLog adminLog) {
		this.adminLog = adminLog;
	}

	public Date getStartLogTime() {
		return startLogTime;
	}

	public void setStartLogTime(Date startLogTime) {
		this.startLogTime = startLogTime;
	}

	public Date getEndLogTime() {
		return endLogTime;
	}

	public void setEndLogTime(Date endLogTime) {
		this.endLogTime = endLogTime;
	}

	public int getStartNum() {
		return startNum;
	}

	public void setStartNum(int startNum) {
		this.startNum = startNum;
	}

	public int getEndNum() {
		return endNum;
	}

	public void setEndNum(int endNum) {
		this.endNum = endNum;
	}

}
