/*
 * Hands out service implementations behind their interfaces, so callers depend only on the I*Serv
 * types. Most getters build a new implementation object on every call, so any state such an object
 * holds is not shared between callers. The log, configuration, OTP authentication, OTP generation,
 * OCRA and authentication log getters call the implementation's getInstance method instead of a
 * constructor. The class is final, and every method shown is static, so callers never need an
 * instance.
 */
package ft.otp.core.service;

import ft.otp.core.service.impl.ActiveInfoServImpl;
import ft.otp.core.service.impl.AdminGroupServImpl;
import ft.otp.core.service.impl.AdminLogServImpl;
import ft.otp.core.service.impl.AdminOuGroupServImpl;
import ft.otp.core.service.impl.AdminUserServImpl;
import ft.otp.core.service.impl.AgentHostServImpl;
import ft.otp.core.service.impl.AgentInfoServImpl;
import ft.otp.core.service.impl.AppGroupServImpl;
import ft.otp.core.service.impl.ConfigInfoServImpl;
import ft.otp.core.service.impl.ConfigurationServImpl;
import ft.otp.core.service.impl.DomainInfoServImpl;
import ft.otp.core.service.impl.HostInfoServImpl;
import ft.otp.core.service.impl.LicenseServImpl;
import ft.otp.core.service.impl.LogInfoServImpl;
import ft.otp.core.service.impl.OCRAServImpl;
import ft.otp.core.service.impl.OTPAuthLogServImpl;
import ft.otp.core.service.impl.OTPAuthServImpl;
import ft.otp.core.service.impl.OTPGenerateServImpl;
import ft.otp.core.service.impl.ProvInfoServImpl;
import ft.otp.core.service.impl.TempUserServImpl;
import ft.otp.core.service.impl.TokenExtInfoServImpl;
import ft.otp.core.service.impl.TokenExtServImpl;
import ft.otp.core.service.impl.TokenFileServImpl;
import ft.otp.core.service.impl.TokenInfoServImpl;
import ft.otp.core.service.impl.UserGroupServImpl;
import ft.otp.core.service.impl.UserInfoServImpl;
import ft.otp.core.service.impl.UserTokenServImpl;
import ft.otp.core.service.impl.ZoneInfoServImpl;

/**
 * <pre>
 * 管理工厂类
 * </pre>
 */
public final class ServiceFactory {

	/**
	 * Builds a fresh HostInfoServImpl on each call; every getter here that uses new behaves the
	 * same way.
	 */
	public static IHostInfoServ getHostInfoService(){
		return new HostInfoServImpl();
	}

	public static IAgentInfoServ getAgentInfoService(){
		return new AgentInfoServImpl();
	}

	/**
	 * Delegates to LogInfoServImpl.getInstance, so whether calls share one object is decided
	 * there, not in this factory.
	 */
	public static ILogInfoServ getLogInfoService(){
		return LogInfoServImpl.getInstance();
	}

	public static IUserInfoServ getUserInfoService(){
		return new UserInfoServImpl();
	}

	public static ITokenInfoServ getTokenInfoService(){
		return new TokenInfoServImpl();
	}

	public static IUserTokenServ getUserTokenService(){
		return new UserTokenServImpl();
	}

	/**
	 * Also delegates to getInstance, like getLogInfoService.
	 */
	public static IConfigurationServ getConfigurationService(){
		return ConfigurationServImpl.getInstance();
	}

	public static IAdminGroupServ getAdminGroupService(){
		return new AdminGroupServImpl();
	}

	public static IAdminLogServ getAdminLogService(){
		return new AdminLogServImpl();
	}

	public static IAdminUserServ getAdminUserService(){
		return new AdminUserServImpl();
	}

	public static IDomainInfoServ getDomainInfoService(){
		return new DomainInfoServImpl();
	}

	public static IConfigInfoServ getConfigInfoService(){
		return new ConfigInfoServImpl();
	}

	/**
	 * Delegates to getInstance, as do the next three getters for OTP generation, OCRA and the
	 * authentication log.
	 */
	public static IOTPAuthServ getOTPAuthService(){
		return OTPAuthServImpl.getInstance();
	}

	public static IOTPGenerateServ getOTPGenService(){
		return OTPGenerateServImpl.getInstance();
	}

	public static IOCRAServ getOCRAServ(){
		return OCRAServImpl.getInstance();
	}

	public static IOTPAuthLogServ getOTPAuthLogService(){
		return OTPAuthLogServImpl.getInstance();
	}

	/**
	 * The getters from here on end in Serv, or in the case of getAdminOuGroup carry no suffix, so
	 * callers must use these exact names.
	 */
	public static IAppGroupServ getAppGroupServ(){
		return new AppGroupServImpl();
	}
	public static IUserGroupServ getUserGroupServ(){
		return new UserGroupServImpl();
	}
	public static IAgentHostServ getAgentHostServ(){
		return new AgentHostServImpl();
	}
	public static IZoneInfoServ getZoneInfoServ(){
		return new ZoneInfoServImpl();
	}
	public static IAdminOuGroupServ getAdminOuGroup(){
		return new AdminOuGroupServImpl();
	}
	public static ITempUserServ getTempUserServ(){
		return new TempUserServImpl();
	}
	public static ILicenseServ getLicenseServ(){
		return new LicenseServImpl();
	}

	public static ITokenFileServ getTokenFileServ(){
		return new TokenFileServImpl();
	}

	/**
	 * Returns the provisioning-record service declared by ITokenExtInfoServ. This is distinct from
	 * getTokenExtServ at the end of the class, which returns ITokenExtServ.
	 */
	public static ITokenExtInfoServ getTokenExtInfoServ(){
		return new TokenExtInfoServImpl();
	}

	public static IProvInfoServ getProvInfoServ(){
		return new ProvInfoServImpl();
	}

	public static IActiveInfoServ getActiveInfoServ(){
		return new ActiveInfoServImpl();
	}

	/**
	 * Returns the service for extended token records with paged queries, building a new
	 * TokenExtServImpl on each call.
	 */
	public static ITokenExtServ getTokenExtServ(){
		return new TokenExtServImpl();
	}
}
