/*
 * Tests adding, listing, searching, paging, counting, changing and deleting hosts, each with its
 * licence id. The host table is emptied before each test, so counts start at zero. Rows are
 * compared as one text per host, so every field is checked at once. The tests also cover entries
 * without an address, unset fields, page bounds that give no rows, and a duplicate address.
 */
package ft.otp.core.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ft.otp.core.CoreTestBase;
import ft.otp.core.entity.HostInfo;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** Job 18: hosts with their licence id. */
public class HostTest extends CoreTestBase {

	/**
	 * Runs before each test, so other tests' hosts never change these counts.
	 */
	@Before
	public void clear() throws Exception {
		sql("DELETE FROM ftotp_hostinfo");
	}

	/**
	 * The sync port is port + 1, so 8000 gives 8001.
	 */
	private static HostInfo host(String ip, int port, String licId) {
		return new HostInfo(ip, port, port + 1, 1, "host " + ip, licId, "chk");
	}

	/**
	 * Joins every field with | so that one assertion checks a whole row.
	 */
	private static String text(HostInfo h) {
		return h.getHostIPAddr() + "|" + h.getPort() + "|" + h.getSyncPort() + "|" + h.getPriority() + "|"
				+ h.getDescp() + "|" + h.getLicid() + "|" + h.getChksum();
	}

	@Test
	public void hostsAddListSearchPageCountChangeDelete() throws Exception {
		core.addHost(host("10.0.0.1", 8000, "LIC-A"));
		core.addHost(host("10.0.0.2", 8100, "LIC-A"));
		core.addHost(host("192.168.1.5", 9000, "LIC-B"));

		assertEquals(3, core.findAllHost().size());
		assertEquals(3, core.getHostInfo((String) null).size());
		// The address search matches part of an address: 10.0.0. matches two hosts, and 168.1
		// matches one.
		assertEquals(2, core.getHostInfo("10.0.0.").size());
		assertEquals("192.168.1.5|9000|9001|1|host 192.168.1.5|LIC-B|chk", text(core.getHostInfo("168.1").get(0)));
		assertEquals(3, core.getHostCount(null));
		HostInfo filter = new HostInfo();
		filter.setHostIPAddr("10.0.0.");
		assertEquals(2, core.getHostCount(filter));
		// Three hosts in pages of 2 give 2 rows on page 1 and 1 row on page 2.
		assertEquals(2, core.getHostInfo(null, 2, 1).size());
		assertEquals(1, core.getHostInfo(null, 2, 2).size());
		// Two hosts match the filter, so page 2 of size 1 holds the second of them.
		assertEquals(1, core.getHostInfo(filter, 1, 2).size());
		assertEquals(2, core.getHostsIsLicId("LIC-A").size());

		// only the fields set are changed
		HostInfo change = new HostInfo();
		change.setHostIPAddr("10.0.0.1");
		change.setPort(8443);
		// Only the port is set, so the sync port stays 8001 and the other fields stay too.
		core.modifyHost(change);
		assertEquals("10.0.0.1|8443|8001|1|host 10.0.0.1|LIC-A|chk", text(core.getHostInfo("10.0.0.1").get(0)));

		// an entry without an address is skipped
		core.delHost(Arrays.asList(change, new HostInfo()));
		assertEquals(2, core.getHostCount(null));
		assertTrue(core.getHostInfo("10.0.0.1").isEmpty());
	}

	@Test
	public void hostRulesAndErrors() throws Exception {
		// no address: nothing is added, and a change would have no WHERE, so nothing is changed
		core.addHost(host("", 1, "LIC-A"));
		core.addHost(null);
		assertEquals(0, core.getHostCount(null));
		core.addHost(host("10.0.0.1", 8000, "LIC-A"));
		HostInfo noAddr = new HostInfo();
		noAddr.setPort(1);
		core.modifyHost(noAddr);
		// unset fields stay out of the INSERT
		HostInfo bare = new HostInfo();
		bare.setHostIPAddr("10.0.0.9");
		core.addHost(bare);
		assertEquals("10.0.0.1|8000|8001|1|host 10.0.0.1|LIC-A|chk", text(core.getHostInfo("10.0.0.1").get(0)));
		// Unset fields stay out of the INSERT, so they read back as 0 or null.
		assertEquals("10.0.0.9|0|0|0|null|null|null", text(core.getHostInfo("10.0.0.9").get(0)));

		// page bounds: non-positive size or number, and an overflowing page, give no rows
		assertTrue(core.getHostInfo(null, 0, 1).isEmpty());
		assertTrue(core.getHostInfo(null, 2, 0).isEmpty());
		// Integer.MAX_VALUE times page 3 overflows int, and the test expects no rows in that case.
		assertTrue(core.getHostInfo(null, Integer.MAX_VALUE, 3).isEmpty());
		assertTrue(core.getHostsIsLicId("LIC-X").isEmpty());

		// A second host with an address already stored throws this code.
		assertCode(-2147471296, () -> core.addHost(host("10.0.0.1", 1, "LIC-A")));
	}
}
