/*
 * Exercises the token side of the core API against the database, through the shared core object
 * and the sql, value and assertCode helpers from CoreTestBase. It covers adding tokens singly and
 * in batches, setting and reading their state flags, deleting them, and paging and counting them
 * by binding and state filters. Each test builds its own rows through the token factory. The
 * @After cleanup empties the link, extension and token tables so no test sees another's rows.
 * Serials are compared as sets, so the tests check membership and not row order.
 */
package ft.otp.core.usertoken;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ft.otp.core.CoreTestBase;
import ft.otp.core.entity.TokenInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

/** Job 11: tokens, their state flags, paging and counting. */
public class TokenTest extends CoreTestBase {

	/**
	 * Builds an unsaved token with a fixed key, factor and ext type. Only serial, physical type
	 * and validdate vary; validdate is a string so tests can pass 0, a past or future millisecond
	 * time, or a non-number.
	 */
	static TokenInfo token(String sn, int ptype, String validdate) {
		TokenInfo t = new TokenInfo();
		t.setToken(sn);
		t.setPubkey("3132333435363738393031323334353637383930");
		t.setPhysicaltype(ptype);
		t.setPubkeyfactor("1234567890");
		t.setExttype("01");
		t.setValiddate(validdate);
		return t;
	}

	@Test
	public void manageTokens() throws Exception {
		core.addToken(token("TK1", 0, "0"));
		assertTrue(core.tokenExsit("TK1"));
		TokenInfo t = core.getTokenInfo("TK1").get(0);
		assertEquals("3132333435363738393031323334353637383930", t.getPubkey());
		// A freshly added token reads back as not enabled.
		assertEquals(0, t.getEnable());

		core.setTokenEnable("TK1", 1);
		core.setTokenLost("TK1", 1);
		core.setTokenLogout("TK1", 1);
		core.setLoginFailedCount("TK1", 3);
		core.setTokenLocked("TK1", 1);
		assertEquals(1, core.getTokenEnable("TK1"));
		assertEquals(1, core.getTokenLost("TK1"));
		assertEquals(1, core.getTokenLogout("TK1"));
		assertEquals(1, core.getTokenLocked("TK1"));
		t = core.getTokenInfo("TK1").get(0);
		assertEquals(3, t.getLoginErrCnt());
		// Locking with 1 stamps loginLockTime in epoch seconds, so the check allows a five-second
		// margin instead of an exact value.
		assertTrue(Math.abs(System.currentTimeMillis() / 1000 - t.getLoginLockTime()) < 5);
		// Lock state 2 clears the lock time but keeps the error count of 3; only state 0, below,
		// resets the count.
		core.setTokenLocked("TK1", 2);
		t = core.getTokenInfo("TK1").get(0);
		assertEquals(2, t.getLocked());
		assertEquals(0, t.getLoginLockTime());
		assertEquals(3, t.getLoginErrCnt());
		core.setTokenLocked("TK1", 0);
		assertEquals(0, core.getTokenInfo("TK1").get(0).getLoginErrCnt());

		// The null entry must be skipped without failing the batch.
		core.addTokenBatch(Arrays.asList(token("TK2", 1, "0"), null, token("TK3", 0, "0")));
		assertEquals("1234567890|01", value("SELECT pubkeyfactor || '|' || exttype FROM ftotp_tokenext WHERE token = 'TK2'"));
		// Only TK2, the one token built with physical type 1, gets an extension row, even though
		// TK3 carries the same factor and ext type.
		assertEquals("1", value("SELECT count(*) FROM ftotp_tokenext"));
		assertEquals(3, core.getTokenCount());
		assertEquals(3, core.getAllTokens().size());
		// NONE matches nothing and is left out rather than returned as an empty entry.
		assertEquals(set("TK1", "TK3"), sns(core.getTokenInfosByStrs(Arrays.asList("TK1", "TK3", "NONE"))));

		core.delToken("TK1");
		core.delTokenBatch(Arrays.asList("TK2", "", null));
		assertFalse(core.tokenExsit("TK1"));
		assertEquals(set("TK3"), sns(core.getAllTokens()));
	}

