/*
 * Manages the user-to-token binding table: creating and removing bindings, rebinding a user from
 * one token to another, and looking bindings up by user, by token, by both, or by a filter entity
 * with paging and a count. Most methods build their SQL with UserTokenSQL. The paged findAll
 * instead asks the dialect from DialectFactory for a ranged query. Results go through
 * parseResultSet into UserToken objects that hold only user and token.
 */
package ft.otp.core.dao.impl;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.dao.IUserTokenDAO;
import ft.otp.core.dao.sql.SQL;
import ft.otp.core.dao.sql.UserTokenSQL;
import ft.otp.core.dialect.DialectFactory;
import ft.otp.core.dialect.IDialect;
import ft.otp.core.entity.UserToken;
import ft.otp.core.exception.OTPCoreException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class UserTokenDAOImpl extends BaseDAO implements IUserTokenDAO {

	@Override
	public void create(UserToken userToken) throws OTPCoreException {
		UserTokenSQL sql = new UserTokenSQL();
		sql.setSQLType(SQL.TYPE_INSERT);
		sql.setValue(userToken);
		String strSql = sql.toStringSQL();
		try {
			execute(strSql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_BIND_USER_TOKEN_FAILED,e);
		}
	}

	/**
	 * Both user and token are added as conditions, so the other bindings of the same user or the
	 * same token remain.
	 */
	@Override
	public void delete(UserToken userToken) throws OTPCoreException {
		UserTokenSQL sql = new UserTokenSQL();
		sql.setSQLType(SQL.TYPE_DELETE);
		sql.addConditionUser(userToken.getUser());
		sql.addConditionToken(userToken.getToken());
		String strSql = sql.toStringSQL();
		try {
			execute(strSql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_UNBIND_USER_TOKEN_FAILED,e);
		}
	}

	/**
	 * Returns every binding of one token, so a token bound to several users gives several entries;
	 * as in the other finders, query failures use the USER_TOKEN_UNBIND ReturnCode.
	 */
	@Override
	public List<UserToken> findByToken(String strToken) throws OTPCoreException {
		UserTokenSQL sql = new UserTokenSQL();
		sql.setSQLType(SQL.TYPE_SELECT);
		sql.addCondition(UserTokenSQL.TOKEN, " =", strToken);
        String strSql = sql.toStringSQL();
		try {
			final List<Map<String , Object>> queryList = query(strSql);
            if(queryList.isEmpty()){
                return new ArrayList<UserToken>();
            }else{
                return parseResultSet(queryList);
            }
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_USER_TOKEN_UNBIND,e);
		}
	}

	/**
	 * Counterpart of findByToken, filtered on the user column.
	 */
	@Override
	public List<UserToken> findByUser(String strUser) throws OTPCoreException {
		UserTokenSQL sql = new UserTokenSQL();
		sql.setSQLType(SQL.TYPE_SELECT);
		sql.addCondition(UserTokenSQL.USERNAME, " =", strUser);
        String strSql = sql.toStringSQL();
		try {			
			final List<Map<String , Object>> queryList = query(strSql);
            if(queryList.isEmpty()){
                return new ArrayList<UserToken>();
            }else{
                return parseResultSet(queryList);
            }
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_USER_TOKEN_UNBIND,e);
		}
	}

	/**
	 * The row is located by oldStrTokenNum and the entity's user, not by the entity's own token,
	 * so the token carried on userToken may differ from the old one.
	 */
	@Override
	public void update(UserToken userToken, String oldStrTokenNum) throws OTPCoreException {
		UserTokenSQL sql = new UserTokenSQL();
		sql.setSQLType(SQL.TYPE_UPDATE);
		sql.setValue(userToken);
        sql.addConditionToken(oldStrTokenNum);
        sql.addConditionUser(userToken.getUser());
		String strSql = sql.toStringSQL();
		try {
			execute(strSql);
		} catch (SQLException e) {		
			e.printStackTrace();
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_BIND_USER_TOKEN_FAILED,e);			
		}		
	}

	/**
	 * Deletes many bindings in one batch, one DELETE per non-null element, each matched on both
	 * token and user; a null or empty list returns at once.
	 */
	@Override
	public void deleteBatch(List<UserToken> userToken) throws OTPCoreException {
		if(userToken == null || userToken.size() < 1)
            return;
		
		UserTokenSQL sql = new UserTokenSQL();
		sql.setSQLType(SQL.TYPE_DELETE);
        List<String> sqls = new ArrayList<String>();
        Iterator i = userToken.iterator();
        while (i.hasNext()) {
            UserToken ut = (UserToken)i.next();            
            if(ut == null) {
                continue;
            }
            // The builder is shared across iterations, so resetCondition runs first and each
            // statement is built from this element's token and user only.
            sql.resetCondition();
            sql.addConditionToken(ut.getToken());
            sql.addConditionUser(ut.getUser());
            String s = sql.toStringSQL();
            sqls.add(s);
        }
		try {
			StatementExecuteBatch(sqls, true);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_UNBIND_USER_TOKEN_FAILED,e);			
		}
	}
	
	/**
	 * Uses only the USERNAME and TOKEN columns of each row; any other column in the map is
	 * ignored.
	 */
	private List<UserToken> parseResultSet(List<Map<String, Object>> queryList) {
		if(queryList.isEmpty()){
			return new ArrayList<UserToken>();
		}else{
			final List<UserToken> UserTokenList = new ArrayList<UserToken>();
			for(int i = 0 ; i < queryList.size();i++){
				Map<String, Object> tempMap  = queryList.get(i);
				UserToken userToken = new UserToken();
				userToken.setUser((String) tempMap.get(UserTokenSQL.USERNAME));
				userToken.setToken((String) tempMap.get(UserTokenSQL.TOKEN));
				UserTokenList.add(userToken);
			}
			return UserTokenList;
		}
	}

	/**
	 * Returns one page of bindings filtered by the fields set on userToken. The dialect receives
	 * the prefixed table name, all columns, the condition text, no ordering and the startN/endN
	 * bounds. The primary key given to the dialect is the two column constants joined with "+".
	 */
	@Override
	public List<UserToken> findAll(UserToken userToken, int startN, int endN) throws OTPCoreException {
		UserTokenSQL uks = new UserTokenSQL();
        uks.setConditionByEntity(userToken);
        String conStr = uks.toStringConditionSQL(); 
        if(conStr != null) {
            // Only the first occurrence of WHERE is removed, and the match is case-sensitive, so a
            // lowercase "where" would stay in the text.
            conStr = conStr.replaceFirst("WHERE", ""); 
         }     
        String orderStr = "";
        String fieldStr="*";
        
        IDialect dialect = DialectFactory.createDialect();
        dialect.setPrimaryKey(UserTokenSQL.USERNAME + "+" + UserTokenSQL.TOKEN);
        String sql =dialect.getSQLWithStartEnd(UserTokenSQL.getTablePrefix() + UserTokenSQL.TABLENAME, fieldStr, conStr, orderStr, startN, endN); 
        List<Map<String, Object>> list;
        try{
            list = query(sql);
        } catch (SQLException e) {
        	throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_USER_TOKEN_UNBIND,e);
        }
        
        if(list.size() < 1)
            return new ArrayList<UserToken>();
        return parseResultSet(list);
	}

	/**
	 * Counts bindings that match the same entity filter as findAll. COUNT(*) yields one row even
	 * when nothing matches, so list.get(0) exists; its first value is converted through Number to
	 * a long.
	 */
	@Override
	public long findAllCount(UserToken userToken) throws OTPCoreException {
		UserTokenSQL uks = new UserTokenSQL();
        uks.setSQLType(SQL.TYPE_SELECT);
        uks.setConditionByEntity(userToken);
        uks.addField("count(*)");
        String sql = uks.toStringSQL();
        List<Map<String, Object>> list;
        try{
            list = query(sql);
        }catch(SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_USER_TOKEN_UNBIND,e);
        }
        Object countValue  =   list.get(0).values().toArray()[0];
        return ((Number) countValue).longValue();
	}

	/**
	 * Both conditions are applied, so the list holds that exact user-token binding when it exists
	 * and is empty otherwise.
	 */
	@Override
	public List<UserToken> findByUserToken(String strUser, String strToken) throws OTPCoreException {		
		UserTokenSQL sql = new UserTokenSQL();
		sql.setSQLType(SQL.TYPE_SELECT);
		sql.addCondition(UserTokenSQL.TOKEN, " =", strToken);
		sql.addCondition(UserTokenSQL.USERNAME, " =", strUser);
        String strSql = sql.toStringSQL();
		try {			
			final List<Map<String , Object>> queryList = query(strSql);
            if(queryList.isEmpty()){
                return new ArrayList<UserToken>();
            }else{
                return parseResultSet(queryList);
            }
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_USER_TOKEN_UNBIND,e);
		}
	}
}
