/*
 * Tests the token extension and provisioning services: per-token extension fields, default
 * provisioning settings, activation passes and codes, extension record queries, and provisioning
 * looked up by user or by token. Tokens come from addTokenBatch with a fixed factor, extension
 * type, valid date and authnum, which also gives them an extension row. The vector token VT is
 * added once and shared by all tests. Provisioning data strings are parsed into key=value pairs,
 * and their encrypted activation code is decrypted with plain JCE to compare it with the generated
 * code.
 */
package ft.otp.core.prov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ft.otp.core.CoreTestBase;
import ft.otp.core.entity.ProvInfo;
import ft.otp.core.entity.TokenExt;
import ft.otp.core.entity.TokenExtInfo;
import ft.otp.core.entity.TokenInfo;
import ft.otp.core.entity.UserInfo;
import ft.otp.core.service.impl.ActiveInfoServImpl;

import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 25-28: token extension info, activation codes, token extension records, provisioning. */
public class ProvTest extends CoreTestBase {
	/**
	 * A 20-digit device id; the 19-digit form is refused.
	 */
	private static final String UDID = "72661810902522811406";
	private static final String OTHER_UDID = "00000000000000000000";
	/** The spec's vector token: exttype 01, factor 1234567890, base + 100 days + 5 s, authnum 100. */
	private static final String VT = "3010183111391";

	/**
	 * This runs once for the class, so VT's extension row, including the pass job26 generates, is
	 * shared between tests.
	 */
	@BeforeClass
	public static void addVectorToken() throws Exception {
		token(VT);
	}

	@Test
	public void job25TokenExtInfo() throws Exception {
		String t = "2500000000001";
		token(t);
		core.setTokenExtUDID(t, UDID);
		core.setTokenExtActivePass(t, "530912");
		core.setTokenExtApDeathTime(t, 600);
		core.setTokenExtApRetry(t, 4);
		core.setTokenExtActiveStatus(t, 1);
		core.setTokenExtProvType(t, 2);
		assertEquals(UDID, core.getTokenExtUDID(t));
		assertEquals("530912", core.getTokenExtActivePass(t));
		// The six-digit pass is stored as 12 characters, yet the getter returns the digits, so the
		// column holds an encoded form the service reverses.
		assertEquals(12, value("SELECT activepass FROM ftotp_tokenext WHERE token = '" + t + "'").length());
		// The lifetime of 600 seconds is stored as an absolute time, now plus 600; two seconds of
		// slack cover the test's run time.
		assertTrue(Math.abs(now() + 600 - core.getTokenExtApDeathTime(t)) <= 2);
		assertEquals(4, core.getTokenExtApRetry(t));
		assertEquals(1, core.getTokenExtActiveStatus(t));
		assertEquals(2, core.getTokenExtProvType(t));
		// Only token and actived are set, and the factor stored by the token batch survives, so
		// unset fields do not overwrite stored values.
		TokenExtInfo info = new TokenExtInfo();
		info.setToken(t);
		info.setActived(0);
		core.setTokenExtInfo(info);
		List<TokenExtInfo> list = core.getTokenExtInfo(t);
		assertEquals(1, list.size());
		assertEquals(0, list.get(0).getActived());
		assertEquals("1234567890", list.get(0).getPubkeyFactor());
	}

