/*
 * Builds SQL for the tokenext table from a TokenExtInfo. setValue writes only the properties that
 * are set, treating null and fixed integer markers as unset, and addCondition(String) filters on
 * token equality.
 */
package ft.otp.core.dao.sql;

import ft.otp.core.entity.TokenExtInfo;

public final class TokenExtInfoSQL extends SQL implements SQLInterface {

	public final static String TABLENAME = new String("tokenext");

	public final static String TOKEN = new String("token");

	public final static String PUBKEYFACTOR = new String("pubkeyfactor");

	public final static String PHONEUDID = new String("phoneudid");

	public final static String ACTIVEPASS = new String("activepass");

	public final static String APDEATH = new String("apdeath");

	public final static String APRETRY = new String("apretry");

	public final static String ACTIVED = new String("actived");

	public final static String ACTIVETIME = new String("activetime");

	public final static String PROVTYPE = new String("provtype");

	public final static String EXTTYPE = new String("exttype");

	public TokenExtInfoSQL() {
		super(TABLENAME);
	}

	public void setValue(TokenExtInfo tokenExt) {
		if (tokenExt == null)
			return;
		if (tokenExt.getToken() != null) {
			this.addValue(TOKEN, tokenExt.getToken());
		}
		if (tokenExt.getPubkeyFactor() != null) {
			this.addValue(PUBKEYFACTOR, tokenExt.getPubkeyFactor());
		}
		if (tokenExt.getPhoneUDID() != null) {
			this.addValue(PHONEUDID, tokenExt.getPhoneUDID());
		}
		if (tokenExt.getActivePass() != null) {
			this.addValue(ACTIVEPASS, tokenExt.getActivePass());
		}
		// -1 marks an unset integer here, so that value is never written.
		if (tokenExt.getApDeath() != -1) {
			this.addValue(APDEATH, tokenExt.getApDeath());
		}
		// apretry uses -2 as its unset marker instead of -1, so an apretry of -1 is written.
		if (tokenExt.getApRetry() != -2) {
			this.addValue(APRETRY, tokenExt.getApRetry());
		}
		if (tokenExt.getActived() != -1) {
			this.addValue(ACTIVED, tokenExt.getActived());
		}
		if (tokenExt.getActiveTime() != -1) {
			this.addValue(ACTIVETIME, tokenExt.getActiveTime());
		}
		if (tokenExt.getProvType() != -1) {
			this.addValue(PROVTYPE, tokenExt.getProvType());
		}
		if (tokenExt.getExtType() != null) {
			this.addValue(EXTTYPE, tokenExt.getExtType());
		}
	}

	public void addCondition(String strToken) {
		// Quoted, escaped equality on the token column.
		this.addCondition(TOKEN, SQL.OPRT_Equal, strToken);
	}
}
