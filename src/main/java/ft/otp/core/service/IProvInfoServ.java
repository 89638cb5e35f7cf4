package ft.otp.core.service;

import ft.otp.core.entity.ProvInfo;
import ft.otp.core.exception.OTPCoreException;

/**
 * 默认配置设定接口
 * 
 * 
 */
public interface IProvInfoServ {
    /**
     * 更新默认配置信息
     * 
     * @param info
     * @throws OTPCoreException
     */
    public void setDefaultProvInfo(ProvInfo info) throws OTPCoreException;

    /**
     * 获取默认配置信息
     * 
     * @return
     * @throws OTPCoreException
     */
    public ProvInfo getDefaultProvInfo() throws OTPCoreException;
}
