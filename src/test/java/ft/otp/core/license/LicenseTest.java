/*
 * Tests that every licence is refused, in whatever form it comes: none stored, a stored record,
 * text, or a file path. It also tests that the licence record itself can still be added, read and
 * deleted. The licence table is emptied after each test.
 */
package ft.otp.core.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import ft.otp.core.CoreTestBase;
import ft.otp.core.entity.LicenseInfo;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 2: every licence is refused, whatever its form; the licence record is kept. */
public class LicenseTest extends CoreTestBase {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Empties the licence table so that a record left by one test cannot make the next test's add
	 * fail.
	 */
	@After
	public void clear() throws Exception {
		sql("DELETE FROM ftotp_licinfo");
	}

	private static LicenseInfo record() {
		LicenseInfo lic = new LicenseInfo();
		lic.setLicId("LIC-1");
		lic.setLicInfo("licence text");
		lic.setIssuer("Issuer");
		lic.setOwner("ACME Test Co");
		// The setter is spelled setLicTyep; the value 2 reads back through getLicType.
		lic.setLicTyep(2);
		return lic;
	}

	@Test
	public void licenceRefusedAndRecordKept() throws Exception {
		// The refusal code is the same with no licence stored and with one stored.
		assertCode(-2147479549, () -> core.getLicense());
		assertCode(-2147479549, () -> core.checkLicense());

		core.addLicense(record());
		LicenseInfo got = core.queryLicense();
		assertEquals("LIC-1|licence text|2|Issuer|ACME Test Co", got.getLicId() + "|" + got.getLicInfo() + "|"
				+ got.getLicType() + "|" + got.getIssuer() + "|" + got.getOwner());
		// a stored licence is refused too, and a new one replaces nothing
		assertCode(-2147479549, () -> core.getLicense());
		assertCode(-2147479549, () -> core.checkLicense());
		// updateLicense is refused as well, and the table still holds one row with the old text.
		assertCode(-2147479549, () -> core.updateLicense("another licence"));
		assertEquals("1", value("SELECT count(*) FROM ftotp_licinfo"));
		assertEquals("licence text", core.queryLicense().getLicInfo());

		core.delLicense();
		// After deletion, queryLicense returns an object whose id is null, not null itself.
		assertNull(core.queryLicense().getLicId());
	}

	@Test
	public void licenceArgumentsAndStoreErrors() throws Exception {
		// A null, blank or empty argument throws a different code from the refusal.
		assertCode(-2147479550, () -> core.getLicense(null));
		assertCode(-2147479550, () -> core.getLicense("  "));
		assertCode(-2147479550, () -> core.updateLicense(""));
		// A licence given as text and one given as a file path are both refused.
		assertCode(-2147479549, () -> core.getLicense("licence text"));
		File f = tmp.newFile("otp.lic");
		Files.write(f.toPath(), "licence text".getBytes("UTF-8"));
		assertCode(-2147479549, () -> core.getLicense(f.getPath()));

		core.addLicense(record());
		// Adding a second record while one is stored throws this code.
		assertCode(-2147470826, () -> core.addLicense(record()));
	}
}
