/*
 * Service layer over the admin-log DAO from DAOFactory; counting, saving and querying log entries
 * pass through to it largely unchanged. findByConAndNum converts a page size and 1-based page
 * number into an inclusive row range, while findAdminLog leaves paging to the DAO through a
 * PageArgument.
 */
package ft.otp.core.service.impl;

import ft.otp.core.dao.DAOFactory;
import ft.otp.core.dao.IAdminLogDAO;
import ft.otp.core.entity.AdminLog;
import ft.otp.core.entity.query.QueryAdminLog;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.service.IAdminLogServ;
import ft.otp.core.util.PageList;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.dbutils.PageArgument;

/**********************************************************************<br>
 * 
 * 日志操作对象的服务实现类<br>
 * 
 **********************************************************************/
public class AdminLogServImpl implements IAdminLogServ {

	private IAdminLogDAO adminLogDAO = DAOFactory.getAdminLogDAO();

	public List<AdminLog> findByConAndNum(QueryAdminLog ag, int pageSize,
			int pageNum) throws OTPCoreException {

		if (pageSize <= 0 || pageNum <= 0)
			return new ArrayList<AdminLog>();

		// Rows are numbered from 1, so pageSize 20 and pageNum 2 give rows 21 to 40.
		int startN = pageSize * (pageNum - 1) + 1;

		int endN = startN + pageSize - 1;

		// An overflowing product makes the bounds negative or out of order, and an empty list is
		// returned instead of querying.
		if (startN < 0 || endN < 0 || endN < startN)
			return new ArrayList<AdminLog>();

		return adminLogDAO.findByConAndNum(ag, startN, endN);

	}

	public int obtCountByCon(QueryAdminLog ag) throws OTPCoreException {

		return adminLogDAO.obtCountByCon(ag);

	}

	public int obtTotal() throws OTPCoreException {

		return adminLogDAO.obtTotal();

	}

	public void save(AdminLog al) throws OTPCoreException {

		// A null entry is dropped without error.
		if (al == null)
			return;

		adminLogDAO.save(al);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * ft.otp.core.service.IAdminLogServ#findAdminLog(org.apache.commons.dbutils.PageArgument,
	 * ft.otp.core.entity.query.QueryAdminLog)
	 */
	@Override
	public PageList findAdminLog(PageArgument pageArg, QueryAdminLog ag)
			throws OTPCoreException {
		return adminLogDAO.findAdminLog(pageArg, ag);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * ft.otp.core.service.IAdminLogServ#findByCon(ft.otp.core.entity.query.QueryAdminLog
	 * )
	 */
	@Override
	public List<AdminLog> findByCon(QueryAdminLog ag) throws OTPCoreException {
		return adminLogDAO.findByCon(ag);
	}

	/* (non-Javadoc)
	 * @see ft.otp.core.service.IAdminLogServ#findBindLog(java.lang.String, java.lang.String)
	 */
	@Override
	public List<AdminLog> findBindLog(String token, String stime)
			throws OTPCoreException {
		// Returns null, not an empty list, when the token or start time is null or empty, so
		// callers must check for null.
		if (token == null || stime == null || "".equals(token)|| "".equals(stime))
			return null;
		return adminLogDAO.findBindLog(token,stime);
	}

}
