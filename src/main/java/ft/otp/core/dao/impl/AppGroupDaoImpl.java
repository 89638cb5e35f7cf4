/*
 * Reads and writes application groups in the group table, with each method building a statement
 * through AppGroupSQL or raw text and running it through the BaseDAO helpers. An SQLException
 * becomes an OTPCoreException carrying a ReturnCode, and result rows are mapped to AppGroup by
 * parseResultSet. On an oracle connection, inserts take groupid from a database sequence. Two
 * lookups build IN lists from the caller's IDs: user IDs are escaped and quoted, and group IDs
 * must be digits only. One of them joins user_group to group the results per user. The class holds
 * no fields, and each call creates its own builder.
 */
package ft.otp.core.dao.impl;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.dao.AppGroupDao;
import ft.otp.core.dao.ConnectionHolder;
import ft.otp.core.dao.sql.AppGroupSQL;
import ft.otp.core.dao.sql.SQL;
import ft.otp.core.dao.sql.UserGroupSQL;
import ft.otp.core.dialect.DialectFactory;
import ft.otp.core.dialect.IDialect;
import ft.otp.core.entity.AppGroup;
import ft.otp.core.exception.OTPCoreException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 应用分组接口
 * 
 * 
 */
public class AppGroupDaoImpl extends BaseDAO implements AppGroupDao {
	/**
	 * 添加一条应用分组记录
	 * 
	 * @param appGroup
	 * @throws OTPCoreException
	 */
	public void save(AppGroup appGroup) throws OTPCoreException {
		AppGroupSQL sql = new AppGroupSQL();
		sql.setSQLType(SQL.TYPE_INSERT);
		sql.setValue(appGroup);
		// 如果是oracle数据库
		String dbType = ConnectionHolder.getDbType();

		// When the connection type is oracle, groupid is replaced by the sequence expression so
		// the database assigns the key; for other types the groupid set by setValue stays in the
		// statement.
		if ("oracle".equals(dbType)) {
			// 就将groupid设置为序列.NEXTVAL
			sql.setGroupid("FTOTP_GROUP_GROUPID_SEQ.NEXTVAL");
		}
		// 调用toStringSQL()方法 获得形成后的字符串
		String strSql = sql.toStringSQL();
		try {
			this.execute(strSql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_ADD_APPGROUP_FAILED, e);
		}
	}

	/**
	 * 添加一条应用分组记录
	 * @param appGroup
	 * @throws OTPCoreException
	 */
	public int addId(AppGroup appGroup) throws OTPCoreException {
		// Same insert as save, but it returns the int that executeId yields for the statement.
		// Failures throw, so the initial 0 is never returned from an error.
		AppGroupSQL sql = new AppGroupSQL();
		sql.setSQLType(SQL.TYPE_INSERT);
		sql.setValue(appGroup);
		// 如果是oracle数据库
		String dbType = ConnectionHolder.getDbType();
		if ("oracle".equals(dbType)) {
			// 就将groupid设置为序列.NEXTVAL
			sql.setGroupid("FTOTP_GROUP_GROUPID_SEQ.NEXTVAL");
		}
		// 调用toStringSQL()方法 获得形成后的字符串
		String strSql = sql.toStringSQL();
		int gId = 0;
		try {
			gId = this.executeId(strSql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_ADD_APPGROUP_FAILED, e);
		}
		return gId;
	}

