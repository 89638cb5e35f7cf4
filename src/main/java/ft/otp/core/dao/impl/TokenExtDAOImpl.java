/*
 * Stores and queries token extension records using TokenExtSQL, which is given a TokenExt and then
 * builds insert, update or select SQL. The inherited BaseDAO helpers run the SQL, and each
 * SQLException becomes an OTPCoreException with a token-ext return code. The paged list and the
 * count can add a username filter as a subquery on the user-token table, keeping tokens whose
 * bound username contains the given text. parseResultSet maps result rows back into TokenExt
 * objects.
 */
package ft.otp.core.dao.impl;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.dao.ITokenExtDAO;
import ft.otp.core.dao.sql.SQL;
import ft.otp.core.dao.sql.TokenExtSQL;
import ft.otp.core.dao.sql.UserTokenSQL;
import ft.otp.core.dialect.DialectFactory;
import ft.otp.core.dialect.IDialect;
import ft.otp.core.entity.TokenExt;
import ft.otp.core.exception.OTPCoreException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 实现令牌扩展属性的增删改查操作
 * 
 * @see ft.otp.core.entity.TokenExt
 * @see ft.otp.core.dao.sql.TokenExtSQL
 *
 */
public class TokenExtDAOImpl extends BaseDAO implements ITokenExtDAO {
	
	/**
	 * 添加令牌扩展信息到数据库
	 * 
	 * @param tokenExt 令牌扩展实例
	 * @throws OTPCoreException
	 */
	public void add(TokenExt tokenExt) throws OTPCoreException {
		TokenExtSQL tes = new TokenExtSQL();
		tes.setTokenExt(tokenExt);
		// setValue takes no argument, so it reads the entity given to setTokenExt just before.
		tes.setSQLType(SQL.TYPE_INSERT);
		tes.setValue();
		String insertSql = tes.toStringSQL();
		try {
			execute(insertSql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_ADD_TOKEN_EXT_FAILED, e);
		}
	}

