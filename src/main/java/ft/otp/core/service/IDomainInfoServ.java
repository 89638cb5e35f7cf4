package ft.otp.core.service;

import ft.otp.core.entity.DomainInfo;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;

/**
 * 数字域内用户配置接口
 * 
 * 
 */
public interface IDomainInfoServ {
    /**
     * 保存数字域用户
     * 
     * @param domainInfo
     * @throws OTPCoreException
     */
    public void save(DomainInfo domainInfo) throws OTPCoreException;

    /**
     * 更新数字域用户
     * 
     * @param domainInfo
     * @throws OTPCoreException
     */
    public void updateByPk(DomainInfo domainInfo) throws OTPCoreException;

    /**
     * 根据用户id删除数字域用户
     * 
     * @param userId
     * @throws OTPCoreException
     */
    public void deleteByPk(String userId) throws OTPCoreException;

    /**
     * 根据用户id获取数字域用户信息
     * 
     * @param userId
     * @return
     * @throws OTPCoreException
     */
    public DomainInfo findByPk(String userId) throws OTPCoreException;

    /**
     * 根据条件从数字域用户表中的起始位置查出指定的用户记录
     * 
     * @param domainInfo
     * @param start
     * @param num
     * @return
     * @throws OTPCoreException
     */
    public List<DomainInfo> findByConAndNum(DomainInfo domainInfo, int start,
                                            int num) throws OTPCoreException;

    /**
     * 获取数字域内总用户数
     * 
     * @return
     * @throws OTPCoreException
     */
    public int obtTotal() throws OTPCoreException;

    /**
     * 根据条件获取数字域内用户数
     * 
     * @param domainInfo
     * @return
     * @throws OTPCoreException
     */
    public int obtCountByCon(DomainInfo domainInfo) throws OTPCoreException;
}
