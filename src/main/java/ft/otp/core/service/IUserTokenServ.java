/*
 * Declares the binding between users and tokens. It covers adding and deleting binding records and
 * looking them up by user, by token or by both. It also reads a token's number, binds and unbinds
 * singly or in batch, and offers a paged listing whose count method takes the same UserToken
 * filter.
 */
package ft.otp.core.service;

import ft.otp.core.entity.UserToken;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;

/**
 * <pre>
 * 用户与令牌绑定数据服务层接口
 * </pre>
 */
public interface IUserTokenServ {

/*****************
 *添加token_use
 * 
 *****************/
	public void add(UserToken userToken) throws OTPCoreException;
	
	/**
	 * Deletion takes the whole UserToken record, while unbindUserToken takes only the user and
	 * token IDs.
	 */
	public void delete(UserToken userToken) throws OTPCoreException;
	
/*****************
 * 
 * 获得token_use表所有信息
 *****************/
	public List<UserToken> getInfoByUser(String userId) throws OTPCoreException;
	
	/**
	 * Keyed by token ID; the result is a list, so the signature allows more than one binding per
	 * token.
	 */
	public List<UserToken> getInfoByToken(String tokenId) throws OTPCoreException;
	
	/**
	 * Narrows the lookup to one user and token pair, still returning a list.
	 */
	public List<UserToken> getInfoByUserToken(String userId, String tokenId)  throws OTPCoreException;

/*****************
 * 
 * 获得 TokenNum
 *****************/
	public String getTokenNum(String tokenId) throws OTPCoreException;

	/**绑定令牌**/
	public void setUserToken(String userId, String tokenId, String tokenNum)  throws OTPCoreException;
	
	/**绑定令牌**/
	public void bindUserToken(String userId, String tokenId, int stat)  throws OTPCoreException;
	
	/**解绑令牌**/
	public void unbindUserToken(String userId, String tokenId)  throws OTPCoreException;
	
	/**批量解绑令牌**/
	public void unbindUserTokenBatch(List<UserToken> ut)  throws OTPCoreException;
	
	/**查询用户与令牌绑定列表**/
	public List<UserToken> getAll(UserToken ut, int pageno, int pagesize)  throws OTPCoreException;
	
	/**查询用户与令牌绑定总数**/
	public long getAllCount(UserToken ut)  throws OTPCoreException;
}
