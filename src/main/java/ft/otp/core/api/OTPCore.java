/*
 * Acts as the single entry point of an OTP core: one shared instance, obtained through
 * getInstance, forwards most calls straight to a service taken from ServiceFactory and returns
 * that service's result unchanged. initialize must run first: it loads the configuration file,
 * builds the database connection pool, hands the user-source settings to ConnectionHolder, starts
 * the thread pool, configures log4j and checks the license. terminal reverses this by committing
 * logs, then stopping the thread pool and closing the connection pool. Only auth, authEx, sync and
 * syncEx wrap their service call in a per-thread connection that is opened first and released in a
 * finally block. The OCRA helpers choose between token-based and user-based service calls.
 */
package ft.otp.core.api;

import ft.otp.core.cfg.Config;
import ft.otp.core.dao.ConnectionHolder;
import ft.otp.core.entity.AdminGroup;
import ft.otp.core.entity.AdminLog;
import ft.otp.core.entity.AdminOuGroup;
import ft.otp.core.entity.AdminUser;
import ft.otp.core.entity.AgentHost;
import ft.otp.core.entity.AgentInfo;
import ft.otp.core.entity.AppGroup;
import ft.otp.core.entity.ConfigInfo;
import ft.otp.core.entity.DomainInfo;
import ft.otp.core.entity.HostInfo;
import ft.otp.core.entity.LicenseInfo;
import ft.otp.core.entity.LogInfo;
import ft.otp.core.entity.ProvInfo;
import ft.otp.core.entity.TempUser;
import ft.otp.core.entity.TokenExt;
import ft.otp.core.entity.TokenExtInfo;
import ft.otp.core.entity.TokenInfo;
import ft.otp.core.entity.UserFromInfo;
import ft.otp.core.entity.UserGroup;
import ft.otp.core.entity.UserInfo;
import ft.otp.core.entity.UserToken;
import ft.otp.core.entity.ZoneInfo;
import ft.otp.core.entity.query.QueryAdminLog;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.extworker.ThreadPoolServiceFactory;
import ft.otp.core.service.IConfigurationServ;
import ft.otp.core.service.IOTPAuthServ;
import ft.otp.core.service.ServiceFactory;
import ft.otp.core.util.PageList;

import java.net.URL;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbutils.PageArgument;
import org.apache.log4j.PropertyConfigurator;

// OTPCore 为获取模块实现了单例模式
public final class OTPCore {
	/**
	 * The one shared instance; null until the first getInstance call creates it, and never reset
	 * afterwards.
	 */
	private static OTPCore otpCore = null;

	/**
	 * Private, so getInstance is the only way code outside this class can obtain an OTPCore.
	 */
	private OTPCore() {

	}

	/**
	 * Synchronized on the class so two threads that arrive together cannot both see null and build
	 * two instances; every call after the first returns the same object.
	 */
	public synchronized static OTPCore getInstance() {
		// Lazy creation: nothing is built until some caller first asks for the instance.
		if (otpCore == null) {
			otpCore = new OTPCore();
		}
		// The instance is returned whether or not initialize has run; callers must still call
		// initialize before using the service methods.
		return otpCore;
	}

