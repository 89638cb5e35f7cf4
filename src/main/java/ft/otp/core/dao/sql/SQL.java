/*
 * Builds SELECT, UPDATE, INSERT and DELETE text for one prefixed table. It collects fields, joins,
 * WHERE conditions, GROUP BY and ORDER BY entries in lists and column values in a map, then
 * renders them on request. String values are quoted and escaped when they are added, so every
 * stored fragment is already SQL text. A caller adds its parts, calls setSQLType, then
 * toStringSQL, which gives null while the type is unset. getFieldNameBySort lists value columns
 * before condition columns, which is the order those columns take in rendered UPDATE text while
 * the map is unchanged.
 */
package ft.otp.core.dao.sql;

import ft.otp.core.dao.ConnectionHolder;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.service.ServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Instances are mutable and only ever add to their state; each reset method clears one part, so
 * one instance can be reused for another statement.
 */
public abstract class SQL {
	/**
	 * toStringSQL switches on these codes; any other value, including the initial 0, makes it
	 * return null.
	 */
	public static final int TYPE_SELECT = 1;
	public static final int TYPE_UPDATE = 2;
	public static final int TYPE_INSERT = 3;
	public static final int TYPE_DELETE = 4;

	/**
	 * Operators go in verbatim between field and value, and the condition methods pad them with a
	 * space on each side, so " =" is stored as "  =  ".
	 */
	public static final String OPRT_Equal_Spaced = " =";
	public static final String OPRT_Equal = "=";
	public static final String OPRT_BigThan = ">=";
	public static final String OPRT_LessThan = "<=";
	public static final String OPRT_Like = "like";
	public static final String OPRT_In = "in";
	public static final String OPRT_Like_Sign = "%";

	/**
	 * Entries are appended straight after the table name with no separator, so each must bring its
	 * own leading space and join clause.
	 */
	private List<String> listJoin = new ArrayList<String>();// 用于存放连接表等字符串
	/**
	 * Each entry holds three elements: field name, operator padded with spaces, and either already
	 * rendered text or a raw object that is rendered through its toString.
	 */
	private List<Object[]> listCondition = new ArrayList<Object[]>();// 用于存放查询添加,查询,更新,删除等,放入条件字符串
	private List<String> listField = new ArrayList<String>();// 用于存放属性字符串
	private List<String> listGroupBy = new ArrayList<String>();// 用于存放分组字符串
	private List<String[]> listOrderBy = new ArrayList<String[]>();// 用于存放排序字符串
	/**
	 * A HashMap, so INSERT and UPDATE column order follows hash order, not call order; adding the
	 * same field again replaces the earlier value.
	 */
	private Map<String, Object> mapValues = new HashMap<String, Object>();// 用于存放属性字符串及对应的值
	private String strTableName = null;// 用于存放表名
	private int nSQLType = 0;

	/**
	 * Prepends the configured otpcore.table.prefix. If that lookup throws OTPCoreException,
	 * getTablePrefix is tried again, and it falls back to "ftotp_" only if it throws as well. The
	 * append happens only after the property is read, so a failed lookup leaves the buffer empty
	 * before the retry.
	 */
	protected SQL(String strTableName) {
		StringBuffer strName = new StringBuffer();
		try {
			strName.append(ServiceFactory.getConfigurationService()
					.getConfiguration().getProperty("otpcore.table.prefix"));
			strName.append(strTableName);
		} catch (OTPCoreException e) {
			e.printStackTrace();
			strName.append(getTablePrefix()).append(strTableName);
		}
		this.strTableName = strName.toString();
	}

	protected List<String> getFieldSortFromCondition() {
		// Condition field names in the order they were added; a field used twice appears twice.
		List<String> list = new ArrayList<String>();
		// For Condition
		Iterator iter = listCondition.iterator();
		while (iter.hasNext()) {
			Object[] strCondition = (Object[]) iter.next();
			list.add((String) strCondition[0]);
		}
		return list;
	}

	protected List<String> getFieldSortFromValues() {
		// Keys come in HashMap iteration order, the same order the UPDATE and INSERT renderers
		// walk as long as the map is not changed in between.
		List<String> list = new ArrayList<String>();
		// For Values
		for (Iterator iter = mapValues.keySet().iterator(); iter.hasNext();) {
			String strField = (String) iter.next();
			list.add(strField);
		}
		return list;
	}

