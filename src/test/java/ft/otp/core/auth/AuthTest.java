package ft.otp.core.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ft.otp.core.CoreTestBase;
import ft.otp.core.auth.oath.OTPBuilder;
import ft.otp.core.entity.TokenInfo;
import ft.otp.core.entity.UserInfo;

import org.junit.Test;

/** Job 6: auth, authEx and ocraTOTPAuth with failure count, lock and PIN. */
public class AuthTest extends CoreTestBase {
	/**
	 * Hex seed of 40 digits (20 bytes) used by every token these tests create; the expected codes
	 * below are its HOTP and TOTP values.
	 */
	static final String S20 = "3132333435363738393031323334353637383930";

	/** An enabled token (seed S20, 6 digits, x 30, t0 0, syncwnd 50) bound to user, added when new. */
	static void token(String user, String sn, int type) throws Exception {
		// The user row is skipped when present, so one user may get several tokens; authnum and
		// ocraauthnum start at '0', so the first valid HOTP code is counter 0.
		sql("INSERT INTO ftotp_userinfo (userid) VALUES ('" + user + "') ON CONFLICT DO NOTHING;"
				+ "INSERT INTO ftotp_tokeninfo (token, tokentype, pubkey, authnum, ocraauthnum, syncwnd,"
				+ " intervaltime, enabled, otplen) VALUES ('" + sn + "', " + type + ", '" + S20
				+ "', '0', '0', 50, 30, 1, 6);"
				+ "INSERT INTO ftotp_user_token VALUES ('" + user + "', '" + sn + "')");
	}

	static String hotp(long counter) {
		return OTPBuilder.generateHOTP(S20, counter, "6");
	}

	/** The S20 TOTP code of the current step plus steps. */
	static String totp(int steps) {
		// Steps of 30 seconds from t0 0, matching intervaltime 30 in token(); 1 is the next step
		// and -1 the previous one.
		return OTPBuilder.generateTOTP(S20, System.currentTimeMillis() / 1000 + steps * 30, 0, 30, "6");
	}

	/**
	 * Returns the column as text, so numeric columns are compared with strings such as "1".
	 */
	static String column(String column, String sn) throws Exception {
		return value("SELECT " + column + " FROM ftotp_tokeninfo WHERE token = '" + sn + "'");
	}

	@Test
	public void authAcceptsHotpTotpAndOcraTimeCodes() throws Exception {
		core.addUser(new UserInfo("alice", 0, ""));
		TokenInfo hotp = new TokenInfo();
		hotp.setToken("H1");
		hotp.setType(0);
		hotp.setPubkey(S20);
		hotp.setOtplen(6);
		core.addToken(hotp);
		core.bind("alice", "H1", 1);
		TokenInfo totp = new TokenInfo();
		totp.setToken("T1");
		totp.setType(1);
		totp.setPubkey("jj" + S20);
		totp.setOtplen(6);
		totp.setIntervalTime(30);
		core.addToken(totp);
		core.bind("alice", "T1", 1);
		token("olga", "O1", 2);

		// 755224 is the counter-0 code of S20, so this pass moves authnum to 1.
		assertTrue(core.auth("alice", "", "755224"));
		assertEquals("1", column("authnum", "H1"));
		assertTrue(core.authEx("alice", "T1", "", totp(0), false));
		// A type-2 token accepts the plain TOTP code of the same seed here.
		assertTrue(core.ocraTOTPAuth("olga", "O1", "", totp(0)));

		// failures count until the fifth in a row locks; a success in between resets the count
		assertCode(-2147475450, () -> core.auth("alice", "", "000000"));
		assertEquals("1", column("loginerrcnt", "H1"));
		// With authnum 1, 287082 is the counter-1 code; a null user authenticates by serial number
		// alone.
		assertTrue(core.authEx(null, "H1", "", "287082", false));
		assertEquals("0", column("loginerrcnt", "H1"));
		// Five wrong codes after the reset: each gives the wrong-code result, and the fifth also
		// sets locked.
		for (int i = 1; i <= 5; i++) {
			assertCode(-2147475450, () -> core.authEx("alice", "H1", "", "000000", false));
		}
		assertEquals("1", column("locked", "H1"));
		// 359152 is the counter-2 code, the next valid one, yet the locked token refuses it.
		assertCode(-2147475440, () -> core.authEx("alice", "H1", "", "359152", false));

		// a needed PIN must be given and right
		core.addUser(new UserInfo("dave", 1, "1234"));
		token("dave", "H2", 0);
		// The PIN refusals leave authnum at 0, so the counter-0 code still passes, and 287082 is
		// next below.
		assertCode(-2147475453, () -> core.auth("dave", "", "755224"));
		assertCode(-2147475445, () -> core.auth("dave", "4321", "755224"));
		assertTrue(core.auth("dave", "1234", "755224"));
		// the token alone asks for its user's PIN too
		assertCode(-2147475453, () -> core.authEx(null, "H2", "", "287082", false));
		assertCode(-2147475445, () -> core.authEx(null, "H2", "4321", "287082", false));
		assertTrue(core.authEx(null, "H2", "1234", "287082", false));
	}

