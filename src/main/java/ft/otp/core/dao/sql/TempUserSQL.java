/*
 * Builds SQL for the tuser table from a TempUser. setValue copies only the username and the two
 * timestamps, skipping nulls, and addCondition(String) filters on username equality.
 */
package ft.otp.core.dao.sql;

import ft.otp.core.entity.TempUser;

public class TempUserSQL extends SQL {
	public TempUserSQL() {
		super(TABLENAME);
	}

	public static final String TABLENAME = new String("tuser");

	/** field "tid". */
	public static final String TID = new String("tid");
	/** field "tusername". */
	public static final String TUSERNAME = new String("tusername");
	/** field "taddtime". */
	public static final String TADDTIME = new String("taddtime");
	/** field "tupdatetime". */
	public static final String TUPDATETIME = new String("tupdatetime");
	/** field "tisdel". */
	public static final String TISDEL = new String("tisdel");
	/** field "tdeltime". */
	public static final String TDELTIME = new String("tdeltime");

	/** .........................初始化Values.................... */
	public void setValue(TempUser user) {
		if (user == null)
			return;
		// Null properties are skipped, so an UPDATE built from a partly filled entity leaves those
		// columns untouched.
		if (user.getUsername() != null) {
			addValue(TUSERNAME, user.getUsername());
		}
		if (user.getAddtime() != null) {
			addValue(TADDTIME, user.getAddtime());
		}
		if (user.getUpdatetime() != null) {
			addValue(TUPDATETIME, user.getUpdatetime());
		}
	}

	/** ...........................WHERE条件........................ */
	public void addCondition(String strUser) {
		// Quoted, escaped equality on tusername through SQL.addCondition.
		addCondition(TUSERNAME, OPRT_Equal, strUser);
	}

}
