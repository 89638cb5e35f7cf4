package ft.otp.core.service;

import ft.otp.core.entity.LicenseInfo;
import ft.otp.core.exception.OTPCoreException;

/**
 * 许可证处理接口
 * 
 * 
 */
public interface ILicenseServ {
    /**
     * 增加许可
     * 
     * @param license
     * @throws OTPCoreException
     */
    public void addLic(LicenseInfo license) throws OTPCoreException;

    /**
     * 获得许可信息
     * 
     * @return
     * @throws OTPCoreException
     */
    public LicenseInfo queryLic() throws OTPCoreException;

    /**
     * 清空许可证
     * 
     * @throws OTPCoreException
     */
    public void delLic() throws OTPCoreException;

    /**
     * 更新试用版许可
     * 
     * @param license
     * @throws OTPCoreException
     */
    public void updateLic(String license) throws OTPCoreException;
}
