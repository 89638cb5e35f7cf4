package ft.otp.core.dao;

import ft.otp.core.entity.AdminOuGroup;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;

/**
 * Admin OU group access keyed by group id.
 */
public interface AdminOuGroupDAO {
	void add(AdminOuGroup ouGroup) throws OTPCoreException;

	/**
	 * Each listed group is deleted by its group id.
	 */
	void delete(List<AdminOuGroup> ouGroups) throws OTPCoreException;

	void modify(AdminOuGroup ouGroup) throws OTPCoreException;

	/**
	 * startN and endN are 1-based inclusive row numbers.
	 */
	List<AdminOuGroup> getOuGroup(AdminOuGroup ouGroup, int startN, int endN) throws OTPCoreException;

	/**
	 * Every group matching ouGroup, unpaged.
	 */
	List<AdminOuGroup> getOuGroup(AdminOuGroup ouGroup) throws OTPCoreException;

	/**
	 * Every group, with no condition.
	 */
	List<AdminOuGroup> getOuGroup() throws OTPCoreException;

	/**
	 * Returns an empty AdminOuGroup when no group has this id.
	 */
	AdminOuGroup getOuGroupId(int groupId) throws OTPCoreException;

	List<AdminOuGroup> getOuGroups(String groupIds) throws OTPCoreException;

	/**
	 * Number of groups matching ouGroup, for paging.
	 */
	int getCount(AdminOuGroup ouGroup) throws OTPCoreException;
}
