/*
 * Tests application groups, the membership of user ids in them, and admin OU groups through the
 * core facade. App groups are added with and without returning the new id, found by name, id
 * string and id list, changed, counted, paged and deleted. Memberships are added, looked up by
 * user id and by group id, moved and removed; OU groups are found by name, membership pattern, id
 * and a semicolon list of ids. The rules test checks what empty or unknown ids return and the
 * codes for duplicate groups and memberships.
 */
package ft.otp.core.admin;

import static org.junit.Assert.*;

import ft.otp.core.CoreTestBase;
import ft.otp.core.api.OTPCore;
import ft.otp.core.entity.AdminOuGroup;
import ft.otp.core.entity.AppGroup;
import ft.otp.core.entity.UserGroup;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Jobs 20 (application groups and user-group membership) and 21 (admin OU groups). */
public class GroupTest extends CoreTestBase {

	private static AppGroup app(String name) {
		AppGroup g = new AppGroup();
		g.setGroupname(name);
		g.setGroupdesc("desc " + name);
		return g;
	}

	/**
	 * One membership row: one user id in one group id.
	 */
	private static UserGroup member(String user, int group) {
		UserGroup ug = new UserGroup();
		ug.setUserid(user);
		ug.setGroupid(group);
		return ug;
	}

	private static AdminOuGroup ou(String name, String membership) {
		AdminOuGroup g = new AdminOuGroup();
		g.setGroupName(name);
		g.setGroupDesc("desc " + name);
		g.setMembership(membership);
		return g;
	}

	@Test
	public void appGroups() throws Exception {
		core.addAppGroup(app("app-a"));
		// addAppGroupEx returns the new group's id, used to read it back, while app-a is found by
		// its name instead.
		int b = core.addAppGroupEx(app("app-b"));
		AppGroup a = core.findAllAppGroup(app("app-a")).get(0);
		assertEquals("app-b", core.getAppGroup(b).getGroupname());
		// This lookup takes the group id as a string.
		assertEquals("app-a", core.findAppGroup(String.valueOf(a.getGroupid())).get(0).getGroupname());
		assertTrue(core.isExistAppGroup("app-a"));

		a.setGroupdesc("changed");
		core.modifyAppGroup(a);
		assertEquals("changed", core.getAppGroup(a.getGroupid()).getGroupdesc());

		AppGroup filter = app("app-");
		assertEquals(2, core.userGroupCount(filter));
		assertEquals(1, core.listAppGroup(filter, 1, 2).size());
		assertTrue(core.getAllAppGroup().size() >= 2);
		// The map is keyed by id string; the non-numeric "x" beside it does not stop the call from
		// returning group b.
		assertEquals("app-b", core.getAppGroupsByAgIds(Arrays.asList(String.valueOf(b), "x")).get(String.valueOf(b)).getGroupname());

		core.deleteAppGroup(Arrays.asList(a, core.getAppGroup(b)));
		assertEquals(0, core.userGroupCount(filter));
		assertFalse(core.isExistAppGroup("app-a"));
	}

	@Test
	public void userGroups() throws Exception {
		// Two groups, so the first user can be moved from one to the other.
		int g1 = core.addAppGroupEx(app("ug-1")), g2 = core.addAppGroupEx(app("ug-2"));
		core.addUserGroup(member("alice", g1));
		core.addUserGroup(member("bob", g1));
		assertEquals(g1, core.findUserGroup("alice").get(0).getGroupid());
		// X4: lookup by the int group id
		assertEquals(2, core.findUserGroup(g1).size());

		// The first user's single membership moves to g2, which leaves the second user alone in
		// g1.
		core.modifyUserGroup(member("alice", g2));
		assertEquals(g2, core.findUserGroup("alice").get(0).getGroupid());
		assertEquals("bob", core.findUserGroup(g1).get(0).getUserid());
		// Each user id maps to that user's app groups; after the move the first user's is ug-2.
		Map<String, List<AppGroup>> byUser = core.getAppGroupsByUserIds(Arrays.asList("alice", "bob"));
		assertEquals("ug-2", byUser.get("alice").get(0).getGroupname());

		// A static call that removes the memberships of the user id, leaving g1 with its one other
		// member.
		OTPCore.deleteUserGroup("alice");
		assertTrue(core.findUserGroup("alice").isEmpty());
		assertEquals(1, core.findUserGroup(g1).size());
	}

