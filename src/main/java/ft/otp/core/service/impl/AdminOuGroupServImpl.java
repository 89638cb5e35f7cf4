/*
 * Thin service layer over the admin OU group DAO. Each guarded method screens out null, empty or
 * out-of-range arguments and answers them with a no-op, null or a fresh empty list; other calls
 * pass straight to the DAO. Paging arguments become an inclusive row range before the DAO sees
 * them.
 */
package ft.otp.core.service.impl;

import ft.otp.core.dao.AdminOuGroupDAO;
import ft.otp.core.dao.DAOFactory;
import ft.otp.core.entity.AdminOuGroup;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.service.IAdminOuGroupServ;

import java.util.ArrayList;
import java.util.List;

public class AdminOuGroupServImpl implements IAdminOuGroupServ{
	/**
	 * Fetched from the factory once, when the instance is built, and shared by every method.
	 */
	private AdminOuGroupDAO ouGroupDao = DAOFactory.getOuGroupDAO();
	public AdminOuGroupServImpl(){}
	public void add(AdminOuGroup ouGroup) throws OTPCoreException {
		if(ouGroup == null)return;
		ouGroupDao.add(ouGroup);
	}

	public void delete(List<AdminOuGroup> list) throws OTPCoreException {
		if(list == null || list.size() < 1)return;
		ouGroupDao.delete(list);
	}

	public List<AdminOuGroup> getOuGroup(AdminOuGroup ouGroup, int pageSize,
			int pageNum) throws OTPCoreException {
		if(pageSize <= 0 || pageNum <= 0) return new ArrayList<AdminOuGroup>();
		// 1-based row range of the requested page
		int startN = pageSize*(pageNum-1)+1;
		int endN = startN+pageSize-1;
		// For pageSize 10 and pageNum 3 the range is rows 21 to 30; a negative or inverted range,
		// as int overflow can produce, yields an empty list.
		if(startN < 0 || endN < 0 || endN < startN) return new ArrayList<AdminOuGroup>();
		return ouGroupDao.getOuGroup(ouGroup, startN, endN);
	}

	public List<AdminOuGroup> getOuGroup(AdminOuGroup ouGroup)
			throws OTPCoreException {
		if(ouGroup == null)return new ArrayList<AdminOuGroup>();
		return ouGroupDao.getOuGroup(ouGroup);
	}

	public List<AdminOuGroup> getOuGroup() throws OTPCoreException {
		return ouGroupDao.getOuGroup();
	}

	public AdminOuGroup getOuGroupId(int groupId) throws OTPCoreException {
	    // Id 0 is treated as no id and answered with null without a DAO call.
	    if(groupId == 0)return null;
		return ouGroupDao.getOuGroupId(groupId);
	}

	public void modify(AdminOuGroup ouGroup) throws OTPCoreException {
		if(ouGroup == null)return;
		ouGroupDao.modify(ouGroup);
	}

	public List<AdminOuGroup> getOuGroups(String groupIds)
			throws OTPCoreException {
		if(groupIds == null || "".equals(groupIds))return new ArrayList<AdminOuGroup>();
		return ouGroupDao.getOuGroups(groupIds);
	}

	public int getCount(AdminOuGroup ouGroup) throws OTPCoreException {
		return ouGroupDao.getCount(ouGroup);
	}

}
