/*
 * Maintains admin group records made of an id, name, description and membership string. Each
 * method builds an AdminOuGroupSQL and runs the rendered text through the inherited execute, query
 * or StatementExecuteBatch. parseResultSet maps every result row back to an AdminOuGroup. Lookups
 * can select by entity fields, membership pattern, group name, a single id or a
 * semicolon-separated id list. Failures are wrapped with the ADMIN_GROUP return codes.
 */
package ft.otp.core.dao.impl;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.dao.AdminOuGroupDAO;
import ft.otp.core.dao.sql.AdminOuGroupSQL;
import ft.otp.core.dao.sql.SQL;
import ft.otp.core.dialect.DialectFactory;
import ft.otp.core.dialect.IDialect;
import ft.otp.core.entity.AdminOuGroup;
import ft.otp.core.exception.OTPCoreException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdminOuGroupDAOImpl extends BaseDAO implements AdminOuGroupDAO {

	public void add(AdminOuGroup ouGroup) throws OTPCoreException {
		AdminOuGroupSQL sql = new AdminOuGroupSQL();
		sql.setSQLType(SQL.TYPE_INSERT);
		// The entity is passed straight to setValue, with no separate setter call.
		sql.setValue(ouGroup);
		String strSql = sql.toStringSQL();
		
		try {
			execute(strSql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_ADD_ADMIN_GROUP_FAILED, e);
		}		
	}
	
	
	/**
	 * ouGroups and each of its elements must be non-null, since every element's getGroupId is
	 * called. Only an id of exactly 0 is skipped. The builder is reused, with its condition reset
	 * before each id.
	 */
	public void delete(List<AdminOuGroup> ouGroups) throws OTPCoreException {
		List<String> sqls = new ArrayList<String>();
		AdminOuGroupSQL sql = new AdminOuGroupSQL();
		sql.setSQLType(SQL.TYPE_DELETE);
		for (AdminOuGroup ouGroup : ouGroups) {			
			int gId = ouGroup.getGroupId();
			if (gId == 0){
				continue;
			}	
			sql.resetCondition();
			sql.setSerialNumberCondition(gId);
			String sqlStr = sql.toStringSQL();		
			sqls.add(sqlStr);
		}
		try {		
			this.StatementExecuteBatch(sqls, true);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_ADMIN_GROUP_FAILED, e);
		}
	}



	/**
	 * pageSize and pageNum are passed in the positions the other DAOs use for start and end row
	 * numbers. Results are ordered by groupid descending.
	 */
	public List<AdminOuGroup> getOuGroup(AdminOuGroup ouGroup, int pageSize, int pageNum) throws OTPCoreException {
		AdminOuGroupSQL sql = new AdminOuGroupSQL();
		sql.setOuGroups(ouGroup);
		sql.setConditionByEntity();
		sql.addOrderBy("groupid", " desc ");
		String conStr = sql.toStringConditionSQL();
		// the dialect adds its own WHERE keyword
		if (conStr != null) {
			// Drops the first case-sensitive "WHERE", so "WHERE groupname='g'" becomes "
			// groupname='g'".
			conStr = conStr.replaceFirst("WHERE", "");
		}
		String orderStr = sql.toStringOrderBySQL();
		// These four columns are exactly the keys parseResultSet reads.
		String fieldStr = "groupid,groupname,groupdesc,membership";
		IDialect dialect = DialectFactory.createDialect();
		dialect.setPrimaryKey("groupid");
		dialect.setIdentityKey("groupid");
		// The table name is the shared prefix plus admin_group.
		String sqlStr = dialect.getSQLWithStartEnd(AdminOuGroupSQL.getTablePrefix()+"admin_group"
				, fieldStr, conStr, orderStr, pageSize, pageNum);
		List<Map<String, Object>> list = null;
		try {
			list = query(sqlStr);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_GROUP_FAILED, e);
		}		
		if(list.size() < 1){
			return new ArrayList<AdminOuGroup>();
		}		
		return parseResultSet(list);
	}

	public List<AdminOuGroup> getOuGroup(AdminOuGroup ouGroup) throws OTPCoreException {
		AdminOuGroupSQL sql = new AdminOuGroupSQL();
		sql.setSQLType(SQL.TYPE_SELECT);		
		String membership = ouGroup.getMembership();
		// A non-empty membership selects with a like condition on that value as given. Otherwise
		// the match is equality on the group name, even if that name is null.
		if (membership != null && !membership.equals("")) {
			sql.setConditionMembership("like", membership);
		}else{
			sql.setConditionGroupName("=", ouGroup.getGroupName());
		}		
		String strSql = sql.toStringSQL();
		List<Map<String, Object>> queryList = null;
		try {
			queryList = query(strSql);
			if(queryList.isEmpty()){
				return new ArrayList<AdminOuGroup> ();
			}
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_GROUP_FAILED, e);
		}	
		return parseResultSet(queryList);
	}

	/**
	 * No condition is set, so every group is returned. An empty result comes back as an empty
	 * list.
	 */
	public List<AdminOuGroup> getOuGroup() throws OTPCoreException {
		AdminOuGroupSQL sql = new AdminOuGroupSQL();
		sql.setSQLType(SQL.TYPE_SELECT);
		String sqlStr = sql.toStringSQL();
		List<Map<String, Object>> list = null;
		try {
			list = query(sqlStr);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_GROUP_FAILED, e);
		}		
		return parseResultSet(list);		
	}

	public AdminOuGroup getOuGroupId(int groupId) throws OTPCoreException {
		AdminOuGroupSQL sql = new AdminOuGroupSQL();
		sql.setSQLType(SQL.TYPE_SELECT);	
		sql.setSerialNumberCondition(groupId);
		String strSql = sql.toStringSQL();
		List<Map<String, Object>> queryList = null;
		try {
			queryList = query(strSql);
			// A miss returns a new AdminOuGroup with default fields rather than null, so callers
			// need to inspect its fields to detect it.
			if(queryList.isEmpty()){
				return new AdminOuGroup ();
			}
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_GROUP_FAILED, e);
		}	
		if(queryList.size()<=0){
			return null;
		}else{
			return parseResultSet(queryList).get(0);
		}
		
	}

	public void modify(AdminOuGroup ouGroup) throws OTPCoreException {
		AdminOuGroupSQL sql = new AdminOuGroupSQL();
		sql.setSQLType(SQL.TYPE_UPDATE);
		sql.setValue(ouGroup);
		sql.setSerialNumberCondition(ouGroup.getGroupId());
		String strSql = sql.toStringSQL();
		List<String> sqlstrs = new ArrayList<String>();
		sqlstrs.add(strSql);
		try {
			// The single update goes through StatementExecuteBatch with the flag false, whereas
			// delete passes true.
			StatementExecuteBatch(sqlstrs, false);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_CHANGE_ADMIN_GROUP_FAILED, e);
		}
	}
	
	public List<AdminOuGroup> getOuGroups(String groupIds) throws OTPCoreException {
		AdminOuGroupSQL sql = new AdminOuGroupSQL();
		sql.setSQLType(SQL.TYPE_SELECT);
		StringBuilder sbr = new StringBuilder();
		// Each part is trimmed and parsed as an int before being joined into the IN list, so "3;
		// 5;7" becomes "3, 5, 7". A non-numeric or empty part, including an empty input string,
		// throws NumberFormatException. Trailing semicolons are dropped by split.
		String[] groupArr =groupIds.split(";");
		for (int i = 0; i < groupArr.length; i++) {
			String groupId = groupArr[i];
			sbr.append(Integer.parseInt(groupId.trim()));
			if(i<groupArr.length-1){
				sbr.append(", ");
			}
		}		
		sql.setConditionGroupIds("in", sbr.toString());
		String strSql = sql.toStringSQL();
		List<Map<String, Object>> queryList = null;
		try {
			queryList = query(strSql);
			if(queryList.isEmpty()){
				return new ArrayList<AdminOuGroup> ();
			}
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_GROUP_FAILED, e);
		}	
		return parseResultSet(queryList);
	}

	public int getCount(AdminOuGroup ouGroup) throws OTPCoreException {
		AdminOuGroupSQL sql = new AdminOuGroupSQL();
		sql.setSQLType(SQL.TYPE_SELECT);		
		// The count row's value is read by position, so its column label does not matter.
		sql.addField("count(*)");
		sql.setOuGroups(ouGroup);
		sql.setConditionByEntity();	
		
		String sqlstr = sql.toStringSQL();
		List<Map<String, Object>> list = null;
		try {
			list = query(sqlstr);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_GROUP_FAILED, e);
		}
		Object object = list.get(0).values().toArray()[0];
		return obtIntValue(object);
	}
	

	
	/**
	 * queryList must be non-null because isEmpty is called on it directly. Empty input gives a new
	 * empty list.
	 */
	private List<AdminOuGroup> parseResultSet(List<Map<String, Object>> queryList) {
		if(queryList.isEmpty()){
			return new ArrayList<AdminOuGroup>();
		}
		List<AdminOuGroup> ouGroupList = new ArrayList<AdminOuGroup>();
		for (int i = 0; i < queryList.size(); i++) {
			Map<String,Object> ouGroupMap = queryList.get(i);
			AdminOuGroup ouGroup = new AdminOuGroup();	
			ouGroup.setGroupId(obtIntValue(ouGroupMap.get("groupid")));
			ouGroup.setGroupName((String)ouGroupMap.get("groupname"));
			ouGroup.setGroupDesc((String)ouGroupMap.get("groupdesc"));
			ouGroup.setMembership((String)ouGroupMap.get("membership"));
			ouGroupList.add(ouGroup);
		
		}
		return ouGroupList;
	}	
}
