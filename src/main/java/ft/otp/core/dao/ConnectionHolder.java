package ft.otp.core.dao;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.cfg.Config;
import ft.otp.core.cfg.Configuration;
import ft.otp.core.cfg.ProxoolConf;
import ft.otp.core.entity.UserFromInfo;
import ft.otp.core.exception.OTPCoreException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import org.logicalcobwebs.proxool.ProxoolException;
import org.logicalcobwebs.proxool.ProxoolFacade;

/**
 * The proxool connection pool and the connection bound to the current thread. A thread that
 * already holds a connection gets the same one again; it goes back to the pool when every
 * getConnection has been matched by closeConnection, or at closeThreadConnection.
 */
public final class ConnectionHolder {
	/**
	 * The current thread's connection and its open count.
	 */
	private static final ThreadLocal<Held> held = new ThreadLocal<Held>();

	private static volatile String alias;

	private static volatile String dbType;

	private static volatile boolean autoCommit = true;

	private static volatile int isolation = -1;

	private static volatile UserFromInfo userFromInfo;

	private static final class Held {
		final Connection conn;

		/**
		 * Starts at 1 for the getConnection call that opened the connection.
		 */
		int count = 1;

		Held(Connection conn) {
			this.conn = conn;
		}
	}

	private ConnectionHolder() {
	}

	/**
	 * Registers the pool the configuration describes, in place of any earlier one, and tries one
	 * connection from it.
	 */
	public static synchronized void init(Configuration conf) throws OTPCoreException {
		if (conf == null) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_INVALID_CONFIGFILE);
		}
		Config con = conf.toConfig();
		ProxoolConf pc = con.getProxoolConf();
		String url = pc.getDriverUrl();
		// Only proxool pools are accepted, and the URL and driver must be non-blank.
		if (!"proxool".equalsIgnoreCase(con.getPoolType()) || url == null || "".equals(url.trim())
				|| pc.getDriverClass() == null || "".equals(pc.getDriverClass().trim())) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_INVALID_CONFIGFILE);
		}
		try {
			// Loading the driver first separates a missing driver from a failed connection.
			Class.forName(pc.getDriverClass());
		} catch (ClassNotFoundException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DATASOURCE_NOTFOUND, e);
		}
		// The old pool is removed before registering, so the same alias can be registered again.
		close();
		Properties props = new Properties();
		props.setProperty("user", pc.getUser());
		props.setProperty("password", pc.getPassword());
		props.setProperty("proxool.maximum-connection-count", String.valueOf(pc.getMaximumConnectionCount()));
		props.setProperty("proxool.minimum-connection-count", String.valueOf(pc.getMinimumConnectionCount()));
		props.setProperty("proxool.house-keeping-test-sql", pc.getHouseKeepingTestSql());
		try {
			// Proxool's driver serves the proxool.<alias> URLs used below.
			Class.forName("org.logicalcobwebs.proxool.ProxoolDriver");
			// The URL has the form proxool.<alias>:<driver class>:<driver url>.
			ProxoolFacade.registerConnectionPool("proxool." + pc.getAlias() + ":" + pc.getDriverClass() + ":" + url, props);
		} catch (ClassNotFoundException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_ERROR_CONNECT, e);
		} catch (ProxoolException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_ERROR_CONNECT, e);
		}
		// These are set only after registration succeeds; until then, alias stays null from close.
		alias = pc.getAlias();
		autoCommit = con.isAutoCommit();
		isolation = con.getIsolation();
		try {
			// a bad login or an unreachable server shows only here
			DriverManager.getConnection("proxool." + alias).close();
		} catch (SQLException e) {
			// Removes the pool just registered, so getConnection fails as not initialised.
			close();
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_ERROR_CONNECT, e);
		}
		// E.g. a URL starting "jdbc:postgresql:" gives "postgresql"; this is set last, so a failed
		// init leaves it null.
		dbType = url.split(":")[1].toLowerCase();
	}

	/**
	 * Removes the pool; a later init can register one again.
	 */
	public static synchronized void close() {
		if (alias != null) {
			try {
				ProxoolFacade.removeConnectionPool(alias);
			} catch (ProxoolException e) {
				// not registered any more: nothing to remove
			}
		}
		// Connections already bound to threads are not closed here.
		alias = null;
		dbType = null;
	}

	public static Connection getConnection() throws SQLException {
		Held h = held.get();
		if (h != null) {
			// A nested call gets the same connection and raises the count; settings are not
			// applied again.
			h.count++;
			return h.conn;
		}
		String a = alias;
		if (a == null) {
			throw new SQLException("the connection pool is not initialised");
		}
		Connection conn = DriverManager.getConnection("proxool." + a);
		// Autocommit and isolation come from the last init and are applied only to a newly opened
		// connection.
		conn.setAutoCommit(autoCommit);
		// -1 or 0 keeps the driver's default isolation.
		if (isolation > 0) {
			conn.setTransactionIsolation(isolation);
		}
		held.set(new Held(conn));
		return conn;
	}

	public static void closeConnection() throws SQLException {
		Held h = held.get();
		// Without a held connection this does nothing; at zero, the connection is unbound and
		// closed.
		if (h != null && --h.count <= 0) {
			closeThreadConnection();
		}
	}

	public static void closeThreadConnection() throws SQLException {
		Held h = held.get();
		if (h != null) {
			// Unbound before closing, so the thread is freed even if close throws.
			held.remove();
			h.conn.close();
		}
	}

	/**
	 * The JDBC URL's subprotocol in lower case, e.g. "postgresql"; null before init.
	 */
	public static String getDbType() {
		return dbType;
	}

	public static String getUserTokenType() {
		return String.valueOf(getUserFromInfo().getUserFromType());
	}

	public static void setUserFromInfo(UserFromInfo info) {
		userFromInfo = info;
	}

	/**
	 * When none was set, a default UserFromInfo is created and kept.
	 */
	public static UserFromInfo getUserFromInfo() {
		UserFromInfo info = userFromInfo;
		if (info == null) {
			info = new UserFromInfo();
			userFromInfo = info;
		}
		return info;
	}
}
