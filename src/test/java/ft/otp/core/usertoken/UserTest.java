/*
 * Exercises the user side of the core API through the shared core object and SQL helpers from
 * CoreTestBase. It covers adding, updating, deleting and looking up users, the PIN and need-PIN
 * flag, paging and counting by binding, listing users from an external table, and error codes for
 * blank, unknown and duplicate ids. Bindings are inserted straight into ftotp_user_token where
 * only the link matters. The external-source test swaps the user source held statically in
 * ConnectionHolder and restores the earlier one in a finally block, so later tests get the source
 * that was set before.
 */
package ft.otp.core.usertoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ft.otp.core.CoreTestBase;
import ft.otp.core.dao.ConnectionHolder;
import ft.otp.core.entity.TokenInfo;
import ft.otp.core.entity.UserFromInfo;
import ft.otp.core.entity.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

/** Job 10: users, their PIN and need-PIN, paging and counting. */
public class UserTest extends CoreTestBase {

	@Test
	public void manageUsers() throws Exception {
		core.addUser(new UserInfo("alice", 1, "pw1"));
		assertTrue(core.userExist("alice"));
		String stored = value("SELECT pin FROM ftotp_userinfo WHERE userid = 'alice'");
		// The column holds six upper-case hex digits rather than "pw1", yet getUserInfo returns
		// "pw1", so the stored form is turned back into the PIN on read.
		assertTrue(stored.matches("[0-9A-F]{6}") && !stored.equals("707731"));
		assertEquals("pw1", core.getUserInfo("alice").get(0).getPIN());
		assertEquals(1, core.getNeedPin("alice"));

		core.setPin("alice", "pw2");
		// A null PIN in the update changes needPIN to 0 and leaves the PIN set by setPin in place.
		core.userUpdate(new UserInfo("alice", 0, null));
		UserInfo u = core.getUserInfo("alice").get(0);
		assertEquals("pw2", u.getPIN());
		assertEquals(0, u.getNeedPIN());

		core.addUsersBatch(Arrays.asList(new UserInfo("bob", 0, "b"), null, new UserInfo("carol", 0, "c")));
		// Blank, null and unknown ids are skipped; the map is keyed by user id.
		Map<String, UserInfo> m = core.getByUserIds(Arrays.asList("bob", "", null, "carol", "nobody"));
		assertEquals(new HashSet<>(Arrays.asList("bob", "carol")), m.keySet());
		assertEquals("c", m.get("carol").getPIN());
		// An empty UserInfo as filter counts every user: alice, bob and carol.
		assertEquals(3, core.getAllUsersCount(new UserInfo()));

		core.delUser("alice");
		// Deletion goes by user name; the "" PIN does not matter and the null entry is skipped.
		core.delUserBatch(Arrays.asList(new UserInfo("bob", 0, ""), null));
		assertFalse(core.userExist("alice"));
		assertEquals(Arrays.asList("carol"), names(core.getAllUserInfo(new UserInfo(), 10, 1)));
	}

	/** Mend: setNeedPin changes only needpin; the stored PIN stays and still passes auth. */
	@Test
	public void setNeedPinKeepsPin() throws Exception {
		core.addUser(new UserInfo("pinuser", 0, "1234"));
		TokenInfo t = new TokenInfo();
		t.setToken("PINTOKEN");
		t.setPubkey("3132333435363738393031323334353637383930");
		core.addToken(t);
		// auth below needs the user bound to a token whose key yields the one-time code it checks.
		core.bind("pinuser", "PINTOKEN", 1);

		core.setNeedPin("pinuser", 1);
		assertEquals(1, core.getNeedPin("pinuser"));
		assertEquals("1234", core.getUserInfo("pinuser").get(0).getPIN());
		assertTrue(core.auth("pinuser", "1234", "755224"));
	}

