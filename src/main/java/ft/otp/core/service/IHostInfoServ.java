package ft.otp.core.service;

import ft.otp.core.entity.HostInfo;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;

/**
 * 主机配置接口
 * 
 * 
 */
public interface IHostInfoServ {
    /**
     * 增加主机
     * 
     * @param host
     * @throws OTPCoreException
     */
    public void addHost(HostInfo host) throws OTPCoreException;

    /**
     * 删除主机
     * 
     * @param hostList
     * @throws OTPCoreException
     */
    public void delHost(List<HostInfo> hostList) throws OTPCoreException;

    /**
     * 查询主机信息
     * 
     * @param hostId
     * @return
     * @throws OTPCoreException
     */
    public List<HostInfo> getHostInfo(String hostId) throws OTPCoreException;

    /**
     * 查询所有主机
     * 
     * @return
     * @throws OTPCoreException
     */
    public List<HostInfo> findAll() throws OTPCoreException;

    /**
     * 更新主机
     * 
     * @param host
     * @throws OTPCoreException
     */
    public void update(HostInfo host) throws OTPCoreException;

    /**
     * 总数据量
     * 
     * @param host
     * @return
     * @throws OTPCoreException
     */
    public int getCount(HostInfo host) throws OTPCoreException;

    /**
     * 查询主机列表
     * 
     * @param host
     * @param begin
     * @param end
     * @return
     * @throws OTPCoreException
     */
    public List<HostInfo> getHostInfo(HostInfo host, int begin, int end)
            throws OTPCoreException;

    /**
     * 查询指定licId授权的主机
     * 
     * @param licId
     * @return
     * @throws OTPCoreException
     */
    public List<HostInfo> getHostsIsLicId(String licId) throws OTPCoreException;

    /**
     * 查询被指定的agent授权的主机
     * 
     * @param agentId
     * @return
     * @throws OTPCoreException
     */
    public List<HostInfo> findByAgent(String agentId) throws OTPCoreException;

    /**
     * 更新主机授权
     * 
     * @param host
     * @param licId
     * @throws OTPCoreException
     */
    public void updateByLicId(HostInfo host, String licId)
            throws OTPCoreException;
}