	/**
	 * 添加令牌扩展信息到数据库
	 * 
	 * @param tokenExts 令牌扩展实例列表
	 * @throws OTPCoreException
	 */
	public void addBatch(List<TokenExt> tokenExts) throws OTPCoreException {
		if(tokenExts == null || tokenExts.size() < 1) return;
		List<String> sqls = new ArrayList<String>();
		TokenExtSQL tes = new TokenExtSQL();
		tes.setSQLType(SQL.TYPE_INSERT);
		// One builder serves the whole list: for each entity it sets the entity, builds the values
		// and collects the SQL.
		Iterator<TokenExt> it = tokenExts.iterator();
		while(it.hasNext()){
			TokenExt ext = it.next();
			tes.setTokenExt(ext);
			tes.setValue();
			String insertSql = tes.toStringSQL();
			sqls.add(insertSql);
			// Values are cleared after each statement so the next insert does not carry the
			// previous entity's values.
			tes.resetValue();
		}
		try {
			// All inserts are sent in one batch call.
			StatementExecuteBatch(sqls, true);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_ADD_TOKEN_EXT_FAILED, e);
		}
	}

	/**
	 * 根据令牌号查找令牌扩展属性
	 * 
	 * @param token 令牌号
	 * @return 和令牌号对应的令牌扩展对象
	 * @throws OTPCoreException
	 */
	public TokenExt getToeknExtBytoken(String token) throws OTPCoreException {
		TokenExtSQL tes = new TokenExtSQL();
		tes.setSQLType(SQL.TYPE_SELECT);
		// The token is used as the primary-key condition, so at most one record is expected.
		tes.setPrimaryKeyCondition(token);
		String sql = tes.toStringSQL();
		List<Map<String, Object>> list;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TOKEN_EXT_FAILED, e);
		}
		// Returns null when no row matches; otherwise the first parsed record.
		if(list.size() < 1) return null;
		return parseResultSet(list).get(0);
	}

	/**
	 * 分页查询令牌扩展信息，支持按用户名模糊查询
	 * 
	 * @param tokenExt 查询条件
	 * @param startN
	 * @param endN
	 * @return 查询得到的符合条件的令牌扩展对象的结果集
	 * @throws OTPCoreException
	 */
	public List<TokenExt> getTokenExt(TokenExt tokenExt, int startN, int endN) throws OTPCoreException {
		TokenExtSQL tes = new TokenExtSQL();
		tes.setTokenExt(tokenExt);
		// Conditions come from the fields set on the given entity.
		tes.setConditionByEntity(); 
		//指定某个用户下的令牌查询，
		String userName = tokenExt.getUserName();
		String userConn = "";
		if (userName != null && !"".equals(userName.trim())) {
			// The subquery keeps tokens bound to a user whose name contains the text, so "ali"
			// matches "alice". The name is escaped because it is placed inside quotes.
			userConn+= "token" + " in"+"(select " +UserTokenSQL.TOKEN+
			" from " + UserTokenSQL.getTablePrefix() + UserTokenSQL.TABLENAME+
			" where "+ UserTokenSQL.USERNAME+" "+"like"+" '%"+escapeSql(userName)+"%')";
		}
		// When the builder made no condition, the user subquery alone becomes the condition, or an
		// empty string if no name was given.
		String conStr = tes.toStringConditionSQL();
		if (conStr != null) {
			// The leading WHERE is removed because the dialect takes a bare predicate.
			conStr = conStr.replaceFirst("WHERE", "");
			//拼接别的表中的查询条件
			if(!"".equals(userConn.trim())){
				conStr += " and " + userConn;
			}
		}else{
			conStr = userConn;
		}
		String orderStr = tes.toStringOrderBySQL(); 
		if(orderStr == null){
			orderStr = "";
		}
		// These columns are the keys that parseResultSet reads.
		String fieldStr = "token,pubkeyfactor,phoneudid,activepass,apdeath," +
		"apretry,actived,activetime,provtype,exttype";
		
		IDialect dialect = DialectFactory.createDialect();
		dialect.setPrimaryKey("token");
		String sql = dialect.getSQLWithStartEnd(
						TokenExtSQL.getTablePrefix() + "tokenext",
						fieldStr, conStr, orderStr, startN, endN);
		
		List<Map<String, Object>> list;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TOKEN_EXT_FAILED,e );
		}

		// An empty result returns an empty list here; the private parser would return null for it.
		if (list.size() < 1)
			return new ArrayList<TokenExt>();

		return parseResultSet(list);
	}

	/**
	 * 修改令牌扩展信息
	 * 
	 * @param tokenExt 要修改的令牌扩展实例 
	 * @throws OTPCoreException
	 */
	public void modify(TokenExt tokenExt) throws OTPCoreException {
		TokenExtSQL tes = new TokenExtSQL();
		tes.setTokenExt(tokenExt);
		tes.setSQLType(SQL.TYPE_UPDATE);
		//设置主键的查询条件
		tes.setPrimaryKeyCondition(tokenExt.getToken());
		// The values are built after the primary-key condition is set, and the UPDATE is limited
		// to that token.
		tes.setValue();
		String sql = tes.toStringSQL();
		try {
			execute(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_CHANGE_TOKEN_EXT_FAILED, e);
		}
	}

	/**
	 * Unlike the TempUser parser, this returns null for empty input, so the callers above check
	 * the size first.
	 */
	private List<TokenExt> parseResultSet(List<Map<String, Object>> list) {
		if(list == null || list.isEmpty()){
			return null;
		}
		List<TokenExt> teList = new ArrayList<TokenExt>();
		Iterator<Map<String, Object>> it = list.iterator();
		while(it.hasNext()){
			Map<String, Object> map = it.next();
			TokenExt te = new TokenExt();
			// Text columns are cast directly to String, and numeric ones go through obtIntValue.
			te.setToken((String)map.get("token"));
			te.setPubkeyfactor((String)map.get("pubkeyfactor"));
			te.setPhoneudid((String)map.get("phoneudid"));
			te.setActivepass((String)map.get("activepass"));
			te.setApdeath(obtIntValue(map.get("apdeath")));
			te.setApretry(obtIntValue(map.get("apretry")));
			te.setActived(obtIntValue(map.get("actived")));
			te.setActivetime(obtIntValue(map.get("activetime")));
			te.setProvtype(obtIntValue(map.get("provtype")));
			te.setExttype((String)map.get("exttype"));
			teList.add(te);
		}
		return teList;
	}

	public int getCount(TokenExt tokenExt) throws OTPCoreException {
		TokenExtSQL tes = new TokenExtSQL();
		tes.setSQLType(SQL.TYPE_SELECT);
		//设置查询的属性为count(*)，加在原有的查询属性基础上
		tes.addField("count(*)");
		tes.setTokenExt(tokenExt);
		tes.setConditionByEntity();
		String userName = tokenExt.getUserName();
		String userConn = "";
		if (userName != null && !"".equals(userName.trim())) {
			userConn+="token" + " in"+"(select " +UserTokenSQL.TOKEN+
			" from " + UserTokenSQL.getTablePrefix() + UserTokenSQL.TABLENAME+
			" where "+ UserTokenSQL.USERNAME+" "+"like"+" '%"+escapeSql(userName)+"%')";
		}
		String sql = tes.toStringSQL();
		// Whether the built SQL already contains WHERE decides whether the user subquery is joined
		// with " and " or opens a new " where ".
		if (sql.indexOf("WHERE") != -1) {
			if(userConn != null && !"".equals(userConn.trim()))
			sql += " and " + userConn;
		}else{
			if(userConn != null && !"".equals(userConn.trim()))
			sql += " where " + userConn;
		}
		List<Map<String, Object>> list;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TOKEN_EXT_FAILED, e);
		}
		// The first value of the single count row is converted with obtIntValue and returned as an
		// int.
		Object o = list.get(0).values().toArray()[0];
		return obtIntValue(o);
	}

	/**
	 * 转义拼接进SQL字符串常量中的单引号
	 */
	private static String escapeSql(String value) {
		// Null passes through unchanged; any other value is escaped by SQL.escapeLiteral.
		return value == null ? null : SQL.escapeLiteral(value);
	}
}