	/** .......................JOIN查询条件........... */
	public void addJoin(String table) {
		// Used only by the SELECT renderer, right after the table name.
		listJoin.add(table);
	}

	public void resetJoin() {
		listJoin.clear();
	}

	/** ......................分组排序GROUPBY条件..... */
	public void addGroupBy(String field) {
		listGroupBy.add(field);
	}

	public void resetGroupBy() {
		listGroupBy.clear();
	}

	/** .......................查询排序OrderBy条件 */
	/**
	 * 添加Order By 排序条件
	 * 
	 * @param field
	 *            需要排序的字段
	 * @param order
	 *            排序方式 可为“asc”、“desc”
	 */
	public void addOrderBy(String field, String order) {
		String[] orderBy = new String[2];
		orderBy[0] = field;
		// The direction is stored with a leading space, so addOrderBy("token", "desc") renders as
		// "token desc".
		orderBy[1] = new StringBuilder(" ").append(order).toString();
		listOrderBy.add(orderBy);
	}

	public void resetOrderBy() {
		listOrderBy.clear();
	}

	/** .......................普通查询WHERE条件......... */
	public void addCondition(String field, String oper, Object value) {
		// Strings become " 'escaped' ", so addCondition("userid", "=", "o'k") stores {"userid", "
		// = ", " 'o''k' "}. Other objects are stored as they are, so Integer 1 renders unquoted as
		// 1.
		Object[] condition = null;
		if (value instanceof String) {
			condition = new Object[] { field,
					new StringBuilder(" ").append(oper).append(" ").toString(),
					new StringBuilder(" '").append(escapeLiteral((String) value)).append("' ")
							.toString() };
		} else {
			condition = new Object[] { field,
					new StringBuilder(" ").append(oper).append(" ").toString(),
					value };
		}
		listCondition.add(condition);
	}

	public void addConditionIn(String field, String oper, Object value) {
		Object[] condition = null;
		// The value is put inside parentheses with no quoting or escaping, so it must already be a
		// list of SQL literals; "1,2" becomes " (1,2) ".
		condition = new Object[] { field,
				new StringBuilder(" ").append(oper).append(" ").toString(),
				new StringBuilder(" (").append(value).append(") ").toString() };
		listCondition.add(condition);
	}

	/* 数据库Dialect中处理 */
	public void addConditionFromDialect(String field, String oper, String value) {
		Object[] condition = null;
		// The value is stored unquoted and unescaped, exactly as the dialect produced it.
		condition = new Object[] { field,
				new StringBuilder(" ").append(oper).append(" ").toString(),
				value };
		listCondition.add(condition);
	}

	/** 批量处理 */
	/* A field can not be replaced with a parameter. */
	public void addBatchCondition(String field, String oper, Object value) {
		Object[] condition = null;

		// Exactly the text "?" stays unquoted as a JDBC placeholder, so a literal question mark
		// cannot be compared through this method. Other strings are quoted as in addCondition.
		if ("?".equals(value)) {
			condition = new Object[] { field,
					new StringBuilder(" ").append(oper).append(" ").toString(),
					new StringBuilder(" ").append(value).append(" ")
							.toString() };
		} else if (value instanceof String) {
			condition = new Object[] { field,
					new StringBuilder(" ").append(oper).append(" ").toString(),
					new StringBuilder(" '").append(escapeLiteral((String) value)).append("' ")
							.toString() };
		} else {
			condition = new Object[] { field,
					new StringBuilder(" ").append(oper).append(" ").toString(),
					value };
		}
		listCondition.add(condition);
	}

	public void resetCondition() {
		listCondition.clear();
	}

	public void addField(String field) {
		listField.add(field);
	}

	public void resetField() {
		listField.clear();
	}

	public void addValue(String field, Object value) {
		// String values are quoted and escaped as in addCondition; anything else is stored as an
		// object and rendered with toString.
		if (value instanceof String) {
			mapValues.put(
					field,
					new StringBuilder(" '").append(escapeLiteral((String) value)).append("' ")
							.toString());
		} else {
			mapValues.put(field, value);
		}
	}

	/* 数据库Dialect中处理,值原样放入 */
	public void addValueFromDialect(String field, String value) {
		mapValues.put(field, value);
	}

