/*
 * Sybase dialect with no LIMIT support. To page, getSQLWithStartEnd does not return runnable SQL.
 * It returns one delimited string that holds the database type, a stored-procedure call, the base
 * query, and the row bounds. Table and column lookups, and date literal formatting, work the same
 * way as in the PostgreSQL dialect. Lookups delegate to BaseDialect helpers and wrap any
 * SQLException in an OTPCoreException.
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

public class SybaseDialect extends BaseDialect implements IDialect {

	public String getSQLWithStartEnd(String tableName, String selWhat,
			String selConditions, String orders, int start, int end)
			throws OTPCoreException {
		StringBuffer strSql = new StringBuffer();
		
		strSql.append("SELECT ");
		
		// When the inherited identityKey is non-empty, that key is converted to int and put in
		// front of the selected columns.
		if(!"".equals(identityKey)){
			
			selWhat = "convert(int,"+identityKey+"), "+selWhat;
			
		}
		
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
		
		// Shape: type&spitpages@call@sql@start@end. Example: a query "SELECT a FROM t" with
		// start=11 and end=20 gives "sybase&spitpages@{call ftotp_pro_splitpage(?,?,?)}@SELECT a
		// FROM t@11@20". An '@' inside the SQL would blur these field boundaries.
		return getDBType()+"&"+"spitpages"+"@"+"{call ftotp_pro_splitpage(?,?,?)}@"+strSql.toString()+"@"+start+"@"+end;
	}
	
	public List<String> getColumnsInfoFromTable(String tableName)
			throws OTPCoreException {
		// A null or blank table name returns an empty list and skips the database.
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

	public String getDBType() {
		return "sybase";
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

	public void setPrimaryKey(String strPriKey) {
	}

	public void setSqlInfoForDate(SQL sqloper, String field, String operint,
			Date date, int addtype) throws OTPCoreException {
		// A null builder returns quietly before the date is formatted. A null date would fail
		// inside format.
		if(sqloper == null)return;
		SimpleDateFormat DATETIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String datestr = DATETIME_FORMAT.format(date);
        // The two addtype checks are independent. A value matching neither constant adds nothing.
        if(addtype == addtype_value){
        	sqloper.addValueFromDialect(field, "'"+datestr+"'");
        }
        if(addtype == addtype_condition){
        	sqloper.addConditionFromDialect(field, operint, "'"+datestr+"'");
        }
	}
	
/**
 * Returns false, since paging is encoded in the procedure string rather than in a LIMIT clause.
 */
public boolean supportsLimit() {
		return false;
	}

}
