/*
 * Builds SQL for the user_group link table, with conditions and values for the user id and the
 * group id.
 */
package ft.otp.core.dao.sql;

import ft.otp.core.entity.UserGroup;

public class UserGroupSQL extends SQL {
	public static final String TABLE_NAME = "user_group";
	public static final String TABLE_FIELD_USERID = "userid";
	public static final String TABLE_FIELD_GROUPID = "groupid";

	public UserGroupSQL() {
		super(TABLE_NAME);
	}

	public void setConditionUserGroup(String operator, String strUser) {
		// The user id is a String, so it is quoted and escaped; the caller chooses the operator.
		addCondition(TABLE_FIELD_USERID, operator, strUser);
	}

	public void setConditionUserGroup(String operator, int groupId) {
		// The int group id is autoboxed and rendered unquoted.
		addCondition(TABLE_FIELD_GROUPID, operator, groupId);
	}

	public void setValue(UserGroup userGroup) {
		// userGroup must not be null, since there is no check before the getters are called.
		this.addValue(TABLE_FIELD_USERID, userGroup.getUserid());
		this.addValue(TABLE_FIELD_GROUPID, userGroup.getGroupid());
	}

	public void setUserid(String userid) {
		this.addValue(TABLE_FIELD_USERID, userid);
	}

	public void setGroupid(String groupid) {
		// Integer.parseInt throws NumberFormatException for non-numeric text; the parsed Integer
		// is written unquoted.
		this.addValue(TABLE_FIELD_GROUPID, Integer.parseInt(groupid));
	}

}