	@Test
	public void job26SettingsAndActivationCodes() throws Exception {
		ProvInfo p = new ProvInfo();
		p.setApPeriod(900);
		p.setProvSiteURL("https://prov.example/");
		core.setDefaultProvInfo(p);
		ProvInfo back = core.getDefaultProvInfo();
		// The settings are put back to 600 and an empty URL before any assertion, so a failure
		// cannot leave 900 behind; back was read earlier and still holds 900.
		p.setApPeriod(600);
		p.setProvSiteURL("");
		core.setDefaultProvInfo(p);
		assertEquals(900, back.getApPeriod());
		assertEquals("https://prov.example/", back.getProvSiteURL());
		// apdefretry was not set here and reads as its seeded 5.
		assertEquals(5, back.getApDefRetry());

		assertTrue(core.genActivePass(8).matches("\\d{8}"));
		// The encoding is deterministic: this pass always yields this 28-character Base64 value.
		assertEquals("fEqNCco3Yq9h5ZUglD3CZJT4lBs=", core.encodeActivePass("123456"));
		String ap = core.genActivePass(VT, 6);
		assertEquals(ap, core.getTokenExtActivePass(VT));
		String digest = core.genCipherAP(VT);
		assertEquals(core.encodeActivePass(core.getTokenExtActivePass(VT)), digest);
		// M1: the generated pass lives apperiod seconds, so it verifies
		assertTrue(Math.abs(now() + 600 - core.getTokenExtApDeathTime(VT)) <= 2);
		// No device is bound to VT, so the right digest passes with any UDID.
		assertTrue(core.verifyActivePass(null, VT, UDID, digest));

		assertEquals("1700390040081610550152800", core.genActiveCode(VT, "530912", UDID));
		// The cipher form returns the encrypted code under AC and the salt for its key under
		// Random.
		Map ac = core.genCipherAC(VT, "530912", UDID);
		assertEquals("1700390040081610550152800", decrypt((String) ac.get("AC"), (String) ac.get("Random"), "530912"));
	}

	@Test
	public void job27TokenExtRecords() throws Exception {
		// b and c are active and a is not; all three start with provtype 0.
		TokenExt a = ext("2700000000001", 0), b = ext("2700000000002", 1), c = ext("2700000000003", 1);
		core.addTokenExt(a);
		core.addTokenExtBatch(Arrays.asList(b, c));
		b.setProvtype(2);
		b.setActivepass("raw");
		core.setTokenExt(b);
		// setTokenExt stores activepass as given, unlike setTokenExtActivePass, whose stored form
		// has 12 characters.
		TokenExt back = core.getToeknExtBytoken("2700000000002");
		assertEquals(2, back.getProvtype());
		assertEquals("raw", back.getActivepass());

		TokenExt filter = new TokenExt();
		// These twelve characters are a prefix of all three serials, so the token filter matches
		// partial values.
		filter.setToken("270000000000");
		assertEquals(3, core.getTokenExtNumByCon(filter));
		// Pages count from 1: with size 2, page 1 holds two records and page 2 the third, and the
		// set check shows no record appears twice.
		List<TokenExt> page1 = core.getTokenExtList(filter, 2, 1), page2 = core.getTokenExtList(filter, 2, 2);
		assertEquals(2, page1.size());
		assertEquals(1, page2.size());
		HashSet<String> seen = new HashSet<String>();
		for (TokenExt e : page1) seen.add(e.getToken());
		seen.add(page2.get(0).getToken());
		assertEquals(3, seen.size());
		// Filters combine: actived 1 leaves b and c, and adding provtype 2 leaves only b.
		filter.setActived(1);
		assertEquals(2, core.getTokenExtNumByCon(filter));
		filter.setProvtype(2);
		assertEquals(1, core.getTokenExtNumByCon(filter));

		// The binding row is inserted directly, user then token, so u27 needs no user record; the
		// user filter works through ftotp_user_token.
		sql("INSERT INTO ftotp_user_token VALUES ('u27', '2700000000003')");
		TokenExt byUser = new TokenExt();
		byUser.setUserName("u27");
		assertEquals(1, core.getTokenExtNumByCon(byUser));
		assertEquals("2700000000003", core.getTokenExtList(byUser, 10, 1).get(0).getToken());
	}

