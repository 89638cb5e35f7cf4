package ft.otp.core.dao;

import ft.otp.core.entity.TempUser;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;

/**
 * The Interface ITempUserDAO.
 * 
 * Data access class for table Tempuser
 *
 */
public interface ITempUserDAO {
	
	/**
	 * Create.
	 *
	 * @param tu the tu
	 * @throws OTPCoreException the OTP core exception
	 */
	void create(TempUser tu) throws OTPCoreException;
	
	/**
	 * Delete.
	 *
	 * @param tu the tu
	 * @throws OTPCoreException the OTP core exception
	 */
	void delete(TempUser tu) throws OTPCoreException;
	
	/**
	 * Get all users under the specified condition.
	 *
	 * @param user the user
	 * @param pageNumber the page number
	 * @param pageSize the page size
	 * @return all user list
	 * @throws OTPCoreException the OTP core exception
	 */
	List<TempUser> findAll(TempUser user , int pageNumber, int pageSize)
			throws OTPCoreException;
	
	/**
	 * Find by user.
	 *
	 * @param uuid the uuid
	 * @return List<TempUser>
	 * @throws OTPCoreException the OTP core exception
	 */
	List<TempUser> findByUser(String uuid) throws OTPCoreException;;
	
	/**
	 * User query quantity according to the specified conditions.
	 *
	 * @param user the user
	 * @return total number of eligible users
	 * @throws OTPCoreException the OTP core exception
	 */
	long findAllCount(TempUser user) throws OTPCoreException;;
	
	/**
	 * batch delete Temp User
	 *
	 * @param list the list
	 * @throws OTPCoreException the OTP core exception
	 */
	void deleteBatch(List<TempUser> list) throws OTPCoreException;
	
	/**
	 * Paged queries for temporary users that are bound and unbound, filtered by the fields set on
	 * tmp.
	 */
	List<TempUser> findTBindUsers(TempUser tmp,int pageNumber,int pageSize) throws OTPCoreException;
	List<TempUser> findTUnBindUsers(TempUser tmp,int pageNumber,int pageSize) throws OTPCoreException;
	/**
	 * Counts for the two paged queries above; pass the same tmp so the totals match the pages.
	 */
	long findTBindUsersCount(TempUser tmp) throws OTPCoreException;
	long findTUnBindUsersCount(TempUser tmp) throws OTPCoreException;
}
