/*
 * Describes an agent: its IP address, public key string, description, group id, and a list of host
 * IP addresses. It is a plain final bean with direct accessors.
 */
package ft.otp.core.entity;

import java.util.List;

public final class AgentInfo {
	private String agentipaddr;
    private String pubkey;
    private String descp;
    /**
     * Neither constructor sets this list, so it stays null until setHostIpAddrs is called. The
     * setter keeps the caller's list object itself rather than copying it.
     */
    private List<String> hostIpAddrs;
    
    /**
     * Held as a String here, and set through the four-argument constructor or its setter.
     */
    private String groupId;
    
    public AgentInfo(){}
    public AgentInfo(String strAgent,String strPubkey, String strDesc, String groupId)
    {
    	this.agentipaddr = strAgent;
    	this.pubkey = strPubkey;
    	this.descp = strDesc;
    	this.groupId = groupId;
    }

	public String getAgentIPAddr() { return agentipaddr; 	}
	public void setAgentIPAddr(String strAddr) { agentipaddr = strAddr;	}
	
	public String getPubkey() {	return pubkey; }
	public void setPubkey(String strKey) { pubkey = strKey; }
	
	public String getDescp() { return descp; }
	public void setDescp(String strDescp) { descp = strDescp; }
	
	public List<String> getHostIpAddrs() { return hostIpAddrs; }
	public void setHostIpAddrs(List<String> hostIpAddrs) { this.hostIpAddrs = hostIpAddrs; } 
	
	public String getGroupId() {
		return groupId;
	}
	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	
}
