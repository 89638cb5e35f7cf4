package ft.otp.core.dialect;

import static org.junit.Assert.assertEquals;

import ft.otp.core.dialect.impl.DB2Dialect;
import ft.otp.core.dialect.impl.MSSQLDialect;
import ft.otp.core.dialect.impl.SybaseDialect;

import org.junit.Test;

/** The paging SQL of the dialects whose servers this machine does not have. */
public class DialectTest {

	@Test
	public void pagingKeepsConditionsFieldsAndOrder() throws Exception {
		// a later page keeps the conditions in the outer query too
		MSSQLDialect mssql = new MSSQLDialect();
		mssql.setPrimaryKey("zoneid");
		// Rows 11-20: TOP 10 of the rows not among the first 10, with the condition repeated
		// inside the subquery.
		assertEquals("SELECT TOP 10 zoneid FROM t  WHERE  zonename like '%a%' AND zoneid NOT IN(SELECT TOP 10"
				+ " zoneid FROM t  WHERE  zonename like '%a%')",
				mssql.getSQLWithStartEnd("t", "zoneid", "zonename like '%a%'", "", 11, 20));

		// the identity column is a field of its own
		SybaseDialect sybase = new SybaseDialect();
		sybase.setIdentityKey("zoneid");
		// The '@'-separated result holds the procedure call, the query with the converted identity
		// column, the start row and the page size.
		assertEquals("sybase&spitpages@{call ftotp_pro_splitpage(?,?,?)}@SELECT convert(int,zoneid), * FROM t@1@10",
				sybase.getSQLWithStartEnd("t", "*", null, null, 1, 10));

		// no order clause leaves the window empty
		assertEquals("select * from ( select row_.*,rownumber() over () as rownumber_ from (SELECT * FROM t ) as"
				+ " row_ ) as temp_ where rownumber_ between 1 and 10",
				new DB2Dialect().getSQLWithStartEnd("t", "*", null, null, 1, 10));
	}
}
