/*
 * Produces the current one-time password for a stored token, looked up either by serial number or
 * by user id. Both public lookups fetch token records through the token info service and pass the
 * first one to generateOTP. generateOTP picks event-based or time-based generation from the token
 * type and feeds OTPBuilder the key resolved by PublicKeyFacade. A single shared instance is
 * handed out by getInstance.
 */
package ft.otp.core.service.impl;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.auth.oath.OTPBuilder;
import ft.otp.core.entity.TokenInfo;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.facade.PublicKeyFacade;
import ft.otp.core.service.IOTPGenerateServ;
import ft.otp.core.service.ITokenInfoServ;
import ft.otp.core.service.ServiceFactory;

import java.util.List;

public class OTPGenerateServImpl implements IOTPGenerateServ {
	private ITokenInfoServ tokenInfoServ = ServiceFactory.getTokenInfoService();
	
	private static volatile IOTPGenerateServ otpGenerateServImpl = null;
	private static Object synO = new Object();
	private OTPGenerateServImpl() {

	}

	/**
	 * Double-checked locking on synO; the volatile field lets threads that skip the lock see a
	 * fully built instance.
	 */
	public static IOTPGenerateServ getInstance() {
		if (otpGenerateServImpl == null) {
			synchronized(synO) {
				if (otpGenerateServImpl == null) {
					otpGenerateServImpl = new OTPGenerateServImpl();
				}
			}
		}
		return otpGenerateServImpl;
	}

	private String generateOTP(TokenInfo tokenInfo) {
		if(tokenInfo == null) {
			return null;
		}

		// Drift is counted in whole intervals: with drift 2 and an interval of 30, the clock is
		// moved forward 60 seconds before the time step is derived.
		int drift = tokenInfo.getDriftCount();
		// types 0 and 3 are event based, 1 and 2 are time based
		switch(tokenInfo.getType()) {
			case 0:
			case 3:
				// Event-based tokens use the stored authentication counter, parsed from text, so a
				// non-numeric counter throws NumberFormatException.
				return OTPBuilder.generateHOTP(PublicKeyFacade.getPublicKey(tokenInfo.getPubkey()),
						Long.parseLong(tokenInfo.getAuthnum()), Integer.toString(tokenInfo.getOtplen()));
			case 1:
				return OTPBuilder.generateTOTP(PublicKeyFacade.getPublicKey(tokenInfo.getPubkey()),
						System.currentTimeMillis() / 1000 + drift * tokenInfo.getIntervalTime(),
						tokenInfo.getBeginTime(), tokenInfo.getIntervalTime(),
						Integer.toString(tokenInfo.getOtplen()));
			case 2:
				return OTPBuilder.generateTOTP(PublicKeyFacade.getPublicKey(tokenInfo.getPubkey()),
						System.currentTimeMillis() / 1000 + drift * tokenInfo.getIntervalTime(),
						tokenInfo.getBeginTime(), tokenInfo.getIntervalTime(),
						Integer.toString(tokenInfo.getOtplen()));
			// Unknown token types yield null rather than an exception, so callers of the public
			// methods can get null back.
			default:
				return null;
		}
	}

	public String otpGenerateByTokenSn(String tokenSn) throws OTPCoreException {
		List <TokenInfo> list = tokenInfoServ.getInfo(tokenSn);
		if(list.size() < 1) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_TOKEN_NOTEXISTS);
		}
		// Only the first matching record is used when several come back.
		return generateOTP(list.get(0));
	}

	public String otpGenerateByUid(String userId) throws OTPCoreException {
		List <TokenInfo> list = tokenInfoServ.getInfoByUserId(userId);
		if(list.size() < 1) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_TOKEN_NOTEXISTS);
		}
		return generateOTP(list.get(0));
	}
}
