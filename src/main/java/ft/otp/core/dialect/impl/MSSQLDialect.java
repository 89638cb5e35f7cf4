/*
 * Builds SQL Server paged queries with TOP, lists tables and columns through BaseDialect, and
 * formats dates as quoted literals. The first page is a single TOP end query; later pages take TOP
 * (end - start + 1) rows whose primary key is not among the first start - 1 keys under the same
 * conditions and order. For pages not to overlap, both the inner and outer queries use the same
 * ordering, and the primary key set through setPrimaryKey is read only on this second path.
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

/**
 * <code>MSSQLDialect</code> class is the Dialect for database MS SQL Server
 */
public class MSSQLDialect extends BaseDialect implements IDialect {

	/** the name of primary key */
	private String primaryKey;

	public String getSQLWithStartEnd(String tableName, String selWhat,
			String selConditions, String orders, int start, int end)
			throws OTPCoreException {
		StringBuffer strSql = new StringBuffer();
		// Page one needs no exclusion; for example start 1 and end 10 give SELECT TOP 10 with the
		// conditions and order.
		if (start == 1) {
			strSql.append("SELECT TOP ");
			strSql.append(end);
			strSql.append(" ");
			strSql.append(selWhat);
			strSql.append(" FROM ");
			strSql.append(tableName);

			if (selConditions != null && !selConditions.equals("")) {
				strSql.append(" " + relatingInfo + " ");
				strSql.append(selConditions);
			}

			if (orders != null && !"".equals(orders.trim())) {
				strSql.append(" ");
				strSql.append(orders);
			}
		} else {
			// skip the first (start - 1) rows by excluding their primary keys
			strSql.append("SELECT TOP ");
			// For example start 21 and end 30 give TOP 10 rows where the key is NOT IN the TOP 20
			// keys, which are rows 21 to 30.
			strSql.append((end - start + 1));
			strSql.append(" ");
			strSql.append(selWhat);
			strSql.append(" FROM ");
			strSql.append(tableName);
			// Depends on setPrimaryKey having been called first; the outer query keeps the
			// conditions and adds the key exclusion to them.
			if (selConditions != null && !selConditions.equals("")) {
				strSql.append(" " + relatingInfo + " ");
				strSql.append(selConditions);
				strSql.append(" AND ");
			} else {
				// With no conditions, the key exclusion itself opens the WHERE clause, using the
				// literal " WHERE " rather than relatingInfo.
				strSql.append(" WHERE ");
			}
			strSql.append(primaryKey);
			strSql.append(" NOT IN(SELECT TOP ");
			strSql.append((start - 1));
			strSql.append(" ");
			strSql.append(primaryKey);
			strSql.append(" FROM ");
			strSql.append(tableName);

			if (selConditions != null && !selConditions.equals("")) {
				strSql.append(" " + relatingInfo + " ");
				strSql.append(selConditions);
			}

			// The subquery takes the same order as the outer query, so the keys it excludes are
			// those of the earlier pages.
			if (orders != null && !"".equals(orders.trim())) {
				strSql.append(" ");
				strSql.append(orders);
			}
			strSql.append(")");

			if (orders != null && !"".equals(orders.trim())) {
				strSql.append(" ");
				strSql.append(orders);
			}
		}

		return strSql.toString();
	}

	public boolean supportsLimit() {
		return true;
	}

	public void setPrimaryKey(String strPriKey) {
		// Held per instance, which is one reason the factory gives each caller its own dialect.
		primaryKey = strPriKey;
	}

	public String getDBType() {
		return "MSSQL";
	}

	public List<String> getColumnsInfoFromTable(String tableName)
			throws OTPCoreException {
		// A null or blank name returns an empty list without a database call.
		if (tableName == null || "".equals(tableName.trim()))
			return new ArrayList<String>();
		List<String> cnamelist = null;
		try {
			cnamelist = getAllColumnsFromTable(tableName);
		} catch (SQLException e) {
			throw new OTPCoreException("Get field information error!", e);
		}
		return cnamelist;
	}

	public List<String> getTableInfoFromDB() throws OTPCoreException {
		List<String> tnamelist = null;
		try {
			tnamelist = getAllTableNames();
		} catch (SQLException e) {
			throw new OTPCoreException("Get table name information error!", e);
		}
		return tnamelist;
	}

	public void setSqlInfoForDate(SQL sqloper, String field, String operint,
			Date date, int addtype) throws OTPCoreException {
		if (sqloper == null)
			return;

		// A per-call formatter; the value is quoted so it reaches SQL Server as a string literal.
		SimpleDateFormat DATETIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String datestr = DATETIME_FORMAT.format(date);
		if (addtype == addtype_value) {
			sqloper.addValueFromDialect(field, "'" + datestr + "'");
		}
		if (addtype == addtype_condition) {
			sqloper.addConditionFromDialect(field, operint, "'" + datestr + "'");
		}
	}

}
