/*
 * Holds the core's settings as string properties and converts them both ways. toConfig builds a
 * Config and its ProxoolConf, filling a default for each absent key. putConfig writes a Config
 * back under the same otpcore.* keys. ConnectionHolder.init reads its pool settings through
 * toConfig, so the defaults here decide how the pool is built.
 */
package ft.otp.core.cfg;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.exception.OTPCoreException;

import java.io.File;
import java.util.Properties;

/**
 * The core's settings, read from a Java properties XML file (keys otpcore.*).
 */
public class Configuration extends Properties {
	private static final long serialVersionUID = 1L;

	/**
	 * The file the settings were read from; null when they came from the classpath.
	 */
	private File file;

	public Configuration(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}

	/**
	 * A new Config with its ProxoolConf, filled from the keys; an absent key gives its default.
	 */
	public Config toConfig() throws OTPCoreException {
		Config con = new Config();
		ProxoolConf pc = new ProxoolConf();
		try {
			// Table prefix, log4j path, driver and URL have no default, so an absent key leaves
			// them null.
			con.setTablePrefix(getProperty("otpcore.table.prefix"));
			con.setLog4jPath(getProperty("otpcore.log4j.properties"));
			con.setPoolType(getProperty("otpcore.pool.type", "proxool"));
			con.setPoolAlias(getProperty("otpcore.pool.alias", "otpdb"));
			// Boolean.parseBoolean gives false for any text except true in any case, so a value
			// such as yes turns autocommit off without an error.
			con.setAutoCommit(Boolean.parseBoolean(getProperty("otpcore.db.autocommit", "true")));
			// The default -1 leaves the driver's isolation as it is, because
			// ConnectionHolder.getConnection applies only values above 0.
			con.setIsolation(Integer.parseInt(getProperty("otpcore.db.isolation", "-1")));
			con.setEnableLog(Boolean.parseBoolean(getProperty("otpcore.log.enable", "true")));
			con.setCacheCount(Integer.parseInt(getProperty("otpcore.log.cachecount", "0")));
			pc.setAlias(con.getPoolAlias());
			pc.setDriverClass(getProperty("otpcore.db.driver"));
			pc.setDriverUrl(getProperty("otpcore.db.url"));
			// User and password default to empty because ConnectionHolder.init hands them to
			// Properties.setProperty, which rejects null.
			pc.setUser(getProperty("otpcore.db.user", ""));
			pc.setPassword(getProperty("otpcore.db.password", ""));
			// A non-numeric count such as ten throws NumberFormatException, which the catch below
			// turns into INVALID_CONFIGFILE.
			pc.setMaximumConnectionCount(Integer.parseInt(getProperty("otpcore.pool.maxconn", "10")));
			pc.setMinimumConnectionCount(Integer.parseInt(getProperty("otpcore.pool.minconn", "1")));
			pc.setHouseKeepingTestSql(getProperty("otpcore.pool.testsql", "select 1"));
		} catch (NumberFormatException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_INVALID_CONFIGFILE, e);
		}
		con.setProxoolConf(pc);
		return con;
	}

	/**
	 * Copies every non-null value of the Config and its ProxoolConf to its key.
	 */
	public void putConfig(Config con) {
		// A null ProxoolConf leaves its keys as they were. otpcore.pool.alias is written again
		// later from the Config, so the Config's alias wins unless it is null.
		ProxoolConf pc = con.getProxoolConf();
		if (pc != null) {
			set("otpcore.pool.alias", pc.getAlias());
			set("otpcore.db.driver", pc.getDriverClass());
			set("otpcore.db.url", pc.getDriverUrl());
			set("otpcore.db.user", pc.getUser());
			set("otpcore.db.password", pc.getPassword());
			set("otpcore.pool.maxconn", pc.getMaximumConnectionCount());
			set("otpcore.pool.minconn", pc.getMinimumConnectionCount());
			set("otpcore.pool.testsql", pc.getHouseKeepingTestSql());
		}
		set("otpcore.table.prefix", con.getTablePrefix());
		set("otpcore.log4j.properties", con.getLog4jPath());
		set("otpcore.pool.type", con.getPoolType());
		set("otpcore.pool.alias", con.getPoolAlias());
		set("otpcore.db.autocommit", con.isAutoCommit());
		set("otpcore.db.isolation", con.getIsolation());
		set("otpcore.log.enable", con.isEnableLog());
		set("otpcore.log.cachecount", con.getCacheCount());
	}

	private void set(String key, Object value) {
		if (value != null) {
			setProperty(key, String.valueOf(value));
		}
	}
}
