/*
 * Builds SQL for the user_token link table. It writes user and token values, adds exact filters
 * that can also be JDBC placeholders, or adds substring search filters from an entity.
 */
package ft.otp.core.dao.sql;

import ft.otp.core.entity.UserToken;

public class UserTokenSQL extends SQL {
	// //////////////////////////注意变量名称////////////////////////////////
	public static final String TABLENAME = new String("user_token");
	public static final String USERNAME = new String("userid");
	public static final String TOKEN = new String("token");

	public UserTokenSQL() {
		super(TABLENAME);
	}

	/** .........................初始化Values.................... */
	public void setValue(UserToken userToken) {
		// userToken must not be null; null getter results are stored as null.
		addValue(USERNAME, userToken.getUser());
		addValue(TOKEN, userToken.getToken());
	}

	/** .........................WHERE条件...................... */
	public void addConditionUser(String strUser) {
		// Null or blank input adds no condition. "?" goes through addBatchCondition so it stays an
		// unquoted placeholder; anything else becomes a quoted equality.
		if (strUser == null || "".equals(strUser.trim())) {
			return;
		}
		if ("?".equals(strUser)) {
			addBatchCondition(USERNAME, OPRT_Equal, strUser);
		} else {
			addCondition(USERNAME, OPRT_Equal, strUser);
		}
	}

	public void addConditionToken(String strToken) {
		// Same rule as addConditionUser, applied to the token column.
		if (strToken == null || "".equals(strToken.trim())) {
			return;
		}
		if ("?".equals(strToken)) {
			addBatchCondition(TOKEN, OPRT_Equal, strToken);
		} else {
			addCondition(TOKEN, OPRT_Equal, strToken);
		}
	}

	public void setConditionByEntity(UserToken userToken) {
		// Each non-blank property adds a substring LIKE filter; when both are set they are
		// combined with AND.
		String strToken = userToken.getToken();
		String strUser = userToken.getUser();
		if (strToken != null && !"".equals(strToken.trim()))
			addCondition(TOKEN, OPRT_Like, new StringBuilder("%").append(
					strToken).append("%").toString());
		if (strUser != null && !"".equals(strUser.trim()))
			addCondition(USERNAME, OPRT_Like, new StringBuilder("%").append(
					strUser).append("%").toString());
	}

}
