/*
 * Stores, queries and deletes security agent records. Each method builds a statement, mostly with
 * AgentInfoSQL, AgentHostSQL or raw text, and runs it through the inherited BaseDAO execute, query
 * or StatementExecuteBatch helpers. Any SQLException is wrapped in an OTPCoreException with a
 * ReturnCode for the operation. Query rows arrive as column-name maps, which parseResultSet turns
 * into AgentInfo objects. update keeps an agent row and its agent_host links in step by sending
 * the update, a delete of the old links and one insert per host as a single batch.
 */
package ft.otp.core.dao.impl;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.dao.IAgentInfoDAO;
import ft.otp.core.dao.sql.AgentHostSQL;
import ft.otp.core.dao.sql.AgentInfoSQL;
import ft.otp.core.dao.sql.SQL;
import ft.otp.core.dialect.DialectFactory;
import ft.otp.core.dialect.IDialect;
import ft.otp.core.entity.AgentHost;
import ft.otp.core.entity.AgentInfo;
import ft.otp.core.exception.OTPCoreException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *@Description DAO后台安全代理实现
 */
public class AgentInfoDAOImpl extends BaseDAO implements IAgentInfoDAO {

	/**
	 * 添加一个代理
	 * 
	 * @param agentInfo
	 * @throws OTPCoreException
	 */
	public void save(AgentInfo agentInfo) throws OTPCoreException {
		// Builds an INSERT whose column values come from the fields of agentInfo.
		AgentInfoSQL sql = new AgentInfoSQL();
		sql.setSQLType(SQL.TYPE_INSERT);
		sql.setValue(agentInfo);
		String strSql = sql.toStringSQL();
		try {
			this.execute(strSql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_ADD_AGENT_FAILED, e);
		}
	}

