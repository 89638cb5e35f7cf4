/*
 * Persists and reads log entries in the loginfo table through LogInfoSQL. Single writes and
 * deletes render one statement and run it with execute. saveBatch instead renders one insert and
 * feeds every entry's values, ordered by the builder's field list, to preparedExecuteBatchByTable.
 * Reads either run a plain SELECT whose conditions come from an entity, or, in findAll, pass that
 * condition to a database dialect for paging. parseResultSet turns rows into LogInfo objects and
 * uses a dialect to convert otptime. Each SQLException caught is rethrown as an OTPCoreException
 * with a log return code.
 */
package ft.otp.core.dao.impl;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.dao.ILogInfoDAO;
import ft.otp.core.dao.sql.LogInfoSQL;
import ft.otp.core.dao.sql.SQL;
import ft.otp.core.dialect.DialectFactory;
import ft.otp.core.dialect.IDialect;
import ft.otp.core.entity.LogInfo;
import ft.otp.core.entity.PretreatmentInterface;
import ft.otp.core.exception.OTPCoreException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LogInfoDAOImpl extends BaseDAO implements ILogInfoDAO {

    /**
     * Inserts one log row whose values come from aLogInfo.
     */
    public void save(LogInfo aLogInfo) throws OTPCoreException {
        LogInfoSQL sql = new LogInfoSQL();
        sql.setSQLType(SQL.TYPE_INSERT);

        sql.setValue(aLogInfo);
        String strSql = sql.toStringSQL();
        try {
            this.execute(strSql);
        } catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_ADD_LOG_FAILED, e);
        }
    }

    /**
     * Inserts many log entries with one rendered statement and one value list per entry.
     */
    public void saveBatch(List<LogInfo> aListLogInfo) throws OTPCoreException {
    	LogInfoSQL sql = new LogInfoSQL();
    	sql.setSQLType(SQL.TYPE_INSERT);
    	// setValueBatch is called before toStringSQL and getFieldNameBySort, because the batch
    	// statement and its field order both come from the builder's state.
    	sql.setValueBatch();
    	
        String strSql = sql.toStringSQL();
        List<String> fieldNameBySort = sql.getFieldNameBySort();
        // With no field list, the method returns and writes nothing.
        if (fieldNameBySort == null) {
        	return;
        }
        List<List<Object>> list = new ArrayList<List<Object>>();
        // Each entry is read through PretreatmentInterface.getValueByField, one value per field
        // name in order. For example, fields [userid, token] and an entry with userid "u1" and
        // token "t1" give the row ["u1", "t1"]. The column order therefore matches the rendered
        // statement.
        for(Iterator<LogInfo> it= aListLogInfo.iterator();it.hasNext();){
        	PretreatmentInterface log = it.next();
        	
        	List<Object> values = new ArrayList<Object>();
        	for(Iterator<String> ite= fieldNameBySort.iterator();ite.hasNext();){
        		String fieldName = ite.next();
        		Object obj = log.getValueByField(fieldName);
        		values.add(obj);
        	}
        	list.add(values);
        }
        
        try {
        	this.preparedExecuteBatchByTable(strSql, list, false);
        } catch (SQLException e) {
        	throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_ADD_LOG_FAILED, e);
        }
    }

    /**
     * Deletes by the entry's idnum only; the other fields of aLogInfo are ignored.
     */
    public void delete(LogInfo aLogInfo) throws OTPCoreException {
        LogInfoSQL sql = new LogInfoSQL();
        sql.setSQLType(SQL.TYPE_DELETE);

        sql.setConditionIdnum("=", aLogInfo.getIdnum());

        String strSql = sql.toStringSQL();
        try {
            this.execute(strSql);
        } catch (SQLException e) {
        	throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_LOG_FAILED, e);
        }
    }

    public void delete(int idnum) throws OTPCoreException {
        LogInfoSQL sql = new LogInfoSQL();
        sql.setSQLType(SQL.TYPE_DELETE);

        sql.setConditionIdnum("=", idnum);

        String strSql = sql.toStringSQL();
        try {
            this.execute(strSql);
        } catch (SQLException e) {
        	throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_LOG_FAILED, e);
        }
    }

    /**
     * Renders a DELETE with no condition set on the builder.
     */
    public void deleteAll() throws OTPCoreException {
        LogInfoSQL sql = new LogInfoSQL();
        sql.setSQLType(SQL.TYPE_DELETE);
        String strSql = sql.toStringSQL();
        try {
            this.execute(strSql);

        } catch (SQLException e) {
        	 throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_LOG_FAILED, e);
        }
    }

    /**
     * Returns a page of log entries that match the entity's conditions, newest otptime first.
     * Unlike the host paging query, the ORDER BY text from the builder is passed on to the
     * dialect.
     */
    @Override
    public List<LogInfo> findAll(LogInfo logInfo, int startN, int endN) throws OTPCoreException {
        LogInfoSQL lis = new LogInfoSQL();
        lis.setLogInfo(logInfo);
        lis.setConditionByEntity();
        lis.addOrderBy("otptime", " desc ");
        String conStr = lis.toStringConditionSQL();
        // the dialect takes the condition without the WHERE keyword
        if (conStr != null) {
            conStr = conStr.replaceFirst("WHERE", "");
        }
        String orderStr = lis.toStringOrderBySQL();
        // Only these four columns are selected, so the rows handed to parseResultSet lack the
        // other columns it reads.
        String fieldStr = "userid,token,otptime,logcontent";
        IDialect dialect = DialectFactory.createDialect();
        // The dialect is given idnum as the key column for building the paged statement.
        dialect.setPrimaryKey("idnum");
        String sql = dialect.getSQLWithStartEnd(LogInfoSQL.getTablePrefix()+ "loginfo", fieldStr, conStr,
                orderStr, startN, endN);
        List<Map<String, Object>> list;
        try {
            list = this.query(sql);
        } catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_LOG_FAILED, e);
        }
        if (list.size() < 1) {
            return new ArrayList<LogInfo>();
        }
        return parseResultSet(list);
    }

    @Override
    public List<LogInfo> findById(int idnum) throws OTPCoreException {
        LogInfoSQL sql = new LogInfoSQL();
        sql.setSQLType(SQL.TYPE_SELECT);
        sql.setConditionIdnum("=", idnum);
        String strSql = sql.toStringSQL();
        List<Map<String, Object>> queryList;
        try {
            queryList = this.query(strSql);
            if (queryList.isEmpty()) {
                return new ArrayList<LogInfo>();
            }
        } catch (SQLException e) {
        	throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_LOG_FAILED, e);
        }
        return parseResultSet(queryList);
    }

    /**
     * Maps each row into a LogInfo. Integer columns go through obtIntValue, and otptime is
     * converted by the dialect into a Date and then stored as epoch milliseconds through getTime.
     */
    private List<LogInfo> parseResultSet(List<Map<String, Object>> queryList) {
        if (queryList.isEmpty()) {
            return new ArrayList<LogInfo>();
        }
        
        // The dialect is created once, outside the loop, and reused for every row's date
        // conversion.
        IDialect dialect = null;
        try {
			dialect = DialectFactory.createDialect();
		} catch (OTPCoreException e1) {
			e1.printStackTrace();
		}
       
        List<LogInfo> logInfoList = new ArrayList<LogInfo>();
        for (int i = 0; i < queryList.size(); i++) {
            Map<String, Object> logInfoMap = queryList.get(i);
            LogInfo log = new LogInfo();
           
            log.setIdnum(obtIntValue(logInfoMap.get("idnum")));
            log.setUserid((String) logInfoMap.get("userid"));
            log.setToken((String) logInfoMap.get("token"));
            log.setContent((String) logInfoMap.get("logcontent"));
            log.setLevel(obtIntValue(logInfoMap.get(LogInfoSQL.TABLE_FIELD_LEVEL)));
            Date date = dialect.getDate(logInfoMap.get("otptime"));
            log.setOtptime(date.getTime());
            log.setHashcode((String) logInfoMap.get("hashcode"));
            logInfoList.add(log);
        }
        return logInfoList;
    }

    /**
     * Counts the log entries that match the entity's conditions with a count(*) query.
     */
    public long findAllCount(LogInfo logInfo) throws OTPCoreException {
        LogInfoSQL lis = new LogInfoSQL();
        lis.setSQLType(SQL.TYPE_SELECT);
        lis.addField("count(*)");
        lis.setLogInfo(logInfo);
        lis.setConditionByEntity();
        String sql = lis.toStringSQL();
        List<Map<String, Object>> list;
        try {
            list = this.query(sql);
        } catch (SQLException e) {
        	throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_LOG_FAILED, e);
        }
        // count(*) returns one row with one column, so the first value is the total.
        Object o = list.get(0).values().toArray()[0];
        // The value is read as a Number and widened to long, so both int and long driver types
        // work; for example, an Integer 42 gives 42L.
        return ((Number) o).longValue();
    }

	/**
	 * Returns every log entry that matches the entity's conditions, with no paging.
	 */
	@Override
	public List<LogInfo> findLogInfo(LogInfo logInfo) throws OTPCoreException {
		LogInfoSQL sql = new LogInfoSQL();
		sql.setSQLType(SQL.TYPE_SELECT);
		sql.setLogInfo(logInfo);
		sql.setConditionByEntity();
		String strSql = sql.toStringSQL();
		List<Map<String, Object>> queryList;
		try {
			queryList = this.query(strSql);
			if (queryList.isEmpty()) {
				return new ArrayList<LogInfo>();
			}
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_LOG_FAILED, e);
		}
		return parseResultSet(queryList);
	}
}
