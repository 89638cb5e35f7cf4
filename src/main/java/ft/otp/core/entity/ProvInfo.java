/*
 * Holds provisioning settings: the AP period, default retry count, AP generation method, URL
 * parameters, whether the provisioning site is enabled, the site type, the site URL, and a default
 * AP string. Each accessor is a direct read or write with no validation.
 */
package ft.otp.core.entity;

public final class ProvInfo {
	private int apPeriod;
	private int apDefRetry;
	private int provSiteType;
	private int provSiteEnabled;
	private String provSiteURL;
	private String provDefAP;
	private int apGenMethod;
	private int urlParams;
	
	/**
	 * Every int starts at -1 and every string at null. This lets a -1 or null show that a field
	 * was never set, even where 0 is a valid value.
	 */
	public ProvInfo() {
		apPeriod = -1;
		apDefRetry = -1;
		provSiteType = -1;
		provSiteEnabled = -1;
		provSiteURL = null;
		provDefAP = null;
		apGenMethod = -1;
		urlParams = -1;
	}
	
	public int getApDefRetry() {
		return this.apDefRetry;
	}
	public void setApDefRetry(int apDefRetry) {
		this.apDefRetry = apDefRetry;
	}
	
	public int getApGenMethod() {
		return this.apGenMethod;
	}
	public void setApGenMethod(int apGenMethod) {
		this.apGenMethod = apGenMethod;
	}
	
	public int getApPeriod() {
		return this.apPeriod;
	}
	public void setApPeriod(int apPeriod) {
		this.apPeriod = apPeriod;
	}
	
	public String getProvDefAP() {
		return this.provDefAP;
	}
	public void setProvDefAP(String provDefAP) {
		this.provDefAP = provDefAP;
	}
	
	public int getProvSiteEnabled() {
		return this.provSiteEnabled;
	}
	public void setProvSiteEnabled(int provSiteEnabled) {
		this.provSiteEnabled = provSiteEnabled;
	}
	
	public int getProvSiteType() {
		return this.provSiteType;
	}
	public void setProvSiteType(int provSiteType) {
		this.provSiteType = provSiteType;
	}
	
	public String getProvSiteURL() {
		return this.provSiteURL;
	}
	public void setProvSiteURL(String provSiteURL) {
		this.provSiteURL = provSiteURL;
	}
	
	public int getUrlParams() {
		return this.urlParams;
	}
	public void setUrlParams(int urlParams) {
		this.urlParams = urlParams;
	}

}
