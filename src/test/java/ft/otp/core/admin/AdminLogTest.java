/*
 * Exercises the admin audit log through the core facade: entries are added, counted, filtered by
 * operator, description and time window, listed whole and in pages, searched as bind pairs, and
 * paged into a PageList. The database is reset only once per class, so counts are taken relative
 * to a starting total. Each test uses its own operator name so its filters see only its own rows.
 */
package ft.otp.core.admin;

import static org.junit.Assert.*;

import ft.otp.core.CoreTestBase;
import ft.otp.core.entity.AdminLog;
import ft.otp.core.entity.query.QueryAdminLog;
import ft.otp.core.util.PageList;

import java.util.Date;
import java.util.List;

import org.apache.commons.dbutils.PageArgument;
import org.junit.Test;

/** Job 15: the admin audit log. */
public class AdminLogTest extends CoreTestBase {

	/**
	 * Every entry is for domain 1 with result 1, so only operator, action id and description tell
	 * entries apart in the filters below.
	 */
	private static AdminLog log(String operator, String actionid, String desc) {
		AdminLog l = new AdminLog();
		l.setOperator(operator);
		l.setDomainid(1);
		l.setActionid(actionid);
		l.setActionresult(1);
		l.setActiondesc(desc);
		return l;
	}

	/**
	 * Only the entity filter is set; the query's start and end times stay unset unless a test sets
	 * them.
	 */
	private static QueryAdminLog query(AdminLog l) {
		QueryAdminLog q = new QueryAdminLog();
		q.setAdminLog(l);
		return q;
	}

	@Test
	public void adminLog() throws Exception {
		// Rows from other tests in the class may already exist, so the check is on the difference
		// of 3.
		int total = core.getAdminLogTotal();
		core.addAdminLog(log("opA", "bind-T100", "bound token T100 to alice"));
		core.addAdminLog(log("opA", "unbind-T200", "unbound token T200"));
		core.addAdminLog(log("opA", "other", "changed a setting"));
		assertEquals(total + 3, core.getAdminLogTotal());

		AdminLog byOp = new AdminLog();
		byOp.setOperator("opA");
		assertEquals(3, core.getAdminLogNumByCon(query(byOp)));
		List<AdminLog> all = core.getAdminLogAll(query(byOp));
		assertEquals(3, all.size());
		assertNotNull(all.get(0).getLogtime());
		// Page size comes before page number: with size 2 over 3 rows, page 1 holds 2 and page 2
		// the last 1.
		assertEquals(2, core.getAdminLogList(query(byOp), 2, 1).size());
		assertEquals(1, core.getAdminLogList(query(byOp), 2, 2).size());

		AdminLog byDesc = new AdminLog();
		// "token" occurs in the first two descriptions but not in "changed a setting", so the
		// match is on part of the text and finds 2.
		byDesc.setActiondesc("token");
		assertEquals(2, core.getAdminLogAll(query(byDesc)).size());

		// X2: either part of the pair matches
		assertEquals(2, core.find_BindLog("T100", "T200").size());

		// Page 2 of size 2 over 3 rows: 3 / 2 rounded up gives 2 pages, and the page holds the 1
		// leftover row.
		PageList page = core.getAdminLogListPage(new PageArgument(2, 2), query(byOp));
		assertEquals(3, page.getTotalRow());
		assertEquals(2, page.getTotalPage());
		assertEquals(1, page.size());
	}

	@Test
	public void rulesAndErrors() throws Exception {
		core.addAdminLog(log("opB", "x'1", "it's quoted"));
		AdminLog byOp = new AdminLog();
		byOp.setOperator("opB");
		// date filters with second precision around now
		QueryAdminLog q = query(byOp);
		// A window of one minute either side of now holds the row just written; moving the start a
		// minute ahead leaves it out, giving 0.
		q.setStartLogTime(new Date(System.currentTimeMillis() - 60000));
		q.setEndLogTime(new Date(System.currentTimeMillis() + 60000));
		assertEquals(1, core.getAdminLogNumByCon(q));
		q.setStartLogTime(new Date(System.currentTimeMillis() + 60000));
		assertEquals(0, core.getAdminLogAll(q).size());
		// the paged list carries only operator, logtime and actiondesc
		AdminLog row = core.getAdminLogList(query(byOp), 10, 1).get(0);
		assertEquals("it's quoted", row.getActiondesc());
		assertNull(row.getActionid());
		// a quote in find_BindLog matches and does not break the SQL; empty or missing input gives null
		assertEquals(1, core.find_BindLog("x'1", "none").size());
		assertTrue(core.find_BindLog("none", "nothing").isEmpty());
		// An empty first argument gives null, not an empty list, unlike the no-match case just
		// above.
		assertNull(core.find_BindLog("", "T1"));
		// nothing matches: the page is 0 of 0; bad paging is empty
		byOp.setOperator("nobody");
		// Asking for page 3 when nothing matches reports total 0 and current page 0, not the page
		// asked for.
		PageList empty = core.getAdminLogListPage(new PageArgument(3, 10), query(byOp));
		assertEquals(0, empty.getTotalRow());
		assertEquals(0, empty.getCurPage());
		assertTrue(core.getAdminLogList(null, -1, 1).isEmpty());
	}
}
