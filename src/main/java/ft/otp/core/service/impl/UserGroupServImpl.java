/*
 * Forwards user-group operations to a single IUserGroupDAO from DAOFactory. Null or blank inputs
 * are absorbed here: writes return without effect, and lookups return an empty list without
 * reaching the DAO.
 */
package ft.otp.core.service.impl;

import ft.otp.core.dao.DAOFactory;
import ft.otp.core.dao.IUserGroupDAO;
import ft.otp.core.entity.UserGroup;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.service.IUserGroupServ;

import java.util.ArrayList;
import java.util.List;

public class UserGroupServImpl implements IUserGroupServ {
	private IUserGroupDAO userGroupDao = DAOFactory.getUserGroupDao();
	
	@Override
	public void add(UserGroup userGroup) throws OTPCoreException {
		if (userGroup == null) {
			return;
		}
		userGroupDao.add(userGroup);
	}

	@Override
	public List<UserGroup> findUserGroup(String userId)
			throws OTPCoreException {
		if (userId == null || "".equals(userId)) {
			return new ArrayList<UserGroup>();
		}
		return userGroupDao.findUserGroup(userId);
	}

	@Override
	public void delete(String strName) throws OTPCoreException {
		if (strName == null || "".equals(strName)) {
			return;
		}
		userGroupDao.delete(strName);
	}

	@Override
	public void modify(UserGroup userGroup) throws OTPCoreException {
		if (userGroup == null) {
			return;
		}
		userGroupDao.modify(userGroup);
	}

	@Override
	public List<UserGroup> findUserGroup(int groupId) throws OTPCoreException {
		// A group id of zero or below is treated as absent and returns an empty list without a DAO
		// call.
		if (groupId <= 0) {
			return new ArrayList<UserGroup>();
		}
		return userGroupDao.findUserGroup(groupId);
	}

}
