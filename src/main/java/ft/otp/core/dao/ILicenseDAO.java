package ft.otp.core.dao;

import ft.otp.core.entity.LicenseInfo;
import ft.otp.core.exception.OTPCoreException;

/**
 * The Interface ILicenseDAO.
 *
 */
public interface ILicenseDAO {
	
	/**
	 * Adds the lic.
	 *
	 * @param lic the lic
	 * @throws OTPCoreException the OTP core exception
	 */
	public void addLic(LicenseInfo lic) throws OTPCoreException;
	
	/**
	 * Query lic.
	 *
	 * @return the license info
	 * @throws OTPCoreException the OTP core exception
	 */
	public LicenseInfo queryLic() throws OTPCoreException;
	
	/**
	 * Del lic.
	 *
	 * @throws OTPCoreException the OTP core exception
	 */
	public void delLic() throws OTPCoreException;
	
	/**
	 * Update lic.
	 *
	 * @param lic the lic
	 * @param licid the licid
	 * @throws OTPCoreException the OTP core exception
	 */
	public void updateLic(LicenseInfo lic,String licid) throws OTPCoreException;
}
