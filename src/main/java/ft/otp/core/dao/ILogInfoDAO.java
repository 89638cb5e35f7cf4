package ft.otp.core.dao;

import ft.otp.core.entity.LogInfo;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;

/**
 * The Interface ILogInfoDAO.
 *
 */
public interface ILogInfoDAO {

	/**
	 * save data to LogInfo.
	 * 
	 * @param t
	 *            the t
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	void save(LogInfo t) throws OTPCoreException;

	/**
	 * Batch persisted object list.
	 *
	 * @param h
	 *            the h
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	void saveBatch(List<LogInfo> h) throws OTPCoreException;

	/**
	 * delete data in LogInfo.
	 * 
	 * @param logInfo
	 *            the del
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	void delete(LogInfo logInfo) throws OTPCoreException;

	/**
	 * delete data in LogInfo.
	 * 
	 * @param id
	 *            the id
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	void delete(int id) throws OTPCoreException;

	/**
	 * delete data in LogInfo.
	 * 
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	void deleteAll() throws OTPCoreException;

	/**
	 * Search information of data using sql.
	 * 
	 * @param li
	 *            the li
	 * @param page
	 *            the page
	 * @param pageSize
	 *            the page size
	 * @return All data
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	List<LogInfo> findAll(LogInfo li, int page, int pageSize)
			throws OTPCoreException;

	/**
	 * Gets the number of data entries in LogInfo.
	 * 
	 * @param li
	 *            the li
	 * @return Number of log-in entries
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	long findAllCount(LogInfo li) throws OTPCoreException;

	/**
	 * Find by id.
	 *
	 * @param id
	 *            the id
	 * @return Single log-in entries
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	List<LogInfo> findById(int id) throws OTPCoreException;

	/**
	 * Query multiple log information.
	 *
	 * @param li
	 *            the li
	 * @return the list
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	List<LogInfo> findLogInfo(LogInfo li) throws OTPCoreException;

}
