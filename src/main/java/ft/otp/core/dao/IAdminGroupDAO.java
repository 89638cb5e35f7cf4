package ft.otp.core.dao;

import ft.otp.core.entity.AdminGroup;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;

/**
 * Admin role access keyed by group name; updateByPk and findById use the group id.
 */
public interface IAdminGroupDAO {
	void save(AdminGroup ag) throws OTPCoreException;

	void updateByPk(AdminGroup ag) throws OTPCoreException;

	/**
	 * Deletes by role name, not by id.
	 */
	void deleteByPk(String agname) throws OTPCoreException;

	/**
	 * Each listed role is deleted.
	 */
	void deleteBatch(List<AdminGroup> adminGroups) throws OTPCoreException;

	/**
	 * Returns null when no role has this name.
	 */
	AdminGroup findByPk(String agname) throws OTPCoreException;

	/**
	 * Returns null when no role has this id.
	 */
	AdminGroup findById(int gid) throws OTPCoreException;

	/**
	 * startN and endN are 1-based inclusive row numbers.
	 */
	List<AdminGroup> findByConAndNum(AdminGroup ag, int startN, int endN) throws OTPCoreException;

	/**
	 * Number of roles matching ag, for paging.
	 */
	int obtCountByCon(AdminGroup ag) throws OTPCoreException;

	/**
	 * Number of all roles, with no condition.
	 */
	int obtTotal() throws OTPCoreException;
}
