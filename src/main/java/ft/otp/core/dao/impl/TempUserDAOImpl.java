/*
 * Reads and writes temporary-user rows using TempUserSQL builders and hand-built SQL strings, runs
 * them through the inherited execute, query and StatementExecuteBatch helpers, and wraps each
 * SQLException in an OTPCoreException with a return code. Deletion is logical: the delete flag is
 * set to 1 (with an optional deletion time) only on rows still at 0, and the matching user-info
 * row is physically deleted in the same batch. Every lookup filters on the flag being 0. The paged
 * lists give table, fields, condition and order to a dialect from DialectFactory, which builds the
 * start/end-limited SQL, and parseResultSet turns the result maps into TempUser objects.
 */
package ft.otp.core.dao.impl;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.dao.ITempUserDAO;
import ft.otp.core.dao.sql.SQL;
import ft.otp.core.dao.sql.TempUserSQL;
import ft.otp.core.dao.sql.UserInfoSQL;
import ft.otp.core.dao.sql.UserTokenSQL;
import ft.otp.core.dialect.DialectFactory;
import ft.otp.core.dialect.IDialect;
import ft.otp.core.entity.TempUser;
import ft.otp.core.exception.OTPCoreException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 实现临时用户增删改查操作
 */
public class TempUserDAOImpl extends BaseDAO implements ITempUserDAO {
    /**
     * 添加临时用户到数据库
     * 
     * @param user 临时用户对象
     * @throws OTPCoreException
     */
    public void create(TempUser user) throws OTPCoreException {
        // The insert is built from the whole user object through setValue, and exactly one
        // statement is executed.
        TempUserSQL sql = new TempUserSQL();
        sql.setSQLType(SQL.TYPE_INSERT);
        sql.setValue(user);
        
        String strSql = sql.toStringSQL();
        try {
            execute(strSql);
        }
        catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_TEMP_USER_FAILED, e);
        }
    }
    
    /**
     * 通过临时用户名删除临时用户
     * 
     * @param user 临时用户对象
     * @throws OTPCoreException
     */
    public void delete(TempUser user) throws OTPCoreException {
        
        TempUserSQL sql = new TempUserSQL();
        // Soft delete: the row is kept and its delete flag is set to 1 through an UPDATE.
        sql.setSQLType(SQL.TYPE_UPDATE);
        sql.addValue(TempUserSQL.TISDEL, 1);
        // The deletion time is written only when it is non-null and non-empty; otherwise that
        // column is left as it is.
        if(user.getDeltime()!=null && !user.getDeltime().equals("")){
            sql.addValue(TempUserSQL.TDELTIME, user.getDeltime());
        }
        sql.addCondition(TempUserSQL.TUSERNAME, "=", user.getUsername());
        // Matching only rows whose flag is still 0 makes a second delete of the same name change
        // nothing in the temp-user table.
        sql.addCondition(TempUserSQL.TISDEL, "=", 0);
        
        String strSql = sql.toStringSQL();
        // The user-info row is removed with a hand-built DELETE, so the username goes through
        // escapeSql because it sits between single quotes in the string.
        String sql_userInfo = "delete from " + UserInfoSQL.getTablePrefix()
                + UserInfoSQL.TABLENAME + " where " + UserInfoSQL.USERNAME + " = "
                + "'" + escapeSql(user.getUsername()) + "'";
        List<String> sqls = new ArrayList<String>();
        sqls.add(strSql);
        sqls.add(sql_userInfo);
        try {
            // The update and the delete run in one batch call, in that order; this call passes
            // false as the second argument, where deleteBatch passes true.
            StatementExecuteBatch(sqls,false);
        }
        catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_TEMP_USER_FAILED, e);
        }
    }
    
    
    /**
     * @param tempUser 根据模糊匹配临时用户进行查询
     * @param startN
     * @param endN
     * @return 返回所有临时用户信息
     * @throws OTPCoreException
     */
    public List<TempUser> findAll(TempUser tempUser, int startN, int endN)
            throws OTPCoreException {
        
        TempUserSQL tus = new TempUserSQL();
        tus.setSQLType(SQL.TYPE_SELECT);
        //只查询没有被逻辑删除的临时用户
        tus.addCondition(TempUserSQL.TISDEL, "=", 0);
        // The name filter is added only when the name is non-blank after trimming, and the
        // untrimmed name is wrapped in % on both sides, so "ab" also matches "xaby".
        if (tempUser != null && tempUser.getUsername() != null
                && !"".equals(tempUser.getUsername().trim())) {
            tus.addCondition(TempUserSQL.TUSERNAME, "like", "%"+tempUser.getUsername()+"%");
        }
        // Rows come back newest id first.
        tus.addOrderBy(TempUserSQL.TID, " desc ");
        String orderStr = tus.toStringOrderBySQL();
        String fieldStr = TempUserSQL.TUSERNAME + "," + TempUserSQL.TADDTIME + 
        "," + TempUserSQL.TUPDATETIME+ "," + TempUserSQL.TISDEL+ "," +
        TempUserSQL.TDELTIME;
        //由于传过来的where语句中包含了where ，因此，需要截断处理
        String conStr = tus.toStringConditionSQL();
        if(conStr!=null){
            // The dialect takes a bare predicate, so the first uppercase "WHERE" produced by the
            // builder is removed and only the conditions remain.
            conStr = conStr.replaceFirst("WHERE", "");
        }
        //使用分页
        IDialect dialect = DialectFactory.createDialect();
        //根据不同的数据库设置不同分页策略
        dialect.setPrimaryKey(TempUserSQL.TID);
        // setPrimaryKey is called before this so the dialect has the key column for its paging
        // strategy; startN and endN bound the rows returned.
        String sql = dialect.getSQLWithStartEnd(
                TempUserSQL.getTablePrefix() + TempUserSQL.TABLENAME,
                fieldStr, conStr, orderStr, startN, endN);
        
        List<Map<String, Object>> queryList;
        try {
            queryList = query(sql);
        }
        catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TEMP_USER_FAILED, e);
        }
        
        // An empty result becomes an empty list, not null.
        return parseResultSet(queryList);
    }
    
    
    /**
     * 查询具体某一个临时用户的信息，现在为精确查询
     * 
     * @param strUser 临时用户名
     * @return 具体某一个临时用户
     * @throws OTPCoreException
     */
    public List<TempUser> findByUser(String strUser) throws OTPCoreException {
        
        TempUserSQL sql = new TempUserSQL();
        sql.setSQLType(SQL.TYPE_SELECT);
        
        // This is an exact match on the name, and rows with the delete flag set are excluded.
        sql.addCondition(TempUserSQL.TUSERNAME, " =", strUser);
        sql.addCondition(TempUserSQL.TISDEL, "=", 0);
        
        String strSql = sql.toStringSQL();
        
        List<Map<String, Object>> queryList;
        try {
            queryList = query(strSql);
        }
        catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TEMP_USER_FAILED, e);
        }
        
        return parseResultSet(queryList);
    }
    
    /**
     * Each row map is read using the TempUserSQL column constants. Numeric columns go through
     * obtIntValue, and text columns are cast directly to String. Empty input returns a new empty
     * list, so callers can always iterate the result.
     */
    private List<TempUser> parseResultSet(List<Map<String, Object>> queryList) {
        
        if (queryList.isEmpty()) {
            return new ArrayList<TempUser>();
        }
        List<TempUser> TempUserList = new ArrayList<TempUser>();
        for (int i = 0; i < queryList.size(); i++) {
            Map<String, Object> tempMap = queryList.get(i);
            TempUser user = new TempUser();
            user.setId(obtIntValue(tempMap.get(TempUserSQL.TID)));
            user.setUsername((String) tempMap.get(TempUserSQL.TUSERNAME));
            user.setAddtime((String) tempMap.get(TempUserSQL.TADDTIME));
            user.setUpdatetime((String) tempMap.get(TempUserSQL.TUPDATETIME));
            user.setIsdel(obtIntValue(tempMap.get(TempUserSQL.TISDEL)));
            user.setDeltime((String) tempMap.get(TempUserSQL.TDELTIME));
            TempUserList.add(user);
        }
        
        return TempUserList;
    }
    
    /**
     * 根据条件查出临时用户总数
     * 
     * @param tempUser 要求能够模糊匹配
     * @return 返回符合条件的临时用户总数
     * 
     */
    public long findAllCount(TempUser tempUser) throws OTPCoreException {
        
        TempUserSQL sql = new TempUserSQL();
        sql.setSQLType(SQL.TYPE_SELECT);
        // COUNT(*) is added as the field list, so the query returns one row holding the count.
        sql.addField("COUNT(*)");
        
        // tempUser is dereferenced without a null check, so callers must pass an object even when
        // they want no name filter.
        String uname = tempUser.getUsername();
        //只查询没有被逻辑删除的临时用户
        sql.addCondition(TempUserSQL.TISDEL, "=", 0);
        if (uname != null && !"".equals(uname.trim())) {
            sql.addCondition(TempUserSQL.TUSERNAME, "like", "%" + uname + "%");
        }
        
        String strSql = sql.toStringSQL();
        try {
            List<Map<String, Object>> queryList = query(strSql);
            
            // The count is taken as the first value of the single row's map, so the column label
            // the database gives COUNT(*) does not matter. The Number cast accepts Integer, Long
            // or BigDecimal results.
            Object f = queryList.get(0).values().toArray()[0];
            
            return ((Number) f).longValue();
        }
        catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TEMP_USER_FAILED, e);
        }
    }
    
    
    /**
     * 以批量删除的方式删除 一组临时用户对象
     * 
     * @param tempUsers 临时用户对象列表
     * @throws OTPCoreException
     */
    public void deleteBatch(List<TempUser> tempUsers) throws OTPCoreException {
        // A null or empty list returns without touching the database.
        if (tempUsers == null || tempUsers.size() < 1) return;
        List<String> sqls = new ArrayList<String>();
        
        // One builder is reused for every user. The SET part (flag = 1) is added once, before the
        // loop.
        TempUserSQL tus = new TempUserSQL();
        tus.setSQLType(SQL.TYPE_UPDATE);
        tus.addValue(TempUserSQL.TISDEL, 1);
        
        Iterator<TempUser> it = tempUsers.iterator();
        while (it.hasNext()) {
            TempUser tempUser = it.next();
            // Null entries are skipped and produce no statements.
            if(tempUser == null) continue;
            //清除条件重新设置
            tus.resetCondition();
            if(tempUser.getDeltime()!=null && !tempUser.getDeltime().equals("")){
                tus.addValue(TempUserSQL.TDELTIME, tempUser.getDeltime());
            }
            tus.addCondition(TempUserSQL.TUSERNAME, "=", tempUser.getUsername());
            tus.addCondition(TempUserSQL.TISDEL, "=", 0);
            
            String del = tus.toStringSQL();
            sqls.add(del);
            //将用户信息表中的该用户的信息也一并删除
            String sql_userInfo = "delete from " + UserInfoSQL.getTablePrefix()
                    + UserInfoSQL.TABLENAME + " where "+UserInfoSQL.USERNAME + " = "
                    + "'" + escapeSql(tempUser.getUsername()) + "'";
            // Two statements are queued per user, the flag update and then the user-info delete,
            // so three users give six statements.
            sqls.add(sql_userInfo);
        }
        try {
            // All queued statements are sent in one batch call with true as the second argument.
            StatementExecuteBatch(sqls, true);
        }
        catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_TEMP_USER_FAILED, e);
        }
    }
    
    
 
	 /**
	    * 查询临时用户表中的存在token的记录(或者对某一个查询条件中的用户进行查询)
	    * @param tempUser 
	    * @param startN
	    * @param endN
	    * @return
	    * @throws OTPCoreException
	    */
	public List<TempUser> findTBindUsers(TempUser tempUser,int startN,int endN)throws OTPCoreException {
	   
		//只查询在用户令牌表中存在绑定记录的临时用户
		String conStr = " exists (select "+UserTokenSQL.getTablePrefix()+UserTokenSQL.TABLENAME+"."+UserTokenSQL.USERNAME+" from "
		+ UserTokenSQL.getTablePrefix()+UserTokenSQL.TABLENAME + " where " + UserTokenSQL.getTablePrefix()+UserTokenSQL.TABLENAME+"."+
		UserTokenSQL.USERNAME + " = " + TempUserSQL.getTablePrefix()+TempUserSQL.TABLENAME+"."+TempUserSQL.TUSERNAME+")" +
				" and " + TempUserSQL.TISDEL + " = 0";
		// This SQL is built by hand rather than through addCondition, so the name is passed
		// through escapeSql before being put between the quotes of the LIKE pattern.
		if(tempUser != null && tempUser.getUsername() != null 
				&& !"".equals(tempUser.getUsername().trim())){
			conStr += " and " + TempUserSQL.getTablePrefix()+TempUserSQL.TABLENAME+"."+TempUserSQL.TUSERNAME +" "
			+ "like" +" '"+"%"+ escapeSql(tempUser.getUsername()) +"%"+ "'";
		}
		
		// No ordering is requested, so an empty order string is given to the dialect.
		String orderStr = "";
		//查询的字段名称
		String fieldStr = TempUserSQL.TUSERNAME + "," + TempUserSQL.TADDTIME + 
		"," + TempUserSQL.TUPDATETIME+ "," + TempUserSQL.TISDEL+ "," +
		TempUserSQL.TDELTIME;
		//使用分页
		IDialect dialect = DialectFactory.createDialect();
		//根据不同的数据库设置不同分页策略
		dialect.setPrimaryKey(TempUserSQL.TID);
		// Paging uses the same dialect path as findAll, with the EXISTS predicate as the
		// condition.
		String sql = dialect.getSQLWithStartEnd(TempUserSQL.getTablePrefix() + TempUserSQL.TABLENAME, 
				fieldStr, conStr, orderStr, startN, endN);
		List<Map<String, Object>> list;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TEMP_USER_FAILED, e);
		}
		// An empty result returns a fresh empty list before parsing.
		if(list.size()<1){
			return new ArrayList<TempUser>();
		}
		return parseResultSet(list);
    }


	/**
     * 根据条件(有没有模糊查询用户信息)查询用户令牌表中已绑定令牌的临时用户个数
     * @param tempUser
     * @return 查找到的个数
     * @throws OTPCoreException
     */
	public long findTBindUsersCount(TempUser tempUser) throws OTPCoreException {
		
		String tableName = TempUserSQL.getTablePrefix() + TempUserSQL.TABLENAME;
		// This uses the same EXISTS predicate and flag filter as findTBindUsers, so the count
		// agrees with the paged list it describes.
		String sql = "SELECT count(*) from "
				+ tableName 
				+ " where " 
				+ "exists "
				+ "(select " 
				+ UserTokenSQL.getTablePrefix()+UserTokenSQL.TABLENAME+"."+UserTokenSQL.USERNAME 
				+ " from " 
				+ UserTokenSQL.getTablePrefix()+UserTokenSQL.TABLENAME 
				+ " where "
				+ UserTokenSQL.getTablePrefix()+UserTokenSQL.TABLENAME+"."+UserTokenSQL.USERNAME +" = "
				+ tableName + "."+ TempUserSQL.TUSERNAME+")" 
				+ " and " 
				+ TempUserSQL.TISDEL + " = 0";
		// The optional name filter is the same escaped LIKE as in findTBindUsers.
		if(tempUser != null && tempUser.getUsername() != null 
				&& !"".equals(tempUser.getUsername().trim())){
			sql += " and " + TempUserSQL.getTablePrefix()+TempUserSQL.TABLENAME+"."+TempUserSQL.TUSERNAME +" "
			+ "like" +" '"+"%"+ escapeSql(tempUser.getUsername()) +"%"+ "'";
		}
		
		List<Map<String, Object>> list;
		try {
			list = query(sql);
			// The first value of the single result row is the count, whatever label the database
			// gives it.
			Object o = list.get(0).values().toArray()[0];
			return ((Number) o).longValue();
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TEMP_USER_FAILED, e);
		}
	}

	/**
     * 查询临时用户表中的未绑定token的临时用户信息
     */
	public List<TempUser> findTUnBindUsers(TempUser tempUser, int startN,
			int endN) throws OTPCoreException {
		//左连接用户令牌表，令牌为空即为未绑定
		String tableName = TempUserSQL.getTablePrefix() + TempUserSQL.TABLENAME;
		// This string completes the " left join ... on " text passed to setRelatingInfo: it begins
		// with the join predicate and carries its own " where ". Temp users with no user-token row
		// get a null token from the left join, and the WHERE part keeps only those rows.
		String conStr = tableName 
				+ "."+TempUserSQL.TUSERNAME+" = " 
				+ UserTokenSQL.getTablePrefix()+UserTokenSQL.TABLENAME + "." + UserTokenSQL.USERNAME
				+ " where "+ UserTokenSQL.TOKEN + " is null and " 
				+ tableName + "." + TempUserSQL.TISDEL + " = 0";
		if(tempUser != null && tempUser.getUsername() != null 
				&& !"".equals(tempUser.getUsername().trim())){
			conStr += " and " + TempUserSQL.getTablePrefix()+TempUserSQL.TABLENAME+"."+TempUserSQL.TUSERNAME +" "
			+ "like" +" '"+"%"+ escapeSql(tempUser.getUsername()) +"%"+ "'";
		}
		
		//查询的字段名称
		String orderStr = "";
		String fieldStr = TempUserSQL.TUSERNAME + "," + TempUserSQL.TADDTIME + 
		"," + TempUserSQL.TUPDATETIME+ "," + TempUserSQL.TISDEL+ "," +
		TempUserSQL.TDELTIME;
		//使用分页
		IDialect dialect = DialectFactory.createDialect();
		//根据不同的数据库设置不同分页策略
		dialect.setPrimaryKey(TempUserSQL.TID);
		//设置两个表的关联
		dialect.setRelatingInfo(" left join "+ UserTokenSQL.getTablePrefix()+UserTokenSQL.TABLENAME +" on ");
		// The table name given here is the left side of the left join.
		String sql = dialect.getSQLWithStartEnd(tableName, fieldStr, conStr, orderStr, startN, endN);
		List<Map<String, Object>> list;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TEMP_USER_FAILED, e);
		}
		// An empty result returns a fresh empty list.
		if(list.size()<1){
			return new ArrayList<TempUser>();
		}
		return parseResultSet(list);
	}

	/**
     * 查询临时用户表中的未绑定token的临时用户信息的个数
     */
	public long findTUnBindUsersCount(TempUser tempUser) throws OTPCoreException {
		String tableName = TempUserSQL.getTablePrefix() + TempUserSQL.TABLENAME;
		// The temp username is counted under the same left join and null-token test as
		// findTUnBindUsers. The bindnum alias is never read, because the value is taken by
		// position below.
		String sql = "select count("+tableName+"."+TempUserSQL.TUSERNAME+") as bindnum"
		+ " from "+tableName + " left join " 
		+ UserTokenSQL.getTablePrefix()+UserTokenSQL.TABLENAME + " on "
		+ tableName + "."+TempUserSQL.TUSERNAME + " = " +UserTokenSQL.getTablePrefix()+UserTokenSQL.TABLENAME+"."+UserTokenSQL.USERNAME
		+ " where "+UserTokenSQL.getTablePrefix()+UserTokenSQL.TABLENAME+"."+UserTokenSQL.TOKEN
		+" is null and "
		+tableName + "." + TempUserSQL.TISDEL +" = 0";
		if(tempUser != null && tempUser.getUsername() != null 
				&& !"".equals(tempUser.getUsername().trim())){
			sql += " and " + TempUserSQL.getTablePrefix()+TempUserSQL.TABLENAME+"."+TempUserSQL.TUSERNAME +" "
			+ "like" +" '"+"%"+ escapeSql(tempUser.getUsername()) +"%"+ "'";
		}
		List<Map<String, Object>> list;
		try {
			list = query(sql);
			// The count is read as the first value of the single row.
			Object o = list.get(0).values().toArray()[0];
			return ((Number) o).longValue();
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TEMP_USER_FAILED, e);
		}
	}

	/**
	 * 转义拼接进SQL字符串常量中的单引号
	 */
	private static String escapeSql(String value) {
		// Null passes through unchanged; any other value is escaped by SQL.escapeLiteral.
		return value == null ? null : SQL.escapeLiteral(value);
	}
}
