/*
 * Tests how the core builds the server's own OTP for HOTP and TOTP tokens, found by user or by
 * serial, and how it counts the attempts left. Counters, drift and failure counts are set straight
 * in the table before each call.
 */
package ft.otp.core.auth;

import static ft.otp.core.auth.AuthTest.token;
import static ft.otp.core.auth.AuthTest.totp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ft.otp.core.CoreTestBase;

import org.junit.Test;

/** Job 9: the server's current OTP and the remaining attempts. */
public class GenerateTest extends CoreTestBase {

	/**
	 * The server builds its code a moment before this check does, so if a 30-second step ends in
	 * between, its code matches the previous step.
	 */
	private static boolean isTotpNow(int steps, String otp) {
		return otp.equals(totp(steps)) || otp.equals(totp(steps - 1));
	}

	@Test
	public void generatesTheRfcCodesAndCountsRetries() throws Exception {
		token("gina", "G1", 0);
		token("hugo", "G2", 1);
		// The counter is set to 3 for generation. With loginerrcnt 2 and a limit of 5, getRetry
		// should give 5 - 2 = 3.
		sql("UPDATE ftotp_tokeninfo SET authnum = '3', loginerrcnt = 2 WHERE token = 'G1'");
		assertEquals("969429", core.genOTPByUID("gina"));
		assertTrue(isTotpNow(0, core.genOTPByTokenSN("G2")));
		assertEquals(3, core.getRetry("gina", 5));
	}

	@Test
	public void generationFollowsTheDriftAndRefusesUnknownTokens() throws Exception {
		token("ivy", "G3", 1);
		token("jan", "G4", 5);
		// A drift of 2 moves generation two steps ahead of the clock, so the code matches totp(2).
		sql("UPDATE ftotp_tokeninfo SET driftcount = 2 WHERE token = 'G3'");
		assertTrue(isTotpNow(2, core.genOTPByUID("ivy")));
		// For token type 5 the result is null, where an unknown serial or user throws instead.
		assertNull(core.genOTPByTokenSN("G4"));
		assertCode(-2147471331, () -> core.genOTPByTokenSN("NOPE"));
		assertCode(-2147471331, () -> core.genOTPByUID("nobody"));
		assertCode(-2147475455, () -> core.getRetry("", 5));
		assertCode(-2147471331, () -> core.getRetry("nobody", 5));
	}
}