	@Test
	public void job28ProvisioningByUserAndToken() throws Exception {
		String t = "2800000000001", d = core.encodeActivePass("530912");
		token(t);
		user("u28", t);
		core.setProvUDID("u28", UDID);
		core.setProvType("u28", 1);
		core.setProvAP("u28", "530912", 600, 3);
		assertEquals(UDID, core.getProvUDID("u28"));
		assertEquals(1, core.getProvType("u28"));
		Map ap = core.getProvAP("u28");
		assertEquals("530912", ap.get("ActivePass"));
		// The map holds Retry as an Integer, so it equals the boxed 3.
		assertEquals(3, ap.get("Retry"));
		String ac = core.genProvAC("u28");
		// The device sends the digest d, not the plain pass. Status 0 is the accepted case, and ac
		// decrypts under the plain pass and r to the code genProvAC gave.
		Map<String, String> data = parse(core.genProvData("u28", d, UDID));
		assertEquals("0", data.get("status"));
		assertEquals(t, data.get("tkid"));
		assertEquals(ac, decrypt(data.get("ac"), data.get("r"), "530912"));
		core.setProvActived("u28", 1);
		assertEquals(1, core.getProvActived("u28"));
		// Resetting clears the device id to an empty string and sets retry back to the default 5.
		core.resetProvInfo("u28");
		assertEquals("", core.getProvUDIDByToken(t));
		assertEquals(5, core.getProvAPByToken(t).get("Retry"));

		core.setProvUDIDByToken(t, UDID);
		core.setProvTypeByToken(t, 2);
		core.setProvAPByToken(t, "530912", 600, 3);
		assertEquals(2, core.getProvTypeByToken(t));
		// The same token data, pass and device reproduce the code from before the reset.
		assertEquals(ac, core.genProvACByToken(t));
		assertEquals("0", parse(core.genProvDataByToken(t, d, UDID)).get("status"));
		core.setProvActivedByToken(t, 1);
		assertEquals(1, core.getProvActivedByToken(t));
		// Once the token is active, provisioning is refused with status 7, and ac and r print as
		// the text null.
		assertEquals("status=7\r\ntkid=" + t + "\r\nac=null\r\nr=null", core.genProvDataByToken(t, d, UDID));
		core.resetProvInfoByToken(t);
		// The reset by token shows through the user lookup, since both address the same extension
		// row.
		assertEquals(0, core.getProvActived("u28"));
		assertTrue(core.genProvAP(6).matches("\\d{6}"));
	}

	@Test
	public void genProvDataStatusCodes() throws Exception {
		// An unknown user or token gives status 13; tkid is null for the user and echoes the
		// serial for the token.
		assertEquals("status=13\r\ntkid=null\r\nac=null\r\nr=null", core.genProvData("nobody", "x", UDID));
		assertEquals("status=13\r\ntkid=2999\r\nac=null\r\nr=null", core.genProvDataByToken("2999", "x", UDID));
		String t = "2900000000002", d = core.encodeActivePass("530912");
		token(t);
		core.setProvAPByToken(t, "530912", 600, 3);
		// no device bound yet: any device may provision
		assertEquals("0", parse(core.genProvDataByToken(t, d, UDID)).get("status"));
		core.setProvUDIDByToken(t, UDID);
		// Once a device is bound, a different one gets status 8.
		assertEquals("8", parse(core.genProvDataByToken(t, d, OTHER_UDID)).get("status"));
		// The plain pass in place of its digest gets 12; over the two failed attempts retry fell
		// from 3 to 2.
		assertEquals("12", parse(core.genProvDataByToken(t, "530912", UDID)).get("status"));
		assertEquals(2, core.getTokenExtApRetry(t));
		core.setTokenExtApRetry(t, 0);
		// With retry at 0 the answer is 11 even for the right digest.
		assertEquals("11", parse(core.genProvDataByToken(t, d, UDID)).get("status"));
		expire(t);
		// The expired pass gives 10 where the same call gave 11 before, so expiry is reported
		// ahead of the exhausted retry count.
		assertEquals("10", parse(core.genProvDataByToken(t, d, UDID)).get("status"));
		// no pass stored: no digest can match it
		String n = "2900000000006";
		token(n);
		core.setProvUDIDByToken(n, UDID);
		assertEquals("12", parse(core.genProvDataByToken(n, d, UDID)).get("status"));
	}

