/*
 * Tests token import from .tnk files each test builds itself: a clear header line and CR LF, then
 * records encrypted with DES-CBC under a key and IV taken from the MD5 of the licence owner.
 * Before each test the token and licence rows are cleared and a licence with that owner is
 * registered. Results are read back from ftotp_tokeninfo as one PostgreSQL row text, where an
 * empty field is NULL and "" is an empty string.
 */
package ft.otp.core.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ft.otp.core.CoreTestBase;
import ft.otp.core.entity.LicenseInfo;
import ft.otp.core.service.impl.TokenFileServImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 5: .tnk files built here from the spec's layout, DES-CBC keyed by MD5 of the licence owner. */
public class TokenImportTest extends CoreTestBase {
	private static final String OWNER = "ACME Test Co";
	private static final String SEED = "3132333435363738393031323334353637383930";
	private static final String SUITE = "OCRA-1:HOTP-SHA1-6:QN08";
	/**
	 * REC1 has 13 colon-separated fields; REC2 leaves its three suite fields empty and adds two
	 * more, which end up in ftotp_tokenext.
	 */
	private static final String REC1 = "2:T32-0001:" + SEED + ":0:1262304000:60:6:0:1:0::0:0";
	private static final String REC2 = "1:T32-0002:" + SEED + ":0:1262304000:30:8:0:1::::1:FACTOR01:EXT1";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void licenceRecord() throws Exception {
		sql("DELETE FROM ftotp_tokenext; DELETE FROM ftotp_tokeninfo; DELETE FROM ftotp_licinfo");
		LicenseInfo lic = new LicenseInfo();
		lic.setLicId("LIC-1");
		lic.setLicInfo("licence text");
		lic.setOwner(OWNER);
		core.addLicense(lic);
	}

	/** The header, CR LF, then the lines (each ending in CR LF) encrypted with PKCS#5 padding. */
	private String tnk(String header, String... lines) throws Exception {
		StringBuilder plain = new StringBuilder();
		for (String line : lines) {
			plain.append(line).append("\r\n");
		}
		// The 16-byte digest is split: bytes 0-7 form the DES key and bytes 8-15 the CBC IV, so
		// one owner always gives the same key and IV.
		byte[] d = MessageDigest.getInstance("MD5").digest(OWNER.getBytes("US-ASCII"));
		Cipher c = Cipher.getInstance("DES/CBC/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(d, 8), "DES"),
				new IvParameterSpec(Arrays.copyOfRange(d, 8, 16)));
		// Only the body is encrypted; write puts the header in front in clear.
		return write(header, c.doFinal(plain.toString().getBytes("US-ASCII")));
	}

	private String write(String header, byte[] body) throws Exception {
		File f = tmp.newFile();
		try (OutputStream out = new FileOutputStream(f)) {
			out.write((header + "\r\n").getBytes("US-ASCII"));
			out.write(body);
		}
		return f.getPath();
	}

	private static String token(String serial) throws Exception {
		// Comparing pubkey in SQL shows t or f instead of the seed, and the ::text cast turns the
		// whole row into one string.
		return value("SELECT ROW(tokentype, pubkey = '" + SEED + "', authnum, ocraauthnum, begintime, intervaltime,"
				+ " otplen, validdate, algid, signsuite, cvssuite, crsuite, physicaltype, syncwnd, enabled, locked,"
				+ " lost, logout, loginerrcnt, loginlocktime, driftcount)::text FROM ftotp_tokeninfo WHERE token = '"
				+ serial + "'");
	}

	@Test
	public void importVersion32() throws Exception {
		// The header gives format, version and record count; the first body line declares one
		// suite under index 0.
		assertTrue(core.importToken(tnk("otptoken:3.2:2", "1:0:[" + SUITE + "]", REC1, REC2)));
		// REC1's suite fields 0, empty and 0 resolve through the header list to SUITE, "" and
		// SUITE.
		assertEquals("(2,t,0,0,1262304000,60,6,0,1," + SUITE + ",\"\"," + SUITE + ",0,20,0,0,0,0,0,0,0)",
				token("T32-0001"));
		assertEquals("(1,t,0,0,1262304000,30,8,0,1,\"\",\"\",\"\",1,20,0,0,0,0,0,0,0)", token("T32-0002"));
		assertEquals("T32-0002|FACTOR01|EXT1", value("SELECT token || '|' || pubkeyfactor || '|' || exttype FROM ftotp_tokenext"));
	}

