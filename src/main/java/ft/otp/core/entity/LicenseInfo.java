/*
 * Holds a license's id, info text, int type, issuer and owner in plain fields with direct
 * accessors. The id, text, issuer and owner start null, and the type starts at 0.
 */
package ft.otp.core.entity;

public class LicenseInfo {
	
	private String licId = null;
	
	private String licInfo = null;
	
	private int licType;

	private String strIssuer = null;

	private String strOwner = null;

	/**
	 * The issuer and owner accessors are backed by the fields strIssuer and strOwner.
	 */
	public String getIssuer() {
		return strIssuer;
	}

	public void setIssuer(String strIssuer) {
		this.strIssuer = strIssuer;
	}

	public String getOwner() {
		return strOwner;
	}

	public void setOwner(String strOwner) {
		this.strOwner = strOwner;
	}

	public String getLicId() {
		return licId;
	}

	public void setLicId(String licId) {
		this.licId = licId;
	}

	public String getLicInfo() {
		return licInfo;
	}

	public void setLicInfo(String licInfo) {
		this.licInfo = licInfo;
	}

	public int getLicType() {
		return licType;
	}

	/**
	 * The type is written only through this exact method name, setLicTyep. Code that writes the
	 * type must call it by that spelling.
	 */
	public void setLicTyep(int licType) {
		this.licType = licType;
	}
	
}
