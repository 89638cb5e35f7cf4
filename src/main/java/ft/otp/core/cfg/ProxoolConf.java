/*
 * Plain mutable holder for one proxool pool's JDBC settings. Configuration.toConfig fills it and
 * ConnectionHolder.init registers a pool from it.
 */
package ft.otp.core.cfg;

/**
 * JDBC settings of one proxool pool (keys otpcore.pool.* and otpcore.db.* of the config file).
 */
public class ProxoolConf {
	/**
	 * The pool is registered as proxool.<alias>:<driverClass>:<driverUrl>, and connections are
	 * then asked for by proxool.<alias>.
	 */
	private String alias;

	private String driverClass;

	private String driverUrl;

	private String user;

	private String password;

	/**
	 * Unset counts stay 0. Configuration supplies 10 and 1 when the keys are absent, and both
	 * reach the pool as strings.
	 */
	private int maximumConnectionCount;

	private int minimumConnectionCount;

	/**
	 * The pool runs this for its house-keeping checks; toConfig defaults it to select 1.
	 */
	private String houseKeepingTestSql;

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getDriverClass() {
		return driverClass;
	}

	public void setDriverClass(String driverClass) {
		this.driverClass = driverClass;
	}

	public String getDriverUrl() {
		return driverUrl;
	}

	public void setDriverUrl(String driverUrl) {
		this.driverUrl = driverUrl;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getMaximumConnectionCount() {
		return maximumConnectionCount;
	}

	public void setMaximumConnectionCount(int maximumConnectionCount) {
		this.maximumConnectionCount = maximumConnectionCount;
	}

	public int getMinimumConnectionCount() {
		return minimumConnectionCount;
	}

	public void setMinimumConnectionCount(int minimumConnectionCount) {
		this.minimumConnectionCount = minimumConnectionCount;
	}

	public String getHouseKeepingTestSql() {
		return houseKeepingTestSql;
	}

	public void setHouseKeepingTestSql(String houseKeepingTestSql) {
		this.houseKeepingTestSql = houseKeepingTestSql;
	}
}