	@Test
	public void pagesAndCountsBoundUnboundAndByState() throws Exception {
		// One day ahead in milliseconds, so PB3 and PU2 carry a validdate that has not yet passed.
		String future = Long.toString(System.currentTimeMillis() + 86400000L);
		core.addTokenBatch(Arrays.asList(token("PB1", 0, "0"), token("PB2", 0, "1000"), token("PB3", 0, future),
				token("PU1", 0, "0"), token("PU2", 0, future), token("PU3", 1, "0")));
		// PB1 is linked to two users yet is counted once below (3 bound tokens, not 4).
		sql("INSERT INTO ftotp_user_token VALUES ('u1','PB1'), ('u1','PB2'), ('u2','PB3'), ('u2','PB1')");
		core.setTokenEnable("PU1", 1);
		core.setTokenLogout("PB2", 1);

		assertEquals(3, core.getBindTokensCount("", -1, "0", -1, -1));
		assertEquals(set("PB1", "PB2", "PB3"), sns(core.getBindTokens(null, -1, "0", -1, -1, 10, 1)));
		// With null as the third filter, PB3's future validdate drops it: 2 instead of the 3
		// counted with "0".
		assertEquals(2, core.getBindTokensCount("PB", -1, null, -1, -1));
		assertEquals(set("PB1", "PB2"), sns(core.getBindTokens("PB", -1, "", 0, -1, 10, 1)));
		assertEquals(set("PB2"), sns(core.getBindTokens("", 1, "0", -1, -1, 10, 1)));
		// Pages are numbered from 1; pages 1 and 2 of size 2 together hold all three bound tokens.
		Set<String> pages = sns(core.getBindTokens("", -1, "0", -1, -1, 2, 1));
		pages.addAll(sns(core.getBindTokens("", -1, "0", -1, -1, 2, 2)));
		assertEquals(set("PB1", "PB2", "PB3"), pages);

		assertEquals(3, core.getUnBindTokensCount("PU", -1, "0", -1, -1));
		assertEquals(2, core.getUnBindTokensCount("PU", -1, null, -1, -1));
		assertEquals(set("PU1", "PU3"), sns(core.getUnBindTokens("", -1, null, -1, -1, 10, 1)));
		// A 1 in the fifth filter slot selects only PU3, the only token built with physical type
		// 1.
		assertEquals(set("PU3"), sns(core.getUnBindTokens("", -1, "0", -1, 1, 10, 1)));
		assertEquals(1, core.getUnBindTokens("", -1, "0", -1, -1, 2, 2).size());

		assertEquals(6, core.getTokensByStateCount("", -1, -1, -1, -1, "0", -1, -1));
		assertEquals(4, core.getTokensByStateCount("", -1, -1, -1, -1, null, -1, -1));
		assertEquals(1, core.getTokensByStateCount("P", 1, 0, 0, 0, "0", -1, -1));
		List<TokenInfo> page = core.getTokensByState("PU1", 1, -1, -1, -1, "0", -1, -1, 5, 1);
		assertEquals(set("PU1"), sns(page));
		// Rows from the state listing come back without the key: pubkey is null and syncwnd holds
		// Integer.MIN_VALUE.
		assertNull(page.get(0).getPubkey());
		assertEquals(Integer.MIN_VALUE, page.get(0).getSyncwnd());

		// A page size of 0, a page number of 0, and page 3 of Integer.MAX_VALUE (an offset past
		// the int range) all give an empty list, not an exception.
		assertTrue(core.getTokensByState("", -1, -1, -1, -1, "0", -1, -1, 0, 1).isEmpty());
		assertTrue(core.getBindTokens("", -1, "0", -1, -1, 10, 0).isEmpty());
		assertTrue(core.getUnBindTokens("", -1, "0", -1, -1, Integer.MAX_VALUE, 3).isEmpty());
	}

	@Test
	public void blankUnknownDuplicateAndBadDates() throws Exception {
		// A blank serial and an unknown serial fail with different error codes.
		assertCode(-2147475452, () -> core.getTokenEnable(""));
		assertCode(-2147471331, () -> core.getTokenLocked("NOPE"));
		assertFalse(core.tokenExsit(""));
		assertTrue(core.getTokenInfosByStrs(new ArrayList<String>()).isEmpty());
		// The setter returns quietly on a blank serial, unlike the getter above.
		core.setTokenEnable("", 1);

		core.addToken(token("DUP", 0, "0"));
		assertCode(-2147471319, () -> core.addToken(token("DUP", 0, "0")));
		// the batch is one transaction: its duplicate leaves no row of it behind
		assertCode(-2147471319, () -> core.addTokenBatch(Arrays.asList(token("NEW", 1, "0"), token("DUP", 0, "0"))));
		assertFalse(core.tokenExsit("NEW"));
		// NEW has physical type 1, so a zero extension count shows its extension row was undone
		// too.
		assertEquals("0", value("SELECT count(*) FROM ftotp_tokenext"));

		// A non-numeric validdate is stored without complaint. The "0" filter still counts it with
		// DUP (2), but the null filter fails with an error code.
		core.addToken(token("BAD", 0, "never"));
		assertEquals(2, core.getTokensByStateCount("", -1, -1, -1, -1, "0", -1, -1));
		assertCode(-2147471311, () -> core.getTokensByStateCount("", -1, -1, -1, -1, null, -1, -1));
	}

	@After
	public void clear() throws Exception {
		sql("DELETE FROM ftotp_user_token; DELETE FROM ftotp_tokenext; DELETE FROM ftotp_tokeninfo");
	}

	static Set<String> set(String... s) {
		return new HashSet<>(Arrays.asList(s));
	}

	/**
	 * Duplicate serials collapse here, so a token listed twice would not show in the comparison.
	 */
	static Set<String> sns(List<TokenInfo> tokens) {
		Set<String> s = new HashSet<>();
		for (TokenInfo t : tokens) {
			s.add(t.getToken());
		}
		return s;
	}
}