	public void addBatchValue(String field, Object value) {
		// "?" is kept as an unquoted, space-padded placeholder; other values follow addValue.
		if ("?".equals(value)) {
			mapValues.put(field, new StringBuilder(" ").append(value)
					.append(" ").toString());
		} else if (value instanceof String) {
			mapValues.put(
					field,
					new StringBuilder(" '").append(escapeLiteral((String) value)).append("' ")
							.toString());
		} else {
			mapValues.put(field, value);
		}
	}

	public void resetValue() {
		mapValues.clear();
	}

	public String toStringConditionSQL() {
		// Null when there are no conditions, otherwise all conditions joined by AND with no OR or
		// grouping. The pieces are joined as field, space, padded operator, value, so a = 1 and b
		// = 'x' render as " WHERE a  = 1 AND b  =  'x' ".
		if (listCondition.isEmpty()) {
			return null;
		} else {
			StringBuffer strSql = new StringBuffer();
			strSql.append(" WHERE ");

			for (Iterator iter = listCondition.iterator(); iter.hasNext();) {
				Object[] strCondition = (Object[]) iter.next();
				strSql.append(strCondition[0]).append(" ")
						.append(strCondition[1]).append(strCondition[2]);
				if (iter.hasNext())
					strSql.append(" AND ");
			}
			return strSql.toString();
		}
	}

	public String toStringFieldSQL() {
		// Null when no fields were added, which makes SELECT fall back to the table's own columns.
		if (listField.isEmpty()) {
			return null;
		} else {
			StringBuffer strSql = new StringBuffer();
			for (Iterator iter = listField.iterator(); iter.hasNext();) {
				String strCondition = (String) iter.next();
				strSql.append(strCondition);
				if (iter.hasNext()) {
					strSql.append(" , ");
				}
			}
			return strSql.toString();
		}
	}

	public String toStringOrderBySQL() {
		// Null when empty; otherwise " ORDER BY " with the entries joined by commas, each already
		// carrying its direction.
		if (listOrderBy.isEmpty()) {
			return null;
		} else {
			StringBuffer strSql = new StringBuffer();
			strSql.append(" ORDER BY ");

			for (Iterator iter = listOrderBy.iterator(); iter.hasNext();) {
				String[] strOrderBy = (String[]) iter.next();
				strSql.append(strOrderBy[0]).append(strOrderBy[1]);
				if (iter.hasNext())
					strSql.append(" , ");
			}
			return strSql.toString();
		}
	}

	public String toStringGroupBySQL() {
		// Null when empty; otherwise " GROUP BY " with the fields joined by commas.
		if (listGroupBy.isEmpty()) {
			return null;
		} else {
			StringBuffer strSql = new StringBuffer();
			strSql.append(" GROUP BY ");

			for (Iterator iter = listGroupBy.iterator(); iter.hasNext();) {
				String strGroupBy = (String) iter.next();
				strSql.append(strGroupBy);
				if (iter.hasNext()) {
					strSql.append(" , ");
				}
			}
			return strSql.toString();
		}
	}

	/** .........................SQL语句拼接....................... */

	private String toStringSelectSQL() {
		// All clause pieces are rendered first, then appended in SQL clause order: columns, FROM,
		// joins, WHERE, GROUP BY, ORDER BY.
		StringBuffer strSql = new StringBuffer();
		strSql.append("SELECT ");

		// 1. Filed,Condition,OrderBy,GroupBy
		String strField = this.toStringFieldSQL();
		String strCondition = this.toStringConditionSQL();
		String strOrderBy = this.toStringOrderBySQL();
		String strGroup = this.toStringGroupBySQL();

		// 2.SELECT Filed
		if (strField == null) {
			// The wildcard is qualified with the prefixed table name, so only this table's columns
			// are selected when joins are present.
			strSql.append(strTableName + "." + "*");
		} else {
			strSql.append(strField);
		}

		// 3.FROM Table
		strSql.append(" FROM ").append(strTableName);

		// 4. JOIN Condition
		for (Iterator iter = listJoin.iterator(); iter.hasNext();) {
			String strTable = (String) iter.next();// JOIN table
			strSql.append(strTable);
		}

		// 5.WHERE Condition
		if (strCondition != null) {
			strSql.append(strCondition);
		}

		// 6.GROUP BY
		if (strGroup != null) {
			strSql.append(strGroup);
		}

		// 7.ORDER BY
		if (strOrderBy != null) {
			strSql.append(strOrderBy);
		}
		return strSql.toString();
	}

