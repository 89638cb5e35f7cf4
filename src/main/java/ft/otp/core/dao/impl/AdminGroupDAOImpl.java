/*
 * Stores and reads admin group records. Most public methods build an AdminGroupSQL, set its
 * statement type, entity and conditions, render it with toStringSQL, and pass the text to the
 * inherited execute or query. Query results come back as lists of column maps, which
 * parseResultSet turns into AdminGroup objects. The count methods read the first value of the
 * first row instead. Every SQLException is wrapped in an OTPCoreException whose return code names
 * the failed operation. The paged lookup uses only the condition and order strings from
 * AdminGroupSQL and lets a database dialect assemble the statement.
 */
package ft.otp.core.dao.impl;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.dao.IAdminGroupDAO;
import ft.otp.core.dao.sql.AdminGroupSQL;
import ft.otp.core.dao.sql.SQL;
import ft.otp.core.dialect.DialectFactory;
import ft.otp.core.dialect.IDialect;
import ft.otp.core.entity.AdminGroup;
import ft.otp.core.exception.OTPCoreException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdminGroupDAOImpl extends BaseDAO implements IAdminGroupDAO {

	/**
	 * The delete conditions come from whichever fields are set on ag, so setAdminGroup has to run
	 * before setConditionByEntity reads the entity.
	 */
	public void delete(AdminGroup ag) throws OTPCoreException {

		AdminGroupSQL ags = new AdminGroupSQL();
		ags.setSQLType(SQL.TYPE_DELETE);
		ags.setAdminGroup(ag);
		ags.setConditionByEntity();

		String del = ags.toStringSQL();
		try {
			execute(del);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_ADMIN_GROUP_FAILED, e);
		}
	}
	
	/**
	 * No condition or entity is set here, so the DELETE text is not narrowed by anything in this
	 * method.
	 */
	public void deleteAll()throws OTPCoreException {
		
		AdminGroupSQL ags = new AdminGroupSQL();
		ags.setSQLType(SQL.TYPE_DELETE);
		String delAllSql = ags.toStringSQL();
		try {
			execute(delAllSql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_ADMIN_GROUP_FAILED, e);
		}
		
	}

	/**
	 * Keys on the group name through setPrimaryKeyCondition, whereas updateByPk, findById and
	 * deleteBatch key on the numeric group id.
	 */
	public void deleteByPk(String agname) throws OTPCoreException {
		
		AdminGroupSQL ags = new AdminGroupSQL();
		ags.setSQLType(SQL.TYPE_DELETE);
		ags.setPrimaryKeyCondition(agname);
		
		String delSql = ags.toStringSQL();
		try {
			execute(delSql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_ADMIN_GROUP_FAILED, e);
		}
	}

	/**
	 * parseResultSet returns null for an empty result, so a table with no groups yields null here,
	 * not an empty list.
	 */
	public List<AdminGroup> findAll() throws OTPCoreException {

		AdminGroupSQL ags = new AdminGroupSQL();
		ags.setSQLType(SQL.TYPE_SELECT);

		String sql = ags.toStringSQL();
		List<Map<String, Object>> list = null;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_GROUP_FAILED, e);
		}

		return parseResultSet(list);
	}

	/**
	 * Filters on the fields set on ag. An empty match returns null, as in findAll.
	 */
	public List<AdminGroup> findByCon(AdminGroup ag) throws OTPCoreException {

		AdminGroupSQL ags = new AdminGroupSQL();
		ags.setSQLType(SQL.TYPE_SELECT);
		ags.setAdminGroup(ag);
		ags.setConditionByEntity();

		String sql = ags.toStringSQL();
		List<Map<String, Object>> list = null;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_GROUP_FAILED, e);
		}

		return parseResultSet(list);
	}

	public AdminGroup findByPk(String agname) throws OTPCoreException {

		AdminGroupSQL ags = new AdminGroupSQL();
		ags.setSQLType(SQL.TYPE_SELECT);
		ags.setPrimaryKeyCondition(agname);

		String sql = ags.toStringSQL();
		List<Map<String, Object>> list = null;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_GROUP_FAILED, e);
		}

		// With no matching row the method returns null. Otherwise only the first parsed row is
		// returned, and any further rows are ignored.
		if (list.size() < 1)
			return null;
		return parseResultSet(list).get(0);
	}

	/**
	 * addField("count(*)") makes the statement return a single count row. The value is taken by
	 * position from the row map rather than by key, so the label the database gives the count
	 * column does not matter.
	 */
	public int obtCountByCon(AdminGroup ag) throws OTPCoreException {

		AdminGroupSQL ags = new AdminGroupSQL();
		ags.setSQLType(SQL.TYPE_SELECT);
		ags.addField("count(*)");
		ags.setAdminGroup(ag);
		ags.setConditionByEntity();

		String sql = ags.toStringSQL();
		List<Map<String, Object>> list = null;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_GROUP_FAILED, e);
		}

		Object o = list.get(0).values().toArray()[0];

		return obtIntValue(o);
	}

	/**
	 * Same count query as obtCountByCon, but with no condition, so every row of the table is
	 * counted.
	 */
	public int obtTotal() throws OTPCoreException {

		AdminGroupSQL ags = new AdminGroupSQL();
		ags.setSQLType(SQL.TYPE_SELECT);
		ags.addField("count(*)");

		String sql = ags.toStringSQL();
		List<Map<String, Object>> list = null;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_GROUP_FAILED, e);
		}

		Object o = list.get(0).values().toArray()[0];

		return obtIntValue(o);
	}

	/**
	 * setValue runs after setAdminGroup and setSQLType so the insert values are taken from ag.
	 */
	public void save(AdminGroup ag) throws OTPCoreException {
		
		AdminGroupSQL ags = new AdminGroupSQL();
		ags.setAdminGroup(ag);
		ags.setSQLType(SQL.TYPE_INSERT);
		ags.setValue();
		
		String insertSql = ags.toStringSQL();
		try {
			execute(insertSql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_ADD_ADMIN_GROUP_FAILED, e);
		}
	}

	public void updateByPk(AdminGroup ag)throws OTPCoreException {
		
		AdminGroupSQL ags = new AdminGroupSQL();
		ags.setAdminGroup(ag);
		ags.setSQLType(SQL.TYPE_UPDATE);
		// Despite the method name, the update is keyed on getGroupId through
		// setSerialNumberCondition, not on the name key used by deleteByPk and findByPk.
		ags.setSerialNumberCondition(ag.getGroupId());
		ags.setValue();
		String sql = ags.toStringSQL();
		
		try {
			execute(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_CHANGE_ADMIN_GROUP_FAILED, e);
		}
	}

	/**
	 * Maps each row by lowercase column labels: numeric columns go through obtIntValue, and
	 * groupname and groupdesc are cast to String. Null or empty input returns null, which
	 * findByConAndNum avoids by returning its own empty list first.
	 */
	private List<AdminGroup> parseResultSet(List<Map<String, Object>> list) {

		if (list == null || list.isEmpty())
			return null;

		List<AdminGroup> agList = new ArrayList<AdminGroup>();

		for (Iterator<Map<String, Object>> it = list.iterator(); it.hasNext();) {
			Map<String, Object> map = it.next();
			AdminGroup ag = new AdminGroup();

			ag.setGroupId(obtIntValue(map.get("groupid")));
			ag.setGroupName((String) map.get("groupname"));
			ag.setUserprivs(obtIntValue(map.get("userprivs")));
			ag.setUserlogprivs(obtIntValue(map.get("userlogprivs")));
			ag.setTokenprivs(obtIntValue(map.get("tokenprivs")));
			ag.setOtherprivs(obtIntValue(map.get("otherprivs")));
			ag.setHostprivs(obtIntValue(map.get("hostprivs")));
			ag.setGroupdesc((String) map.get("groupdesc"));
			ag.setDomainprivs(obtIntValue(map.get("domainprivs")));
			ag.setAgentprivs(obtIntValue(map.get("agentprivs")));
			ag.setAdminuserprivs(obtIntValue(map.get("adminuserprivs")));
			ag.setAdminlogprivs(obtIntValue(map.get("adminlogprivs")));
			ag.setAdmingroupprivs(obtIntValue(map.get("admingroupprivs")));
			ag.setAdmingroup(obtIntValue(map.get("admingroup")));
			ag.setUsergroup(obtIntValue(map.get("usergroup")));
			ag.setDistprivs(obtIntValue(map.get("distprivs")));
			

			agList.add(ag);
		}

		return agList;
	}

	/**
	 * No SQL type is set because toStringSQL is never called. Only the condition and order
	 * fragments feed the dialect, which receives startN and endN unchanged. Rows are ordered by
	 * groupid descending, so the highest ids come first.
	 */
	public List<AdminGroup> findByConAndNum(AdminGroup ag, int startN,
			int endN) throws OTPCoreException {
		
		AdminGroupSQL ags = new AdminGroupSQL();
		ags.setAdminGroup(ag);
		ags.setConditionByEntity();
		ags.addOrderBy("groupid", " desc ");
		String conStr = ags.toStringConditionSQL();
		// the dialect adds its own WHERE keyword
		if (conStr != null) {
			// replaceFirst drops only the first case-sensitive "WHERE", so "WHERE groupname='a'"
			// becomes " groupname='a'".
			conStr = conStr.replaceFirst("WHERE", "");
		}
		String orderStr = ags.toStringOrderBySQL();
		// These 16 columns are exactly the keys parseResultSet reads. A column added to one list
		// must be added to the other.
		String fieldStr = "groupid,groupname,userprivs,tokenprivs,hostprivs,agentprivs,userlogprivs,domainprivs,admingroupprivs,adminuserprivs,adminlogprivs,otherprivs,groupdesc,admingroup,usergroup,distprivs";
		IDialect dialect = DialectFactory.createDialect();
		// The dialect is given groupid as both primary and identity key before it builds the
		// paging statement.
		dialect.setPrimaryKey("groupid");
		dialect.setIdentityKey("groupid");
		// The table name is the shared prefix plus admin_role.
		String sql = dialect.getSQLWithStartEnd(AdminGroupSQL.getTablePrefix()+"admin_role",
							  fieldStr, conStr, orderStr,startN,endN);
		List<Map<String, Object>> list = null;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_GROUP_FAILED, e);
		}

		// An empty page returns an empty list rather than the null parseResultSet would give.
		if (list.size() < 1)
			return new ArrayList<AdminGroup>();
		return parseResultSet(list);
	}

	public AdminGroup findById(int gid) throws OTPCoreException {
		
		AdminGroupSQL ags = new AdminGroupSQL();
		ags.setSQLType(SQL.TYPE_SELECT);
		// Looks up by the numeric group id. A miss returns null, and otherwise the first row is
		// returned.
		ags.setSerialNumberCondition(gid);

		String sql = ags.toStringSQL();
		List<Map<String, Object>> list = null;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_GROUP_FAILED, e);
		}

		if (list.size() < 1)
			return null;
		return parseResultSet(list).get(0);
	}

	public void deleteBatch(List<AdminGroup> adminGroups) throws OTPCoreException {

		// A null or empty list returns without touching the database.
		if(adminGroups == null || adminGroups.size() < 1) {
			return ;
		}
		
		List<String> sqls = new ArrayList<String>();
		
		AdminGroupSQL ags = new AdminGroupSQL();
		ags.setSQLType(SQL.TYPE_DELETE);
		
		// One AdminGroupSQL is reused for every entry. Null entries and ids below 1 produce no
		// statement, so {null, id 0, id 4} yields a single DELETE for id 4.
		for(AdminGroup adminGroup : adminGroups) {
			
			if(adminGroup == null ) {
				continue;
			}
			int id = adminGroup.getGroupId();
			if(id < 1) {
				continue;
			}
			// The condition is reset before each id is set, so each rendered statement is built
			// from the current entry only.
			ags.resetCondition();
			ags.setSerialNumberCondition(adminGroup.getGroupId());
			String del = ags.toStringSQL();
			sqls.add(del);
		}
		
		try {
			// All collected deletes go to StatementExecuteBatch in one call with the flag true. If
			// every entry was skipped, the list passed is empty.
			this.StatementExecuteBatch(sqls, true);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_ADMIN_GROUP_FAILED, e);
		}		
	}
}
