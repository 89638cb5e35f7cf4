/*
 * Pairs an agent IP address with a host IP address as plain strings. The no-argument constructor
 * leaves both fields null until the setters fill them.
 */
package ft.otp.core.entity;

public final class AgentHost {
	private String agentipaddr;
	private String hostipaddr;
	
	public AgentHost() {}
	public AgentHost(String strAgent, String strHost)
	{
		this.agentipaddr = strAgent;
		this.hostipaddr = strHost;
	}
	public String getAgentIPAddr() { return agentipaddr; 	}
	public void setAgentIPAddr(String strAddr) { agentipaddr = strAddr;	}
	
	public String getHostIPAddr() {	return hostipaddr; }
	public void setHostIPAddr(String strAddr) { hostipaddr = strAddr; }
	
}