	private String toStringUpdateSQL() {
		StringBuffer strSql = new StringBuffer();
		// SET pairs follow map order and are joined with ", "; without a condition the statement
		// has no WHERE and applies to every row.
		strSql.append("UPDATE ").append(strTableName).append(" SET ");

		for (Iterator iter = mapValues.entrySet().iterator(); iter.hasNext();) {
			Map.Entry e = (Map.Entry) iter.next();
			strSql.append(e.getKey()).append('=').append(e.getValue());
			if (iter.hasNext()) {
				strSql.append(", ");
			}
		}
		// Where condition
		String strCondition = this.toStringConditionSQL();

		if (strCondition != null) {
			strSql.append(strCondition);
		}
		return strSql.toString();
	}

	private String toStringInsertSQL() {
		StringBuffer strSql = new StringBuffer();
		// Column List
		strSql.append("INSERT INTO ").append(strTableName);
		strSql.append(" (");
		// Column names come from keySet and values from values(); both walk the same unchanged
		// HashMap, so each value lines up with its column.
		for (Iterator iter = mapValues.keySet().iterator(); iter.hasNext();) {
			strSql.append(iter.next());
			if (iter.hasNext()) {
				strSql.append(", ");
			}
		}
		strSql.append(") VALUES (");

		// Column Value List
		for (Iterator iter = mapValues.values().iterator(); iter.hasNext();) {
			strSql.append(iter.next());
			if (iter.hasNext()) {
				strSql.append(", ");
			}
		}
		strSql.append(')');
		return strSql.toString();
	}

	private String toStringDeleteSQL() {
		StringBuffer strSql = new StringBuffer();
		// Without a condition there is no WHERE, so every row of the table is deleted.
		strSql.append("DELETE FROM ").append(strTableName);
		// Where condition
		String strCondition = this.toStringConditionSQL();

		if (strCondition != null) {
			strSql.append(strCondition);
		}
		return strSql.toString();
	}

	public void setSQLType(int nType) {
		// Must be set to one of the TYPE_ codes before toStringSQL.
		this.nSQLType = nType;
	}

	public List<String> getFieldNameBySort() {
		// Value columns come first, then condition columns. The result is null, not an empty list,
		// when both are empty.
		List<String> fnameFromMap = getFieldSortFromValues();
		List<String> fnameFromCon = getFieldSortFromCondition();
		if (fnameFromMap != null && fnameFromMap.size() > 0) {
			if (fnameFromCon != null && fnameFromCon.size() > 0) {
				fnameFromMap.addAll(fnameFromCon);
			}
			return fnameFromMap;
		} else if (fnameFromCon != null && fnameFromCon.size() > 0) {
			return fnameFromCon;
		} else {
			return null;
		}
	}

	public String toStringSQL() {
		// Each call renders the current state again; nothing is cached.
		switch (nSQLType) {
		case TYPE_SELECT:
			return this.toStringSelectSQL();
		case TYPE_UPDATE:
			return this.toStringUpdateSQL();
		case TYPE_INSERT:
			return this.toStringInsertSQL();
		case TYPE_DELETE:
			return this.toStringDeleteSQL();
		default:
			return null;
		}
	}

	/**
	 * Escapes a value for a quoted SQL literal: quotes are doubled, and on MySQL, which reads a
	 * backslash in a literal as an escape, backslashes are doubled too.
	 */
	public static String escapeLiteral(String value) {
		// "it's" becomes "it''s". The backslash step runs only when ConnectionHolder reports
		// "mysql", and there "a\b" becomes "a\\b". Neither replacement adds the other's character,
		// so the order of the two steps does not change the result.
		String s = value.replace("'", "''");
		return "mysql".equals(ConnectionHolder.getDbType()) ? s.replace("\\", "\\\\") : s;
	}

	/* For Config.Prefix. */
	public static String getTablePrefix() {
		try {
			// Any exception from the configuration service yields the default "ftotp_".
			return ServiceFactory.getConfigurationService().getConfiguration()
					.getProperty("otpcore.table.prefix");
		} catch (Exception e) {
			return new String("ftotp_");
		}
	}

}