	/**
	 * 分页查询安全代理信息列表
	 * 
	 * @param agentInfo
	 * @param pageSize
	 * @param pageNum
	 * @return
	 * @throws OTPCoreException
	 */
	@SuppressWarnings("unchecked")
	public List<AgentInfo> getAgentList(AgentInfo agentInfo, int pageSize,
			int pageNum) throws OTPCoreException {
		// The filter entity's fields become the WHERE text, and the resulting page is mapped to
		// AgentInfo objects.
		AgentInfoSQL sql = new AgentInfoSQL();
		sql.setAgentInfo(agentInfo);
		sql.setConditionByEntity();
		sql.addOrderBy("agentipaddr", " desc ");
		String conStr = sql.toStringConditionSQL();
		if (conStr != null) {
			// The rendered condition starts with the WHERE keyword, so its first occurrence is
			// stripped; the dialect's paging builder receives the condition as bare text.
			conStr = conStr.replaceFirst("WHERE", "");
		}
		// No separate ORDER BY text is passed to the dialect; it is only told that agentipaddr is
		// the primary key.
		String orderStr = "";
		String fieldStr = "*";
		IDialect dialect = DialectFactory.createDialect();
		dialect.setPrimaryKey("agentipaddr");
		String sqlStr = dialect.getSQLWithStartEnd(AgentInfoSQL
				.getTablePrefix()
				+ "agentinfo", fieldStr, conStr, orderStr, pageSize, pageNum);
		List<Map<String, Object>> list = null;
		try {
			list = this.query(sqlStr);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ZONE_FAILED, e);
		}
		if (list.size() < 1) {
			return new ArrayList<AgentInfo>();
		} else {
			return parseResultSet(list);
		}
	}

	/**
	 * 根据agent ip地址查询出该代理
	 * 
	 * @param agentInfo
	 * @return
	 * @throws OTPCoreException
	 */
	public List<AgentInfo> findByAgent(AgentInfo agentInfo)
			throws OTPCoreException {

		AgentInfoSQL sql = new AgentInfoSQL();
		String strAgent = agentInfo.getAgentIPAddr();
		sql.setSQLType(SQL.TYPE_SELECT);
		// Matches the address with LIKE rather than equality, so the result may hold more than one
		// agent.
		sql.setConditionAgentFind("like", strAgent);
		String strSql = sql.toStringSQL();
		List<Map<String, Object>> queryList = null;
		try {
			queryList = this.query(strSql);
			// An empty result returns a new empty list before any parsing.
			if (queryList.isEmpty()) {
				return new ArrayList<AgentInfo>();
			}
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_AGENT_FAILED, e);
		}
		return parseResultSet(queryList);
	}

	/**
	 * 根据代理ip地址修改代理
	 * 
	 * @param aAgentInfo
	 * @throws OTPCoreException
	 */
	public void update(AgentInfo aAgentInfo) throws OTPCoreException {
		AgentInfoSQL sql = new AgentInfoSQL();
		sql.setSQLType(SQL.TYPE_UPDATE);
		sql.setValue(aAgentInfo);
		// The WHERE uses the same address that setValue wrote into the new values, so this method
		// cannot change an agent's address.
		sql.setConditionAgent("=", aAgentInfo.getAgentIPAddr());
		String strSql = sql.toStringSQL();
		List<String> sqlstrs = new ArrayList<String>();
		sqlstrs.add(strSql);
		//更新安全代理对应的host
		List<String> hostIpAddrs = aAgentInfo.getHostIpAddrs();
		// Host links are only rewritten when a non-empty host list is given; a null or empty list
		// leaves the existing agent_host rows untouched.
		if (hostIpAddrs != null && hostIpAddrs.size() > 0) {
			String agentIpAddr = aAgentInfo.getAgentIPAddr();
			AgentHostSQL ahsql = new AgentHostSQL();
			//先删除属于这个安全代理的hosts

			ahsql.setSQLType(SQL.TYPE_DELETE);
			// The list order is the batch order, so the old links for this agent are deleted
			// before the new ones are inserted; in the reverse order the fresh links would be
			// deleted as well.
			ahsql.setConditionAgent("=", agentIpAddr);
			String delsql = ahsql.toStringSQL();
			sqlstrs.add(delsql);
			//插入安全代理和host对应表
			ahsql.setSQLType(SQL.TYPE_INSERT);
			//循环插入选中的(从)host信息
			Iterator<String> it = hostIpAddrs.iterator();
			while (it.hasNext()) {
				String hostIpAddr = it.next();
				AgentHost agentHost = new AgentHost();
				agentHost.setAgentIPAddr(agentIpAddr);
				agentHost.setHostIPAddr(hostIpAddr);
				// One builder is reused with a new AgentHost value for each host, giving one
				// INSERT per address; a repeated address yields a repeated insert.
				ahsql.setValue(agentHost);
				String ahsqlStr = ahsql.toStringSQL();
				sqlstrs.add(ahsqlStr);
			}
		}
		//执行批处理
		try {
			this.StatementExecuteBatch(sqlstrs, false);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_CHANGE_AGENT_FAILED, e);
		}
	}

	/**
	 * Deletes several agents by address in one batch. Entries with a null or empty address are
	 * skipped, and an empty input list still sends an empty batch.
	 */
	public void deleteBatch(List<AgentInfo> agentList) throws OTPCoreException {
		List<String> sqls = new ArrayList<String>();
		AgentInfoSQL sql = new AgentInfoSQL();
		sql.setSQLType(SQL.TYPE_DELETE);
		Iterator<AgentInfo> it = agentList.iterator();
		while (it.hasNext()) {
			AgentInfo agent = it.next();
			String ipAddr = agent.getAgentIPAddr();
			if (ipAddr == null || "".equals(ipAddr)) {
				continue;
			}
			// Clears the condition left by the previous agent before the next address is set on
			// the shared builder.
			sql.resetCondition();
			sql.setSerialNumberCondition(ipAddr);
			String sqlStr = sql.toStringSQL();
			sqls.add(sqlStr);
		}
		try {
			this.StatementExecuteBatch(sqls, true);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_AGENT_FAILED, e);
		}
	}

	/**
	 * 根据ip地址删除一个代理
	 * 
	 * @throws OTPCoreException
	 */
	public void delete(AgentInfo aAgentInfo) throws OTPCoreException {
		// Deletes the row whose agent address equals the entity's address.
		AgentInfoSQL sql = new AgentInfoSQL();
		sql.setSQLType(SQL.TYPE_DELETE);
		sql.setConditionAgent("=", aAgentInfo.getAgentIPAddr());
		String strSql = sql.toStringSQL();
		try {
			this.execute(strSql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_AGENT_FAILED, e);
		}
	}

	/**
	 * 根据ip地址删除一个代理
	 * 
	 * @param strAgentIPAddr
	 * @throws OTPCoreException
	 */
	public void delete(String strAgentIPAddr) throws OTPCoreException {
		AgentInfoSQL sql = new AgentInfoSQL();
		sql.setSQLType(SQL.TYPE_DELETE);
		sql.setConditionAgent("=", strAgentIPAddr);
		String strSql = sql.toStringSQL();
		try {
			this.execute(strSql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_AGENT_FAILED, e);
		}
	}

	/**
	 * 清空代理信息
	 * 
	 * @throws OTPCoreException
	 */
	public void deleteAll() throws OTPCoreException {

		// No condition is set, so the DELETE applies to every agent row.
		AgentInfoSQL sql = new AgentInfoSQL();
		sql.setSQLType(SQL.TYPE_DELETE);
		String strSql = sql.toStringSQL();
		try {
			this.execute(strSql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_AGENT_FAILED, e);
		}

	}

	public void updateByAgent(AgentInfo aAgentInfo, String strAgent)
			throws OTPCoreException {

		AgentInfoSQL sql = new AgentInfoSQL();
		sql.setSQLType(SQL.TYPE_UPDATE);
		// Writes strAgent into the caller's entity so that the updated values and the WHERE
		// address agree; the caller's object is changed.
		aAgentInfo.setAgentIPAddr(strAgent);
		sql.setConditionAgent("=", strAgent);
		sql.setValue(aAgentInfo);
		String strSql = sql.toStringSQL();
		try {
			this.execute(strSql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_CHANGE_AGENT_FAILED, e);
		}
	}

	/**
	 * Counts agents matching the filter entity, using the same condition rules as getAgentList.
	 */
	public int getCount(AgentInfo agent) throws OTPCoreException {

		AgentInfoSQL sql = new AgentInfoSQL();
		sql.setSQLType(SQL.TYPE_SELECT);
		sql.addField("count(*)");
		sql.setAgentInfo(agent);
		sql.setConditionByEntity();
		String sqlstr = sql.toStringSQL();
		List<Map<String, Object>> list = null;
		try {
			list = this.query(sqlstr);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_AGENT_FAILED, e);
		}
		// Takes the first value of the first row, which is the count(*) column; obtIntValue
		// converts the driver's numeric type to int.
		Object o = list.get(0).values().toArray()[0];
		return this.obtIntValue(o);

	}

	/**
	 * Returns 0 for any argument without querying the database.
	 */
	public int getCountByAgent(String strAgent) throws OTPCoreException {
		return 0;
	}

	/**
	 * 查询所有安全代理
	 * 
	 * @return
	 * @throws OTPCoreException
	 */
	@SuppressWarnings("unchecked")
	public List<AgentInfo> findAll() throws OTPCoreException {
		// A SELECT with no condition returns every agent row.
		AgentInfoSQL sql = new AgentInfoSQL();
		sql.setSQLType(SQL.TYPE_SELECT);
		String strSql = sql.toStringSQL();
		List<Map<String, Object>> queryList = null;
		try {
			queryList = this.query(strSql);
			if (queryList.isEmpty()) {
				return new ArrayList<AgentInfo>();
			}
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_AGENT_FAILED, e);
		}
		return parseResultSet(queryList);
	}

	/**
	 * 将查询结果解析为安全代理列表
	 * 
	 * @param queryList
	 * @return
	 */
	private List<AgentInfo> parseResultSet(List<Map<String, Object>> queryList) {
		if (queryList.isEmpty()) {
			return new ArrayList<AgentInfo>();
		} else {
			List<AgentInfo> agentInfoList = new ArrayList<AgentInfo>();
			for (int i = 0; i < queryList.size(); i++) {
				Map<String, Object> agentInfoMap = queryList.get(i);
				AgentInfo agent = new AgentInfo();
				agent.setAgentIPAddr((String) agentInfoMap.get("agentipaddr"));
				agent.setPubkey((String) agentInfoMap.get("pubkey"));
				agent.setDescp((String) agentInfoMap.get("descp"));
				// groupid is read as an int and stored as its decimal text; for example, a column
				// value of 7 becomes "7".
				agent
						.setGroupId(String.valueOf(this.obtIntValue(agentInfoMap
								.get("groupid"))));
				agentInfoList.add(agent);
			}
			return agentInfoList;
		}
	}

	/**
	 * 查找给定主机的所有安全代理
	 * 
	 * @param strHost
	 * @return
	 * @throws OTPCoreException
	 */
	public List<AgentInfo> findByHost(String strHost) throws OTPCoreException {
		String prefix = SQL.getTablePrefix();
		// 转义单引号，防止SQL注入
		String host = strHost == null ? null : SQL.escapeLiteral(strHost);
		// Joins agentinfo with agent_host on agent address and keeps the agents linked to the
		// given host; the host text is escaped before it is quoted into the statement.
		String strSql = "select a.* from " + prefix + "agentinfo" + " a, "
				+ prefix + "agent_host" + " ah " + "where ah.hostipaddr = '"
				+ host + "' and ah.agentipaddr = a.agentipaddr";
		List<Map<String, Object>> queryList = null;
		try {
			queryList = this.query(strSql);
			if (queryList.isEmpty()) {
				return new ArrayList<AgentInfo>();
			}
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_AGENT_FAILED, e);
		}
		return parseResultSet(queryList);
	}

	/**
	 * Returns true when no agent row matches the address and false when at least one does, so true
	 * means the address is unused.
	 */
	public boolean getAgentIp(String agentIp) throws OTPCoreException {
		AgentInfoSQL sql = new AgentInfoSQL();
		sql.setSQLType(SQL.TYPE_SELECT);
		sql.setSerialNumberCondition(agentIp);
		String strSql = sql.toStringSQL();
		List<Map<String, Object>> queryList = null;
		try {
			queryList = this.query(strSql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_AGENT_FAILED, e);
		}
		if (queryList != null && queryList.size() > 0) {
			return false;
		} else {
			return true;
		}
	}
}
