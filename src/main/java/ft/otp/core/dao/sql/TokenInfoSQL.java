/*
 * Builds SQL for the tokeninfo table from a TokenInfo. setValue writes the first group of columns
 * only when set, treating null or -1 as unset, and writes the rest unconditionally.
 * addCondition(String) filters on token equality.
 */
package ft.otp.core.dao.sql;

import ft.otp.core.entity.TokenInfo;

public class TokenInfoSQL extends SQL {
	public TokenInfoSQL() {
		super(TABLENAME);
	}

	public static final String TABLENAME = new String("tokeninfo");

	/** field "token". */
	public static final String TOKEN = new String("token");
	/** field "tokentype". */
	public static final String TYPE = new String("tokentype");
	/** field "pubkey", 私有密钥密文. */
	public static final String PUBKEY = new String("pubkey");
	/** field "authnum", 身份验证密钥密文. */
	public static final String AUTHNUM = new String("authnum");
	/** field "ocraauthnum", 业务加密密钥密文(挑战/应答密钥). */
	public static final String OCRAAUTHNUM = new String("ocraauthnum");
	/** field "syncwnd", 滑动窗口大小. */
	public static final String SYNCWND = new String("syncwnd");
	/** field "unused". */
	public static final String UNUSED = new String("unused");
	/** field "loginerrcnt", 用户身份验证码输入错误的次数. */
	public static final String LOGINERRCNT = new String("loginerrcnt");
	/** field "loginlocktime", 用户身份验证码连续错误后锁定的截止时间戳. */
	public static final String LOGINLOCKTIME = new String("loginlocktime");
	/** field "intervaltime", 用户身份验证码动态时间间隔. */
	public static final String INTERVALTIME = new String("intervaltime");
	/** field "begintime", 用户身份验证码动态初始计算时刻. */
	public static final String BEGINTIME = new String("begintime");
	/** field "driftcount", 用户身份验证码累计差值. */
	public static final String DRIFTCOUNT = new String("driftcount");

	public static final String ALGID = "algid";
	public static final String SIGNSUITE = "signsuite";
	public static final String CVSSUITE = "cvssuite";
	public static final String CRSUITE = "crsuite";
	public static final String ENABLE = "enabled";
	public static final String LOCKED = "locked";
	public static final String LOST = "lost";
	public static final String LOGOUT = "logout";
	public static final String OTPLEN = "otplen";
	public static final String VALIDDATE = "validdate";
	public static final String PHYSICALTYPE = "physicaltype";

	/** .........................初始化Values.................... */
	public void setValue(TokenInfo token) {
		if (token == null)
			return;
		// Columns up to driftcount are skipped when null or -1, so an UPDATE leaves them
		// untouched.
		if (token.getToken() != null) {
			addValue(TOKEN, token.getToken());
		}
		if (token.getType() != -1) {
			addValue(TYPE, token.getType());
		}
		if (token.getPubkey() != null) {
			addValue(PUBKEY, token.getPubkey());
		}
		if (token.getAuthnum() != null) {
			addValue(AUTHNUM, token.getAuthnum());
		}
		if (token.getSyncwnd() != -1) {
			addValue(SYNCWND, token.getSyncwnd());
		}
		if (token.getLoginErrCnt() != -1) {
			addValue(LOGINERRCNT, token.getLoginErrCnt());
		}
		if (token.getLoginLockTime() != -1) {
			addValue(LOGINLOCKTIME, token.getLoginLockTime());
		}
		if (token.getIntervalTime() != -1) {
			addValue(INTERVALTIME, token.getIntervalTime());
		}
		if (token.getBeginTime() != -1) {
			addValue(BEGINTIME, token.getBeginTime());
		}
		if (token.getDriftCount() != -1) {
			addValue(DRIFTCOUNT, token.getDriftCount());
		}
		// From here on, each column is written whatever its value; a null non-string result
		// renders as the text null.
		addValue(OCRAAUTHNUM, token.getOcraAuthnum());
		addValue(TokenInfoSQL.ALGID, token.getAlgid());
		addValue(TokenInfoSQL.SIGNSUITE, token.getSignSuite());
		addValue(TokenInfoSQL.CVSSUITE, token.getCvsSuite());
		addValue(TokenInfoSQL.CRSUITE, token.getCrSuite());
		addValue(TokenInfoSQL.ENABLE, token.getEnable());
		addValue(TokenInfoSQL.LOCKED, token.getLocked());
		addValue(TokenInfoSQL.LOST, token.getLost());
		addValue(TokenInfoSQL.LOGOUT, token.getLogout());
		addValue(TokenInfoSQL.OTPLEN, token.getOtplen());
		addValue(TokenInfoSQL.VALIDDATE, token.getValiddate());
		addValue(TokenInfoSQL.PHYSICALTYPE, token.getPhysicaltype());
	}

	/** ...........................WHERE条件........................ */
	public void addCondition(String strToken) {
		// Quoted, escaped equality on the token column.
		addCondition(TOKEN, OPRT_Equal, strToken);
	}

}
