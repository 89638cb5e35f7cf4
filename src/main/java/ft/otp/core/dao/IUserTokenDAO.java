package ft.otp.core.dao;

import ft.otp.core.entity.UserToken;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;

/**
 * The Interface IUserTokenDAO.
 * 
 */
public interface IUserTokenDAO {

	
	/**
	 * Create.
	 *
	 * @param userToken the user token
	 * @throws OTPCoreException the OTP core exception
	 */
	void create(UserToken userToken) throws OTPCoreException;

	
	/**
	 * Update.
	 *
	 * @param userToken the user token
	 * @param token     the token
	 * @throws OTPCoreException the OTP core exception
	 */
	void update(UserToken userToken, String token) throws OTPCoreException;

	
	/**
	 * Delete UserToken.
	 *
	 * @param ut the ut
	 * @throws OTPCoreException the OTP core exception
	 */
	void delete(UserToken ut) throws OTPCoreException;

	
	/**
	 * Find by user account.
	 *
	 * @param user user unique identification
	 * @return All tokens owned by this user
	 * @throws OTPCoreException the OTP core exception
	 */
	List<UserToken> findByUser(String user) throws OTPCoreException;

	
	/**
	 * Find by token.
	 *
	 * @param token Token device identification code
	 * @return Token users
	 * @throws OTPCoreException the OTP core exception
	 */
	List<UserToken> findByToken(String token) throws OTPCoreException;

	
	/**
	 * Find by user token.
	 *
	 * @param user the user
	 * @param token the token
	 * @return the list
	 * @throws OTPCoreException the OTP core exception
	 */
	List<UserToken> findByUserToken(String user, String token)
			throws OTPCoreException;

	
	/**
	 * Batch processing.
	 *
	 * @param ut the ut
	 * @param pageNum the page num
	 * @param pageSize the page size
	 * @return the list
	 * @throws OTPCoreException the OTP core exception
	 */
	public List<UserToken> findAll(UserToken ut, int pageNum, int pageSize)
			throws OTPCoreException;

	
	/**
	 * Gets the total number.
	 *
	 * @param ut the ut
	 * @return number
	 * @throws OTPCoreException the OTP core exception
	 */
	public long findAllCount(UserToken ut) throws OTPCoreException;

	/**
	 * batch delete User Token
	 *
	 * @param list the list
	 * @throws OTPCoreException the OTP core exception
	 */
	void deleteBatch(List<UserToken> list) throws OTPCoreException;
}
