package ft.otp.core.dao.sql;

import ft.otp.core.entity.ZoneInfo;

/**
 * The ZoneInfoSQL class makes the sql of ZoneInfo.
 * <p>Based on SQL, makes the sql of ZoneInfo.</p>
 */
public class ZoneInfoSQL extends SQL {
	/** db table name */
	public final static String TABLE_NAME = "zoneinfo";
	/** zoneid field name */
	public final static String TABLE_FIELD_ID = "zoneid";
	/** zonename field name */
	public final static String TABLE_FIELD_NAME = "zonename";
	/** zonenumber field name */
	public final static String TABLE_FIELD_NUMBER = "zonenumber";
	/** zonedesc field name */
	public final static String TABLE_FIELD_DESCP = "zonedesc";

	/** the entity used to build conditions. */
	private ZoneInfo zoneInfo;

	/**
	 * Construction method, based on SQL, with constant ZoneInfoSQL.TABLE_NAME
	 */
	public ZoneInfoSQL(){
		super(TABLE_NAME);
	}

	/**
	 * Set condition for the select primary key.
	 * @param operator : operator
	 * @param zoneId : zoneId
	 */
	public void setConditionZone(String operator,int zoneId){
		// Negative ids mean "no filter": the call is ignored and no zoneid condition is added.
		if (zoneId < 0)
			return;
		addCondition(TABLE_FIELD_ID, operator, zoneId);
	}

	/**
	 * Set condition for the select zoneName.
	 * @param operator : operator
	 * @param zoneName : zoneName
	 */
	public void setConditionZoneName(String operator,String zoneName){
		// A null or empty name adds no condition, so the query is not narrowed by name.
		if (zoneName == null || "".equals(zoneName))
			return;
		addCondition(TABLE_FIELD_NAME, operator, zoneName);
	}

	/**
	 * Set condition for the select primary key.
	 * @param pkvalue : primary key value
	 */
	public void setSerialNumberCondition(Object pkvalue) {
		if (pkvalue == null)
			return;
		// Always an equality test on zoneid; null adds nothing.
		addCondition(TABLE_FIELD_ID, " =", pkvalue);
	}

	/**
	 * Set zoneInfo value.
	 * @param zone : zoneInfo
	 */
	public void setZoneInfo(ZoneInfo zone) {
		this.zoneInfo = zone;
	}

	/**
	 * Set conditions whith zoneInfo.
	 */
	public void setConditionByEntity(){
		// With no entity set, no conditions are added; only the name takes part in filtering.
		if (zoneInfo == null)
			return;
		String name = zoneInfo.getZoneName();
		// Blank or whitespace-only names are skipped; a non-blank name is matched as a substring,
		// e.g. "east" becomes "%east%".
		if (name != null && !"".equals(name.trim())){
			addCondition(TABLE_FIELD_NAME, "like", new StringBuilder("%").append(name).append("%").toString());
		}
	}

	/**
	 * Set the field value with zoneInfo to apply insert operate.
	 * @param zone : the entity zoneInfo
	 */
	public void setValue(ZoneInfo zone) {
		// zoneid is not written here, so inserts rely on the database or a separate setZoneId call
		// for the key.
		addValue(TABLE_FIELD_NAME, zone.getZoneName());
		addValue(TABLE_FIELD_NUMBER, zone.getZoneNumber());
		addValue(TABLE_FIELD_DESCP, zone.getZoneDesc());
	}

	/**
	 * Set the value with zoneId to apply insert operate.
	 * @param zoneId : the value of zoneId
	 */
	public void setZoneId(int zoneId) {
		addValue(TABLE_FIELD_ID, zoneId);
	}

	/**
	 * Set the value with zoneName to apply insert operate.
	 * @param zoneName : the value of zoneName
	 */
	public void setZoneName(String zoneName) {
		addValue(TABLE_FIELD_NAME, zoneName);
	}

	/**
	 * Set the value with zoneDesc to apply insert operate.
	 * @param zoneDesc : the value of zoneDesc
	 */
	public void setZoneDesc(String zoneDesc) {
		addValue(TABLE_FIELD_DESCP, zoneDesc);
	}
	/**
	 * Set the value with zoneNumber to apply insert operate.
	 * @param zoneNumber : the value of zoneNumber
	 */
	public void setZoneNumber(int zoneNumber) {
		addValue(TABLE_FIELD_NUMBER, zoneNumber);
	}

}
