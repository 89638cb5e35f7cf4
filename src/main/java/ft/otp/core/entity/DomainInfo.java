/*
 * Plain mutable bean for a domain. It holds an int id, a name, a description, and the int fields
 * parentid and domainlevel. With no constructor declared, the ints start at 0 and the strings at
 * null.
 */
package ft.otp.core.entity;

public class DomainInfo {
   private int domainid;
   private String domainname;
   private int parentid;
   private int domainlevel;
   private String domaindesc;
public int getDomainid() {
	return domainid;
}
public void setDomainid(int domainid) {
	this.domainid = domainid;
}
public String getDomainname() {
	return domainname;
}
public void setDomainname(String domainname) {
	this.domainname = domainname;
}
public int getParentid() {
	return parentid;
}
public void setParentid(int parentid) {
	this.parentid = parentid;
}
public int getDomainlevel() {
	return domainlevel;
}
public void setDomainlevel(int domainlevel) {
	this.domainlevel = domainlevel;
}
public String getDomaindesc() {
	return domaindesc;
}
public void setDomaindesc(String domaindesc) {
	this.domaindesc = domaindesc;
}
   
}
