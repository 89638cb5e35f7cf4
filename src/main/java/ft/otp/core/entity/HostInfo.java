/*
 * Describes a server host: its IP address, service port, sync port, priority, description, license
 * id and checksum string. Each accessor reads or writes its field directly. The two constructors
 * give either unset markers or fully supplied values.
 */
package ft.otp.core.entity;

public final class HostInfo {
	private String hostipaddr;
	private int port;
	private int syncport;
	private int priority;
	private String descp;
	private String licid;
	private String chksum;
	public String getChksum() { return chksum;	}
	public void setChksum(String chksum) { this.chksum = chksum; }
	public String getLicid() { return licid; }
	public void setLicid(String licid) { this.licid = licid; }
	/**
	 * -1 marks the port, sync port and priority as unset, which keeps them distinct from a real 0.
	 * The string fields start null.
	 */
	public HostInfo() { hostipaddr=null; port=-1; syncport=-1; priority=-1; descp=null; licid=null;	chksum=null; }
	/**
	 * Arguments are assigned in order: host, port, syncPort, priority, description, licid, chksum.
	 * No value is checked.
	 */
	public HostInfo(String strHost, int nPort, int nSyncPort, int nPriority, String strDesc,String licid,String chksum)
	{
		this.hostipaddr = strHost;
		this.port = nPort;
		this.syncport = nSyncPort;
		this.priority = nPriority;
		this.descp = strDesc;
		this.licid=licid;
		this.chksum=chksum;
	}

	public String getHostIPAddr() {	return hostipaddr;	}
	public void setHostIPAddr(String strAddr) { hostipaddr = strAddr; }
	
	public int getPort() { return port; }
	public void setPort(int nPort) { port = nPort; }
	
	public int getSyncPort() { return syncport; }
	public void setSyncPort(int nSyncPort) { syncport = nSyncPort; }
	
	public int getPriority() { return priority; }
	public void setPriority(int nPriority) { priority = nPriority; }
	
	public String getDescp() { return descp; }
	public void setDescp(String strDescp) { descp = strDescp; }
}
