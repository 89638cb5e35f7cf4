package ft.otp.core.dao;

import ft.otp.core.entity.ZoneInfo;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;

/**
 * The Interface IZoneInfoDAO.
 *
 */
public interface IZoneInfoDAO {
	
	/**
	 * Adds the.
	 *
	 * @param zone the zone
	 * @throws OTPCoreException the OTP core exception
	 */
	public void add(ZoneInfo zone) throws OTPCoreException;
	
	/**
	 * Modify.
	 *
	 * @param zone the zone
	 * @throws OTPCoreException the OTP core exception
	 */
	public void modify(ZoneInfo zone) throws OTPCoreException;
	
	/**
	 * Delete.
	 *
	 * @param zone the zone
	 * @throws OTPCoreException the OTP core exception
	 */
	public void delete(List<ZoneInfo> zone) throws OTPCoreException;
	
	/**
	 * Gets the zones.
	 *
	 * @param zone the zone
	 * @param pageNumber the page number
	 * @param pageSize the page size
	 * @return the zones
	 * @throws OTPCoreException the OTP core exception
	 */
	List<ZoneInfo> getZones(ZoneInfo zone,int pageNumber,int pageSize) throws OTPCoreException;

	/**
	 * Gets the zones.
	 *
	 * @param zone the zone
	 * @return the zones
	 * @throws OTPCoreException the OTP core exception
	 */
	List<ZoneInfo> getZones(ZoneInfo zone) throws OTPCoreException;

	/**
	 * Gets the zones.
	 *
	 * @return the zones
	 * @throws OTPCoreException the OTP core exception
	 */
	List<ZoneInfo> getZones()throws OTPCoreException;
}
