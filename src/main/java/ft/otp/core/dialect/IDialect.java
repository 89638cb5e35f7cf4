package ft.otp.core.dialect;

import ft.otp.core.dao.sql.SQL;
import ft.otp.core.exception.OTPCoreException;

import java.util.Date;
import java.util.List;

/**
 * The <code>IDialect</code> interface encapsulates dialect of data base
 */
public interface IDialect {

	/** The sign of sql operate type: value */
	public final static int addtype_value = 0;
	/** The sign of sql operate type: condition */
	public final static int addtype_condition = 1;


	/**
	 * Get sql string that splits pages internally.
	 *
	 * @param tableName
	 *            table name
	 * @param selWhat
	 *            the selected fields
	 * @param selConditions
	 *            the select conditions
	 * @param orders
	 *            the orders
	 * @param start
	 *            the start number
	 * @param end
	 *            the end number
	 * @return the sql string that splits pages internally
	 * @throws OTPCoreException
	 */
	public String getSQLWithStartEnd(String tableName, String selWhat,
			String selConditions, String orders, int start, int end)
			throws OTPCoreException;

	/**
	 * Return the sign whether support limit language internally
	 *
	 * @return the sign whether support limit language internally
	 */
	public boolean supportsLimit();


	/**
	 * Only dialects that page by excluding earlier keys use this; the others ignore it.
	 */
	public void setPrimaryKey(String strPriKey);

	/**
	 * Stored by BaseDialect for implementations that need it.
	 */
	public void setIdentityKey(String strIdeKey);

	/**
	 * Returns a fixed label naming the database of this dialect.
	 */
	public String getDBType();

	/**
	 * Get the table information from DB.
	 * @return table list information
	 * @throws OTPCoreException
	 */
	public List<String> getTableInfoFromDB() throws OTPCoreException;

	/**
	 * Get the field information from DB with table name.
	 * @param tableName : table name
	 * @return field list information
	 * @throws OTPCoreException
	 */
	public List<String> getColumnsInfoFromTable(String tableName) throws OTPCoreException;

	/**
	 * Set the date field information for sql operate.
	 * @param sqloper : the operate information for apply operate in sql
	 * @param field : the field information for apply operate in sql
	 * @param operint : the opersource information for apply operate in sql
	 * @param date : the source date information for apply operate in sql
	 * @param addtype : the sign used for distinguish the parms
	 * @throws OTPCoreException
	 */
	public void setSqlInfoForDate(SQL sqloper, String field, String operint, Date date,int addtype)
	throws OTPCoreException;

	/**
	 * Get the date field information for sql operate.
	 * @param obj : the info object
	 * @return specified format date
	 */
	public Date getDate(Object obj);
	/**
	 * Set the relating information.
	 * @param relatingInfo : the relating information
	 */
	public void setRelatingInfo(String relatingInfo);
}
