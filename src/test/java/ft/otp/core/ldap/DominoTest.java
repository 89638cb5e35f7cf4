/*
 * Tests storing a user source of type 3 and importing its users from a names file. The file has
 * one entry per line with ShortName and FullName fields. Before each test the settings table is
 * saved, and afterwards its values are put back and the stored source is passed to
 * ConnectionHolder again. This keeps one test's source from reaching later tests. The tests cover
 * a round trip of every setting, a first import followed by an import with nothing new, kept
 * letter case, a missing file and a blank server.
 */
package ft.otp.core.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ft.otp.core.CoreTestBase;
import ft.otp.core.dao.ConnectionHolder;
import ft.otp.core.entity.UserFromInfo;
import ft.otp.core.exception.OTPCoreException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import lotus.domino.NotesException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Job 24: Domino directory users, through the lotus.domino stand-in on a names database file. */
public class DominoTest extends CoreTestBase {
	/**
	 * Gives each test a fresh directory for its names file, removed after the test.
	 */
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Before
	public void saveSettings() throws Exception {
		// IF NOT EXISTS keeps the first snapshot taken, so values changed by a test never become
		// the saved ones.
		sql("CREATE TABLE IF NOT EXISTS saved_conf AS SELECT * FROM ftotp_configinfo");
	}

	@After
	public void restoreSettings() throws Exception {
		// Only confvalue is restored, matched by confname, and ConnectionHolder then gets the
		// restored source.
		sql("UPDATE ftotp_configinfo c SET confvalue = s.confvalue FROM saved_conf s WHERE c.confname = s.confname");
		ConnectionHolder.setUserFromInfo(core.getUserSource());
	}

	/**
	 * The file path goes in as the base DN, and ShortName is the attribute that names a user.
	 */
	private UserFromInfo source(String dbfile) {
		UserFromInfo info = new UserFromInfo();
		info.setUserFromType(3);
		info.setDomain("localhost");
		info.setPort(63148);
		info.setUser("admin");
		info.setPass("pw");
		info.setBaseDN(dbfile);
		info.setFilter("People");
		info.setActAttr("ShortName");
		return info;
	}

	/**
	 * Two of the three lines carry a ShortName, so an import should add two users.
	 */
	private String namesFile() throws Exception {
		File f = dir.newFile("names.nsf");
		// the group has no ShortName: a blank name that must not end the import
		Files.write(f.toPath(), Arrays.asList("ShortName=alice;FullName=Alice Adams", "FullName=Group X",
				"ShortName=Bob;FullName=Bob B"), StandardCharsets.UTF_8);
		return f.getAbsolutePath();
	}

	@Test
	public void dominoSourceTestAndImport() throws Exception {
		String file = namesFile();
		core.setUserSource(source(file));
		UserFromInfo read = core.getUserSource();
		assertEquals(3, read.getUserFromType());
		assertEquals("localhost", read.getDomain());
		assertEquals(63148, read.getPort());
		assertEquals("admin", read.getUser());
		assertEquals("pw", read.getPass());
		assertEquals(file, read.getBaseDN());
		assertEquals("People", read.getFilter());
		assertEquals("ShortName", read.getActAttr());

		assertTrue(core.testDominoConn(read));
		// A second import of the same file adds nothing, so it returns 0.
		assertEquals(2, core.updateDominoUsers(read));
		assertEquals(0, core.updateDominoUsers(read));
		// the case is kept
		assertEquals("Bob", core.getLdapUserInfo("Bob").get(0).getUserName());
		assertEquals("alice", core.getLdapUserInfo("alice").get(0).getUserName());
	}

	@Test
	public void missingFileAndBlankServer() throws Exception {
		// A missing file gives false and imports 0 users; neither call throws.
		UserFromInfo missing = source(new File(dir.getRoot(), "none.nsf").getAbsolutePath());
		assertFalse(core.testDominoConn(missing));
		assertEquals(0, core.updateDominoUsers(missing));

		UserFromInfo blank = source(namesFile());
		blank.setDomain("");
		// A blank server makes the connection test throw OTPCoreException with error code 0,
		// wrapping a NotesException. The import with the same source still just returns 0.
		try {
			core.testDominoConn(blank);
			fail("a blank server was taken");
		} catch (OTPCoreException e) {
			assertEquals(0, e.getErrorCode());
			assertTrue(e.getCause() instanceof NotesException);
		}
		assertEquals(0, core.updateDominoUsers(blank));
	}
}
