/*
 * Declares create, update, delete and query operations for DomainInfo records, keyed by a String
 * domain id; every call may throw OTPCoreException.
 */
package ft.otp.core.dao;

import ft.otp.core.entity.DomainInfo;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;

public interface IDomainInfoDAO {
	void save(DomainInfo t) throws OTPCoreException;

	void updateByPk(DomainInfo t) throws OTPCoreException;

	void delete(DomainInfo t) throws OTPCoreException;
	
	void deleteAll() throws OTPCoreException;

	void deleteByPk(String domainId) throws OTPCoreException;

	DomainInfo findByPk(String domainId) throws OTPCoreException;

	List<DomainInfo> findAll() throws OTPCoreException;

	List<DomainInfo> findByCon(DomainInfo di) throws OTPCoreException;

	/**
	 * Paged form of findByCon; obtCountByCon takes the same condition object and gives the total
	 * for paging.
	 */
	List<DomainInfo> findByConAndNum(DomainInfo di, int pageNumber, int pageSize) throws OTPCoreException;

	int obtTotal() throws OTPCoreException;

	int obtCountByCon(DomainInfo di) throws OTPCoreException;
}
