package ft.otp.core.service;

import ft.otp.core.entity.AgentHost;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;

/**
 * Agent-host links can be read, counted and deleted from either side, and the ByAgent and ByHost
 * methods mirror each other.
 */
public interface IAgentHostServ {
    /**
     * 增加Agent与host授权记录
     * 
     * @param agentHost
     * @throws OTPCoreException
     */
    public void addAgentHost(AgentHost agentHost) throws OTPCoreException;

    /**
     * 查询agent授权情况（添加授权时使用）
     * 
     * @param agentId
     * @return
     * @throws OTPCoreException
     */
    public List<AgentHost> getAgentHostByAgent(String agentId)
            throws OTPCoreException;

    /**
     * 删除agent授权记录
     * 
     * @param licId
     * @throws OTPCoreException
     */
    public void delAgentHostByAgent(String licId) throws OTPCoreException;

    /**
     * 查询所有agent授权信息
     * 
     * @param agentHost
     * @param start
     * @param num
     * @return
     * @throws OTPCoreException
     */
    public List<AgentHost> getAgentHost(AgentHost agentHost, int start, int num)
            throws OTPCoreException;

    /**
     * 删除agent授权信息
     * 
     * @param list
     * @throws OTPCoreException
     */
    public void delete(List<AgentHost> list) throws OTPCoreException;

    /**
     * 删除Agent授权信息
     * 
     * @throws OTPCoreException
     */
    public void delAgentHost(AgentHost agentHost) throws OTPCoreException;

    /**
     * 查询Agent授权信息
     * 
     * @param agentHost
     * @return
     * @throws OTPCoreException
     */
    public List<AgentHost> getAgentHost(AgentHost agentHost)
            throws OTPCoreException;

    /**
     * 获得纪录总数
     * 
     * @param agentHost
     * @return
     * @throws OTPCoreException
     */
    public int getCount(AgentHost agentHost) throws OTPCoreException;

    /**
     * Host-side counterpart of delAgentHostByAgent.
     */
    public void delAgentHostByHost(String hostId) throws OTPCoreException;

    /**
     * Host-side counterpart of getAgentHostByAgent.
     */
    public List<AgentHost> getAgentHostByHost(String hostId)
            throws OTPCoreException;

    /**
     * Batch form of addAgentHost; bFlushNow is chosen per call.
     */
    public void addAgentHostBatch(List<AgentHost> list, boolean bFlushNow)
            throws OTPCoreException;

    /**
     * Counts for one agent or one host; getCount instead takes an AgentHost filter.
     */
    public int getCountByAgent(String agentID) throws OTPCoreException;

    public int getCountByHost(String hostID) throws OTPCoreException;
}
