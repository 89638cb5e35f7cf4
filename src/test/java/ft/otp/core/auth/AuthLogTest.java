/*
 * Tests the auth log rows that auth and sync write and the calls that add, count and find them.
 * Before each test the log cache count is raised so buffered entries stay in memory until
 * commitLog, which makes the row order show which entries were written at once and which were
 * buffered; the setting is put back after each test. Rows are read straight from ftotp_loginfo by
 * token serial.
 */
package ft.otp.core.auth;

import static ft.otp.core.auth.AuthTest.hotp;
import static ft.otp.core.auth.AuthTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import ft.otp.core.CoreTestBase;
import ft.otp.core.cfg.Configuration;
import ft.otp.core.entity.LogInfo;
import ft.otp.core.service.ServiceFactory;

import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Job 13: the rows auth and sync write, and the calls that add and read the auth log. */
public class AuthLogTest extends CoreTestBase {
	private static final String CACHE = "otpcore.log.cachecount";
	/**
	 * The setting as it was before the test, put back in restoreCacheCount.
	 */
	private String cacheCount;

	/** Buffered entries stay in memory until commitLog, so a test sees which path wrote a row. */
	@Before
	public void holdBufferedEntries() throws Exception {
		Configuration conf = ServiceFactory.getConfigurationService().getConfiguration();
		cacheCount = conf.getProperty(CACHE);
		conf.setProperty(CACHE, "1000");
	}

	@After
	public void restoreCacheCount() throws Exception {
		ServiceFactory.getConfigurationService().getConfiguration().setProperty(CACHE, cacheCount);
	}

	/**
	 * Joins one token's log contents in insertion order (idnum) into a comma list, or null when
	 * the token has no rows.
	 */
	private static String rows(String sn) throws Exception {
		return value("SELECT string_agg(logcontent, ',' ORDER BY idnum) FROM ftotp_loginfo"
				+ " WHERE token = '" + sn + "'");
	}

	@Test
	public void authAndSyncRowsAreReadBackByTheLogCalls() throws Exception {
		token("lena", "L1", 0);
		assertTrue(core.auth("lena", "", "755224"));
		// The failure goes through the token alone with a code the token does not accept, and is
		// buffered rather than written.
		assertCode(-2147475450, () -> core.authEx(null, "L1", "", "000000", false));
		assertTrue(core.sync("lena", hotp(41), hotp(42)));
		// the failure was buffered, auth and sync by user wrote their success at once
		ServiceFactory.getLogInfoService().commitLog();
		LogInfo offline = new LogInfo();
		offline.setUserid("lena");
		offline.setToken("L1");
		offline.setContent("OFFLINE_SUCC");
		core.addLogRT(offline);
		// The order shows the two successes written at once, the failure only at commit, and the
		// addLogRT entry last.
		assertEquals("AUTH_SUCC,SYNC_SUCC,AUTH_FAIL : INVALID_OTP,OFFLINE_SUCC", rows("L1"));

		LogInfo filter = new LogInfo();
		filter.setToken("L1");
		// Four rows carry token L1: page size 3 gives 3 then 1, and size 0 gives none.
		assertEquals(4, core.getAuthLogCount(filter));
		assertEquals(3, core.getAuthLogInfo(filter, 3, 1).size());
		assertEquals(1, core.getAuthLogInfo(filter, 3, 2).size());
		assertEquals(0, core.getAuthLogInfo(filter, 0, 1).size());
		// The partial user id matches 3 rows; the failure, made with the token alone, has no user
		// id.
		filter.setUserid("len");
		assertEquals(3, core.getAuthLogCount(filter));
		filter.setUserid(null);
		// Only the failure's content holds "FAIL", so one row is found.
		filter.setContent("FAIL");
		List<LogInfo> found = core.findAuthLog(filter);
		assertEquals(1, found.size());
		assertEquals("AUTH_FAIL : INVALID_OTP", found.get(0).getContent());
		filter.setContent(null);
		// A start date a day ahead leaves nothing; a null filter counts 0 and finds null.
		filter.setStartDate(new Date(System.currentTimeMillis() + 86400000L));
		assertEquals(0, core.getAuthLogCount(filter));
		assertEquals(0, core.getAuthLogCount(null));
		assertNull(core.findAuthLog(null));
	}

	/** M5: with both user and token, authEx keeps the caller's isSaveLogRT. */
	@Test
	public void authExWithUserAndTokenLogsAtOnceWhenAsked() throws Exception {
		token("mia", "M1", 0);
		// isSaveLogRT is true, so the success is already in the table without commitLog.
		assertTrue(core.authEx("mia", "M1", "", "755224", true));
		assertEquals("AUTH_SUCC", rows("M1"));
	}

	/** M8: sync on a logged-out or disabled token logs SYNC_FAIL. */
	@Test
	public void syncOnAnUnusableTokenLogsSyncFail() throws Exception {
		token("ned", "N1", 0);
		// Each update makes the token unusable in one way, and each sync fails with its own code;
		// both entries are buffered and appear in call order after commitLog.
		sql("UPDATE ftotp_tokeninfo SET logout = 1 WHERE token = 'N1'");
		assertCode(-2147475419, () -> core.syncEx(null, "N1", "755224", "287082", true, 0));
		sql("UPDATE ftotp_tokeninfo SET logout = 0, enabled = 0 WHERE token = 'N1'");
		assertCode(-2147475420, () -> core.syncEx(null, "N1", "755224", "287082", false, 0));
		ServiceFactory.getLogInfoService().commitLog();
		assertEquals("SYNC_FAIL : TOKEN_LOG OUT,SYNC_FAIL : TOKEN_NOT ENABLED", rows("N1"));
	}
}
