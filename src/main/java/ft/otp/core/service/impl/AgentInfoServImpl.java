/*
 * Service over agent records keyed by agent IP address. Writes (add, update) require a non-empty
 * agent IP and silently skip otherwise, and deletes skip empty input. Guarded reads return an
 * empty list or false for missing arguments instead of calling the DAO.
 */
package ft.otp.core.service.impl;

import ft.otp.core.dao.DAOFactory;
import ft.otp.core.dao.IAgentInfoDAO;
import ft.otp.core.entity.AgentInfo;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.service.IAgentInfoServ;

import java.util.ArrayList;
import java.util.List;

public class AgentInfoServImpl implements IAgentInfoServ {
	private IAgentInfoDAO agentInfoDao = DAOFactory.getAgentInfoDAO();
	public AgentInfoServImpl(){}
	public void addAgent(AgentInfo aAgentInfo) throws OTPCoreException {
		if(aAgentInfo == null) return;
		String strAgent = aAgentInfo.getAgentIPAddr();
		// A record without an agent IP is not saved and no error is raised.
		if(strAgent == null || "".equals(strAgent)) return ;
		agentInfoDao.save(aAgentInfo);
	}

	public List<AgentInfo> getAgentList(AgentInfo agentInfo, int pageSize,
			int pageNum)throws OTPCoreException {
		if(pageSize <= 0 || pageNum <= 0) return new ArrayList<AgentInfo>();
		// 1-based row range of the requested page
		int startN = pageSize*(pageNum-1)+1;
		int endN = startN+pageSize-1;
		if(startN < 0 || endN < 0 || endN < startN) return new ArrayList<AgentInfo>();
		// For example, pageSize 10 and pageNum 1 yield rows 1 to 10; a range that overflows into
		// negatives or inverts returns an empty list.
		return agentInfoDao.getAgentList(agentInfo, startN, endN);
	}

	public void delAgent(String strAgentIPAddr) throws OTPCoreException {
		if(strAgentIPAddr == null || "".equals(strAgentIPAddr)) return ;
		agentInfoDao.delete(strAgentIPAddr);
	}

	public List<AgentInfo> getAgentInfo(AgentInfo agentInfo)
			throws OTPCoreException {
		if(agentInfo == null)return new ArrayList<AgentInfo>();
		return agentInfoDao.findByAgent(agentInfo);
	}

	public void update(AgentInfo agentInfo) throws OTPCoreException {
		if(agentInfo == null) return;
		String strAgent = agentInfo.getAgentIPAddr();
		if(strAgent == null || "".equals(strAgent)) return ;
		agentInfoDao.update(agentInfo);
	}

	public void deleteBatch(List<AgentInfo> agentList)throws OTPCoreException {
		if(agentList == null || agentList.size() < 1)return;
		agentInfoDao.deleteBatch(agentList);
	}
	
	public List<AgentInfo> findAll()throws OTPCoreException{
		return agentInfoDao.findAll();
	}
	
	public boolean getAgentIp(String agentIp) throws OTPCoreException{
		// A null or empty address answers false without a lookup; otherwise the DAO's result is
		// returned as is.
		if(agentIp == null || "".equals(agentIp)) return false;
		return agentInfoDao.getAgentIp(agentIp);
	}
	
	/**
	 * The filter object goes to the DAO unchecked, including null.
	 */
	public int getCount(AgentInfo agent) throws OTPCoreException {
		return agentInfoDao.getCount(agent);
	}
}
