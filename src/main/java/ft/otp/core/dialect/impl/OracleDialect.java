/*
 * Builds Oracle paged queries with nested ROWNUM filters and wraps outgoing dates in to_date(). It
 * turns Oracle TIMESTAMP column values back into Timestamps cut to whole seconds. Table and column
 * names come from BaseDialect; the table name is upper-cased before its columns are looked up.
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

import oracle.sql.TIMESTAMP;

/**
 * <code>OracleDialect</code> class is the Dialect for database Oracle
 */
public class OracleDialect extends BaseDialect implements IDialect {

	/*
	 * Wraps the query in two ROWNUM subqueries: the inner one keeps rows up to
	 * end, the outer one drops rows before start.
	 */
	public String getSQLWithStartEnd(String tableName, String selWhat,
			String selConditions, String orders, int start, int end)
			throws OTPCoreException {
		String sql = "SELECT * FROM(SELECT A.* ,ROWNUM AS RN FROM (SELECT ";
		// A bare * becomes tableName.*, for example "zoneinfo.*"; any other field list is used
		// unchanged.
		if ("*".equals(selWhat)){
			sql += new StringBuilder(tableName).append(".").append(selWhat).toString();
		}else{
			sql += selWhat;
		}
		sql += " FROM ";
		sql += tableName + " ";
		if (selConditions != null && !selConditions.equals("")) {
			// relatingInfo is placed directly before the conditions, so it must carry its own
			// spacing, as the default " WHERE " does.
			sql += relatingInfo+selConditions+" ";
		}else{
			// Without conditions, "WHERE 1 = 1" still gives a WHERE clause, so the query keeps the
			// same shape.
			sql += " WHERE 1 = 1 ";
		}
		if(orders != null && !"".equals(orders.trim())){
			sql += orders+" ";
		}
		// ROWNUM is applied after the inner ORDER BY, so it counts rows in order. For example
		// start 11 and end 20 keep ROWNUM <= 20 and then RN >= 11, which gives rows 11 to 20. The
		// outer filter uses RN because a direct ROWNUM >= 11 test never matches.
		sql += ")A WHERE ROWNUM <= ";
		sql += end;
		sql += ") WHERE RN >=";
		sql += start;
		return sql;

	}

	public boolean supportsLimit() {
		return true;
	}

	/**
	 * Oracle paging does not need a primary key, so the value is ignored.
	 */
	public void setPrimaryKey(String strPriKey) {
	}

	public String getDBType() {
		return "Oracle";
	}

	public List<String> getColumnsInfoFromTable(String tableName)
			throws OTPCoreException {
		// A null or blank name returns an empty list without a database call.
		if (tableName == null || "".equals(tableName.trim()))
			return new ArrayList<String>();
		//注意：表名和函数名可能要全部大写
		tableName = tableName.toUpperCase();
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

		SimpleDateFormat DATETIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The Oracle format mask mirrors the Java pattern, with HH24 for the 24-hour clock, so the
		// text parses back to the same instant in the database.
		String datestr = "to_date('"+DATETIME_FORMAT.format(date)+"','yyyy-MM-dd HH24:mi:ss')";
		if(addtype == addtype_value){
			sqloper.addValueFromDialect(field,datestr);
		}
		if(addtype == addtype_condition){
			sqloper.addConditionFromDialect(field,operint, datestr);
		}
	}

	/**
	 * Get the date field information for sql operate.
	 * @param obj : the info object
	 * @return specified format date
	 */
	@Override
	public Date getDate(Object obj) {
		Timestamp tt = null;
		// The value is expected to be the Oracle driver's TIMESTAMP type; if timestampValue fails,
		// tt stays null and null is returned.
		TIMESTAMP t = (TIMESTAMP) obj;
		try {
			tt = t.timestampValue();
		} catch (SQLException e) {
			// leaves tt null, handled below
		}
		if (tt == null) {
			return null;
		}
		Date date = new Date(tt.getTime());
		try {
			// Same truncation as in MySQLDialect: milliseconds and nanoseconds are dropped by
			// formatting to seconds and parsing back.
			SimpleDateFormat DATETIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String fdate_str = DATETIME_FORMAT.format(date);
			date = Timestamp.valueOf(fdate_str);
			return date;
		} catch (Exception e) {
			return null;
		}
	}

}
