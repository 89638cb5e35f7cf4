/*
 * Reads and updates configuration rows by building SQL with ConfigInfoSQL and running it through
 * the inherited BaseDAO methods. Rows come back as lowercase-keyed maps from query and are turned
 * into ConfigInfo objects by parseResultSet. A batch update binds each entity's values in the
 * order given by getFieldNameBySort, inside a single transaction. Every SQLException is wrapped in
 * an OTPCoreException carrying a ReturnCode. Table and column listings are delegated to the
 * dialect that DialectFactory provides, and one method deletes user rows whose names are absent
 * from a caller-named table.
 */
package ft.otp.core.dao.impl;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.dao.IConfigInfoDAO;
import ft.otp.core.dao.sql.ConfigInfoSQL;
import ft.otp.core.dao.sql.SQL;
import ft.otp.core.dao.sql.UserInfoSQL;
import ft.otp.core.dialect.DialectFactory;
import ft.otp.core.dialect.IDialect;
import ft.otp.core.entity.ConfigInfo;
import ft.otp.core.entity.PretreatmentInterface;
import ft.otp.core.entity.UserFromInfo;
import ft.otp.core.exception.OTPCoreException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ConfigInfo's Data Access Object (Implementation)
 */
public class ConfigInfoDAOImpl extends BaseDAO implements IConfigInfoDAO {

	/**
	 * Find all of ConfigInfo
	 * 
	 * @see ft.otp.core.dao.IConfigInfoDAO#findAll()
	 * @return All of the entity objects
	 * @exception throws an OTPCoreException if the data access failed
	 */
	public List<ConfigInfo> findAll() throws OTPCoreException {
		ConfigInfoSQL cis = new ConfigInfoSQL();
		// The builder collects type, values and conditions, then toStringSQL renders them, so
		// every setting must come before that call.
		cis.setSQLType(SQL.TYPE_SELECT);
		String sql = cis.toStringSQL();
		List<Map<String, Object>> list;
		try {
			// query lowercases column names, which parseResultSet's "confname", "confvalue" and
			// "descp" lookups rely on.
			list = this.query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_CONFIG_FAILED, e);
		}

		return parseResultSet(list);
	}

	/**
	 * Update this ConfigInfo by it's primary key: confname
	 * 
	 * @param ci
	 *            the instance to be updated
	 * @exception throws an OTPCoreException if the data access failed
	 */
	public void updateByPk(ConfigInfo ci) throws OTPCoreException {
		ConfigInfoSQL cis = new ConfigInfoSQL();
		cis.setSQLType(SQL.TYPE_UPDATE);
		cis.setConfigInfo(ci);
		cis.setValue();
		cis.setPrimaryKeyCondition(ci.getConfname());
		String sql = cis.toStringSQL();
		try {
			this.execute(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_CHANGE_CONFIG_FAILED, e);
		}
	}

	public void updateBatch(List<ConfigInfo> cilist) throws OTPCoreException {
		if (cilist == null || cilist.size() < 1) {
			return;
		}
		ConfigInfoSQL cis = new ConfigInfoSQL();
		cis.setSQLType(SQL.TYPE_UPDATE);
		// getFieldNameBySort gives the order in which each row's values are gathered below, so
		// that they line up with the placeholders in the rendered statement.
		cis.setValueBatch();
		cis.addBatchCondition("confname", " =", "?");
		String sql = cis.toStringSQL();
		List<String> fieldNameBySort = cis.getFieldNameBySort();

		// Without a field order nothing can be bound, so the update is skipped without error.
		if (fieldNameBySort == null) {
			return;
		}
		List<List<Object>> list = new ArrayList<List<Object>>();

		for (ConfigInfo u : cilist) {
			PretreatmentInterface pi = u;
			List<Object> values = new ArrayList<Object>();
			for (String fieldName : fieldNameBySort) {
				// Each value is fetched by field name through PretreatmentInterface, so the
				// ConfigInfo getters are not called directly.
				values.add(pi.getValueByField(fieldName));
			}
			list.add(values);
		}
		try {
			// isAuto false runs every row in one transaction that is committed once at the end.
			this.preparedExecuteBatchByTable(sql, list, false);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_CHANGE_CONFIG_FAILED, e);
		}
	}
	
	public List<String> findAllFieldNameByTable(String tableName) throws OTPCoreException {
		// Any exception thrown by the dialect reaches the caller unwrapped.
		IDialect dialect = DialectFactory.createDialect();
		return dialect.getColumnsInfoFromTable(tableName);
	}
	
	
	public List<String> findAllTableName() throws OTPCoreException {
		IDialect dialect = DialectFactory.createDialect();
		return dialect.getTableInfoFromDB();
	}

	private List<ConfigInfo> parseResultSet(List<Map<String, Object>> list) {
		if (list == null || list.size() < 1)
			return new ArrayList<ConfigInfo>();
		List<ConfigInfo> cilist = new ArrayList<ConfigInfo>();
		for (Map<String, Object> map : list) {
			ConfigInfo ci = new ConfigInfo();
			// These casts assume string columns; any other type throws ClassCastException here.
			ci.setConfname((String) map.get("confname"));
			ci.setConfvalue((String) map.get("confvalue"));
			ci.setDescp((String) map.get("descp"));
			cilist.add(ci);
		}
		return cilist;
	}


	public void clearUpOtherUserData(UserFromInfo userFromInfo)
			throws OTPCoreException {
		// A null source is a no-op, and nothing is deleted.
		if(userFromInfo==null){
			return;
		}
		// Deletes user rows whose username does not appear in the given column of the given table.
		// Both names are inserted into the SQL text as written.
		String sql = "delete from "+UserInfoSQL.getTablePrefix()+UserInfoSQL.TABLENAME+" where "+UserInfoSQL.USERNAME+" not in(select "+userFromInfo.getColumn()+" from "+userFromInfo.getTable()+")";
		
		
		try {
			execute(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_CLEANUP_USERDATA_FAILED, e);
		}
	}


	public void clearUpTempUserData() throws OTPCoreException {
		String sql = "";			
		
		try {
			execute(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_CLEANUP_USERDATA_FAILED, e);
		}
		
	}
	
	
	
}
