/*
 * Keeps one loaded Configuration per JVM and lets callers read it as a Config, write changes back
 * to its file, or reload it from a path. init must run first: until then getConfiguration,
 * getConfigInfo and setConfigInfo fail with the invalid-config-file code. testConnect and
 * importDBtable open their own JDBC connection from a Config, apart from the pool, and close it
 * before they return.
 */
package ft.otp.core.service.impl;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.cfg.Config;
import ft.otp.core.cfg.Configuration;
import ft.otp.core.cfg.ProxoolConf;
import ft.otp.core.dao.ConnectionHolder;
import ft.otp.core.dao.sql.SQL;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.service.IConfigurationServ;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Holds the core's configuration file (one per JVM) and tests or fills a database it describes.
 */
public class ConfigurationServImpl implements IConfigurationServ {
	private static final ConfigurationServImpl instance = new ConfigurationServImpl();

	/**
	 * The TABLE_NAME/TABLENAME constants of dao/sql, without the prefix.
	 */
	private static final String[] TABLES = { "admin_role", "admin_log", "admin_group", "admin_user",
			"agent_host", "agentinfo", "group", "configinfo", "domaininfo", "hostinfo", "licinfo",
			"loginfo", "tuser", "tokenext", "tokeninfo", "user_group", "userinfo", "user_token", "zoneinfo" };

	/**
	 * volatile so getConfiguration can read it without the lock that init and reloadConfigInfo
	 * hold while replacing it.
	 */
	private volatile Configuration configuration;

	/**
	 * The last path loaded; reloadConfigInfo falls back to it when given a blank path.
	 */
	private String path;

	public static IConfigurationServ getInstance() {
		return instance;
	}

	public synchronized void init(String configFilePath) throws OTPCoreException {
		if (configFilePath == null || "".equals(configFilePath.trim())) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_INVALID_CONFIGFILE);
		}
		// Both fields change only after load succeeds, so a bad path leaves the previous
		// configuration and path in place.
		configuration = load(configFilePath);
		path = configFilePath;
	}

	/**
	 * Reads the named file, or else the classpath resource of that name.
	 */
	private static Configuration load(String path) throws OTPCoreException {
		if (path == null) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_INVALID_CONFIGFILE);
		}
		File file = new File(path);
		try {
			// Only a real file is recorded in the Configuration; one read from the classpath
			// carries a null file, which makes setConfigInfo refuse to save it.
			Configuration conf = new Configuration(file.isFile() ? file : null);
			InputStream in = file.isFile() ? Files.newInputStream(file.toPath())
					: ConfigurationServImpl.class.getResourceAsStream(path.startsWith("/") ? path : "/" + path);
			if (in == null) {
				throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_INVALID_CONFIGFILE);
			}
			conf.loadFromXML(in);
			return conf;
		} catch (IOException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_INVALID_CONFIGFILE, e);
		}
	}

	public Configuration getConfiguration() throws OTPCoreException {
		// Read once into a local, so the null check and the return use the same object even if a
		// reload swaps the field in between.
		Configuration conf = configuration;
		if (conf == null) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_INVALID_CONFIGFILE);
		}
		return conf;
	}

	public Config getConfigInfo() throws OTPCoreException {
		return getConfiguration().toConfig();
	}

	public synchronized void setConfigInfo(Config con) throws OTPCoreException {
		if (con == null) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
		}
		Configuration conf = getConfiguration();
		if (conf.getFile() == null) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_INVALID_CONFIGFILE);
		}
		// The new values go into the in-memory configuration before the write, so they are already
		// in effect if writing the file then fails.
		conf.putConfig(con);
		OutputStream out = null;
		try {
			out = new FileOutputStream(conf.getFile());
			conf.storeToXML(out, null, "UTF-8");
		} catch (IOException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_INVALID_CONFIGFILE, e);
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}

	public synchronized void reloadConfigInfo(String path) throws OTPCoreException {
		// A blank argument reuses the last path; before any init that path is null, and load's
		// failure is reported as a reload failure.
		String p = (path == null || "".equals(path.trim())) ? this.path : path;
		try {
			Configuration conf = load(p);
			// The pool is rebuilt from the new configuration before it is published, so a failure
			// here leaves the old configuration in use.
			ConnectionHolder.init(conf);
			configuration = conf;
			this.path = p;
		} catch (OTPCoreException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_RELOAD_CONNECTION_FAILED, e);
		}
	}

	/**
	 * isDefaultDb: when true, every project table must exist as well (the caller's isTestTable).
	 */
	public boolean testConnect(Config con, boolean isDefaultDb) throws OTPCoreException {
		Connection conn = connect(con);
		if (conn == null) {
			return false;
		}
		try {
			if (isDefaultDb) {
				// The tested Config's prefix wins over the current one, and each name is
				// lowercased: prefix OTP_ with tuser looks up otp_tuser.
				String prefix = con.getTablePrefix() != null ? con.getTablePrefix() : SQL.getTablePrefix();
				DatabaseMetaData md = conn.getMetaData();
				for (String name : TABLES) {
					ResultSet rs = md.getTables(null, null, (prefix + name).toLowerCase(), new String[] { "TABLE" });
					boolean found = rs.next();
					rs.close();
					// The first missing table ends the check with false; the finally block still
					// closes the connection.
					if (!found) {
						return false;
					}
				}
			}
			return true;
		} catch (SQLException e) {
			return false;
		} finally {
			close(conn);
		}
	}

	/**
	 * dbType: the path of an SQL script, run whole in one transaction.
	 */
	public boolean importDBtable(Config con, String dbType) throws OTPCoreException {
		String script;
		try {
			// Any read error, including a missing file, becomes an invalid-parameter error before
			// a connection is opened.
			script = new String(Files.readAllBytes(new File(dbType).toPath()), "UTF-8");
		} catch (Exception e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER, e);
		}
		Connection conn = connect(con);
		if (conn == null) {
			return false;
		}
		try {
			// The whole script runs in one execute inside a transaction; on an SQLException it is
			// rolled back and false is returned.
			conn.setAutoCommit(false);
			Statement stmt = conn.createStatement();
			stmt.execute(script);
			stmt.close();
			conn.commit();
			return true;
		} catch (SQLException e) {
			try {
				conn.rollback();
			} catch (SQLException re) {
			}
			return false;
		} finally {
			close(conn);
		}
	}

	/**
	 * A plain JDBC connection (not the pool) to the database the Config describes; null when
	 * the database refuses it.
	 */
	private static Connection connect(Config con) throws OTPCoreException {
		ProxoolConf pc = con == null ? null : con.getProxoolConf();
		if (pc == null || pc.getDriverClass() == null || "".equals(pc.getDriverClass().trim())
				|| pc.getDriverUrl() == null || "".equals(pc.getDriverUrl().trim())) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
		}
		try {
			// Loads the driver class so DriverManager can find it; an unknown class name gives the
			// datasource-not-found code.
			Class.forName(pc.getDriverClass());
		} catch (ClassNotFoundException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DATASOURCE_NOTFOUND, e);
		}
		try {
			return DriverManager.getConnection(pc.getDriverUrl(), pc.getUser(), pc.getPassword());
		} catch (SQLException e) {
			// A refused login or an unreachable database gives null, which both callers turn into
			// false.
			return null;
		}
	}

	private static void close(Connection conn) {
		try {
			conn.close();
		} catch (SQLException e) {
		}
	}
}
