/*
 * Stores and reads OTP token records by building SQL text, either through the TokenInfoSQL and
 * TokenExtSQL builders or by joining strings by hand. That text runs through the execute, query
 * and StatementExecuteBatch helpers inherited from BaseDAO. Every SQLException is wrapped in an
 * OTPCoreException that carries an add, delete, update or query return code. Queries return lists
 * of column-name maps, and parseResultSet turns each map into a TokenInfo. Each paged lookup for
 * bound, unbound or state-filtered tokens has a matching count method built from the same filters.
 * Every text value placed between quotes in hand-built SQL passes through escapeSql first.
 */
package ft.otp.core.dao.impl;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.dao.ConnectionHolder;
import ft.otp.core.dao.ITokenInfoDAO;
import ft.otp.core.dao.sql.SQL;
import ft.otp.core.dao.sql.TokenExtSQL;
import ft.otp.core.dao.sql.TokenInfoSQL;
import ft.otp.core.dao.sql.UserTokenSQL;
import ft.otp.core.dialect.DialectFactory;
import ft.otp.core.dialect.IDialect;
import ft.otp.core.entity.TokenExt;
import ft.otp.core.entity.TokenInfo;
import ft.otp.core.exception.OTPCoreException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Declares no fields, so every method builds its own SQL objects and shares nothing between calls
 * apart from what BaseDAO and ConnectionHolder hold.
 */
public class TokenInfoDAOImpl extends BaseDAO implements ITokenInfoDAO {

