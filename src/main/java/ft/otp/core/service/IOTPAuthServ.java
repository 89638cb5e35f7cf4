/*
 * Declares token authentication. otpAuth checks a pin and one-time password with signData under an
 * authMode, otpSync takes two codes and a window size syncWnd, and otpC300Question returns a
 * string for a user and token. All three declare OTPCoreException.
 */
package ft.otp.core.service;

import ft.otp.core.exception.OTPCoreException;

public interface IOTPAuthServ {
    /**
     * 普通身份认证
     */
    static final public int auth_mode_normal = 1;

    /**
     * swipe card 身份认证
     */
    static final public int auth_mode_cr = 2;

    /**
     * 数字签名认证
     */
    static final public int auth_mode_sign = 3;

    /**
     * authMode is meant to be one of the three auth_mode constants above, with values 1, 2 and 3.
     */
    public boolean otpAuth(String userId, String tokenSn, String pin,
                           String otp, String signData, int authMode, boolean isSaveLogRT)
            throws OTPCoreException;

    public boolean otpSync(String strUserId, String strTokenSn,
                           String strAuthCode1, String strAuthCode2, boolean isSaveLogRT,
                           int syncWnd) throws OTPCoreException;

    public String otpC300Question(String strUserId, String strTokenSn)
            throws OTPCoreException;
}
