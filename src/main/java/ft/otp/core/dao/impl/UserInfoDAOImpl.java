/*
 * Reads and writes user rows as SQL strings, run through the inherited execute, query and
 * StatementExecuteBatch helpers, and turns each SQLException into an OTPCoreException carrying a
 * return code for the operation. Before building an insert or update, the writes encode a non-null
 * PIN on the caller's object with RC4Util.runRC4 and Convert.stringToHex, and the one-argument
 * parseResultSet reverses those steps on read. Listing and counting come in pairs for all, bound
 * and unbound users, where bound means the user name appears in the user-token table. Paging goes
 * through the IDialect from DialectFactory, except in one Oracle branch that writes ROWNUM itself.
 * The methods taking a UserFromInfo run the same queries against the table and column it names,
 * which validateO checks first, and map only that column into user names.
 */
package ft.otp.core.dao.impl;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.dao.ConnectionHolder;
import ft.otp.core.dao.IUserInfoDAO;
import ft.otp.core.dao.sql.SQL;
import ft.otp.core.dao.sql.UserInfoSQL;
import ft.otp.core.dao.sql.UserTokenSQL;
import ft.otp.core.dialect.DialectFactory;
import ft.otp.core.dialect.IDialect;
import ft.otp.core.entity.UserFromInfo;
import ft.otp.core.entity.UserInfo;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.util.Convert;
import ft.otp.core.util.RC4Util;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserInfoDAOImpl extends BaseDAO implements IUserInfoDAO {

	@Override
	public void create(UserInfo userInfo) throws OTPCoreException {
		UserInfoSQL sql = new UserInfoSQL();
		sql.setSQLType(SQL.TYPE_INSERT);
		
		// The PIN is replaced on the caller's own object, so passing the same object to create
		// again encodes the already encoded value a second time. If either call throws, the trace
		// is printed and the unencoded PIN is what gets inserted.
		if(userInfo.getPIN()!=null){
			try {
				String str = userInfo.getPIN();
				String strEnc = RC4Util.runRC4(str);
				userInfo.setPIN(Convert.stringToHex(strEnc));
			} catch (Exception e) {
				e.printStackTrace();
			}	
		}
		
		// setValue reads the object after the PIN step, so the insert carries the hex form of the
		// runRC4 output, not the text the caller supplied.
		sql.setValue(userInfo);
		String strSql = sql.toStringSQL();
		try {
			execute(strSql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_ADD_USER_FAILED, e);
		}

	}

	@Override
	public void delete(UserInfo userInfo) throws OTPCoreException {

		UserInfoSQL sql = new UserInfoSQL();
		sql.setSQLType(SQL.TYPE_DELETE);
		// The one-argument addCondition is given only the user name, so the delete is aimed at
		// that user's row.
		sql.addCondition(userInfo.getUserName());
		String strSql = sql.toStringSQL();
		try {
			execute(strSql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_USER_FAILED, e);
		}
	}

	@Override
	public List<UserInfo> findByUser(String strUser) throws OTPCoreException {

		UserInfoSQL sql = new UserInfoSQL();
		sql.setSQLType(SQL.TYPE_SELECT);
		sql.addCondition(UserInfoSQL.USERNAME, " =", strUser);
		String strSql = sql.toStringSQL();
		List<Map<String, Object>> list;
		try {
			list = query(strSql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_USER_FAILED, e);
		}
		if (list.isEmpty()) {
			return new ArrayList<UserInfo>();
		}
		
		return parseResultSet(list);

	}

	@Override
	public List<UserInfo> findByToken(String strToken) throws OTPCoreException {

		// The join uses the same table prefix for both tables. It returns every user column for
		// the users whose user name matches a token row with the given token.
		String prefix = SQL.getTablePrefix();
		String strSql = new StringBuilder()
				.append("select u.* from ").append(prefix).append(UserTokenSQL.TABLENAME)
				.append(" ut, ").append(prefix).append(UserInfoSQL.TABLENAME)
				.append(" u where ut.")
				.append(UserTokenSQL.TOKEN).append(" = '").append(escapeValue(strToken))
				.append("' and ut.").append(UserTokenSQL.USERNAME).append(" = u.")
				.append(UserInfoSQL.USERNAME).toString();
		List<Map<String, Object>> list;
		try {
			list = query(strSql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_USER_FAILED, e);
		}
		// An empty result ends here with a new empty list, so callers never receive null.
		if (list.isEmpty()) {
			return new ArrayList<UserInfo>();
		}
		
		return parseResultSet(list);

	}

	@Override
	public void update(UserInfo userInfo) throws OTPCoreException {
		UserInfoSQL sql = new UserInfoSQL();
		sql.setSQLType(SQL.TYPE_UPDATE);
		
		// The PIN is encoded in the same way as in create, and it also mutates the argument. A
		// failure leaves the plain PIN in place, and that plain value is then written.
		if(userInfo.getPIN()!=null){
			try {
				String str = userInfo.getPIN();
				String strEnc = RC4Util.runRC4(str);
				userInfo.setPIN(Convert.stringToHex(strEnc));
			} catch (Exception e) {
				e.printStackTrace();
			}			
		}
		
		sql.setValue(userInfo);
		// The value columns are set before the condition, so the update statement holds both the
		// new column values and the user-name filter.
		sql.addCondition(userInfo.getUserName());
		String strSql = sql.toStringSQL();
		try {
			execute(strSql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_UPDATE_USER_FAILED, e);
		}

	}
	
	/**
	 * Builds one UserInfo per row from the user-name, needPIN and PIN columns. The PIN is undone
	 * in the reverse order of create: first the hex is decoded, then runRC4 is applied.
	 */
	private List<UserInfo> parseResultSet(List<Map<String, Object>> queryList) {
		if (queryList.isEmpty()) {
			return new ArrayList<UserInfo>();
		}

		List<UserInfo> UserInfoList = new ArrayList<UserInfo>();
		for (int i = 0; i < queryList.size(); i++) {
			Map<String, Object> tempMap = queryList.get(i);
			UserInfo user = new UserInfo();
			user.setUserName((String) tempMap.get(UserInfoSQL.USERNAME));
			user.setNeedPIN(obtIntValue(tempMap.get(UserInfoSQL.NEEDPIN)));
			
			// Blank or null PINs skip decoding and are copied as they stand, so a user without a
			// PIN keeps null or the blank string.
			String str = (String) tempMap.get(UserInfoSQL.PIN);
			if(str !=null && !"".equals(str.trim())){
				try {
				 	// The catch below is empty. If decoding fails part way, str keeps whatever the
				 	// last successful step produced: the stored hex if hexToString threw, or the
				 	// decoded text if runRC4 threw.
				 	str = Convert.hexToString(str);
				 	str = RC4Util.runRC4(str);
				} catch (Exception e) {
				}				
			}
			
			user.setPIN(str);
			UserInfoList.add(user);
		}
		return UserInfoList;
	}

	@Override
	public List<UserInfo> findAll(UserInfo userInfo, int startN, int endN) throws OTPCoreException {
		// 封装sql
		UserInfoSQL uis = new UserInfoSQL();
		// The filter comes from whichever fields of the example entity UserInfoSQL turns into
		// conditions. Only the user-name and needPIN columns are selected, so the returned users
		// have no PIN.
		uis.setConditionFromEntity(userInfo);
		// 排序的字段
		String orderStr = "";
		// 返回的字段
		String fieldStr = UserInfoSQL.USERNAME+","+UserInfoSQL.NEEDPIN;

		// 条件
		String conStr = uis.toStringConditionSQL();
		// 条件非null时，去掉SQL语句的where字符串
		if (conStr != null) {
			// replaceFirst is case-sensitive and removes only the first "WHERE", so a keyword in
			// lower case, or a user value that contains that text, would change the result.
			conStr = conStr.replaceFirst("WHERE", "");
		}
		// 获取数据方言
		IDialect dialect = DialectFactory.createDialect();
		// The primary key is given to the dialect with getSQLWithStartEnd, which takes the startN
		// and endN bounds for paging.
		dialect.setPrimaryKey(UserInfoSQL.USERNAME);
		String sql = dialect.getSQLWithStartEnd(UserInfoSQL.getTablePrefix()+UserInfoSQL.TABLENAME, fieldStr, conStr, orderStr, startN, endN);

		List<Map<String, Object>> list;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_USER_FAILED, e);
		}
		if (list.size() < 1) {
			return new ArrayList<UserInfo>();
		}

		return parseResultSet(list);
	}

	@Override
	public void deleteBatch(List<UserInfo> userInfos) throws OTPCoreException {
		// A null or empty list returns at once without touching the database.
		if (userInfos == null || userInfos.size() < 1) {
			return;
		}
		List<String> sqls = new ArrayList<String>();
		UserInfoSQL uis = new UserInfoSQL();
		uis.setSQLType(SQL.TYPE_DELETE);

		String del;
		String id;
		// Null entries and blank user names are skipped, so the batch can be shorter than the
		// input list, or even empty.
		for (UserInfo userInfo : userInfos) {
			if (userInfo == null) {
				continue;
			}
			id = userInfo.getUserName();
			if (id == null || "".equals(id.trim())) {
				continue;
			}
			// The same UserInfoSQL is reused for every user. Its condition is reset first, so each
			// delete carries only the current user name and does not add to earlier ones.
			uis.resetCondition();
			uis.addCondition(userInfo.getUserName());
			del = uis.toStringSQL();
			sqls.add(del);
		}
		try {
			// The second argument is true here and false in createBatch. The difference lies in
			// BaseDAO.
			StatementExecuteBatch(sqls, true);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_USER_FAILED, e);
		}
	}	
	
	/**
	 * 获取已经绑定的用户
	 */
	public List<UserInfo> findBindUsers(UserInfo userInfo, int startN, int endN) throws OTPCoreException {
		//获得数据库类型
		String dbtype = ConnectionHolder.getDbType();
		//获得令牌的用户类型
		String userTokenType = ConnectionHolder.getUserTokenType();
		// The Oracle path is taken only when the database type is "oracle" and the user-token type
		// is "0". It pages with ROWNUM in an inner join; every other setup uses an exists subquery
		// with the dialect.
		if("oracle".equals(dbtype) && "0".equals(userTokenType) ){
			// ROWNUM <=endN
			String sqlgh = new StringBuilder("SELECT A.* FROM (SELECT ")
			.append(UserInfoSQL.getTablePrefix()).append(UserInfoSQL.TABLENAME).append(".").append(UserInfoSQL.USERNAME)
			.append(",").append(UserInfoSQL.getTablePrefix()).append(UserInfoSQL.TABLENAME).append(".").append(UserInfoSQL.NEEDPIN)
			.append(", ROWNUM AS RN FROM ").append(UserInfoSQL.getTablePrefix()).append(UserInfoSQL.TABLENAME)
			.append(" , ").append(UserTokenSQL.getTablePrefix()).append(UserTokenSQL.TABLENAME).append(" WHERE ")
			.append(UserInfoSQL.getTablePrefix()).append(UserInfoSQL.TABLENAME).append(".").append(UserInfoSQL.USERNAME)
			.append(" = ").append(UserTokenSQL.getTablePrefix()).append(UserTokenSQL.TABLENAME).append(".").append(UserTokenSQL.USERNAME)
			.append(oracleNameFilter(userInfo)).append(" AND ROWNUM <=").append(endN).append(")A")
			.append(" WHERE A.RN >=").append(startN).toString();
			List<Map<String, Object>> list;
			try {
				list = query(sqlgh);
			} catch (SQLException e) {
				throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_USER_FAILED, e);
			}
			// An empty page returns a new empty list. Otherwise only the user name and needPIN are
			// filled in, because the PIN is not selected.
			if (list.size() < 1) {
				return new ArrayList<UserInfo>();
			}
			return parseResultSet(list);
		}else{
			// 封装SQL
			String conStr = new StringBuilder(" exists (select ").append(UserTokenSQL.USERNAME).append(" from ")
			.append(UserTokenSQL.getTablePrefix()).append(UserTokenSQL.TABLENAME).append(" where ")
			.append(UserTokenSQL.getTablePrefix()).append(UserTokenSQL.TABLENAME).append(".").append(UserTokenSQL.USERNAME)
			.append(" = ").append(UserInfoSQL.getTablePrefix()).append(UserInfoSQL.TABLENAME).append(".").append(UserInfoSQL.USERNAME).append(")").toString();
			
			// A blank user name adds no filter, so every bound user is matched. Otherwise a
			// contains-style like filter is added, e.g. "ab" becomes like '%ab%'.
			String userName = userInfo.getUserName();
			if (userName != null && !"".equals(userName.trim())) {
				conStr = new StringBuilder(conStr).append(" and ")
						.append(UserInfoSQL.getTablePrefix()).append(UserInfoSQL.TABLENAME).append(".").append(UserInfoSQL.USERNAME).append(" ")
						.append("like").append(" '").append("%").append(escapeValue(userName)).append("%").append("'").toString();
			}
			
			String orderStr = "";	
			// The columns are qualified with the table name because the exists subquery also
			// mentions a user-name column.
			String fieldStr = new StringBuilder(UserInfoSQL.getTablePrefix()).append(UserInfoSQL.TABLENAME).append(".").append(UserInfoSQL.USERNAME)
			.append(",").append(UserInfoSQL.getTablePrefix()).append(UserInfoSQL.TABLENAME).append(".").append(UserInfoSQL.NEEDPIN).toString();
	
			// 获取数据方言
			IDialect dialect = DialectFactory.createDialect();
			dialect.setPrimaryKey(UserInfoSQL.USERNAME);
			String sql = dialect.getSQLWithStartEnd(UserInfoSQL.getTablePrefix()+UserInfoSQL.TABLENAME, fieldStr, conStr, orderStr, startN, endN);

			List<Map<String, Object>> list;
			try {
				list = query(sql);
			} catch (SQLException e) {
				throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_USER_FAILED, e);
			}
			if (list.size() < 1) {
				return new ArrayList<UserInfo>();
			}
	
			return parseResultSet(list);
		}
	}

	/**
	 * 获取没有绑定的用户
	 */
	public List<UserInfo> findUnBindUsers(UserInfo userInfo, int startN, int endN) throws OTPCoreException {

		// 封装SQL
		String conStr = new StringBuilder(UserInfoSQL.getTablePrefix())
				.append(UserInfoSQL.TABLENAME).append(".").append(UserInfoSQL.USERNAME).append(" = ")
				.append(UserTokenSQL.getTablePrefix()).append(UserTokenSQL.TABLENAME).append(".").append(UserTokenSQL.USERNAME)
				.append(" where ").append(UserTokenSQL.TOKEN).append(" is null").toString();
		String userName = userInfo.getUserName();
		if (userName != null && !"".equals(userName.trim())) {
			conStr = new StringBuilder(conStr).append(" and ")
					.append(UserInfoSQL.getTablePrefix()).append(UserInfoSQL.TABLENAME).append(".").append(UserInfoSQL.USERNAME).append(" ")
					.append("like").append(" '").append("%").append(escapeValue(userName)).append("%").append("'").toString();
		}

		String orderStr = "";
		
		String fieldStr = new StringBuilder(UserInfoSQL.getTablePrefix()).append(UserInfoSQL.TABLENAME).append(".").append(UserInfoSQL.USERNAME)
				.append(",").append(UserInfoSQL.getTablePrefix()).append(UserInfoSQL.TABLENAME).append(".").append(UserInfoSQL.NEEDPIN).toString();

		// 获取数据方言
		IDialect dialect = DialectFactory.createDialect();
		// The primary key is qualified here because the left join brings a second table that also
		// has a user-name column.
		dialect.setPrimaryKey(new StringBuilder(UserInfoSQL.getTablePrefix())
				.append(UserInfoSQL.TABLENAME).append(".").append(UserInfoSQL.USERNAME).toString());
		dialect.setRelatingInfo(" left join " + UserTokenSQL.getTablePrefix() 
				+ UserTokenSQL.TABLENAME + " on ");
		String sql = dialect.getSQLWithStartEnd(UserInfoSQL.getTablePrefix()+UserInfoSQL.TABLENAME, fieldStr, conStr, orderStr, startN, endN);

		List<Map<String, Object>> list;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_USER_FAILED, e);
		}
		if (list.size() < 1) {
			return new ArrayList<UserInfo>();
		}

		return parseResultSet(list);
	}

	/**
	 * 获取绑定的用户数
	 */
	public long findBindUsersCount(UserInfo userInfo) throws OTPCoreException {
		//获得数据库类型
		String dbtype = ConnectionHolder.getDbType();
		//获得令牌的用户类型
		String userTokenType = ConnectionHolder.getUserTokenType();
		// The branch test is the same as in findBindUsers, so the counts agree with the list each
		// path returns, apart from paging.
		if("oracle".equals(dbtype) && "0".equals(userTokenType) ){
			String sqlgh = new StringBuilder("SELECT COUNT(* ) FROM ")
			.append(UserInfoSQL.getTablePrefix()).append(UserInfoSQL.TABLENAME).append(" , ")
			.append(UserTokenSQL.getTablePrefix()).append(UserTokenSQL.TABLENAME).append(" WHERE ")
			.append(UserInfoSQL.getTablePrefix()).append(UserInfoSQL.TABLENAME).append(".").append(UserInfoSQL.USERNAME)
			.append(" = ").append(UserTokenSQL.getTablePrefix()).append(UserTokenSQL.TABLENAME).append(".").append(UserTokenSQL.USERNAME)
			.append(oracleNameFilter(userInfo)).toString();
			List<Map<String, Object>> list;
			try {
				list = query(sqlgh);
			} catch (SQLException e) {
				throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_USER_FAILED, e);
			}
			// A COUNT with no GROUP BY always returns exactly one row. The first value of that
			// row's map is taken as the count and read through Number, so any numeric type the
			// driver returns is handled.
			Object o = list.get(0).values().toArray()[0];
			return ((Number) o).longValue();
		}else{
			// 封装SQL
			String sql = new StringBuilder("SELECT count(*) from ").append(UserInfoSQL.getTablePrefix()).append(UserInfoSQL.TABLENAME)
			.append(" where exists (select ").append(UserTokenSQL.USERNAME).append(" from ").append(UserTokenSQL.getTablePrefix())
			.append(UserTokenSQL.TABLENAME).append(" where ").append(UserTokenSQL.getTablePrefix()).append(UserTokenSQL.TABLENAME).append(".").append(UserTokenSQL.USERNAME)
			.append(" = ").append(UserInfoSQL.getTablePrefix()).append(UserInfoSQL.TABLENAME).append(".").append(UserInfoSQL.USERNAME).append(")").toString();
	
			String userName = userInfo.getUserName();
			if (userName != null && !"".equals(userName.trim())) {
				sql = new StringBuilder(sql).append(" and ")
						.append(UserInfoSQL.getTablePrefix()).append(UserInfoSQL.TABLENAME).append(".").append(UserInfoSQL.USERNAME).append(" ")
						.append("like").append(" '").append("%").append(escapeValue(userName)).append("%").append("'").toString();
			}
	
			List<Map<String, Object>> list;
			try {
				list = query(sql);
			} catch (SQLException e) {
				throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_USER_FAILED, e);
			}
	
			// The same single-row read as in the Oracle branch: the first value of the only row
			// becomes the count.
			Object o = list.get(0).values().toArray()[0];
			return ((Number) o).longValue();
		}
	}

	/**
	 * 获取未绑定的用户数
	 */
	public long findUnBindUsersCount(UserInfo userInfo) throws OTPCoreException {

		// 封装sql
		String sql = new StringBuilder("select count(").append(UserInfoSQL.getTablePrefix()).append(UserInfoSQL.TABLENAME).append(".")
				.append(UserInfoSQL.USERNAME).append(") as bindnum")
				.append(" from ").append(UserInfoSQL.getTablePrefix()).append(UserInfoSQL.TABLENAME)
				.append(" left join ").append(UserTokenSQL.getTablePrefix()).append(UserTokenSQL.TABLENAME)
				.append(" on ").append(UserInfoSQL.getTablePrefix()).append(UserInfoSQL.TABLENAME)
				.append(".").append(UserInfoSQL.USERNAME).append(" = ")
				.append(UserTokenSQL.getTablePrefix()).append(UserTokenSQL.TABLENAME)
				.append(".").append(UserTokenSQL.USERNAME).append(" where ")
				.append(UserTokenSQL.getTablePrefix()).append(UserTokenSQL.TABLENAME)
				.append(".").append(UserTokenSQL.TOKEN).append(" is null").toString();

		// The optional like filter is added after the is-null test with " and ", so both
		// conditions hold.
		String userName = userInfo.getUserName();
		if (userName != null && !"".equals(userName.trim())) {
			sql = new StringBuilder(sql).append(" and ")
			.append(UserInfoSQL.getTablePrefix()).append(UserInfoSQL.TABLENAME).append(".").append(UserInfoSQL.USERNAME)
			.append(" ").append("like").append(" '").append("%")
			.append(escapeValue(userName)).append("%").append("'").toString();
		}

		List<Map<String, Object>> list;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_USER_FAILED, e);
		}
		// The count is read by position rather than by the bindnum alias, which does not depend on
		// how the driver cases the key.
		Object o = list.get(0).values().toArray()[0];
		return ((Number) o).longValue();
	}

	/**
	 * 查询所有用户的数目
	 */
	public long findAllUsersCount(UserInfo userInfo) throws OTPCoreException {
		// 封装sql
		UserInfoSQL sql = new UserInfoSQL();
		// COUNT(*) is added as the only field, with the same entity-derived condition that findAll
		// uses, so this count matches findAll's total before paging.
		sql.setSQLType(SQL.TYPE_SELECT);
		sql.addField("COUNT(*)");
		sql.setConditionFromEntity(userInfo);

		String strSql = sql.toStringSQL();
		List<Map<String, Object>> list;

		try {
			list = query(strSql);
			// The read happens inside the try, but only SQLException is turned into
			// OTPCoreException.
			Object o = list.get(0).values().toArray()[0];
			return ((Number)o).longValue();
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_USER_FAILED, e);
		}

	}

	@Override
	public void createBatch(List<UserInfo> userInfos) throws OTPCoreException {
		// An empty or null list returns without running a batch.
		if (userInfos == null || userInfos.size() < 1) {
			return;
		}
		List<String> sqls = new ArrayList<String>();
		UserInfoSQL uis = new UserInfoSQL();
		uis.setSQLType(SQL.TYPE_INSERT);
		String sql;
		for (UserInfo userInfo : userInfos) {
			if (userInfo == null) {
				continue;
			}
			
			// Each PIN is encoded as in create, on the caller's objects. A failure prints the
			// trace and inserts the plain PIN for that user only.
			if(userInfo.getPIN()!=null){
				try {
					String str = userInfo.getPIN();
					String strEnc = RC4Util.runRC4(str);
					userInfo.setPIN(Convert.stringToHex(strEnc));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}	
			
			uis.setValue(userInfo);
			sql = uis.toStringSQL();
			sqls.add(sql);
			// resetValue clears the values loaded for this user, so the next insert does not carry
			// fields left over from it.
			uis.resetValue();
		}
		try {
			StatementExecuteBatch(sqls, false);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_ADD_USER_FAILED, e);
		}
	}

	@Override
	public List<UserInfo> findOAll(UserFromInfo ufi, int startN, int endN) throws OTPCoreException {
		// validateO runs before any field is read, so a null ufi or a blank table or column throws
		// OTPR_CORE_DB_QUERY_USER_FAILED without a cause.
		validateO(ufi);
		String tname = ufi.getTable();
		String colName = ufi.getColumn();
		String colValue = ufi.getColumnValue();
		String conStr = "";
		String orderStr = "";
		// With no column value, conStr stays empty and no filter is applied. The table and column
		// names go in as given and are not escaped; only the value passes through escapeValue.
		if (colValue != null && !"".equals(colValue.trim())) {
			conStr = new StringBuilder(conStr).append(colName)
					.append(" ").append("like").append(" '").append("%").append(escapeValue(colValue)).append("%").append("'").toString();
		}
		// 获取数据方言
		IDialect dialect = DialectFactory.createDialect();
		// The named column is used as the primary key for paging, and it is also the only field
		// selected.
		dialect.setPrimaryKey(colName);
		String sql = dialect.getSQLWithStartEnd(tname, colName, conStr, orderStr, startN, endN);
		List<Map<String, Object>> list;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_USER_FAILED, e);
		}
		if (list.size() < 1) {
			return new ArrayList<UserInfo>();
		}

		return parseResultSet(list,ufi);
	}

	@Override
	public long findOAllUsersCount(UserFromInfo ufi) throws OTPCoreException {
		// The count mirrors findOAll's filter, so both see the same rows.
		validateO(ufi);
		// 封装sql
		String strSql = new StringBuilder("select count(*) from ").append(ufi.getTable()).toString();
		// 判断是否有条件
		String colValue = ufi.getColumnValue();
		// The where clause is added only for a non-blank value. Otherwise every row in the named
		// table is counted.
		if (colValue != null && !"".equals(colValue.trim())) {
			strSql = new StringBuilder(strSql).append(" where ").append(ufi.getColumn()).append(" ")
			.append("like").append(" '").append("%").append(escapeValue(colValue))
			.append("%").append("'").toString();
		}
		List<Map<String, Object>> list;
		try {
			list = query(strSql);
			Object o = list.get(0).values().toArray()[0];
			return ((Number)o).longValue();
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_USER_FAILED, e);
		}
	}

	@Override
	public List<UserInfo> findOBindUsers(UserFromInfo ufi, int startN, int endN) throws OTPCoreException {
		// A row of the named table counts as bound when its column value appears as a user name in
		// the user-token table.
		validateO(ufi);
		// 封装SQL
		String conStr = new StringBuilder(" exists (select ").append(UserTokenSQL.getTablePrefix()).append(UserTokenSQL.TABLENAME)
		.append(".").append(UserTokenSQL.USERNAME).append(" from ").append(UserTokenSQL.getTablePrefix()).append(UserTokenSQL.TABLENAME)
		.append(" where ").append(UserTokenSQL.getTablePrefix()).append(UserTokenSQL.TABLENAME)
		.append(".").append(UserTokenSQL.USERNAME).append(" = ").append(ufi.getTable())
		.append(".").append(ufi.getColumn()).append(")").toString();
		
		String colValue = ufi.getColumnValue();
		if (colValue != null && !"".equals(colValue.trim())) {
			conStr = new StringBuilder(conStr).append(" and ")
			.append(ufi.getColumn()).append(" ").append("like").append(" '").append("%").append(escapeValue(colValue)).append("%").append("'").toString();
		}

		String orderStr = "";	
		// Only the named column is returned, so parseResultSet(list, ufi) fills in nothing but the
		// user name.
		String fieldStr = ufi.getColumn();

		// 获取数据方言
		IDialect dialect = DialectFactory.createDialect();
		dialect.setPrimaryKey(ufi.getColumn());
		String sql = dialect.getSQLWithStartEnd(ufi.getTable(), fieldStr, conStr, orderStr, startN, endN);
		List<Map<String, Object>> list;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_USER_FAILED, e);
		}
		if (list.size() < 1) {
			return new ArrayList<UserInfo>();
		}

		return parseResultSet(list,ufi);
	}

	@Override
	public long findOBindUsersCount(UserFromInfo ufi) throws OTPCoreException {
		validateO(ufi);
		String tname = ufi.getTable();
		String colName = ufi.getColumn();
		// 封装sql
		String sql = new StringBuilder("SELECT count(*) from ").append(tname)
		.append(" where exists (select ").append(UserTokenSQL.getTablePrefix()).append(UserTokenSQL.TABLENAME)
		.append(".").append(UserTokenSQL.USERNAME).append(" from ").append(UserTokenSQL.getTablePrefix())
		.append(UserTokenSQL.TABLENAME).append(" where ").append(UserTokenSQL.getTablePrefix()).append(UserTokenSQL.TABLENAME)
		.append(".").append(UserTokenSQL.USERNAME).append(" = ").append(tname).append(".").append(colName).append(")").toString();
		
		
		String colValue = ufi.getColumnValue();
		if (colValue != null && !"".equals(colValue.trim())) {
			sql = new StringBuilder(sql).append(" and ")
			.append(ufi.getColumn()).append(" ").append("like").append(" '").append("%").append(escapeValue(colValue)).append("%").append("'").toString();
		}
		List<Map<String, Object>> list;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_USER_FAILED, e);
		}

		Object o = list.get(0).values().toArray()[0];

		return ((Number)o).longValue();
	}

	@Override
	public List<UserInfo> findOByUser(UserFromInfo ufi, String strOUser) throws OTPCoreException {
		// Looks up exact matches on the named column, takes the first match's value as a user
		// name, and then returns that user's rows from the user table through findByUser.
		validateO(ufi);
		String tname = ufi.getTable();
		String colName = ufi.getColumn();
		
		String sql = new StringBuilder("SELECT ").append(colName).append(" from ").append(tname)
		.append(" where ").append(colName).append(" =").append(" '").append(escapeValue(strOUser)).append("'").toString();
		try {
			List<Map<String, Object>> queryList = query(sql);
			if (queryList.isEmpty()) {
				return new ArrayList<UserInfo>();
			}
			//以o找用户
			List<UserInfo> tempList = parseResultSet(queryList,ufi);
			// This size check comes after the isEmpty check above, and parseResultSet adds one
			// user per row, so it cannot be reached with an empty list.
			if(tempList.size()<=0){
				return tempList;
			}
			//以o找到用户后
			UserInfo tuser = tempList.get(0);
			//再用用户绑定信息查询用户列表
			List<UserInfo> ulist = findByUser(tuser.getUserName());
			// findByUser never returns null. When the user table has no row for that name, the
			// caller still gets the entries built from the named column, with no needPIN or PIN
			// set.
			if(ulist == null || ulist.size()<=0){
				return tempList;
			}
			return ulist;
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_USER_FAILED, e);
		}

	}

	@Override
	public List<UserInfo> findOUnBindUsers(UserFromInfo ufi, int startN, int endN) throws OTPCoreException {
		validateO(ufi);
		String tname = ufi.getTable();
		String colName = ufi.getColumn();
		// 封装SQL
		String conStr = new StringBuilder(tname)
		.append(".").append(colName).append(" = ")
		.append(UserTokenSQL.getTablePrefix()).append(UserTokenSQL.TABLENAME).append(".").append(UserTokenSQL.USERNAME)
		.append(" where ").append(UserTokenSQL.TOKEN).append(" is null").toString();
		
		// The like filter is qualified with the table name because the join condition before it
		// compares two user-name-like columns.
		String colValue = ufi.getColumnValue();
		if (colValue != null && !"".equals(colValue.trim())) {
			conStr = new StringBuilder(conStr).append(" and ")
			.append(tname).append(".").append(ufi.getColumn()).append(" ").append("like")
			.append(" '").append("%").append(escapeValue(colValue))
			.append("%").append("'").toString();
		}

		String orderStr = "";
		
		// The single selected field is qualified because the left join adds a second table.
		String fieldStr = new StringBuilder(tname).append(".").append(colName).toString();

		// 获取数据方言
		IDialect dialect = DialectFactory.createDialect();
		// The primary key and the join text follow the same pattern as findUnBindUsers, but use
		// the caller's table and column instead of the user table.
		dialect.setPrimaryKey(new StringBuilder(tname).append(".").append(colName).toString());
		dialect.setRelatingInfo(" left join " + UserTokenSQL.getTablePrefix() 
				+ UserTokenSQL.TABLENAME + " on ");
		String sql = dialect.getSQLWithStartEnd(tname, fieldStr, conStr, orderStr, startN, endN);
		List<Map<String, Object>> list;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_USER_FAILED, e);
		}
		if (list.size() < 1) {
			return new ArrayList<UserInfo>();
		}

		return parseResultSet(list,ufi);
	}

	@Override
	public long findOUnBindUsersCount(UserFromInfo ufi) throws OTPCoreException {
		validateO(ufi);

		String tname = ufi.getTable();
		String colName = ufi.getColumn();
		// 封装sql
		String sql = new StringBuilder("select count(").append(tname).append(".")
		.append(colName).append(") as bindnum")
		.append(" from ").append(tname).append(" left join ").append(UserTokenSQL.getTablePrefix())
		.append(UserTokenSQL.TABLENAME).append(" on ").append(tname).append(".").append(colName).append(" = ")
		.append(UserTokenSQL.getTablePrefix()).append(UserTokenSQL.TABLENAME).append(".").append(UserTokenSQL.USERNAME)
		.append(" where ").append(UserTokenSQL.getTablePrefix()).append(UserTokenSQL.TABLENAME).append(".")
		.append(UserTokenSQL.TOKEN).append(" is null").toString();


		// Without a column value, every row of the named table that has no token row is counted.
		String colValue = ufi.getColumnValue();
		if (colValue != null && !"".equals(colValue.trim())) {
			sql = new StringBuilder(sql).append(" and ")
			.append(tname).append(".").append(ufi.getColumn()).append(" ").append("like")
			.append(" '").append("%").append(escapeValue(colValue)).append("%").append("'").toString();
		}

		List<Map<String, Object>> list;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_USER_FAILED, e);
		}

		// The count is read by position from the single COUNT row, as in the other count methods.
		Object o = list.get(0).values().toArray()[0];

		return ((Number)o).longValue();
	}
	
	/**
	 * Each failure uses the same return code with no cause, so a caller cannot tell which check
	 * failed.
	 */
	private void validateO(UserFromInfo ufi) throws OTPCoreException{
		if(ufi == null){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_USER_FAILED);
		}
		String tname = ufi.getTable();
		String colName = ufi.getColumn();
		if(tname == null || "".equals(tname.trim()) ){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_USER_FAILED);
		}
		if(colName == null || "".equals(colName.trim()) ){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_USER_FAILED);
		}
	}
	
	/**
	 * Fills in only the user name, using the value stored under the lower-cased column name. Rows
	 * whose map keys are in another case give a null user name rather than an error.
	 */
	private List<UserInfo> parseResultSet(List<Map<String, Object>> queryList,UserFromInfo ufi) {
		if (queryList.isEmpty()) {
			return new ArrayList<UserInfo>();
		}

		List<UserInfo> UserInfoList = new ArrayList<UserInfo>();
		for (int i = 0; i < queryList.size(); i++) {
			Map<String, Object> tempMap = queryList.get(i);
			UserInfo user = new UserInfo();
			user.setUserName((String) tempMap.get(ufi.getColumn().toLowerCase()));
			UserInfoList.add(user);
		}
		return UserInfoList;
	}

	@Override
	public Map<String, UserInfo> findByUserIds(List<String> userids) throws OTPCoreException {
		// The map is keyed by user name, so duplicates in userids collapse into one entry, and
		// names with no row are simply absent.
		Map<String, UserInfo> map = new HashMap<String, UserInfo>();
		if(userids == null || userids.size()<1){
			return map;
		}
		StringBuffer buffer = new StringBuffer();
		for(String userName : userids){
			if(userName == null || "".equals(userName.trim())){
				continue;
			}
			// Each non-blank name is quoted and followed by a comma. ["a", " ", "b"] builds
			// 'a','b', with the blank skipped and the trailing comma cut off below.
			buffer.append("'"+escapeValue(userName)+"'").append(",");
		}
		// If every name was blank, nothing is queried, which also avoids running an empty IN list.
		if(buffer.length()<1){
			return map;
		}
		String ids = buffer.substring(0,buffer.length()-1);
		String sql = new StringBuilder("select * from ").append(UserInfoSQL.getTablePrefix())
		.append(UserInfoSQL.TABLENAME).append(" where ").append(UserInfoSQL.USERNAME)
		.append(" in(").append(ids).append(")").toString();
		List<Map<String, Object>> list;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_USER_FAILED, e);
		}
		if (list.size() < 1) {
			return map;
		}

		List<UserInfo>ulist = parseResultSet(list);
		for(UserInfo userInfo : ulist){
			// parseResultSet decodes each PIN, so the map's values carry the decoded PIN and the
			// needPIN flag.
			map.put(userInfo.getUserName(), userInfo);
		}
		
		return map;
	}

	// Oracle 分支的用户名过滤条件，无用户名时为空
	private static String oracleNameFilter(UserInfo userInfo) {
		// Builds the AND-prefixed like filter for the Oracle paths. The leading " AND " lets it be
		// appended straight after the join condition.
		String userName = userInfo.getUserName();
		if (userName == null || "".equals(userName.trim())) {
			return "";
		}
		return new StringBuilder(" AND ").append(UserInfoSQL.getTablePrefix()).append(UserInfoSQL.TABLENAME).append(".").append(UserInfoSQL.USERNAME)
				.append(" like '%").append(escapeValue(userName)).append("%'").toString();
	}

	// 转义字符串常量中的单引号，防止SQL注入
	private static String escapeValue(String value) {
		// Null stays null, so callers that append the result write the text "null". Any other
		// value goes through SQL.escapeLiteral before it is placed between single quotes.
		return value == null ? null : SQL.escapeLiteral(value);
	}
	
}
