package ft.otp.core.dao;

import ft.otp.core.entity.AgentInfo;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;

/**
 * Data access class for table AgentInfo
 *
 */
public interface IAgentInfoDAO {

	/**
	 * save agentInfo
	 *
	 * @param ai
	 * @throws OTPCoreException
	 */
	void save(AgentInfo ai) throws OTPCoreException;

	/**
	 * Get all agent information queries
	 *
	 * @return List<AgentInfo>
	 * @throws OTPCoreException 
	 */
	List<AgentInfo> getAgentList(AgentInfo agentInfo, int pageNumber, int pageSize)
			throws OTPCoreException;

	/**
	 * AgentInfo query on the specified agent
	 *
	 * @param t
	 *            ,the agent to be queried
	 * @return List<AgentInfo>
	 */
	List<AgentInfo> findByAgent(AgentInfo t) throws OTPCoreException;

	/**
	 * Update AgentInfo
	 *
	 * @param t
	 * @throws OTPCoreException
	 */
	void update(AgentInfo t) throws OTPCoreException;

	/**
	 * batch delete AgentInfo
	 *
	 * @param list
	 *            ,delete the list of AgentInfo
	 * @throws OTPCoreException
	 */
	void deleteBatch(List<AgentInfo> list) throws OTPCoreException;

	/**
	 * Reports whether agent info exists for the given ip, returning true or false rather than the
	 * matching rows.
	 */
	boolean getAgentIp(String ip) throws OTPCoreException;

	/**
	 * Counts the rows matching the fields set on ai, so that it pairs with the filter given to
	 * getAgentList for paging.
	 */
	int getCount(AgentInfo ai) throws OTPCoreException;

	/**
	 * Delete AgentInfo
	 *
	 * @param agentInfo
	 *            ,the the object to be deleted
	 * @throws OTPCoreException
	 */
	void delete(AgentInfo agentInfo) throws OTPCoreException;

	/**
	 * delete agentInfo by uid
	 * 
	 * @param uuid
	 * @throws OTPCoreException
	 */
	void delete(String uuid) throws OTPCoreException;

	/**
	 * delete all AgentInfo
	 *
	 * @throws OTPCoreException
	 */
	void deleteAll() throws OTPCoreException;

	/**
	 * Updates the record stored under the given agent with the values in t, so the key may differ
	 * from the agent field of t.
	 */
	void updateByAgent(AgentInfo t, String agent) throws OTPCoreException;
	
	/**
	 * Returns every agent info row without paging.
	 */
	List<AgentInfo> findAll() throws OTPCoreException;

	/**
	 * Looks up agent info rows linked to the given host.
	 */
	List<AgentInfo> findByHost(String host) throws OTPCoreException;
}
