/*
 * Stores and reads per-token extension records (public key factor, phone UDID, activation pass and
 * activation counters). SQL strings are built by TokenExtInfoSQL and run through the execute,
 * query and StatementExecuteBatch methods inherited from BaseDAO. On every write path the
 * activation pass is run through RC4Util.runRC4 and then hex-encoded before it reaches the SQL.
 * parseResultSet reverses that on read, so callers get the pass back in its original form.
 * findByUser and updateByUser instead build their own SQL that joins the user-token table on the
 * token column, quoting each text value through SQL.escapeLiteral. Database failures surface as
 * OTPCoreException with a ReturnCode.
 */
package ft.otp.core.dao.impl;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.dao.ITokenExtInfoDAO;
import ft.otp.core.dao.sql.SQL;
import ft.otp.core.dao.sql.TokenExtInfoSQL;
import ft.otp.core.dao.sql.UserTokenSQL;
import ft.otp.core.entity.TokenExtInfo;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.util.Convert;
import ft.otp.core.util.RC4Util;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TokenExtInfoDAOImpl extends BaseDAO implements ITokenExtInfoDAO {

    /**
     * Inserts one record. The activePass on the passed object is replaced by its encoded form
     * before the insert, so afterwards the caller's instance holds the encoded value, and passing
     * the same instance in again would encode it a second time.
     */
    @Override
    public void create(TokenExtInfo info) throws OTPCoreException{

        TokenExtInfoSQL sql = new TokenExtInfoSQL();
        sql.setSQLType(SQL.TYPE_INSERT);
        if (info.getActivePass() != null) {
        	String activePass = info.getActivePass();
			try {
				// The encode order is runRC4 first, then stringToHex; parseResultSet depends on
				// this order to undo it.
				String strEnc = RC4Util.runRC4(activePass);
				info.setActivePass(Convert.stringToHex(strEnc));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
        sql.setValue(info);

        String strSQL = sql.toStringSQL();
        // When the builder yields no SQL, the method returns without touching the database.
        if(strSQL != null){
            try {
                execute(strSQL);
            } catch (SQLException e) {                
                throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_ADD_TOKEN_EXT_FAILED);
            }     
        }
    }

    /**
     * Only info.getToken() is used, as the condition; the other fields of info play no part in the
     * delete.
     */
    @Override
    public void delete(TokenExtInfo info) throws OTPCoreException {

        TokenExtInfoSQL sql = new TokenExtInfoSQL();
        sql.setSQLType(SQL.TYPE_DELETE);
        sql.addCondition(info.getToken());
        String strSQL = sql.toStringSQL();
        if(strSQL != null){
            try {
                execute(strSQL);
            } catch (SQLException e) {
                throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_CHANGE_TOKEN_EXT_FAILED, e);
            }
        }
    }

    /**
     * Builds a DELETE with no condition added, in contrast to delete, which filters by token.
     */
    @Override
    public void deleteAll() throws OTPCoreException {

        TokenExtInfoSQL sql = new TokenExtInfoSQL();
        sql.setSQLType(SQL.TYPE_DELETE);
        String strSQL = sql.toStringSQL();
        if(strSQL != null){
            try {
                execute(strSQL);
            } catch (SQLException e) {
                throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_CHANGE_TOKEN_EXT_FAILED, e);
            }
        }
    }

    /**
     * Gives a new empty list for an empty result and decoded entities otherwise; null comes back
     * only when the builder produces no SQL.
     */
    @Override
    public List<TokenExtInfo> findAll() throws OTPCoreException {

        TokenExtInfoSQL sql = new TokenExtInfoSQL();
        sql.setSQLType(SQL.TYPE_SELECT);
        String strSQL = sql.toStringSQL();
        if(strSQL != null){
            try {
                final List<Map<String , Object>> queryList = query(strSQL);
                if(queryList.isEmpty()){
                    return new ArrayList<TokenExtInfo>();
                }else{
                    return parseResultSet(queryList);
                }
            } catch (SQLException e) {
                e.printStackTrace();
                throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TOKEN_EXT_FAILED);
            }
        }
        return null;
    }

    /**
     * Returns the records whose token column equals strToken, decoded by parseResultSet, with the
     * same empty-list and null rules as findAll.
     */
    @Override
    public List<TokenExtInfo> findByToken(String strToken) throws OTPCoreException {

        TokenExtInfoSQL sql = new TokenExtInfoSQL();
        sql.setSQLType(SQL.TYPE_SELECT);
        sql.addCondition(TokenExtInfoSQL.TOKEN, " =", strToken);
        String strSQL = sql.toStringSQL();
        if(strSQL != null){
            try {
                final List<Map<String , Object>> queryList = query(strSQL);
                if(queryList.isEmpty()){
                     return new ArrayList<TokenExtInfo>();
                }else{
                    return parseResultSet(queryList);
                }
            } catch (SQLException e) {                
                throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TOKEN_EXT_FAILED);
            }

        }
        return null;
    }

    /**
     * Same lookup as findByToken but matched on the phone UDID column, so every record sharing one
     * UDID value comes back together.
     */
    @Override
    public List<TokenExtInfo> findByUDID(String strUDID) throws OTPCoreException {
        
        TokenExtInfoSQL sql = new TokenExtInfoSQL();
        sql.setSQLType(SQL.TYPE_SELECT);
        sql.addCondition(TokenExtInfoSQL.PHONEUDID, " =", strUDID);
        String strSQL = sql.toStringSQL();          
        if(strSQL != null){
            try {
                final List<Map<String , Object>> queryList = query(strSQL);
                if(queryList.isEmpty()){
                     return new ArrayList<TokenExtInfo>();
                } else {
                    return parseResultSet(queryList);
                } 
            } catch (SQLException e) {                
                throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TOKEN_EXT_FAILED);
            }

        }
        return null;
    }
	
	/**
	 * 获取token数
	 */
	public long getCount() throws OTPCoreException{
		TokenExtInfoSQL sql = new TokenExtInfoSQL();
        sql.setSQLType(SQL.TYPE_SELECT);
        
        // The aggregate is aliased TOKENS, but the row below is read by position, not by that
        // alias.
        sql.addField("COUNT(*) AS TOKENS");
        
        String strSQL = sql.toStringSQL();
        if(strSQL != null){
            try {
                final List<Map<String , Object>> queryList = query(strSQL);
                if(queryList.isEmpty()){
                	return 0;
                }else{
                	// Takes the first value of the first row and converts it through Number, so
                	// Integer, Long or BigDecimal from the driver all give a long; for example, 42
                	// returned as BigDecimal becomes 42L.
                	Object countValue  =   queryList.get(0).values().toArray()[0];
        			return ((Number) countValue).longValue();
                }
            } catch (SQLException e) {                
                throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TOKEN_EXT_FAILED);
            }
        }
        return 0;
	}
    /**
     * Rewrites the record keyed by info.getToken() with the values of info. As in create, the pass
     * on info is encoded in place before the statement is built, so the caller's object is
     * changed.
     */
    @Override
    public void update(TokenExtInfo info) throws OTPCoreException{

        TokenExtInfoSQL sql = new TokenExtInfoSQL();
        if (info.getActivePass() != null) {
        	String activePass = info.getActivePass();
			try {
				String strEnc = RC4Util.runRC4(activePass);
				info.setActivePass(Convert.stringToHex(strEnc));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
        sql.setSQLType(SQL.TYPE_UPDATE);
        sql.setValue(info);
        sql.addCondition(info.getToken());

        String strSQL = sql.toStringSQL();
        if(strSQL != null){
            try {
                execute(strSQL);
            } catch (SQLException e) {                
               throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_CHANGE_TOKEN_EXT_FAILED);
            }
        }
    }

    /**
     * Reads each column by the TokenExtInfoSQL name constants. Integer columns go through
     * obtIntValue from BaseDAO, and the text columns are cast straight to String.
     */
    private List<TokenExtInfo> parseResultSet(List<Map<String, Object>> queryList) {
        if(queryList.isEmpty()){
            return new ArrayList<TokenExtInfo>();
        }else{
            final List<TokenExtInfo> TokenExtInfoList = new ArrayList<TokenExtInfo>();
            for(int i = 0 ; i < queryList.size();i++){
                Map<String, Object> tempMap  = queryList.get(i);
                TokenExtInfo tokenExt = new TokenExtInfo();
                tokenExt.setToken((String) tempMap.get(TokenExtInfoSQL.TOKEN));
                tokenExt.setPubkeyFactor((String) tempMap.get(TokenExtInfoSQL.PUBKEYFACTOR));
                tokenExt.setPhoneUDID((String) tempMap.get(TokenExtInfoSQL.PHONEUDID));
                String activePass = (String) tempMap.get(TokenExtInfoSQL.ACTIVEPASS);
                // A null or blank pass is kept as read. Any other value is decoded by reversing
                // the write order: hex back to a string first, then runRC4.
                if(activePass != null && !"".equals(activePass.trim())){
					try {
						activePass = Convert.hexToString(activePass);
						activePass = RC4Util.runRC4(activePass);
					} catch (Exception e) {
					}                	
                }
                tokenExt.setActivePass(activePass);
                tokenExt.setApDeath(obtIntValue(tempMap.get(TokenExtInfoSQL.APDEATH)));
                tokenExt.setApRetry(obtIntValue(tempMap.get(TokenExtInfoSQL.APRETRY)));
                tokenExt.setActived(obtIntValue(tempMap.get(TokenExtInfoSQL.ACTIVED)));
                tokenExt.setActiveTime(obtIntValue(tempMap.get(TokenExtInfoSQL.ACTIVETIME)));
                tokenExt.setProvType(obtIntValue(tempMap.get(TokenExtInfoSQL.PROVTYPE)));
                tokenExt.setExtType((String) tempMap.get(TokenExtInfoSQL.EXTTYPE));
                TokenExtInfoList.add(tokenExt);
            }
            return TokenExtInfoList;
        }
    }

	/**
	 * Inserts many records as one batch. A null or empty list returns at once, and null elements
	 * are skipped. Each remaining entity has its pass encoded in place exactly as in create and
	 * produces its own INSERT string.
	 */
	@Override
	public void createBatch(List<TokenExtInfo> info) throws OTPCoreException {
        if(info == null || info.size() < 1)
            return ;

        List<String> sqls = new ArrayList<String>();
        // One builder is reused for every row, with resetValue called after each toStringSQL so
        // that the next setValue starts from a reset builder.
        TokenExtInfoSQL tis = new TokenExtInfoSQL();
        tis.setSQLType(SQL.TYPE_INSERT);
        for (TokenExtInfo tokenExtInfo : info) {
        	if(null == tokenExtInfo)    {
        		continue;
        	}
        	if (tokenExtInfo.getActivePass() != null) {
        		String activePass = tokenExtInfo.getActivePass();
				try {
					String strEnc = RC4Util.runRC4(activePass);
					tokenExtInfo.setActivePass(Convert.stringToHex(strEnc));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
        	tis.setValue(tokenExtInfo);
        	String sql = tis.toStringSQL();
        	sqls.add(sql);
        	tis.resetValue();
        }
		try {
			StatementExecuteBatch(sqls, false);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_ADD_TOKEN_EXT_FAILED,e);
		}	
	}

	/**
	 * Returns the extension records of tokens bound to strUser by joining the two tables on token.
	 * A null or empty strUser drops the user filter, so every token with at least one binding is
	 * returned, and a token bound to two users then appears twice.
	 */
	@Override
	public List<TokenExtInfo> findByUser(String strUser)
			throws OTPCoreException {
		String prefix = SQL.getTablePrefix();
		StringBuffer strSql = new StringBuffer(1024);
		strSql.append("select t.* from ");
		strSql.append(prefix);
		strSql.append(TokenExtInfoSQL.TABLENAME);
		strSql.append(" t, ");
		strSql.append(prefix);
		strSql.append(UserTokenSQL.TABLENAME);
		strSql.append(" ut ");
		strSql.append(" where ");
		strSql.append("ut.token = t.token ");
		
		if (strUser != null && !"".equals(strUser)) {
			strSql.append(" and ut.userid = '");
			// escape quotes so the user id stays a literal
			strSql.append(SQL.escapeLiteral(strUser));
			strSql.append("' ");
		}	
		
		try {
			final List<Map<String , Object>> queryList = query(strSql.toString());
            if(queryList.isEmpty()){
                return new ArrayList<TokenExtInfo>();
            }else{
                return parseResultSet(queryList);
            }
		}catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TOKEN_EXT_FAILED,e);
		}
	}

	/**
	 * Writes, through one joined UPDATE, only the fields that are set: text fields when not null,
	 * the four activation integers when not -1, and provType when not 0. A null or empty strUser
	 * drops the user filter, so every bound token is matched.
	 */
	@Override
	public void updateByUser(TokenExtInfo info, String strUser) throws OTPCoreException {
		String prefix = SQL.getTablePrefix();
		StringBuffer strSql = new StringBuffer(1024);
		// bMultiple turns true after the first assignment, so each later one is preceded by a
		// comma; for example, with only phoneUDID "A1" and apRetry 3 set, the SET part reads
		// PHONEUDID = 'A1' , APRETRY = 3, using the column names held in those constants.
		boolean bMultiple = false;
		String strTokenExt = prefix + TokenExtInfoSQL.TABLENAME;
		String strUserToken = prefix + UserTokenSQL.TABLENAME;
		
		strSql.append("update ");
		strSql.append(strTokenExt);
		strSql.append(" t ");
		strSql.append(" , ");
		strSql.append(strUserToken);
		strSql.append(" ut ");
		strSql.append(" set ");
		
		// 公钥因子
		if (info.getPubkeyFactor() != null) {
			strSql.append(TokenExtInfoSQL.PUBKEYFACTOR);
			strSql.append(" = ");
			strSql.append(toLiteral(info.getPubkeyFactor()));
			bMultiple = true;
		}
		
		// 手机序列号
		if (info.getPhoneUDID() != null) {
			if (bMultiple) strSql.append(" , ");
			strSql.append(TokenExtInfoSQL.PHONEUDID);
			strSql.append(" = ");
			strSql.append(toLiteral(info.getPhoneUDID()));
			bMultiple = true;
		}
		
		// 激活密码
		if (info.getActivePass() != null) {
			if (bMultiple) strSql.append(" , ");
			
			String activePass = info.getActivePass();
			try {
				// As on the other write paths, the pass is encoded in place, so info keeps the
				// encoded value after this call, and that encoded value is what gets quoted below.
				String strEnc = RC4Util.runRC4(activePass);
				info.setActivePass(Convert.stringToHex(strEnc));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			strSql.append(TokenExtInfoSQL.ACTIVEPASS);
			strSql.append(" = ");
			strSql.append(toLiteral(info.getActivePass()));
			bMultiple = true;										
		}
		
		// 激活剩余时间
		if (info.getApDeath() != -1) {
			if (bMultiple) strSql.append(" , ");
			strSql.append(TokenExtInfoSQL.APDEATH);
			strSql.append(" = ");
			strSql.append(info.getApDeath());
			bMultiple = true;
		}
		
		// 激活尝试次数
		if(info.getApRetry() != -1) {
			if (bMultiple) strSql.append(" , ");
			strSql.append(TokenExtInfoSQL.APRETRY);
			strSql.append(" = ");
			strSql.append(info.getApRetry());
			bMultiple = true;
		}
		
		// 激活状态
		if (info.getActived() != -1) {
			if (bMultiple) strSql.append(" , ");
			strSql.append(TokenExtInfoSQL.ACTIVED);
			strSql.append(" = ");
			strSql.append(info.getActived());
			bMultiple = true;
		}
		
		// 激活时间
		if (info.getActiveTime() != -1) {
			if (bMultiple) strSql.append(" , ");
			strSql.append(TokenExtInfoSQL.ACTIVETIME);
			strSql.append(" = ");
			strSql.append(info.getActiveTime());
			bMultiple = true;
		}
		
		// 令牌激活方式
		if (info.getProvType() != 0) {
			if (bMultiple) strSql.append(" , ");
			strSql.append(TokenExtInfoSQL.PROVTYPE);
			strSql.append(" = ");
			strSql.append(info.getProvType());
			bMultiple = true;
		}
		
		// 扩展字段
		if (info.getExtType() != null) {
			if (bMultiple) strSql.append(" , ");
			strSql.append(TokenExtInfoSQL.EXTTYPE);
			strSql.append(" = ");
			strSql.append(toLiteral(info.getExtType()));
			bMultiple = true;
		}
		
		strSql.append(" where ");
		strSql.append("t.token = ut.token");
		if (strUser != null && !"".equals(strUser)) {
			strSql.append(" and ut.userid = '");
			// escape quotes so the user id stays a literal
			strSql.append(SQL.escapeLiteral(strUser));
			strSql.append("' ");
		}
		
		try {
			// Besides SQL errors, any result of 0 or less from execute is also turned into an
			// OTPCoreException.
			int result = execute(strSql.toString());
			if (result <= 0) {
				throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TOKEN_EXT_FAILED);
			}
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TOKEN_EXT_FAILED,e);
		}
	}

	/**
	 * Escapes the value with SQL.escapeLiteral and wraps it in single quotes; for example, X
	 * becomes 'X'.
	 */
	private static String toLiteral(String value) {
		return "'" + SQL.escapeLiteral(value) + "'";
	}
}
