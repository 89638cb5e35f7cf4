/*
 * Passes admin-group operations to the DAO taken from DAOFactory, returning early without a DAO
 * call when a key or entity is null. findByConAndNum turns a page size and a 1-based page number
 * into an inclusive row range for the DAO.
 */
package ft.otp.core.service.impl;

import ft.otp.core.dao.DAOFactory;
import ft.otp.core.dao.IAdminGroupDAO;
import ft.otp.core.entity.AdminGroup;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.service.IAdminGroupServ;

import java.util.ArrayList;
import java.util.List;

/**********************************************************************<br>
 * 
 * 管理组操作对象的服务实现类<br>
 * 
 **********************************************************************/
public class AdminGroupServImpl implements IAdminGroupServ {
	
	/**
	 * Obtained once, when the instance is created.
	 */
	private IAdminGroupDAO adminGroupDAO = DAOFactory.getAdminGroupDAO();
	
	public void deleteByPk(String agname) throws OTPCoreException {
		
		
		if(agname == null) return;
		
		adminGroupDAO.deleteByPk(agname);
		
	}

	public List<AdminGroup> findByConAndNum(AdminGroup ag, int pageSize,
			int pageNum) throws OTPCoreException {
		
		if(pageSize <= 0 || pageNum <= 0) return new ArrayList<AdminGroup>();
		
		// Rows are numbered from 1, so pageSize 10 and pageNum 3 give rows 21 to 30.
		int startN = pageSize*(pageNum - 1) + 1;
		
		int endN = startN + pageSize - 1;
		
		// Large page arguments can overflow int and make the bounds negative or reversed; an empty
		// list is returned in that case.
		if(startN < 0 || endN < 0 || endN < startN) return new ArrayList<AdminGroup>();
		
		return adminGroupDAO.findByConAndNum(ag, startN, endN);
		
	}

	public AdminGroup findByPk(String agname) throws OTPCoreException {
		
		if(agname == null) return null;

		return adminGroupDAO.findByPk(agname);
		
	}

	public int obtCountByCon(AdminGroup ag) throws OTPCoreException {
		
		return adminGroupDAO.obtCountByCon(ag);
		
	}

	public int obtTotal() throws OTPCoreException {
		
		return adminGroupDAO.obtTotal();
		
		
	}

	public void save(AdminGroup ag) throws OTPCoreException {
		
		// A group without a name is not saved, and the call returns without error.
		if(ag == null || ag.getGroupName() == null) return;
		
		adminGroupDAO.save(ag);
		
	}

	public void updateByPk(AdminGroup ag) throws OTPCoreException {
		
		if(ag == null) return;
		
		adminGroupDAO.updateByPk(ag);
		
	}

	public AdminGroup findById(int gid) throws OTPCoreException {
	    
	    return adminGroupDAO.findById(gid);
	}

    public void deleteBatch(List<AdminGroup> adminGroups) throws OTPCoreException {
        // A null or empty list skips the DAO entirely.
        if(adminGroups == null || adminGroups.size() < 1) return;
        
        adminGroupDAO.deleteBatch(adminGroups);
        
    }

}
