/*
 * Produces OCRA challenges and responses for a token found by serial number or by user id through
 * the token service. Each public generator looks up the token list and takes its first entry. It
 * then either makes a challenge from the token's crSuite and stores it for the calling thread, or
 * computes a response from the token's cvsSuite, key, current time and drift. The response
 * generators use the challenge passed in, not the stored one; ocraClearChallenge removes the
 * stored value so a reused pool thread does not keep it.
 */
package ft.otp.core.service.impl;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.auth.oath.OTPBuilder;
import ft.otp.core.entity.TokenInfo;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.facade.PublicKeyFacade;
import ft.otp.core.service.IOCRAServ;
import ft.otp.core.service.ITokenInfoServ;
import ft.otp.core.service.ServiceFactory;

import java.util.List;

/**
 * OCRA challenges (token crSuite) and server responses (token cvsSuite). The last challenge is
 * kept per thread, as the service is one shared instance.
 */
public class OCRAServImpl implements IOCRAServ {
	private ITokenInfoServ tokenInfoServ = ServiceFactory.getTokenInfoService();

	/**
	 * A per-thread value: a challenge set on one thread is never seen by another.
	 */
	private ThreadLocal<String> challenge = new ThreadLocal<String>();

	private static volatile IOCRAServ ocraServImpl = null;
	private static Object synO = new Object();

	private OCRAServImpl() {

	}

	/**
	 * Double-checked locking on a volatile field, so concurrent first calls still build only one
	 * instance.
	 */
	public static IOCRAServ getInstance() {
		if (ocraServImpl == null) {
			synchronized (synO) {
				if (ocraServImpl == null) {
					ocraServImpl = new OCRAServImpl();
				}
			}
		}
		return ocraServImpl;
	}

	public void ocraSetChallenge(String challenge) {
		this.challenge.set(challenge);
	}

	public String ocraGetChallenge() {
		return challenge.get();
	}

	public void ocraClearChallenge() {
		challenge.remove();
	}

	/**
	 * When the lookup returns several tokens only the first is used; an empty list gives the
	 * token-not-exists code.
	 */
	private TokenInfo firstToken(List<TokenInfo> list) throws OTPCoreException {
		if (list.size() < 1) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_TOKEN_NOTEXISTS);
		}
		return list.get(0);
	}

	private String generateChallenge(TokenInfo token) throws OTPCoreException {
		String suite = token.getCrSuite();
		if (suite == null || "".equals(suite.trim())) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_INVALID_TOKENTYPE);
		}
		String qs = OTPBuilder.generateChallenge(suite);
		// Replaces any challenge stored earlier on this thread.
		ocraSetChallenge(qs);
		return qs;
	}

	private String generateOCRA(TokenInfo token, String challenge) throws OTPCoreException {
		if (challenge == null || "".equals(challenge)) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
		}
		String suite = token.getCvsSuite();
		if (suite == null || "".equals(suite.trim())) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_INVALID_TOKENTYPE);
		}
		// An unusable key is rejected before any time value is computed.
		String key = PublicKeyFacade.getPublicKey(token.getPubkey());
		if (key == null) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_INVALID_TOKENKEY);
		}
		// The suite's time value comes from the current Unix seconds and the token's stored drift
		// count.
		long time = OTPBuilder.getTime(suite, System.currentTimeMillis() / 1000, token.getDriftCount());
		// The remaining inputs are empty strings, so only key, time, suite and challenge vary
		// between calls.
		return OTPBuilder.generateOCRA(key, time, suite, "", challenge, "", "");
	}

	public String ocraGenerateByTokenSn(String tokenSn, String challenge) throws OTPCoreException {
		return generateOCRA(firstToken(tokenInfoServ.getInfo(tokenSn)), challenge);
	}

	public String ocraGenerateByUid(String uid, String challenge) throws OTPCoreException {
		return generateOCRA(firstToken(tokenInfoServ.getInfoByUserId(uid)), challenge);
	}

	public String challengeGenerateByTokenSn(String tokenSn) throws OTPCoreException {
		return generateChallenge(firstToken(tokenInfoServ.getInfo(tokenSn)));
	}

	public String challengeGenerateByUid(String uid) throws OTPCoreException {
		return generateChallenge(firstToken(tokenInfoServ.getInfoByUserId(uid)));
	}
}
