/*
 * Mutable record of one administrator action. It holds the operator, the domain id, the time, the
 * action id and result, text identifying the affected domain, admin group, admin user, user,
 * token, host or agent, a description, and a hashcode string. Every accessor stores or returns its
 * field unchanged.
 */
package ft.otp.core.entity;

import java.util.Date;

/**
 * No constructor is declared, so logid, domainid and actionresult start at 0, and every other
 * field starts at null.
 */
public class AdminLog {

	private int logid;
	private String operator;
	private int domainid;
	private Date logtime;
	private String actionid;
	private int actionresult;
	private String actiondomain;
	private String actionadmingroup;
	private String actionadminuser;
	private String actionuser;
	private String actiontoken;
	private String actionhost;
	private String actionagent;
	private String actiondesc;
	/**
	 * A stored String field. getHashcode differs in case from Object.hashCode, so it does not
	 * override it, and equality is still identity-based.
	 */
	private String hashcode;
	
	public int getLogid() {
		return logid;
	}
	public void setLogid(int logid) {
		this.logid = logid;
	}
	public String getOperator() {
		return operator;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	public int getDomainid() {
		return domainid;
	}
	public void setDomainid(int domainid) {
		this.domainid = domainid;
	}
	/**
	 * Returns the stored Date instance itself, so a caller that mutates it also changes this log
	 * entry.
	 */
	public Date getLogtime() {
		return logtime;
	}
	public void setLogtime(Date logtime) {
		this.logtime = logtime;
	}
	public String getActionid() {
		return actionid;
	}
	public void setActionid(String actionid) {
		this.actionid = actionid;
	}
	public int getActionresult() {
		return actionresult;
	}
	public void setActionresult(int actionresult) {
		this.actionresult = actionresult;
	}
	public String getActiondomain() {
		return actiondomain;
	}
	public void setActiondomain(String actiondomain) {
		this.actiondomain = actiondomain;
	}
	public String getActionadmingroup() {
		return actionadmingroup;
	}
	public void setActionadmingroup(String actionadmingroup) {
		this.actionadmingroup = actionadmingroup;
	}
	public String getActionadminuser() {
		return actionadminuser;
	}
	public void setActionadminuser(String actionadminuser) {
		this.actionadminuser = actionadminuser;
	}
	public String getActionuser() {
		return actionuser;
	}
	public void setActionuser(String actionuser) {
		this.actionuser = actionuser;
	}
	public String getActiontoken() {
		return actiontoken;
	}
	public void setActiontoken(String actiontoken) {
		this.actiontoken = actiontoken;
	}
	public String getActionhost() {
		return actionhost;
	}
	public void setActionhost(String actionhost) {
		this.actionhost = actionhost;
	}
	public String getActionagent() {
		return actionagent;
	}
	public void setActionagent(String actionagent) {
		this.actionagent = actionagent;
	}
	public String getActiondesc() {
		return actiondesc;
	}
	public void setActiondesc(String actiondesc) {
		this.actiondesc = actiondesc;
	}
	public String getHashcode() {
		return hashcode;
	}
	public void setHashcode(String hashcode) {
		this.hashcode = hashcode;
	}
}
