/*
 * Declares storage and lookup of HostInfo records by host, agent or licId, with paged queries;
 * every call may throw OTPCoreException.
 */
package ft.otp.core.dao;

import ft.otp.core.entity.HostInfo;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;

public interface IHostInfoDAO {

	public void save(HostInfo hostInfo) throws OTPCoreException;

	public void delete(List<HostInfo> hi) throws OTPCoreException;

	public List<HostInfo> findAll() throws OTPCoreException;

	public List<HostInfo> findByHost(String host) throws OTPCoreException;
	
	public void update(HostInfo hostInfo) throws OTPCoreException;
	
	public List<HostInfo> getHostsIsLicId(String licId) throws OTPCoreException;

	/**
	 * Takes a HostInfo as the query condition plus page number and size; getCount takes the same
	 * condition to size the pages.
	 */
	public List<HostInfo> getHostInfo(HostInfo hostInfo,int pageNumber, int pageSize)
			throws OTPCoreException;

	public int getCount(HostInfo hostInfo) throws OTPCoreException;

	/**
	 * Deletes by a single host string, unlike the list overload above.
	 */
	public void delete(String host) throws OTPCoreException;

	public void deleteAll() throws OTPCoreException;
	
	public List<HostInfo> findByAgent(String agent) throws OTPCoreException;

	public void updateByLicId(HostInfo hi,String licId) throws OTPCoreException;
}
