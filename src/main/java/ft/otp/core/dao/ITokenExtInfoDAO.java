package ft.otp.core.dao;

import ft.otp.core.entity.TokenExtInfo;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;

/**
 * Data access class for table TokenExtInfo 
 *
 */
public interface ITokenExtInfoDAO {

	/**
	 * create TokenExtInfo
	 * @param t
	 * @throws OTPCoreException 
	 */
	void create(TokenExtInfo t) throws OTPCoreException;

	/**
	 * insert a batch of  TokenExtInfo
	 * @param list
	 * @throws OTPCoreException 
	 */
	void createBatch(List<TokenExtInfo> list) throws OTPCoreException;

	/**
	 * delete TokenExtInfo
	 * @param t
	 * @throws OTPCoreException 
	 */
	void delete(TokenExtInfo t) throws OTPCoreException;

	/**
	 * update TokenExtInfo
	 * @param t
	 * @throws OTPCoreException 
	 */
	void update(TokenExtInfo t) throws OTPCoreException;

	/**
	 * update TokenExtInfo by user
	 * @param record       TokenExtInfo to be updated
	 * @param na           user 
	 * @throws OTPCoreException 
	 */
	void updateByUser(TokenExtInfo record, String na) throws OTPCoreException;

	/**
	 * delete all TokenExtInfo
	 * @throws OTPCoreException 
	 */
	void deleteAll() throws OTPCoreException;

	/**
	 * get count of TokenExtInfo
	 * @return count of TokenExtInfo
	 * @throws OTPCoreException 
	 */
	long getCount() throws OTPCoreException;

	/**
	 * get all TokenExtInfo
	 * @return list of all TokenExtInfo
	 * @throws OTPCoreException 
	 */
	List<TokenExtInfo> findAll() throws OTPCoreException;

	/**
	 * find  TokenExtInfo by token
	 * @param token
	 * @return list of TokenExtInfo
	 * @throws OTPCoreException 
	 */
	List<TokenExtInfo> findByToken(String token) throws OTPCoreException;

	/**
	 * find TokenExtInfo by device identification code (udid)
	 * @param udid
	 * @return list of TokenExtInfo
	 * @throws OTPCoreException 
	 */
	List<TokenExtInfo> findByUDID(String udid) throws OTPCoreException;

	/**
	 * find TokenExtInfo by user
	 * @param na
	 * @return list of TokenExtInfo
	 * @throws OTPCoreException 
	 */
	List<TokenExtInfo> findByUser(String na) throws OTPCoreException;
}
