/*
 * Builds SQL for the tokenext table from a TokenExt held in a field. Callers call setTokenExt
 * first; setConditionByEntity and setValue then return without doing anything while it is null.
 * setConditionByEntity turns the entity into search filters, setPrimaryKeyCondition filters on one
 * token, and setValue writes all ten columns.
 */
package ft.otp.core.dao.sql;

import ft.otp.core.entity.TokenExt;
import ft.otp.core.exception.OTPCoreException;

public class TokenExtSQL extends SQL {
	public static final String TABLE_NAME = "tokenext";
	public static final String TABLE_FIELD_TOKEN = "token";
	public static final String TABLE_FIELD_PUBKEYFACTOR = "pubkeyfactor";
	public static final String TABLE_FIELD_PHONEUDID = "phoneudid";
	public static final String TABLE_FIELD_ACTIVEPASS = "activepass";
	public static final String TABLE_FIELD_APDEATH = "apdeath";
	public static final String TABLE_FIELD_APRETRY = "apretry";
	public static final String TABLE_FIELD_ACTIVED = "actived";
	public static final String TABLE_FIELD_ACTIVETIME = "activetime";
	public static final String TABLE_FIELD_PROVTYPE = "provtype";
	public static final String TABLE_FIELD_EXTTYPE = "exttype";

	private TokenExt tokenExt;

	public TokenExtSQL() {
		super(TABLE_NAME);
	}

	public TokenExt getTokenExt() {
		return tokenExt;
	}

	public void setTokenExt(TokenExt te) {
		this.tokenExt = te;
	}

	public void setConditionByEntity() {
		if (this.tokenExt == null) {
			return;
		}

		String token = this.tokenExt.getToken();
		// Blank tokens are ignored; otherwise a substring match, so "12" becomes token like
		// '%12%'.
		if (token != null && !"".equals(token.trim()))
			addCondition(TABLE_FIELD_TOKEN, OPRT_Like, new StringBuilder("%")
					.append(token).append("%").toString());

		int actived = this.tokenExt.getActived();
		// -1 means no filter; other values become an unquoted integer equality.
		if (actived != -1)
			addCondition(TABLE_FIELD_ACTIVED, OPRT_Equal_Spaced, actived);

		int provtype = this.tokenExt.getProvtype();
		if (provtype != -1)
			addCondition(TABLE_FIELD_PROVTYPE, OPRT_Equal_Spaced, provtype);
	}

	/* Setting Condition For PrimaryKey. */
	public void setPrimaryKeyCondition(Object pkvalue) {
		// A null key adds no condition, which leaves any later statement unfiltered by token.
		if (pkvalue == null) {
			return;
		}
		addCondition(TABLE_FIELD_TOKEN, OPRT_Equal_Spaced, pkvalue);
	}

	public void setValue() throws OTPCoreException {
		if (this.tokenExt == null) {
			return;
		}
		// Every column is written, even when unset; a null getter result is not a String, so it is
		// stored as null and rendered as the text null.
		addValue(TABLE_FIELD_TOKEN, tokenExt.getToken());
		addValue(TABLE_FIELD_PUBKEYFACTOR, tokenExt.getPubkeyfactor());
		addValue(TABLE_FIELD_PHONEUDID, tokenExt.getPhoneudid());
		addValue(TABLE_FIELD_ACTIVEPASS, tokenExt.getActivepass());
		addValue(TABLE_FIELD_APDEATH, tokenExt.getApdeath());
		addValue(TABLE_FIELD_APRETRY, tokenExt.getApretry());
		addValue(TABLE_FIELD_ACTIVED, tokenExt.getActived());
		addValue(TABLE_FIELD_ACTIVETIME, tokenExt.getActivetime());
		addValue(TABLE_FIELD_PROVTYPE, tokenExt.getProvtype());
		addValue(TABLE_FIELD_EXTTYPE, tokenExt.getExttype());
	}
}