	/**
	 * 初始化OTP核心。
	 * 
	 * @param strCfgFile
	 *            配置文件路径
	 * @return 返回0表示成功，出错时抛出异常。
	 * @throws OTPCoreException
	 * @see
	 */
	public int initialize(String strCfgFile, int nReserve)
			throws OTPCoreException {
		// Only null is rejected here; an empty or wrong path passes on to the configuration
		// service, which decides how to fail.
		if (strCfgFile == null) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_INVALID_CONFIGFILE);
		}

		// The configuration service is initialised from the file before anything else because the
		// pool setup and the log4j lookup below both read from its configuration.
		IConfigurationServ serv = ServiceFactory.getConfigurationService();
		// After this call, serv.getConfiguration() supplies the properties used by
		// ConnectionHolder.init and by the log4j step.
		serv.init(strCfgFile);

		// 初始化数据库连接池

		ConnectionHolder.init(serv.getConfiguration());

		// getUserSource reads the config-info table through the service layer and runs after
		// ConnectionHolder.init in this sequence; any exception it throws, such as a
		// NumberFormatException for a non-numeric port value, leaves initialize before the thread
		// pool, logging and license steps run.
		ConnectionHolder.setUserFromInfo(this.getUserSource());

		// 初始化系统线程池，线程池在取实例前需要初始化。

		ThreadPoolServiceFactory.getInstance();

		// 初始化日志系统
		try {
			// The value names a classpath resource, not a file path, because it is resolved with
			// Class.getResource below.
			String propPath = serv.getConfiguration().getProperty(
					"otpcore.log4j.properties");
			// A missing or whitespace-only property is treated as a logging setup failure; the
			// exception thrown here is caught at the catch below and rethrown with the same return
			// code.
			if (propPath == null || "".equals(propPath.trim())) {
				throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_EXPIRED_LOG4J);
			} else {
				// Without a leading slash Class.getResource resolves relative to this class's
				// package ft/otp/core/api; adding it makes the name resolve from the classpath
				// root, so "log4j.properties" becomes "/log4j.properties".
				if (!propPath.startsWith("/")) {
					propPath = "/" + propPath;
				}
				// getResource returns null when no such resource is on the classpath.
				URL url = this.getClass().getResource(propPath);

				// Configures log4j from the located properties resource.
				PropertyConfigurator.configure(url);
			}
		} catch (Exception e) {
			// Every exception raised while setting up logging, including the one thrown for a
			// blank property, ends up as OTPR_CORE_COMM_EXPIRED_LOG4J, and the original exception
			// is not attached.
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_EXPIRED_LOG4J);
		}

		// 检测授权许可状态
		LicenseFactory.checkLicense();

		// Reached only when each step above finished without throwing; failures are reported by
		// OTPCoreException, not by a non-zero result. The boolean returned by
		// LicenseFactory.checkLicense just above is not examined here.
		return 0;
	}

	/**
	 * 取消初始化OTP核心。
	 * 
	 * @return 返回0。
	 * @see
	 */
	public int terminal() {

		// The inner try/finally makes commitLog run first, while the thread pool and connection
		// pool are still up, and guarantees both pools are shut down afterwards whether or not the
		// commit succeeded.
		try {
			try {
				// 保存日志
				ServiceFactory.getLogInfoService().commitLog();
			} finally {
				// 删除线程池
				ThreadPoolServiceFactory.getInstance().destoryExecutorService(3);
				// 关闭数据库连接池
				ConnectionHolder.close();
			}
		} catch (Exception e) {
			// Any failure is printed and swallowed, so the method still returns 0; the pools are
			// stopped even when saving the logs fails.
			e.printStackTrace();
		}

		// Always 0, including when commitLog or pool shutdown threw inside the block above.
		return 0;
	}

	/**
	 * 取OTP核心的版本。
	 * 
	 * @return 返回所获得的版本对象。
	 * @see
	 */
	public Version getVersion() {
		// A new Version object is built on every call; nothing is cached in this class.
		return new Version();
	}

	/**
	 * 从指定的许可证文件（包括文件内容、路径）构造许可证对象。
	 * 
	 * @param strLicFile
	 *            许可证的路径或许可证的内容。
	 * @return 返回所获得的许可证对象。
	 * @throws OTPCoreException
	 * @see
	 */
	public License getLicense(String strLicFile) throws OTPCoreException {
		// The argument may be a path or the license text itself; LicenseFactory decides which form
		// it has and throws when it cannot build a license.
		return LicenseFactory.buildLicense(strLicFile);

	}

	/**
	 * 从当前授权文件构造许可证对象。
	 * 
	 * @return 返回所获得的许可证对象。
	 * @throws OTPCoreException
	 * @see
	 */
	public License getLicense() throws OTPCoreException {
		// Builds the license from the currently installed license data rather than from an
		// argument.
		return LicenseFactory.buildLicense();
	}

	/**
	 * 检测当前使用的许可证状态。
	 * 
	 * @return 许可证状态检测结果。
	 * @throws OTPCoreException
	 * @see
	 */
	public boolean checkLicense() throws OTPCoreException {
		// Same check that initialize runs at start-up, but here the boolean result reaches the
		// caller.
		return LicenseFactory.checkLicense();
	}

	/**
	 * 更新授权许可信息（正式或临时）。
	 * 
	 * @param strLicFile
	 *            许可证信息内容。
	 * @throws OTPCoreException
	 * @see
	 */
	public void updateLicense(String strLicFile) throws OTPCoreException {
		// Only stores the new license data through the license service; it does not call
		// checkLicense, so a caller wanting the new status must ask for it separately.
		ServiceFactory.getLicenseServ().updateLic(strLicFile);
	}

	// =========================================================================================>

	/**
	 * 获取OTP系统的配置信息。
	 * 
	 * @return 返回所获得的系统配置信息。
	 * @throws OTPCoreException
	 * @see
	 */
	public Config getConfig() throws OTPCoreException {
		// Returns the configuration held by the configuration service that initialize set up from
		// the configuration file.
		return ServiceFactory.getConfigurationService().getConfigInfo();
	}

	/**
	 * Hands the new configuration to the configuration service; whether it is persisted or applied
	 * at once is decided there.
	 */
	public void setConfig(Config config) throws OTPCoreException {
		ServiceFactory.getConfigurationService().setConfigInfo(config);
	}

	/**
	 * Takes a configuration file path like initialize, but only reloads configuration data and
	 * does not rebuild the pools or logging.
	 */
	public void reloadConfig(String strCfgFile) throws OTPCoreException {
		ServiceFactory.getConfigurationService().reloadConfigInfo(strCfgFile);
	}

	/**
	 * isTestTable is passed through so the service can also check tables, not only open a
	 * connection, using the supplied settings instead of the active ones.
	 */
	public boolean connectTest(Config configInfo, boolean isTestTable)
			throws OTPCoreException {
		return ServiceFactory.getConfigurationService().testConnect(configInfo,
				isTestTable);
	}

	/**
	 * Imports database tables described at path into the database defined by configInfo; the
	 * result is the service's success flag.
	 */
	public boolean importDBTable(Config configInfo, String path)
			throws OTPCoreException {
		return ServiceFactory.getConfigurationService().importDBtable(
				configInfo, path);
	}

	// =========================================================================================>

	/**
	 * 导入令牌文件。
	 * 
	 * @return 是否导入成功的标志。
	 * @throws OTPCoreException
	 * @see
	 */
	public boolean importToken(String strTnkFile) throws OTPCoreException {
		// Returns the token file service's success flag; errors it raises propagate as
		// OTPCoreException.
		return ServiceFactory.getTokenFileServ().importToken(strTnkFile);
	}

	// =========================================================================================>

	/**
	 * 进行用户令牌的认证。
	 * 
	 * @param strUser
	 *            用户ID
	 * @param strPin
	 *            Pin码，如果不存在，则为空。
	 * @param strOTP
	 *            OTP数据，包括对称、非对称令牌的数据。
	 * @return 返回是否认证成功的标志。
	 * @throws OTPCoreException
	 * @see
	 */
	public boolean auth(String strUser, String strPin, String strOTP)
			throws OTPCoreException {
		// Stays false unless otpAuth returns normally with true.
		boolean bRet = false;
		// Null and "" are rejected before any database work; a string of spaces is not rejected
		// here and goes on to the auth service.
		if (strUser == null || strUser.equals("")) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_UID_EMPTY);
		} else {
			// Opens the connection for the current thread before authenticating; the returned
			// connection is not kept, and a SQLException here is ignored so otpAuth still runs.
			try {
				ConnectionHolder.getConnection();
			} catch (SQLException e1) {
			}

			try {
				// Normal auth by user only: token serial and challenge are null, mode is
				// auth_mode_normal, and the last argument false is the same slot that authEx fills
				// from isSaveLogRT.
				bRet = ServiceFactory.getOTPAuthService().otpAuth(strUser,
						null, strPin, strOTP, null, IOTPAuthServ.auth_mode_normal,
						false);
			} catch (OTPCoreException e) {
				// Rethrown as is so the caller sees the service's own return code; the finally
				// block still releases the thread's connection first.
				throw e;
			} finally {
				try {
					// Releases the thread's connection after every attempt, successful, failed or
					// thrown; a SQLException while closing is ignored so it cannot hide the auth
					// result.
					ConnectionHolder.closeThreadConnection();
				} catch (SQLException e) {
				}
			}

			return bRet;
		}
	}

	/**
	 * Like auth but with a caller-chosen token serial and log flag, and without the empty-user
	 * check, so a null user reaches otpAuth; ocraTOTPAuth calls this with isSaveLogRT set to true.
	 */
	public boolean authEx(String strUser, String strToken, String strPin,
			String strOTP, boolean isSaveLogRT) throws OTPCoreException {
		// Stays false unless otpAuth returns normally with true.
		boolean bRet = false;

		try {
			// Same per-thread connection bracket as in auth: opened here, failure ignored,
			// released in the finally block.
			ConnectionHolder.getConnection();
		} catch (SQLException e1) {
		}

		try {
			// The caller's token serial and isSaveLogRT flag are passed on; the challenge stays
			// null and the mode stays normal.
			bRet = ServiceFactory.getOTPAuthService().otpAuth(strUser, strToken,
					strPin, strOTP, null, IOTPAuthServ.auth_mode_normal, isSaveLogRT);
		} catch (OTPCoreException e) {
			throw e;
		} finally {
			try {
				// Released after every outcome; closing errors are ignored.
				ConnectionHolder.closeThreadConnection();
			} catch (SQLException e) {
			}
		}

		return bRet;
	}

	/**
	 * 进行用户令牌的同步操作。
	 * 
	 * @param strUser
	 *            用户ID
	 * @param strOTP1
	 *            OTP数据1，包括对称、非对称令牌的数据。
	 * @param strOTP2
	 *            OTP数据2，包括对称、非对称令牌的数据。
	 * @return 返回是否同步成功的标志。
	 * @throws OTPCoreException
	 * @see
	 */
	public boolean sync(String strUser, String strOTP1, String strOTP2)
			throws OTPCoreException {
		// Stays false unless otpSync returns normally with true.
		boolean bRet = false;
		// Only null and "" are rejected; the token serial is always null in this method, so the
		// service finds the token from the user.
		if (strUser == null || strUser.equals("")) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_UID_EMPTY);
		} else {

			try {
				// Same connection bracket as auth; a failure to open is ignored and otpSync still
				// runs.
				ConnectionHolder.getConnection();
			} catch (SQLException e1) {
			}

			try {
				// Two consecutive OTP values are passed for resynchronisation, with real-time log
				// saving off and 0 as the sync window length; how a 0 window is treated is decided
				// by otpSync.
				bRet = ServiceFactory.getOTPAuthService().otpSync(strUser,
						null, strOTP1, strOTP2, false, 0);
			} catch (OTPCoreException e) {
				// Rethrown unchanged; the finally block still closes the thread's connection.
				throw e;
			} finally {
				try {
					// Released after every outcome; closing errors are ignored.
					ConnectionHolder.closeThreadConnection();
				} catch (SQLException e) {
				}
			}

			return bRet;
		}
	}

	/**
	 * @param strUser
	 * @param strToken
	 * @param strOTP1
	 * @param strOTP2
	 * @param isSaveLogRT
	 *            是否实时保存日志
	 * @param syncWnd
	 *            指定动态口令同步窗口长度
	 * @return
	 * @throws OTPCoreException
	 */
	public boolean syncEx(String strUser, String strToken, String strOTP1,
			String strOTP2, boolean isSaveLogRT, int syncWnd)
			throws OTPCoreException {
		// Here the token serial, not the user, is mandatory; a null or empty user still reaches
		// otpSync.
		if (strToken == null || strToken.equals("")) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_TSN_EMPTY);
		} else {
			boolean bRet = false;

			try {
				// Same per-thread connection bracket as the other auth and sync methods.
				ConnectionHolder.getConnection();
			} catch (SQLException e1) {
			}

			try {
				// Unlike sync, the caller controls the log flag and the window length;
				// ocraTOTPSync passes true and 0.
				bRet = ServiceFactory.getOTPAuthService().otpSync(strUser,
						strToken, strOTP1, strOTP2, isSaveLogRT, syncWnd);
			} catch (OTPCoreException e) {
				throw e;
			} finally {
				try {
					// Released after every outcome; closing errors are ignored.
					ConnectionHolder.closeThreadConnection();
				} catch (SQLException e) {
				}
			}

			return bRet;
		}
	}

	/**
	 * 根据用户所绑定的令牌号获取挑战数据。
	 * 
	 * @param strUser
	 *            用户ID
	 * @param strTokenSn
	 *            令牌号
	 * @return 获取相关的挑战数据。
	 * @throws OTPCoreException
	 * @see
	 */
	public String getChallenge(String strUser, String strTokenSn)
			throws OTPCoreException {
		// Not wrapped in the getConnection/closeThreadConnection bracket used by auth and sync;
		// the service alone fetches the challenge for the user's token.
		return ServiceFactory.getOTPAuthService().otpC300Question(strUser,
				strTokenSn);
	}

	/**
	 * 获取用户的认证重试次数。
	 * 
	 * @param strUser
	 *            用户ID
	 * @param maxRetry
	 *            最大重试次数
	 * @return 获取用户的认证重试次数。
	 * @throws OTPCoreException
	 * @see
	 */
	public int getRetry(String strUser, int maxRetry) throws OTPCoreException {
		// Null and "" are rejected before the service is asked for the failure count.
		if (strUser == null || strUser.equals("")) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_UID_EMPTY);
		} else {

			// Remaining tries are maxRetry minus the failures recorded for the user: with maxRetry
			// 5 and 2 failures this returns 3, and with 7 failures it returns -2, since no lower
			// bound is applied.
			return (maxRetry - ServiceFactory.getTokenInfoService()
					.getLoginFailedCountByUser(strUser));
		}
	}

	// =========================================================================================>

	/**
	 * 添加一个用户对象。
	 * 
	 * @param user
	 *            用户对象
	 * @throws OTPCoreException
	 * @see
	 */
	public void addUser(UserInfo user) throws OTPCoreException {
		// Rules on duplicate or incomplete users are enforced by the user service, which reports
		// them as OTPCoreException.
		ServiceFactory.getUserInfoService().add(user);
	}

	/**
	 * 删除一个用户对象。
	 * 
	 * @param strUser
	 *            用户ID
	 * @throws OTPCoreException
	 * @see
	 */
	public void delUser(String strUser) throws OTPCoreException {
		// Deletes by user id; whatever happens to the user's token bindings is decided by the user
		// service.
		ServiceFactory.getUserInfoService().delete(strUser);
	}

	/**
	 * 判断一个用户对象是否存在。
	 * 
	 * @param strUser
	 *            用户ID
	 * @return
	 * @throws OTPCoreException
	 * @see
	 */
	public boolean userExist(String strUser) throws OTPCoreException {
		// Plain existence test by user id, with no paging or filter.
		return ServiceFactory.getUserInfoService().userIsExist(strUser);
	}

	/**
	 * 取一个用户对象是否需要输入PIN码的属性。
	 * 
	 * @param strUser
	 *            用户ID
	 * @return
	 * @throws OTPCoreException
	 * @see
	 */
	public int getNeedPin(String strUser) throws OTPCoreException {
		// Returns the int flag stored for the user; its meaning is the one setNeedPin writes.
		return ServiceFactory.getUserInfoService().getIsPinRequired(strUser);
	}

	/**
	 * 设置一个用户对象是否需要输入PIN码的属性。
	 * 
	 * @param strUser
	 *            用户ID
	 * @param nNeedPin
	 *            是否需要输入PIN码的属性
	 * @throws OTPCoreException
	 * @see
	 */
	public void setNeedPin(String strUser, int nNeedPin) throws OTPCoreException {
		// Stores the int flag that getNeedPin later returns.
		ServiceFactory.getUserInfoService().setIsPinRequired(strUser, nNeedPin);
	}

	/**
	 * 设置一个用户对象的指定PIN码。
	 * 
	 * @param strUser
	 *            用户ID
	 * @param strPin
	 *            指定的PIN码
	 * @throws OTPCoreException
	 * @see
	 */
	public void setPin(String strUser, String strPin) throws OTPCoreException {
		// Passes the PIN to the user service, which stores it for the user.
		ServiceFactory.getUserInfoService().setUserPin(strUser, strPin);
	}

	/**
	 * modify user info
	 * 
	 * @param user
	 * @throws OTPCoreException
	 */
	public void userUpdate(UserInfo user) throws OTPCoreException {
		// Updates the user described by the given object; the user service picks which record to
		// change.
		ServiceFactory.getUserInfoService().update(user);
	}

	/**
	 * get user info
	 * 
	 * @param strUser
	 * @return
	 * @throws OTPCoreException
	 */
	public List<UserInfo> getUserInfo(String strUser) throws OTPCoreException {
		// Returns a list, so the caller must handle zero or several matches for one id.
		return ServiceFactory.getUserInfoService().getInfo(strUser);
	}

	/**
	 * 根据令牌获取绑定的用户信息
	 * 
	 * @param strToken
	 * @return
	 * @throws OTPCoreException
	 */
	public List<UserInfo> getUserInfoByToken(String strToken)
			throws OTPCoreException {
		// Looks up the users bound to the given token number, as a list.
		return ServiceFactory.getUserInfoService().getInfoByToken(strToken);
	}

	/**
	 * The UserInfo argument is the filter; pageSize and pageNum select the page, and
	 * getAllUsersCount with the same filter gives the total for paging.
	 */
	public List<UserInfo> getAllUserInfo(UserInfo userInfo, int pageSize,
			int pageNum) throws OTPCoreException {
		return ServiceFactory.getUserInfoService().getAll(userInfo, pageSize,
				pageNum);
	}

	/**
	 * Deletes each listed user in one service call.
	 */
	public void delUserBatch(List<UserInfo> userInfos) throws OTPCoreException {
		ServiceFactory.getUserInfoService().deleteBatch(userInfos);
	}

	/**
	 * Bound users only; pairs with getBindUsersCount for the page total.
	 */
	public List<UserInfo> getBindUsers(UserInfo userInfo, int pageSize,
			int pageNum) throws OTPCoreException {

		return ServiceFactory.getUserInfoService().getBindUsers(userInfo,
				pageSize, pageNum);
	}

	/**
	 * Unbound users only; pairs with getUnBindUsersCount for the page total.
	 */
	public List<UserInfo> getUnBindUsers(UserInfo userInfo, int pageSize,
			int pageNum) throws OTPCoreException {
		return ServiceFactory.getUserInfoService().getUnBindUsers(userInfo,
				pageSize, pageNum);
	}

	/**
	 * Count matching getBindUsers for the same filter.
	 */
	public long getBindUsersCount(UserInfo userInfo) throws OTPCoreException {
		return ServiceFactory.getUserInfoService().getBindUsersCount(userInfo);

	}

	/**
	 * Count matching getUnBindUsers for the same filter.
	 */
	public long getUnBindUsersCount(UserInfo userInfo) throws OTPCoreException {
		return ServiceFactory.getUserInfoService()
				.getUnBindUsersCount(userInfo);

	}

	/**
	 * Count matching getAllUserInfo for the same filter.
	 */
	public long getAllUsersCount(UserInfo userInfo) throws OTPCoreException {
		return ServiceFactory.getUserInfoService().getAllUsersCount(userInfo);

	}

	/**
	 * Adds all listed users in one service call.
	 */
	public void addUsersBatch(List<UserInfo> userInfos) throws OTPCoreException {
		ServiceFactory.getUserInfoService().addBatch(userInfos);
	}

	/**
	 * get user info by id
	 * 
	 * @param userids
	 * @return Map <userid,UserInfo>
	 * @throws OTPCoreException
	 */
	public Map<String, UserInfo> getByUserIds(List<String> userids)
			throws OTPCoreException {
		// Map keyed by user id, as the doc comment states, so each requested id maps to at most
		// one UserInfo.
		return ServiceFactory.getUserInfoService().getByUserIds(userids);
	}

	// 令牌对外接口
	// =========================================================================================>

	/**
	 * add a token
	 * 
	 * @param token
	 * @throws OTPCoreException
	 * @see
	 */
	public void addToken(TokenInfo token) throws OTPCoreException {
		// Adds one token record through the token service.
		ServiceFactory.getTokenInfoService().add(token);
	}

	/**
	 * delete token
	 * 
	 * @param strToken
	 * @throws OTPCoreException
	 * @see
	 */
	public void delToken(String strToken) throws OTPCoreException {
		// Deletes one token by its token number.
		ServiceFactory.getTokenInfoService().delete(strToken);
	}

	/**
	 * Deletes every token whose number is in the list, in one service call.
	 */
	public void delTokenBatch(List<String> strTokens) throws OTPCoreException {
		ServiceFactory.getTokenInfoService().deleteBatch(strTokens);
	}

	/**
	 * Existence test by token number.
	 */
	public boolean tokenExsit(String strToken) throws OTPCoreException {
		return ServiceFactory.getTokenInfoService().tokenIsExist(strToken);
	}

	/**
	 * 根据用户获取所有令牌
	 * 
	 * @param strUserId
	 * @return
	 * @throws OTPCoreException
	 * @see
	 */
	public List<TokenInfo> getTokens(String strUserId) throws OTPCoreException {
		// All tokens for the user, as a list that may be empty.
		return ServiceFactory.getTokenInfoService().getInfoByUserId(strUserId);
	}

	/**
	 * 根据令牌号获取令牌
	 * 
	 * @param strToken
	 * @return
	 * @throws OTPCoreException
	 * @see
	 */
	public List<TokenInfo> getTokenInfo(String strToken) throws OTPCoreException {
		// Returns a list, so zero or several records may come back for one token number.
		return ServiceFactory.getTokenInfoService().getInfo(strToken);
	}

	/**
	 * Unfiltered, unpaged list of every token.
	 */
	public List<TokenInfo> getAllTokens() throws OTPCoreException {
		return ServiceFactory.getTokenInfoService().getAllTokens();
	}

	/**
	 * Total number of tokens, unfiltered.
	 */
	public long getTokenCount() throws OTPCoreException {
		return ServiceFactory.getTokenInfoService().getTokenCount();
	}

	/**
	 * The string is the token filter and logout, validdate, ttype and ptype narrow the search;
	 * pageSize and pageNum select the page of bound tokens.
	 */
	public List<TokenInfo> getBindTokens(String tokenInfo, int logout,
			String validdate, int ttype, int ptype, int pageSize,
			int pageNum) throws OTPCoreException {
		return ServiceFactory.getTokenInfoService().getBindTokens(tokenInfo,
				logout, validdate, ttype, ptype, pageSize, pageNum);
	}

	/**
	 * Same filters as getBindTokens but for tokens without a bound user.
	 */
	public List<TokenInfo> getUnBindTokens(String tokenInfo, int logout,
			String validdate, int ttype, int ptype, int pageSize,
			int pageNum) throws OTPCoreException {
		return ServiceFactory.getTokenInfoService().getUnBindTokens(tokenInfo,
				logout, validdate, ttype, ptype, pageSize, pageNum);
	}

	/**
	 * Count for getBindTokens with the same filters, for page totals.
	 */
	public long getBindTokensCount(String tokenInfo, int logout, String validdate,
			int ttype, int ptype) throws OTPCoreException {
		return ServiceFactory.getTokenInfoService().getBindTokensCount(
				tokenInfo, logout, validdate, ttype, ptype);
	}

	/**
	 * Count for getUnBindTokens with the same filters.
	 */
	public long getUnBindTokensCount(String tokenInfo, int logout,
			String validdate, int ttype, int ptype)
			throws OTPCoreException {
		return ServiceFactory.getTokenInfoService().getUnBindTokensCount(
				tokenInfo, logout, validdate, ttype, ptype);
	}

	/**
	 * 按状态分页查询令牌
	 * 
	 * @param tokenInfo
	 * @param enable
	 * @param locked
	 * @param lost
	 * @param logout
	 * @param validdate
	 * @param ttype
	 * @param ptype
	 * @param pageSize
	 * @param pageNum
	 * @return
	 * @throws OTPCoreException
	 */
	public List<TokenInfo> getTokensByState(String tokenInfo, int enable,
			int locked, int lost, int logout, String validdate, int ttype,
			int ptype, int pageSize, int pageNum) throws OTPCoreException {

		// Adds enable, locked and lost to the filters of getBindTokens; all values go to the token
		// service unchanged.
		return ServiceFactory.getTokenInfoService().getTokensByState(
				tokenInfo, enable, locked, lost, logout, validdate, ttype,
				ptype, pageSize, pageNum);
	}

	/**
	 * Count for getTokensByState with the same filters.
	 */
	public long getTokensByStateCount(String tokenInfo, int enable, int locked,
			int lost, int logout, String validdate, int ttype, int ptype)
			throws OTPCoreException {
		return ServiceFactory.getTokenInfoService().getTokensByStateCount(
				tokenInfo, enable, locked, lost, logout, validdate, ttype,
				ptype);
	}

	/**
	 * Adds all listed tokens in one service call.
	 */
	public void addTokenBatch(List<TokenInfo> tokenInfos)
			throws OTPCoreException {
		ServiceFactory.getTokenInfoService().addBatch(tokenInfos);

	}

	public void setLoginFailedCount(String strToken, int nFailedCnt)
			throws OTPCoreException {
		// Sets the failure count stored for the token; getRetry reads its failure count per user
		// through getLoginFailedCountByUser.
		ServiceFactory.getTokenInfoService().setLoginFailedCount(strToken,
				nFailedCnt);
	}

	public void setTokenEnable(String strToken, int enable)
			throws OTPCoreException {
		// Writes the enable flag that getTokenEnable returns.
		ServiceFactory.getTokenInfoService().setTokenEnable(strToken, enable);
	}

	public void setTokenLocked(String strToken, int locked)
			throws OTPCoreException {
		// Writes the locked flag that getTokenLocked returns.
		ServiceFactory.getTokenInfoService().setTokenLocked(strToken, locked);
	}

	public void setTokenLost(String strToken, int lost) throws OTPCoreException {
		// Writes the lost flag that getTokenLost returns.
		ServiceFactory.getTokenInfoService().setTokenLost(strToken, lost);
	}

	public void setTokenLogout(String strToken, int logout)
			throws OTPCoreException {
		// Writes the logout flag that getTokenLogout returns.
		ServiceFactory.getTokenInfoService().setTokenLogout(strToken, logout);
	}

	public int getTokenEnable(String strToken) throws OTPCoreException {
		return ServiceFactory.getTokenInfoService().getTokenEnable(strToken);
	}

	public int getTokenLocked(String strToken) throws OTPCoreException {
		return ServiceFactory.getTokenInfoService().getTokenLocked(strToken);
	}

	public int getTokenLost(String strToken) throws OTPCoreException {
		return ServiceFactory.getTokenInfoService().getTokenLost(strToken);
	}

	public int getTokenLogout(String strToken) throws OTPCoreException {
		return ServiceFactory.getTokenInfoService().getTokenLogout(strToken);
	}

	public List<TokenInfo> getTokenInfosByStrs(List<String> tokenStrs)
			throws OTPCoreException {
		// Batch lookup of tokens by their numbers, in one service call.
		return ServiceFactory.getTokenInfoService().getTokenInfosByStrs(
				tokenStrs);
	}

	// 令牌绑定相关数据请求
	// =========================================================================================>

	/**
	 * 绑定用户及令牌
	 * 
	 * @param strUser
	 * @param strToken
	 * @throws OTPCoreException
	 * @see
	 */
	public void bind(String strUser, String strToken, int isUse)
			throws OTPCoreException {
		// isUse is passed through unchanged to the binding service, which stores it with the new
		// user-token binding.
		ServiceFactory.getUserTokenService().bindUserToken(strUser, strToken,
				isUse);
	}

	/**
	 * 解绑用户及令牌
	 * 
	 * @param strUser
	 * @param strToken
	 * @throws OTPCoreException
	 * @see
	 */
	public void unbind(String strUser, String strToken) throws OTPCoreException {
		// Removes the binding for this user and token pair.
		ServiceFactory.getUserTokenService().unbindUserToken(strUser, strToken);
	}

	public void unbindBatch(List<UserToken> list) throws OTPCoreException {
		// Each UserToken in the list names one binding to remove.
		ServiceFactory.getUserTokenService().unbindUserTokenBatch(list);
	}

	/**
	 * 
	 * @param strUserId
	 * @param newStrTokenNum
	 * @param oldStrTokenNum
	 * @throws OTPCoreException
	 * @see
	 */
	public void setUserToken(String strUserId, String newStrTokenNum,
			String oldStrTokenNum) throws OTPCoreException {
		// Both the new and the old token numbers go to the user-token service, which changes the
		// user's binding.
		ServiceFactory.getUserTokenService().setUserToken(strUserId,
				newStrTokenNum, oldStrTokenNum);
	}

	/**
	 * 从用户来获取令牌
	 * 
	 * @param strUserId
	 * @return
	 * @throws OTPCoreException
	 * @see
	 */
	public String getTokenNumByUserId(String strUserId) throws OTPCoreException {
		// Returns a single token number as a string, unlike the list-returning lookups.
		return ServiceFactory.getUserTokenService().getTokenNum(strUserId);
	}

	/**
	 * 从令牌来获取用户数据信息
	 * 
	 * @param strTokenNum
	 * @return
	 * @throws OTPCoreException
	 * @see
	 */
	public List<UserToken> getUserTokenInfoByToken(String strTokenNum)
			throws OTPCoreException {
		// All binding records for the token.
		return ServiceFactory.getUserTokenService().getInfoByToken(strTokenNum);
	}

	/**
	 * 从用户来获取令牌相关数据信息
	 * 
	 * @param strUserId
	 * @return
	 * @throws OTPCoreException
	 * @see
	 */
	public List<UserToken> getUserTokenInfoByUser(String strUserId)
			throws OTPCoreException {
		// All binding records for the user.
		return ServiceFactory.getUserTokenService().getInfoByUser(strUserId);
	}

	/**
	 * 
	 * @param strUserId
	 * @param strToken
	 * @return
	 * @throws OTPCoreException
	 * @see
	 */
	public List<UserToken> getUserTokenInfoByUserToken(String strUserId,
			String strToken) throws OTPCoreException {
		// Binding records matching both user and token.
		return ServiceFactory.getUserTokenService().getInfoByUserToken(
				strUserId, strToken);
	}

	public List<UserToken> getAllUserToken(UserToken userToken, int pageSize,
			int pageNum) throws OTPCoreException {
		// The UserToken argument is the filter; getUserTokenCount with the same filter gives the
		// page total.
		return ServiceFactory.getUserTokenService().getAll(userToken, pageSize,
				pageNum);
	}

	public long getUserTokenCount(UserToken userToken) throws OTPCoreException {
		return ServiceFactory.getUserTokenService().getAllCount(userToken);
	}

	// 管理员组请求接口
	// =========================================================================================>

	/**
	 * 添加管理员组
	 * 
	 * @param adminGroup
	 * @throws OTPCoreException
	 * @see
	 */
	public void addAdminGroup(AdminGroup adminGroup) throws OTPCoreException {
		// Saves a new admin group.
		ServiceFactory.getAdminGroupService().save(adminGroup);
	}

	public void setAdminGroup(AdminGroup adminGroup) throws OTPCoreException {
		// Updates the group found by its primary key.
		ServiceFactory.getAdminGroupService().updateByPk(adminGroup);
	}

	public void delAdminGroup(String adminGroupName) throws OTPCoreException {
		// Deletes by group name as the key.
		ServiceFactory.getAdminGroupService().deleteByPk(adminGroupName);
	}

	public AdminGroup getAdminGroup(String adminGroupName)
			throws OTPCoreException {
		// Finds by group name; getAdminGroupById finds by numeric id instead.
		return ServiceFactory.getAdminGroupService().findByPk(adminGroupName);
	}

	/**
	 * 获取管理组总数
	 * 
	 * @return
	 * @throws OTPCoreException
	 * @see
	 */
	public int getAdminGroupTotal() throws OTPCoreException {
		// Unfiltered total, unlike getAdminGroupNumByCon.
		return ServiceFactory.getAdminGroupService().obtTotal();
	}

	/**
	 * 获取管理组符合条件的数量
	 * 
	 * @param ag
	 * @return
	 * @throws OTPCoreException
	 * @see
	 */
	public int getAdminGroupNumByCon(AdminGroup ag) throws OTPCoreException {
		// Count for the filter in ag, used with getAdminGroupList for paging.
		return ServiceFactory.getAdminGroupService().obtCountByCon(ag);
	}

	/**
	 * 按条件和数量查询管理组
	 * 
	 * @param ag
	 * @return
	 * @throws OTPCoreException
	 * @see
	 */
	public List<AdminGroup> getAdminGroupList(AdminGroup ag, int pageSize,
			int pageNum) throws OTPCoreException {
		// One page of groups matching ag.
		return ServiceFactory.getAdminGroupService().findByConAndNum(ag,
				pageSize, pageNum);
	}

	/*
	 * @param adminGroupId
	 * 
	 * @return adminGroup
	 * 
	 * @throws OTPCoreException
	 * 
	 * @see
	 */
	public AdminGroup getAdminGroupById(int adminGroupId)
			throws OTPCoreException {
		// Lookup by numeric id rather than by name.
		return ServiceFactory.getAdminGroupService().findById(adminGroupId);
	}

	public void delAdminGroupBatch(List<AdminGroup> adminGroups)
			throws OTPCoreException {
		// Deletes every listed group in one service call.
		ServiceFactory.getAdminGroupService().deleteBatch(adminGroups);
	}

	// 管理员日志相关接口
	// =========================================================================================>

	/**
	 * 添加管理员日志
	 * 
	 * @param adminLog
	 * @throws OTPCoreException
	 * @see
	 */
	public void addAdminLog(AdminLog adminLog) throws OTPCoreException {
		// Saves one admin log record.
		ServiceFactory.getAdminLogService().save(adminLog);
	}

	/**
	 * 取得所以管理日志数量
	 * 
	 * @return
	 * @throws OTPCoreException
	 * @see
	 */
	public int getAdminLogTotal() throws OTPCoreException {
		// Total of all admin log records, unfiltered.
		return ServiceFactory.getAdminLogService().obtTotal();
	}

	public int getAdminLogNumByCon(QueryAdminLog ag) throws OTPCoreException {
		// Count of records matching the query object, for paging with getAdminLogList.
		return ServiceFactory.getAdminLogService().obtCountByCon(ag);
	}

	/**
	 * 分页查询管理员日志
	 * 
	 * @param ag
	 * @param pageSize
	 * @param pageNum
	 * @return
	 * @throws OTPCoreException
	 * @see
	 */
	public List<AdminLog> getAdminLogList(QueryAdminLog ag, int pageSize,
			int pageNum) throws OTPCoreException {
		// One page of records matching the query object.
		return ServiceFactory.getAdminLogService().findByConAndNum(ag,
				pageSize, pageNum);
	}

	public List<AdminLog> getAdminLogAll(QueryAdminLog ag)
			throws OTPCoreException {
		// Same query without paging, so every match is returned.
		return ServiceFactory.getAdminLogService().findByCon(ag);
	}

	public List<AdminLog> find_BindLog(String num1, String num2)
			throws OTPCoreException {
		// Both strings go unchanged to the admin log service's findBindLog.
		return ServiceFactory.getAdminLogService().findBindLog(num1, num2);
	}

	/*
	 * @param pageArg
	 * 
	 * @param ag
	 * 
	 * @return PageList
	 * 
	 * @throws OTPCoreException
	 * 
	 * @see
	 */
	public PageList getAdminLogListPage(PageArgument pageArg, QueryAdminLog ag)
			throws OTPCoreException {
		// Paging is driven by the PageArgument and the result is wrapped in a PageList, unlike the
		// pageSize and pageNum pairs used elsewhere.
		return ServiceFactory.getAdminLogService().findAdminLog(pageArg, ag);
	}

	// 管理员相关接口
	// =========================================================================================>

	/**
	 * 添加管理员
	 * 
	 * @param adminUser
	 * @throws OTPCoreException
	 * @see
	 */
	public void addAdminUser(AdminUser adminUser) throws OTPCoreException {
		// Saves a new admin user.
		ServiceFactory.getAdminUserService().save(adminUser);
	}

	/**
	 * 修改管理员
	 * 
	 * @param adminUser
	 * @throws OTPCoreException
	 * @see
	 */
	public void setAdminUser(AdminUser adminUser) throws OTPCoreException {
		// Updates the admin user found by its primary key.
		ServiceFactory.getAdminUserService().updateByPk(adminUser);
	}

	/**
	 * delete管理员
	 * 
	 * @param adminUserName
	 * @throws OTPCoreException
	 * @see
	 */
	public void delAdminUser(String adminUserName) throws OTPCoreException {
		// Deletes by admin user name as the key.
		ServiceFactory.getAdminUserService().deleteByPk(adminUserName);
	}

	/**
	 * 根据管理员名字查找管理员
	 * 
	 * @param adminUserName
	 * @return
	 * @throws OTPCoreException
	 * @see
	 */
	public AdminUser getAdminUser(String adminUserName) throws OTPCoreException {
		// Finds by admin user name.
		return ServiceFactory.getAdminUserService().findByPk(adminUserName);
	}

	/**
	 * 取得所有管理者用户数
	 * 
	 * @return
	 * @throws OTPCoreException
	 * @see
	 */
	public int getAdminUserTotal() throws OTPCoreException {
		// Unfiltered admin user total.
		return ServiceFactory.getAdminUserService().obtTotal();
	}

	/**
	 * 取得符合条件的管理员数量
	 * 
	 * @param au
	 * @return
	 * @throws OTPCoreException
	 * @see
	 */
	public int getAdminUserNumByCon(AdminUser au) throws OTPCoreException {
		// Count for the filter in au, for paging with getAdminUserList.
		return ServiceFactory.getAdminUserService().obtCountByCon(au);
	}

	/**
	 * @param au
	 * @param pageSize
	 * @param pageNum
	 * @return
	 * @throws OTPCoreException
	 * @see
	 */
	public List<AdminUser> getAdminUserList(AdminUser au, int pageSize, int pageNum)
			throws OTPCoreException {
		// One page of admin users matching au.
		return ServiceFactory.getAdminUserService().findByConAndNum(au, pageSize,
				pageNum);
	}

	/**
	 * @param au
	 * @return List<AdminUser>
	 * @throws OTPCoreException
	 */
	public List<AdminUser> getAdminUserList(AdminUser au)
			throws OTPCoreException {
		// Same filter as the paged overload but returns every match.
		return ServiceFactory.getAdminUserService().findAdminUser(au);

	}

	/**
	 * @param groupIds
	 * @return List<AdminUser>
	 * @throws OTPCoreException
	 */
	public List<AdminUser> getAdminUsers(String groupIds)
			throws OTPCoreException {
		// The group ids arrive as one string and are interpreted by the admin user service.
		return ServiceFactory.getAdminUserService().getAdmUsers(groupIds);

	}

	/*
	 * 批量删除管理员
	 * 
	 * @param adminUsers
	 * 
	 * @throws OTPCoreException
	 * 
	 * @see
	 */
	public void delAdminUsersBatch(List<AdminUser> adminUsers)
			throws OTPCoreException {
		// Deletes every listed admin user in one service call.
		ServiceFactory.getAdminUserService().deleteBatch(adminUsers);
	}

	/*
	 * 获取指定组的管理员数量
	 * 
	 * @param groupId
	 * 
	 * @return adminNumber
	 * 
	 * @throws OTPCoreException
	 * 
	 * @see
	 */
	public int getAdminNumber(int groupId) throws OTPCoreException {
		// Number of admins in the given group, as counted by the admin user service.
		return ServiceFactory.getAdminUserService().getAdminNumber(groupId);
	}

	// 域名信息相关接口
	// =========================================================================================>

	/**
	 * 添加域名信息
	 * 
	 * @param domainInfo
	 * @throws OTPCoreException
	 * @see
	 */
	public void addDomainInfo(DomainInfo domainInfo) throws OTPCoreException {
		// Saves a new domain record.
		ServiceFactory.getDomainInfoService().save(domainInfo);
	}

	/**
	 * 修改域名信息
	 * 
	 * @param domainInfo
	 * @throws OTPCoreException
	 * @see
	 */
	public void setDomainInfo(DomainInfo domainInfo) throws OTPCoreException {
		// Updates the domain found by its primary key.
		ServiceFactory.getDomainInfoService().updateByPk(domainInfo);
	}

	/**
	 * 删除域名信息
	 * 
	 * @param domainName
	 * @throws OTPCoreException
	 * @see
	 */
	public void delDomainInfo(String domainName) throws OTPCoreException {
		// Deletes by domain name as the key.
		ServiceFactory.getDomainInfoService().deleteByPk(domainName);
	}

	/**
	 * 根据域名查找域名信息
	 * 
	 * @param domainName
	 * @return
	 * @throws OTPCoreException
	 * @see
	 */
	public DomainInfo getDomainInfo(String domainName) throws OTPCoreException {
		// Finds by domain name.
		return ServiceFactory.getDomainInfoService().findByPk(domainName);
	}

	/**
	 * 得到域名表总数
	 * 
	 * @return
	 * @throws OTPCoreException
	 * @see
	 */
	public int getDomainInfoTotal() throws OTPCoreException {
		// Unfiltered total of domain records.
		return ServiceFactory.getDomainInfoService().obtTotal();
	}

	/**
	 * 根据条件得到符合条件的域名数量
	 * 
	 * @param di
	 * @return
	 * @throws OTPCoreException
	 * @see
	 */
	public int getDomainInfoNumByCon(DomainInfo di) throws OTPCoreException {
		// Count for the filter in di, for paging with getDomainInfoList.
		return ServiceFactory.getDomainInfoService().obtCountByCon(di);
	}

	/**
	 * 根据条件得到符合条件的域名数据项
	 * 
	 * @param di
	 * @param pageSize
	 * @param pageNum
	 * @return
	 * @throws OTPCoreException
	 * @see
	 */
	public List<DomainInfo> getDomainInfoList(DomainInfo di, int pageSize, int pageNum)
			throws OTPCoreException {
		// One page of domains matching di.
		return ServiceFactory.getDomainInfoService().findByConAndNum(di, pageSize,
				pageNum);
	}

	// 配置信息相关接口
	// =========================================================================================>

	/**
	 * 修改配置信息
	 * 
	 * @param configInfo
	 * @throws OTPCoreException
	 * @see
	 */
	public void setConfigInfo(ConfigInfo configInfo) throws OTPCoreException {
		// Updates one config-info entry by its primary key.
		ServiceFactory.getConfigInfoService().updateByPk(configInfo);
	}

	/**
	 * 批量修改配置信息
	 * 
	 * @param cilist
	 * @return void
	 * @throws OTPCoreException
	 */
	public void setConfigInfoBatch(List<ConfigInfo> cilist)
			throws OTPCoreException {
		// Updates all listed entries in one service call.
		ServiceFactory.getConfigInfoService().updateBatch(cilist);
	}

	/**
	 * 获取所有的配置信息
	 * 
	 * @return Map<String,Object> 静态属性配置values
	 * @throws OTPCoreException
	 * @see
	 */
	public Map<String, Object> getConfigInfoAll() throws OTPCoreException {
		// The same map that getUserSource reads its settings from.
		return ServiceFactory.getConfigInfoService().findAll();
	}

	/**
	 * 获取所有的数据表名
	 * 
	 * @throws OTPCoreException
	 * @see
	 */
	public List<String> getTableNameAll() throws OTPCoreException {
		// Names of all database tables, as reported by the config-info service.
		return ServiceFactory.getConfigInfoService().findAllTableName();
	}

	/**
	 * 获取数据表所有字段的名称
	 * 
	 * @param tableName
	 *            数据表名称
	 * @return List<String> 字段名称列表
	 * @throws OTPCoreException
	 * @see
	 */
	public List<String> getFieldNameAllByTable(String tableName)
			throws OTPCoreException {
		// Column names for the given table.
		return ServiceFactory.getConfigInfoService().findAllFieldNameByTable(
				tableName);
	}

	// =========================================================================================>

	/**
	 * 分页获取认证日志
	 * 
	 * @param logInfo
	 * @return
	 * @throws OTPCoreException
	 */
	public List<LogInfo> getAuthLogInfo(LogInfo logInfo, int pageSize, int pageNum)
			throws OTPCoreException {

		// The LogInfo argument is the filter; getAuthLogCount with the same filter gives the
		// total.
		return ServiceFactory.getOTPAuthLogService().getLogs(logInfo, pageSize, pageNum);
	}

	public long getAuthLogCount(LogInfo logInfo) throws OTPCoreException {
		// Count matching getAuthLogInfo's filter.
		return ServiceFactory.getOTPAuthLogService().getAllCount(logInfo);
	}

	/**
	 * 信息查询
	 * 
	 * @param logInfo
	 * @return
	 * @throws OTPCoreException
	 */
	public List<LogInfo> findAuthLog(LogInfo logInfo) throws OTPCoreException {
		// Unpaged search of auth logs.
		return ServiceFactory.getOTPAuthLogService().findLogInfo(logInfo);
	}

	/**
	 * 接口，实时返回日志
	 * @param logInfo
	 */
	public void addLogRT(LogInfo logInfo) {
		// No checked exception is declared, so failures can only surface as unchecked exceptions
		// from the log service.
		ServiceFactory.getOTPAuthLogService().addLogRT(logInfo);
	}
		// HOST相关接口
		// =========================================================================================>

		/**
		 * 添加HOST对象。
		 * 
		 * @param aHostInfo
		 *            HOST对象
		 * @throws OTPCoreException
		 * @see
		 */
		public void addHost(HostInfo aHostInfo) throws OTPCoreException {
			// Adds one host record.
			ServiceFactory.getHostInfoService().addHost(aHostInfo);
		}

		/**
		 * 删除HOST对象。
		 * 
		 * @param hostList
		 *            HOST对象列表
		 * @throws OTPCoreException
		 * @see
		 */
		public void delHost(List<HostInfo> hostList) throws OTPCoreException {
			// Deletes each host in the list in one call.
			ServiceFactory.getHostInfoService().delHost(hostList);
		}

		/**
		 *查询HOST对象。
		 * 
		 * @param strHostIPAddr
		 *            HOST设备IP地址
		 * @throws OTPCoreException
		 * @see
		 */
		public List<HostInfo> getHostInfo(String strHostIPAddr) throws OTPCoreException {
			// Looks up host records by IP address, as a list.
			return ServiceFactory.getHostInfoService().getHostInfo(strHostIPAddr);
		}

		/**
		 * 获取HOST 数据信息。
		 * 
		 * @return List<HostInfo> HostInfo 信息列表对象
		 * @throws OTPCoreException
		 * @see
		 */
		public List<HostInfo> getHostInfo(HostInfo host,int pageSize,int pageNum) throws OTPCoreException {
			// Paged overload: the HostInfo is the filter, and getHostCount with the same filter
			// gives the total.
			return ServiceFactory.getHostInfoService().getHostInfo(host,pageSize,pageNum);
		}

		/**
		 * 获取所有HOST 数据信息。
		 * @return List<HostInfo> HostInfo 信息列表对象
		 * @throws OTPCoreException
		 */
		public List<HostInfo> findAllHost() throws OTPCoreException {
			// Every host record, unfiltered and unpaged.
			return ServiceFactory.getHostInfoService().findAll();
		}

		/**
		 * 修改HOST配置信息。
		 * 
		 * @param aHostInfo
		 * @throws OTPCoreException
		 */
		public void modifyHost(HostInfo aHostInfo) throws OTPCoreException {
			// Updates the given host record.
			ServiceFactory.getHostInfoService().update(aHostInfo);
		}
		
		/**
		 *  根据授权文件获取HOST 数据信息。
		 * @param licId
		 * @return List<HostInfo> HostInfo 信息列表对象
		 * @throws OTPCoreException
		 */
		public List<HostInfo> getHostsIsLicId(String licId) throws OTPCoreException {
			// Hosts linked to the given license id.
			return ServiceFactory.getHostInfoService().getHostsIsLicId(licId);
		}

		/**
		 * 
		 * @param host
		 * @return int
		 * @throws OTPCoreException
		 */
		public int getHostCount(HostInfo host) throws OTPCoreException {
			// Count matching the filter used by the paged getHostInfo.
			return ServiceFactory.getHostInfoService().getCount(host);
		}

		// Agent管理相关接口
		// =========================================================================================>

		/**
		 * 添加代理
		 * @param agentInfo
		 * @throws OTPCoreException
		 * @see
		 */
		public void addAgent(AgentInfo agentInfo) throws OTPCoreException {
			// Adds one agent record.
			ServiceFactory.getAgentInfoService().addAgent(agentInfo);
		}

		/**
		 * 列举代理
		 * 
		 * @param agentInfo
		 * @return List<AgentInfo>
		 * @throws OTPCoreException
		 * @see
		 */
		public List<AgentInfo> listAgent(AgentInfo agentInfo,int pageSize,int pageNum) throws OTPCoreException {
			// One page of agents matching the filter; getAgetnCount gives the total.
			return ServiceFactory.getAgentInfoService().getAgentList(agentInfo,pageSize,pageNum);
		}

		/**
		 * 查询代理
		 * 
		 * @param agentInfo
		 * @return List<AgentInfo>
		 * @throws OTPCoreException
		 * @see
		 */
		public List<AgentInfo> selectAgent(AgentInfo agentInfo)
				throws OTPCoreException {
			// Unpaged search for agents matching the filter.
			return ServiceFactory.getAgentInfoService().getAgentInfo(agentInfo);
		}

		/**
		 * 修改代理
		 * 
		 * @param agentInfo
		 * @throws OTPCoreException
		 * @see
		 */
		public void modifyAgent(AgentInfo agentInfo) throws OTPCoreException {
			// Updates the given agent record.
			ServiceFactory.getAgentInfoService().update(agentInfo);
		}

		/**
		 * 删除代理
		 * 
		 * @param agentList
		 * @throws OTPCoreException
		 * @see
		 */
		public void deleteAgent(List<AgentInfo> agentList) throws OTPCoreException {
			// Deletes each listed agent in one call.
			ServiceFactory.getAgentInfoService().deleteBatch(agentList);
		}

		public boolean getAgentIp(String agentIp) throws OTPCoreException {
			// Returns the agent service's boolean answer for the given IP; the method reads no
			// agent record.
			return ServiceFactory.getAgentInfoService().getAgentIp(agentIp);
		}
	
		/**
		 * 获取指定代理个数
		 * @param agent
		 * @return
		 * @throws OTPCoreException
		 */
		public int getAgetnCount(AgentInfo agent) throws OTPCoreException {
			// Count matching the agent filter, for paging with listAgent.
			return ServiceFactory.getAgentInfoService().getCount(agent);
		}

		// 代理IP管理相关接口
		// =========================================================================================>

		/**
		 * 代理IP地址添加
		 * 
		 * @param
		 * @throws OTPCoreException
		 * @see
		 */
		public void addAgentHost(AgentHost agentHost) throws OTPCoreException {
			// Adds one agent-host record.
			ServiceFactory.getAgentHostServ().addAgentHost(agentHost);
		}

		/**
		 * 删除指定代理的IP地址
		 * 
		 * @param
		 * @throws OTPCoreException
		 * @see
		 */
		public void deleteAgentHost(String agentStr) throws OTPCoreException {
			// Deletes the records for the agent named by the string, unlike the two overloads
			// below that take the records themselves.
			ServiceFactory.getAgentHostServ().delAgentHostByAgent(agentStr);
		}

		/**
		 * 获取指定代理的IP地址
		 * 
		 * @param
		 * @throws OTPCoreException
		 * @see
		 */
		public List<AgentHost> listAgentHost(String agentStr) throws OTPCoreException {
			// All agent-host records for the agent named by the string.
			return ServiceFactory.getAgentHostServ().getAgentHostByAgent(
					agentStr);
		}

		/**
		 * 查询代理IP
		 * @param ah
		 * @param pageSize
		 * @param pageNum
		 * @return
		 * @throws OTPCoreException
		 */
		public List<AgentHost> getAgentHost(AgentHost ah,int pageSize,int pageNum) throws OTPCoreException{
			// One page of records matching the filter; getAHCount gives the total.
			return ServiceFactory.getAgentHostServ().getAgentHost(ah, pageSize, pageNum)	;
		}
		
		/**
		 * 删除代理IP
		 * @param agentIps
		 * @throws OTPCoreException
		 */
		public void deleteAgentHost(List<AgentHost> agentIps) throws OTPCoreException{
			// Deletes each listed record in one call.
			ServiceFactory.getAgentHostServ().delete(agentIps);
		}
		
		/**
		 * 删除代理IP
		 * @param
		 * @throws OTPCoreException
		 */
		public void deleteAgentHost(AgentHost agentHost) throws OTPCoreException{
			// Deletes a single record.
			ServiceFactory.getAgentHostServ().delAgentHost(agentHost);
		}
		
		/**
		 * 获取代理IP个数
		 * @param
		 * @throws OTPCoreException
		 */
		public long getAHCount(AgentHost ag) throws OTPCoreException{
			// Count matching the filter, returned as long unlike most other counts here.
			return ServiceFactory.getAgentHostServ().getCount(ag);
		}

		// APP组相关接口
		// =========================================================================================>
		
		/**
		 * 添加APP组
		 * @param AppGroup
		 * @throws OTPCoreException
		 * @see
		 */
		public void addAppGroup(AppGroup appGroup) throws OTPCoreException {
			// Adds a group without returning its id; addAppGroupEx returns it.
			ServiceFactory.getAppGroupServ().addAppGroup(appGroup);
		}

		/**
		 * 添加APP组并返回ID
		 * @param AppGroup
		 * @throws OTPCoreException
		 * @see
		 */
		public int addAppGroupEx(AppGroup appGroup) throws OTPCoreException {
			// Same insert as addAppGroup but returns the id the service reports for the new group.
			return ServiceFactory.getAppGroupServ().addId(appGroup);
		}
		
		/**
		 * 查询APP组
		 * @param AppGroup
		 * @throws OTPCoreException
		 * @see
		 */
		public List<AppGroup> listAppGroup(AppGroup appGroup,int pageSize,int pageNum) throws OTPCoreException {
			// One page of groups matching the filter; userGroupCount gives the total.
			return ServiceFactory.getAppGroupServ().getAppGroupList(appGroup, pageSize, pageNum);
		}
		
		/**
		 * 根据设置条件查询APP组
		 * @param AppGroup
		 * @throws OTPCoreException
		 * @see
		 */
		public List<AppGroup> findAllAppGroup(AppGroup appGroup) throws OTPCoreException {
			// All groups matching the filter, unpaged.
			return ServiceFactory.getAppGroupServ().findAll(appGroup);
		}
		
		/**
		 * 修改APP组
		 * @param AppGroup
		 * @throws OTPCoreException
		 * @see
		 */
		public void modifyAppGroup(AppGroup appGroup) throws OTPCoreException {
			// Updates the given group.
			ServiceFactory.getAppGroupServ().modify(appGroup);
		}
		
		/**
		 * 删除APP组
		 * @param AppGroup
		 * @throws OTPCoreException
		 * @see
		 */
		public void deleteAppGroup(List<AppGroup> appGroup) throws OTPCoreException {
			// Deletes each listed group in one call.
			ServiceFactory.getAppGroupServ().deleteBatch(appGroup);
		}
		
		/**
		 * 获取所有APP组
		 * @param
		 * @throws OTPCoreException
		 * @see
		 */
		public List<AppGroup> getAllAppGroup() throws OTPCoreException {
			// Every group, with no filter.
			return ServiceFactory.getAppGroupServ().getFindAll();
		}
		
		/**
		 * 根据Groupid获取APP组名称
		 * @param
		 * @throws OTPCoreException
		 * @see
		 */
		public List<AppGroup> findAppGroup(String groupId) throws OTPCoreException {
			// The group id arrives as a string and may match several records.
			return ServiceFactory.getAppGroupServ().findAppGroup(groupId);
		}

		/**
		 * 获取APP组
		 * @param
		 * @throws OTPCoreException
		 */
		public AppGroup getAppGroup(int groupId) throws OTPCoreException{
			// Lookup by numeric id, returning one object.
			return ServiceFactory.getAppGroupServ().getAppGroup(groupId);
		}
		
		/**
		 * 获取用户组别关系
		 * @param
		 * @throws OTPCoreException
		 */
		public Map<String, List<AppGroup>> getAppGroupsByUserIds(List<String> userIds) throws OTPCoreException{
			// Map keyed by user id, each value being that user's group list.
			return ServiceFactory.getAppGroupServ().getAppGroupsByUserIds(userIds);
		}
		
		/**
		 * 获取组别
		 * @param
		 * @throws OTPCoreException
		 */
		public Map<String, AppGroup> getAppGroupsByAgIds(List<String> appGroupIds) throws OTPCoreException{
			// Map keyed by app group id, each value being one group.
			return ServiceFactory.getAppGroupServ().getAppGroupsByAgIds(appGroupIds);
		}
		
		/**
		 * 判断存在
		 * @param
		 * @throws OTPCoreException
		 */
		public boolean isExistAppGroup(String groupName) throws OTPCoreException{
			// Existence test by group name.
			return ServiceFactory.getAppGroupServ().isExistAppGroup(groupName);
		}
		
		/**
		 * 数量统计
		 * @param
		 * @throws OTPCoreException
		 */
		public int userGroupCount(AppGroup appGroup) throws OTPCoreException{
			// Count of app groups matching the filter, despite the method name.
			return ServiceFactory.getAppGroupServ().getCount(appGroup);
		}

		// 用户分组信息	
		// =========================================================================================>
		
		/**
		 * 添加用户分组信息
		 * @param
		 * @throws OTPCoreException
		 */
		public void addUserGroup(UserGroup userGroup) throws OTPCoreException{
			// Adds one user-group record.
			ServiceFactory.getUserGroupServ().add(userGroup);
		}
		
		/**
		 * 查询用户分组信息
		 * @param
		 * @throws OTPCoreException
		 */
		public List<UserGroup> findUserGroup(String userId) throws OTPCoreException{
			// User-group records for a user id.
			return ServiceFactory.getUserGroupServ().findUserGroup(userId);
		}
		
		/**
		 * 查询用户分组信息
		 * @param
		 * @throws OTPCoreException
		 */
		public List<UserGroup> findUserGroup(int groupId) throws OTPCoreException{
			// Overload keyed by numeric group id instead of user id.
			return ServiceFactory.getUserGroupServ().findUserGroup(groupId);
		}
		
		/**
		 * 修改用户分组信息
		 * @param
		 * @throws OTPCoreException
		 */
		public void modifyUserGroup(UserGroup userGroup) throws OTPCoreException{
			// Updates the given user-group record.
			ServiceFactory.getUserGroupServ().modify(userGroup);
		}
		
		/**
		 * 删除用户分组信息
		 * @param
		 * @throws OTPCoreException
		 */
		public static void deleteUserGroup(String strName) throws OTPCoreException{
			// Declared static, so it can be called without getInstance; the name goes to the
			// user-group service's delete.
			ServiceFactory.getUserGroupServ().delete(strName);
		}
		
		// 管理员-组关系
		// =========================================================================================>
		
		/**
		 * 添加管理员-组关系
		 * @param
		 * @throws OTPCoreException
		 */
		public void addOuGroup(AdminOuGroup ouGroup) throws OTPCoreException{
			// Adds one admin-to-group record.
			ServiceFactory.getAdminOuGroup().add(ouGroup);
		}
		
		/**
		 * 修改管理员-组关系
		 * @param
		 * @throws OTPCoreException
		 */
		public void modifyOuGroup(AdminOuGroup ouGroup) throws OTPCoreException{
			// Updates the given admin-to-group record.
			ServiceFactory.getAdminOuGroup().modify(ouGroup);
		}
		
		/**
		 * 删除管理员-组关系
		 * @param
		 * @throws OTPCoreException
		 */
		public void deleteOuGroup(List<AdminOuGroup> ouGroups) throws OTPCoreException{
			// Deletes each listed record in one call.
			ServiceFactory.getAdminOuGroup().delete(ouGroups);
		}
		
		/**
		 * 获取管理员-组关系
		 * @param
		 * @throws OTPCoreException
		 */
		public AdminOuGroup getOuGroup(int groupId) throws OTPCoreException{
			// Single record by numeric group id.
			return ServiceFactory.getAdminOuGroup().getOuGroupId(groupId);
		}
		
		/**
		 * 获取管理员-组关系
		 * @param
		 * @throws OTPCoreException
		 */
		public List<AdminOuGroup> getOuGroup(AdminOuGroup ouGroup,int pageSize,int pageNum) throws OTPCoreException{
			// One page of records matching the filter; getOuGroupCount gives the total.
			return ServiceFactory.getAdminOuGroup().getOuGroup(ouGroup,pageSize,pageNum);
		}
		
		/**
		 * 获取管理员-组关系
		 * @param
		 * @throws OTPCoreException
		 */
		public List<AdminOuGroup> getOuGroup(AdminOuGroup ouGroup) throws OTPCoreException{
			// Same filter without paging.
			return ServiceFactory.getAdminOuGroup().getOuGroup(ouGroup);
		}
		
		/**
		 * 获取管理员-组关系
		 * @param
		 * @throws OTPCoreException
		 */
		public List<AdminOuGroup> getOuGroup() throws OTPCoreException{
			// All records, unfiltered.
			return ServiceFactory.getAdminOuGroup().getOuGroup();
		}
		
		/**
		 * 获取管理员-组关系
		 * @param
		 * @throws OTPCoreException
		 */
		public List<AdminOuGroup> getOuGroups(String groupIds) throws OTPCoreException{
			// The group ids arrive as one string and are interpreted by the service.
			return ServiceFactory.getAdminOuGroup().getOuGroups(groupIds);
		}
		
		/**
		 * 获取管理员-组关系数量
		 * @param
		 * @throws OTPCoreException
		 */
		public int getOuGroupCount(AdminOuGroup ouGroup) throws OTPCoreException{
			// Count matching the filter used by the paged getOuGroup.
			return ServiceFactory.getAdminOuGroup().getCount(ouGroup);
		}
		
		// 区域信息服务
		// =========================================================================================>
		
		/**
		 * 地域信息添加
		 * @param
		 * @throws OTPCoreException
		 */
		public void addZoneInfo(ZoneInfo zone) throws OTPCoreException{
			// Adds one zone record.
			ServiceFactory.getZoneInfoServ().add(zone);
		}
		
		/**
		 * 删除区域信息
		 * @param
		 * @throws OTPCoreException
		 */
		public void deleteZoneInfo(List<ZoneInfo> delList) throws OTPCoreException{
			// Deletes each listed zone in one call.
			ServiceFactory.getZoneInfoServ().delete(delList);
		}
		
		/**
		 * 修改区域信息
		 * @param
		 * @throws OTPCoreException
		 */
		public void modifyZoneInfo(ZoneInfo zone) throws OTPCoreException{
			// Updates the given zone.
			ServiceFactory.getZoneInfoServ().modify(zone);
		}
		
		/**
		 * 查询区域信息
		 * @param
		 * @throws OTPCoreException
		 */
		public List<ZoneInfo> getZoneInfo(ZoneInfo zone) throws OTPCoreException{
			// Zones matching the filter, unpaged.
			return ServiceFactory.getZoneInfoServ().getZones(zone);
		}
		
		
		/**
		 * 获取所有区域信息
		 * @param
		 * @throws OTPCoreException
		 */
		public List<ZoneInfo> getZoneInfo() throws OTPCoreException{
			// All zones, unfiltered.
			return ServiceFactory.getZoneInfoServ().getZones();
		}

		/**
		 * 获取所有区域信息 分页
		 * @param
		 * @throws OTPCoreException
		 */
		public List<ZoneInfo> getZoneInfo(ZoneInfo zone,int maxInt,int minInt) throws OTPCoreException{
			// maxInt and minInt go to the service unchanged as the paging bounds.
			return ServiceFactory.getZoneInfoServ().getZones(zone,maxInt,minInt);
		}
		
		
		// 授权文件相关接口
		// =========================================================================================>

		/**
		 * 添加授权文件对象。
		 * 
		 * @param lic
		 *            授权文件对象
		 * @throws OTPCoreException
		 * @see
		 */
		public void addLicense(LicenseInfo lic) throws OTPCoreException {
			// Stores a license record through the license service.
			ServiceFactory.getLicenseServ().addLic(lic);
		}

		/**
		 * 查询授权文件对象。
		 * 
		 * @return 授权文件对象
		 * @throws OTPCoreException
		 * @see
		 */
		public LicenseInfo queryLicense() throws OTPCoreException {
			// Returns the stored license record.
			return ServiceFactory.getLicenseServ().queryLic();
		}

		/**
		 * 删除授权文件对象。
		 * 
		 * @throws OTPCoreException
		 * @see
		 */
		public void delLicense() throws OTPCoreException {
			// Removes the stored license record.
			ServiceFactory.getLicenseServ().delLic();
		}

		/**
		 * 根据用户ID生成动态口令。
		 * 
		 * @param userId
		 *            用户ID
		 * @return 生成的动口令。 如果为空，则表示生成密码出错。
		 * @throws OTPCoreException
		 * @see
		 */
		public String genOTPByUID(String userId) throws OTPCoreException {
			// Per the doc comment an empty result means generation failed, so callers must check
			// the string as well as catch the exception.
			return ServiceFactory.getOTPGenService().otpGenerateByUid(userId);
		}

		/**
		 * 根据令牌序列号生成动态口令。
		 * 
		 * @param tokenSn
		 *            令牌序列号。
		 * @return 生成的动口令。 如果为空，则表示生成密码出错。
		 * @throws OTPCoreException
		 * @see
		 */
		public String genOTPByTokenSN(String tokenSn) throws OTPCoreException {
			// Token-based counterpart of genOTPByUID with the same empty-result convention.
			return ServiceFactory.getOTPGenService()
					.otpGenerateByTokenSn(tokenSn);
		}

		/**
		 * 根据用户ID或令牌序列号（优先）生成挑战问题。
		 * 
		 * @param strTokenSn
		 *            令牌序列号，如果为空，则根据strUser生成。
		 * @param strUser
		 *            用户ID
		 * @return 返回的标准挑战问题，两者都为空时返回null。
		 * @throws OTPCoreException
		 * @see
		 */
		public String ocraGenerateQS(String strUser, String strTokenSn)
				throws OTPCoreException {
			// A non-empty token serial wins: when both arguments are given, the user id is
			// ignored.
			if (strTokenSn != null && !"".equals(strTokenSn)) {
				return ServiceFactory.getOCRAServ().challengeGenerateByTokenSn(
						strTokenSn);
			} else if (strUser != null && !"".equals(strUser)) {
				// Used only when the token serial is null or empty.
				return ServiceFactory.getOCRAServ().challengeGenerateByUid(
						strUser);
			} else {
				// Both null or empty gives null without calling any service.
				return null;
			}
		}

		/**
		 * 根据提供的OCRA数据进行用户的OCRA验证。
		 * 
		 * @param strUser
		 *            用户ID
		 * @param strTokenSn
		 *            令牌序列号
		 * @param strPin
		 *            PIN码，如果不存在，则为空
		 * @param strQs
		 *            挑战问题
		 * @param strOcra
		 *            标准OCRA体验证数据
		 * @return 验证成功或失败的标志。
		 * @throws OTPCoreException
		 * @see
		 */
		public boolean ocraVerify(String strUser, String strTokenSn,
				String strPin, String strQs, String strOcra)
				throws OTPCoreException {
			// strOcra is passed in the OTP slot and strQs in the challenge slot, with
			// challenge-response mode and real-time log saving on; there is no connection bracket
			// here, unlike authEx.
			return ServiceFactory.getOTPAuthService().otpAuth(strUser,
					strTokenSn, strPin, strOcra, strQs, IOTPAuthServ.auth_mode_cr,
					true);
		}

		/**
		 * 根据提供的OCRA数据进行用户能的OCRA签名。
		 * 
		 * @param strUser
		 *            用户ID
		 * @param strTokenSn
		 *            令牌序列号
		 * @param strPin
		 *            PIN码，如果不存在，则为空
		 * @param strSignData
		 *            用于签名的数据
		 * @param strSign
		 *            签名数据
		 * @return 签名成功或失败的标志。
		 * @throws OTPCoreException
		 * @see
		 */
		public boolean ocraSign(String strUser, String strTokenSn,
				String strPin, String strSignData, String strSign)
				throws OTPCoreException {
			// Same otpAuth call as ocraVerify but with the signature in the OTP slot, the signed
			// data in the challenge slot and the sign mode.
			return ServiceFactory.getOTPAuthService().otpAuth(strUser,
					strTokenSn, strPin, strSign, strSignData,
					IOTPAuthServ.auth_mode_sign, true);
		}

		/**
		 * 进行用户的OCRA（挑战应答）计算功能。
		 * 
		 * @param strUser
		 *            用户ID
		 * @param strTokenSn
		 *            令牌序列号
		 * @param strChallenge
		 *            挑战问题
		 * @return 计算得到的应答数据，用户ID和令牌序列号都为空时返回null。
		 * @throws OTPCoreException
		 * @see
		 */
		public String ocraCVSRS(String strUser, String strTokenSn,
				String strChallenge) throws OTPCoreException {
			// Same precedence as ocraGenerateQS: a non-empty token serial is used first.
			if (strTokenSn != null && !"".equals(strTokenSn)) {
				return ServiceFactory.getOCRAServ().ocraGenerateByTokenSn(
						strTokenSn, strChallenge);
			} else if (strUser != null && !"".equals(strUser)) {
				// Falls back to the user id only when no token serial is given.
				return ServiceFactory.getOCRAServ().ocraGenerateByUid(strUser,
						strChallenge);
			} else {
				// Both null or empty gives null without calling the OCRA service.
				return null;
			}
		}

		/**
		 * 进行用户的OCRA-TOTP验证。
		 * 
		 * @param strUser
		 *            用户ID
		 * @param strTokenSn
		 *            令牌序列号
		 * @param strPin
		 *            PIN码，如果不存在，则为空
		 * @param strOTP
		 *            TOTP数据
		 * @return 验证成功或失败的标志。
		 * @throws OTPCoreException
		 * @see
		 */
		public boolean ocraTOTPAuth(String strUser, String strTokenSn,
				String strPin, String strOTP) throws OTPCoreException {
			// Goes through authEx, so it gets the per-thread connection bracket and saves the log
			// in real time.
			return authEx(strUser, strTokenSn, strPin, strOTP, true);
		}

		/**
		 * 进行用户的OCRA-TOTP同步功能。
		 * 
		 * @param strUser
		 *            用户ID
		 * @param strTokenSn
		 *            令牌序列号
		 * @param strOTP1
		 *            TOTP数据1
		 * @param strOTP2
		 *            TOTP数据2
		 * @return 同步成功或失败的标志。
		 * @throws OTPCoreException
		 * @see
		 */
		public boolean ocraTOTPSync(String strUser, String strTokenSn,
				String strOTP1, String strOTP2) throws OTPCoreException {
			// Goes through syncEx, so a null or empty token serial throws OTPR_CORE_TSN_EMPTY; log
			// saving is on and the window is 0.
			return syncEx(strUser, strTokenSn, strOTP1, strOTP2, true, 0);
		}

		// 用户数据源配置服务
		// =========================================================================================>

		/**
		 * 获取当前用户数据源信息
		 * 
		 * @return
		 * @throws OTPCoreException
		 */
		public UserFromInfo getUserSource() throws OTPCoreException {
			// Settings come from the same config-info map that getConfigInfoAll returns.
			Map<String, Object> map = ServiceFactory.getConfigInfoService()
					.findAll();
			// A blank object is returned as is when the map is null or empty, with none of the
			// fields below set.
			UserFromInfo userFrom = new UserFromInfo();
			if (map != null && map.size() >= 1) {

				// The stored value is cast to String and parsed; a missing key makes
				// Integer.parseInt fail with NumberFormatException, which is not an
				// OTPCoreException.
				int type = Integer.parseInt((String) map.get("userfromtype"));
				userFrom.setUserFromType(type);
				// 类型3为Domino数据源，其余按LDAP配置读取
				if (type == UserFromInfo.USER_FROM_DOMINO) {
					// Domino settings reuse fields differently from LDAP: usertable goes to the
					// filter and usercolumn to the account attribute, not to table and column.
					userFrom.setFilter((String) map.get("usertable"));
					userFrom.setActAttr((String) map.get("usercolumn"));
					userFrom.setDomain((String) map.get("dominoserver"));
					// The Domino port must be a numeric string or parsing throws.
					userFrom.setPort(Integer.parseInt((String) map
							.get("dominojavaport")));
					userFrom.setUser((String) map.get("dominouser"));
					userFrom.setPass((String) map.get("dominopassword"));
					// The Domino database file is stored in the base DN field.
					userFrom.setBaseDN((String) map.get("dominodbfile"));

					// Returns early so the LDAP keys below are not read for a Domino source.
					return userFrom;
				}
				// Every type other than Domino is read with the LDAP keys.
				userFrom.setTable((String) map.get("usertable"));
				userFrom.setColumn((String) map.get("usercolumn"));
				userFrom.setDomain((String) map.get("ldapdomain"));
				// ldapport, ldaptype and ldapssl must each hold a numeric string, or
				// NumberFormatException escapes from this method.
				userFrom.setPort(Integer.parseInt((String) map.get("ldapport")));
				userFrom.setUser((String) map.get("ldapuser"));
				userFrom.setPass((String) map.get("ldappass"));
				userFrom.setBaseDN((String) map.get("ldapbasedn"));
				userFrom.setFilter((String) map.get("ldapfilter"));
				userFrom.setActAttr((String) map.get("ldapacctattr"));
				userFrom.setType(Integer.parseInt((String) map.get("ldaptype")));
				userFrom.setIsSSL(Integer.parseInt((String) map.get("ldapssl")));

				return userFrom;
			}
			// Reached only for a null or empty map.
			return userFrom;
		}

		public void setUserSource(UserFromInfo info) throws OTPCoreException {
			// Writes through the config-info service; ConnectionHolder got its copy from
			// getUserSource in initialize, and this method does not call setUserFromInfo itself.
			ServiceFactory.getConfigInfoService().update(info);

		}

		public Map updateLdapUsers(UserFromInfo info) throws OTPCoreException {
			// Returns the service's raw, untyped Map unchanged.
			return ServiceFactory.getTempUserServ().updateUser(info);
		}

		/**
		 * 从Domino服务器更新用户
		 * @param info
		 * @return
		 * @throws OTPCoreException
		 */
		public int updateDominoUsers(UserFromInfo info) throws OTPCoreException {
			// Returns the int the service reports for the Domino update.
			return ServiceFactory.getTempUserServ().updateDominoUser(info);
		}

		/**
		 * 根据UID获取Ldap用户信息
		 * @param strUser
		 * @return
		 * @throws OTPCoreException
		 */
		public List<UserInfo> getLdapUserInfo(String strUser)
				throws OTPCoreException {
			// Looks up the user by uid through the temp user service.
			return ServiceFactory.getTempUserServ().getUserInfo(strUser);
		}

		/**
		 * 获取LDAP所有用户信息
		 * @param tempuser
		 * @param pageSize
		 * @param pageNum
		 * @return
		 * @throws OTPCoreException
		 */
		public List<UserInfo> getAllLdapUser(TempUser tempuser, int pageSize, int pageNum) throws OTPCoreException {
			// The TempUser is the filter, with pageSize and pageNum selecting the page.
			return ServiceFactory.getTempUserServ().getAllUser(tempuser, pageSize, pageNum);
		}

		/**
		 * 测试Ldap连接
		 * @param info
		 * @throws OTPCoreException
		 */
		public void testLdapConnection(UserFromInfo info)
				throws OTPCoreException {
			// Returns nothing; a failed test can only be reported as OTPCoreException.
			ServiceFactory.getTempUserServ().testLdapConnection(info);
		}

		/**
		 * 测试 Domino 连接
		 * @param info
		 * @return
		 * @throws OTPCoreException
		 */
		public boolean testDominoConn(UserFromInfo info) throws OTPCoreException {
			// Unlike the LDAP test, the result comes back as a boolean.
			return ServiceFactory.getTempUserServ().testDominoConn(info);
		}

		// Token 扩展 请求接口
		// =========================================================================================>

		/**
		 * set token ext info
		 * 
		 * @param info
		 * @throws OTPCoreException
		 */
		public void setTokenExtInfo(TokenExtInfo info) throws OTPCoreException {
			// Stores the extension record through the token-extension service.
			ServiceFactory.getTokenExtInfoServ().setTokenExtInfo(info);
		}

		/**
		 * get token ext info
		 * 
		 * @param strTokenNum
		 * @return
		 * @throws OTPCoreException
		 */
		public List<TokenExtInfo> getTokenExtInfo(String strTokenNum)
				throws OTPCoreException {
			// Returns a list of extension records for the token number.
			return ServiceFactory.getTokenExtInfoServ()
					.getTokenExtInfo(strTokenNum);
		}

		public void setTokenExtUDID(String strTokenNum, String strUDID)
				throws OTPCoreException {
			// The same service call that setProvUDIDByToken makes.
			ServiceFactory.getTokenExtInfoServ().setTokenExtUDID(strTokenNum,
					strUDID);
		}

		public String getTokenExtUDID(String strTokenNum)
				throws OTPCoreException {
			// The same service call that getProvUDIDByToken makes.
			return ServiceFactory.getTokenExtInfoServ().getTokenExtUDID(
					strTokenNum);
		}

		public void setTokenExtActivePass(String strTokenNum,
				String strActivePass) throws OTPCoreException {
			// Sets only the activation pass; setProvAPByToken sets it together with expiry and
			// retry count.
			ServiceFactory.getTokenExtInfoServ().setTokenExtAP(strTokenNum,
					strActivePass);
		}

		public String getTokenExtActivePass(String strTokenNum)
				throws OTPCoreException {
			return ServiceFactory.getTokenExtInfoServ().getTokenExtAP(
					strTokenNum);
		}

		public void setTokenExtApDeathTime(String strTokenNum, int deathTime)
				throws OTPCoreException {
			// Stores the expiry value for the token's activation pass.
			ServiceFactory.getTokenExtInfoServ().setTokenExtApDeathTime(
					strTokenNum, deathTime);
		}

		public int getTokenExtApDeathTime(String strTokenNum)
				throws OTPCoreException {
			return ServiceFactory.getTokenExtInfoServ().getTokenExtApDeathTime(
					strTokenNum);
		}

		public void setTokenExtApRetry(String strTokenNum, int apRetry)
				throws OTPCoreException {
			// Stores the retry value for the token's activation pass.
			ServiceFactory.getTokenExtInfoServ().setTokenExtApRetry(
					strTokenNum, apRetry);
		}

		public int getTokenExtApRetry(String strTokenNum)
				throws OTPCoreException {
			return ServiceFactory.getTokenExtInfoServ().getTokenExtApRetry(
					strTokenNum);
		}

		public void setTokenExtActiveStatus(String strTokenNum, int activeStatus)
				throws OTPCoreException {
			// The same service call that setProvActivedByToken makes.
			ServiceFactory.getTokenExtInfoServ().setTokenExtActiveStatus(
					strTokenNum, activeStatus);
		}

		public int getTokenExtActiveStatus(String strTokenNum)
				throws OTPCoreException {
			// The same service call that getProvActivedByToken makes.
			return ServiceFactory.getTokenExtInfoServ()
					.getTokenExtActiveStatus(strTokenNum);
		}

		public void setTokenExtProvType(String strTokenNum, int provType)
				throws OTPCoreException {
			// The same service call that setProvTypeByToken makes.
			ServiceFactory.getTokenExtInfoServ().setTokenExtProvType(
					strTokenNum, provType);
		}

		public int getTokenExtProvType(String strTokenNum)
				throws OTPCoreException {
			// The same service call that getProvTypeByToken makes.
			return ServiceFactory.getTokenExtInfoServ().getTokenExtProvType(
					strTokenNum);
		}

		// 数据激活配置接口
		// =========================================================================================>
		public void setDefaultProvInfo(ProvInfo provInfo)
				throws OTPCoreException {
			// Stores the default provisioning settings.
			ServiceFactory.getProvInfoServ().setDefaultProvInfo(provInfo);
		}

		public ProvInfo getDefaultProvInfo() throws OTPCoreException {
			// Returns the default provisioning settings.
			return ServiceFactory.getProvInfoServ().getDefaultProvInfo();
		}

		public String genActivePass(int length) {
			// No checked exception is declared, unlike genProvAP, which makes the same service
			// call.
			return ServiceFactory.getActiveInfoServ().genActivePass(length);
		}

		public String genActivePass(String strTokenNum, int length) {
			// Overload that also passes a token number to the generator.
			return ServiceFactory.getActiveInfoServ().genActivePass(
					strTokenNum, length);
		}

		public String encodeActivePass(String strActivePass) {
			// Encodes the given pass; no checked exception is declared.
			return ServiceFactory.getActiveInfoServ().encodeActivePass(
					strActivePass);
		}

		public String genCipherAP(String strTokenNum) {
			// Builds the ciphered activation pass for the token.
			return ServiceFactory.getActiveInfoServ().genCipherAP(strTokenNum);
		}

		public String genActiveCode(String strTokenNum, String strActivePass,
				String strUDID) throws OTPCoreException {
			// Three-argument form; genProvAC and genProvACByToken use the one-argument forms.
			return ServiceFactory.getActiveInfoServ().genActiveCode(strTokenNum,
					strActivePass, strUDID);
		}

		public Map genCipherAC(String strTokenNum, String strActivePass,
				String strUDID) throws OTPCoreException {
			// Returns the service's untyped Map as is.
			return ServiceFactory.getActiveInfoServ().genCipherAC(strTokenNum,
					strActivePass, strUDID);
		}

		public boolean verifyActivePass(String strUser, String strTokenNum,
				String strUDID, String strActivePass) {
			// Failures come back as false or unchecked exceptions, since no checked exception is
			// declared.
			return ServiceFactory.getActiveInfoServ().verifyActivePass(strUser,
					strTokenNum, strUDID, strActivePass);
		}

		// 令牌激活数据接口
		// =========================================================================================>
		public void addTokenExt(TokenExt tokenExt) throws OTPCoreException {
			// Saves one token extension record.
			ServiceFactory.getTokenExtServ().save(tokenExt);
		}

		public void addTokenExtBatch(List<TokenExt> tokenExts)
				throws OTPCoreException {
			// Saves every listed record in one call.
			ServiceFactory.getTokenExtServ().saveBatch(tokenExts);

		}

		public void setTokenExt(TokenExt tokenExt) throws OTPCoreException {
			// Updates the given record.
			ServiceFactory.getTokenExtServ().update(tokenExt);
		}

		public List<TokenExt> getTokenExtList(TokenExt tokenExt,int startN,int endN)
				throws OTPCoreException {
			// startN and endN go to the service unchanged as range bounds.
			return ServiceFactory.getTokenExtServ().obtTokenExt(tokenExt, startN, endN);
		}

		public TokenExt getToeknExtBytoken(String token)
				throws OTPCoreException {
			// Single record by token number.
			return ServiceFactory.getTokenExtServ().obtToeknExtBytoken(token);
		}

		public int getTokenExtNumByCon(TokenExt tokenExt)
				throws OTPCoreException {
			// Count matching the filter, for use with getTokenExtList.
			return ServiceFactory.getTokenExtServ().obtCount(tokenExt);
		}

		public void setProvUDID(String strUser, String strUDID)
				throws OTPCoreException {
			// User-keyed variant; the service finds the user's token.
			ServiceFactory.getTokenExtInfoServ().setTokenExtUDIDByUser(strUser,
					strUDID);
		}

		public void setProvUDIDByToken(String strTokenNum, String strUDID)
				throws OTPCoreException {
			ServiceFactory.getTokenExtInfoServ().setTokenExtUDID(strTokenNum,
					strUDID);
		}

		/**
		 * User-keyed read of the UDID.
		 */
		public String getProvUDID(String strUser) throws OTPCoreException {
			return ServiceFactory.getTokenExtInfoServ()
					.gettokenExtUDIDByUser(strUser);
		}

		public String getProvUDIDByToken(String strTokenNum)
				throws OTPCoreException {
			return ServiceFactory.getTokenExtInfoServ().getTokenExtUDID(
					strTokenNum);
		}

		public void setProvType(String strUser, int provType)
				throws OTPCoreException {
			// User-keyed variant of setTokenExtProvType.
			ServiceFactory.getTokenExtInfoServ().setTokenExtProvTypeByUser(
					strUser, provType);
		}

		public void setProvTypeByToken(String strTokenNum, int provType)
				throws OTPCoreException {
			ServiceFactory.getTokenExtInfoServ().setTokenExtProvType(
					strTokenNum, provType);
		}

		public int getProvType(String strUser) throws OTPCoreException {
			// User-keyed read of the provisioning type.
			return ServiceFactory.getTokenExtInfoServ()
					.getTokenExtProvTypeByUser(strUser);
		}

		public int getProvTypeByToken(String strTokenNum)
				throws OTPCoreException {
			return ServiceFactory.getTokenExtInfoServ().getTokenExtProvType(
					strTokenNum);
		}

		public String genProvAP(int length) throws OTPCoreException {
			// Same generator as genActivePass(int), but declared to throw OTPCoreException.
			return ServiceFactory.getActiveInfoServ().genActivePass(length);

		}

		public void setProvAP(String strUser, String strAP, int expire, int retry)
				throws OTPCoreException {
			// Sets pass, expiry and retry count in one call, keyed by user.
			ServiceFactory.getTokenExtInfoServ()
					.setTokenExtActivePassByUser(strUser, strAP, expire, retry);

		}

		public void setProvAPByToken(String strTokenNum, String strAP,
				int expire, int retry) throws OTPCoreException {
			// Token-keyed counterpart of setProvAP.
			ServiceFactory.getTokenExtInfoServ().setTokenExtActivePass(
					strTokenNum, strAP, expire, retry);

		}

		public Map getProvAP(String strUser) throws OTPCoreException {
			// Returns the service's untyped Map for the user's activation pass.
			return ServiceFactory.getTokenExtInfoServ()
					.getTokenExtActivePassByUser(strUser);
		}

		public Map getProvAPByToken(String strTokenNum) throws OTPCoreException {
			// Token-keyed counterpart, also an untyped Map.
			return ServiceFactory.getTokenExtInfoServ()
					.getTokenExtActivePass(strTokenNum);
		}

		public void setProvActived(String strUser, int actived)
				throws OTPCoreException {
			// User-keyed variant of setTokenExtActiveStatus.
			ServiceFactory.getTokenExtInfoServ()
					.setTokenExtActiveStatusByUser(strUser, actived);
		}

		public void setProvActivedByToken(String strTokenNum, int actived)
				throws OTPCoreException {
			ServiceFactory.getTokenExtInfoServ().setTokenExtActiveStatus(
					strTokenNum, actived);
		}

		public int getProvActived(String strUser) throws OTPCoreException {
			// User-keyed read of the activation status.
			return ServiceFactory.getTokenExtInfoServ()
					.getTokenExtActiveStatusByUser(strUser);
		}

		public int getProvActivedByToken(String strTokenNum)
				throws OTPCoreException {
			return ServiceFactory.getTokenExtInfoServ()
					.getTokenExtActiveStatus(strTokenNum);

		}

		public void resetProvInfo(String strUser) throws OTPCoreException {
			// Resets the extension data for the user's token.
			ServiceFactory.getTokenExtInfoServ().resetTokenExtByUser(strUser);
		}

		public void resetProvInfoByToken(String strTokenNum)
				throws OTPCoreException {
			// Token-keyed reset.
			ServiceFactory.getTokenExtInfoServ().resetTokenExt(strTokenNum);

		}

		public String genProvAC(String strUser) throws OTPCoreException {
			// One-argument genActiveCode keyed by user, unlike the three-argument form used by
			// genActiveCode above.
			return ServiceFactory.getActiveInfoServ().genActiveCode(strUser);
		}

		public String genProvACByToken(String strTokenNum)
				throws OTPCoreException {
			// Token-keyed counterpart of genProvAC.
			return ServiceFactory.getActiveInfoServ().genActiveCodeByToken(
					strTokenNum);
		}

		public String genProvData(String strUser, String strAP, String strUDID)
				throws OTPCoreException {
			// Builds provisioning data from user, activation pass and device UDID.
			return ServiceFactory.getActiveInfoServ().genProvData(strUser,
					strAP, strUDID);
		}

		public String genProvDataByToken(String strTokenNum, String strAP,
				String strUDID) throws OTPCoreException {
			// Token-keyed counterpart of genProvData.
			return ServiceFactory.getActiveInfoServ().genProvDataByToken(
					strTokenNum, strAP, strUDID);
		}

	}
