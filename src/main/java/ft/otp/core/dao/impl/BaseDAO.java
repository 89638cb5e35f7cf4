/*
 * Runs SQL over JDBC and hands query results back as lists of column-name-to-value maps, for DAO
 * subclasses that build SQL text and map rows to entities. Each method that reaches the database
 * takes its connection from ConnectionHolder and calls ConnectionHolder.closeConnection in a
 * finally block, whether the work succeeded or failed. query and callableQuery lowercase column
 * names, but preparedQuery keeps them as the driver reports them. The batch methods switch the
 * connection's auto-commit for the duration of the call and restore the previous setting
 * afterwards. SQLExceptions from running the SQL reach the caller, while errors raised while
 * closing are logged or ignored.
 */
package ft.otp.core.dao.impl;

import ft.otp.core.dao.ConnectionHolder;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 该DAO为整个数据库访问提供可以重复使用的模块
 */

public class BaseDAO {
	/**
	 * Static and shared by every BaseDAO subclass, so all their debug and error output goes to the
	 * BaseDAO category.
	 */
	public static Log log = LogFactory.getLog(BaseDAO.class);

	/**
	 * 
	 * select, return List<Map<String,Object>> columnName --> columnObject
	 * 
	 */
	protected List<Map<String, Object>> preparedQuery(String sql, String[] values) throws SQLException {
		// Each value is bound with setString at positions 1..n in array order, so {"a","b"} sets
		// the first ? to "a" and the second to "b". Map keys keep the driver's column-name case.
		log.debug("Enter BaseDAO.preparedQuery");
		log.debug("Query SQL:\n\t" + sql);
		if (log.isDebugEnabled()) {
			String valuesMsg = "values' length:" + values.length + "\n\t{";
			for (int i = 0; i < values.length; i++) {
				valuesMsg += values[i];
				if (i != values.length - 1) {
					valuesMsg += ",";
				}
			}
			valuesMsg += "}";
			log.debug(valuesMsg);
		}
		// Stays empty when the query matches no rows.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			Connection conn = ConnectionHolder.getConnection();
			log.debug("get connection succ");
			pstmt = conn.prepareStatement(sql);
			log.debug("prepare statement succ");
			for (int i = 0; i < values.length; i++) {
				pstmt.setString(i + 1, values[i]);
			}
			rs = pstmt.executeQuery();
			log.debug("execute query succ");
			ResultSetMetaData rsmd = rs.getMetaData();
			int columnCount = rsmd.getColumnCount();
			while (rs.next()) {
				// Duplicate column names in one row share a key, so the later column's value
				// replaces the earlier one.
				Map<String, Object> rowData = new HashMap<String, Object>(columnCount);
				for (int i = 1; i <= columnCount; i++) {
					rowData.put(rsmd.getColumnName(i), rs.getObject(i));
				}
				list.add(rowData);
			}
		} finally {
			// Close errors are only logged, so they never replace the returned list or an
			// exception already thrown from the try block.
			try {
				ConnectionHolder.closeConnection();
				close(pstmt, rs);
			} catch (SQLException e) {
				log.error("close connection error:" + e.getMessage());
				log.error("SqlState:" + e.getSQLState());
			}
		}
		log.debug("Leave BaseDAO.preparedQuery");
		return list;
	}

	protected List<Map<String, Object>> query(String sql) throws SQLException {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// A null statement yields an empty list without touching the database.
		if (sql == null) {
			return list;
		}
		// This text is split on "@" into exactly these pieces: piece 1 is the call text, piece 2 a
		// string argument, and pieces 3 and 4 integers. For example, "sybase&spitpages@{call
		// p(?,?,?)}@abc@1@10" runs "{call p(?,?,?)}" with ("abc", 1, 10). If a piece is not
		// numeric, the Integer constructor throws NumberFormatException, and fewer than five
		// pieces causes ArrayIndexOutOfBoundsException.
		if(sql.startsWith("sybase&spitpages")){
			String []allvalues = sql.split("@");
			Object []values = new Object[3];
			values[0] = allvalues[2];
			values[1] = new Integer(allvalues[3]);
			values[2] = new Integer(allvalues[4]);
			list = callableQuery(allvalues[1], values);
			return list;
		}
		Statement stmt = null;
		ResultSet rs = null;
		try {
			Connection conn = ConnectionHolder.getConnection();
			stmt = conn.createStatement();
			rs = stmt.executeQuery(sql);
			ResultSetMetaData rsmd = rs.getMetaData();
			int columnCount = rsmd.getColumnCount();
			while (rs.next()) {
				Map<String, Object> rowData = new HashMap<String, Object>(columnCount);
				for (int i = 1; i <= columnCount; i++) {
					// Keys are lowercased so that row mappers can look values up by fixed
					// lowercase names, whatever case the database returns.
					rowData.put(rsmd.getColumnName(i).toLowerCase(), rs.getObject(i));
				}
				list.add(rowData);
			}
		} catch (SQLException e) {
			throw e;
		} finally {
			try {
				ConnectionHolder.closeConnection();
				close(stmt, rs);
			} catch (SQLException e) {
			}
		}
		return list;
	}

	protected List<Map<String, Object>> callableQuery(String sql, Object[] values)
			throws SQLException {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if(sql == null || values == null){
			return list;
		}
		CallableStatement stmt = null;
		ResultSet rs = null;
		try{
			Connection conn = ConnectionHolder.getConnection();
			stmt = conn.prepareCall(sql);
			for(int i=1;i<=values.length;i++){
				// String arguments are lowercased in the caller's own array before binding, so
				// "ABC" is bound as "abc" and the array afterwards holds "abc".
				if(values[i-1] instanceof String){
					values[i-1] = ((String)values[i-1]).toLowerCase();
				}
				stmt.setObject(i, values[i-1]);
			}
			rs = stmt.executeQuery();			
			ResultSetMetaData rsmd = rs.getMetaData();
			int columnCount = rsmd.getColumnCount();
			while (rs.next()) {
				Map<String, Object> rowData = new HashMap<String, Object>(columnCount);
				for (int i = 1; i <= columnCount; i++) {
					rowData.put(rsmd.getColumnName(i).toLowerCase(), rs.getObject(i));
				}
				list.add(rowData);
			}
		}catch(SQLException e){
			throw e;
		}finally{
			try{
				ConnectionHolder.closeConnection();
				close(stmt,rs);
			}catch(SQLException e){
			}
		}
		return list;
	}
	/**
	 * 
	 * update
	 * 
	 */
	protected int preparedExecute(String sql, String[] values) throws SQLException {
		log.debug("Enter BaseDAO.preparedExecute");
		log.debug("Execute SQL:\n\t" + sql);
		if (log.isDebugEnabled()) {
			String valuesMsg = "values' length:" + values.length + "\n\t{";
			for (int i = 0; i < values.length; i++) {
				valuesMsg += values[i];
				if (i != values.length - 1) {
					valuesMsg += ",";
				}
			}
			valuesMsg += "}";
			log.debug(valuesMsg);
		}
		// Only reaches the return as -1 if executeUpdate never ran, which is impossible without an
		// exception, so a normal return holds the driver's update count.
		int result = -1;
		PreparedStatement pstmt = null;
		try {
			Connection conn = ConnectionHolder.getConnection();
			log.debug("get connection succ");
			pstmt = conn.prepareStatement(sql);
			log.debug("prepare statement succ");
			for (int i = 0; i < values.length; i++) {
				pstmt.setString(i + 1, values[i]);
			}
			result = pstmt.executeUpdate();
			log.debug("execute update succ");
			log.debug("\t更新了" + result + "条记录");
		} finally {
			try {
				ConnectionHolder.closeConnection();
				close(pstmt, null);
			} catch (SQLException e) {
				log.error("close connection error:" + e.getMessage());
				log.error("SqlState:" + e.getSQLState());
			}
		}
		log.debug("Leave BaseDAO.preparedExecute");
		return result;
	}

	protected int execute(String sql) throws SQLException {
		if (log.isDebugEnabled()) {
			log.debug("execute sql:" + sql);
		}
		int result = -1;
		Statement stmt = null;
		try {
			Connection conn = ConnectionHolder.getConnection();
			stmt = conn.createStatement();
			// The SQL text runs exactly as given, with no parameter binding.
			result = stmt.executeUpdate(sql);
		} catch (SQLException e) {
			throw e;
		} finally {
			try {
				ConnectionHolder.closeConnection();
				close(stmt, null);
			} catch (SQLException e) {
			}
		}
		return result;
	}

	protected int executeId(String sql) throws SQLException {
		if (log.isDebugEnabled()) {
			log.debug("executeId sql:" + sql);
		}
		int result = -1;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			Connection conn = ConnectionHolder.getConnection();
			stmt = conn.createStatement();
			// Only the first column of the first generated-key row is read. An insert that
			// produces key 42 returns 42, and -1 remains when the driver reports no keys.
			stmt.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
			rs = stmt.getGeneratedKeys();
			if (rs.next()) {
				result = rs.getInt(1);
			}
		} catch (SQLException e) {
			throw e;
		} finally {
			try {
				ConnectionHolder.closeConnection();
				close(stmt, rs);
			} catch (SQLException e) {
			}
		}
		return result;
	}

	protected int preparedExecuteBatchByTable(String sql, List<List<Object>> values, boolean isAuto)
			throws SQLException {

		// Returns 0 without opening a connection for a null or blank statement, a statement
		// beginning with "select", or an empty row list.
		if (sql == null || "".equals(sql.trim())) {
			return 0;
		} else if (sql.startsWith("select")) {
			return 0;
		}
		if (values == null || values.size() < 1) {
			return 0;
		}

		Connection conn = null;
		PreparedStatement pstmt = null;
		boolean prev = true;
		try {
			conn = ConnectionHolder.getConnection();
			// The earlier auto-commit mode is saved so the finally block can put it back, whatever
			// happens in between.
			prev = conn.getAutoCommit();
			conn.setAutoCommit(isAuto);
			pstmt = conn.prepareStatement(sql);
			for (int i = 0; i < values.size(); i++) {
				List<Object> list = values.get(i);
				// j restarts at 0 for every row, so each inner list is bound to positions 1..size
				// in its own order and must match the placeholder order.
				int j = 0;
				for (Object o : list) {
					j++;
					if (o == null) {
						// A null element is bound with setNull and Types.NULL, because setObject
						// receives no type information from a null.
						pstmt.setNull(j, Types.NULL);
					} else {
						pstmt.setObject(j, o);
					}
				}
				pstmt.addBatch();
			}
			pstmt.executeBatch();
			// With isAuto false, the whole batch is committed once, after every row has executed.
			if (!isAuto) {
				conn.commit();
			}
		} finally {
			try {
				if (conn != null) conn.setAutoCommit(prev);
			} catch (SQLException e) {
			}
			try {
				ConnectionHolder.closeConnection();
				close(pstmt, null);
			} catch (SQLException e) {
			}
		}
		// Returns the number of rows submitted, not the per-row counts from executeBatch. Three
		// inner lists give 3.
		return values.size();
	}

	protected int StatementExecuteBatch(List<String> sqllist, boolean isAuto) throws SQLException {
		if (sqllist == null || sqllist.size() < 1)
			return 0;

		List<String> listClean = new ArrayList<String>();

		// Null, blank and "select"-prefixed entries are dropped, so only the statements that
		// remain are batched.
		for (String sql : sqllist) {
			if (sql == null || "".equals(sql.trim())
					|| (sql.startsWith("select") == true)) {

			} else {
				listClean.add(sql);
			}
		}
		if (listClean.size() < 1)
			return 0;

		Connection conn = null;
		Statement stmt = null;
		boolean prev = true;
		try {
			conn = ConnectionHolder.getConnection();
			prev = conn.getAutoCommit();
			conn.setAutoCommit(isAuto);
			stmt = conn.createStatement();
			for (String sql : listClean) {
				stmt.addBatch(sql);
			}
			stmt.executeBatch();
			if (!isAuto) {
				conn.commit();
			}
		} catch (SQLException e) {
			// Rolls back only in manual-commit mode. The inner throw e is caught by the catch just
			// below, which rethrows e again, so the original batch failure surfaces whether or not
			// the rollback itself fails.
			try {
				if (!isAuto) {
					conn.rollback();
				}
				throw e;
			} catch (SQLException re) {
				throw e;
			}
		} finally {
			try {
				if (conn != null) conn.setAutoCommit(prev);
			} catch (SQLException e) {
			}
			try {
				ConnectionHolder.closeConnection();
				close(stmt, null);
			} catch (SQLException e) {
			}
		}
		// Counts the input list, including dropped entries. For example, ["update t set a=1", "",
		// "select 1"] runs one statement and returns 3.
		return sqllist.size();
	}

	protected int obtIntValue(Object o) {
		// Integer.MIN_VALUE marks both null and a non-Number value: Long 5 gives 5, but the String
		// "5" gives Integer.MIN_VALUE.
		if (o == null) {
			return Integer.MIN_VALUE;
		} else {
			try {
				Number number = (Number) o;
				return number.intValue();
			} catch (ClassCastException e) {
				return Integer.MIN_VALUE;
			}
		}

	}

	private void close(Statement stat, ResultSet rs) throws SQLException {
		// If the statement close throws, the result set close is not attempted and the exception
		// goes to the caller's catch.
		if (stat != null) {
			stat.close();
		}
		if (rs != null) {
			rs.close();
		}
	}
}