	/**
	 * 分页查询应用分组列表
	 * 
	 * @param appGroup
	 * @param pageSize
	 * @param pageNum
	 * @return
	 * @throws OTPCoreException
	 */
	@SuppressWarnings("unchecked")
	public List<AppGroup> getAppGroupList(AppGroup appGroup, int pageSize,
			int pageNum) throws OTPCoreException {
		// The filter entity's fields become the condition, and the query is run as one page
		// through the dialect.
		AppGroupSQL sql = new AppGroupSQL();
		sql.setAppGroup(appGroup);
		sql.setConditionByEntity();
		sql.addOrderBy("groupid", " desc ");
		String conStr = sql.toStringConditionSQL();
		if (conStr != null) {
			// The leading WHERE keyword is removed because the dialect's paging builder receives
			// the condition as bare text.
			conStr = conStr.replaceFirst("WHERE", "");
		}
		String orderStr = "";
		// Only these three columns are fetched, which are the ones parseResultSet reads.
		String fieldStr = "groupid" + "," + "groupname"
				+ "," + "groupdesc";
		IDialect dialect = DialectFactory.createDialect();
		dialect.setPrimaryKey("groupid");
		// groupid is given to the dialect as both the primary key and the identity key for paging.
		dialect.setIdentityKey("groupid");
		String sqlStr = dialect.getSQLWithStartEnd(AppGroupSQL
				.getTablePrefix()
				+ "group", fieldStr, conStr, orderStr,
				pageSize, pageNum);
		List<Map<String, Object>> queryList = null;
		try {
			queryList = this.query(sqlStr);
			if (queryList.isEmpty()) {
				return new ArrayList<AppGroup>();
			}
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_APPGROUP_FAILED, e);
		}
		return parseResultSet(queryList);
	}

	/**
	 * 根据分组名称模糊查询出该分组
	 * 
	 * @param appGroup
	 * @return
	 * @throws OTPCoreException
	 */
	public List<AppGroup> findAll(AppGroup appGroup) throws OTPCoreException {

		AppGroupSQL sql = new AppGroupSQL();

		sql.setSQLType(SQL.TYPE_SELECT);

		// The group name is matched with LIKE, so several groups may be returned.
		sql
				.setConditionAppGroup("like", appGroup
						.getGroupname());
		String strSql = sql.toStringSQL();
		List<Map<String, Object>> queryList = null;
		try {
			queryList = this.query(strSql);
			if (queryList.isEmpty()) {
				return new ArrayList<AppGroup>();
			}
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_APPGROUP_FAILED, e);
		}
		return parseResultSet(queryList);
	}

	/**
	 * 根据groupid查询出该分组
	 * 
	 * @param groupId
	 * @return
	 * @throws OTPCoreException
	 */
	public List<AppGroup> getAppGroup(String groupId) throws OTPCoreException {
		// A null or non-numeric id returns an empty list without a query; for example, "12a" fails
		// parseInt and yields an empty list.
		int group = -1;
		try {
			group = Integer.parseInt(groupId);
		} catch (Exception e) {
			return new ArrayList<AppGroup>();
		}

		AppGroupSQL sql = new AppGroupSQL();
		sql.setSQLType(SQL.TYPE_SELECT);
		sql.setSerialNumberCondition(group);
		String strSql = sql.toStringSQL();
		List<Map<String, Object>> queryList = null;
		try {
			queryList = this.query(strSql);
			if (queryList.isEmpty()) {
				return new ArrayList<AppGroup>();
			}
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_APPGROUP_FAILED, e);
		}
		return parseResultSet(queryList);
	}

	/**
	 * 根据groupid查询出该分组返回对象
	 * 
	 * @param groupId
	 * @return
	 * @throws OTPCoreException
	 */
	public AppGroup getAppGroupObj(int groupId) throws OTPCoreException {
		// Looks up one group by numeric id.
		AppGroupSQL sql = new AppGroupSQL();
		sql.setSQLType(SQL.TYPE_SELECT);
		sql.setSerialNumberCondition(groupId);
		String strSql = sql.toStringSQL();
		List<Map<String, Object>> queryList = null;
		try {
			queryList = this.query(strSql);
			if (queryList.isEmpty()) {
				// When no row matches, a new AppGroup with default fields is returned rather than
				// null.
				return new AppGroup();
			}
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_APPGROUP_FAILED, e);
		}

		if (queryList.size() <= 0) {
			return null;
		}
		// Only the first parsed row is returned.
		return parseResultSet(queryList).get(0);
	}

	 /**
	  * Returns every group; an empty result passes through parseResultSet, which returns an empty
	  * list.
	  */
	 public List<AppGroup> getFindAll() throws OTPCoreException {
		  AppGroupSQL sql = new AppGroupSQL();
		  sql.setSQLType(SQL.TYPE_SELECT);
		  String sqlStr = sql.toStringSQL();
		  List<Map<String, Object>> list = null;
		  try {
		   list = this.query(sqlStr);
		  } catch (SQLException e) {
		   throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_APPGROUP_FAILED, e);
		  }
		  return this.parseResultSet(list);
		 }
	/**
	 * 根据应用分组ID修改应用分组信息
	 * 
	 * @param appGroup
	 * @throws OTPCoreException
	 */
	public void modify(AppGroup appGroup) throws OTPCoreException {
		AppGroupSQL sql = new AppGroupSQL();
		sql.setSQLType(SQL.TYPE_UPDATE);
		sql.setValue(appGroup);
		// The WHERE selects the row by the entity's groupid, and the statement is sent as a
		// one-element batch.
		sql.setSerialNumberCondition(appGroup.getGroupid());
		String strSql = sql.toStringSQL();
		List<String> sqlstrs = new ArrayList<String>();
		sqlstrs.add(strSql);
		try {
			this.StatementExecuteBatch(sqlstrs, false);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_CHANGE_APPGROUP_FAILED, e);
		}

	}

	/**
	 * 批量删除应用分组 要根据groupid
	 * 
	 * @throws OTPCoreException
	 */

	public void deleteBatch(List<AppGroup> appGroupList)
			throws OTPCoreException {
		List<String> sqls = new ArrayList<String>();
		AppGroupSQL sql = new AppGroupSQL();
		sql.setSQLType(SQL.TYPE_DELETE);
		Iterator<AppGroup> it = appGroupList.iterator();
		while (it.hasNext()) {
			AppGroup appGroup = it.next();
			int appGroupId = appGroup.getGroupid();
			// A groupid of 0 is skipped, so such entries produce no DELETE.
			if (appGroupId == 0) {
				continue;
			}
			// Clears the previous group's condition before the next id is set on the shared
			// builder.
			sql.resetCondition();
			sql.setSerialNumberCondition(appGroupId);
			String sqlStr = sql.toStringSQL();
			sqls.add(sqlStr);
		}
		try {
			this.StatementExecuteBatch(sqls, true);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_APPGROUP_FAILED, e);
		}

	}

	/**
	 * 将查询结果解析为应用分组列表
	 * 
	 * @param queryList
	 * @return List<AppGroup>
	 */
	@SuppressWarnings("unchecked")
	private List<AppGroup> parseResultSet(List<Map<String, Object>> queryList) {
		// Converts each row map to an AppGroup, with groupid going through obtIntValue and the
		// name and description cast to String.
		if (queryList.isEmpty()) {
			return new ArrayList<AppGroup>();
		} else {
			List<AppGroup> appGroupList = new ArrayList<AppGroup>();
			for (int i = 0; i < queryList.size(); i++) {
				Map<String, Object> appGroupMap = queryList.get(i);
				AppGroup appGroup = new AppGroup();
				appGroup.setGroupid(this.obtIntValue(appGroupMap
						.get("groupid")));
				appGroup.setGroupname((String) appGroupMap.get("groupname"));
				appGroup.setGroupdesc((String) appGroupMap.get("groupdesc"));
				appGroupList.add(appGroup);
			}
			return appGroupList;
		}
	}

	/**
	 * 根据多个用户ID查询出该用户和所属的应用分组
	 * 
	 * @param userIds
	 * @return
	 * @throws OTPCoreException
	 */
	public Map<String, List<AppGroup>> getAppGroupsByUserIds(
			List<String> userIds)
			throws OTPCoreException {
		// A null or empty id list returns null, not an empty map.
		if(userIds == null || userIds.size() < 1){
			return null;
		}
		StringBuffer sb = new StringBuffer();
		Iterator<String> it = userIds.iterator();
		while(it.hasNext()){
			String userId = it.next();
			// Blank ids are skipped, and each remaining id is escaped and wrapped in quotes; for
			// example, "u1", " " and "u2" build 'u1','u2', after the trailing comma is dropped.
			if(userId != null && !"".equals(userId.trim())){
				// 转义单引号，防止SQL注入
				userId = "'" + SQL.escapeLiteral(userId) + "'";
				sb.append(userId).append(",");
			}
		}
		// If every id was blank, nothing was appended and null is returned.
		if(sb.length() <= 0){
			return null;
		}
		Map<String, List<AppGroup>> returnMap = new HashMap<String, List<AppGroup>>();
		String userIdCond = sb.substring(0, sb.length() - 1);
		// Joins user_group to group on groupid, giving one row per user and group pair for the
		// listed users.
		String sql = "select ug.userid, g.* from " + UserGroupSQL.getTablePrefix() + "user_group" 
				+ " ug, " + AppGroupSQL.getTablePrefix() + "group"
				+ " g where ug." + "groupid" + " = g." + "groupid"
				+ " and ug." + "userid" + " in (" + userIdCond + ")";
		List<Map<String, Object>> list = null;
		try {
			list = this.query(sql);
			// A query that finds no rows returns null.
			if(list == null || list.size() < 1){
				return null;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_APPGROUP_FAILED, e);
		}
		Iterator<Map<String, Object>> it1 = list.iterator();
		while(it1.hasNext()){
			Map<String, Object> map = it1.next();
			AppGroup appGroup = new AppGroup();
			appGroup.setGroupid(this.obtIntValue(map.get("groupid")));
			appGroup.setGroupname((String)map.get("groupname"));
			appGroup.setGroupdesc((String)map.get("groupdesc"));
			String userId = (String)map.get("userid");
			// Rows are grouped by userid, and each user's list grows with every matching row;
			// users who have no groups do not appear in the map.
			if(returnMap.get(userId) == null){
				List<AppGroup> aplist = new ArrayList<AppGroup>();
				aplist.add(appGroup);
				returnMap.put(userId, aplist);
			}else{
				returnMap.get(userId).add(appGroup);
			}
		}
		return returnMap;
	}
	
	/**
	 * Counts groups matching the filter entity, reading the count(*) value from the first column
	 * of the first row.
	 */
	public int getCount(AppGroup appGroup) throws OTPCoreException {

		AppGroupSQL sql = new AppGroupSQL();
		sql.setSQLType(SQL.TYPE_SELECT);
		sql.addField("count(*)");
		sql.setAppGroup(appGroup);
		sql.setConditionByEntity();
		String sqlstr = sql.toStringSQL();
		List<Map<String, Object>> list = null;
		try {
			list = this.query(sqlstr);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_APPGROUP_FAILED, e);
		}
		Object o = list.get(0).values().toArray()[0];
		return this.obtIntValue(o);
	}

	/**
	 * 根据多个应用ID获得APPGROUP MAP
	 * 
	 * @param appGroupIds
	 * @return
	 * @throws OTPCoreException
	 */
	public Map<String, AppGroup> getAppGroupsByAgIds(
			List<String> appGroupIds) throws OTPCoreException {
		if (appGroupIds == null || appGroupIds.size() < 1) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		Iterator<String> it = appGroupIds.iterator();
		while (it.hasNext()) {
			String agId = it.next();
			// 只接受数字ID，防止SQL注入
			if (agId != null && agId.trim().matches("-?\\d+")) {
				sb.append(agId).append(",");
			}
		}
		String apIdsCond = null;
		if (sb.length() > 0) {
			apIdsCond = sb.substring(0, sb.length() - 1);
		}
		// When no id passed the check, null is returned without a query.
		if (apIdsCond == null) {
			return null;
		}
		String sql = "select * from " + AppGroupSQL.getTablePrefix()
				+ "group"
				+ " where " + "groupid" + " in(" + apIdsCond
				+ ")";
		List<Map<String, Object>> list = null;
		try {
			list = this.query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_APPGROUP_FAILED, e);
		}

		List<AppGroup> agList = parseResultSet(list);

		// parseResultSet returns an empty list rather than null, so no matching rows lead here to
		// a null return.
		if (agList == null || agList.size() < 1) {
			return null;
		}

		Map<String, AppGroup> returnMap = new HashMap<String, AppGroup>();

		Iterator<AppGroup> it1 = agList.iterator();

		while (it1.hasNext()) {

			AppGroup ap = it1.next();
			// Map keys are the groupid as decimal text, for example 42 becomes "42"; requested ids
			// that are not in the table have no entry.
			String apid = String.valueOf(ap.getGroupid());
			returnMap.put(apid, ap);
		}
		return returnMap;
	}

	/**
	 * 根据分类名称获得LIST
	 * 
	 * @param groupName
	 * @return List
	 * @throws OTPCoreException
	 */
	public List<AppGroup> getAppGroupByName(String groupName)
			throws OTPCoreException {
		AppGroupSQL sql = new AppGroupSQL();
		sql.setSQLType(SQL.TYPE_SELECT);
		// Matches the group name exactly, unlike findAll, which uses LIKE.
		sql.addCondition("groupname", "=", groupName);
		String strSql = sql.toStringSQL();
		List<Map<String, Object>> queryList = null;
		try {
			queryList = this.query(strSql);
			if (queryList.isEmpty()) {
				return new ArrayList<AppGroup>();
			}
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_APPGROUP_FAILED,
					e);
		}
		return parseResultSet(queryList);
	}

	
}