    /**
     * A null or blank statement is a no-op rather than an error. Any failure is reported with the
     * update-token code, whatever kind of statement was run.
     */
    public void executeSql(String sql) throws OTPCoreException {
        if (sql == null || "".equals(sql.trim())) {
            return;
        }
        try {
            execute(sql);
        }
        catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_UPDATE_TOKEN_FAILED, e);
        }
    }
    
    /**
     * A null or empty list returns without touching the database. isAuto is handed unchanged to
     * StatementExecuteBatch, whereas deleteBatch and createBatch always pass false.
     */
    public void executeSqlList(List<String> sql,boolean isAuto) throws OTPCoreException {
        if (sql == null || sql.size() < 1) {
            return;
        }
        try {
            StatementExecuteBatch(sql,isAuto);
        }
        catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_UPDATE_TOKEN_FAILED, e);
        }
    }

    /**
     * The builder is switched to INSERT before setValue, and the column values are taken from
     * tokenInfo.
     */
    public void create(TokenInfo tokenInfo) throws OTPCoreException {

        TokenInfoSQL sql = new TokenInfoSQL();
        sql.setSQLType(SQL.TYPE_INSERT);
        sql.setValue(tokenInfo);
        String strSql = sql.toStringSQL();

        try {
            execute(strSql);
        }
        catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_ADD_TOKEN_FAILED, e);
        }
    }
    
    /**
     * Only the token string is given to the builder as the condition; no other field of tokenInfo
     * is read.
     */
    public void delete(TokenInfo tokenInfo) throws OTPCoreException {

        TokenInfoSQL sql = new TokenInfoSQL();
        sql.setSQLType(SQL.TYPE_DELETE);
        sql.addCondition(tokenInfo.getToken());
        String strSql = sql.toStringSQL();
        try {
            execute(strSql);
        }
        catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_TOKEN_FAILED, e);
        }
    }

    /**
     * Both the new column values and the condition come from the same object, so the row is
     * matched by the token that tokenInfo itself carries.
     */
    public void update(TokenInfo tokenInfo) throws OTPCoreException {

        TokenInfoSQL sql = new TokenInfoSQL();
        sql.setSQLType(SQL.TYPE_UPDATE);
        sql.setValue(tokenInfo);
        sql.addCondition(tokenInfo.getToken());
        String strSql = sql.toStringSQL();

        try {
            execute(strSql);
        }
        catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_UPDATE_TOKEN_FAILED, e);
        }
    }


    /**
     * With no condition the builder produces an unfiltered select. An empty table yields a new
     * empty list, never null.
     */
    public List<TokenInfo> findAll() throws OTPCoreException {

        TokenInfoSQL sql = new TokenInfoSQL();
        sql.setSQLType(SQL.TYPE_SELECT);
        String strSql = sql.toStringSQL();

        try {
            List<Map<String, Object>> queryList = query(strSql);
            if (queryList.isEmpty()) {
                return new ArrayList<TokenInfo>();
            }
            return parseResultSet(queryList);
        }
        catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TOKEN_FAILED, e);
        }
    }
    
    public List<TokenInfo> findByToken(String strToken) throws OTPCoreException {

        TokenInfoSQL sql = new TokenInfoSQL();
        sql.setSQLType(SQL.TYPE_SELECT);
        // The three-argument addCondition takes the column, the operator text and the value. The
        // one-argument form used by delete takes only the token.
        sql.addCondition(TokenInfoSQL.TOKEN, " =", strToken);
        String strSql = sql.toStringSQL();
        try {
            List<Map<String, Object>> queryList = query(strSql);
            if (queryList.isEmpty()) {
                return new ArrayList<TokenInfo>();
            }
            return parseResultSet(queryList);

        }
        catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TOKEN_FAILED, e);
        }
    }
    
    /**
     * Joins the token table to the user-token table on the token column and selects only token
     * columns. A token with several user-token rows is returned once per row. A null or empty user
     * id adds no user filter, so every bound token is returned.
     */
    public List<TokenInfo> findByUser(String strUserId) throws OTPCoreException {

        StringBuffer strSql = new StringBuffer(1024);
        String prefix = SQL.getTablePrefix();
        
        // The shared table prefix is placed before both table names, so both tables must live
        // under the same prefix.
        strSql.append("select t.* from ").append(prefix).append(TokenInfoSQL.TABLENAME).append(" t, ");
        strSql.append(prefix).append(UserTokenSQL.TABLENAME).append(" ut ").append(" where ");
        strSql.append("ut.token = t.token ");
        if (strUserId != null && !"".equals(strUserId)) {
            strSql.append(" and ut.userid = '").append(escapeSql(strUserId)).append("' ");
        }
        try {
            List<Map<String, Object>> queryList = query(strSql.toString());
            if (queryList.isEmpty()) {
                return new ArrayList<TokenInfo>();
            }
            return parseResultSet(queryList);
        }
        catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TOKEN_FAILED, e);
        }        
    }
    
    /**
     * Both filters are optional. With a user id and an empty token this behaves like findByUser,
     * and with both empty it lists every bound token.
     */
    public List<TokenInfo> findByUserToken(String strUserId, String strToken) throws OTPCoreException {
        String prefix = SQL.getTablePrefix();
        StringBuffer strSql = new StringBuffer(1024);
        strSql.append("select t.* from ").append(prefix).append(TokenInfoSQL.TABLENAME).append(" t, ");
        strSql.append(prefix).append(UserTokenSQL.TABLENAME).append(" ut ").append(" where ");
        strSql.append("ut.token = t.token ");
        if (strUserId != null && !"".equals(strUserId)) {
            strSql.append(" and ut.userid = '").append(escapeSql(strUserId)).append("' ");
        }
        if (strToken != null && !"".equals(strToken)) {
            strSql.append(" and t.token = ").append("'").append(escapeSql(strToken)).append("'");
        }
        try {
            List<Map<String, Object>> queryList = query(strSql.toString());
            if (queryList.isEmpty()) {
                return new ArrayList<TokenInfo>();
            }
            return parseResultSet(queryList);
        }
        catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TOKEN_FAILED, e);
        }
    }

    /**
     * Each map is keyed by column name. Integer columns go through the inherited obtIntValue and
     * text columns are cast straight to String. The paged queries select only eight columns, so
     * fields they omit get whatever a missing key produces: null for the text fields.
     */
    private List<TokenInfo> parseResultSet(List<Map<String, Object>> queryList) {

        if (queryList.isEmpty()) {
            return new ArrayList<TokenInfo>();
        }

        List<TokenInfo> TokenInfoList = new ArrayList<TokenInfo>();
        for (int i = 0; i < queryList.size(); i++) {
            Map<String, Object> tempMap = queryList.get(i);
            TokenInfo token = new TokenInfo();
            
			token.setType(obtIntValue(tempMap.get(TokenInfoSQL.TYPE)));
            token.setToken((String) tempMap.get(TokenInfoSQL.TOKEN));
            token.setPubkey((String) tempMap.get(TokenInfoSQL.PUBKEY));
            token.setAuthnum((String) tempMap.get(TokenInfoSQL.AUTHNUM));
            token.setOcraAuthnum((String) tempMap.get(TokenInfoSQL.OCRAAUTHNUM));
            token.setBeginTime(obtIntValue(tempMap.get(TokenInfoSQL.BEGINTIME)));
            token.setDriftCount(obtIntValue(tempMap.get(TokenInfoSQL.DRIFTCOUNT)));
            token.setIntervalTime(obtIntValue(tempMap.get(TokenInfoSQL.INTERVALTIME)));
            token.setLoginErrCnt(obtIntValue(tempMap.get(TokenInfoSQL.LOGINERRCNT)));
            token.setLoginLockTime(obtIntValue(tempMap.get(TokenInfoSQL.LOGINLOCKTIME)));
            token.setSyncwnd(obtIntValue(tempMap.get(TokenInfoSQL.SYNCWND)));
            // From here on, columns are looked up by literal lowercase names instead of
            // TokenInfoSQL constants, so renaming one of these columns means editing this method
            // as well.
            token.setAlgid(obtIntValue(tempMap.get("algid")));
            token.setEnable(obtIntValue(tempMap.get("enabled")));
            token.setLocked(obtIntValue(tempMap.get("locked")));
            token.setLost(obtIntValue(tempMap.get("lost")));
            token.setLogout(obtIntValue(tempMap.get("logout")));
            token.setSignSuite((String) tempMap.get("signsuite"));
            token.setCvsSuite((String) tempMap.get("cvssuite"));
            token.setCrSuite((String) tempMap.get("crsuite"));
            token.setValiddate((String) tempMap.get("validdate"));
            token.setOtplen(obtIntValue(tempMap.get("otplen")));
            token.setPhysicaltype(obtIntValue(tempMap.get("physicaltype")));
            TokenInfoList.add(token);
        }
        return TokenInfoList;
    }
    
    /**
     * 获取数据库表记录数
     */
    public long getCount() throws OTPCoreException {
        // The added COUNT field makes the select a row count.
        TokenInfoSQL sql = new TokenInfoSQL();
        sql.setSQLType(SQL.TYPE_SELECT);
        sql.addField("COUNT(*) AS TOKENS");
        String strSql = sql.toStringSQL();
        try {
            List<Map<String, Object>> queryList = query(strSql);
            // The count query returns one row, and its first value is the count. Casting to Number
            // accepts whichever numeric type the driver hands back.
            Object f = queryList.get(0).values().toArray()[0];
            return ((Number)f).longValue();
        }
        catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TOKEN_FAILED, e);
        }
    }
    
    /**
     * A single DELETE builder is reused for every token. Null or blank entries are skipped, so for
     * ["A", " ", "B"] only two statements are batched.
     */
    public void deleteBatch(List<String> strTokens) throws OTPCoreException {
        if (strTokens == null || strTokens.size() < 1) {
            return;
        }
        TokenInfoSQL sql = new TokenInfoSQL();
        sql.setSQLType(SQL.TYPE_DELETE);
        List<String> sqls = new ArrayList<String>();
        Iterator<String> it = strTokens.iterator();
        while (it.hasNext()) {
            String token = it.next();
            if (token != null && !"".equals(token.trim())) {
                // Clearing the condition before adding the next token keeps each statement limited
                // to its own token instead of piling up earlier ones.
                sql.resetCondition();
                sql.addCondition(token);
                String strSql = sql.toStringSQL();
                sqls.add(strSql);
			}
        }
        try {
            // The statements run as one batch with false passed for isAuto. If the list held only
            // blank tokens, an empty list is still passed.
            StatementExecuteBatch(sqls,false);
        }
        catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_TOKEN_FAILED, e);
        }
    }

    /**
     * 分页查找已绑定的令牌
     */
    public List<TokenInfo> findBindTokens(String tokenStr, int logout,
    		String validdate, int ttype, int ptype, int startN, int endN)
    		throws OTPCoreException {
    	// These two settings choose the query shape. Oracle with user token type "0" takes the
    	// ROWNUM join below, and every other combination goes through the dialect.
    	String dbtype = ConnectionHolder.getDbType();
		String userTokenType = ConnectionHolder.getUserTokenType();
		// The token column is left out of this list because the join query qualifies it with the
		// table name; both tables have a token column. The other columns are written unqualified.
		String fieldStrgh = TokenInfoSQL.TYPE + ","
		+ "enabled" + ","
		+ "locked" + ","
		+ "lost" + ","
		+ "logout" + ","
		+ "otplen" + ","
		+ "physicaltype";
		// In this branch only tokenStr, ttype and ptype filter the rows; logout and validdate are
		// not read.
		if("oracle".equals(dbtype) && "0".equals(userTokenType)) {							// ORACLE使用ROWNUM分页查询
			String anyWhere = "";
			if(tokenStr != null && !"".equals(tokenStr.trim())) {
				anyWhere += " AND " + TokenInfoSQL.getTablePrefix() + TokenInfoSQL.TABLENAME + "." +  
				TokenInfoSQL.TOKEN + " " + "like" + " " + "'" + "%" + escapeSql(tokenStr) + "%" + "'";
			}
			// -1 for ttype or ptype means no filter on that column, here and in every other method
			// of this class.
			if(ttype != -1){
				anyWhere += " AND " + TokenInfoSQL.getTablePrefix() + TokenInfoSQL.TABLENAME + "." +  
				TokenInfoSQL.TYPE + " " + " =" + ttype;
			}
			if(ptype != -1){
				anyWhere += " AND " + TokenInfoSQL.getTablePrefix() + TokenInfoSQL.TABLENAME + "." +  
				"physicaltype" + " " + " =" + ptype;
			}
			// The inner query stops at ROWNUM endN and the outer query keeps RN from startN, so
			// both bounds are 1-based and inclusive. For example, startN 11 and endN 20 return the
			// eleventh to twentieth joined rows.
			String sqlgh = "SELECT A.* FROM (" +
			"SELECT " + TokenInfoSQL.getTablePrefix() + TokenInfoSQL.TABLENAME + "." + TokenInfoSQL.TOKEN + "," +  
			fieldStrgh + ", ROWNUM AS RN FROM " + TokenInfoSQL.getTablePrefix() + TokenInfoSQL.TABLENAME + 
			" , " + UserTokenSQL.getTablePrefix() + UserTokenSQL.TABLENAME + 
			" WHERE " + TokenInfoSQL.getTablePrefix() + TokenInfoSQL.TABLENAME + "." + TokenInfoSQL.TOKEN + " = " +  
			UserTokenSQL.getTablePrefix() + UserTokenSQL.TABLENAME + "." + UserTokenSQL.TOKEN +    
			anyWhere + " AND ROWNUM <=" + endN + ")A" +  
			" WHERE A.RN >=" + startN;
			List<Map<String, Object>> list;
			try {
				list = query(sqlgh);
			} catch (SQLException e) {
				throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TOKEN_FAILED, e);
			}
			
			// An empty page becomes a new empty list instead of being parsed.
			if(list.size() < 1) {
				return new ArrayList<TokenInfo>();
			}
			return parseResultSet(list);
		}
		//非oracle数据库或userTokenType不为0时使用通用的分页查询
		String conStr = " and exists (select " + UserTokenSQL.TOKEN + " from " +
		UserTokenSQL.getTablePrefix() + UserTokenSQL.TABLENAME + " where " +
		UserTokenSQL.getTablePrefix() + UserTokenSQL.TABLENAME + "." +
		UserTokenSQL.TOKEN + " = " + 
		TokenInfoSQL.getTablePrefix() + TokenInfoSQL.TABLENAME + "." +
		TokenInfoSQL.TOKEN + ")";
		// Filters through an EXISTS subquery instead of a join, so each bound token appears once
		// however many user rows it has. The leading "1 = 1" lets every later clause start with
		// "and".
		StringBuffer buffer = new StringBuffer();
		buffer.append(" 1 = 1 ");
		buffer.append(conStr);
		if (tokenStr != null && !"".equals(tokenStr.trim())) {
			buffer.append(" and " + TokenInfoSQL.TOKEN + " " + "like"
				+ " '" + "%" + escapeSql(tokenStr)
				+ "%" + "'");
		}
		
		// tsQueryNo is a sentinel defined outside this class. Passing it leaves the logout state
		// unfiltered.
		if (logout != tsQueryNo) {
			buffer.append(" and logout = " + logout);
		}
		
		// The content of validdate never enters the SQL. Any value that is not tvNoLimit,
		// including null, adds a filter keeping rows whose validdate, read as a number, lies
		// between zero and the current time in milliseconds.
		if (!tvNoLimit.equals(validdate)) {
			long timeNow = (new Date()).getTime();
			buffer.append(" and to_number(validdate) between "+
							Integer.parseInt("0") +" and "+ timeNow);
		}
		
		if (ttype != -1) {
			buffer.append(" and "+ TokenInfoSQL.TYPE +" = " + ttype);
		}
		if (ptype != -1) {
			buffer.append(" and physicaltype = " + ptype);
		}
		
		// An empty order string gives the dialect no ORDER BY clause, so the order of rows within
		// a page is left to the database.
		String orderStr = "";									//ORDER BY子句
		String fieldStr = TokenInfoSQL.TOKEN + ","+
						  TokenInfoSQL.TYPE + ","+
						  "enabled" + ","+
						  "locked" + ","+
						  "lost" + ","+
						  "logout" + ","+
						  "otplen" + ","+
						  "physicaltype";
		//-----------------使用IDialect进行分页查询-----------------
		IDialect dialect = DialectFactory.createDialect();		//创建特定数据库的Dialect实现类
		// The key column is set on the new dialect before the paged statement is requested. startN
		// and endN are passed through unchanged, so their base and inclusiveness are whatever the
		// dialect applies.
		dialect.setPrimaryKey(TokenInfoSQL.TOKEN);
		String sql = 
			dialect.getSQLWithStartEnd(TokenInfoSQL.getTablePrefix()+
				TokenInfoSQL.TABLENAME,fieldStr, buffer.toString(), orderStr, startN, endN);
		List<Map<String, Object>> list;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TOKEN_FAILED, e);
		}
		if(list.size() < 1) {
			return new ArrayList<TokenInfo>();
		}
		return parseResultSet(list);
	}

    /**
     * 查找已绑定的令牌总数
     */
    public long findBindTokensCount(String tokenStr, int logout,
    		String validdate, int ttype, int ptype) throws OTPCoreException {

    	// Picks its branch by the same two settings as findBindTokens and applies the same
    	// filters, so the total matches the pages. The Oracle join counts a token once per
    	// user-token row, while the generic EXISTS form counts it once.
    	String dbtype = ConnectionHolder.getDbType();
		String userTokenType = ConnectionHolder.getUserTokenType();
		
		if ("oracle".equals(dbtype) && "0".equals(userTokenType)) {
			String sqlgh = "SELECT COUNT(* ) FROM " +  
			TokenInfoSQL.getTablePrefix() + TokenInfoSQL.TABLENAME + " , " +  
			UserTokenSQL.getTablePrefix() + UserTokenSQL.TABLENAME + 
			" WHERE " + TokenInfoSQL.getTablePrefix() + TokenInfoSQL.TABLENAME + "." + 
			TokenInfoSQL.TOKEN + " = " + UserTokenSQL.getTablePrefix() + UserTokenSQL.TABLENAME + "." +  
			UserTokenSQL.TOKEN; 
			// As in the paged Oracle query, logout and validdate are not applied in this branch.
			if(tokenStr != null && !"".equals(tokenStr.trim())) {
				sqlgh += " AND " + TokenInfoSQL.getTablePrefix() + TokenInfoSQL.TABLENAME + "." +  
				TokenInfoSQL.TOKEN + " " + "like" + " " + "'" + "%" + escapeSql(tokenStr) + "%" + "'";
				}
			if(ttype != -1){
				sqlgh += " AND " + TokenInfoSQL.getTablePrefix() + TokenInfoSQL.TABLENAME + "." +  
				TokenInfoSQL.TYPE + " " + " =" + ttype;
			}
			if(ptype != -1){
				sqlgh += " AND " + TokenInfoSQL.getTablePrefix() + TokenInfoSQL.TABLENAME + "." +  
				"physicaltype" + " " + " =" + ptype;
			}
			List<Map<String, Object>> list;
			try {
				list = query(sqlgh);
			} catch (SQLException e) {
				throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TOKEN_FAILED, e);
			}
			
			// The first value of the single result row is the count.
			Object o = list.get(0).values().toArray()[0];
			return ((Number)o).longValue();
		}
		//非oracle数据库或userTokenType不为0时使用通用的统计查询
		String sql = "select count(*) from "+ 
				TokenInfoSQL.getTablePrefix() + TokenInfoSQL.TABLENAME + " where 1 = 1 ";
		// This is the same EXISTS clause as in findBindTokens, so the two methods agree on what
		// counts as bound.
		String conSql = " and exists (select " + UserTokenSQL.TOKEN + " from " +
				UserTokenSQL.getTablePrefix() + UserTokenSQL.TABLENAME + " where " +
				UserTokenSQL.getTablePrefix() + UserTokenSQL.TABLENAME + "." +
				UserTokenSQL.TOKEN + " = " + 
				TokenInfoSQL.getTablePrefix() + TokenInfoSQL.TABLENAME + "." +
				TokenInfoSQL.TOKEN + ")";
		StringBuffer buffer = new StringBuffer();
		buffer.append(sql);
		buffer.append(conSql);
		
		if (tokenStr != null && !"".equals(tokenStr.trim())) {
			buffer.append(" and " + TokenInfoSQL.TOKEN + " " + "like"
							+ " '" + "%" + escapeSql(tokenStr)
							+ "%" + "'");
		}
		
		if (logout != tsQueryNo) {
			buffer.append(" and logout = " + logout);
		}
		
		if (!tvNoLimit.equals(validdate)) {
			long timeNow = (new Date()).getTime();
			buffer.append(" and to_number(validdate) between "+
						Integer.parseInt("0")+" and "+timeNow);
		}
		
		if (ttype != -1) {
			buffer.append(" and "+ TokenInfoSQL.TYPE +" = " + ttype);
		}
		if (ptype != -1) {
			buffer.append(" and physicaltype = " + ptype);
		}
		List<Map<String, Object>> list;
		try {
			list = query(buffer.toString());
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TOKEN_FAILED, e);
		}
		Object o = list.get(0).values().toArray()[0];
		
		return ((Number)o).longValue();
    }

    /**
     * 分页查找未绑定的令牌
     */
    public List<TokenInfo> findUnBindTokens(String tokenStr, int logout,
    		String validdate, int ttype, int ptype, int startN, int endN)throws OTPCoreException {
		
		// Starts with AND and carries its own WHERE. It only reads as SQL when placed right after
		// the relating text set below, giving "left join ... on 1 = 1 AND token = token WHERE
		// username is null", which keeps tokens with no user row.
		String conStr = " AND " + TokenInfoSQL.getTablePrefix()+
						TokenInfoSQL.TABLENAME+ "." +TokenInfoSQL.TOKEN+
						" = " + UserTokenSQL.getTablePrefix()+
						UserTokenSQL.TABLENAME+"."+UserTokenSQL.TOKEN+
						" WHERE " + UserTokenSQL.USERNAME + " is null ";
		
		// All columns here are qualified with the token table's name, because the left join brings
		// a second table with its own token column into scope.
		String tokenTableName = TokenInfoSQL.getTablePrefix()+
								TokenInfoSQL.TABLENAME; 
		//组装检索条件
		StringBuffer buffer = new StringBuffer();
		buffer.append(conStr);
		if (tokenStr != null && !"".equals(tokenStr.trim())) {
			buffer.append(" and " + tokenTableName + "." +
							TokenInfoSQL.TOKEN + " " + "like"
							+ " '" + "%" + escapeSql(tokenStr)
							+ "%" + "'");
		}
		
		// The logout and validdate filters follow the same sentinel rules as findBindTokens, only
		// with qualified column names.
		if (logout != tsQueryNo) {
			buffer.append(" and " + tokenTableName + "." + "logout" + " = " + logout);
		}
		
		if (!tvNoLimit.equals(validdate)) {
			long timeNow = (new Date()).getTime();
			buffer.append(" and to_number("+tokenTableName + "." + "validdate"+") " +
							"between "+Integer.parseInt("0")+" and "+timeNow);
		}
		
		if (ttype != -1) {
			buffer.append(" and "+ tokenTableName + "." + TokenInfoSQL.TYPE +" = " + ttype);
		}
		if (ptype != -1) {
			buffer.append(" and " + tokenTableName + "." + "physicaltype" + " = " + ptype);
		}
		
		String orderStr = "";									//ORDER BY子句
		String fieldStr = tokenTableName + "." + TokenInfoSQL.TOKEN + ","+
						  tokenTableName + "." + TokenInfoSQL.TYPE + ","+
						  tokenTableName + "." + "enabled" + ","+
						  tokenTableName + "." + "locked" + ","+
						  tokenTableName + "." + "lost" + ","+
						  tokenTableName + "." + "logout" + ","+
						  tokenTableName + "." + "otplen" + ","+
						  tokenTableName + "." + "physicaltype";
		
		//-----------------使用IDialect进行分页查询-----------------
		IDialect dialect = DialectFactory.createDialect();		//创建特定数据库的Dialect实现类
		// The primary key is qualified for the same reason as the columns; left unqualified it
		// would be ambiguous inside the join.
		dialect.setPrimaryKey(tokenTableName + "." + TokenInfoSQL.TOKEN);
		// The relating text ends with "on 1 = 1 ", which the condition string then extends with
		// the real join column and the null-user test.
		dialect.setRelatingInfo(" left join " + UserTokenSQL.getTablePrefix()+
								UserTokenSQL.TABLENAME+" on 1 = 1 ");
		String sql = 
			dialect.getSQLWithStartEnd(tokenTableName,fieldStr, buffer.toString(), orderStr, startN, endN);
		List<Map<String, Object>> list;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TOKEN_FAILED, e);
		}
		if(list.size() < 1) {
			return new ArrayList<TokenInfo>();
		}
		return parseResultSet(list);
	}

    /**
     * 查找未绑定的令牌总数
     * @throws OTPCoreException
     */
    public long findUnBindTokensCount(String tokenStr, int logout,
    		String validdate, int ttype, int ptype) throws OTPCoreException {

		String tokenTableName = TokenInfoSQL.getTablePrefix()+
								TokenInfoSQL.TABLENAME; 

		// Writes out the same left join and null-username test that the paged query builds through
		// the dialect, so the total matches the pages.
		String sql = "select count(" + TokenInfoSQL.getTablePrefix()+
					 TokenInfoSQL.TABLENAME + "." + TokenInfoSQL.TOKEN +
					 ") as bindnum" + " from " + TokenInfoSQL.getTablePrefix()+
					TokenInfoSQL.TABLENAME + " left join " + UserTokenSQL.getTablePrefix()+
					UserTokenSQL.TABLENAME + " on " + TokenInfoSQL.getTablePrefix()+
					TokenInfoSQL.TABLENAME + "." + TokenInfoSQL.TOKEN + " = " +
					UserTokenSQL.getTablePrefix() + UserTokenSQL.TABLENAME + "." + 
					UserTokenSQL.TOKEN + " where " + UserTokenSQL.getTablePrefix()+
					UserTokenSQL.TABLENAME +"." + UserTokenSQL.USERNAME+" is null";
		StringBuffer buffer = new StringBuffer();
		buffer.append(sql);
		// The filters below repeat those in findUnBindTokens clause for clause. A change to one
		// method needs the same change in the other.
		if (tokenStr != null && !"".equals(tokenStr.trim())) {
			buffer.append(" and " + tokenTableName + "." +
						  TokenInfoSQL.TOKEN + " " + "like"
							+ " '" + "%" + escapeSql(tokenStr)
							+ "%" + "'");
		}
		
		if (logout != tsQueryNo) {
			buffer.append(" and " + tokenTableName + "." + "logout" + " = " + logout);
		}
		
		if (!tvNoLimit.equals(validdate)) {
			long timeNow = (new Date()).getTime();
			buffer.append(" and to_number("+tokenTableName + "." + "validdate"+") " +
					"between "+Integer.parseInt("0")+" and "+timeNow);
		}
		
		if (ttype != -1) {
			buffer.append(" and "+ tokenTableName + "." + TokenInfoSQL.TYPE +" = " + ttype);
		}
		if (ptype != -1) {
			buffer.append(" and " + tokenTableName + "." + "physicaltype" + " = " + ptype);
		}
		
		List<Map<String, Object>> list;
		try {
			list = query(buffer.toString());
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TOKEN_FAILED, e);
		}
		// The value aliased bindnum in the single result row is read as the count.
		Object o = list.get(0).values().toArray()[0];
		
		return ((Number)o).longValue();
    }

    /**
     * 批量插入token
     */
    public void createBatch(List<TokenInfo> tokenInfos) throws OTPCoreException {
//    	若TokenInfos为空，直接返回
    	if (tokenInfos == null || tokenInfos.size() < 1) {
			return;
		}
    	// Every statement is built first and then run in one batch with false for isAuto. A
    	// failure in any statement reports the add-token code.
    	List<String> sqls = new ArrayList<String>();
    	// Both builders are reused for every token. resetValue after each toStringSQL stops one
    	// token's values from carrying into the next statement.
    	TokenInfoSQL tis = new TokenInfoSQL();
    	tis.setSQLType(SQL.TYPE_INSERT);
    	
    	TokenExtSQL tes = new TokenExtSQL();
		tes.setSQLType(SQL.TYPE_INSERT);
    	
		Iterator<TokenInfo> it = tokenInfos.iterator();
		while (it.hasNext()) {
			TokenInfo tokenInfo = it.next();
			// Null entries are skipped without producing any statement.
			if (tokenInfo == null) {
				continue;
			}
			tis.setValue(tokenInfo);
			String sql = tis.toStringSQL();							//将TokenInfo转换为SQL语句
			sqls.add(sql);											//把token对应的SQL语句放进sqls中
			tis.resetValue();
			
			// A physicaltype of 1 queues a TokenExt insert right after that token's own insert.
			// For example, a plain token A followed by token B with type 1 yields three
			// statements: insert A, insert B, then the ext row for B.
			int physicaltype = tokenInfo.getPhysicaltype();
			if(physicaltype==1)
			{
				TokenExt tokenExt = new TokenExt();
				tokenExt.setToken(tokenInfo.getToken());
				tokenExt.setPubkeyfactor(tokenInfo.getPubkeyfactor());
				tokenExt.setExttype(tokenInfo.getExttype());
				// setTokenExt must come before the argument-free setValue, which takes its values
				// from the attached TokenExt.
				tes.setTokenExt(tokenExt);
				tes.setValue();
				String sqlte = tes.toStringSQL();
				sqls.add(sqlte);
				tes.resetValue();
				
			}			
		}
		try {
			StatementExecuteBatch(sqls,false);						//批量执行
		}catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_ADD_TOKEN_FAILED, e);
        }
    }

    /**
     * 批量查tokenInfo
     */
	public List<TokenInfo> findTokenInfosByStrs(List<String> tokenStrs)
			throws OTPCoreException {
		// A null or empty list returns an empty list without running a query.
		if (tokenStrs == null || tokenStrs.size() < 1) {
			return new ArrayList<TokenInfo>();
		}
		// Each value is escaped, quoted and followed by a comma, and the substring below drops the
		// last comma. For example, ["A", "B"] becomes 'A','B' inside the IN list.
		StringBuffer buffer = new StringBuffer();
		Iterator it = tokenStrs.iterator();
		while (it.hasNext()) {
			String str = (String) it.next();
			buffer.append("'").append(escapeSql(str)).append("'").append(",");
		}
		String con = buffer.substring(0, buffer.length()-1);
		// Because an IN filter is used, a token repeated in the input comes back only once, and
		// rows are returned in database order rather than input order.
		String sql = "select * from " + TokenInfoSQL.getTablePrefix() +
					TokenInfoSQL.TABLENAME+ " where " + TokenInfoSQL.TOKEN +
					" in( " + con + ")";
		List<Map<String, Object>> list;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TOKEN_FAILED, e);
		}
		if(list.size() < 1) {
			return new ArrayList<TokenInfo>();
		}
		return parseResultSet(list);
	}

	/**
	 * 按照令牌状态条件查找token列表
	 * @param enable 启用
	 * @param locked 锁定
	 * @param lost 丢失
	 * @param logout 注销
	 */
	public List<TokenInfo> findTokensByState(String tokenStr, int enable,
			int locked, int lost, int logout, String validdate, int ttype, int ptype,
			int startN, int endN) throws OTPCoreException {

		// The fragment from obtConSqlByState starts with " and", so "1 = 1" is placed in front to
		// give the dialect a complete condition.
		String tableName = TokenInfoSQL.getTablePrefix()+ TokenInfoSQL.TABLENAME;
		String conStr = " 1 = 1 "  + obtConSqlByState(tokenStr, enable, locked,
				lost, logout, validdate, ttype, ptype);
		
		String orderStr = "";									//如果需要则可以在此指定order by等条件
		String fieldStr = TokenInfoSQL.TOKEN + ","+
						  TokenInfoSQL.TYPE + ","+
						  "enabled" + ","+
						  "locked" + ","+
						  "lost" + ","+
						  "logout" + ","+
						  "otplen" + ","+
						  "physicaltype";
		//-----------------使用IDialect进行分页查询-----------------
		IDialect dialect = DialectFactory.createDialect();		//创建特定数据库的Dialect实现类
		// The key is set before getSQLWithStartEnd, as in the other dialect-paged queries. Unlike
		// the bound and unbound queries, this one reads only the token table.
		dialect.setPrimaryKey(TokenInfoSQL.TOKEN);
		String sql = dialect.getSQLWithStartEnd(tableName,fieldStr, conStr, orderStr, startN, endN);
		List<Map<String, Object>> list;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TOKEN_FAILED, e);
		}
		if(list.size() < 1) {
			return new ArrayList<TokenInfo>();
		}
		return parseResultSet(list);
	}

	/**
	 * 按照令牌状态条件查找token总数
	 * @param enable 启用
	 * @param locked 锁定
	 * @param lost 丢失
	 * @param logout 注销
	 */
	public long findTokensByStateCount(String tokenStr, int enable, int locked,
			int lost, int logout, String validdate, int ttype, int ptype)
			throws OTPCoreException {

		// Uses the same fragment as findTokensByState, so the total and the pages agree for
		// identical arguments.
		String sql = "select count(*) from " +TokenInfoSQL.getTablePrefix()+
					 TokenInfoSQL.TABLENAME + " where 1 = 1";
		String consql = obtConSqlByState(tokenStr, enable, locked, lost, logout, validdate, ttype, ptype);
		sql = sql + consql;
		List<Map<String, Object>> list;
		try {
			list = query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_TOKEN_FAILED, e);
		}
		Object o = list.get(0).values().toArray()[0];
		
		return ((Number)o).longValue();
	}
	
	/**
	 * 按照条件查找所需要的token拼写成sql语句条件的片段
	 */
	private String obtConSqlByState(String tokenStr, int enable, int locked,
							int lost, int logout,String validdate,
							int ttype, int ptype){
		
		// Adds a clause for each filter that is not at its sentinel. For example, tokenStr "ab",
		// enable 1, the other states tsQueryNo, validdate equal to tvNoLimit and both types -1
		// give " and <token column> like '%ab%' and enabled = 1".
		StringBuffer buffer = new StringBuffer();
		if (tokenStr != null && !"".equals(tokenStr.trim())) {
			buffer.append(" and " + TokenInfoSQL.TOKEN + " " + "like"
					+ " '" + "%" + escapeSql(tokenStr)
					+ "%" + "'");
		}
		
		// enable, locked, lost and logout share the tsQueryNo sentinel, so each one can be left
		// unfiltered on its own.
		if (enable != tsQueryNo) {
			buffer.append(" and enabled = " + enable);
		}
		
		if (locked != tsQueryNo) {
			buffer.append(" and locked = " + locked);
		}
		
		if (lost != tsQueryNo) {
			buffer.append(" and lost = " + lost);
		}
		
		if (logout != tsQueryNo) {
			buffer.append(" and logout = " + logout);
		}
		
		// As elsewhere, only whether validdate equals tvNoLimit matters; the filter range runs
		// from zero to the current time in milliseconds.
		if (!tvNoLimit.equals(validdate)) {
			long timeNow = (new Date()).getTime();
			buffer.append(" and to_number(validdate) " +
					"between "+Integer.parseInt("0")+" and "+timeNow);
		}
		
		if (ttype != -1) {
			buffer.append(" and "+ TokenInfoSQL.TYPE +" = " + ttype);
		}
		if (ptype != -1) {
			buffer.append(" and physicaltype = " + ptype);
		}
		
		return buffer.toString();
	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value) {
		// Every quoted literal built by hand in this class goes through this method, so changing
		// how quotes are escaped only touches SQL.escapeLiteral. Numbers are appended unquoted and
		// skip it.
		return SQL.escapeLiteral(value);
	}
}