	@Test
	public void ouGroups() throws Exception {
		core.addOuGroup(ou("ou-a", "m1"));
		core.addOuGroup(ou("ou-b", null));
		AdminOuGroup a = core.getOuGroup(ou("ou-a", null)).get(0);
		assertEquals("m1", a.getMembership());
		assertEquals("ou-a", core.getOuGroup(a.getGroupId()).getGroupName());
		// With the name null and membership "m%", the lookup matches by membership pattern and
		// finds ou-a.
		assertEquals("ou-a", core.getOuGroup(ou(null, "m%")).get(0).getGroupName());

		a.setGroupDesc("changed");
		core.modifyOuGroup(a);
		assertEquals("changed", core.getOuGroup(a.getGroupId()).getGroupDesc());

		AdminOuGroup filter = ou("ou-", null);
		// The helper's description is cleared so the filter selects by name prefix alone.
		filter.setGroupDesc(null);
		assertEquals(2, core.getOuGroupCount(filter));
		// Page size 1, newest first: ou-b on page 1, ou-a on page 2.
		assertEquals("ou-b", core.getOuGroup(filter, 1, 1).get(0).getGroupName());
		assertEquals("ou-a", core.getOuGroup(filter, 1, 2).get(0).getGroupName());
		assertTrue(core.getOuGroup().size() >= 2);
		AdminOuGroup b = core.getOuGroup(ou("ou-b", null)).get(0);
		// getOuGroups takes ids joined by ";".
		assertEquals(2, core.getOuGroups(a.getGroupId() + ";" + b.getGroupId()).size());

		core.deleteOuGroup(Arrays.asList(a, b));
		assertEquals(0, core.getOuGroupCount(filter));
	}

	@Test
	public void rulesAndErrors() throws Exception {
		// empty or unknown ids
		assertEquals(0, core.getAppGroup(0).getGroupid());
		assertEquals(0, core.getAppGroup(999999).getGroupid());
		assertTrue(core.findAppGroup("abc").isEmpty());
		assertNull(core.getAppGroupsByAgIds(Arrays.asList("abc")));
		assertNull(core.getAppGroupsByUserIds(Arrays.asList("nobody")));
		assertTrue(core.findUserGroup(0).isEmpty());
		assertTrue(core.findUserGroup("").isEmpty());
		// For OU groups id 0 gives null, while an unknown id gives an empty group with id 0.
		assertNull(core.getOuGroup(0));
		assertEquals(0, core.getOuGroup(999999).getGroupId());
		assertTrue(core.getOuGroups("").isEmpty());
		// the exact-name test and the duplicate name
		core.addAppGroup(app("rule-app"));
		// isExistAppGroup needs the exact name, so a prefix of an existing name gives false.
		assertFalse(core.isExistAppGroup("rule-"));
		assertCode(-2147470847, () -> core.addAppGroup(app("rule-app")));
		// a duplicate membership; moving a user with two memberships to one group
		int g = core.findAllAppGroup(app("rule-app")).get(0).getGroupid();
		core.addUserGroup(member("carol", g));
		assertCode(-2147470843, () -> core.addUserGroup(member("carol", g)));
		// A second membership in another group id is accepted; moving a user who has two
		// memberships then fails with its own code.
		core.addUserGroup(member("carol", g + 1000));
		assertCode(-2147470841, () -> core.modifyUserGroup(member("carol", g)));
	}
}
