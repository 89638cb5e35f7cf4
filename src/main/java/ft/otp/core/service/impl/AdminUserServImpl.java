/*
 * Service wrapper around the admin user DAO that rejects null or empty input before delegating,
 * answering it with a silent return, null or a new empty list. Paging requests become an inclusive
 * row range, while the count, total and per-group number queries pass through unchecked.
 */
package ft.otp.core.service.impl;

import ft.otp.core.dao.DAOFactory;
import ft.otp.core.dao.IAdminUserDAO;
import ft.otp.core.entity.AdminUser;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.service.IAdminUserServ;

import java.util.ArrayList;
import java.util.List;

public class AdminUserServImpl implements IAdminUserServ {
	private IAdminUserDAO adminUserDAO = DAOFactory.getAdminUserDAO();
	public void deleteByPk(String uname) throws OTPCoreException {
		if(uname == null )return;
		adminUserDAO.deleteByPk(uname);
	}

	public List<AdminUser> findByConAndNum(AdminUser au, int pageSize, int pageNum)
			throws OTPCoreException {
		if(pageSize <= 0 || pageNum <= 0) return new ArrayList<AdminUser>();
		// 1-based row range of the requested page
		int startN = pageSize*(pageNum-1)+1;
		int endN = startN+pageSize-1;
		// Example: pageSize 20 and pageNum 2 give rows 21 to 40; a range that turns negative or
		// inverted after int overflow returns an empty list instead.
		if(startN < 0 || endN < 0 || endN < startN) return new ArrayList<AdminUser>();
		return adminUserDAO.findByConAndNum(au, startN, endN);
	}

	public AdminUser findByPk(String uname) throws OTPCoreException {
		if(uname == null )return null;
		return adminUserDAO.findByPk(uname);
	}

	public int obtCountByCon(AdminUser au) throws OTPCoreException {
		return adminUserDAO.obtCountByCon(au);
	}

	public int obtTotal() throws OTPCoreException {
		return adminUserDAO.obtTotal();
	}

	public void save(AdminUser au) throws OTPCoreException {
		// A user without a username is dropped silently, so callers get no error for it.
		if(au == null || au.getUsername() == null)return;
		adminUserDAO.save(au);
	}

	public void updateByPk(AdminUser au) throws OTPCoreException {
		if(au == null )return;
		adminUserDAO.updateByPk(au);
	}

	public void deleteBatch(List<AdminUser> adminUsers) throws OTPCoreException {
		if(adminUsers == null || adminUsers.size() < 1)return;
		adminUserDAO.deleteBatch(adminUsers);
	}

	public List<AdminUser> findAdminUser(AdminUser au) throws OTPCoreException {
		if(au == null)return new ArrayList<AdminUser>();
		return  adminUserDAO.findByCon(au);
	}

	public List<AdminUser> getAdmUsers(String groupIds) throws OTPCoreException {
		// An empty id string short-circuits to an empty list without querying.
		if(groupIds == null || "".equals(groupIds))return new ArrayList<AdminUser>();
		return adminUserDAO.getAdmUsers(groupIds);
	}

	public int getAdminNumber(int groupId) throws OTPCoreException {
		return adminUserDAO.getAdminNumber(groupId);
	}

}
