/*
 * Reads and writes admin log records. AdminLogSQL builds the statements, and the inherited query
 * and execute run them. Filter criteria come from a QueryAdminLog through
 * setConditionByQueryEntity. parseResultSet turns each column map into an AdminLog and uses a
 * database dialect to convert logtime into a Date. Paging happens either in SQL through a dialect
 * (findByConAndNum) or in memory through PageList over the full findByCon result (findAdminLog).
 */
package ft.otp.core.dao.impl;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.dao.IAdminLogDAO;
import ft.otp.core.dao.sql.AdminLogSQL;
import ft.otp.core.dao.sql.SQL;
import ft.otp.core.dialect.DialectFactory;
import ft.otp.core.dialect.IDialect;
import ft.otp.core.entity.AdminLog;
import ft.otp.core.entity.query.QueryAdminLog;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.util.PageList;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.dbutils.PageArgument;

public class AdminLogDAOImpl extends BaseDAO implements IAdminLogDAO {

	/**
	 * An empty table yields an empty list, because this parseResultSet returns a new list for
	 * empty input.
	 */
	public List<AdminLog> findAll() throws OTPCoreException {
		
		AdminLogSQL als = new AdminLogSQL();
		als.setSQLType(SQL.TYPE_SELECT);
		
		String sql = als.toStringSQL();
		List<Map<String, Object>> list = null;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_LOG_FAILED,e);
		}		
		
		return parseResultSet(list);
	}

	/**
	 * setQadminlog must run before setConditionByQueryEntity so the conditions are taken from qal.
	 */
	public List<AdminLog> findByCon(QueryAdminLog qal) throws OTPCoreException {
		
		AdminLogSQL als = new AdminLogSQL();
		als.setSQLType(SQL.TYPE_SELECT);
		als.setQadminlog(qal);
		als.setConditionByQueryEntity();
		
		String sql = als.toStringSQL();
		List<Map<String, Object>> list = null;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_LOG_FAILED,e);
		}		
		
		if(list.size() < 1)
			return new ArrayList<AdminLog>();
		return parseResultSet(list);
	}

	/**
	 * Only operator, logtime and actiondesc are selected. The other String fields of each returned
	 * AdminLog are therefore null, since their keys are absent from the row maps. Rows are ordered
	 * by logtime descending, so the newest entries come first.
	 */
	public List<AdminLog> findByConAndNum(QueryAdminLog qal, int startN, int endN) throws OTPCoreException {
		
		AdminLogSQL als = new AdminLogSQL();
		als.setQadminlog(qal);
		als.setConditionByQueryEntity();
		als.addOrderBy("logtime", " desc ");
		String conStr = als.toStringConditionSQL();
		// the dialect adds its own WHERE keyword
		if(conStr != null) {
			// Drops the first case-sensitive "WHERE", so "WHERE operator='x'" becomes "
			// operator='x'".
			conStr = conStr.replaceFirst("WHERE", "");
		}
		String orderStr = als.toStringOrderBySQL();
		String fieldStr = "operator,logtime,actiondesc";
		IDialect dialect = DialectFactory.createDialect();
		// logid is named as the dialect's primary key even though it is not among the selected
		// columns.
		dialect.setPrimaryKey("logid");
		
		String sql = dialect.getSQLWithStartEnd(AdminLogSQL.getTablePrefix()+"admin_log"
				, fieldStr, conStr, orderStr, startN, endN);
		List<Map<String, Object>> list = null;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_LOG_FAILED,e);
		}		
		
		return parseResultSet(list);
	}

	/**
	 * The count is read by position from the single result row, so the column label the database
	 * uses is irrelevant.
	 */
	public int obtCountByCon(QueryAdminLog qal) throws OTPCoreException {
		
		AdminLogSQL als = new AdminLogSQL();
		als.setSQLType(SQL.TYPE_SELECT);
		als.addField("count(*)");
		als.setQadminlog(qal);
		als.setConditionByQueryEntity();
		
		String sql = als.toStringSQL();
		List<Map<String, Object>> list = null;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_LOG_FAILED,e);
		}		
		
		Object o = list.get(0).values().toArray()[0];
		
		return obtIntValue(o);
	}

	/**
	 * Counts every log row, with no condition applied.
	 */
	public int obtTotal() throws OTPCoreException {		
		AdminLogSQL als = new AdminLogSQL();
		als.setSQLType(SQL.TYPE_SELECT);
		als.addField("count(*)");
		String sql = als.toStringSQL();
		
		List<Map<String, Object>> list = null;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_LOG_FAILED,e);
		}		
		
		Object o = list.get(0).values().toArray()[0];
		
		return obtIntValue(o);
	}

	public void save(AdminLog al) throws OTPCoreException {

		AdminLogSQL als = new AdminLogSQL();		
		// The entity is attached before setValue so the insert values come from al.
		als.setAdminLog(al);
		als.setSQLType(SQL.TYPE_INSERT);
		als.setValue();
		String sql = als.toStringSQL();
		
		try {
			execute(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_ADD_ADMIN_LOG_FAILED,e);
		}		
	}
	
	/**
	 * A null or empty list gives a new empty list. One dialect is created per call and reused for
	 * every row.
	 */
	private List<AdminLog> parseResultSet(List<Map<String, Object>> list) {
		
		if(list == null || list.size() < 1)
			return new ArrayList<AdminLog>();
	
		IDialect dialect = null;
		try{
			dialect = DialectFactory.createDialect();
		}catch (OTPCoreException e1){
			e1.printStackTrace();
		}
		
		List<AdminLog> allist = new ArrayList<AdminLog>();
		Iterator<Map<String, Object>> it = list.iterator();
		while(it.hasNext()) {
			AdminLog adlog = new AdminLog();
			Map<String, Object> map = it.next();
			adlog.setLogid( obtIntValue(map.get("logid")) );
			// logtime is converted by the dialect rather than cast, since its raw type depends on
			// the database.
			Date date  = dialect.getDate(map.get("logtime"));
			adlog.setLogtime(date);
			adlog.setActionadmingroup((String)map.get("actionadmingroup"));
			adlog.setActionadminuser((String)map.get("actionadminuser"));
			adlog.setActionagent((String)map.get("actionagent"));
			adlog.setActiondesc((String)map.get("actiondesc"));
			adlog.setActiondomain((String)map.get("actiondomain"));
			adlog.setActionhost((String)map.get("actionhost"));
			adlog.setActionid((String)map.get("actionid"));
			adlog.setActionresult(obtIntValue(map.get("actionresult")));
			adlog.setActiontoken((String)map.get("actiontoken"));
			adlog.setActionuser((String)map.get("actionuser"));
			adlog.setDomainid(obtIntValue(map.get("domainid")));
			adlog.setHashcode((String)map.get("hashcode"));
			adlog.setOperator((String)map.get("operator"));
			allist.add(adlog);
		}
		
		return allist;
	}

	/**
	 * Loads every matching row through findByCon and hands the whole list to PageList with the
	 * page number and size from pageArg. The paging is done on the list in memory, not in SQL.
	 */
	public PageList findAdminLog(PageArgument pageArg,QueryAdminLog ag)
			throws OTPCoreException{
		List list = findByCon(ag);
		return new PageList(list,pageArg.getCurPage(),pageArg.getPageSize());
	}
	/**
	 * Builds the same statement as findByCon and returns an empty list when nothing matches.
	 */
	public List<AdminLog> findAdminLogAll(QueryAdminLog ag)
			throws OTPCoreException {
		AdminLogSQL als = new AdminLogSQL();
		als.setSQLType(SQL.TYPE_SELECT);
		als.setQadminlog(ag);
		als.setConditionByQueryEntity();
		String sql = als.toStringSQL();
		List<Map<String, Object>> list = null;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_LOG_FAILED,e);
		}
		if(list.size() < 1)
			return new ArrayList<AdminLog>();
		return parseResultSet(list);
	}

	public List<AdminLog> findBindLog(String num1,String num2) throws OTPCoreException {
		
		AdminLogSQL als = new AdminLogSQL();
		als.setSQLType(SQL.TYPE_SELECT);
		// num1 and num2 go straight to setConditionByQueryEntityLine, and no QueryAdminLog is set
		// on the builder.
		als.setConditionByQueryEntityLine(num1,num2);
		
		String sql = als.toStringSQL();
		List<Map<String, Object>> list = null;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_LOG_FAILED,e);
		}		
		
		if(list.size() < 1)
			return new ArrayList<AdminLog>();
		return parseResultSet(list);
	}

}
