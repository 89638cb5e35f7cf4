/*
 * Builds PostgreSQL SQL text for the dialect interface. Paged reads get a plain SELECT ending in
 * LIMIT and OFFSET, and dates become quoted timestamp literals passed to an SQL builder.
 * Table-name and column-name lookups go through inherited BaseDialect helpers, which wrap any
 * SQLException in an OTPCoreException. supportsLimit returns true, which matches the LIMIT clause
 * that the paging method appends.
 */
package ft.otp.core.dialect.impl;

import ft.otp.core.dao.sql.SQL;
import ft.otp.core.dialect.IDialect;
import ft.otp.core.exception.OTPCoreException;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PostgreSQLDialect extends BaseDialect implements IDialect {
	/**
	 * start and end are 1-based, inclusive row positions. The inherited relatingInfo text is
	 * placed between the table name and the conditions whenever conditions are given.
	 */
	public String getSQLWithStartEnd(String tableName, String selWhat,
			String selConditions, String orders, int start, int end)
			throws OTPCoreException {
		StringBuffer strBuf = new StringBuffer();

		strBuf.append("SELECT ");
		strBuf.append(selWhat);
		strBuf.append(" FROM ");
		strBuf.append(tableName);

		if (selConditions != null && !selConditions.equals("")) {
			strBuf.append(" " + relatingInfo + " ");
			strBuf.append(selConditions);
		}

		// orders is appended as given, with no keyword added, so the caller's string must carry
		// its own ORDER BY to form valid SQL.
		if (orders != null && !"".equals(orders.trim())) {
			strBuf.append(" ");
			strBuf.append(orders);
		}

		// Example: start=11, end=20 gives "LIMIT 10 OFFSET 10", which returns rows 11 to 20. start
		// must be at least 1 to keep OFFSET non-negative.
		strBuf.append(" LIMIT ");
		strBuf.append(end - start + 1);
		strBuf.append(" OFFSET ");
		strBuf.append(start - 1);

		return strBuf.toString();
	}

	public boolean supportsLimit() {
		return true;
	}

	/**
	 * Does nothing here, because LIMIT/OFFSET paging needs no key column.
	 */
	public void setPrimaryKey(String strPriKey) {
	}

	public String getDBType() {
		return "PostgreSQL";
	}

	public List<String> getColumnsInfoFromTable(String tableName)
			throws OTPCoreException {
		// A null or blank table name returns an empty list without querying the database.
		if (tableName == null || "".equals(tableName.trim())) {
			return new ArrayList<String>();
		}

		List<String> cnamelist = null;

		try {

			cnamelist = getAllColumnsFromTable(tableName);
			return cnamelist;

		} catch (SQLException e) {
			throw new OTPCoreException("Get field information error!", e);
		}
	}

	public List<String> getTableInfoFromDB() throws OTPCoreException {
		List<String> tnamelist = null;

		try {

			tnamelist = getAllTableNames();
			return tnamelist;

		} catch (SQLException e) {
			throw new OTPCoreException("Get table name information error!", e);
		}
	}

	public void setSqlInfoForDate(SQL sqloper, String field, String operint,
			Date date, int addtype) throws OTPCoreException {
		if (sqloper == null)
			return;

		// A local formatter is built on each call because SimpleDateFormat is not thread-safe.
		// date must be non-null, since format rejects null.
		SimpleDateFormat DATETIME_FORMAT = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String datestr = DATETIME_FORMAT.format(date);

		// addtype decides whether the quoted timestamp is added as a value or as a condition
		// operand. A value matching neither constant adds nothing.
		if (addtype == addtype_value) {
			sqloper.addValueFromDialect(field, "'" + datestr + "'");
		}
		if (addtype == addtype_condition) {
			sqloper.addConditionFromDialect(field, operint, "'" + datestr
					+ "'");
		}
	}

}
