/*
 * Mutable holder for system settings, covering the connection pool, logging, caching, table naming
 * and transactions, plus a nested ProxoolConf. Every field is reached through a plain getter and
 * setter that does no validation, so a value stays as last set.
 */
package ft.otp.core.cfg;

/**
 * 系统配置列表
 * */
public final class Config {
	/**
	 * The only field with a non-default starting value; the others stay false, 0 or null until
	 * their setters run.
	 */
	private String poolType = "proxool";;
	/**
	 * 是否开启日志
	 * */
	private boolean enableLog;

	private int cacheCount;

	private String tablePrefix;
	
	private boolean autoCommit;
	
	private int isolation;
	
	private String poolAlias;
	
	private String log4jPath;
	
	private String proxoolProperties;
	
	/**
	 * The setter stores the given reference itself, so later changes to that object show through
	 * getProxoolConf.
	 */
	private ProxoolConf proxoolConf;

	public boolean isAutoCommit() {
		return autoCommit;
	}

	public void setAutoCommit(boolean autoCommit) {
		this.autoCommit = autoCommit;
	}

	public int getCacheCount() {
		return cacheCount;
	}

	public void setCacheCount(int cacheCount) {
		this.cacheCount = cacheCount;
	}

	public boolean isEnableLog() {
		return enableLog;
	}

	public void setEnableLog(boolean enableLog) {
		this.enableLog = enableLog;
	}

	public int getIsolation() {
		return isolation;
	}

	public void setIsolation(int isolation) {
		this.isolation = isolation;
	}

	public String getProxoolProperties() {
		return proxoolProperties;
	}

	public void setProxoolProperties(String proxoolProperties) {
		this.proxoolProperties = proxoolProperties;
	}

	public String getTablePrefix() {
		return tablePrefix;
	}

	public void setTablePrefix(String tablePrefix) {
		this.tablePrefix = tablePrefix;
	}

	public String getPoolAlias() {
		return poolAlias;
	}

	public void setPoolAlias(String poolAlias) {
		this.poolAlias = poolAlias;
	}

	public String getLog4jPath() {
		return log4jPath;
	}

	public void setLog4jPath(String log4jPath) {
		this.log4jPath = log4jPath;
	}

	public String getPoolType() {
		return poolType;
	}

	public void setPoolType(String poolType) {
		this.poolType = poolType;
	}

	public ProxoolConf getProxoolConf() {
		return proxoolConf;
	}

	public void setProxoolConf(ProxoolConf proxoolConf) {
		this.proxoolConf = proxoolConf;
	}
}
