/*
 * Shared JDBC metadata helpers and settings for the concrete dialects, which extend this class and
 * implement IDialect. Both listing methods take the connection held by ConnectionHolder, read
 * names from DatabaseMetaData, and close that connection in a finally block, so callers get back a
 * plain list of strings. relatingInfo is per-instance text that subclasses place between the table
 * name and the conditions when they build paged queries.
 */
package ft.otp.core.dialect.impl;

import ft.otp.core.dao.ConnectionHolder;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <code>BaseDialect</code> class is the base class for other Dialect
 * implemention class
 */
public class BaseDialect {
	private static final Log log = LogFactory.getLog(BaseDialect.class);

	/** the relating information */
	protected String relatingInfo = " WHERE ";

	protected String identityKey = "";

	protected List<String> getAllTableNames() throws SQLException {
		log.debug("Enter BaseDialect.getAllTableNames");

		List<String> tableList = null;
		try {
			Connection conn = ConnectionHolder.getConnection();
			log.debug("get connection succ");
			DatabaseMetaData dma = conn.getMetaData();
			// Asking only for type "TABLE" leaves views and other object types out of the list.
			String[] types = { "TABLE" };
			// Null catalog, schema and name pattern match every catalog, schema and table the
			// connection can see.
			ResultSet rsTables = dma.getTables(null, null, null, types);
			tableList = getInfoFromResultSet(rsTables, "TABLE_NAME");
		} finally {
			// The close runs even when reading the metadata throws; a failed close is only logged,
			// so it neither hides the original exception nor discards the list.
			try {
				ConnectionHolder.closeConnection();
			} catch (SQLException e) {
				log.error("close connection error:" + e.getMessage());
				log.error("SqlState:" + e.getSQLState());
			}
		}

		log.debug("Leave BaseDAO.getAllTableNames");
		return tableList;
	}

	protected List<String> getAllColumnsFromTable(String tableName)
			throws SQLException {
		log.debug("Enter BaseDialect.getAllColumnsFromTable");

		List<String> columnList = null;
		try {
			Connection conn = ConnectionHolder.getConnection();
			log.debug("get connection succ");
			DatabaseMetaData dma = conn.getMetaData();
			// The table name is used as a pattern and "%" matches every column, so the name's case
			// must match how the database stores it; DB2 and Oracle upper-case it before calling.
			ResultSet rsColumns = dma.getColumns(null, null, tableName, "%");
			columnList = getInfoFromResultSet(rsColumns, "COLUMN_NAME");
		} finally {
			try {
				ConnectionHolder.closeConnection();
			} catch (SQLException e) {
				log.error("close connection error:" + e.getMessage());
				log.error("SqlState:" + e.getSQLState());
			}
		}

		log.debug("Leave BaseDialect.getAllColumnsFromTable");
		return columnList;
	}

	private List<String> getInfoFromResultSet(ResultSet rs, String fname)
			throws SQLException {
		// A null result set gives null rather than an empty list.
		if (rs == null)
			return null;
		List<String> listInfo = new ArrayList<String>();
		try {
			while (rs.next()) {
				String colNameStr = rs.getString(fname);
				// fall back to the lower-case column label when the upper-case one yields nothing
				if (colNameStr == null || "".equals(colNameStr)) {
					listInfo.add(rs.getString(fname.toLowerCase()));
				} else {
					listInfo.add(rs.getString(fname));
				}
			}
			return listInfo;
		} finally {
			// Closing in finally releases the result set even if reading a row throws.
			rs.close();
		}
	}

	/**
	 * Get the date field information for sql operate.
	 * @param obj : the info object
	 * @return specified format date
	 */
	public Date getDate(Object obj) {
		// Plain cast; the MySQL and Oracle dialects override this for their driver types.
		return (Date)obj;
	}


	/**
	 * Set the relating information.
	 * @param relatingInfo : the relating information
	 */
	public void setRelatingInfo(String relatingInfo){
		this.relatingInfo = relatingInfo;
	}

	public void setIdentityKey(String strIdeKey){
		this.identityKey = strIdeKey;
	}

}
