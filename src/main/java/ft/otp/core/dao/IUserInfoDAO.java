package ft.otp.core.dao;

import ft.otp.core.entity.UserFromInfo;
import ft.otp.core.entity.UserInfo;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;
import java.util.Map;

/**
 * The Interface IUserInfoDAO.
 * 
 * Data access class for table UserInfo
 *
 */
public interface IUserInfoDAO {

	/**
	 * create UserInfo
	 *
	 * @param userInfo   a UserInfo object
	 * @throws OTPCoreException the OTP core exception
	 */
	void create(UserInfo userInfo) throws OTPCoreException;

	/**
	 * update UserInfo
	 *
	 * @param userInfo the a new UserInfo object
	 * @throws OTPCoreException the OTP core exception
	 */
	void update(UserInfo userInfo) throws OTPCoreException;

	/**
	 * delete UserInfo
	 *
	 * @param userInfo
	 * @throws OTPCoreException the OTP core exception
	 */

	void delete(UserInfo userInfo) throws OTPCoreException;

	/**
	 * find UserInfo by user
	 *
	 * @param user
	 * @return list of UserInfo
	 * @throws OTPCoreException the OTP core exception
	 */
	List<UserInfo> findByUser(String user) throws OTPCoreException;

	/**
	 * find UserInfo by token
	 *
	 * @param token
	 * @return list of UserInfo
	 * @throws OTPCoreException the OTP core exception
	 */
	List<UserInfo> findByToken(String token) throws OTPCoreException;

	/**
	 * get all users
	 * 
	 * 
	 * @param uv     to select the specific objects with uv
	 * @param pageNumber
	 * @param pageSize
	 * @return all users
	 * @throws OTPCoreException the OTP core exception
	 */
	List<UserInfo> findAll(UserInfo uv, int pageNumber, int pageSize)
			throws OTPCoreException;

	/**
	 * batch delete UserInfo
	 *
	 * @param list the list
	 * @throws OTPCoreException the OTP core exception
	 */
	void deleteBatch(List<UserInfo> list) throws OTPCoreException;

	/**
	 * Find user information bind.
	 *
	 * @param uf the uf
	 * @param tmpNumber the tmp number
	 * @param tmpSize the tmp size
	 * @return the list
	 * @throws OTPCoreException the OTP core exception
	 */
	List<UserInfo> findBindUsers(UserInfo uf, int tmpNumber, int tmpSize)
			throws OTPCoreException;

	/**
	 * Find user information unbind.
	 *
	 * @param uf the uf
	 * @param tmpNumber the tmp number
	 * @param tmpSize the tmp size
	 * @return the list
	 * @throws OTPCoreException the OTP core exception
	 */
	List<UserInfo> findUnBindUsers(UserInfo uf, int tmpNumber, int tmpSize)
			throws OTPCoreException;

	/**
	 * Find bind user number.
	 *
	 * @param uf the uf
	 * @return the long
	 * @throws OTPCoreException the OTP core exception
	 */
	long findBindUsersCount(UserInfo uf) throws OTPCoreException;

	/**
	 * Find unbind user number.
	 *
	 * @param uf the uf
	 * @return the long
	 * @throws OTPCoreException the OTP core exception
	 */
	long findUnBindUsersCount(UserInfo uf) throws OTPCoreException;

	/**
	 * Find total number of users.
	 *
	 * @param uv the uv
	 * @return the long
	 * @throws OTPCoreException the OTP core exception
	 */
	long findAllUsersCount(UserInfo uv) throws OTPCoreException;

	/**
	 * add user information to list
	 * 
	 * @param list
	 * @throws OTPCoreException the OTP core exception
	 */
	public void createBatch(List<UserInfo> list) throws OTPCoreException;

	/**
	 * Find by user ids.
	 *
	 * @param strs the strs
	 * @return the map
	 * @throws OTPCoreException the OTP core exception
	 */
	public Map<String, UserInfo> findByUserIds(List<String> strs)
			throws OTPCoreException;

	/**
	 * Find number of users bind according to user source.
	 *
	 * @param ufi the user source
	 * @return number of results
	 * @throws OTPCoreException the OTP core exception
	 */
	public long findOBindUsersCount(UserFromInfo ufi) throws OTPCoreException;

	/**
	 * Find number of users unbind according to user source.
	 *
	 * @param ufi the ufi
	 * @return the long
	 * @throws OTPCoreException the OTP core exception
	 */
	public long findOUnBindUsersCount(UserFromInfo ufi)
			throws OTPCoreException;

	/**
	 * Find number of users according to user source.
	 *
	 * @param ufi the ufi
	 * @return the long
	 * @throws OTPCoreException the OTP core exception
	 */
	public long findOAllUsersCount(UserFromInfo ufi) throws OTPCoreException;

	/**
	 * Find bind users according to user source.
	 *
	 * @param ufi the ufi
	 * @param pageNum the page num
	 * @param pageSize the page size
	 * @return the list
	 * @throws OTPCoreException the OTP core exception
	 */
	public List<UserInfo> findOBindUsers(UserFromInfo ufi, int pageNum, int pageSize) throws OTPCoreException;

	/**
	 * Find unbind users according to the user source.
	 *
	 * @param ufi the ufi
	 * @param pageNum the page num
	 * @param pageSize the page size
	 * @return the list
	 * @throws OTPCoreException the OTP core exception
	 */
	public List<UserInfo> findOUnBindUsers(UserFromInfo ufi, int pageNum,int pageSize)throws OTPCoreException ;

	/**
	 * Find userinfo according to user source.
	 *
	 * @param ufi the ufi
	 * @param pageNum the page num
	 * @param pageSize the page size
	 * @return the list
	 * @throws OTPCoreException the OTP core exception
	 */
	public List<UserInfo> findOAll(UserFromInfo ufi, int pageNum, int pageSize)throws OTPCoreException;

	/**
	 * Find userinfo according to user source and user.
	 *
	 * @param ufi the ufi
	 * @param user the user
	 * @return the list
	 * @throws OTPCoreException the OTP core exception
	 */
	public List<UserInfo> findOByUser(UserFromInfo ufi, String user) throws OTPCoreException;
}
