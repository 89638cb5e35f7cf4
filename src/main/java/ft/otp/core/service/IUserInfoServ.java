/*
 * Declares user account operations: single and batch add and delete, updates, and lookups by user
 * ID or by token. It also covers status, PIN and PIN-requirement settings, plus paged listings of
 * all, bound and unbound users, each with a matching count. The paged queries take a UserInfo as
 * the filter together with a page number and page size. Each count method takes the same filter
 * type, so a listing and its total can be built from one object. Every operation can throw
 * OTPCoreException.
 */
package ft.otp.core.service;

import ft.otp.core.entity.UserInfo;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;
import java.util.Map;

/**
 * <pre>
 * 用户基本信息服务层服务接口
 * </pre>
 */
public interface IUserInfoServ {

	/**新增用户**/
	public void add(UserInfo info) throws OTPCoreException;

	public void delete(String userId) throws OTPCoreException;
	
	/**更新用户**/
	public void update(UserInfo info) throws OTPCoreException;

	public List<UserInfo> getUserInfo(String userId) throws OTPCoreException;
	
	public List<UserInfo> getInfo(String userId) throws OTPCoreException;
	
	/**
	 * Finds users from a token identifier rather than from a user ID, and returns a list.
	 */
	public List<UserInfo> getInfoByToken(String toekn) throws OTPCoreException;

	/**根据用户名判断用户是否存在**/
	public boolean userIsExist(String userId) throws OTPCoreException;
	
	public int getUserStatus(String userId) throws OTPCoreException;
	
	/**
	 * Status is passed as a plain int, so the valid values are fixed by the implementation.
	 */
	public void setUserStatus(String userId, int stauts) throws OTPCoreException;
	
	public int getIsPinRequired(String userId) throws OTPCoreException;
	
	public void setIsPinRequired(String userId, int status) throws OTPCoreException;
	
	public void setUserPin(String userId, String pin) throws OTPCoreException;
	
	public List<UserInfo> getAll(UserInfo user, int pageno, int pagesize) throws OTPCoreException;
	
	/**批量删除用户**/
	public void deleteBatch(List<UserInfo> userInfo) throws OTPCoreException;
	
	/**查询绑定用户**/
	public List<UserInfo> getBindUsers(UserInfo user, int pageno, int pagesize) throws OTPCoreException;
	
	/**查询未绑定用户**/
	public List<UserInfo> getUnBindUsers(UserInfo user, int pageno, int pagesize) throws OTPCoreException;
	
	/**绑定用户数量**/
	public long getBindUsersCount(UserInfo user) throws OTPCoreException;
	
	/**未绑定用户数量**/
	public long getUnBindUsersCount(UserInfo user) throws OTPCoreException;
	
	/**用户总数**/
	public long getAllUsersCount(UserInfo user) throws OTPCoreException;
	
	/**导入用户**/
	public void addBatch(List<UserInfo> list) throws OTPCoreException;
	
	/**
	 * Takes a list of user IDs and returns a String-keyed map of UserInfo rather than a list, for
	 * resolving many users in one call.
	 */
	public Map<String, UserInfo> getByUserIds(List<String> userIds) throws OTPCoreException;
	
	/**
	 * Returns a boolean verdict for one user ID; the checks behind it are left to the
	 * implementation.
	 */
	public boolean validUser(String userId) throws OTPCoreException;
}
