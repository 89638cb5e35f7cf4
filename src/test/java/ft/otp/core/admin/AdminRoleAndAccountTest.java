/*
 * Tests admin roles and admin accounts side by side through the core facade: three of each are
 * added, read back by name and id, changed, counted and paged under a name filter, then deleted
 * singly and in a batch until the total is back where it started. Totals are read first because
 * the database is shared by every test in the class. A third test covers ignored nameless
 * entities, empty pages, duplicate names and a bad OU group list, each failure checked by its
 * OTPCoreException code.
 */
package ft.otp.core.admin;

import static org.junit.Assert.*;

import ft.otp.core.CoreTestBase;
import ft.otp.core.entity.AdminGroup;
import ft.otp.core.entity.AdminUser;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Jobs 14 (admin roles) and 16 (admin accounts). */
public class AdminRoleAndAccountTest extends CoreTestBase {

	/**
	 * The description is derived from the name; distprivs is passed in so the test can check it
	 * comes back from both the single lookup and the paged list.
	 */
	private static AdminGroup role(String name, int distprivs) {
		AdminGroup g = new AdminGroup();
		g.setGroupName(name);
		g.setGroupdesc("desc " + name);
		g.setDistprivs(distprivs);
		return g;
	}

	/**
	 * Every account is in group 1; the OU group id varies so getAdminNumber and getAdminUsers can
	 * count by it, and the password derived from the name is read back as stored.
	 */
	private static AdminUser admin(String name, int ouGroup) {
		AdminUser u = new AdminUser();
		u.setUsername(name);
		u.setGroupid(1);
		u.setAdmGroupId(ouGroup);
		u.setPassword("pw-" + name);
		return u;
	}

	@Test
	public void adminRoles() throws Exception {
		int total = core.getAdminGroupTotal();
		core.addAdminGroup(role("roleA", 7));
		core.addAdminGroup(role("roleB", 8));
		core.addAdminGroup(role("roleC", 9));
		assertEquals(total + 3, core.getAdminGroupTotal());
		AdminGroup a = core.getAdminGroup("roleA");
		assertEquals(7, a.getDistprivs());
		assertEquals("roleA", core.getAdminGroupById(a.getGroupId()).getGroupName());

		a.setGroupdesc("changed");
		core.setAdminGroup(a);
		assertEquals("changed", core.getAdminGroup("roleA").getGroupdesc());

		AdminGroup filter = new AdminGroup();
		filter.setGroupName("role");
		// The filter "role" matches all three names, so the name filter matches on part of the
		// name.
		assertEquals(3, core.getAdminGroupNumByCon(filter));
		// page 1 of size 2, newest first; X3: distprivs comes back in the paged list
		List<AdminGroup> page = core.getAdminGroupList(filter, 2, 1);
		// Newest first: with page size 2, page 1 holds roleC then roleB, and roleA is alone on
		// page 2.
		assertEquals(Arrays.asList("roleC", "roleB"), Arrays.asList(page.get(0).getGroupName(), page.get(1).getGroupName()));
		assertEquals(9, page.get(0).getDistprivs());
		assertEquals("roleA", core.getAdminGroupList(filter, 2, 2).get(0).getGroupName());

		core.delAdminGroup("roleA");
		assertNull(core.getAdminGroup("roleA"));
		// The batch takes entities looked up by name, so each carries its id from the database.
		core.delAdminGroupBatch(Arrays.asList(core.getAdminGroup("roleB"), core.getAdminGroup("roleC")));
		assertEquals(total, core.getAdminGroupTotal());
	}

	@Test
	public void adminAccounts() throws Exception {
		int total = core.getAdminUserTotal();
		core.addAdminUser(admin("accA", 5));
		core.addAdminUser(admin("accB", 5));
		core.addAdminUser(admin("accC", 6));
		assertEquals(total + 3, core.getAdminUserTotal());
		AdminUser a = core.getAdminUser("accA");
		assertEquals("pw-accA", a.getPassword());
		assertEquals(5, a.getAdmGroupId());

		a.setUserdesc("changed");
		core.setAdminUser(a);
		assertEquals("changed", core.getAdminUser("accA").getUserdesc());

		AdminUser filter = new AdminUser();
		filter.setUsername("acc");
		assertEquals(3, core.getAdminUserNumByCon(filter));
		assertEquals(3, core.getAdminUserList(filter).size());
		// Accounts also page newest first: accC heads page 1 of size 2 and accA is alone on page
		// 2.
		assertEquals("accC", core.getAdminUserList(filter, 2, 1).get(0).getUsername());
		assertEquals("accA", core.getAdminUserList(filter, 2, 2).get(0).getUsername());
		// accA and accB have OU group 5, giving 2; the list "5;6" names both OU groups and so
		// covers all 3 accounts.
		assertEquals(2, core.getAdminNumber(5));
		assertEquals(3, core.getAdminUsers("5;6").size());

		core.delAdminUser("accA");
		assertNull(core.getAdminUser("accA"));
		core.delAdminUsersBatch(Arrays.asList(core.getAdminUser("accB"), core.getAdminUser("accC")));
		assertEquals(total, core.getAdminUserTotal());
	}

	@Test
	public void rulesAndErrors() throws Exception {
		int roles = core.getAdminGroupTotal(), users = core.getAdminUserTotal();
		// nameless entities are ignored; bad pages are empty
		core.addAdminGroup(new AdminGroup());
		core.addAdminUser(new AdminUser());
		assertEquals(roles, core.getAdminGroupTotal());
		assertEquals(users, core.getAdminUserTotal());
		assertTrue(core.getAdminGroupList(null, 0, 1).isEmpty());
		// A page number of Integer.MAX_VALUE gives an empty list rather than an error.
		assertTrue(core.getAdminUserList(null, 10, Integer.MAX_VALUE).isEmpty());
		assertTrue(core.getAdminUsers("").isEmpty());
		// unique names: a second add fails with the ADD code
		core.addAdminGroup(role("dupRole", 0));
		// The same name added twice fails, and roles and accounts each report their own code.
		assertCode(-2147471274, () -> core.addAdminGroup(role("dupRole", 0)));
		core.addAdminUser(admin("dupAcc", 0));
		assertCode(-2147471260, () -> core.addAdminUser(admin("dupAcc", 0)));
		// a non-numeric OU group id
		assertCode(-2147471257, () -> core.getAdminUsers("1;x"));
	}
}