	@Test
	public void authRefusesBadArgumentsAndTokenStates() throws Exception {
		token("bert", "B1", 0);
		sql("INSERT INTO ftotp_userinfo (userid) VALUES ('lonely')");
		assertCode(-2147475455, () -> core.auth("", "", "755224"));
		assertCode(-2147475454, () -> core.auth("bert", "", ""));
		assertCode(-2147471334, () -> core.auth("nobody", "", "755224"));
		assertCode(-2147471307, () -> core.auth("lonely", "", "755224"));
		assertCode(-2147475437, () -> core.authEx("bert", "NOPE", "", "755224", false));
		assertCode(-2147479550, () -> core.authEx(null, null, "", "755224", false));
		// a code in the resync zone asks for sync and counts no failure
		assertCode(-2147475447, () -> core.auth("bert", "", hotp(45)));
		assertEquals("0", column("loginerrcnt", "B1"));

		// token checks run in the order logout, enabled, lost, locked; then type and key
		sql("UPDATE ftotp_tokeninfo SET logout = 1, enabled = 0, lost = 1, locked = 1,"
				+ " loginlocktime = extract(epoch FROM now()) WHERE token = 'B1'");
		assertCode(-2147475419, () -> core.auth("bert", "", "755224"));
		sql("UPDATE ftotp_tokeninfo SET logout = 0 WHERE token = 'B1'");
		assertCode(-2147475420, () -> core.auth("bert", "", "755224"));
		sql("UPDATE ftotp_tokeninfo SET enabled = 1 WHERE token = 'B1'");
		assertCode(-2147475441, () -> core.auth("bert", "", "755224"));
		sql("UPDATE ftotp_tokeninfo SET lost = 0 WHERE token = 'B1'");
		assertCode(-2147475440, () -> core.auth("bert", "", "755224"));
		sql("UPDATE ftotp_tokeninfo SET locked = 0, tokentype = 5 WHERE token = 'B1'");
		assertCode(-2147475438, () -> core.auth("bert", "", "755224"));
		sql("UPDATE ftotp_tokeninfo SET tokentype = 0, pubkey = NULL WHERE token = 'B1'");
		assertCode(-2147475442, () -> core.auth("bert", "", "755224"));
	}

	/** M7: after the automatic unlock a wrong code counts one failure, it does not lock again. */
	@Test
	public void unlockAfterADayStartsTheCountAfresh() throws Exception {
		token("erin", "E1", 0);
		// 86401 seconds is one second past a day, so the lock has expired; with loginerrcnt 4, one
		// more failure would lock again unless the count restarts.
		sql("UPDATE ftotp_tokeninfo SET locked = 1, loginerrcnt = 4,"
				+ " loginlocktime = extract(epoch FROM now()) - 86401 WHERE token = 'E1'");
		assertCode(-2147475450, () -> core.auth("erin", "", "000000"));
		assertEquals("0", column("locked", "E1"));
		assertEquals("1", column("loginerrcnt", "E1"));
	}
}
