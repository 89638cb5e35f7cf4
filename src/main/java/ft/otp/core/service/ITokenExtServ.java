/*
 * Declares storage and lookup of extended token records: single and batch saves, updates, a
 * filtered paged query with a count that takes the same filter object, and a lookup by token ID.
 */
package ft.otp.core.service;

import ft.otp.core.entity.TokenExt;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;

/**
 * <pre>
 * 令牌扩展信息服务层接口
 * </pre>
 */
public interface ITokenExtServ {

	public void save(TokenExt t) throws OTPCoreException;

	public void saveBatch(List<TokenExt> list) throws OTPCoreException;

	public void update(TokenExt t) throws OTPCoreException;

	public List<TokenExt> obtTokenExt(TokenExt t, int pageNo, int pageSize) throws OTPCoreException;

	public TokenExt obtToeknExtBytoken(String tokenId) throws OTPCoreException;

	public int obtCount(TokenExt t) throws OTPCoreException;
}