	@Test
	public void verifyActivePassRightWrongExpired() throws Exception {
		String t = "2900000000001", d = core.encodeActivePass("530912");
		token(t);
		user("uv", t);
		core.setProvUDIDByToken(t, UDID);
		core.setProvAPByToken(t, "530912", 600, 3);
		// A wrong device and a raw pass both fail, and retry again ends at 2.
		assertFalse(core.verifyActivePass(null, t, OTHER_UDID, d));
		assertFalse(core.verifyActivePass(null, t, UDID, "530912"));
		assertEquals(2, core.getTokenExtApRetry(t));
		// Given only the user, the token is found through the binding.
		assertTrue(core.verifyActivePass("uv", null, UDID, d));
		// When a token is given, an unknown user name does not make the check fail.
		assertTrue(core.verifyActivePass("nobody", t, UDID, d));
		expire(t);
		assertFalse(core.verifyActivePass(null, t, UDID, d));
	}

	@Test
	public void m2NoExtensionRowGivesEmptyListNotNull() throws Exception {
		String t = "2900000000003";
		// Unlike the helper's addTokenBatch, addToken leaves this token with no extension row.
		TokenInfo info = new TokenInfo(t);
		info.setPhysicaltype(1);
		core.addToken(info);
		user("um2", t);
		assertTrue(core.getTokenExtInfo(t).isEmpty());
		assertFalse(core.verifyActivePass(null, t, UDID, "x"));
		assertNull(core.genProvACByToken(t));
		// Without an extension row the token lookup answers 6, and the user lookup answers 3 with
		// no tkid.
		assertEquals("status=6\r\ntkid=" + t + "\r\nac=null\r\nr=null", core.genProvDataByToken(t, "x", UDID));
		assertEquals("status=3\r\ntkid=null\r\nac=null\r\nr=null", core.genProvData("um2", "x", UDID));
	}

	@Test
	public void inputRulesAndErrors() throws Exception {
		String t = "2900000000004", hw = "2900000000005";
		token(t);
		core.addToken(new TokenInfo(hw));
		core.addUser(new UserInfo("unone", 0, ""));
		assertCode(-2147475452, () -> core.setTokenExtUDID("", UDID));
		assertCode(-2147475455, () -> core.getProvUDID(""));
		// Too short a device id or pass, a retry of 1 or 6 and a lifetime of 0 all share one code;
		// retry 3 and 4 are accepted elsewhere in this class.
		assertCode(-2147479550, () -> core.setTokenExtUDID(t, UDID.substring(1)));
		assertCode(-2147479550, () -> core.setTokenExtActivePass(t, "123"));
		assertCode(-2147479550, () -> core.setProvAPByToken(t, "530912", 600, 1));
		assertCode(-2147479550, () -> core.setTokenExtApRetry(t, 6));
		assertCode(-2147479550, () -> core.setTokenExtApDeathTime(t, 0));
		assertCode(-2147479550, () -> core.setTokenExtProvType(t, 3));
		assertCode(-2147475442, () -> core.getTokenExtUDID("2999"));
		// hw was added without physicaltype 1 and gets a different code from the unknown serial
		// 2999.
		assertCode(-2147475421, () -> core.getTokenExtUDID(hw));
		// unone has no token, and the lookup reports the same code as an unknown token.
		assertCode(-2147475442, () -> core.setProvUDID("unone", UDID));
		assertCode(-2147471307, () -> core.resetProvInfo("unone"));
		assertNull(core.getToeknExtBytoken("2999"));
		// Out-of-range pass lengths give null instead of throwing.
		assertNull(core.genActivePass(t, 17));
		assertNull(core.genActivePass(3));
	}

