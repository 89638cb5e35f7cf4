/*
 * Plain holder of one zone's id, name, number and description, with unchecked getters and setters;
 * the ints stay 0 and the strings null until set.
 */
package ft.otp.core.entity;

/**
 * A zone with its name, number and description.
 */
public class ZoneInfo {
	private int zoneId;
	private String zoneName;
	private int zoneNumber;
	private String zoneDesc;

	public int getZoneId() {
		return zoneId;
	}

	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public int getZoneNumber() {
		return zoneNumber;
	}

	public void setZoneNumber(int zoneNumber) {
		this.zoneNumber = zoneNumber;
	}

	public String getZoneDesc() {
		return zoneDesc;
	}

	public void setZoneDesc(String zoneDesc) {
		this.zoneDesc = zoneDesc;
	}

}
