package ft.otp.core.service;

import ft.otp.core.entity.TokenInfo;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;

/**
 * <pre>
 * 令牌基本信息服务层接口
 * </pre>
 */
public interface ITokenInfoServ {
	
	
	/**
	 * Adds one token. For large imports use addBatch.
	 */
	public void add(TokenInfo info) throws OTPCoreException;
	
	/*****************
	 * 
	 * 导入大批量Token使用
	 *****************/
	
	public void addBatch(List<TokenInfo> list) throws OTPCoreException;
	
	/**
	 * Removes a single token by its id.
	 */
	public void delete(String tokenId) throws OTPCoreException;
	
	/**
	 * Removes every token in the list of ids.
	 */
	public void deleteBatch(List<String> tokenId) throws OTPCoreException;
	
	/*****************
	 * 
	 * 仅限内部使用
	 *****************/
	
	@Deprecated
	public void update(TokenInfo tokenInfo) throws OTPCoreException;
	
	/**
	 * Marked deprecated like update, and listed under the internal-use-only note above it.
	 */
	@Deprecated
	public void updateSome(TokenInfo info) throws OTPCoreException;
	
	/**
	 * Returns a list even though it is looked up by a single tokenId.
	 */
	public List<TokenInfo> getInfo(String tokenId) throws OTPCoreException;
	
	public List<TokenInfo> getInfoByUserId(String userId) throws OTPCoreException;
	
	/**
	 * Finds tokens matching both the user and the token id.
	 */
	public List<TokenInfo> getInfoByUserToken(String userId, String tokenId)  throws OTPCoreException;
	
	public List<TokenInfo> getAllTokens()  throws OTPCoreException;
	
	/**
	 * Fetches the tokens whose ids appear in the given list.
	 */
	public List<TokenInfo> getTokenInfosByStrs(List<String> tokenStrs)  throws OTPCoreException ;
	
	/**
	 * Reports whether a token with this id exists.
	 */
	public boolean tokenIsExist(String tokenId) throws OTPCoreException;
	
	/**
	 * Returns the total number of tokens as a long.
	 */
	public long getTokenCount() throws OTPCoreException;
	
	
	/**
	 * Reads the failed-login counter kept on the token.
	 */
	public int getLoginFailedCount(String tokenId) throws OTPCoreException;
	
	/**
	 * Reads the failed-login counter through the user instead of the token.
	 */
	public int getLoginFailedCountByUser(String userId) throws OTPCoreException;
	
	/**
	 * Reads the login lock time of the token.
	 */
	public int getLoginLockTime(String tokenId) throws OTPCoreException;
	
	/**
	 * The setters below each write a single field of one token, keyed by tokenId.
	 */
	public void setAuthBaseNum(String tokenId, int authBaseNum) throws OTPCoreException;
	
	public void setDriftCount(String tokenId, int driftCount) throws OTPCoreException;
	
	public void setLoginFailedCount(String tokenId, int loginFailedCount) throws OTPCoreException;
	
	public void setTokenEnable(String tokenId, int enable) throws OTPCoreException;
	
	public void setTokenLocked(String tokenId, int locked) throws OTPCoreException;

	public void setTokenLost(String tokenId, int lost) throws OTPCoreException;
	
	public void setTokenLogout(String tokenId, int logout) throws OTPCoreException;
	
	/**
	 * The getters below return the int flag set by the matching setter above.
	 */
	public int getTokenEnable(String tokenId) throws OTPCoreException;
	
	public int getTokenLocked(String tokenId) throws OTPCoreException;
	
	public int getTokenLost(String tokenId) throws OTPCoreException;
	
	public int getTokenLogout(String tokenId) throws OTPCoreException;

	/**
	 * 
	 * 已绑定令牌
	 * @param userId
	 * @param type
	 * @param value
	 * @param stat
	 * @param sort
	 * @param pageno
	 * @param pagesize
	 * @return
	 * @throws OTPCoreException
	 */
	public List<TokenInfo> getBindTokens(String userId, int type, String value,
			int stat, int sort, int pageno, int pagesize) throws OTPCoreException;
	
	
	/**
	 * 
	 * @param userId
	 * @param type
	 * @param value
	 * @param stat
	 * @param sort
	 * @param pageno
	 * @param pagesize
	 * @return
	 * @throws OTPCoreException
	 */
	public List<TokenInfo> getUnBindTokens(String userId, int type,
			String value, int stat, int sort, int pageno, int pagesize)
			throws OTPCoreException;
	
	
	/**
	 * 
	 * count已绑定令牌
	 * @param userId
	 * @param type
	 * @param value
	 * @param stat
	 * @param sort
	 * @return
	 * @throws OTPCoreException
	 */
	public long getBindTokensCount(String userId, int type, String value, int stat, int sort)
			throws OTPCoreException;
	
	
	
	/**
	 * Counts the tokens that getUnBindTokens would list, using the same filters without paging.
	 */
	public long getUnBindTokensCount(String userId, int type, String value,
			int stat, int sort) throws OTPCoreException;
	
	/*****************
	 * 
	 * 用于查询不同激活状态（激活，未激活）的token列表信息
	 * @param userId
	 * @param bindType 绑定类型
	 * @param stateType token的激活状态
	 * @param useMode 适用模式，user适用模式token,board适用模式条目
	 * @param sortType 排序类型
	 * @param keyword 关键字
	 * 
	 * 
	 * 激活状态及模式：上次状态
	 * 状态   ----------------   -----------  ---------------
	 * 0      令牌未激活               toke中           token
	 * 1      令牌初始激活             nomal(只执行一次) tokenext
	 * 2      令牌重复激活             nomal(updateext,发放时生成一次) tokenext
	 * 3      令牌激活码二维码悬挂     nolmal tokenext
	 * 4      令牌挂失、停用、锁定      tokenl\lost\enable tokeninfo
	 * 
	 *****************/
	
	public List<TokenInfo> getTokensByState(String userId,int bindType,int stateType,
			int useMode,int sortType,String keyword, int isExeceed, int status, int sendMsg, int overDue) throws OTPCoreException ;
	
	
	/**
	 * Counts for getTokensByState. It takes the same filters except sendMsg and overDue, so its
	 * total may differ from the size of the full list when those two filters are used.
	 */
	public long getTokensByStateCount(String userId,int bindType,int stateType,
			int useMode,int sortType,String keyword, int isExeceed, int status) throws OTPCoreException;

}
