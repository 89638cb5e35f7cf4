package ft.otp.core.auth;

import static org.junit.Assert.assertEquals;

import ft.otp.core.auth.oath.OTPBuilder;

import java.util.Map;

import org.junit.Test;

/** The windows, drift and replay rules of OTPVerify at explicit times (mends M1-M4). */
public class OTPVerifyTest {
	private static final String S20 = AuthTest.S20;
	/**
	 * 64 bytes: three copies of the 20-byte seed plus 4 bytes, for the SHA512 suite.
	 */
	private static final String S64 = S20 + S20 + S20 + "31323334";
	private static final String T1M = "OCRA-1:HOTP-SHA512-8:QN08-T1M";
	/**
	 * T is 30 × 37037037, so T plus a multiple of 30 falls exactly on a step start.
	 */
	private static final long T = 1111111110L;
	/** RFC 6287: T1M at 1206446760 is step 0x132d0b6; S64 and question 00000000 give 95209754. */
	private static final long OCRA_T = 0x132d0b6;

	private static String totp(long t) {
		return OTPBuilder.generateTOTP(S20, t, 0, 30, "6");
	}

	private static Map<String, Object> checkTotp(int drift, long lastsucc, String otp) {
		// Always at time T with 30-second steps from 0, so only drift, last success and code vary.
		return OTPVerify.ITSecurity_CheckPwdC200(S20, T, 0, 30, drift, 2, 2, lastsucc, otp, "6");
	}

	private static Map<String, Object> checkOcra(String suite, long t, int drift, long lastsucc,
			String otp) {
		// Fixed inputs: question 00000000, 8 digits and syncwnd 10, which bounds how many steps
		// the neighbour search covers.
		return OTPVerify.ITSecurity_CheckPwdC300(S64, t, 0, 30, drift, lastsucc, 10, 8, "00000000",
				suite, otp);
	}

	/**
	 * currentUTCEpoch is a time in seconds for TOTP but a step number or stored value for OCRA.
	 */
	private static void assertResult(int code, long time, int drift, Map<String, Object> m) {
		assertEquals(code, m.get("returnCode"));
		assertEquals(time, m.get("currentUTCEpoch"));
		assertEquals(drift, m.get("currentDrift"));
	}

	@Test
	public void hotpPassesInTheWindowAndAsksForSyncBeyondIt() {
		// authnum 2, authwnd 3, syncwnd 5: counters 2-4 pass, 5-9 need sync, 10 fails
		Map<String, Object> m = OTPVerify.ITSecurity_CheckPwd(S20, 2, 3, 5, "338314", "6");
		assertEquals(0, m.get("returnCode"));
		// 338314 matched counter 4, so the stored next counter is 5.
		assertEquals(5L, m.get("currentAuthNum"));
		assertEquals(4, OTPVerify.ITSecurity_CheckPwd(S20, 2, 3, 5, "254676", "6").get("returnCode"));
		assertEquals(4, OTPVerify.ITSecurity_CheckPwd(S20, 2, 3, 5, "520489", "6").get("returnCode"));
		// Counter 10 = authnum 2 + authwnd 3 + syncwnd 5, the first counter outside both windows.
		assertEquals(2, OTPVerify.ITSecurity_CheckPwd(S20, 2, 3, 5, AuthTest.hotp(10), "6")
				.get("returnCode"));
		assertEquals(1, OTPVerify.ITSecurity_CheckPwd(null, 2, 3, 5, "338314", "6").get("returnCode"));
		// sync: the pair (5, 6) stores 7; a pair in the wrong order fails
		m = OTPVerify.ITSecurity_PSW_SYN(S20, 0, "254676", "287922", 6, "6");
		assertEquals(0, m.get("returnCode"));
		assertEquals(7L, m.get("currentAuthNum"));
		assertEquals(3, OTPVerify.ITSecurity_PSW_SYN(S20, 0, "287922", "254676", 6, "6")
				.get("returnCode"));
	}

