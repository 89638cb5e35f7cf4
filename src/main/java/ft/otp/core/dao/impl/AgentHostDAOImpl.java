/*
 * Stores, deletes, counts and looks up pairs of agent and host addresses. Each method sets up an
 * AgentHostSQL with a statement type and conditions on the agent address, the host address or
 * both. It renders the SQL with toStringSQL and runs it through BaseDAO's execute, query or
 * StatementExecuteBatch. A SQLException becomes an OTPCoreException with an add, delete or query
 * return code. Rows are maps keyed by column name, and parseResultSet turns them into AgentHost
 * objects that carry only the two addresses. The count methods read the single value of the first
 * row.
 */
package ft.otp.core.dao.impl;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.dao.IAgentHostDAO;
import ft.otp.core.dao.sql.AgentHostSQL;
import ft.otp.core.dao.sql.SQL;
import ft.otp.core.dialect.DialectFactory;
import ft.otp.core.dialect.IDialect;
import ft.otp.core.entity.AgentHost;
import ft.otp.core.exception.OTPCoreException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AgentHostDAOImpl extends BaseDAO implements IAgentHostDAO {

	public void save(AgentHost aAgentHost) throws OTPCoreException {

		// 存储HOST SQL
		
		AgentHostSQL sql = new AgentHostSQL();
		sql.setSQLType(SQL.TYPE_INSERT);
		// setValue takes the insert values from aAgentHost; unlike saveBatch, this method does not
		// check for blank addresses.
		sql.setValue(aAgentHost);

		String strSql = sql.toStringSQL();
		try {
			this.execute(strSql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_ADD_AGENT_HOST_FAILED, e);
		}

	}

	public void deleteByAgent(String strAgent) throws OTPCoreException {

		// 删除HOST SQL
		
		AgentHostSQL sql = new AgentHostSQL();
		sql.setSQLType(SQL.TYPE_DELETE);

		// This delete compares the agent address with "=", while findByAgent uses "like" on the
		// same column.
		sql.setConditionAgent("=", strAgent);

		String strSql = sql.toStringSQL();
		try {
			this.execute(strSql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_AGENT_HOST_FAILED,
					e);
		}
	}

	public List<AgentHost> findByAgent(String strAgent) throws OTPCoreException {

		// 查询HOST SQL
		
		AgentHostSQL sql = new AgentHostSQL();
		sql.setSQLType(SQL.TYPE_SELECT);
		// Matching uses the like operator rather than "=", so the result follows the database's
		// pattern rules for the value passed in. deleteByAgent and getCountByAgent compare with
		// "=".
		sql.setConditionAgent("like", strAgent);

		String strSql = sql.toStringSQL();
		List<Map<String, Object>> queryList;
		try {
			queryList = this.query(strSql);
			// 判断
			if (queryList.isEmpty()) {
				// 没有检索到数据
				return new ArrayList<AgentHost>();
			}
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_AGENT_HOST_FAILED,e);
		}

		return this.parseResultSet(queryList);
	}

	public void saveBatch(List<AgentHost> agentHosts,boolean isAutoS) throws OTPCoreException {

		// A null list returns at once, but a null element inside the list would fail at
		// getAgentIPAddr.
		if (agentHosts == null) {
			// 配置为空
			return;
		}

		// 存储HOST SQL
		
		AgentHostSQL sql = new AgentHostSQL();
		// One AgentHostSQL serves the whole loop, and setValue is called again for each pair
		// before its INSERT is rendered.
		sql.setSQLType(SQL.TYPE_INSERT);

		List<String> sqllist = new ArrayList<String>();

		for (AgentHost agentHost : agentHosts) {
			String agent = agentHost.getAgentIPAddr();
			String host  = agentHost.getHostIPAddr();

			// AGENTID 和 HOSTID 都不能为空
			if (agent == null || host == null || "".equals(agent.trim())
					|| "".equals(host.trim())) {
				continue;
			}

			sql.setValue(agentHost);
			String strSql = sql.toStringSQL();

			sqllist.add(strSql);
		}

		// If every pair was skipped, no batch is sent at all.
		if (sqllist.size() < 1) {
			return;
		}

		try {
			// isAutoS is passed unchanged to StatementExecuteBatch as its second argument.
			this.StatementExecuteBatch(sqllist,isAutoS);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_ADD_AGENT_HOST_FAILED, e);
		}

	}

	public void delete(AgentHost aAgentHost) throws OTPCoreException {
		// 删除HOST SQL
		
		AgentHostSQL sql = new AgentHostSQL();
		sql.setSQLType(SQL.TYPE_DELETE);

		// Both conditions are set with "=", so the DELETE targets this exact agent and host pair.
		sql.setConditionAgent("=", aAgentHost.getAgentIPAddr());
		sql.setConditionHost("=", aAgentHost.getHostIPAddr());

		String strSql = sql.toStringSQL();
		try {
			this.execute(strSql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_AGENT_HOST_FAILED,
					e);
		}
	}

	public void deleteAll() throws OTPCoreException {

		// 删除HOST SQL
		
		AgentHostSQL sql = new AgentHostSQL();
		sql.setSQLType(SQL.TYPE_DELETE);

		String strSql = sql.toStringSQL();
		try {
			this.execute(strSql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_AGENT_HOST_FAILED,
					e);
		}

	}

	public void deleteByHost(String strHost) throws OTPCoreException {
		// 删除HOST SQL
		
		AgentHostSQL sql = new AgentHostSQL();
		sql.setSQLType(SQL.TYPE_DELETE);

		sql.setConditionHost("=", strHost);

		String strSql = sql.toStringSQL();
		try {
			this.execute(strSql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_AGENT_HOST_FAILED,
					e);
		}

	}

	public int getCount(AgentHost ag) throws OTPCoreException {
		AgentHostSQL sql=new AgentHostSQL();
		sql.setSQLType(SQL.TYPE_SELECT);
		sql.addField("count(*)");
		sql.setAgentHost(ag);
		// setConditionByEntity follows setAgentHost, so the count filter comes from the fields set
		// on ag.
		sql.setConditionByEntity();
		
		String sqlstr = sql.toStringSQL();
		List<Map<String, Object>> list=null;
		try{
		list = this.query(sqlstr);
		}catch(SQLException e){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_AGENT_HOST_FAILED,e);
		}
		// Takes the first value of the first row, which holds count(*) as the only selected field.
		Object o = list.get(0).values().toArray()[0];
		return obtIntValue(o);
		
	}

	public int getCountByAgent(String strAgent) throws OTPCoreException {
		
		AgentHostSQL sql=new AgentHostSQL();
		sql.setSQLType(SQL.TYPE_SELECT);
		sql.addField("count(*)");
		sql.setConditionAgent("=",strAgent);
		
		String sqlstr = sql.toStringSQL();
		List<Map<String, Object>> list=null;
		try{
		list = this.query(sqlstr);
		}catch(SQLException e){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_AGENT_HOST_FAILED,e);
		}
		Object o = list.get(0).values().toArray()[0];
		return obtIntValue(o);
	}

	public int getCountByHost(String strHost) throws OTPCoreException {
		AgentHostSQL sql=new AgentHostSQL();
		sql.setSQLType(SQL.TYPE_SELECT);
		sql.addField("count(*)");
		sql.setConditionHost("=",strHost);
		
		String sqlstr = sql.toStringSQL();
		List<Map<String, Object>> list=null;
		try{
		list = this.query(sqlstr);
		}catch(SQLException e){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_AGENT_HOST_FAILED,e);
		}
		Object o = list.get(0).values().toArray()[0];
		return obtIntValue(o);

	}

	public List<AgentHost> findAll() throws OTPCoreException {

		// 查询所有HOST SQL
		
		AgentHostSQL sql = new AgentHostSQL();
		sql.setSQLType(SQL.TYPE_SELECT);

		String strSql = sql.toStringSQL();
		List<Map<String, Object>> queryList;
		try {
			queryList = this.query(strSql);
			// 判断
			if (queryList.isEmpty()) {
				// 没有检索到数据
				return new ArrayList<AgentHost>();
			}
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_AGENT_HOST_FAILED,e);
		}
		// 解析结果集
		return this.parseResultSet(queryList);
	}

	public List<AgentHost> findByHost(String strHost) throws OTPCoreException {

		// 查询HOST SQL
		
		AgentHostSQL sql = new AgentHostSQL();
		sql.setSQLType(SQL.TYPE_SELECT);

		sql.setConditionHost("like", strHost);

		String strSql = sql.toStringSQL();
		List<Map<String, Object>> queryList;
		try {
			queryList = this.query(strSql);
			// 判断
			if (queryList.isEmpty()) {
				// 没有检索到数据
				return new ArrayList<AgentHost>();
			}
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_AGENT_HOST_FAILED,e);
		}

		// 解析结果集
		return this.parseResultSet(queryList);
	}

	public List<AgentHost> findByAgentHost(String strAgent, String strHost)
			throws OTPCoreException {

		// 查询HOST SQL
		
		AgentHostSQL sql = new AgentHostSQL();
		sql.setSQLType(SQL.TYPE_SELECT);

		// Both addresses are matched with like on the same statement, each with the pattern rules
		// of its argument.
		sql.setConditionAgent("like", strAgent);
		sql.setConditionHost("like", strHost);

		String strSql = sql.toStringSQL();
		List<Map<String, Object>> queryList;
		try {
			queryList = this.query(strSql);
			// 判断
			if (queryList.isEmpty()) {
				// 没有检索到数据
				return new ArrayList<AgentHost>();
			}
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_AGENT_HOST_FAILED,e);
		}

		// 解析结果集
		return this.parseResultSet(queryList);
	}
	
	public void delete(List<AgentHost> agentIps) throws OTPCoreException{
		
		List<String> sqls=new ArrayList<String>();
		
		AgentHostSQL sql=new AgentHostSQL();
		sql.setSQLType(SQL.TYPE_DELETE);
		
		// Unlike saveBatch, pairs with null or blank addresses are not skipped here; each pair
		// gets its own DELETE.
		for(AgentHost ah:agentIps){
			String agentIp=ah.getAgentIPAddr();
			String hostIp=ah.getHostIPAddr();
			// resetCondition clears the previous pair's agent and host conditions, so each DELETE
			// carries only its own pair.
			sql.resetCondition();
			sql.setSerialNumberConditionAgetn(agentIp);
			sql.setSerialNumberConditionHost(hostIp);
			
			String sqlStr=sql.toStringSQL();
			sqls.add(sqlStr);
		}
		
		
		try {
			this.StatementExecuteBatch(sqls, true);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_AGENT_HOST_FAILED,
					e);
		}
	}

	/**
	 * pageSize and pageNum go into getSQLWithStartEnd's start and end positions, the same places
	 * where findByConAndNum passes startN and endN.
	 */
	public List<AgentHost> getAgentHost(AgentHost ah,int pageSize, int pageNum) throws OTPCoreException{
		
		AgentHostSQL sql=new AgentHostSQL();
		sql.setAgentHost(ah);
		sql.setConditionByEntity();
		
		sql.addOrderBy("agentipaddr", " desc ");
		String conStr = sql.toStringConditionSQL();
		// The leading "WHERE" is stripped because the dialect takes the bare condition. conStr is
		// left null if ah gives no condition.
		if(conStr!=null){
			conStr = conStr.replaceFirst("WHERE", "");
		}
		// The dialect receives an empty order string, and agentipaddr is set as its primary key.
		String orderStr = "";
		
		// "*" selects every column, but parseResultSet reads only agentipaddr and hostipaddr.
		String fieldStr = "*";
		IDialect dialect = DialectFactory.createDialect();
		dialect.setPrimaryKey("agentipaddr");
		String sqlStr=dialect.getSQLWithStartEnd(AgentHostSQL.getTablePrefix()+"agent_host",fieldStr,conStr,orderStr, pageSize, pageNum);
		List<Map<String,Object>> list;
		try {
			list = this.query(sqlStr);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ZONE_FAILED,
					e);
		}
		
		if(list.size()<1){
			return new ArrayList<AgentHost>();
		}
		
		return this.parseResultSet(list);  
	}
	
	
	private List<AgentHost> parseResultSet(List<Map<String, Object>> queryList) {

		if (queryList.isEmpty()) {
			// 没有检索到数据
			return new ArrayList<AgentHost>();
		}

		List<AgentHost> agentHostList = new ArrayList<AgentHost>();
		for (int i = 0; i < queryList.size(); i++) {
			Map<String, Object> agentHostMap = queryList.get(i);
			AgentHost agentHost = new AgentHost();
			// Only the two address columns are copied into each AgentHost; other keys in the row
			// map are ignored.
			agentHost.setAgentIPAddr((String) agentHostMap
					.get("agentipaddr"));
			agentHost.setHostIPAddr((String) agentHostMap.get("hostipaddr"));
			agentHostList.add(agentHost);
		}

		return agentHostList;
	}
}
