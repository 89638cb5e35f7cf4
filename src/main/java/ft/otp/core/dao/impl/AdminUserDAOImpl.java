/*
 * Stores and reads admin user rows. Each method sets up an AdminUserSQL (or, for paging, a dialect
 * query) for one kind of statement, renders it to a SQL string, and runs it through the execute,
 * query or StatementExecuteBatch methods inherited from BaseDAO. A SQLException is rethrown as
 * OTPCoreException with a return code for the operation: add, change, delete or query. Result rows
 * arrive as maps keyed by column name, and parseResultSet turns them into AdminUser objects. Count
 * queries read the single value of the first row.
 */
package ft.otp.core.dao.impl;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.dao.IAdminUserDAO;
import ft.otp.core.dao.sql.AdminUserSQL;
import ft.otp.core.dao.sql.SQL;
import ft.otp.core.dialect.DialectFactory;
import ft.otp.core.dialect.IDialect;
import ft.otp.core.entity.AdminUser;
import ft.otp.core.exception.OTPCoreException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdminUserDAOImpl extends BaseDAO implements IAdminUserDAO{

	public void delete(AdminUser au) throws OTPCoreException {
		
		AdminUserSQL aus=new AdminUserSQL();
		aus.setSQLType(SQL.TYPE_DELETE);
		aus.setAdminUser(au);
		// setConditionByEntity is called after setAdminUser, so the WHERE condition is built from
		// the fields that au carries.
		aus.setConditionByEntity();
		
		String sql = aus.toStringSQL();
		try{
		 this.execute(sql);
		}catch(SQLException e){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_ADMIN_USER_FAILED,e);
		}
	}

	public void deleteAll() throws OTPCoreException {
		
		AdminUserSQL aus=new AdminUserSQL();
		// Unlike delete and deleteByPk, no condition is added to this statement.
		aus.setSQLType(SQL.TYPE_DELETE);
		
		String sql = aus.toStringSQL();
		try{
			this.execute(sql);
		}catch(SQLException e){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_ADMIN_USER_FAILED,e);
		}
	}

	public void deleteByPk(String uname) throws OTPCoreException {
		AdminUserSQL aus=new AdminUserSQL();
		aus.setSQLType(SQL.TYPE_DELETE);
		// The key condition is built from the user name passed in, while updateByPk and
		// deleteBatch match on the numeric userid.
		aus.setPrimaryKeyCondition(uname);
		String sql = aus.toStringSQL();
		try{
		this.execute(sql);
		}catch(SQLException e){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_ADMIN_USER_FAILED,e);
		}
	}

	public List<AdminUser> findAll() throws OTPCoreException {
		AdminUserSQL aus=new AdminUserSQL();
		aus.setSQLType(SQL.TYPE_SELECT);
		String sql = aus.toStringSQL();
		List<Map<String, Object>> list=null;
		try{
		list = this.query(sql);
		}catch(SQLException e){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_USER_FAILED,e);
		}
		// parseResultSet returns an empty list, not null, when the query yields no rows.
		return parseResultSet(list);
	}

	public List<AdminUser> findByCon(AdminUser au) throws OTPCoreException {
		AdminUserSQL aus=new AdminUserSQL();
		aus.setSQLType(SQL.TYPE_SELECT);
		aus.setAdminUser(au);
		aus.setConditionByEntity();
		String sql = aus.toStringSQL();
		
		List<Map<String, Object>> list=null;
		try{
		list = this.query(sql);
		}catch(SQLException e){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_USER_FAILED,e);
		}
		return parseResultSet(list);
	}
	
	public List<AdminUser> findByConAndNum(AdminUser au,int startN, int endN) throws OTPCoreException {
		AdminUserSQL aus=new AdminUserSQL();
		aus.setAdminUser(au);
		aus.setConditionByEntity();
		
		// The descending userid order is rendered into orderStr and handed to the dialect with the
		// start/end window.
		aus.addOrderBy("userid", " desc ");
		String conStr = aus.toStringConditionSQL();
		// The dialect takes the bare condition, so the first "WHERE" is stripped. replaceFirst is
		// case-sensitive and matches only the upper-case word. conStr is left null if the SQL
		// builder gives no condition.
		if(conStr!=null){
			conStr = conStr.replaceFirst("WHERE", "");
		}
		String orderStr = aus.toStringOrderBySQL();
		
		// These column names are the keys that parseResultSet reads, so a column added here must
		// also be mapped there.
		String fieldStr = "userid," + 
				"username," + 
		        "domainid," + 
				"roleid," +
				"admgroupid," +
				"password," + 
				"userdesc," + 
				"errorcnt," + 
				"locktimeout," + 
				"loginlock," + 
				"watermark";
		IDialect dialect = DialectFactory.createDialect();
		// userid is given to the dialect as both the primary key and the identity key for the
		// paged query.
		dialect.setPrimaryKey("userid");
		dialect.setIdentityKey("userid");
		String sql = dialect.getSQLWithStartEnd(AdminUserSQL.getTablePrefix()+"admin_user",fieldStr,conStr,orderStr, startN, endN);
		List<Map<String, Object>> list=null;
		try{
		list = this.query(sql);
		}catch(SQLException e){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_USER_FAILED,e);
		}
		return parseResultSet(list);
	}
	
	
	public AdminUser findByPk(String uname) throws OTPCoreException {
		AdminUserSQL aus=new AdminUserSQL();
		aus.setSQLType(SQL.TYPE_SELECT);
		aus.setPrimaryKeyCondition(uname);
		String sql = aus.toStringSQL();
		List<Map<String, Object>> list=null;
		try{
		list = this.query(sql);
		}catch(SQLException e){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_USER_FAILED,e);
		}
		// An empty result returns null instead of throwing. If several rows match the name, only
		// the first parsed user is returned.
		if(list.size()<1){
			return null;
		}
			
		List<AdminUser> aulist = parseResultSet(list);
		return aulist.get(0);
	}


	public int obtCountByCon(AdminUser au) throws OTPCoreException {
		AdminUserSQL aus=new AdminUserSQL();
		aus.setSQLType(SQL.TYPE_SELECT);
		aus.addField("count(*)");
		aus.setAdminUser(au);
		aus.setConditionByEntity();
		String sql = aus.toStringSQL();
		List<Map<String, Object>> list=null;
		try{
		list = this.query(sql);
		}catch(SQLException e){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_USER_FAILED,e);
		}
		// Takes the first value of the first row. This works only because the select list holds
		// just count(*).
		Object o = list.get(0).values().toArray()[0];
		return obtIntValue(o);
	}

	public int obtTotal() throws OTPCoreException {
		AdminUserSQL aus=new AdminUserSQL();
		aus.setSQLType(SQL.TYPE_SELECT);
		aus.addField("count(*)");
		String sql = aus.toStringSQL();
		List<Map<String, Object>> list=null;
		try{
		list = this.query(sql);
		}catch(SQLException e){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_USER_FAILED,e);
		}
		Object o = list.get(0).values().toArray()[0];
		return obtIntValue(o);
	}

	public void save(AdminUser au) throws OTPCoreException {
		AdminUserSQL aus=new AdminUserSQL();
		aus.setSQLType(SQL.TYPE_INSERT);
		aus.setAdminUser(au);
		aus.setValue();
		
		String sql = aus.toStringSQL();
		try{
		this.execute(sql);
		}catch(SQLException e){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_ADD_ADMIN_USER_FAILED,e);
		}
	}

	public void updateByPk(AdminUser au)
			throws OTPCoreException {
		AdminUserSQL aus=new AdminUserSQL();
		aus.setSQLType(SQL.TYPE_UPDATE);
		aus.setAdminUser(au);
		aus.setValue();
		// The UPDATE is matched on au's userid, so au must carry the id of the stored row. The
		// written values come from setValue.
		aus.setSerialNumberCondition(au.getUserid());
		
		String sql = aus.toStringSQL();
		try{
		this.execute(sql);
		}catch(SQLException e){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_CHANGE_ADMIN_USER_FAILED,e);
		}
	}
	
	/**
	 * 通过管理员组id得到与之相应的管理员成员列表
	 */
	
	public List<AdminUser> getAdmUsers(String groupIds) throws OTPCoreException {
		AdminUserSQL aus = new AdminUserSQL();
		aus.setSQLType(SQL.TYPE_SELECT);
		StringBuilder sbr = new StringBuilder();
		//把传入的字符串转为数组,字符串格式为:10;11;12
		String[] groupArr = groupIds.split(";");
		for(int i = 0; i<groupArr.length; i++){
			String groupId = groupArr[i];
			try{
				sbr.append(Integer.parseInt(groupId.trim()));
			}catch(NumberFormatException e){
				throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_USER_FAILED,e);
			}
			//除最后一个元素外，每个元素后添加", "
			if(i<groupArr.length-1){
				sbr.append(", ");
			}
		}
		aus.setConditionGroupIds("in", sbr.toString());
		String sql = aus.toStringSQL();
		List<Map<String, Object>> list=null;
		try{
			list = this.query(sql);
		}
		catch(SQLException e){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_USER_FAILED,e);
		}
		return parseResultSet(list);
	}
	
	/**
	 * 某一组管理员有多少个
	 */
	public int getAdminNumber(int groupId) throws OTPCoreException {
		AdminUserSQL aus = new AdminUserSQL();
		aus.setSQLType(SQL.TYPE_SELECT);
		aus.addField("count(*)");
		String sql = aus.toStringSQL();
		// The filter is appended as text after the rendered statement, so getAdminNumber(5) ends
		// with " where admgroupid = 5". groupId is an int, so only a number can be inserted.
		sql += " where " + "admgroupid" + " = " + groupId;
		List<Map<String, Object>> list=null;
		try{
		list = this.query(sql);
		}catch(SQLException e){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ADMIN_USER_FAILED,e);
		}
		Object o = list.get(0).values().toArray()[0];
		return obtIntValue(o);
	}
	
	private List<AdminUser> parseResultSet(List<Map<String, Object>>list) {
		if(list==null||list.size()<1){
			return new ArrayList<AdminUser>();
		}
		List<AdminUser> aulist=new ArrayList<AdminUser> ();
		Iterator<Map<String, Object>> it=list.iterator();
		while(it.hasNext()){
			Map<String, Object> map = it.next();
			AdminUser au=new AdminUser();
			
			au.setUserid(obtIntValue(map.get("userid")));
			au.setUsername((String)map.get("username"));
			au.setDomainid(obtIntValue(map.get("domainid")));
			// The roleid column is stored through setGroupid, while admgroupid goes to
			// setAdmGroupId.
			au.setGroupid(obtIntValue(map.get("roleid")));
			au.setAdmGroupId(obtIntValue(map.get("admgroupid")));
			au.setPassword((String)map.get("password"));
			au.setUserdesc((String)map.get("userdesc"));
			au.setErrorcnt(obtIntValue(map.get("errorcnt")));
			au.setLocktimeout(obtIntValue(map.get("locktimeout")));
			au.setLoginlock(obtIntValue(map.get("loginlock")));
			au.setWatermark((String)map.get("watermark"));
			aulist.add(au);
		}
			
		return aulist;
	}
	/**
	 * 
	 * 指定多作删除
	 */
	public void deleteBatch(List<AdminUser > adminUsers) throws OTPCoreException{
		List<String> sqls = new ArrayList<String>();
		AdminUserSQL aus = new AdminUserSQL();
		aus.setSQLType(SQL.TYPE_DELETE);
		
		for(AdminUser au : adminUsers){
			// A user whose userid is 0 or below is skipped and adds no statement to the batch.
			int auid = au.getUserid();
			if(auid <= 0){
				continue;
			}
			// One AdminUserSQL is reused for every user, so its condition is reset before each id.
			// Without the reset, each DELETE would also carry the conditions for all earlier ids.
			aus.resetCondition();
			aus.setSerialNumberCondition(auid);
			String sql = aus.toStringSQL();
			sqls.add(sql);
		}
		
		try {
			// All collected DELETEs go to StatementExecuteBatch in one call, and any SQLException
			// from it is reported as a delete failure.
			this.StatementExecuteBatch(sqls, true);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_ADMIN_USER_FAILED,e);
		}
	}
	
}
