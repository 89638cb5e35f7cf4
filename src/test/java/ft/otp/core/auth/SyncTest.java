/*
 * Tests sync, syncEx and ocraTOTPSync for HOTP, TOTP and OCRA tokens. Two consecutive codes ahead
 * of the auth window move the stored counter or drift, and the next code then passes. Bad
 * arguments and a reversed pair are refused without raising the failure count.
 */
package ft.otp.core.auth;

import static ft.otp.core.auth.AuthTest.column;
import static ft.otp.core.auth.AuthTest.hotp;
import static ft.otp.core.auth.AuthTest.token;
import static ft.otp.core.auth.AuthTest.totp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ft.otp.core.CoreTestBase;

import org.junit.Test;

/** Job 7: sync, syncEx and ocraTOTPSync from two consecutive codes ahead of the auth window. */
public class SyncTest extends CoreTestBase {

	@Test
	public void syncFindsTwoCodesAheadOfTheWindow() throws Exception {
		token("sam", "SH", 0);
		token("tina", "ST", 1);
		token("ugo", "SO", 2);
		// Counter 40 lies beyond the auth window but inside syncwnd 50, so auth asks for sync
		// instead of failing.
		assertCode(-2147475447, () -> core.auth("sam", "", hotp(40)));
		assertTrue(core.sync("sam", hotp(40), hotp(41)));
		// After the pair 40 and 41, the counter stored is 42, the next code expected.
		assertEquals("42", column("authnum", "SH"));
		assertTrue(core.auth("sam", "", hotp(42)));

		assertTrue(core.syncEx("tina", "ST", totp(5), totp(6), false, 0));
		// Either 5 or 6 is allowed, since a step boundary may pass between building the codes and
		// the server's check.
		int drift = Integer.parseInt(column("driftcount", "ST"));
		assertTrue(drift == 5 || drift == 6);
		assertTrue(core.auth("tina", "", totp(drift + 1)));
		assertTrue(core.ocraTOTPSync("ugo", "SO", totp(5), totp(6)));
	}

	@Test
	public void syncRefusesBadArgumentsAndCountsNoFailure() throws Exception {
		token("vera", "SV", 0);
		assertCode(-2147475455, () -> core.sync("", hotp(1), hotp(2)));
		assertCode(-2147475452, () -> core.syncEx("vera", "", hotp(1), hotp(2), false, 0));
		assertCode(-2147475454, () -> core.sync("vera", hotp(1), ""));
		assertCode(-2147471334, () -> core.sync("nobody", hotp(1), hotp(2)));
		assertCode(-2147475437, () -> core.syncEx(null, "NOPE", hotp(1), hotp(2), false, 0));
		// A reversed pair fails, yet loginerrcnt stays 0 because sync counts no failure.
		assertCode(-2147475450, () -> core.sync("vera", hotp(2), hotp(1)));
		assertEquals("0", column("loginerrcnt", "SV"));
	}

	/** M5: syncEx with user and token searches the caller's window when it is the larger. */
	@Test
	public void syncExWithUserAndTokenUsesTheCallersWindow() throws Exception {
		token("walt", "SW", 0);
		// Counters 10 and 11 lie outside the token's own window of 4. Only the caller's window of
		// 20 reaches them, which leaves the stored counter at 12.
		sql("UPDATE ftotp_tokeninfo SET syncwnd = 4 WHERE token = 'SW'");
		assertTrue(core.syncEx("walt", "SW", hotp(10), hotp(11), false, 20));
		assertEquals("12", column("authnum", "SW"));
	}
}
