/*
 * Checks and resynchronises one-time passwords against stored tokens, and hands out random
 * challenge questions for C300 tokens. The public otpAuth and otpSync methods check the input and
 * the user (plus the PIN for authentication). They then choose the tokens from whichever of user
 * name and token serial is given, and pass them to private per-token or per-list helpers. A
 * per-token helper runs status checks, dispatches on token type to OTPVerify, writes the new
 * counter or drift back on success, and logs the result. The list helpers try each bound token in
 * turn and stop at the first success. The service is a lazily built singleton whose two service
 * references are fetched once in the private constructor.
 */
package ft.otp.core.service.impl;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.auth.OTPVerify;
import ft.otp.core.entity.TokenInfo;
import ft.otp.core.entity.UserInfo;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.facade.PublicKeyFacade;
import ft.otp.core.service.IOTPAuthServ;
import ft.otp.core.service.ITokenInfoServ;
import ft.otp.core.service.IUserInfoServ;
import ft.otp.core.service.ServiceFactory;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class OTPAuthServImpl implements IOTPAuthServ {

	/**
	 * Token store used for re-reading tokens, saving counters and drift, and writing the lock flag
	 * and failure count; set once in the constructor.
	 */
	private ITokenInfoServ tokenInfoServ = null;

	private IUserInfoServ userInfoServ = null;

	private OTPAuthServImpl() {
		tokenInfoServ = ServiceFactory.getTokenInfoService();
		userInfoServ = ServiceFactory.getUserInfoService();
	}

	/**
	 * volatile is what lets the unlocked null check in getInstance see a fully constructed
	 * instance published by another thread.
	 */
	private static volatile IOTPAuthServ otpauthServImpl = null;

	/**
	 * Lock used only by getInstance.
	 */
	private static Object synO = new Object();

	public static IOTPAuthServ getInstance() {

		// The outer check skips locking once the instance exists; the inner check stops two
		// threads that both saw null from each building an instance.
		if (otpauthServImpl == null) {
			synchronized (synO) {
				if (otpauthServImpl == null) {
					otpauthServImpl = new OTPAuthServImpl();
				}

			}
		}

		return otpauthServImpl;

	}

	/**
	 * 动态口令验证，当数据库中有多个与此用户关联的令牌时循环验证，任一令牌验证成功即返回；
	 * 全部失败时记录日志并抛出最后一次的异常
	 * 
	 * @throws OTPCoreException
	 */
	private boolean auth(List<TokenInfo> list, String strPin, String strOTP,
			String authUser, String question, int mode, boolean isMulitToken)
			throws OTPCoreException {

		// Keeps only the most recent failure, so with tokens A (login-locked) and B (wrong OTP)
		// the caller gets INVALID_OTP from B, not LOGIN_LOCKED from A.
		OTPCoreException ex = null;

		// A null list returns false with no log. An empty list also falls through to false,
		// because the loop never runs and ex stays null.
		if (list == null)
			return false;
		Iterator<TokenInfo> iter = list.iterator();
		while (iter.hasNext()) {
			try {
				TokenInfo token = iter.next();
				// The per-token call gets isSaveLogRT fixed at true, so in list mode a success
				// entry always goes through addLogRT. Per-token failure entries are skipped
				// because isMulitToken is true.
				if (auth(token, strPin, strOTP, authUser, question, mode,
						isMulitToken, true)) {
					return true;
				}
			} catch (OTPCoreException e) {
				// Catching inside the loop is what lets the next bound token be tried after one
				// fails.
				ex = e;
			}
		}
		// One summary failure entry with an empty token serial stands in for the per-token entries
		// suppressed in list mode.
		if (ex != null) {
			ServiceFactory.getOTPAuthLogService().addLog(authUser, "",
					OTPAuthLogServImpl.OTP_ACTION_AUTH_FAIL, ex.getErrorCode());
			throw ex;
		}

		// The per-token auth either returns true or throws, so this is reached only when the list
		// is empty.
		return false;
	}

	/**
	 * 动态口令验证
	 * 
	 * @throws OTPCoreException
	 */
	private boolean auth(TokenInfo token, String strPin, String strOTP,
			String authUser, String question, int mode, boolean isMulitToken,
			boolean isSaveLogRT) throws OTPCoreException {
		// 1.check token info
		if (token.getLogout() == 1) {
			// Status checks run in the order logged out, not enabled, lost, login-locked, and the
			// first match ends the call. Each failure entry is written only in single-token mode,
			// because list mode leaves logging to the list helper.
			if (!isMulitToken) {
				if (!isSaveLogRT) {
					ServiceFactory.getOTPAuthLogService().addLog(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_AUTH_FAIL,
							ReturnCode.OTPR_CORE_TOKEN_LOGOUT);
				} else {
					ServiceFactory.getOTPAuthLogService().addLogRT(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_AUTH_FAIL,
							ReturnCode.OTPR_CORE_TOKEN_LOGOUT);
				}
			}
			throw new OTPCoreException(ReturnCode.OTPR_CORE_TOKEN_LOGOUT);
		}
		if (token.getEnable() == 0) {
			if (!isMulitToken) {
				if (!isSaveLogRT) {
					ServiceFactory.getOTPAuthLogService().addLog(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_AUTH_FAIL,
							ReturnCode.OTPR_CORE_TOKEN_NOTENABLED);
				} else {
					ServiceFactory.getOTPAuthLogService().addLogRT(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_AUTH_FAIL,
							ReturnCode.OTPR_CORE_TOKEN_NOTENABLED);
				}
			}

			throw new OTPCoreException(ReturnCode.OTPR_CORE_TOKEN_NOTENABLED);
		}
		// A lost token is reported with TOKEN_LOCKED, which is a separate case from the
		// time-limited login lock below.
		if (token.getLost() == 1) {
			if (!isMulitToken) {
				if (!isSaveLogRT) {
					ServiceFactory.getOTPAuthLogService().addLog(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_AUTH_FAIL,
							ReturnCode.OTPR_CORE_TOKEN_LOCKED);
				} else {
					ServiceFactory.getOTPAuthLogService().addLogRT(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_AUTH_FAIL,
							ReturnCode.OTPR_CORE_TOKEN_LOCKED);
				}

			}

			throw new OTPCoreException(ReturnCode.OTPR_CORE_TOKEN_LOCKED);
		}
		if (token.getLocked() == 1) {
			// The login lock lasts 86400 seconds, counted from getLoginLockTime in epoch seconds.
			// Locked at 1,000,000 and tried at 1,050,000 gives a gap of 50,000, which is rejected.
			// Tried at 1,090,000, the gap of 90,000 clears the lock.
			if (((System.currentTimeMillis() / 1000) - token
					.getLoginLockTime()) < 86400) {
				if (!isMulitToken) {
					if (!isSaveLogRT) {
						ServiceFactory.getOTPAuthLogService().addLog(authUser,
								token.getToken(), OTPAuthLogServImpl.OTP_ACTION_AUTH_FAIL,
								ReturnCode.OTPR_CORE_LOGIN_LOCKED);
					} else {
						ServiceFactory.getOTPAuthLogService().addLogRT(
								authUser, token.getToken(), OTPAuthLogServImpl.OTP_ACTION_AUTH_FAIL,
								ReturnCode.OTPR_CORE_LOGIN_LOCKED);
					}
				}
				throw new OTPCoreException(ReturnCode.OTPR_CORE_LOGIN_LOCKED);
			} else {
				// Once the lock has expired, the flag is cleared in the store and the in-memory
				// failure count is reset, so a wrong OTP now counts as the first failure.
				tokenInfoServ.setTokenLocked(token.getToken(), 0);
				token.setLoginErrCnt(0);
			}
		}
		// -1 means no OTPVerify result yet; every branch that reaches the result checks below
		// overwrites it.
		int nReturn = -1;
		// C200 is time-based: it passes the current epoch seconds, the token's begin time,
		// interval and drift, and the stored authnum parsed as a long. getAuthnum must hold a
		// numeric string, or parseLong throws NumberFormatException.
		if (token.getType() == 1) {// C200
			Map<String, Object> hashMap = OTPVerify.ITSecurity_CheckPwdC200(
					PublicKeyFacade.getPublicKey(token.getPubkey()),
					(System.currentTimeMillis() / 1000), token.getBeginTime(),
					token.getIntervalTime(), token.getDriftCount(),
					2, token.getSyncwnd(),
					Long.parseLong(token.getAuthnum()), strOTP,
					Integer.toString(token.getOtplen()));
			// OTPVerify reports through a map whose Integer "returnCode" is always read; the other
			// keys are read only after success.
			nReturn = ((Integer) hashMap.get("returnCode")).intValue();
			if (nReturn == OTPVerify.OTP_SUCCESS) {
				// The token is re-read from the store and that copy is what updateSome saves.
				// getInfo must return at least one row, or get(0) throws.
				TokenInfo tokenInfo = tokenInfoServ.getInfo(token.getToken())
						.get(0);

				// The currentUTCEpoch from the result becomes the new authnum, which the next
				// check passes back to OTPVerify.
				Long lAuthnum = (Long) hashMap.get("currentUTCEpoch");
				tokenInfo.setAuthnum(lAuthnum.toString());

				Integer iDrift = (Integer) hashMap.get("currentDrift");
				tokenInfo.setDriftCount(iDrift);
				// The stored failure count is cleared only when earlier failures were recorded.
				if (token.getLoginErrCnt() > 0) {
					tokenInfo.setLoginErrCnt(0);
				}

				tokenInfoServ.updateSome(tokenInfo);

				// Success entries are written in both single and list mode; the flag only picks
				// addLog or addLogRT.
				if (!isSaveLogRT)
					ServiceFactory.getOTPAuthLogService().addLog(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_AUTH_SUCC,
							ReturnCode.OTPR_CORE_AUTH_OK);
				else
					ServiceFactory.getOTPAuthLogService().addLogRT(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_AUTH_SUCC,
							ReturnCode.OTPR_CORE_AUTH_OK);
				return true;
			}
		} else if (token.getType() == 0
				|| token.getType() == 3) {
			// Types 0 and 3 use the counter check with no clock or drift; only currentAuthNum is
			// written back.
			Map<String, Object> hashMap = OTPVerify
					.ITSecurity_CheckPwd(PublicKeyFacade.getPublicKey(token
							.getPubkey()), Long.parseLong(token.getAuthnum()),
							40, token.getSyncwnd(),
							strOTP, Integer.toString(token.getOtplen()));
			nReturn = ((Integer) hashMap.get("returnCode")).intValue();
			if (nReturn == OTPVerify.OTP_SUCCESS) {
				TokenInfo tokenInfo = tokenInfoServ.getInfo(token.getToken())
						.get(0);

				Long lAuthnum = (Long) hashMap.get("currentAuthNum");
				tokenInfo.setAuthnum(lAuthnum.toString());

				if (token.getLoginErrCnt() > 0) {
					tokenInfo.setLoginErrCnt(0);
				}

				tokenInfoServ.updateSome(tokenInfo);
				if (!isSaveLogRT)
					ServiceFactory.getOTPAuthLogService().addLog(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_AUTH_SUCC,
							ReturnCode.OTPR_CORE_AUTH_OK);
				else
					ServiceFactory.getOTPAuthLogService().addLogRT(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_AUTH_SUCC,
							ReturnCode.OTPR_CORE_AUTH_OK);
				return true;
			}
		} else if (token.getType() == 2) {// C300
			// C300 takes the challenge-response path when the question is non-blank, and otherwise
			// runs the same time check as C200.
			Map<String, Object> hashMap = null;

			if (question != null && !"".equals(question.trim())) {
				String suite = null;
				// The mode picks the suite. Any mode other than the two cases leaves suite null,
				// and that null is passed on to OTPVerify.
				switch (mode) {
				case auth_mode_cr:// 互动认证
					suite = token.getCrSuite();
					break;
				case auth_mode_sign:// 电子签名
					suite = token.getSignSuite();
					break;
				default:
					break;
				}
				// The challenge path checks against getOcraAuthnum, a counter kept apart from
				// authnum, so plain and challenge OTPs each track their own last accepted value.
				hashMap = OTPVerify.ITSecurity_CheckPwdC300(PublicKeyFacade
						.getPublicKey(token.getPubkey()),
						(System.currentTimeMillis() / 1000),
						token.getBeginTime(), token.getIntervalTime(),
						token.getDriftCount(), Long.parseLong(token
								.getOcraAuthnum()), token.getSyncwnd(), token
								.getOtplen(), question, suite, strOTP);
			} else {
				hashMap = OTPVerify.ITSecurity_CheckPwdC200(PublicKeyFacade
						.getPublicKey(token.getPubkey()),
						(System.currentTimeMillis() / 1000),
						token.getBeginTime(), token.getIntervalTime(),
						token.getDriftCount(), 2,
						token.getSyncwnd(), Long.parseLong(token.getAuthnum()),
						strOTP, Integer.toString(token.getOtplen()));
			}

			nReturn = ((Integer) hashMap.get("returnCode")).intValue();
			if (nReturn == OTPVerify.OTP_SUCCESS) {
				TokenInfo tokenInfo = tokenInfoServ.getInfo(token.getToken())
						.get(0);

				// This repeats the question test from above, so the result is written back to the
				// same counter that was checked.
				if (question != null && !"".equals(question.trim())) {// OCRA
					Long lAuthnum = (Long) hashMap.get("currentUTCEpoch");
					tokenInfo.setOcraAuthnum(lAuthnum.toString());

					Integer iDrift = (Integer) hashMap.get("currentDrift");
					tokenInfo.setDriftCount(iDrift);
				} else {
					Long lAuthnum = (Long) hashMap.get("currentUTCEpoch");
					tokenInfo.setAuthnum(lAuthnum.toString());

					Integer iDrift = (Integer) hashMap.get("currentDrift");
					tokenInfo.setDriftCount(iDrift);
				}
				if (token.getLoginErrCnt() > 0) {
					tokenInfo.setLoginErrCnt(0);
				}

				tokenInfoServ.updateSome(tokenInfo);
				if (!isSaveLogRT)
					ServiceFactory.getOTPAuthLogService().addLog(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_AUTH_SUCC,
							ReturnCode.OTPR_CORE_AUTH_OK);
				else
					ServiceFactory.getOTPAuthLogService().addLogRT(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_AUTH_SUCC,
							ReturnCode.OTPR_CORE_AUTH_OK);
				return true;
			}
		} else {
			// An unknown type throws before the failure counting below, so the token's failure
			// count is not raised.
			if (!isMulitToken) {
				if (!isSaveLogRT) {
					ServiceFactory.getOTPAuthLogService().addLog(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_AUTH_FAIL,
							ReturnCode.OTPR_CORE_INVALID_TOKENTYPE);
				} else {
					ServiceFactory.getOTPAuthLogService().addLogRT(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_AUTH_FAIL,
							ReturnCode.OTPR_CORE_INVALID_TOKENTYPE);
				}
			}

			throw new OTPCoreException(
					ReturnCode.OTPR_CORE_INVALID_TOKENTYPE);
		}
		// Reached only on a non-success result. INVALID_PARAMETER and NEED_SYNC each get their own
		// code and leave the failure count untouched.
		if (nReturn == OTPVerify.OTP_ERR_INVALID_PARAMETER) {
			// 动态口令值过期 AuthNumOutofDate
			if (!isMulitToken) {
				if (!isSaveLogRT) {
					ServiceFactory.getOTPAuthLogService().addLog(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_AUTH_FAIL,
							ReturnCode.OTPR_CORE_ERR_GETTOKEN);
				} else {
					ServiceFactory.getOTPAuthLogService().addLogRT(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_AUTH_FAIL,
							ReturnCode.OTPR_CORE_ERR_GETTOKEN);
				}

			}

			throw new OTPCoreException(
					ReturnCode.OTPR_CORE_ERR_GETTOKEN);
		}
		// NEED_SYNC tells the caller the token has to go through otpSync before it can
		// authenticate.
		if (nReturn == OTPVerify.OTP_ERR_NEED_SYNC) {// 超过续航天数 Out of backward days
			if (!isMulitToken) {
				if (!isSaveLogRT) {
					ServiceFactory.getOTPAuthLogService().addLog(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_AUTH_FAIL,
							ReturnCode.OTPR_CORE_NEED_SYNC);
				} else {
					ServiceFactory.getOTPAuthLogService().addLogRT(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_AUTH_FAIL,
							ReturnCode.OTPR_CORE_NEED_SYNC);
				}

			}

			throw new OTPCoreException(
					ReturnCode.OTPR_CORE_NEED_SYNC);

		}
		// Any other result counts as a wrong OTP. If the count was 4 it becomes 5, which is more
		// than 4, so the token is locked. Counts 0 to 3 become 1 to 4 and are saved with
		// setLoginFailedCount.
		int loginErrCnt = token.getLoginErrCnt() + 1;
		if (loginErrCnt > 4) {// 连续失败5次，锁定
			token.setLoginErrCnt(loginErrCnt);
			tokenInfoServ.setTokenLocked(token.getToken(), 1);
		} else {
			token.setLoginErrCnt(loginErrCnt);
			tokenInfoServ.setLoginFailedCount(token.getToken(), loginErrCnt);
		}

		if (!isMulitToken) {
			if (!isSaveLogRT) {
				ServiceFactory.getOTPAuthLogService().addLog(authUser,
						token.getToken(), OTPAuthLogServImpl.OTP_ACTION_AUTH_FAIL,
						ReturnCode.OTPR_CORE_INVALID_OTP);
			} else {
				ServiceFactory.getOTPAuthLogService().addLogRT(authUser,
						token.getToken(), OTPAuthLogServImpl.OTP_ACTION_AUTH_FAIL,
						ReturnCode.OTPR_CORE_INVALID_OTP);
			}
		}

		// Thrown in list mode too, where the list helper catches it and moves to the next token.
		throw new OTPCoreException(ReturnCode.OTPR_CORE_INVALID_OTP);// 验证失败
	}

	private boolean sync(List<TokenInfo> list, String strOTP1, String strOTP2,
			String authUser, boolean isMulitToken) throws OTPCoreException {
		// The list must be non-null. otpSync only passes a list whose size it has already checked.
		OTPCoreException ex = null;
		Iterator<TokenInfo> iter = list.iterator();
		while (iter.hasNext()) {
			try {
				TokenInfo token = iter.next();
				// A window of 0 means the token's own sync window is used, since the per-token
				// sync raises any smaller value to it.
				if (sync(token, strOTP1, strOTP2, authUser, isMulitToken, true,
						0)) {
					return true;
				}
			} catch (OTPCoreException e) {
				ex = e;
			}
		}
		if (ex != null) {
			ServiceFactory.getOTPAuthLogService().addLog(authUser, "",
					OTPAuthLogServImpl.OTP_ACTION_SYNC_FAIL, ex.getErrorCode());
			throw ex;
		}

		return false;
	}

	/**
	 * 动态令牌同步
	 * 
	 * @throws OTPCoreException
	 */
	private boolean sync(TokenInfo token, String strOTP1, String strOTP2,
			String authUser, boolean isMulitToken, boolean isSaveLogRT,
			int syncWnd) throws OTPCoreException {
		// Runs the same status checks and order as auth, logged under the sync-failure action.
		if (token.getLogout() == 1) {
			if (!isMulitToken) {
				if (!isSaveLogRT) {
					ServiceFactory.getOTPAuthLogService().addLog(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_SYNC_FAIL,
							ReturnCode.OTPR_CORE_TOKEN_LOGOUT);
				} else {
					ServiceFactory.getOTPAuthLogService().addLogRT(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_SYNC_FAIL,
							ReturnCode.OTPR_CORE_TOKEN_LOGOUT);
				}
			}
			throw new OTPCoreException(ReturnCode.OTPR_CORE_TOKEN_LOGOUT);
		}
		if (token.getEnable() == 0) {
			if (!isMulitToken) {
				if (!isSaveLogRT) {
					ServiceFactory.getOTPAuthLogService().addLog(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_SYNC_FAIL,
							ReturnCode.OTPR_CORE_TOKEN_NOTENABLED);
				} else {
					ServiceFactory.getOTPAuthLogService().addLogRT(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_SYNC_FAIL,
							ReturnCode.OTPR_CORE_TOKEN_NOTENABLED);
				}
			}

			throw new OTPCoreException(ReturnCode.OTPR_CORE_TOKEN_NOTENABLED);
		}
		if (token.getLost() == 1) {
			if (!isMulitToken) {
				if (!isSaveLogRT) {
					ServiceFactory.getOTPAuthLogService().addLog(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_SYNC_FAIL,
							ReturnCode.OTPR_CORE_TOKEN_LOCKED);
				} else {
					ServiceFactory.getOTPAuthLogService().addLogRT(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_SYNC_FAIL,
							ReturnCode.OTPR_CORE_TOKEN_LOCKED);
				}
			}

			throw new OTPCoreException(ReturnCode.OTPR_CORE_TOKEN_LOCKED);
		}
		if (token.getLocked() == 1) {
			if (((System.currentTimeMillis() / 1000) - token
					.getLoginLockTime()) < 86400) {
				if (!isMulitToken) {
					if (!isSaveLogRT) {
						ServiceFactory.getOTPAuthLogService().addLog(authUser,
								token.getToken(), OTPAuthLogServImpl.OTP_ACTION_SYNC_FAIL,
								ReturnCode.OTPR_CORE_LOGIN_LOCKED);
					} else {
						ServiceFactory.getOTPAuthLogService().addLogRT(
								authUser, token.getToken(), OTPAuthLogServImpl.OTP_ACTION_SYNC_FAIL,
								ReturnCode.OTPR_CORE_LOGIN_LOCKED);
					}
				}
				throw new OTPCoreException(ReturnCode.OTPR_CORE_LOGIN_LOCKED);
			} else {
				// An expired lock is cleared, but the failure count is not reset in memory,
				// because sync never counts failures.
				tokenInfoServ.setTokenLocked(token.getToken(), 0);
			}
		}

		int nReturn = -1;

		// The window used is the larger of the requested one and the token's: a token window of 10
		// with a request of 0 gives 10, and a request of 50 gives 50.
		int syncWnd_default = token.getSyncwnd();
		if (syncWnd < syncWnd_default)
			syncWnd = syncWnd_default;
		// C200 and C300 share the time-based sync. For C300 only authnum and drift are updated,
		// and ocraAuthnum is left as it was.
		if (token.getType() == 1
				|| token.getType() == 2) {
			Map<String, Object> hashMap = OTPVerify.ITSecurity_PSW_SYNC200(
					PublicKeyFacade.getPublicKey(token.getPubkey()),
					(System.currentTimeMillis() / 1000), token.getBeginTime(),
					token.getIntervalTime(), token.getDriftCount(), syncWnd,
					Long.parseLong(token.getAuthnum()), strOTP1, strOTP2,
					Integer.toString(token.getOtplen()));
			nReturn = ((Integer) hashMap.get("returnCode")).intValue();
			if (nReturn == OTPVerify.OTP_SUCCESS) {
				TokenInfo tokenInfo = tokenInfoServ.getInfo(token.getToken())
						.get(0);

				Long lAuthnum = (Long) hashMap.get("currentUTCEpoch");
				tokenInfo.setAuthnum(lAuthnum.toString());

				Integer iDrift = (Integer) hashMap.get("currentDrift");
				tokenInfo.setDriftCount(iDrift);

				tokenInfoServ.updateSome(tokenInfo);
				if (!isSaveLogRT)
					ServiceFactory.getOTPAuthLogService().addLog(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_SYNC_SUCC,
							ReturnCode.OTPR_CORE_AUTH_OK);
				else
					ServiceFactory.getOTPAuthLogService().addLogRT(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_SYNC_SUCC,
							ReturnCode.OTPR_CORE_AUTH_OK);
				return true;
			}
		} else if (token.getType() == 0
				|| token.getType() == 3) {
			// In the counter-based sync the window comes after the two OTPs, unlike in the
			// time-based call.
			Map<String, Object> hashMap = OTPVerify.ITSecurity_PSW_SYN(
					PublicKeyFacade.getPublicKey(token.getPubkey()),
					Long.parseLong(token.getAuthnum()), strOTP1, strOTP2,
					syncWnd, Integer.toString(token.getOtplen()));
			nReturn = ((Integer) hashMap.get("returnCode")).intValue();
			if (nReturn == OTPVerify.OTP_SUCCESS) {
				TokenInfo tokenInfo = tokenInfoServ.getInfo(token.getToken())
						.get(0);

				Long lAuthnum = (Long) hashMap.get("currentAuthNum");
				tokenInfo.setAuthnum(lAuthnum.toString());

				tokenInfoServ.updateSome(tokenInfo);
				if (!isSaveLogRT)
					ServiceFactory.getOTPAuthLogService().addLog(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_SYNC_SUCC,
							ReturnCode.OTPR_CORE_AUTH_OK);
				else
					ServiceFactory.getOTPAuthLogService().addLogRT(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_SYNC_SUCC,
							ReturnCode.OTPR_CORE_AUTH_OK);
				return true;
			}
		} else {

			if (!isMulitToken) {
				if (!isSaveLogRT) {
					ServiceFactory.getOTPAuthLogService().addLog(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_SYNC_FAIL,
							ReturnCode.OTPR_CORE_INVALID_TOKENTYPE);
				} else {
					ServiceFactory.getOTPAuthLogService().addLogRT(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_SYNC_FAIL,
							ReturnCode.OTPR_CORE_INVALID_TOKENTYPE);
				}
			}

			throw new OTPCoreException(
					ReturnCode.OTPR_CORE_INVALID_TOKENTYPE);
		}
		// Only INVALID_PARAMETER gets its own code. Every other failure, NEED_SYNC included, ends
		// as INVALID_OTP with no change to the lock or failure count.
		if (nReturn == OTPVerify.OTP_ERR_INVALID_PARAMETER) {
			if (!isMulitToken) {// 动态口令值过期 AuthNumOutofDate
				if (!isSaveLogRT) {
					ServiceFactory.getOTPAuthLogService().addLog(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_SYNC_FAIL,
							ReturnCode.OTPR_CORE_ERR_GETTOKEN);
				} else {
					ServiceFactory.getOTPAuthLogService().addLogRT(authUser,
							token.getToken(), OTPAuthLogServImpl.OTP_ACTION_SYNC_FAIL,
							ReturnCode.OTPR_CORE_ERR_GETTOKEN);
				}

			}

			throw new OTPCoreException(
					ReturnCode.OTPR_CORE_ERR_GETTOKEN);
		}
		if (!isMulitToken) {
			if (!isSaveLogRT) {
				ServiceFactory.getOTPAuthLogService().addLog(authUser,
						token.getToken(), OTPAuthLogServImpl.OTP_ACTION_SYNC_FAIL,
						ReturnCode.OTPR_CORE_INVALID_OTP);
			} else {
				ServiceFactory.getOTPAuthLogService().addLogRT(authUser,
						token.getToken(), OTPAuthLogServImpl.OTP_ACTION_SYNC_FAIL,
						ReturnCode.OTPR_CORE_INVALID_OTP);
			}
		}

		throw new OTPCoreException(ReturnCode.OTPR_CORE_INVALID_OTP);// 验证失败
	}

	/**
	 * Entry point for authentication. An empty OTP is rejected before any lookup and without a log
	 * entry.
	 */
	public boolean otpAuth(String strUser, String strToken, String strPin,
			String strOTP, String question, int mode, boolean isSaveLogRT)
			throws OTPCoreException {

		if (strOTP == null || strOTP.equals(""))
			throw new OTPCoreException(ReturnCode.OTPR_CORE_OTP_EMPTY);

		// 检查用户信息

		if (strUser != null && !"".equals(strUser)) {
			// If the user is missing locally, validUser decides which failure is logged and
			// thrown. Both outcomes stop the call.
			List<UserInfo> listUser = userInfoServ.getUserInfo(strUser);// 用户是否存在
			if (listUser.isEmpty()) {
				if (userInfoServ.validUser(strUser)) {// ad验证后是否存在
					ServiceFactory.getOTPAuthLogService().addLog(strUser, "",
							OTPAuthLogServImpl.OTP_ACTION_AUTH_FAIL, ReturnCode.OTPR_CORE_DB_QUERY_USER_FAILED);
					throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_USER_FAILED);
				} else {
					ServiceFactory.getOTPAuthLogService().addLog(strUser, "",
							OTPAuthLogServImpl.OTP_ACTION_AUTH_FAIL,
							ReturnCode.OTPR_CORE_INVALID_UID);
					throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_USER_NOTEXISTS);
				}
			}
			UserInfo user = listUser.get(0);
			// The PIN is checked only when the user's needPIN is 1, by exact String.equals against
			// the stored value.
			if (user.getNeedPIN() == 1) {
				if (strPin == null || "".equals(strPin)) {
					ServiceFactory.getOTPAuthLogService().addLog(strUser, "",
							OTPAuthLogServImpl.OTP_ACTION_AUTH_FAIL, ReturnCode.OTPR_CORE_PIN_EMPTY);
					throw new OTPCoreException(
							ReturnCode.OTPR_CORE_PIN_EMPTY);
				}
				if (!strPin.equals(user.getPIN())) {
					ServiceFactory.getOTPAuthLogService().addLog(strUser, "",
							OTPAuthLogServImpl.OTP_ACTION_AUTH_FAIL,
							ReturnCode.OTPR_CORE_INVALID_USERPIN);
					throw new OTPCoreException(
							ReturnCode.OTPR_CORE_INVALID_USERPIN);
				}

			}
		}

		// User plus token checks that one pairing. User alone tries every bound token in list
		// mode. Token alone checks that token with no user name. Neither given ends with
		// COMM_INVALID_PARAMETER at the end.
		if ((strUser != null && !"".equals(strUser)
				&& strToken != null && !"".equals(strToken))) {
			// 校验指定令牌
			List<TokenInfo> list = tokenInfoServ.getInfoByUserToken(strUser,
					strToken);
			if (list.size() < 1)
				throw new OTPCoreException(ReturnCode.OTPR_CORE_INVALID_TOKENSN);

			boolean isMulitToken = false;

			// Only the first matching row is checked, even if the pairing query returns several.
			return auth(list.get(0), strPin, strOTP, strUser, question, mode,
					isMulitToken, isSaveLogRT);
		} else if (strUser != null && !"".equals(strUser)) {
			// 循环校验指定用户下的令牌
			List<TokenInfo> listToken = tokenInfoServ.getInfoByUserId(strUser);
			if (listToken.size() < 1)
				throw new OTPCoreException(
						ReturnCode.OTPR_CORE_DB_USER_TOKEN_UNBIND);

			boolean isMulitToken = true;

			// List mode does not receive isSaveLogRT; its logging choice is fixed inside the list
			// helper.
			return auth(listToken, strPin, strOTP, strUser, question, mode,
					isMulitToken);

		} else if (strToken != null && !"".equals(strToken)) {
			// 校验指定令牌
			List<TokenInfo> list = tokenInfoServ.getInfo(strToken);
			if (list.size() < 1)
				throw new OTPCoreException(ReturnCode.OTPR_CORE_INVALID_TOKENSN);

			// 令牌所绑定用户需要PIN时同样校验PIN
			for (UserInfo user : userInfoServ.getInfoByToken(strToken)) {
				if (user.getNeedPIN() == 1 && (strPin == null || "".equals(strPin) || !strPin.equals(user.getPIN()))) {
					int code = (strPin == null || "".equals(strPin)) ? ReturnCode.OTPR_CORE_PIN_EMPTY : ReturnCode.OTPR_CORE_INVALID_USERPIN;
					ServiceFactory.getOTPAuthLogService().addLog(user.getUserName(), strToken, OTPAuthLogServImpl.OTP_ACTION_AUTH_FAIL, code);
					throw new OTPCoreException(code);
				}
			}

			boolean isMulitToken = false;

			// authUser is null, so this path's log entries carry no user name.
			return auth(list.get(0), strPin, strOTP, null, question, mode,
					isMulitToken, isSaveLogRT);

		}
		throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
	}

	/**
	 * Entry point for resynchronisation: both consecutive OTPs are required.
	 */
	public boolean otpSync(String strUser, String strToken, String strOTP1,
			String strOTP2, boolean isSaveLogRT, int syncWnd)
			throws OTPCoreException {

		if (strOTP1 == null || strOTP1.equals("") || strOTP2 == null
				|| strOTP2.equals(""))
			throw new OTPCoreException(ReturnCode.OTPR_CORE_OTP_EMPTY);

		// 检查用户信息

		if (strUser != null && !"".equals(strUser)) {
			// Only the user's existence is checked; sync asks for no PIN.
			if (!userInfoServ.userIsExist(strUser)) {
				ServiceFactory.getOTPAuthLogService().addLog(strUser, "",
						OTPAuthLogServImpl.OTP_ACTION_SYNC_FAIL, ReturnCode.OTPR_CORE_INVALID_UID);
				throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_USER_NOTEXISTS);
			}

		}
		if ((strUser != null && !"".equals(strUser)
				&& strToken != null && !"".equals(strToken))) {
			// 校验指定令牌
			List<TokenInfo> list = tokenInfoServ.getInfoByUserToken(strUser,
					strToken);
			if (list.size() < 1)
				throw new OTPCoreException(ReturnCode.OTPR_CORE_INVALID_TOKENSN);

			boolean isMulitToken = false;

			// The caller's window and log flag reach the per-token sync only on the single-token
			// paths.
			return sync(list.get(0), strOTP1, strOTP2, strUser, isMulitToken,
					isSaveLogRT, syncWnd);
		} else if (strUser != null && !"".equals(strUser)) {
			// 循环校验指定用户下的令牌
			List<TokenInfo> list = tokenInfoServ.getInfoByUserId(strUser);
			if (list.size() < 1)
				throw new OTPCoreException(
						ReturnCode.OTPR_CORE_DB_USER_TOKEN_UNBIND);

			boolean isMulitToken = true;

			// List mode drops the caller's syncWnd and isSaveLogRT; each token uses its own window
			// and addLogRT.
			return sync(list, strOTP1, strOTP2, strUser, isMulitToken);

		} else if (strToken != null && !"".equals(strToken)) {

			// 校验指定令牌
			List<TokenInfo> list = tokenInfoServ.getInfo(strToken);
			if (list.size() < 1)
				throw new OTPCoreException(ReturnCode.OTPR_CORE_INVALID_TOKENSN);

			boolean isMulitToken = false;

			return sync(list.get(0), strOTP1, strOTP2, null, isMulitToken,
					isSaveLogRT, syncWnd);

		}
		throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
	}

	/**
	 * The user name takes precedence over the serial. Only the first token found is used, its CVS
	 * suite handed to OTPVerify, with no check of type or status. Null is returned when nothing
	 * matches or both inputs are blank.
	 */
	public String otpC300Question(String strUser, String strTokenSn)
			throws OTPCoreException {

		if (strUser != null && !"".equals(strUser)) {
			List<TokenInfo> list = tokenInfoServ.getInfoByUserId(strUser);
			if (list.size() < 1) {
				return null;
			}

			return OTPVerify.ITSecurity_ObtC300RandomQuestion(list.get(0)
					.getCvsSuite());
		}
		if (strTokenSn != null && !"".equals(strTokenSn)) {// 校验指定令牌
			List<TokenInfo> list = tokenInfoServ.getInfo(strTokenSn);
			if (list.size() < 1)
				return null;

			return OTPVerify.ITSecurity_ObtC300RandomQuestion(list.get(0)
					.getCvsSuite());
		}
		return null;
	}

}
