/*
 * Holds extended data for one token: the token string, a public key factor, a phone UDID, an
 * activation password, the extension type, and int fields for AP death, AP retry, activation flag,
 * activation time and provisioning type. Accessors read and write fields directly, and the
 * constructor sets unset markers.
 */
package ft.otp.core.entity;

public final class TokenExtInfo {
	private String token;
	private String pubkeyFactor;
	private String phoneUDID;
	private String activePass;
	private int apDeath;
	private int apRetry;
	private int actived;
	private int activeTime;
	private int provType;
	private String extType;
	
	public TokenExtInfo() {
		token = null;
		pubkeyFactor = null;
		phoneUDID = null;
		activePass = null;
		// Unset markers differ by field: apRetry starts at -2, while apDeath, actived, activeTime
		// and provType start at -1. Code that checks for an unset value must use the right marker
		// for each field.
		apDeath  = -1;
		apRetry = -2;
		actived = -1;
		activeTime = -1;
		provType = -1;
		extType = null;
	}
	
	public int getActived() {
		return this.actived;
	}
	public void setActived(int actived) {
		this.actived = actived;
	}
	
	public String getActivePass() {
		return this.activePass;
	}
	public void setActivePass(String activePass) {
		this.activePass = activePass;
	}
	
	public int getActiveTime() {
		return this.activeTime;
	}
	public void setActiveTime(int activeTime) {
		this.activeTime = activeTime;
	}
	
	public int getApDeath() {
		return this.apDeath;
	}
	public void setApDeath(int apDeath) {
		this.apDeath = apDeath;
	}
	
	public int getApRetry() {
		return this.apRetry;
	}
	public void setApRetry(int apRetry) {
		this.apRetry = apRetry;
	}
	
	public String getExtType() {
		return this.extType;
	}
	public void setExtType(String extType) {
		this.extType = extType;
	}
	
	public String getPhoneUDID() {
		return this.phoneUDID;
	}
	public void setPhoneUDID(String phoneUDID) {
		this.phoneUDID = phoneUDID;
	}
	
	public int getProvType() {
		return this.provType;
	}
	public void setProvType(int provType) {
		this.provType = provType;
	}
	
	public String getPubkeyFactor() {
		return this.pubkeyFactor;
	}
	public void setPubkeyFactor(String pubkeyFactor) {
		this.pubkeyFactor = pubkeyFactor;
	}
	
	public String getToken() {
		return this.token;
	}
	public void setToken(String token) {
		this.token = token;
	}

}
