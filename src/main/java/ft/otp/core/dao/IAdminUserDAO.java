package ft.otp.core.dao;

import ft.otp.core.entity.AdminUser;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;

/**
 * Admin account access keyed by user name; updateByPk uses the user id.
 */
public interface IAdminUserDAO {
	void save(AdminUser au) throws OTPCoreException;

	/**
	 * Matches on au's user id, unlike the name-keyed deleteByPk and findByPk.
	 */
	void updateByPk(AdminUser au) throws OTPCoreException;

	/**
	 * Deletes by account name.
	 */
	void deleteByPk(String uname) throws OTPCoreException;

	void deleteBatch(List<AdminUser> adminUsers) throws OTPCoreException;

	/**
	 * Returns null when no account has this name.
	 */
	AdminUser findByPk(String uname) throws OTPCoreException;

	/**
	 * startN and endN are 1-based inclusive row numbers.
	 */
	List<AdminUser> findByConAndNum(AdminUser au, int startN, int endN) throws OTPCoreException;

	/**
	 * Every matching account, unpaged.
	 */
	List<AdminUser> findByCon(AdminUser au) throws OTPCoreException;

	int obtCountByCon(AdminUser au) throws OTPCoreException;

	/**
	 * Number of all accounts, with no condition.
	 */
	int obtTotal() throws OTPCoreException;

	/**
	 * Accounts of the OU groups in groupIds, given as "10;11;12".
	 */
	List<AdminUser> getAdmUsers(String groupIds) throws OTPCoreException;

	/**
	 * Number of accounts in one OU group.
	 */
	int getAdminNumber(int groupId) throws OTPCoreException;
}
