/*
 * Tests the core's configuration handling against the live PostgreSQL server named by the
 * inherited SERVER and DB. It covers writing the config back to an XML properties file and
 * reloading it, and probing connection settings. It also runs SQL scripts into a scratch database
 * and reads and updates ftotp_configinfo rows and table metadata. State these tests change is
 * undone in finally blocks or after the check: the configuration service goes back to the
 * classpath file and the test database URL, the scratch database is dropped, and parameter rows
 * return to 600, 5 and empty.
 */
package ft.otp.core.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ft.otp.core.CoreTestBase;
import ft.otp.core.cfg.Config;
import ft.otp.core.dao.ConnectionHolder;
import ft.otp.core.entity.ConfigInfo;
import ft.otp.core.service.IConfigurationServ;
import ft.otp.core.service.ServiceFactory;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Jobs 3 and 4: the config file and database settings, system parameters and table metadata. */
public class SettingsTest extends CoreTestBase {
	/**
	 * JUnit gives each test a fresh temporary folder and deletes it afterwards, so names such as
	 * otpcore.xml or bad.sql never clash between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void configWrittenBackAndReloaded() throws Exception {
		// These are the values loaded from the classpath otpcore.xml, the same file the finally
		// block below restores the service to.
		Config cfg = core.getConfig();
		assertEquals("ftotp_", cfg.getTablePrefix());
		assertEquals(SERVER + DB, cfg.getProxoolConf().getDriverUrl());
		assertEquals(1, cfg.getCacheCount());

		// setConfig writes back to the file the service was initialised from, so the service is
		// pointed at a temporary copy of the classpath file.
		File copy = tmp.newFile("otpcore.xml");
		try (InputStream in = getClass().getResourceAsStream("/otpcore.xml")) {
			Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		IConfigurationServ serv = ServiceFactory.getConfigurationService();
		try {
			serv.init(copy.getPath());
			cfg.setCacheCount(5);
			core.setConfig(cfg);
			Properties written = new Properties();
			// The copy is read back with Properties.loadFromXML, independently of the core, to
			// check the keys it now holds.
			try (InputStream in = Files.newInputStream(copy.toPath())) {
				written.loadFromXML(in);
			}
			assertEquals(SERVER + DB, written.getProperty("otpcore.db.url"));
			assertEquals("5", written.getProperty("otpcore.log.cachecount"));
			// a blank path reloads the file loaded last; the new pool reaches the written database
			core.reloadConfig(null);
			assertEquals(5, core.getConfig().getCacheCount());
			// Reading userfromtype works only if the rebuilt pool reaches the test database, where
			// its seeded value is 0.
			assertEquals("0", core.getConfigInfoAll().get("userfromtype"));
			assertCode(-2147471242, () -> core.reloadConfig(new File(tmp.getRoot(), "missing.xml").getPath()));
		} finally {
			// This restores the classpath file, forces the URL to the test database and rebuilds
			// the shared pool. Later tests and the assertions below then run on the usual setup
			// even if an assertion above failed.
			serv.init("otpcore.xml");
			serv.getConfiguration().setProperty("otpcore.db.url", SERVER + DB);
			ConnectionHolder.init(serv.getConfiguration());
		}
		// read from the classpath, there is no file to write back
		assertCode(-2147471345, () -> core.setConfig(cfg));
		// A null config gets the same code that other invalid arguments get throughout these
		// tests.
		assertCode(-2147479550, () -> core.setConfig(null));
	}

	@Test
	public void connectTestOnGoodAndWrongSettings() throws Exception {
		// connectTest answers false for settings that cannot connect, and throws only for an
		// unusable driver class or a null config.
		Config cfg = core.getConfig();
		assertTrue(core.connectTest(cfg, false));
		// With true as second argument the check also needs the schema's tables; on the empty
		// scratch database below it fails.
		assertTrue(core.connectTest(cfg, true));
		cfg.getProxoolConf().setDriverUrl("jdbc:postgresql://127.0.0.1:5999/" + DB);
		assertFalse(core.connectTest(cfg, false));
		// trust authentication on 127.0.0.1 takes any password, so a user that does not exist stands in
		cfg.getProxoolConf().setDriverUrl(SERVER + DB);
		cfg.getProxoolConf().setUser("no_such_user");
		cfg.getProxoolConf().setPassword("wrong");
		assertFalse(core.connectTest(cfg, false));
		cfg.getProxoolConf().setDriverClass("no.such.Driver");
		assertCode(-2147471342, () -> core.connectTest(cfg, false));
		assertCode(-2147479550, () -> core.connectTest(null, false));
	}

	@Test
	public void importDBTableRunsShippedSchema() throws Exception {
		// The scratch database is dropped first, so a leftover from an aborted run cannot make
		// CREATE DATABASE fail.
		String fresh = DB + "_import";
		// admin works through the postgres database because the scratch database cannot be dropped
		// over a connection to itself; WITH (FORCE) ends any sessions still open on it.
		admin("DROP DATABASE IF EXISTS " + fresh + " WITH (FORCE)");
		admin("CREATE DATABASE " + fresh);
		try {
			Config cfg = core.getConfig();
			cfg.getProxoolConf().setDriverUrl(SERVER + fresh);
			assertFalse(core.connectTest(cfg, true));
			// a failing script applies nothing
			File bad = tmp.newFile("bad.sql");
			// The second statement names a missing column, so the script fails after its CREATE
			// TABLE has run.
			Files.write(bad.toPath(), "CREATE TABLE ftotp_x (a INT); SELECT nope FROM ftotp_x;".getBytes("UTF-8"));
			assertFalse(core.importDBTable(cfg, bad.getPath()));
			// to_regclass gives NULL for a missing table, and valueIn passes that on as null, so
			// the CREATE TABLE was undone with the failed script.
			assertNull(valueIn(fresh, "SELECT to_regclass('ftotp_x')"));

			String schema = new File(getClass().getResource("/otpcore-schema.sql").toURI()).getPath();
			assertTrue(core.importDBTable(cfg, schema));
			assertTrue(core.connectTest(cfg, true));
			// The schema script seeds 25 parameter rows, the count
			// systemParametersAndTableMetadata also expects.
			assertEquals("25", valueIn(fresh, "SELECT count(*) FROM ftotp_configinfo"));
			assertCode(-2147479550, () -> core.importDBTable(cfg, null));
		} finally {
			admin("DROP DATABASE IF EXISTS " + fresh + " WITH (FORCE)");
		}
	}

	@Test
	public void systemParametersAndTableMetadata() throws Exception {
		try {
			core.setConfigInfo(param("apperiod", "900"));
			core.setConfigInfoBatch(Arrays.asList(param("apdefretry", "7"), param("provsiteurl", "https://prov.example/")));
			// only UPDATEs: an unknown name adds no row
			core.setConfigInfo(param("no_such_name", "1"));
			Map<String, Object> all = core.getConfigInfoAll();
			// 25 is the seeded row count, so the unknown name added nothing; ldapfilter was not
			// written and keeps its seeded value.
			assertEquals(25, all.size());
			assertEquals("900|7|https://prov.example/|(&(objectClass=person))", all.get("apperiod") + "|"
					+ all.get("apdefretry") + "|" + all.get("provsiteurl") + "|" + all.get("ldapfilter"));
		} finally {
			// CASE sets apperiod to 600 and apdefretry to 5, and ELSE empties provsiteurl. This
			// runs in finally because ProvTest relies on 600 and 5.
			sql("UPDATE ftotp_configinfo SET descp = '', confvalue = CASE confname WHEN 'apperiod' THEN '600'"
					+ " WHEN 'apdefretry' THEN '5' ELSE '' END WHERE confname IN ('apperiod', 'apdefretry', 'provsiteurl')");
		}

		List<String> tables = core.getTableNameAll();
		assertEquals(19, tables.size());
		assertTrue(tables.containsAll(Arrays.asList("ftotp_configinfo", "ftotp_loginfo", "ftotp_hostinfo", "ftotp_group")));
		// The assertion needs this exact column order, not just these names.
		assertEquals(Arrays.asList("hostipaddr", "port", "syncport", "priority", "descp", "licid", "chksum"),
				core.getFieldNameAllByTable("ftotp_hostinfo"));
		// A blank table name yields an empty list rather than an error.
		assertTrue(core.getFieldNameAllByTable(" ").isEmpty());
	}

	/** A batch leaves a thread-bound connection (as auth and sync hold it) committing again. */
	@Test
	public void writeAfterBatchOnHeldConnectionStays() throws Exception {
		// Binding a connection to this thread makes both writes run on it; closing it in finally
		// releases it even if a write throws.
		ConnectionHolder.getConnection();
		try {
			core.setConfigInfoBatch(Arrays.asList(param("apperiod", "900")));
			core.setConfigInfo(param("apdefretry", "7"));
		} finally {
			ConnectionHolder.closeThreadConnection();
		}
		// The read uses a separate connection after the held one is closed, so only committed
		// values show. DESC puts apperiod before apdefretry because 'p' sorts after 'd' at the
		// third letter, giving 900|7.
		assertEquals("900|7", value("SELECT string_agg(confvalue, '|' ORDER BY confname DESC) FROM ftotp_configinfo"
				+ " WHERE confname IN ('apperiod', 'apdefretry')"));
		// This puts back apperiod 600 and apdefretry 5, the values the other tests expect.
		sql("UPDATE ftotp_configinfo SET confvalue = CASE confname WHEN 'apperiod' THEN '600' ELSE '5' END"
				+ " WHERE confname IN ('apperiod', 'apdefretry')");
	}

	/**
	 * Only name and value are set; the remaining ConfigInfo fields are left unset.
	 */
	private static ConfigInfo param(String name, String value) {
		ConfigInfo ci = new ConfigInfo();
		ci.setConfname(name);
		ci.setConfvalue(value);
		return ci;
	}

	/**
	 * Each call runs one statement as postgres with an empty password on the postgres database,
	 * outside the core's pool and in JDBC's default autocommit mode.
	 */
	private static void admin(String text) throws Exception {
		try (Connection c = DriverManager.getConnection(SERVER + "postgres", "postgres", "");
				Statement st = c.createStatement()) {
			st.execute(text);
		}
	}

	/**
	 * Returns the first column of the first row as text, or null when there is no row or the value
	 * is SQL NULL.
	 */
	private static String valueIn(String db, String query) throws Exception {
		try (Connection c = DriverManager.getConnection(SERVER + db, "postgres", "");
				Statement st = c.createStatement(); ResultSet rs = st.executeQuery(query)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}
}
