/*
 * Reports fixed version numbers and a description, and since every field is a final constant, each
 * getter returns the same value on every instance.
 */
package ft.otp.core.api;

/**
 * Version information of OTPCore
 */
public class Version {
	private final int iMajorVersion = 3;
	private final int iMinorVersion = 2;
	private final int iBuildNumber = 0;
	private final int iPlatformId = 0;
	private final String strDesc = "OTPCore standard version.";

	public int getMajorVersion() {
		return iMajorVersion;
	}
	public int getMinorVersion() {
		return iMinorVersion;
	}
	public int getBuildNumber() {
		return iBuildNumber;
	}
	public int getPlatformId() {
		return iPlatformId;
	}
	public String getDescription() {
		return strDesc;
	}
	public String toString() {
		return "" + iMajorVersion + "." + iMinorVersion + "." + iBuildNumber + "." +iPlatformId + " " + strDesc;
	}
}
