/*
 * Gives read and write access to stored token records through the one ITokenInfoDAO held in dao.
 * Lookups go through the DAO finders, which return lists. The single-value getters read the first
 * match and throw when the serial is blank or no record exists. The setters build UPDATE
 * statements from TokenInfoSQL table and column names, escape the serial with escapeSql, run them
 * through dao.executeSql, and rewrap failures as OTPR_CORE_DB_UPDATE_TOKEN_FAILED. The paged
 * queries turn a page size and page number into an inclusive 1-based row range before calling the
 * DAO.
 */
package ft.otp.core.service.impl;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.dao.DAOFactory;
import ft.otp.core.dao.ITokenInfoDAO;
import ft.otp.core.dao.sql.SQL;
import ft.otp.core.dao.sql.TokenInfoSQL;
import ft.otp.core.entity.TokenInfo;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.service.ITokenInfoServ;

import java.util.ArrayList;
import java.util.List;

/**
 * 钥匙信息服务实现类
 */
public class TokenInfoServImpl implements ITokenInfoServ {
	
	/**
	 * One DAO is obtained from DAOFactory when the service is constructed. Every method here goes
	 * through it, including the hand-built update statements passed to executeSql.
	 */
	private ITokenInfoDAO dao = DAOFactory.getTokenInfoDAO();
	
	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value) {
		// Delegates to SQL.escapeLiteral. Each setter passes the token serial through here before
		// placing it between single quotes in the WHERE clause.
		return SQL.escapeLiteral(value);
	}
	
	/* (non-Javadoc)
	 * @see ft.otp.core.service.ITokenInfoServ#add(ft.otp.core.entity.TokenInfo)
	 */
	public void add(TokenInfo token) throws OTPCoreException {	
		// The entity goes to dao.create without any checks here.
		dao.create(token);
	}

	/* (non-Javadoc)
	 * @see ft.otp.core.service.ITokenInfoServ#delete(java.lang.String)
	 */
	public void delete(String strToken) throws OTPCoreException {
		// A null or empty serial makes delete a silent no-op. The scalar getters below throw
		// OTPR_CORE_TSN_EMPTY in the same case.
		if (strToken == null || "".equals(strToken)) {
			return;
		}
		
		// The DAO deletes by entity, so a TokenInfo is built that carries only the serial.
		dao.delete(new TokenInfo(strToken));
	}

	/* (non-Javadoc)
	 * @see ft.otp.core.service.ITokenInfoServ#getInfo(java.lang.String)
	 */
	public List<TokenInfo> getInfo(String strToken) throws OTPCoreException {
		// A blank serial yields a new empty list without consulting the DAO, so callers can
		// iterate without a null check.
		if (strToken == null || "".equals(strToken)) {
			return new ArrayList<TokenInfo>();
		}
		
		return dao.findByToken(strToken);
	}

	/* (non-Javadoc)
	 * @see ft.otp.core.service.ITokenInfoServ#getInfoByUserId(java.lang.String)
	 */
	public List<TokenInfo> getInfoByUserId(String strUser) throws OTPCoreException {
		if (strUser == null || "".equals(strUser)) {
			return new ArrayList<TokenInfo>();
		}
		
		return dao.findByUser(strUser);
	}

	/* (non-Javadoc)
	 * @see ft.otp.core.service.ITokenInfoServ#getInfoByUserToken(java.lang.String, java.lang.String)
	 */
	public List<TokenInfo> getInfoByUserToken(String strUser, String strToken) throws OTPCoreException {
		// Both user and serial must be non-blank. If either is missing, an empty list is returned
		// instead of querying with a partial key.
		if (strUser == null || "".equals(strUser)) {
			return new ArrayList<TokenInfo>();
		}
		
		if (strToken == null || "".equals(strToken)) {
			return new ArrayList<TokenInfo>();
		}
		
		return dao.findByUserToken(strUser, strToken);
	}

	/* (non-Javadoc)
	 * @see ft.otp.core.service.ITokenInfoServ#update(ft.otp.core.entity.TokenInfo)
	 */
	@Deprecated
	public void update(TokenInfo token) throws OTPCoreException {
		// Forwards the entity to dao.update with no validation. updateSome adds null and serial
		// checks first.
		dao.update(token);
	}

	/* (non-Javadoc)
	 * @see ft.otp.core.service.ITokenInfoServ#getLoginFailedCount(java.lang.String)
	 */
	public int getLoginFailedCount(String strToken) throws OTPCoreException {
		// A blank serial throws OTPR_CORE_TSN_EMPTY and a missing record throws
		// OTPR_CORE_DB_TOKEN_NOTEXISTS, so a returned count always comes from a stored record.
		if (strToken == null || "".equals(strToken)) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_TSN_EMPTY);
		} 
		
		List<TokenInfo> list = dao.findByToken(strToken);
		if (list.size() < 1) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_TOKEN_NOTEXISTS);
		}
		
		// Only the first match is read; any further rows returned for the same serial are ignored.
		return list.get(0).getLoginErrCnt();
	}

	/* (non-Javadoc)
	 * @see ft.otp.core.service.ITokenInfoServ#getLoginFailedCountByUser(java.lang.String)
	 */
	public int getLoginFailedCountByUser(String strUser) throws OTPCoreException {
		if (strUser == null || "".equals(strUser)) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_UID_EMPTY);
		} 
		
		// A user may own several tokens; this returns the failed-login count of whichever one the
		// DAO lists first.
		List<TokenInfo> list = dao.findByUser(strUser);
		if (list.size() < 1) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_TOKEN_NOTEXISTS);
		}
		
		return list.get(0).getLoginErrCnt();
	}

	/* (non-Javadoc)
	 * @see ft.otp.core.service.ITokenInfoServ#getLoginLockTime(java.lang.String)
	 */
	public int getLoginLockTime(String strToken) throws OTPCoreException {
		if (strToken == null || "".equals(strToken)) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_TSN_EMPTY);
		} 
		
		List<TokenInfo> list = dao.findByToken(strToken);
		if (list.size() < 1) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_TOKEN_NOTEXISTS);
		}
		
		// Same lookup and exceptions as getLoginFailedCount, but reads the lock time field.
		return list.get(0).getLoginLockTime();
	}
	
	/* (non-Javadoc)
	 * @see ft.otp.core.service.ITokenInfoServ#getTokenCount()
	 */
	@Override
	public long getTokenCount() throws OTPCoreException {
		return dao.getCount();
	}

	/* (non-Javadoc)
	 * @see ft.otp.core.service.ITokenInfoServ#setAuthBaseNum(java.lang.String, int)
	 */
	@Override
	public void setAuthBaseNum(String strToken, int nBaseNum) throws OTPCoreException {
		// A blank serial makes the update a no-op and raises no exception.
		if (strToken == null || "".equals(strToken)) {
			return;
		}
		
		// AUTHNUM is written as a quoted literal with a trailing semicolon. For example, nBaseNum
		// 5 and serial T1 give: update <prefix><table> set <AUTHNUM>='5' where <TOKEN>='T1'; The
		// other setters append their numbers unquoted.
		String sql = new StringBuilder("update ").append(TokenInfoSQL.getTablePrefix()).append(TokenInfoSQL.TABLENAME)
					.append(" set ").append(TokenInfoSQL.AUTHNUM)
					.append("='").append(Integer.toString(nBaseNum)).append("'")
					.append(" where ").append(TokenInfoSQL.TOKEN).append("='").append(escapeSql(strToken)).append("';")
					.toString();

		// Any OTPCoreException from executeSql is rewrapped as OTPR_CORE_DB_UPDATE_TOKEN_FAILED
		// with the original as its cause. Every setter below follows the same pattern.
		try {
			
			dao.executeSql(sql);
			
		} catch (OTPCoreException ex) {
			// 数据库访问异常
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_UPDATE_TOKEN_FAILED, ex);
		}
	}

	@Override
	public void setDriftCount(String strToken, int nDriftCount) throws OTPCoreException {
		if (strToken == null || "".equals(strToken)) {
			return;
		}
		
		// The drift count is appended as a bare integer and replaces the stored value.
		String sql = new StringBuilder("update ").append(TokenInfoSQL.getTablePrefix()).append(TokenInfoSQL.TABLENAME)
				.append(" set ").append(TokenInfoSQL.DRIFTCOUNT).append("=").append(nDriftCount)
				.append(" where ").append(TokenInfoSQL.TOKEN).append("='").append(escapeSql(strToken)).append("'")
				.toString();

		try {
			dao.executeSql(sql);
		} catch (OTPCoreException ex) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_UPDATE_TOKEN_FAILED, ex);
		}
	}
	
	@Override
	public void setLoginFailedCount(String strToken, int nFailedCnt)
			throws OTPCoreException {
		if (strToken == null || "".equals(strToken)) {
			return;
		}
		
		// The stored counter is overwritten with nFailedCnt rather than added to.
		String sql = new StringBuilder("update ").append(TokenInfoSQL.getTablePrefix()).append(TokenInfoSQL.TABLENAME)
						.append(" set ").append(TokenInfoSQL.LOGINERRCNT).append("=").append(nFailedCnt)
						.append(" where ").append(TokenInfoSQL.TOKEN).append("='").append(escapeSql(strToken)).append("'")
						.toString();

		try {
			dao.executeSql(sql);
		} catch (OTPCoreException ex) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_UPDATE_TOKEN_FAILED, ex);
		}
	}

	@Override
	public boolean tokenIsExist(String strToken)
			throws OTPCoreException {
		// Returns false for a blank serial instead of throwing. Otherwise it returns true when
		// findByToken finds at least one row.
		if (strToken == null || "".equals(strToken)) {
			return false;
		}
		
		List<TokenInfo> list = dao.findByToken(strToken);
		return !list.isEmpty();
	}

	/**
	 * Checks run in order and the first failure decides the code. A null token, empty pubkey or
	 * authnum, or negative sync window throws OTPR_CORE_COMM_INVALID_PARAMETER. A blank serial
	 * throws OTPR_CORE_TSN_EMPTY, and a type outside 0 to 3 throws OTPR_CORE_INVALID_TOKENTYPE.
	 */
	private void checkToken(TokenInfo token) throws OTPCoreException {
		if (token == null) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
		}
		
		String strToken = token.getToken();
		if (strToken == null || "".equals(strToken)) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_TSN_EMPTY);
		}
		
		String strPubkey = token.getPubkey();
		if (strPubkey == null || "".equals(strPubkey)) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
		}
		
		String strAuthnum = token.getAuthnum();
		if (strAuthnum == null || "".equals(strAuthnum)) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
		}
		
		int nSyncwnd = token.getSyncwnd();
		if (nSyncwnd < 0) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
		}
		
		int nType = token.getType();
		// Only types 0, 1, 2 and 3 pass; type 4 or -1, for example, falls to default and throws.
		switch (nType) {
		case 0:
		case 1:
		case 2:
		case 3:
			break;
		default:
			throw new OTPCoreException(ReturnCode.OTPR_CORE_INVALID_TOKENTYPE);
		}
		
		return;
	}
	
	@Override
	@Deprecated
	public void updateSome(TokenInfo token) throws OTPCoreException {
		// Unlike update, a null token or blank serial throws here rather than reaching dao.update.
		if (token == null) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
		}
		String strToken = token.getToken();
		if (strToken == null || "".equals(strToken)) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_TSN_EMPTY);
		}
		
		dao.update(token);
	}

	/**
	 * 获取所有钥匙记录
	 * @return 钥匙信息列表
	 * @throws OTPCoreException
	 */
	@Override
	public List<TokenInfo> getAllTokens() throws OTPCoreException {
		return dao.findAll();
	}

	/**
	 * 删除批量钥匙记录
	 * @param strTokens 要删除的批量钥匙序列号（为空时忽略）
	 * @throws OTPCoreException 
	 */
	@Override
	public void deleteBatch(List<String> strTokens) throws OTPCoreException {
		// A null or empty list is ignored, so the DAO never receives an empty batch.
		if(strTokens == null
				|| strTokens.size() < 1) {
			return;
		}
		
		dao.deleteBatch(strTokens);
	}

	/**
	 * 按条件查询钥匙信息（需绑定用户）（分页查询）<br/> 所有条件参数均为可选
	 * @param tokenStr 钥匙序列号（精确搜索）
	 * @param logout 钥匙挂失状态（-1 全部钥匙；0 未挂失；1 已挂失）
	 * @param validdate 钥匙有效期（在此日期之后有效的钥匙）
	 * @param ttype 钥匙类型
	 * @param ptype 有效期类型（0 无限期；1 限期限次；2 限期限时；）
	 * @param pageSize 每页数据量(预期)
	 * @param pageNum 当前页
	 * @return
	 * @throws OTPCoreException
	 */
	@Override
	public List<TokenInfo> getBindTokens(String tokenStr, int logout, String validdate,
			int ttype, int ptype, int pageSize, int pageNum) throws OTPCoreException {
		// A non-positive page size or page number yields an empty list rather than an exception.
		if(pageSize <= 0 || pageNum <= 0) {
			return new ArrayList<TokenInfo>();  // 默认返回空列表
		}
		
		// 计算起始位置、结束位置（行号）
		int startN = pageSize * (pageNum - 1) + 1;
		// Pages map to an inclusive 1-based row range: pageSize 10 and pageNum 3 give startN 21
		// and endN 30. The check that follows returns an empty list when the int arithmetic wraps
		// negative. For example, pageSize 1073741824 with pageNum 3 gives a negative startN.
		int endN = startN + pageSize - 1;
		
		// 验证
		if(startN < 0 ||endN < 0 ||  endN < startN) {
			// 默认返回空列表
			return new ArrayList<TokenInfo>();
		}
		
		// The DAO receives row bounds, not page numbers. The matching total comes from
		// getBindTokensCount with the same filters.
		return dao.findBindTokens(tokenStr,logout,validdate,ttype,ptype,startN,endN);
	}
	
	/**
	 * 按条件查询钥匙信息(需绑定用户)（根据条件获取数据量）<br/> 所有条件参数均为可选
	 * @param tokenStr 钥匙序列号（精确搜索）
	 * @param logout 钥匙挂失状态（-1 全部钥匙；0 未挂失；1 已挂失）
	 * @param validdate 钥匙有效期（在此日期之后有效的钥匙）
	 * @param ttype 钥匙类型
	 * @param ptype 有效期类型（0 无限期；1 限期限次；2 限期限时；）
	 * @return
	 * @throws OTPCoreException 
	 */
	@Override
	public long getBindTokensCount(String tokenStr, int logout,
			String validdate, int ttype, int ptype) throws OTPCoreException {
		     // Takes the same filters as getBindTokens but without paging, and does no argument
		     // checking.
		     return dao.findBindTokensCount(tokenStr,logout,validdate,ttype,ptype);
	}
	
	/**
	 * 按条件查询钥匙信息(不需绑定用户)（分页查询）<br/> 所有条件参数均为可选
	 * @param tokenStr 钥匙序列号（精确搜索）
	 * @param logout 钥匙挂失状态（-1 全部钥匙；0 未挂失；1 已挂失）
	 * @param validdate 钥匙有效期（在此日期之后有效的钥匙）
	 * @param ttype 钥匙类型
	 * @param ptype 有效期类型（0 无限期；1 限期限次；2 限期限时；）
	 * @param pageSize 每页数据量(预期)
	 * @param pageNum 当前页
	 * @return
	 * @throws OTPCoreException
	 */
	@Override
	public List<TokenInfo> getUnBindTokens(String tokenStr, int logout, String validdate,
			int ttype, int ptype, int pageSize, int pageNum) throws OTPCoreException {
		if(pageSize <= 0 || pageNum <= 0) {
			return new ArrayList<TokenInfo>();  // 默认返回空列表
		}
		
		// 计算起始位置、结束位置（行号）
		int startN = pageSize * (pageNum - 1) + 1;
		// Same row-range arithmetic and overflow check as getBindTokens: pageSize 20 and pageNum 1
		// give rows 1 to 20.
		int endN = startN + pageSize - 1;
		
		// 验证
		if(startN < 0 ||endN < 0 ||  endN < startN) {
			return new ArrayList<TokenInfo>();
		}
		
		return dao.findUnBindTokens(tokenStr,logout,validdate,ttype,ptype,startN,endN);
	}
	
	/**
	 * 按条件查询钥匙信息(不需绑定用户)（根据条件获取数据量）<br/> 所有条件参数均为可选
	 * @param tokenStr 钥匙序列号（精确搜索）
	 * @param logout 钥匙挂失状态（-1 全部钥匙；0 未挂失；1 已挂失）
	 * @param validdate 钥匙有效期（在此日期之后有效的钥匙）
	 * @param ttype 钥匙类型
	 * @param ptype 有效期类型（0 无限期；1 限期限次；2 限期限时；）
	 * @return
	 * @throws OTPCoreException 
	 */
	@Override
	public long getUnBindTokensCount(String tokenStr, int logout,
			String validdate, int ttype, int ptype) throws OTPCoreException {
		     return dao.findUnBindTokensCount(tokenStr,logout,validdate,ttype,ptype);
	}

	/**
	 * 批量添加钥匙记录
	 * @param tokenInfos 钥匙信息列表
	 */
	@Override
	public void addBatch(List<TokenInfo> tokenInfos) throws OTPCoreException {
		// Null or empty input returns before the DAO, so createBatch only sees at least one
		// entity.
		if(tokenInfos == null
				|| tokenInfos.size() < 1) {
			// 输入数据不足，返回不作处理
			return;
		}
		
		dao.createBatch(tokenInfos);
	}

	/**
	 * 设置钥匙的启用禁用状态
	 * @param strToken
	 * @param enable 0禁用 1启用
	 */
	@Override
	public void setTokenEnable(String strToken, int enable) throws OTPCoreException {
		// The enable value is written exactly as given; nothing here restricts it to 0 or 1.
		if(strToken == null
				|| "".equals(strToken)) {
			return;
		}
		
		String sql = new StringBuilder("update ").append(TokenInfoSQL.getTablePrefix()).append(TokenInfoSQL.TABLENAME)
				.append(" set ")
				.append(TokenInfoSQL.ENABLE).append(" = ").append(enable)
				.append(" where ").append(TokenInfoSQL.TOKEN).append(" = '").append(escapeSql(strToken)).append("'")
				.toString();
		
		try {
			dao.executeSql(sql);
		} catch (OTPCoreException ex) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_UPDATE_TOKEN_FAILED, ex);
		}
	}

	/**
	 * 设置钥匙的锁定状态
	 * @param strToken
	 * @param locked 0解锁 1锁定
	 */
	@Override
	public void setTokenLocked(String strToken, int locked) throws OTPCoreException {
		if(strToken == null 
				|| "".equals(strToken)) {
			return;
		}
		
		// Locking stamps the current time in whole seconds, so 5500 ms becomes 5. Any other locked
		// value stores 0 as the lock time.
		long lockedTime = 0;
		if(locked == 1) {
			lockedTime = System.currentTimeMillis() / 1000;
		}
		
		// The statement is assembled in pieces because the SET list depends on locked. The WHERE
		// clause is appended last, after any extra column.
		String sql = new StringBuilder("update ").append(TokenInfoSQL.getTablePrefix()).append(TokenInfoSQL.TABLENAME)
				.append(" set ")
				.append(TokenInfoSQL.LOCKED).append(" = ").append(locked)
				.append(",")
				.append(TokenInfoSQL.LOGINLOCKTIME).append(" = ").append(lockedTime)
				.toString();
		
		// 解锁重置登录错误次数
		if(locked == 0) {
			// Unlocking also resets the failed-login counter to zero. Values other than 0 and 1
			// skip this reset.
			sql += " ," + TokenInfoSQL.LOGINERRCNT + " = " + 0;
		}
		
		sql += " where " + TokenInfoSQL.TOKEN + " = '" + escapeSql(strToken) + "'";
		
		try {
			dao.executeSql(sql);
		} catch (OTPCoreException ex) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_UPDATE_TOKEN_FAILED, ex);
		}
	}

	/**
	 * 设置钥匙的挂失状态
	 * @param strToken
	 * @param lost 0未挂失 1已挂失
	 */
	@Override
	public void setTokenLost(String strToken, int lost) throws OTPCoreException {
		if(strToken == null
				|| "".equals(strToken)) {
			return;
		}
		
		String sql = new StringBuilder("update ").append(TokenInfoSQL.getTablePrefix()).append(TokenInfoSQL.TABLENAME)
				.append(" set ")
				.append(TokenInfoSQL.LOST).append(" = ").append(lost)
				.append(" where ").append(TokenInfoSQL.TOKEN).append(" = '").append(escapeSql(strToken)).append("'")
				.toString();
		
		try {
			dao.executeSql(sql);
		} catch (OTPCoreException ex) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_UPDATE_TOKEN_FAILED, ex);
		}
	}

	/**
	 * 设置钥匙的注销状态
	 * @param strToken
	 * @param logout 0未注销 1已注销
	 */
	@Override
	public void setTokenLogout(String strToken, int logout) throws OTPCoreException {
		if(strToken == null
				|| "".equals(strToken)) {
			return;
		}
		
		String sql = new StringBuilder("update ").append(TokenInfoSQL.getTablePrefix()).append(TokenInfoSQL.TABLENAME)
				.append(" set ")
				.append(TokenInfoSQL.LOGOUT).append(" = ").append(logout)
				.append(" where ").append(TokenInfoSQL.TOKEN).append(" = '").append(escapeSql(strToken)).append("'")
				.toString();
		
		try {
			dao.executeSql(sql);
		} catch (OTPCoreException ex) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_UPDATE_TOKEN_FAILED, ex);
		}
	}

	/**
	 * 获取钥匙启用禁用状态
	 * @param strToken
	 * @return 0禁用 1启用
	 * @throws OTPCoreException
	 */
	@Override
	public int getTokenEnable(String strToken) throws OTPCoreException {
		// Throws for a blank serial or a missing record instead of returning a default, like the
		// other scalar getters.
		if (strToken == null || "".equals(strToken)) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_TSN_EMPTY);
		} 
		
		List<TokenInfo> list = dao.findByToken(strToken);
		if (list.size() < 1) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_TOKEN_NOTEXISTS);
		}
		
		return list.get(0).getEnable();
	}

	/**
	 * 获取钥匙锁定状态
	 * @param strToken
	 * @return 0解锁 1锁定
	 * @throws OTPCoreException
	 */
	@Override
	public int getTokenLocked(String strToken) throws OTPCoreException {
		if (strToken == null || "".equals(strToken)) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_TSN_EMPTY);
		} 
		
		List<TokenInfo> list = dao.findByToken(strToken);
		if (list.size() < 1) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_TOKEN_NOTEXISTS);
		}
		
		return list.get(0).getLocked();
	}

	/**
	 * 获取钥匙挂失状态
	 * @param strToken
	 * @return 0未挂失 1已挂失
	 * @throws OTPCoreException
	 */
	@Override
	public int getTokenLost(String strToken) throws OTPCoreException {
		if (strToken == null || "".equals(strToken)) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_TSN_EMPTY);
		} 
		
		List<TokenInfo> list = dao.findByToken(strToken);
		if (list.size() < 1) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_TOKEN_NOTEXISTS);
		}
		
		return list.get(0).getLost();
	}

	/**
	 * 获取钥匙注销状态
	 * @param strToken
	 * @return 0未注销 1已注销
	 * @throws OTPCoreException
	 */
	@Override
	public int getTokenLogout(String strToken) throws OTPCoreException {
		if (strToken == null || "".equals(strToken)) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_TSN_EMPTY);
		} 
		
		List<TokenInfo> list = dao.findByToken(strToken);
		if (list.size() < 1) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_TOKEN_NOTEXISTS);
		}
		
		return list.get(0).getLogout();
	}

	/**
	 * 根据钥匙序列号数组获取钥匙对象数组
	 * @param tokenStrs
	 * @return
	 * @throws OTPCoreException
	 */
	@Override
	public List<TokenInfo> getTokenInfosByStrs(List<String> tokenStrs) throws OTPCoreException {
		// The list goes straight to the DAO with no null or empty check, unlike deleteBatch and
		// addBatch.
		return dao.findTokenInfosByStrs(tokenStrs);
	}

	/**
	 * 按条件查询钥匙信息(分页查询)<br/> 所有条件参数均为可选
	 * @param tokenStr
	 * @param enable
	 * @param locked
	 * @param lost
	 * @param logout
	 * @param validdate
	 * @param ttype
	 * @param ptype
	 * @param pageSize
	 * @param pageNum
	 * @return
	 * @throws OTPCoreException
	 */
	@Override
	public List<TokenInfo> getTokensByState(String tokenStr,
										int enable, int locked, int lost, 
										int logout, String validdate, int ttype, 
										int ptype, int pageSize, int pageNum)
			throws OTPCoreException {

		// Same paging rules as getBindTokens. Non-positive inputs or wrapped row numbers give an
		// empty list, and pageSize 15 with pageNum 2 gives rows 16 to 30.
		if(pageSize <= 0 || pageNum <= 0) {
			return new ArrayList<TokenInfo>();  // 默认返回空列表
		}
		
		// 计算起始位置、结束位置（行号）
		int startN = pageSize * (pageNum - 1) + 1;
		int endN = startN + pageSize - 1;
		
		// 验证
		if(startN < 0 ||endN < 0 ||  endN < startN) {
			// 默认返回空列表
			return new ArrayList<TokenInfo>();
		}
		
		return dao.findTokensByState(tokenStr, enable, locked, lost, logout, validdate, ttype, ptype, startN, endN);
	}

	/**
	 * 按条件查询钥匙信息（根据条件获取数据量）<br/> 所有条件参数均为可选
	 * @param tokenStr
	 * @param enable
	 * @param locked
	 * @param lost
	 * @param logout
	 * @param validdate
	 * @param ttype
	 * @param ptype
	 * @return
	 * @throws OTPCoreException
	 */
	@Override
	public long getTokensByStateCount(String tokenStr, int enable, int locked,
			int lost, int logout, String validdate, int ttype, int ptype)
			throws OTPCoreException {
		// Count counterpart to getTokensByState; it forwards the same eight filters without
		// paging.
		return dao.findTokensByStateCount(tokenStr, enable, locked, lost, logout, validdate, ttype, ptype);
	}

}
