/*
 * Builds MySQL paged queries with LIMIT and OFFSET, lists tables and columns through BaseDialect,
 * and converts dates both ways. Outgoing dates become quoted 'yyyy-MM-dd HH:mm:ss' literals added
 * as values or conditions; incoming Timestamp column values come back as Timestamps cut to whole
 * seconds.
 */
package ft.otp.core.dialect.impl;

import ft.otp.core.dao.sql.SQL;
import ft.otp.core.dialect.IDialect;
import ft.otp.core.exception.OTPCoreException;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * <code>MySQLDialect</code> class is the Dialect for database MySQL
 */
public class MySQLDialect extends BaseDialect implements IDialect {

	public String getSQLWithStartEnd(String tableName, String selWhat,
			String selConditions, String orders, int start, int end)
			throws OTPCoreException {
		StringBuffer strSql = new StringBuffer();

		strSql.append("SELECT ");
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
		strSql.append(" LIMIT ");
		// This turns the 1-based inclusive start and end into a row count and a 0-based offset;
		// for example start 21 and end 30 give LIMIT 10 OFFSET 20.
		strSql.append(end - start + 1);
		strSql.append(" OFFSET ");
		strSql.append(start - 1);
		return strSql.toString();
	}

	public boolean supportsLimit() {
		return true;
	}

	/**
	 * MySQL paging does not need a primary key, so the value is ignored.
	 */
	public void setPrimaryKey(String strPriKey) {
	}

	public String getDBType() {
		return "MySQL";
	}

	public List<String> getColumnsInfoFromTable(String tableName)
			throws OTPCoreException {
		if (tableName == null || "".equals(tableName.trim()))
			return new ArrayList<String>();
		List<String> cnamelist = null;
		try {
			cnamelist = getAllColumnsFromTable(tableName);
		} catch (SQLException e) {
			throw new OTPCoreException("Get field information error!",e);
		}
		return cnamelist;
	}

	public List<String> getTableInfoFromDB() throws OTPCoreException {
		List<String> tnamelist = null;
		try {
			tnamelist = getAllTableNames();
		} catch (SQLException e) {
			throw new OTPCoreException("Get table name information error!",e);
		}
		return tnamelist;
	}

	public void setSqlInfoForDate(SQL sqloper, String field, String operint, Date date,int addtype)
			throws OTPCoreException {
		if (sqloper == null)
			return;

		// A per-call formatter; the result is quoted as a string literal.
		SimpleDateFormat DATETIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String datestr = DATETIME_FORMAT.format(date);
		if(addtype == addtype_value){
			sqloper.addValueFromDialect(field,"'"+datestr+"'");
		}
		if(addtype == addtype_condition){
			sqloper.addConditionFromDialect(field,operint, "'"+datestr+"'");
		}
	}

	/**
	 * Get the date field information for sql operate.
	 * @param obj : the info object
	 * @return specified format date
	 */
	@Override
	public Date getDate(Object obj) {
		// A null column value gives null.
		Timestamp tt = (Timestamp) obj;
		if (tt == null) {
			return null;
		}
		Date date = new Date(tt.getTime());
		try {
			// Formatting to seconds and parsing back drops the fraction, so 12:00:00.750 becomes
			// 12:00:00.0; the value returned is a java.sql.Timestamp typed as Date.
			SimpleDateFormat DATETIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String fdate_str = DATETIME_FORMAT.format(date);
			date = Timestamp.valueOf(fdate_str);
			return date;
		} catch (Exception e) {
			// If the formatted text cannot be parsed back, null is returned instead of throwing.
			return null;
		}
	}

}
