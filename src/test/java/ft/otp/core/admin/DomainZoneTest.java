/*
 * Tests domains, kept by name, and zones, which carry a name, a number and an id, through the core
 * facade. Both go through add, lookup, change, filtered counting or listing, newest-first paging
 * and deletion. The rules test covers nameless and null input, duplicate names, and how the zone
 * lookup treats its id and the LIKE pattern in its name.
 */
package ft.otp.core.admin;

import static org.junit.Assert.*;

import ft.otp.core.CoreTestBase;
import ft.otp.core.entity.DomainInfo;
import ft.otp.core.entity.ZoneInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Jobs 17 (domains) and 22 (zones). */
public class DomainZoneTest extends CoreTestBase {

	/**
	 * The description is derived from the name so a change to it can be seen on read-back.
	 */
	private static DomainInfo domain(String name, int level) {
		DomainInfo d = new DomainInfo();
		d.setDomainname(name);
		d.setDomainlevel(level);
		d.setDomaindesc("desc " + name);
		return d;
	}

	/**
	 * With number 0, this also serves as a lookup filter on the name alone.
	 */
	private static ZoneInfo zone(String name, int number) {
		ZoneInfo z = new ZoneInfo();
		z.setZoneName(name);
		z.setZoneNumber(number);
		z.setZoneDesc("desc " + name);
		return z;
	}

	@Test
	public void domains() throws Exception {
		int total = core.getDomainInfoTotal();
		core.addDomainInfo(domain("dom-a", 1));
		core.addDomainInfo(domain("dom-b", 2));
		assertEquals(total + 2, core.getDomainInfoTotal());
		DomainInfo a = core.getDomainInfo("dom-a");
		assertEquals(1, a.getDomainlevel());

		a.setDomaindesc("changed");
		core.setDomainInfo(a);
		assertEquals("changed", core.getDomainInfo("dom-a").getDomaindesc());

		DomainInfo filter = new DomainInfo();
		filter.setDomainname("dom-");
		assertEquals(2, core.getDomainInfoNumByCon(filter));
		// Page size 1, newest first: dom-b is on page 1 and dom-a on page 2.
		List<DomainInfo> page = core.getDomainInfoList(filter, 1, 1);
		assertEquals("dom-b", page.get(0).getDomainname());
		assertEquals("dom-a", core.getDomainInfoList(filter, 1, 2).get(0).getDomainname());

		core.delDomainInfo("dom-a");
		assertNull(core.getDomainInfo("dom-a"));
		// Only dom-a was deleted, so the total is one above where it started.
		assertEquals(total + 1, core.getDomainInfoTotal());
	}

	@Test
	public void zones() throws Exception {
		core.addZoneInfo(zone("zone-east", 1));
		core.addZoneInfo(zone("zone-west", 2));
		core.addZoneInfo(zone("zone-north", 3));
		// The filter has only the name set; get(0) takes its single match.
		ZoneInfo east = core.getZoneInfo(zone("zone-east", 0)).get(0);
		assertEquals(1, east.getZoneNumber());

		east.setZoneDesc("changed");
		core.modifyZoneInfo(east);
		assertEquals("changed", core.getZoneInfo(zone("zone-east", 0)).get(0).getZoneDesc());

		// With only the id set, the lookup goes by id instead of by name.
		ZoneInfo byId = new ZoneInfo();
		byId.setZoneId(east.getZoneId());
		assertEquals("zone-east", core.getZoneInfo(byId).get(0).getZoneName());
		assertTrue(core.getZoneInfo().size() >= 3);
		// Newest first with page size 2: north and west on page 1, east alone on page 2.
		List<ZoneInfo> page = core.getZoneInfo(zone("zone-", 0), 2, 1);
		assertEquals(Arrays.asList("zone-north", "zone-west"),
				Arrays.asList(page.get(0).getZoneName(), page.get(1).getZoneName()));
		assertEquals("zone-east", core.getZoneInfo(zone("zone-", 0), 2, 2).get(0).getZoneName());

		// The delete takes looked-up entities, which carry their ids.
		core.deleteZoneInfo(Arrays.asList(east, core.getZoneInfo(zone("zone-west", 0)).get(0)));
		assertTrue(core.getZoneInfo(zone("zone-east", 0)).isEmpty());
		// Of the three zones only zone-north remains under the prefix.
		assertEquals(1, core.getZoneInfo(zone("zone-", 0), 10, 1).size());
	}

	@Test
	public void rulesAndErrors() throws Exception {
		int domains = core.getDomainInfoTotal();
		// nameless domain ignored; null name lookups give null; bad pages are empty
		core.addDomainInfo(new DomainInfo());
		assertEquals(domains, core.getDomainInfoTotal());
		assertNull(core.getDomainInfo(null));
		assertTrue(core.getDomainInfoList(null, 10, 0).isEmpty());
		// A null filter counts every domain, so the count equals the total.
		assertEquals(domains, core.getDomainInfoNumByCon(null));
		// unique names fail with the ADD codes
		core.addDomainInfo(domain("dup-dom", 1));
		assertCode(-2147471256, () -> core.addDomainInfo(domain("dup-dom", 1)));
		core.addZoneInfo(zone("dup-zone", 1));
		assertCode(-2147470830, () -> core.addZoneInfo(zone("dup-zone", 1)));
		// by id: 0 finds none, a negative id finds all; the by-name lookup is LIKE as given
		ZoneInfo none = new ZoneInfo();
		// A new ZoneInfo has id 0, which finds none; id -1 finds as many zones as the unfiltered
		// call.
		assertTrue(core.getZoneInfo(none).isEmpty());
		none.setZoneId(-1);
		assertEquals(core.getZoneInfo().size(), core.getZoneInfo(none).size());
		// The name goes into LIKE as given: "dup-%" matches dup-zone, while "dup" without a
		// wildcard matches nothing.
		assertEquals(1, core.getZoneInfo(zone("dup-%", 0)).size());
		assertTrue(core.getZoneInfo(zone("dup", 0)).isEmpty());
		assertTrue(core.getZoneInfo(null, 0, 1).isEmpty());
	}
}
