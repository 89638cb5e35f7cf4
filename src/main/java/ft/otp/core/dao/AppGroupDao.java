package ft.otp.core.dao;

import ft.otp.core.entity.AppGroup;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;
import java.util.Map;

/**
 * Application group access keyed by group id.
 */
public interface AppGroupDao {
	/**
	 * Returns no id; use addId when the new id is needed.
	 */
	void save(AppGroup appGroup) throws OTPCoreException;

	/**
	 * Saves the group and returns its new id.
	 */
	int addId(AppGroup appGroup) throws OTPCoreException;

	void modify(AppGroup appGroup) throws OTPCoreException;

	/**
	 * Each listed group is deleted by its group id.
	 */
	void deleteBatch(List<AppGroup> appGroupList) throws OTPCoreException;

	/**
	 * startN and endN are 1-based inclusive row numbers.
	 */
	List<AppGroup> getAppGroupList(AppGroup appGroup, int startN, int endN) throws OTPCoreException;

	/**
	 * Every group matching appGroup, unpaged.
	 */
	List<AppGroup> findAll(AppGroup appGroup) throws OTPCoreException;

	/**
	 * Every group, with no condition.
	 */
	List<AppGroup> getFindAll() throws OTPCoreException;

	/**
	 * Here the group id is passed as a String, unlike in getAppGroupObj.
	 */
	List<AppGroup> getAppGroup(String groupId) throws OTPCoreException;

	AppGroup getAppGroupObj(int groupId) throws OTPCoreException;

	List<AppGroup> getAppGroupByName(String groupName) throws OTPCoreException;

	int getCount(AppGroup appGroup) throws OTPCoreException;

	/**
	 * Groups of each user, keyed by user id; null when nothing matches.
	 */
	Map<String, List<AppGroup>> getAppGroupsByUserIds(List<String> userIds) throws OTPCoreException;

	/**
	 * Groups keyed by their id as a string; null when nothing matches.
	 */
	Map<String, AppGroup> getAppGroupsByAgIds(List<String> appGroupIds) throws OTPCoreException;
}
