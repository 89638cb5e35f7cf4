/*
 * Builds DB2 paged queries and quoted date literals, and lists tables and columns through
 * BaseDialect's metadata helpers. Paging wraps the filtered query in a subselect that numbers rows
 * with rownumber() over the given order, then keeps rows whose number lies between start and end,
 * both inclusive.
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

public class DB2Dialect extends BaseDialect implements IDialect {

	public String getDBType() {
		return "DB2";
	}

	/**
	 * Get the row number fragment.
	 * @param orders : the order clause
	 * @return the row number fragment
	 */
	private String getRowNumber(String orders) {
		// The order clause goes inside OVER(...), so orders must be a full "ORDER BY ..." fragment,
		// empty or null.
		StringBuffer rownumber = new StringBuffer(512)
				.append("rownumber() over (");
		if (orders != null)
			rownumber.append(orders);
		rownumber.append(") as rownumber_");
		return rownumber.toString();
	}

	public String getSQLWithStartEnd(String tableName, String selWhat,
			String selConditions, String orders, int start, int end)
			throws OTPCoreException {

		StringBuffer sql = new StringBuffer(512);
		sql.append("SELECT ");
		sql.append(selWhat);
		sql.append(" FROM ");
		sql.append(tableName);

		// Conditions are joined with relatingInfo (" WHERE " by default) only when there are any;
		// otherwise the inner query is unfiltered.
		if (selConditions != null && !selConditions.equals("")) {
			sql.append(" " + relatingInfo + " ");
			sql.append(selConditions);
		}


		StringBuffer strSql = new StringBuffer(1024);
		strSql.append("select * from ( select row_.*,");
		strSql.append(getRowNumber(orders));
		strSql.append(" from (");
		strSql.append(sql);
		// Rows are numbered from 1; for example start 11 and end 20 produce "between 11 and 20",
		// ten rows. The order is used only for the numbering.
		strSql.append(" ) as row_ ) as temp_ where rownumber_ between ");
		strSql.append(start + " and " + end);

		return strSql.toString();
	}

	public List<String> getColumnsInfoFromTable(String tableName)
			throws OTPCoreException {
		// A null or blank name returns an empty list without touching the database.
		if (tableName == null || "".equals(tableName.trim()))
			return new ArrayList<String>();
		//注意：表名和函数名可能要全部大写
		tableName = tableName.toUpperCase();
		List<String> cnamelist = null;
		try {
			cnamelist = getAllColumnsFromTable(tableName);
		} catch (SQLException e) {
			// The SQLException is kept as the cause of the OTPCoreException.
			throw new OTPCoreException("Get field information error!",e);
		}
		return cnamelist;
	}

	public boolean supportsLimit() {
		return true;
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

	/**
	 * DB2 paging does not need a primary key, so the value is ignored.
	 */
	public void setPrimaryKey(String strPriKey) {
	}

	public void setSqlInfoForDate(SQL sqloper, String field, String operint, Date date,int addtype)
			throws OTPCoreException {
		if (sqloper == null)
			return;

		// A new formatter per call, because SimpleDateFormat is not thread-safe.
		SimpleDateFormat DATETIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String datestr = DATETIME_FORMAT.format(date);
		// addtype_value adds the quoted literal as an insert value and addtype_condition as a
		// condition; any other addtype adds nothing.
		if(addtype == addtype_value){
			sqloper.addValueFromDialect(field,"'"+datestr+"'");
		}
		if(addtype == addtype_condition){
			sqloper.addConditionFromDialect(field,operint, "'"+datestr+"'");
		}
	}

}