	/** One service instance imports one file after another. */
	@Test
	public void oneServiceImportsTwoFiles() throws Exception {
		// One instance imports twice, so state left by the first import must not spoil the second;
		// both tokens are stored.
		TokenFileServImpl serv = new TokenFileServImpl();
		assertTrue(serv.importToken(tnk("otptoken:3.2:1", "1:0:[" + SUITE + "]", REC1)));
		assertTrue(serv.importToken(tnk("otptoken:3.2:1", "1:0:[" + SUITE + "]", REC2)));
		assertEquals("2", value("SELECT count(*) FROM ftotp_tokeninfo"));
	}

	@Test
	public void importVersions20And30() throws Exception {
		// the spec's smallest file: no suites, no records
		assertTrue(core.importToken(write("otptoken:2.0:0", new byte[] { 0x0A, 0x6B, 0x40, 0x63, (byte) 0xC0, (byte) 0x97, 0x2B, 0x74 })));
		assertEquals("0", value("SELECT count(*) FROM ftotp_tokeninfo"));

		assertTrue(core.importToken(tnk("otptoken:2.0:1", "0", "0:T20-0001:" + SEED + ":5:1262304000:60")));
		// A 2.0 record has six fields; ocraauthnum and the three suite fields stay NULL, shown as
		// empty fields.
		assertEquals("(0,t,5,,1262304000,60,6,0,0,,,,0,400,0,0,0,0,0,0,0)", token("T20-0001"));

		assertTrue(core.importToken(tnk("otptoken:3.0:2", "2:0:[" + SUITE + "]:1:[OCRA-1:HOTP-SHA1-8:QA08]",
				"3:T30-0001:" + SEED + ":7:1262304000:60:8:20301231:1:1:0:1",
				"1:T30-0002:" + SEED + ":0:1262304000:30:6:0:0")));
		// T30-0001's suite fields 1, 0 and 1 pick from the two-suite header: index 1 is the
		// HOTP-SHA1-8 suite and index 0 is SUITE. Its authnum 7 is also copied into ocraauthnum.
		assertEquals("(3,t,7,7,1262304000,60,8,20301231,1,OCRA-1:HOTP-SHA1-8:QA08," + SUITE
				+ ",OCRA-1:HOTP-SHA1-8:QA08,0,400,0,0,0,0,0,0,0)", token("T30-0001"));
		assertEquals("(1,t,0,0,1262304000,30,6,0,0,\"\",\"\",\"\",0,20,0,0,0,0,0,0,0)", token("T30-0002"));
	}

	@Test
	public void badFilesWriteNothing() throws Exception {
		// a record of another field count is skipped, so the header count no longer matches
		assertFalse(core.importToken(tnk("otptoken:3.2:2", "1:0:[" + SUITE + "]", REC1, "1:T32-0003:" + SEED + ":0")));
		// the whole batch is rolled back on a duplicate serial
		sql("INSERT INTO ftotp_tokeninfo (token) VALUES ('T32-0002')");
		// REC1 precedes the duplicate REC2, yet the final count shows REC1 was not kept either.
		assertCode(-2147471319, () -> core.importToken(tnk("otptoken:3.2:2", "1:0:[" + SUITE + "]", REC1, REC2)));
		// A header that does not start with otptoken is rejected with false.
		assertFalse(core.importToken(tnk("tokenotp:3.2:1", "1:0:[" + SUITE + "]", REC1)));
		assertFalse(core.importToken(new File(tmp.getRoot(), "missing.tnk").getPath()));
		// A missing file and a null path both give false, not an error code.
		assertFalse(core.importToken(null));
		// Only the row inserted by hand remains and no extension row exists, so none of the failed
		// imports wrote anything.
		assertEquals("1|0", value("SELECT count(*) || '|' || (SELECT count(*) FROM ftotp_tokenext) FROM ftotp_tokeninfo"));
	}
}
