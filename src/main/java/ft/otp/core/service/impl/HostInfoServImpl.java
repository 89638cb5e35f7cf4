/*
 * Thin service over the host DAO that DAOFactory supplies when each instance is made. addHost and
 * update skip null hosts and hosts without an address, updateByLicId skips a null host or licId,
 * and delHost skips an empty list, all without touching the DAO. Lookups pass their arguments
 * through unchecked. The paged read turns pageSize and pageNum into an inclusive row range for the
 * DAO.
 */
package ft.otp.core.service.impl;

import ft.otp.core.dao.DAOFactory;
import ft.otp.core.dao.IHostInfoDAO;
import ft.otp.core.entity.HostInfo;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.service.IHostInfoServ;

import java.util.ArrayList;
import java.util.List;

/**
 * 主机配置实现类
 */
public class HostInfoServImpl implements IHostInfoServ {
	IHostInfoDAO hostInfoDao = DAOFactory.getHostInfoDAO();

	public void addHost(HostInfo host) throws OTPCoreException {
		// A skipped host raises no error, so the caller cannot tell that nothing was saved.
		if (host == null || host.getHostIPAddr() == null || host.getHostIPAddr().length() == 0) {
			return;
		}
		hostInfoDao.save(host);
	}

	public void delHost(List<HostInfo> hostList) throws OTPCoreException {
		if (hostList == null || hostList.isEmpty()) {
			return;
		}
		hostInfoDao.delete(hostList);
	}

	/**
	 * hostId goes to the DAO as given, null included.
	 */
	public List<HostInfo> getHostInfo(String hostId) throws OTPCoreException {
		return hostInfoDao.findByHost(hostId);
	}

	public List<HostInfo> findAll() throws OTPCoreException {
		return hostInfoDao.findAll();
	}

	public void update(HostInfo host) throws OTPCoreException {
		// Without the address the UPDATE would have no WHERE.
		if (host == null || host.getHostIPAddr() == null || host.getHostIPAddr().length() == 0) {
			return;
		}
		hostInfoDao.update(host);
	}

	public int getCount(HostInfo host) throws OTPCoreException {
		return hostInfoDao.getCount(host);
	}

	public List<HostInfo> getHostInfo(HostInfo host, int pageSize, int pageNum) throws OTPCoreException {
		if (pageSize <= 0 || pageNum <= 0) {
			return new ArrayList<HostInfo>();
		}
		// Converts the page to inclusive 1-based rows; negative bounds mean overflow.
		int startN = pageSize * (pageNum - 1) + 1;
		// Example: pageSize 20 and pageNum 3 give startN 41 and endN 60.
		int endN = (startN + pageSize) - 1;
		if ((startN < 0) || (endN < 0) || (endN < startN)) {
			return new ArrayList<HostInfo>();
		}
		return hostInfoDao.getHostInfo(host, startN, endN);
	}

	public List<HostInfo> getHostsIsLicId(String licId) throws OTPCoreException {
		return hostInfoDao.getHostsIsLicId(licId);
	}

	public List<HostInfo> findByAgent(String agentId) throws OTPCoreException {
		return hostInfoDao.findByAgent(agentId);
	}

	public void updateByLicId(HostInfo host, String licId) throws OTPCoreException {
		// Without licId the UPDATE would have no WHERE.
		if (host == null || licId == null) {
			return;
		}
		hostInfoDao.updateByLicId(host, licId);
	}
}
