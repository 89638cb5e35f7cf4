/*
 * Tests agents, kept by IP address, and agent-host pairs that tie an agent IP to host IPs. Agents
 * are added, looked up, changed, counted under an IP prefix, paged and deleted in a batch; pairs
 * are added, listed as sets of hosts, paged and deleted by pair, by list and by agent. The last
 * test checks that modifying an agent with host addresses replaces its pairs, and how empty,
 * half-filled and duplicate input is treated.
 */
package ft.otp.core.admin;

import static org.junit.Assert.*;

import ft.otp.core.CoreTestBase;
import ft.otp.core.entity.AgentHost;
import ft.otp.core.entity.AgentInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/** Job 19: agents and agent-host pairs. */
public class AgentTest extends CoreTestBase {

	/**
	 * Public key and description are derived from the IP so read-backs can be checked; the group
	 * id is a string here.
	 */
	private static AgentInfo agent(String ip) {
		AgentInfo a = new AgentInfo();
		a.setAgentIPAddr(ip);
		a.setPubkey("key-" + ip);
		a.setDescp("agent " + ip);
		a.setGroupId("0");
		return a;
	}

	private static AgentHost pair(String agent, String host) {
		AgentHost p = new AgentHost();
		p.setAgentIPAddr(agent);
		p.setHostIPAddr(host);
		return p;
	}

	/**
	 * Host IPs go into a set so assertions do not depend on the order of the list.
	 */
	private static HashSet<String> hosts(List<AgentHost> list) {
		HashSet<String> s = new HashSet<String>();
		for (AgentHost p : list)
			s.add(p.getHostIPAddr());
		return s;
	}

	@Test
	public void agents() throws Exception {
		// getAgentIp gives true while no agent holds the IP and false once one does.
		assertTrue(core.getAgentIp("10.1.0.1"));
		core.addAgent(agent("10.1.0.1"));
		core.addAgent(agent("10.1.0.2"));
		assertFalse(core.getAgentIp("10.1.0.1"));
		AgentInfo a = core.selectAgent(agent("10.1.0.1")).get(0);
		assertEquals("key-10.1.0.1", a.getPubkey());

		a.setDescp("changed");
		a.setGroupId("4");
		core.modifyAgent(a);
		a = core.selectAgent(agent("10.1.0.1")).get(0);
		assertEquals("changed", a.getDescp());
		assertEquals("4", a.getGroupId());

		AgentInfo filter = new AgentInfo();
		filter.setAgentIPAddr("10.1.0.");
		// The prefix "10.1.0." matches both agents, giving a count of 2.
		assertEquals(2, core.getAgetnCount(filter));
		// Page size comes before page number: size 1 page 2 gives the second agent alone, size 10
		// page 1 gives both.
		assertEquals(1, core.listAgent(filter, 1, 2).size());
		assertEquals(2, core.listAgent(filter, 10, 1).size());

		// Deletion goes by IP, so entities built fresh from the IPs are enough.
		core.deleteAgent(Arrays.asList(agent("10.1.0.1"), agent("10.1.0.2")));
		assertEquals(0, core.getAgetnCount(filter));
	}

	@Test
	public void agentHosts() throws Exception {
		core.addAgentHost(pair("10.2.0.1", "192.168.0.1"));
		core.addAgentHost(pair("10.2.0.1", "192.168.0.2"));
		core.addAgentHost(pair("10.2.0.1", "192.168.0.3"));
		assertEquals(new HashSet<String>(Arrays.asList("192.168.0.1", "192.168.0.2", "192.168.0.3")),
				hosts(core.listAgentHost("10.2.0.1")));
		// Only the agent prefix is set; with the host null, all 3 pairs of the agent count.
		AgentHost filter = pair("10.2.0.", null);
		assertEquals(3, core.getAHCount(filter));
		assertEquals(2, core.getAgentHost(filter, 2, 1).size());
		assertEquals(1, core.getAgentHost(filter, 2, 2).size());

		core.deleteAgentHost(pair("10.2.0.1", "192.168.0.1"));
		core.deleteAgentHost(Arrays.asList(pair("10.2.0.1", "192.168.0.2")));
		// After one pair is removed singly and one in a list, only the third host is left.
		assertEquals(Arrays.asList("192.168.0.3"), Arrays.asList(hosts(core.listAgentHost("10.2.0.1")).toArray()));
		core.deleteAgentHost("10.2.0.1");
		assertTrue(core.listAgentHost("10.2.0.1").isEmpty());
	}

	@Test
	public void rulesAndErrors() throws Exception {
		// modifyAgent with hosts replaces that agent's pairs in one batch
		core.addAgent(agent("10.3.0.1"));
		core.addAgentHost(pair("10.3.0.1", "old-host"));
		AgentInfo a = agent("10.3.0.1");
		a.setHostIpAddrs(Arrays.asList("h1", "h2"));
		// Setting host addresses on the agent replaces old-host with h1 and h2 rather than adding
		// to it.
		core.modifyAgent(a);
		assertEquals(new HashSet<String>(Arrays.asList("h1", "h2")), hosts(core.listAgentHost("10.3.0.1")));
		// half-filled pairs and empty addresses are ignored; an empty ip is reported as taken
		core.addAgentHost(pair("10.3.0.1", ""));
		core.deleteAgentHost(pair("10.3.0.1", null));
		// Neither the empty host nor the null host changed anything, so the 2 pairs from the
		// modify remain.
		assertEquals(2, core.listAgentHost("10.3.0.1").size());
		core.addAgent(agent(""));
		assertFalse(core.getAgentIp(""));
		assertTrue(core.listAgent(null, 0, 1).isEmpty());
		// an agent added twice fails with the add code
		assertCode(-2147471306, () -> core.addAgent(agent("10.3.0.1")));
		// The pair with h1 already exists from the modify, so adding it again fails with the
		// pair's own add code.
		assertCode(-2147471292, () -> core.addAgentHost(pair("10.3.0.1", "h1")));
	}
}
