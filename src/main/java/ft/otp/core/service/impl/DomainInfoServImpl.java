package ft.otp.core.service.impl;

import ft.otp.core.dao.DAOFactory;
import ft.otp.core.dao.IDomainInfoDAO;
import ft.otp.core.entity.DomainInfo;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.service.IDomainInfoServ;

import java.util.ArrayList;
import java.util.List;

/**
 * Service layer over the domain DAO. Null input becomes a no-op or null before any DAO call.
 */
public class DomainInfoServImpl implements IDomainInfoServ {

	/**
	 * Taken once from the factory when the service is created.
	 */
	private IDomainInfoDAO domainInfoDAO = DAOFactory.getDomainInfoDAO();

	public void save(DomainInfo di) throws OTPCoreException {
		// Domains without a name are silently not saved.
		if(di == null || di.getDomainname() == null) return;
		domainInfoDAO.save(di);
	}

	public void updateByPk(DomainInfo di) throws OTPCoreException {
		// Only a null object is ignored; its fields go to the DAO unchecked.
		if(di == null) return;
		domainInfoDAO.updateByPk(di);
	}

	public void deleteByPk(String dname) throws OTPCoreException {
		// A null name is ignored rather than passed to the DAO.
		if(dname == null) return;
		domainInfoDAO.deleteByPk(dname);
	}

	public DomainInfo findByPk(String dname) throws OTPCoreException {
		if(dname == null) return null;
		return domainInfoDAO.findByPk(dname);
	}

	/**
	 * Turns a 1-based page into an inclusive 1-based row range; e.g. pageSize 10, pageNum 3 gives
	 * rows 21 to 30.
	 */
	public List<DomainInfo> findByConAndNum(DomainInfo di, int pageSize,
			int pageNum) throws OTPCoreException {
		// A page size or page number of zero or less gives an empty list without a query.
		if(pageSize <= 0 || pageNum <= 0) return new ArrayList<DomainInfo>();
		int startN = pageSize*(pageNum - 1) + 1;
		int endN = startN + pageSize - 1;
		// Negative or reversed bounds come from int overflow and yield an empty list.
		if(startN < 0 || endN < 0 || endN < startN) return new ArrayList<DomainInfo>();
		return domainInfoDAO.findByConAndNum(di, startN, endN);
	}

	public int obtTotal() throws OTPCoreException {
		return domainInfoDAO.obtTotal();
	}

	/**
	 * di goes to the DAO as given, null included.
	 */
	public int obtCountByCon(DomainInfo di) throws OTPCoreException {
		return domainInfoDAO.obtCountByCon(di);
	}

}
