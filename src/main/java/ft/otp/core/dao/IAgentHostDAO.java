package ft.otp.core.dao;

import ft.otp.core.entity.AgentHost;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;

/**
 * The Interface IAgentHostDAO.
 *
 */
public interface IAgentHostDAO {

	/**
	 * Save.
	 *
	 * @param agentHost the agent host
	 * @throws OTPCoreException the OTP core exception
	 */
	public void save(AgentHost agentHost) throws OTPCoreException;

	/**
	 * Delete by agent.
	 *
	 * @param agent the agent
	 * @throws OTPCoreException the OTP core exception
	 */
	public void deleteByAgent(String agent) throws OTPCoreException;

	/**
	 * Find by agent.
	 *
	 * @param agent the agent
	 * @return the list
	 * @throws OTPCoreException the OTP core exception
	 */
	public List<AgentHost> findByAgent(String agent) throws OTPCoreException;

	/**
	 * Get all AgentHost objects.
	 *
	 * @return the agent host list
	 * @throws OTPCoreException the OTP core exception
	 */
	public List<AgentHost> getAgentHost(AgentHost agentHost,int pageNumber,int pageSize) throws OTPCoreException;

	/**
	 * Delete.
	 *
	 * @param ahs the ahs
	 * @throws OTPCoreException the OTP core exception
	 */
	public void delete(List<AgentHost> ahs) throws OTPCoreException;

	/**
	 * Delete.
	 *
	 * @param agentHost the agent host
	 * @throws OTPCoreException the OTP core exception
	 */
	public void delete(AgentHost agentHost) throws OTPCoreException;
	
	/**
	 * Find by agent host.
	 *
	 * @param agent the agent
	 * @param host the host
	 * @return the list
	 * @throws OTPCoreException the OTP core exception
	 */
	public List<AgentHost> findByAgentHost(String agent, String host) throws OTPCoreException;

	/**
	 * Get count.
	 *
	 * @return the int
	 * @throws OTPCoreException the OTP core exception
	 */
	public int getCount(AgentHost agentHost) throws OTPCoreException;
	
	/**
	 * Delete all.
	 *
	 * @throws OTPCoreException the OTP core exception
	 */
	public void deleteAll() throws OTPCoreException;
	
	/**
	 * Find all.
	 *
	 * @return the list
	 * @throws OTPCoreException the OTP core exception
	 */
	public List<AgentHost> findAll() throws OTPCoreException;
	
	/**
	 * Find by host.
	 *
	 * @param host the host
	 * @return the list
	 * @throws OTPCoreException the OTP core exception
	 */
	public List<AgentHost> findByHost(String host) throws OTPCoreException;

	/**
	 * Save batch.
	 *
	 * @param ahs the ahs
	 * @param override the override
	 * @throws OTPCoreException the OTP core exception
	 */
	public void saveBatch(List<AgentHost> ahs, boolean override) throws OTPCoreException;

	/**
	 * Delete by host.
	 *
	 * @param host the host
	 * @throws OTPCoreException the OTP core exception
	 */
	public void deleteByHost(String host) throws OTPCoreException;

	/**
	 * Gets the count by agent.
	 *
	 * @param ip the ip
	 * @return the count by agent
	 * @throws OTPCoreException the oTP core exception
	 */
	public int getCountByAgent(String ip) throws OTPCoreException;

	/**
	 * Gets the count by host.
	 *
	 * @param host the host
	 * @return the count by host
	 * @throws OTPCoreException the oTP core exception
	 */
	public int getCountByHost(String host) throws OTPCoreException;
}
