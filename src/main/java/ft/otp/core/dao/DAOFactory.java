/*
 * Hands out DAOs behind their interfaces, so callers depend only on the interfaces. Each call
 * builds a new implementation object. The class keeps no fields and caches nothing, so two calls
 * for the same DAO give two distinct objects and no DAO instance is shared through here.
 */
package ft.otp.core.dao;

import ft.otp.core.dao.impl.AdminGroupDAOImpl;
import ft.otp.core.dao.impl.AdminLogDAOImpl;
import ft.otp.core.dao.impl.AdminOuGroupDAOImpl;
import ft.otp.core.dao.impl.AdminUserDAOImpl;
import ft.otp.core.dao.impl.AgentHostDAOImpl;
import ft.otp.core.dao.impl.AgentInfoDAOImpl;
import ft.otp.core.dao.impl.AppGroupDaoImpl;
import ft.otp.core.dao.impl.ConfigInfoDAOImpl;
import ft.otp.core.dao.impl.DomainInfoDAOImpl;
import ft.otp.core.dao.impl.HostInfoDAOImpl;
import ft.otp.core.dao.impl.LicenseDAOImpl;
import ft.otp.core.dao.impl.LogInfoDAOImpl;
import ft.otp.core.dao.impl.TempUserDAOImpl;
import ft.otp.core.dao.impl.TokenExtDAOImpl;
import ft.otp.core.dao.impl.TokenExtInfoDAOImpl;
import ft.otp.core.dao.impl.TokenInfoDAOImpl;
import ft.otp.core.dao.impl.UserGroupDAOImpl;
import ft.otp.core.dao.impl.UserInfoDAOImpl;
import ft.otp.core.dao.impl.UserTokenDAOImpl;
import ft.otp.core.dao.impl.ZoneInfoDAOImpl;

/**
 * Creates the DAOs; every call returns a new instance.
 */
public final class DAOFactory {
	public static IUserGroupDAO getUserGroupDao() {
		return new UserGroupDAOImpl();
	}

	public static ITokenInfoDAO getTokenInfoDAO() {
		return new TokenInfoDAOImpl();
	}

	public static IAdminGroupDAO getAdminGroupDAO() {
		return new AdminGroupDAOImpl();
	}

	public static IUserTokenDAO getUserTokenDAO() {
		return new UserTokenDAOImpl();
	}

	/**
	 * The token extension info DAO, which is separate from the ITokenExtDAO that getTokenExtDAO
	 * returns; pick the getter that matches the interface needed.
	 */
	public static ITokenExtInfoDAO getTokenExtInfoDAO() {
		return new TokenExtInfoDAOImpl();
	}

	public static IAgentHostDAO getAgentHostDAO() {
		return new AgentHostDAOImpl();
	}

	public static IAdminUserDAO getAdminUserDAO() {
		return new AdminUserDAOImpl();
	}

	public static IConfigInfoDAO getConfigInfoDAO() {
		return new ConfigInfoDAOImpl();
	}

	public static ITempUserDAO getTempUserDAO() {
		return new TempUserDAOImpl();
	}

	public static IUserInfoDAO getUserInfoDAO() {
		return new UserInfoDAOImpl();
	}

	public static AppGroupDao getAppGroupDao() {
		return new AppGroupDaoImpl();
	}

	public static IAdminLogDAO getAdminLogDAO() {
		return new AdminLogDAOImpl();
	}

	public static IAgentInfoDAO getAgentInfoDAO() {
		return new AgentInfoDAOImpl();
	}

	public static IZoneInfoDAO getZoneInfoDAO() {
		return new ZoneInfoDAOImpl();
	}

	/**
	 * The method name drops the Admin prefix, but the DAO it returns is for admin OU groups
	 * (AdminOuGroupDAO).
	 */
	public static AdminOuGroupDAO getOuGroupDAO() {
		return new AdminOuGroupDAOImpl();
	}

	public static ILogInfoDAO getLogInfoDAO() {
		return new LogInfoDAOImpl();
	}

	public static ITokenExtDAO getTokenExtDAO() {
		return new TokenExtDAOImpl();
	}

	public static IDomainInfoDAO getDomainInfoDAO() {
		return new DomainInfoDAOImpl();
	}

	public static IHostInfoDAO getHostInfoDAO() {
		return new HostInfoDAOImpl();
	}

	public static ILicenseDAO getLicenseDAO() {
		return new LicenseDAOImpl();
	}
}
