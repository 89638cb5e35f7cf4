package ft.otp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import ft.otp.core.api.OTPCore;
import ft.otp.core.api.OTPCoreFactory;
import ft.otp.core.dao.ConnectionHolder;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.extworker.ThreadPoolServiceFactory;
import ft.otp.core.service.IConfigurationServ;
import ft.otp.core.service.ServiceFactory;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Sets the core up the way OTPCore.initialize does up to the licence check (configuration, pool,
 * user source, thread pool) on a clean database built from the shipped schema, and tears it down.
 */
public abstract class CoreTestBase {
	protected static final String SERVER = "jdbc:postgresql://127.0.0.1:5432/";
	/**
	 * The name can be set with -Dotpcore.test.db. It is joined unquoted into DROP and CREATE, so
	 * it must be a plain identifier.
	 */
	protected static final String DB = System.getProperty("otpcore.test.db", "otpcore_test");
	protected static OTPCore core;

	@BeforeClass
	public static void startCore() throws Exception {
		// The database is rebuilt before the core starts, so the pool opens on the fresh schema.
		resetDatabase();
		core = OTPCoreFactory.getOTPCore();
		IConfigurationServ serv = ServiceFactory.getConfigurationService();
		serv.init("otpcore.xml");
		// The URL is replaced after init has loaded the file and before ConnectionHolder.init gets
		// the configuration. Otherwise the pool opens on the database named in otpcore.xml.
		serv.getConfiguration().setProperty("otpcore.db.url", SERVER + DB);
		ConnectionHolder.init(serv.getConfiguration());
		ConnectionHolder.setUserFromInfo(core.getUserSource());
		ThreadPoolServiceFactory.getInstance();
	}

	@AfterClass
	public static void stopCore() {
		core.terminal();
	}

	/** Drops and creates the test database, then runs the shipped schema script into it. */
	protected static void resetDatabase() throws Exception {
		try (Connection c = DriverManager.getConnection(SERVER + "postgres", "postgres", "");
				Statement st = c.createStatement()) {
			// WITH (FORCE) ends other sessions on the database, such as a pool left by an earlier
			// class, so the drop does not fail.
			st.execute("DROP DATABASE IF EXISTS " + DB + " WITH (FORCE)");
			st.execute("CREATE DATABASE " + DB);
		}
		sql(schemaScript());
	}

	protected static String schemaScript() {
		InputStream in = CoreTestBase.class.getResourceAsStream("/otpcore-schema.sql");
		try (Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// script as one token. An empty script throws NoSuchElementException.
			return s.useDelimiter("\\A").next();
		}
	}

	/** Runs plain SQL on the test database outside the pool. */
	protected static void sql(String text) throws Exception {
		// Each call opens its own autocommit connection as postgres, so changes are visible at
		// once and do not go through the core's pool.
		try (Connection c = DriverManager.getConnection(SERVER + DB, "postgres", "");
				Statement st = c.createStatement()) {
			st.execute(text);
		}
	}

	/** The first column of the first row of a query, or null without rows. */
	protected static String value(String query) throws Exception {
		try (Connection c = DriverManager.getConnection(SERVER + DB, "postgres", "");
				Statement st = c.createStatement(); ResultSet rs = st.executeQuery(query)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** Asserts that the call fails with the given OTPCoreException code. */
	protected static void assertCode(int code, Call call) {
		try {
			call.run();
			// fail throws an AssertionError, which is not an Exception, so it passes through both
			// catches.
			fail("expected OTPCoreException " + code);
		} catch (OTPCoreException e) {
			assertEquals(code, e.getErrorCode());
		} catch (Exception e) {
			// Any other exception also fails the test, with the cause attached.
			throw new AssertionError(e);
		}
	}

	protected interface Call {
		void run() throws Exception;
	}
}
