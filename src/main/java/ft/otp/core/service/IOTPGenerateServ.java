package ft.otp.core.service;

import ft.otp.core.exception.OTPCoreException;

/**
 * OTP服务接口
 * 
 * 
 */
public interface IOTPGenerateServ {
    /**
     * OTP运算接口
     * 
     * @param uid
     * @return
     * @throws OTPCoreException
     */
    public String otpGenerateByUid(String uid) throws OTPCoreException;

    /**
     * OTP运算接口
     * 
     * @param tokenSn
     * @return
     * @throws OTPCoreException
     */
    public String otpGenerateByTokenSn(String tokenSn) throws OTPCoreException;
}