	@Test
	public void activationCodeVectors() throws Exception {
		Codes c = new Codes();
		// With token and device the plain code has 25 digits; without them it has 24.
		assertEquals("5112345678900100001000095", c.plain(VT, "01", "1234567890", 1270944005L, "100", UDID));
		// The code starts with type 01 and the ten-digit factor. From index 12 come the days since
		// the base: 1270944005 minus 1262304000 is 8640005 s, i.e. 100 days and 5 s, written 0100.
		// Authnum 100 follows as 00100.
		assertEquals("011234567890010000100009", c.plain(null, "01", "1234567890", 1270944005L, "100", null));
		// A seven-digit authnum comes out as 12346 in those five places.
		assertEquals("12346", c.plain(null, "01", "1234567890", 1270944005L, "1234567", null).substring(16, 21));
		// 20000 days do not fit in four digits and are capped at 9999.
		assertEquals("9999", c.plain(null, "01", "1234567890", 1262304000L + 86400L * 20000, "100", null).substring(12, 16));
		// A date before the base, a nine-digit factor or a one-digit type gives null.
		assertNull(c.plain(null, "01", "1234567890", 1262304000L - 86400L * 5, "100", null));
		assertNull(c.plain(null, "01", "123456789", 1270944005L, "100", null));
		assertNull(c.plain(null, "1", "1234567890", 1270944005L, "100", null));
		// The public method, with the same pass, does not return the plain layout shown above.
		assertEquals("5501516101700280039004009", core.genActiveCode(VT, "123456", UDID));
	}

	/** Reaches the protected plain-code builder; the pass is "123456" as in the spec vectors. */
	private static class Codes extends ActiveInfoServImpl {
		String plain(String token, String extType, String factor, long validdate, String authnum, String udid) {
			return genActiveCode(token, extType, factor, validdate, authnum, "123456", udid);
		}
	}

	/**
	 * Every token made here carries VT's extension fields, so its codes follow the same vectors.
	 */
	private static void token(String sn) throws Exception {
		TokenInfo info = new TokenInfo(sn);
		info.setPhysicaltype(1);
		info.setPubkeyfactor("1234567890");
		info.setExttype("01");
		info.setValiddate("1270944005");
		info.setAuthnum("100");
		core.addTokenBatch(Collections.singletonList(info));
	}

	private static void user(String user, String token) throws Exception {
		core.addUser(new UserInfo(user, 0, ""));
		core.bind(user, token, 0);
	}

	private static TokenExt ext(String token, int actived) {
		TokenExt e = new TokenExt();
		e.setToken(token);
		e.setPubkeyfactor("1234567890");
		e.setActived(actived);
		e.setProvtype(0);
		e.setExttype("01");
		return e;
	}

	private static void expire(String token) throws Exception {
		TokenExtInfo info = new TokenExtInfo();
		info.setToken(token);
		// One second in the past, so the pass is expired at once; the cast truncates epoch seconds
		// to int.
		info.setApDeath((int) now() - 1);
		core.setTokenExtInfo(info);
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static Map<String, String> parse(String data) {
		Map<String, String> map = new HashMap<String, String>();
		for (String line : data.split("\r\n")) {
			// The limit of 2 splits only at the first =, so Base64 values with = padding stay
			// whole.
			String[] kv = line.split("=", 2);
			map.put(kv[0], kv[1]);
		}
		return map;
	}

	/** Decrypts a cipher AC with plain JCE: PBKDF2-HMAC-SHA1 (salt r, 10 rounds, 24 bytes), AES-ECB. */
	private static String decrypt(String ac, String r, String ap) throws Exception {
		// 192 bits give a 24-byte key, so the cipher runs as AES-192; r is used as ASCII salt
		// bytes.
		byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
				.generateSecret(new PBEKeySpec(ap.toCharArray(), r.getBytes("US-ASCII"), 10, 192)).getEncoded();
		Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
		aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
		return new String(aes.doFinal(Base64.getDecoder().decode(ac)), "US-ASCII");
	}
}
