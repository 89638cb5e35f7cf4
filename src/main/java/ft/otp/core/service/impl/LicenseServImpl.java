/*
 * Service over the licence DAO. addLic, queryLic and delLic pass straight through. updateLic
 * builds a License from the given text and stores its id, text, issuer and owner, either over the
 * current row or as a new one.
 */
package ft.otp.core.service.impl;

import ft.otp.core.api.License;
import ft.otp.core.api.LicenseFactory;
import ft.otp.core.dao.DAOFactory;
import ft.otp.core.dao.ILicenseDAO;
import ft.otp.core.entity.LicenseInfo;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.service.ILicenseServ;

/**
 * 许可证处理实现类
 */
public class LicenseServImpl implements ILicenseServ {
	ILicenseDAO licenseDao = DAOFactory.getLicenseDAO();

	public void addLic(LicenseInfo license) throws OTPCoreException {
		licenseDao.addLic(license);
	}

	public LicenseInfo queryLic() throws OTPCoreException {
		return licenseDao.queryLic();
	}

	public void delLic() throws OTPCoreException {
		licenseDao.delLic();
	}

	public void updateLic(String license) throws OTPCoreException {
		// Refused by LicenseFactory, so nothing below is reached and nothing is stored.
		License lic = LicenseFactory.buildLicense(license);
		LicenseInfo info = new LicenseInfo();
		info.setLicId(lic.getLicId());
		info.setLicInfo(lic.getLicInfo());
		info.setIssuer(lic.getIssuer());
		info.setOwner(lic.getOwner());
		// An existing id selects an update keyed by that old id; a null id selects an insert.
		String oldLicId = licenseDao.queryLic().getLicId();
		if (oldLicId != null) {
			licenseDao.updateLic(info, oldLicId);
		} else {
			licenseDao.addLic(info);
		}
	}
}
