package ft.otp.core.dao;

import ft.otp.core.entity.UserGroup;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;

/**
 * The Interface IUserGroupDAO.
 *
 */
public interface IUserGroupDAO {
	
	/**
	 * Adds the user group.
	 *
	 * @param userGroup the user group
	 * @throws OTPCoreException the OTP core exception
	 */
	public void add(UserGroup userGroup) throws OTPCoreException;
	
	/**
	 * Find user group.
	 *
	 * @param groupName the group name
	 * @return List<UserGroup>
	 * @throws OTPCoreException the OTP core exception
	 */
	public List<UserGroup> findUserGroup(String groupName) throws OTPCoreException;
	
	/**
	 * Find user group.
	 *
	 * @param method the method
	 * @return List<UserGroup>
	 * @throws OTPCoreException the OTP core exception
	 */
	public List<UserGroup> findUserGroup(int method) throws OTPCoreException;
	
	/**
	 * Modify.
	 *
	 * @param userGroup the user group
	 * @throws OTPCoreException the OTP core exception
	 */
	public void modify(UserGroup userGroup) throws OTPCoreException;

	/**
	 * Delete.
	 *
	 * @param groupName the group name
	 * @throws OTPCoreException the OTP core exception
	 */
	public void delete(String groupName) throws OTPCoreException;
}
