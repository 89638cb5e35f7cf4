/*
 * Tests binding users to tokens: each test starts with users ann and ben and tokens B1 to B3, and
 * afterwards every binding, user, extension and token row is deleted. The tests cover binding,
 * replacing and unbinding, lookups by user, token and filter with paging, the error codes for bad
 * input, and a user from another source being created on first binding.
 */
package ft.otp.core.usertoken;

import static ft.otp.core.usertoken.TokenTest.set;
import static ft.otp.core.usertoken.TokenTest.sns;
import static ft.otp.core.usertoken.TokenTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ft.otp.core.CoreTestBase;
import ft.otp.core.dao.ConnectionHolder;
import ft.otp.core.entity.UserFromInfo;
import ft.otp.core.entity.UserInfo;
import ft.otp.core.entity.UserToken;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 12: binding users and tokens, swapping and looking bindings up. */
public class BindTest extends CoreTestBase {

	@Before
	public void seed() throws Exception {
		core.addUsersBatch(Arrays.asList(new UserInfo("ann", 0, ""), new UserInfo("ben", 0, "")));
		core.addTokenBatch(Arrays.asList(token("B1", 0, "0"), token("B2", 0, "0"), token("B3", 0, "0")));
	}

	@Test
	public void bindSwapAndUnbind() throws Exception {
		// The third argument sets the token's enabled state, as getTokenEnable shows: 1 for B1, 0
		// for B2.
		core.bind("ann", "B1", 1);
		core.bind("ann", "B2", 0);
		core.bind("ben", "B3", 1);
		assertEquals(1, core.getTokenEnable("B1"));
		assertEquals(0, core.getTokenEnable("B2"));
		assertEquals("ann", core.getUserTokenInfoByToken("B1").get(0).getUser());
		assertEquals(set("B1", "B2"), tokens(core.getUserTokenInfoByUser("ann")));
		assertEquals(1, core.getUserTokenInfoByUserToken("ann", "B2").size());
		assertTrue(core.getUserTokenInfoByUserToken("ben", "B2").isEmpty());
		// ann has two tokens but one serial is returned, so only its first letter is checked.
		assertTrue(core.getTokenNumByUserId("ann").startsWith("B"));
		assertEquals("ann", core.getUserInfoByToken("B2").get(0).getUserName());
		assertEquals(set("B1", "B2"), sns(core.getTokens("ann")));
		assertEquals(3, core.getUserTokenCount(new UserToken()));
		assertEquals(3, core.getAllUserToken(new UserToken(), 10, 1).size());

		// The arguments are user, new token, old token: ben's B3 binding becomes B2, which leaves
		// B2 bound to both ann and ben.
		core.setUserToken("ben", "B2", "B3");
		assertEquals(set("B2"), tokens(core.getUserTokenInfoByUser("ben")));
		core.unbind("ann", "B2");
		assertEquals(set("B1"), tokens(core.getUserTokenInfoByUser("ann")));
		UserToken ut = new UserToken();
		ut.setUser("ann");
		// A UserToken with only the user set removes all of ann's bindings, and the null element
		// is skipped.
		core.unbindBatch(Arrays.asList(ut, null));
		assertNull(core.getTokenNumByUserId("ann"));
		// Only ben's B2 binding is left.
		assertEquals(1, core.getUserTokenCount(new UserToken()));
	}

	@Test
	public void bindChecksAndFilters() throws Exception {
		assertCode(-2147475455, () -> core.bind("", "B1", 1));
		assertCode(-2147475452, () -> core.bind("ann", null, 1));
		assertCode(-2147471334, () -> core.bind("ghost", "B1", 1));
		assertCode(-2147471331, () -> core.bind("ann", "NOPE", 1));
		core.bind("ann", "B1", 0);
		// Binding the same pair twice is refused with its own code.
		assertCode(-2147471309, () -> core.bind("ann", "B1", 0));
		// Unbinding a pair that is not bound passes silently.
		core.unbind("ben", "B1");
		assertCode(-2147475452, () -> core.unbind("ann", ""));
		// An empty batch is refused, unlike a batch that holds a null.
		assertCode(-2147479550, () -> core.unbindBatch(Arrays.<UserToken>asList()));
		assertCode(-2147475452, () -> core.setUserToken("ann", "B2", ""));
		assertCode(-2147471334, () -> core.setUserToken("ghost", "B2", "B1"));
		assertCode(-2147471331, () -> core.setUserToken("ann", "NOPE", "B1"));
		assertNull(core.getTokenNumByUserId(""));
		assertTrue(core.getUserTokenInfoByToken("").isEmpty());

		core.bind("ben", "B1", 0);
		core.bind("ben", "B2", 0);
		UserToken f = new UserToken();
		// Filters match partial values: token 1 matches ann-B1 and ben-B1, and adding user be
		// keeps only ben's.
		f.setToken("1");
		assertEquals(2, core.getUserTokenCount(f));
		f.setUser("be");
		assertEquals(Arrays.asList("ben"), users(core.getAllUserToken(f, 5, 1)));
		// Pages of two split the three bindings into two and one.
		assertEquals(3, core.getAllUserToken(new UserToken(), 2, 1).size() + core.getAllUserToken(new UserToken(), 2, 2).size());
		// A page size of 0 gives an empty list, and a null filter counts 0.
		assertTrue(core.getAllUserToken(f, 0, 1).isEmpty());
		assertEquals(0, core.getUserTokenCount(null));
	}

	/** A user from another source is created locally (needpin 0, no PIN) on first binding. */
	@Test
	public void bindCreatesExternalUser() throws Exception {
		// The user source in ConnectionHolder is shared, so the old one is put back in finally
		// before any assertion runs.
		UserFromInfo before = ConnectionHolder.getUserFromInfo();
		UserFromInfo other = new UserFromInfo();
		other.setUserFromType(1);
		ConnectionHolder.setUserFromInfo(other);
		try {
			// Under the local source, binding the unknown ghost fails; with userfromtype 1 the
			// unknown user is created instead.
			core.bind("extuser", "B1", 1);
		} finally {
			ConnectionHolder.setUserFromInfo(before);
		}
		UserInfo u = core.getUserInfo("extuser").get(0);
		assertEquals(0, u.getNeedPIN());
		assertEquals("", u.getPIN());
		assertEquals("extuser", core.getUserTokenInfoByToken("B1").get(0).getUser());
	}

	@After
	public void clear() throws Exception {
		// ftotp_tokenext is cleared too, so no extension row outlives its token.
		sql("DELETE FROM ftotp_user_token; DELETE FROM ftotp_userinfo; DELETE FROM ftotp_tokenext; DELETE FROM ftotp_tokeninfo");
	}

	static Set<String> tokens(List<UserToken> list) {
		// A set, so the comparison ignores the order in which bindings come back.
		Set<String> s = new HashSet<>();
		for (UserToken ut : list) {
			s.add(ut.getToken());
		}
		return s;
	}

	static List<String> users(List<UserToken> list) {
		// Keeps the order in which the bindings were returned.
		return Arrays.asList(list.stream().map(UserToken::getUser).toArray(String[]::new));
	}
}
