/*
 * Reads and writes host records held in the hostinfo table. Most methods follow one pattern:
 * create a HostInfoSQL builder, set the statement type, then set values and conditions, render it
 * with toStringSQL, and run the text through the inherited execute, query or
 * StatementExecuteBatch. Every SQLException caught here is rethrown as an OTPCoreException
 * carrying a return code. Read methods return a new empty list when no row matches; otherwise
 * parseResultSet maps each row into a HostInfo. findByAgent writes its own join with the
 * agent_host table, and getHostInfo hands its condition to a database dialect to build a paged
 * query.
 */
package ft.otp.core.dao.impl;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.dao.IHostInfoDAO;
import ft.otp.core.dao.sql.HostInfoSQL;
import ft.otp.core.dao.sql.SQL;
import ft.otp.core.dialect.DialectFactory;
import ft.otp.core.dialect.IDialect;
import ft.otp.core.entity.HostInfo;
import ft.otp.core.exception.OTPCoreException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HostInfoDAOImpl extends BaseDAO implements IHostInfoDAO {

    /**
     * Inserts one host row whose column values all come from aHostInfo through setValue.
     */
    public void save(HostInfo aHostInfo) throws OTPCoreException {
        HostInfoSQL sql = new HostInfoSQL();
        sql.setSQLType(SQL.TYPE_INSERT);

        sql.setValue(aHostInfo);
        String strSql = sql.toStringSQL();
        try {
            execute(strSql);
        } catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_ADD_HOST_FAILED, e);
        }

    }

    /**
     * Deletes several hosts in one batch, with one DELETE statement per entry whose IP address is
     * neither null nor empty; for example, three hosts where one has an empty address yield two
     * statements. If every entry is skipped, an empty list still goes to the batch call.
     */
    @Override
    public void delete(List<HostInfo> hostList) throws OTPCoreException {
        List<String> sqls = new ArrayList<String>();
        HostInfoSQL sql = new HostInfoSQL();
        sql.setSQLType(SQL.TYPE_DELETE);
        for(Iterator<HostInfo> it= hostList.iterator();it.hasNext();){
        	HostInfo hostInfo = it.next();
        	String ipAddr = hostInfo.getHostIPAddr();
        	if (ipAddr == null || "".equals(ipAddr)) {
    			continue;
    		}   
        	// A single builder is reused for every entry, so its condition is reset before each
        	// entry's own value is set.
        	sql.resetCondition();
        	sql.setSerialNumberCondition(ipAddr);
            String sqlStr = sql.toStringSQL();
            sqls.add(sqlStr);
        }
        try {
        	// All statements collected above are handed over together, so one SQLException covers
        	// the whole batch.
        	this.StatementExecuteBatch(sqls, true);
        } catch (SQLException e) {
            throw new OTPCoreException(
                    ReturnCode.OTPR_CORE_DB_DEL_HOST_FAILED, e);
        }
    }

    /**
     * Updates the row that matches the host's IP address with every value taken from the same
     * object.
     */
    public void update(HostInfo aHostInfo) throws OTPCoreException {
        HostInfoSQL sql = new HostInfoSQL();
        sql.setSQLType(SQL.TYPE_UPDATE);

        sql.setValue(aHostInfo);

        // The match uses the IP address of the object being written, so this method cannot change
        // a host's IP address; the address only selects the row.
        sql.setConditionHost("=", aHostInfo.getHostIPAddr());

        String strSql = sql.toStringSQL();
        try {
            execute(strSql);
        } catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_CHANGE_HOST_FAILED, e);
        }
    }

    /**
     * Reads every host row with no condition set.
     */
    public List<HostInfo> findAll() throws OTPCoreException {
        HostInfoSQL sql = new HostInfoSQL();
        sql.setSQLType(SQL.TYPE_SELECT);
        String strSql = sql.toStringSQL();

        List<Map<String, Object>> queryList;
        try {
            queryList = this.query(strSql);

            // An empty result returns early, so parseResultSet only receives rows here.
            if (queryList.isEmpty()) {
                return new ArrayList<HostInfo>();
            }
        } catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_HOST_FAILED, e);
        }
        return parseResultSet(queryList);
    }
    
    /**
     * Matches hosts with the like operator rather than equality on the given text, and maps the
     * rows the same way as findAll.
     */
    public List<HostInfo> findByHost(String strHost) throws OTPCoreException {
        HostInfoSQL sql = new HostInfoSQL();
        sql.setSQLType(SQL.TYPE_SELECT);
       
        sql.setConditionHostFind("like" , strHost);
        
        String strSql = sql.toStringSQL();
        List<Map<String, Object>> queryList;
        try {
            queryList = this.query(strSql);

            if (queryList.isEmpty()) {
                return new ArrayList<HostInfo>();
            }
        } catch (SQLException e) {
            throw new OTPCoreException( ReturnCode.OTPR_CORE_DB_QUERY_HOST_FAILED, e);
        }
        return parseResultSet(queryList);
    }

    /**
     * Deletes the single host whose IP address equals the argument.
     */
    public void delete(String strHostIPAddr) throws OTPCoreException {
        HostInfoSQL sql = new HostInfoSQL();
        sql.setSQLType(SQL.TYPE_DELETE);

        sql.setConditionHost("=", strHostIPAddr);

        String strSql = sql.toStringSQL();
        try {
            execute(strSql);
        } catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_HOST_FAILED, e);
        }
    }

    /**
     * Renders a DELETE with no condition set on the builder.
     */
    public void deleteAll() throws OTPCoreException {
        HostInfoSQL sql = new HostInfoSQL();
        sql.setSQLType(SQL.TYPE_DELETE);
        String strSql = sql.toStringSQL();
        try {
            execute(strSql);
        } catch (SQLException e) {
        	 throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_HOST_FAILED, e);
        }
    }

    /**
     * Counts hosts by putting count(*) in the field list and deriving the conditions from the
     * fields of the given entity.
     */
    public int getCount(HostInfo host) throws OTPCoreException {
        HostInfoSQL sql = new HostInfoSQL();
        sql.setSQLType(SQL.TYPE_SELECT);
        sql.addField("count(*)");
        sql.setHostInfo(host);
        sql.setConditionByEntity();
        String sqlstr = sql.toStringSQL();
        List<Map<String, Object>> list;
        try {
            list = this.query(sqlstr);
        } catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_CHANGE_HOST_FAILED, e);
        }
        // A count(*) query returns one row with one column, so the first value of the first row is
        // the count; for example, three matching hosts give a row holding 3, which obtIntValue
        // turns into the int 3.
        Object o = list.get(0).values().toArray()[0];
        return obtIntValue(o);
    }

    public int getCountByHost(String strHost) throws OTPCoreException {
        return 0;
    }
    
    /**
     * Returns the hosts linked to one agent, joining hostinfo to agent_host on hostipaddr and
     * filtering on agentipaddr. Only the host columns (h.*) are selected, so parseResultSet sees
     * the same column names as a plain host query.
     */
    @Override
	public List<HostInfo> findByAgent(String strAgent) throws OTPCoreException {
 	   String prefix = SQL.getTablePrefix();
 	   // quotes doubled so the value stays inside the SQL literal
 	   String agent = strAgent == null ? null : SQL.escapeLiteral(strAgent);
 	   String strSql = "select h.* from " + prefix + "hostinfo" + " h, " + prefix + "agent_host" + " ah "+
               "where ah.agentipaddr = '"+agent+"' and ah.hostipaddr = h.hostipaddr" ;
		List<Map<String, Object>> queryList;
        try {
            queryList = this.query(strSql);

            if (queryList.isEmpty()) {
                return new ArrayList<HostInfo>();
            }
        } catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_CHANGE_HOST_FAILED, e);
        }
        return parseResultSet(queryList);
	}
    
    
    /**
     * Returns the hosts whose licid equals the given license id.
     */
    public List<HostInfo> getHostsIsLicId(String licId) throws OTPCoreException {

        HostInfoSQL sql = new HostInfoSQL();
        sql.setSQLType(SQL.TYPE_SELECT);
        sql.setConditionHostIsLicId(" =", licId);
        String strSql = sql.toStringSQL();
        List<Map<String, Object>> queryList;

        try {
            queryList = this.query(strSql);

            if (queryList.isEmpty()) {
                return new ArrayList<HostInfo>();
            }
        } catch (SQLException e) {
        	throw new OTPCoreException( ReturnCode.OTPR_CORE_DB_QUERY_HOST_FAILED, e);
        }

        return parseResultSet(queryList);
    }

    /**
     * Returns one page of hosts that match the entity's non-key conditions. The condition text
     * comes from the builder, and the dialect turns it into a paged SELECT on the prefixed
     * hostinfo table.
     */
    @Override
    public List<HostInfo> getHostInfo(HostInfo host, int pageSize, int pageNum) throws OTPCoreException {
        HostInfoSQL sql = new HostInfoSQL();
        sql.setHostInfo(host);
        sql.setConditionByEntity();
        sql.addOrderBy("hostipaddr", " desc ");
        String conStr = sql.toStringConditionSQL();
        // the dialect takes the condition without the WHERE keyword
        if (conStr != null) {
            // replaceFirst reads its pattern as a regex, but WHERE has no special characters. The
            // match is case-sensitive, and only the first occurrence is removed; for example, "
            // WHERE hostipaddr = 'x'" becomes "  hostipaddr = 'x'".
            conStr = conStr.replaceFirst("WHERE", "");
        }
        String orderStr = "";
        String fieldStr = "*";

        IDialect dialect = DialectFactory.createDialect();
        // The dialect is told the key column, hostipaddr, before it builds the paged statement.
        dialect.setPrimaryKey("hostipaddr");
        
        
        String sqlStr = dialect.getSQLWithStartEnd(HostInfoSQL.getTablePrefix() + "hostinfo", 
        		fieldStr, conStr, orderStr, pageSize, pageNum);
        List<Map<String, Object>> list;
        try {
            list = this.query(sqlStr);
        } catch (SQLException e) {
        	throw new OTPCoreException( ReturnCode.OTPR_CORE_DB_QUERY_ZONE_FAILED, e);
        }
        if (list.size() < 1) {
            return new ArrayList<HostInfo>();
        }
        return parseResultSet(list);

    }

    /**
     * Builds one HostInfo per row, reading columns by their lowercase names. port, syncport and
     * priority go through obtIntValue. The text columns are cast to String directly, so a column
     * holding another type raises ClassCastException.
     */
    private List<HostInfo> parseResultSet(List<Map<String, Object>> queryList) {
        if (queryList.isEmpty()) {
            return new ArrayList<HostInfo>();
        }
        List<HostInfo> hostInfoList = new ArrayList<HostInfo>();
        for (int i = 0; i < queryList.size(); i++) {
            Map<String, Object> hostInfoMap = queryList.get(i);
            HostInfo host = new HostInfo();

            host.setHostIPAddr((String) hostInfoMap.get("hostipaddr"));
            host.setPort(obtIntValue(hostInfoMap.get("port")));
            host.setSyncPort(obtIntValue(hostInfoMap.get("syncport")));
            host.setPriority(obtIntValue(hostInfoMap.get("priority")));
            host.setDescp((String) hostInfoMap.get("descp"));
            host.setLicid((String) hostInfoMap.get("licid"));
            host.setChksum((String) hostInfoMap.get("chksum"));
            hostInfoList.add(host);
        }
        return hostInfoList;
    }

    /**
     * Writes every value of aHostInfo into the rows whose licid equals licId, rather than matching
     * by IP address.
     */
    @Override
    public void updateByLicId(HostInfo aHostInfo,String licId) throws OTPCoreException {
        HostInfoSQL sql = new HostInfoSQL();
        sql.setSQLType(SQL.TYPE_UPDATE);

        sql.setValue(aHostInfo);

        sql.setConditionHostIsLicId("=", licId);

        String strSql = sql.toStringSQL();
        try {
            execute(strSql);
        } catch (SQLException e) {
        	throw new OTPCoreException( ReturnCode.OTPR_CORE_DB_CHANGE_HOST_FAILED, e);
        }        
    }
}