	@Test
	public void pagesAndCountsBoundAndUnbound() throws Exception {
		core.addUsersBatch(Arrays.asList(new UserInfo("pa1", 0, "x"), new UserInfo("pa2", 0, "x"),
				new UserInfo("pa3", 1, "x"), new UserInfo("other", 0, "x")));
		// T1 to T3 have no token rows; the link alone makes pa1 and other bound, and pa1's two
		// links count once.
		sql("INSERT INTO ftotp_user_token VALUES ('pa1','T1'), ('pa1','T2'), ('other','T3')");
		UserInfo pa = new UserInfo();
		pa.setUserName("pa");

		assertEquals(3, core.getAllUsersCount(pa));
		Set<String> all = new HashSet<>(names(core.getAllUserInfo(pa, 2, 1)));
		List<UserInfo> second = core.getAllUserInfo(pa, 2, 2);
		assertEquals(1, second.size());
		// Paged listings leave the PIN unset.
		assertNull(second.get(0).getPIN());
		all.addAll(names(second));
		assertEquals(new HashSet<>(Arrays.asList("pa1", "pa2", "pa3")), all);

		assertEquals(1, core.getBindUsersCount(pa));
		assertEquals(Arrays.asList("pa1"), names(core.getBindUsers(pa, 10, 1)));
		// With no name filter both bound users, pa1 and other, are counted.
		assertEquals(2, core.getBindUsersCount(new UserInfo()));
		assertEquals(2, core.getUnBindUsersCount(pa));
		assertEquals(new HashSet<>(Arrays.asList("pa2", "pa3")), new HashSet<>(names(core.getUnBindUsers(pa, 10, 1))));
		assertEquals(1, core.getUnBindUsers(pa, 1, 2).size());

		// Size 0, page 0 and page 3 of Integer.MAX_VALUE all give an empty list rather than an
		// exception.
		assertTrue(core.getAllUserInfo(pa, 0, 1).isEmpty());
		assertTrue(core.getBindUsers(pa, 10, 0).isEmpty());
		assertTrue(core.getUnBindUsers(pa, Integer.MAX_VALUE, 3).isEmpty());
	}

	/** A user source table keeps no name filter from one call to the next. */
	@Test
	public void externalSourceFilterDoesNotStick() throws Exception {
		sql("CREATE TABLE ext_users (uname VARCHAR(64)); INSERT INTO ext_users VALUES ('ann'), ('bob')");
		UserFromInfo before = ConnectionHolder.getUserFromInfo();
		UserFromInfo ext = new UserFromInfo();
		// With type 1 and a table and column set, user listings read names from ext_users.
		ext.setUserFromType(1);
		ext.setTable("ext_users");
		ext.setColumn("uname");
		ConnectionHolder.setUserFromInfo(ext);
		try {
			UserInfo an = new UserInfo();
			an.setUserName("an");
			assertEquals(Arrays.asList("ann"), names(core.getAllUserInfo(an, 10, 1)));
			// A null filter right after the "an" call returns both rows, so the earlier filter did
			// not stay on the source.
			assertEquals(2, core.getAllUserInfo(null, 10, 1).size());
			assertEquals(2, core.getAllUsersCount(null));
		} finally {
			ConnectionHolder.setUserFromInfo(before);
			sql("DROP TABLE ext_users");
		}
	}

	@Test
	public void blankUnknownAndDuplicateUsers() throws Exception {
		assertCode(-2147475455, () -> core.getNeedPin(""));
		assertCode(-2147471334, () -> core.getNeedPin("ghost"));
		assertFalse(core.userExist("   "));
		// An empty UserInfo and a blank-id setNeedPin raise no exception, and a lookup by "" then
		// finds nothing.
		core.addUser(new UserInfo());
		core.setNeedPin("", 1);
		assertTrue(core.getUserInfo("").isEmpty());
		assertTrue(core.getByUserIds(Arrays.<String>asList()).isEmpty());

		core.addUser(new UserInfo("dup", 0, "a"));
		assertCode(-2147471323, () -> core.addUser(new UserInfo("dup", 0, "b")));
		// the batch is one transaction: its duplicate leaves no row of it behind
		assertCode(-2147471323, () -> core.addUsersBatch(Arrays.asList(new UserInfo("fresh", 0, "f"),
				new UserInfo("dup", 0, "c"))));
		assertFalse(core.userExist("fresh"));
		// Neither the single duplicate nor the rolled-back batch replaced the original PIN.
		assertEquals("a", core.getUserInfo("dup").get(0).getPIN());
	}

	@After
	public void clear() throws Exception {
		sql("DELETE FROM ftotp_user_token; DELETE FROM ftotp_userinfo; DELETE FROM ftotp_tokeninfo");
	}

	/**
	 * Keeps order and duplicates, unlike a set, so list equality also catches a user returned
	 * twice.
	 */
	static List<String> names(List<UserInfo> users) {
		List<String> n = new ArrayList<>();
		for (UserInfo u : users) {
			n.add(u.getUserName());
		}
		return n;
	}
}
