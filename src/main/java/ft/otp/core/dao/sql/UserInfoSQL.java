/*
 * Builds SQL for the userinfo table. setValue copies the user id, needpin and pin when set,
 * addCondition(String) filters on exact user id, and setConditionFromEntity does a substring
 * search.
 */
package ft.otp.core.dao.sql;

import ft.otp.core.entity.UserInfo;

public class UserInfoSQL extends SQL {
	public UserInfoSQL() {
		super(TABLENAME);
	}

	public static final String TABLENAME = new String("userinfo");

	/** field "userid". */
	public static final String USERNAME = new String("userid");
	/** field "needpin". */
	public static final String NEEDPIN = new String("needpin");
	/** field "pin". */
	public static final String PIN = new String("pin");

	/** .........................初始化Values.................... */
	public void setValue(UserInfo user) {
		if (user == null)
			return;
		// Null or -1 properties are skipped, so an UPDATE leaves those columns unchanged.
		if (user.getUserName() != null) {
			addValue(USERNAME, user.getUserName());
		}
		if (user.getNeedPIN() != -1) {
			addValue(NEEDPIN, user.getNeedPIN());
		}
		if (user.getPIN() != null) {
			addValue(PIN, user.getPIN());
		}
	}

	/** ...........................WHERE条件........................ */
	public void addCondition(String strUser) {
		addCondition(USERNAME, OPRT_Equal, strUser);
	}

	public void setConditionFromEntity(UserInfo user) {
		String name = user.getUserName();
		// Blank names add no filter; "ab" becomes userid like '%ab%'.
		if (name != null && !"".equals(name.trim())) {
			addCondition(USERNAME, OPRT_Like, new StringBuilder("%").append(
					name).append("%").toString());
		}
	}

}
