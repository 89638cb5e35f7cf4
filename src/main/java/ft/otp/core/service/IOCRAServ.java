package ft.otp.core.service;

import ft.otp.core.exception.OTPCoreException;

/**
 * OCRA服务接口
 * 
 * 
 */
public interface IOCRAServ {

    /**
     * 设置挑战
     * 
     * @param challenge
     */
    public void ocraSetChallenge(String challenge);

    /**
     * 获取挑战
     * 
     * @return challenge
     */
    public String ocraGetChallenge();

    /**
     * 清除挑战缓存
     */
    public void ocraClearChallenge();

    /**
     * OCRA运算接口
     * 
     * @param tokenSn
     * @param challenge
     * @return
     */
    public String ocraGenerateByTokenSn(String tokenSn, String challenge)
            throws OTPCoreException;

    /**
     * OCRA运算接口
     * 
     * @param uid
     * @param challenge
     * @return
     */
    public String ocraGenerateByUid(String uid, String challenge)
            throws OTPCoreException;

    /**
     * 根据tokensn获取挑战值
     * 
     * @param tokenSn
     * @return
     */
    public String challengeGenerateByTokenSn(String tokenSn)
            throws OTPCoreException;

    /**
     * 根据uid获取挑战值
     * 
     * @param uid
     * @return
     */
    public String challengeGenerateByUid(String uid) throws OTPCoreException;
}
