/*
 * Service over agent-to-host IP pairings. Single-pair operations (add, delete, lookup) need both
 * the agent and the host address to be non-null and non-empty, and otherwise do nothing or return
 * an empty list; lookups by one side need only that side. Batch and list deletes skip null or
 * empty lists, paging turns page number and size into an inclusive row range, and the count
 * methods forward their argument unchecked.
 */
package ft.otp.core.service.impl;

import ft.otp.core.dao.DAOFactory;
import ft.otp.core.dao.IAgentHostDAO;
import ft.otp.core.entity.AgentHost;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.service.IAgentHostServ;

import java.util.ArrayList;
import java.util.List;

public final class AgentHostServImpl implements IAgentHostServ{
	private IAgentHostDAO agentHostDao = DAOFactory.getAgentHostDAO();

	
	public AgentHostServImpl(){}
	
	public void addAgentHost(AgentHost aAgentHost)throws OTPCoreException{
		if(aAgentHost == null) return;
		String strAgent = aAgentHost.getAgentIPAddr();
		String strHost = aAgentHost.getHostIPAddr();
		// Both addresses are required; a missing one makes the add a silent no-op rather than an
		// error.
		if(strAgent == null || "".equals(strAgent)) return;
		if(strHost == null || "".equals(strHost)) return;
		agentHostDao.save(aAgentHost);
	}
	
	public List<AgentHost> getAgentHostByAgent(String strAgentIPAddr)throws OTPCoreException{
		if(strAgentIPAddr == null || "".equals(strAgentIPAddr))return new ArrayList<AgentHost>();
		return agentHostDao.findByAgent(strAgentIPAddr);
	}
	
	public void delAgentHostByAgent(String strAgentIPAddr)throws OTPCoreException{
		if(strAgentIPAddr == null || "".equals(strAgentIPAddr))return;
		agentHostDao.deleteByAgent(strAgentIPAddr);
	}

	public void addAgentHostBatch(List<AgentHost> agentHosts, boolean isAutoS)
			throws OTPCoreException {
		if(agentHosts == null || agentHosts.size() < 1)return;
		// The flag is handed to the DAO unchanged; this layer does not interpret it.
		agentHostDao.saveBatch(agentHosts, isAutoS);
	}

	public void delAgentHost(AgentHost aAgentHost) throws OTPCoreException {
		if(aAgentHost == null) return;
		String strAgent = aAgentHost.getAgentIPAddr();
		String strHost = aAgentHost.getHostIPAddr();
		if(strAgent == null || "".equals(strAgent)) return;
		if(strHost == null || "".equals(strHost)) return;
		// Same two-address precondition as the add, so a half-filled pair is never passed to the
		// DAO for deletion.
		agentHostDao.delete(aAgentHost);
	}

	public void delAgentHostByHost(String strHostIPAddr)throws OTPCoreException {
		// The host address is forwarded as given, with no null or empty check at this layer.
		agentHostDao.deleteByHost(strHostIPAddr);
	}

	public List<AgentHost> getAgentHost(AgentHost agentHost)
			throws OTPCoreException {
		if(agentHost == null) return new ArrayList<AgentHost>();
		String strAgent = agentHost.getAgentIPAddr();
		String strHost = agentHost.getHostIPAddr();
		if(strAgent == null || "".equals(strAgent)) return new ArrayList<AgentHost>();
		if(strHost == null || "".equals(strHost)) return new ArrayList<AgentHost>();
		// Both addresses must be present; the DAO is only asked for a full agent-host pair.
		return agentHostDao.findByAgentHost(strAgent, strHost);
	}

	public List<AgentHost> getAgentHostByHost(String strHostIPAddr)
			throws OTPCoreException {
		if(strHostIPAddr == null || "".equals(strHostIPAddr)) return new ArrayList<AgentHost>();	
		return agentHostDao.findByHost(strHostIPAddr);
	}

	public int getCount(AgentHost ag) throws OTPCoreException {
		return agentHostDao.getCount(ag);
	}

	public int getCountByAgent(String strAgent) throws OTPCoreException {
		return agentHostDao.getCountByAgent(strAgent);
	}

	public int getCountByHost(String strHost) throws OTPCoreException {
		return agentHostDao.getCountByHost(strHost);
	}

	public void delete(List<AgentHost> agentIps) throws OTPCoreException {
		if(agentIps == null || agentIps.size() < 1)return;
		agentHostDao.delete(agentIps);
	}

	public List<AgentHost> getAgentHost(AgentHost ah, int pageSize, int pageNum)
			throws OTPCoreException {
		if(pageSize <= 0 || pageNum <= 0) return new ArrayList<AgentHost>();
		// 1-based row range of the requested page
		int startN = pageSize*(pageNum-1)+1;
		int endN = startN+pageSize-1;
		// With pageSize 5 and pageNum 4 the DAO gets rows 16 to 20; ranges that go negative or
		// inverted through int overflow give an empty list.
		if(startN < 0 || endN < 0 || endN < startN) return new ArrayList<AgentHost>();
		return agentHostDao.getAgentHost(ah, startN, endN);
	}

}