	@Test
	public void totpKeepsTheDriftAndSearchesAroundIt() {
		// M1: an exact match at the shifted step keeps the drift
		assertResult(0, T + 90, 3, checkTotp(3, 0, totp(T + 90)));
		// a neighbour step passes and moves the drift; two steps off asks for sync; four fail
		assertResult(0, T + 120, 4, checkTotp(3, 0, totp(T + 120)));
		// T + 30 is two steps behind the expected step: code 4 reports the time and drift 1 that a
		// sync would store.
		assertResult(4, T + 30, 1, checkTotp(3, 0, totp(T + 30)));
		// T + 210 is four steps past T + 90, beyond both windows.
		assertEquals(2, checkTotp(3, 0, totp(T + 210)).get("returnCode"));
		// sync finds a pair two steps behind and reports the newer code
		assertResult(0, T - 30, -1, OTPVerify.ITSecurity_PSW_SYNC200(S20, T, 0, 30, 0, 2, 0,
				totp(T - 60), totp(T - 30), "6"));
	}

	/** M2: lastsucc already holds the shifted time, so the replay check adds no drift. */
	@Test
	public void totpReplayIsCheckedAtTheStoredTime() {
		// drift -1: the code accepted at T - 30 is refused the second time
		assertResult(0, T - 30, -1, checkTotp(-1, 0, totp(T - 30)));
		// The same code with lastsucc at its own time is refused as a replay.
		assertEquals(2, checkTotp(-1, T - 30, totp(T - 30)).get("returnCode"));
		// drift 3: after a success at T + 30, the fresh code at T + 90 passes
		assertResult(0, T + 90, 3, checkTotp(3, T + 30, totp(T + 90)));
	}

	/** M3: a suite without T can verify; a T suite refuses replays from the stored step on. */
	@Test
	public void ocraWithoutTimeVerifiesAndWithTimeRefusesReplays() {
		String qn08 = "OCRA-1:HOTP-SHA1-6:QN08";
		Map<String, Object> m = OTPVerify.ITSecurity_CheckPwdC300(S20, T, 0, 30, 0, 0, 10, 6,
				"11111111", qn08, "243178");
		assertEquals(0, m.get("returnCode"));
		// With no T in the suite, time and drift come back as given, 2 and 2.
		m = OTPVerify.ITSecurity_CheckPwdC300(S20, T, 0, 30, 2, 2, 10, 6, "11111111", qn08, "243178");
		assertResult(0, 2, 2, m);

		// 1206446760 / 60 is step OCRA_T; lastsucc 0 lets it pass, and the step is stored.
		assertResult(0, OCRA_T, 0, checkOcra(T1M, 1206446760, 0, 0, "95209754"));
		assertEquals(2, checkOcra(T1M, 1206446760, 0, OCRA_T, "95209754").get("returnCode"));
		// drift 3 and the last success at OCRA_T: the response of the next step passes
		String next = OTPBuilder.generateOCRA(S64, OCRA_T + 1, T1M, "", "00000000", "", "");
		// Clock step OCRA_T - 2 plus drift 3 expects OCRA_T + 1, one past the used step.
		assertResult(0, OCRA_T + 1, 3, checkOcra(T1M, (OCRA_T - 2) * 60, 3, OCRA_T, next));
	}

	/** M4: a neighbour-step OCRA match stores that step and the drift from the clock. */
	@Test
	public void ocraNeighbourMatchStoresItsStepAndDrift() {
		// drift 2, token one step ahead of the clock
		assertResult(0, OCRA_T, 1, checkOcra(T1M, 1206446760 - 60, 2, 0, "95209754"));
		// syncwnd 10: a response five steps off is still searched
		assertResult(0, OCRA_T, 5, checkOcra(T1M, 1206446760 - 300, 0, 0, "95209754"));
	}
}
