/*
 * Service over application groups that guards inputs and delegates to the group DAO. Null groups
 * and empty lists or id strings are answered with a no-op, an empty list, a new empty group or 0,
 * and paging becomes an inclusive row range. The map lookups by user ids and group ids, and the
 * count, pass straight through.
 */
package ft.otp.core.service.impl;

import ft.otp.core.dao.AppGroupDao;
import ft.otp.core.dao.DAOFactory;
import ft.otp.core.entity.AppGroup;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.service.IAppGroupServ;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AppGroupServImpl implements IAppGroupServ {
	private AppGroupDao appGroupDao = DAOFactory.getAppGroupDao();
	public AppGroupServImpl(){}
	
	public void addAppGroup(AppGroup appGroup) throws OTPCoreException {
		if(appGroup == null) return ;
		appGroupDao.save(appGroup);
	}

	public List<AppGroup> getAppGroupList(AppGroup ag, int pageSize, int pageNum)
			throws OTPCoreException {
		if(pageSize <= 0 || pageNum <= 0) return new ArrayList<AppGroup>();
		// 1-based row range of the requested page
		int startN = pageSize*(pageNum-1)+1;
		int endN = startN+pageSize-1;
		// pageSize 15 and pageNum 2 give rows 16 to 30; a negative or inverted range from int
		// overflow returns an empty list.
		if(startN < 0 || endN < 0 || endN < startN) return new ArrayList<AppGroup>();
		return appGroupDao.getAppGroupList(ag, startN, endN);
	}

	public List<AppGroup> findAll(AppGroup appGroup) throws OTPCoreException {
		if(appGroup == null) return new ArrayList<AppGroup>();
		return appGroupDao.findAll(appGroup);
	}

	public void modify(AppGroup appGroup) throws OTPCoreException {
		if(appGroup == null) return ;
		appGroupDao.modify(appGroup);
	}

	public void deleteBatch(List<AppGroup> appGroup) throws OTPCoreException {
		if(appGroup == null || appGroup.size() < 1) return ;
		appGroupDao.deleteBatch(appGroup);
	}

	public List<AppGroup> getFindAll() throws OTPCoreException {
		return appGroupDao.getFindAll();
	}

	public List<AppGroup> findAppGroup(String groupId) throws OTPCoreException {
		if(groupId == null || "".equals(groupId)) return new ArrayList<AppGroup>();
		return appGroupDao.getAppGroup(groupId);
	}

	public AppGroup getAppGroup(int groupId) throws OTPCoreException {
		// Id 0 yields a freshly built empty group rather than null, with no DAO call.
		if(groupId == 0) return new AppGroup();
		return appGroupDao.getAppGroupObj(groupId);
	}

	public int addId(AppGroup appGroup) throws OTPCoreException {
		if(appGroup == null) return 0;
		// Returns 0 for a null group, otherwise whatever the DAO reports for the insert.
		return appGroupDao.addId(appGroup);
	}

	public Map<String, List<AppGroup>> getAppGroupsByUserIds(
			List<String> userIds) throws OTPCoreException {
		return appGroupDao.getAppGroupsByUserIds(userIds);
	}
	
	public Map<String,AppGroup> getAppGroupsByAgIds(List<String> appGroupIds) throws OTPCoreException{
		return appGroupDao.getAppGroupsByAgIds(appGroupIds);
	}
	public boolean isExistAppGroup(String groupName)  throws OTPCoreException{
		boolean result = false;
		// The name goes to the DAO unchecked; the group counts as existing when the result is
		// non-null and has at least one entry.
		List<AppGroup> agList = appGroupDao.getAppGroupByName(groupName);
		if(agList != null && agList.size() > 0){
			result = true;
		}
		return result;
	}

	public int getCount(AppGroup appGroup) throws OTPCoreException {
		return appGroupDao.getCount(appGroup);
	}
}
