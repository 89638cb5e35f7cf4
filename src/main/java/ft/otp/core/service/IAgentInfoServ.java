package ft.otp.core.service;

import ft.otp.core.entity.AgentInfo;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;

/**
 * getAgentList's own doc names its bounds as begin and end values, not a start and a row count as
 * the findByConAndNum methods do, so check which one the implementation uses before paging.
 * Despite its name, getAgentIp returns a boolean: per its doc, whether the agent host network
 * segment is unique.
 */
public interface IAgentInfoServ {
    /**
     * 注册Agent
     * 
     * @param agentInfo
     * @throws OTPCoreException
     */
    public void addAgent(AgentInfo agentInfo) throws OTPCoreException;

    /**
     * 查询Agent列表
     * 
     * @param con
     *            查询条件
     * @param begin
     *            开始值
     * @param end
     *            结束值
     * @return
     * @throws OTPCoreException
     */
    public List<AgentInfo> getAgentList(AgentInfo con, int begin, int end)
            throws OTPCoreException;

    /**
     * 删除agent
     * 
     * @param agentId
     * @throws OTPCoreException
     */
    public void delAgent(String agentId) throws OTPCoreException;

    /**
     * 查询指定Agent记录
     * 
     * @param con
     * @return
     * @throws OTPCoreException
     */
    public List<AgentInfo> getAgentInfo(AgentInfo con) throws OTPCoreException;

    /**
     * 更新Agent记录
     * 
     * @param agentInfo
     * @throws OTPCoreException
     */
    public void update(AgentInfo agentInfo) throws OTPCoreException;

    /**
     * 删除agent记录
     * 
     * @param agent
     * @throws OTPCoreException
     */
    public void deleteBatch(List<AgentInfo> agent) throws OTPCoreException;

    /**
     * 代理主机网段是否唯一
     * 
     * @param agentIp
     * @return
     * @throws OTPCoreException
     */
    public boolean getAgentIp(String agentIp) throws OTPCoreException;

    /**
     * 获得记录总数
     * 
     * @param con
     * @return
     * @throws OTPCoreException
     */
    public int getCount(AgentInfo con) throws OTPCoreException;
}
