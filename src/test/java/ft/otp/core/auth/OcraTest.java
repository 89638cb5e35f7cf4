/*
 * Tests the OCRA calls of the core: making challenges, verifying responses and signatures, and the
 * server's own response. It also checks that a used signature step is not accepted again, and what
 * happens when a suite or argument is missing. Each token is built as type 2 with the shared seed,
 * and then given its suites in the table.
 */
package ft.otp.core.auth;

import static ft.otp.core.auth.AuthTest.S20;
import static ft.otp.core.auth.AuthTest.column;
import static ft.otp.core.auth.AuthTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ft.otp.core.CoreTestBase;
import ft.otp.core.auth.oath.OTPBuilder;

import org.junit.Test;

/** Job 8: OCRA challenges, responses, signatures and the server's own response. */
public class OcraTest extends CoreTestBase {
	/**
	 * Numeric 8-digit question with no time part, used for challenge-response and for the server's
	 * own response.
	 */
	private static final String QN08 = "OCRA-1:HOTP-SHA1-6:QN08";
	/**
	 * Alphanumeric 8-character question with a one-minute time step, used for signatures.
	 */
	private static final String SIGN = "OCRA-1:HOTP-SHA1-6:QA08-T1M";

	private static void ocraToken(String user, String sn) throws Exception {
		token(user, sn, 2);
		sql("UPDATE ftotp_tokeninfo SET crsuite = '" + QN08 + "', cvssuite = '" + QN08
				+ "', signsuite = '" + SIGN + "' WHERE token = '" + sn + "'");
	}

	/**
	 * The step counts minutes since the epoch, so it matches the server only while both run in the
	 * same minute.
	 */
	private static String sign(String data, long step) {
		return OTPBuilder.generateOCRA(S20, step, SIGN, "", data, "", "");
	}

	@Test
	public void ocraChallengeResponseAndSignature() throws Exception {
		ocraToken("otto", "OC1");
		assertTrue(core.getChallenge("otto", null).matches("[0-9]{8}"));
		assertTrue(core.ocraGenerateQS(null, "OC1").matches("[0-9]{8}"));
		// RFC 6287 vectors of QN08 with the 20-byte seed (M3: a suite without T verifies)
		assertTrue(core.ocraVerify("otto", "OC1", "", "11111111", "243178"));
		assertTrue(core.ocraSign("otto", "OC1", "", "SIG10000",
				sign("SIG10000", System.currentTimeMillis() / 60000)));
		assertEquals("653583", core.ocraCVSRS(null, "OC1", "22222222"));
	}

	@Test
	public void ocraRefusesReplaysWrongResponsesAndMissingParts() throws Exception {
		ocraToken("pia", "OC2");
		assertTrue(core.ocraSign(null, "OC2", "", "SIG10000",
				sign("SIG10000", System.currentTimeMillis() / 60000)));
		// the stored signature step is used up, even for other data
		long used = Long.parseLong(column("ocraauthnum", "OC2"));
		assertCode(-2147475450,
				() -> core.ocraSign(null, "OC2", "", "SIG11000", sign("SIG11000", used)));
		assertCode(-2147475450, () -> core.ocraVerify("pia", "OC2", "", "11111111", "000000"));
		// The used-up signature and the wrong response give two failures in a row.
		assertEquals("2", column("loginerrcnt", "OC2"));

		// An empty serial or a null token gives null, but a missing question throws and an unknown
		// serial throws its own code.
		assertNull(core.ocraGenerateQS(null, ""));
		assertNull(core.ocraCVSRS(null, null, "22222222"));
		assertNull(core.getChallenge("nobody", null));
		assertCode(-2147479550, () -> core.ocraCVSRS("pia", null, ""));
		assertCode(-2147471331, () -> core.ocraGenerateQS(null, "NOPE"));
		// With no crsuite, both challenge generation and verification fail, each with its own
		// code.
		sql("UPDATE ftotp_tokeninfo SET crsuite = NULL WHERE token = 'OC2'");
		assertCode(-2147475438, () -> core.ocraGenerateQS("pia", null));
		assertCode(-2147475442, () -> core.ocraVerify("pia", "OC2", "", "11111111", "243178"));
	}
}
