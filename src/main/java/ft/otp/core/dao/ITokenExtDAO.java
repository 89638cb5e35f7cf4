package ft.otp.core.dao;

import ft.otp.core.entity.TokenExt;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;

/**
 * The Interface ITokenExtDAO.
 * 
 */
public interface ITokenExtDAO {

	/**
	 * add TokenExt.
	 *
	 * @param tokenExt
	 *            the token ext
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	public void add(TokenExt tokenExt) throws OTPCoreException;

	/**
	 * add TokenExt Batch.
	 *
	 * @param te
	 *            the te
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	public void addBatch(List<TokenExt> te) throws OTPCoreException;

	/**
	 * modify TokenExt.
	 *
	 * @param tokenExt
	 *            the token ext
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	public void modify(TokenExt tokenExt) throws OTPCoreException;

	/**
	 * Get TokenExt list.
	 *
	 * @param tokenExt
	 *            the tokenExt to be queried
	 * @param pageNumber
	 *            the page number
	 * @param pageSize
	 *            the page size
	 * @return the tokenExt list
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	public List<TokenExt> getTokenExt(TokenExt tokenExt, int pageNumber,
			int pageSize) throws OTPCoreException;

	/**
	 * Get TokenExt by token.
	 *
	 * @param token
	 *            the token
	 * @return tokenExt object
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	public TokenExt getToeknExtBytoken(String token) throws OTPCoreException;

	/**
	 * get count.
	 * 
	 * @param tokenExt
	 *            the token ext
	 * @return the count
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	public int getCount(TokenExt tokenExt) throws OTPCoreException;

}
