/*
 * Declares adding, modifying and deleting user groups. Groups are found either by resource ID or
 * by admin ID, and are deleted by resource ID.
 */
package ft.otp.core.service;

import ft.otp.core.entity.UserGroup;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;

/**
 * <pre>
 * 用户组管理服务层
 * </pre>
 */
public interface IUserGroupServ {

	public void add(UserGroup group) throws OTPCoreException;
	
	public List<UserGroup> findUserGroup(String resourceId) throws OTPCoreException;
	
	public List<UserGroup> findUserGroup(int adminId) throws OTPCoreException;
	
	public void modify(UserGroup group) throws OTPCoreException;
	
	public void delete(String resourceId) throws OTPCoreException;
}
