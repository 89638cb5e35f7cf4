package ft.otp.core.dao;

import ft.otp.core.entity.TokenInfo;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;

/**
 * The Interface ITokenInfoDAO.
 * 
 */
public interface ITokenInfoDAO {

	/** The ts no. */
	public static final int tsNo = 0;

	/** The ts yes. */
	public static final int tsYes = 1;

	/** The ts query no. */
	public static final int tsQueryNo = -1;

	/** The tv no limit. */
	public static final String tvNoLimit = "0";

	/**
	 * Execute sql.
	 *
	 * @param sql
	 *            the sql
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	public void executeSql(String sql) throws OTPCoreException;

	/**
	 * Execute sql list.
	 *
	 * @param sql
	 *            the sql
	 * @param isbatch
	 *            the isbatch
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	public void executeSqlList(List<String> sql, boolean isbatch)
			throws OTPCoreException;

	/**
	 * create TokenInfo.
	 *
	 * @param tokenInfo
	 *            TokenInfo to be stored
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	public void create(TokenInfo tokenInfo) throws OTPCoreException;

	/**
	 * delete TokenInfo.
	 *
	 * @param tokenInfo
	 *            TokenInfo to be deleted
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	public void delete(TokenInfo tokenInfo) throws OTPCoreException;

	/**
	 * update TokenInfo.
	 *
	 * @param tokenInfo
	 *            TokenInfo to be updated
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	public void update(TokenInfo tokenInfo) throws OTPCoreException;

	/**
	 * get all TokenInfo.
	 *
	 * @return List<TokenInfo> list of TokenInfo
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	public List<TokenInfo> findAll() throws OTPCoreException;

	/**
	 * find TokenInfo by Token.
	 *
	 * @param token
	 *            token
	 * @return List<TokenInfo> list of TokenInfo corresponding to the token
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	public List<TokenInfo> findByToken(String token) throws OTPCoreException;

	/**
	 * find TokenInfo by user.
	 *
	 * @param user
	 *            user
	 * @return List<TokenInfo> list of TokenInfo corresponding to the user
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	public List<TokenInfo> findByUser(String user) throws OTPCoreException;

	/**
	 * return all TokenInfo corresponding to the specified token and the
	 * specified user.
	 *
	 * @param user
	 *            user
	 * @param token
	 *            token
	 * @return List<TokenInfo> list of corresponding to the token and the user
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	public List<TokenInfo> findByUserToken(String user, String token)
			throws OTPCoreException;

	/**
	 * Gets the token info count.
	 *
	 * @return number of Tokens
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	public long getCount() throws OTPCoreException;

	/**
	 * delete multiple Tokens by Token.
	 *
	 * @param strs
	 *            the strs
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	void deleteBatch(List<String> strs) throws OTPCoreException;

	/**
	 * save multiple Tokens at a time.
	 *
	 * @param list
	 *            the list
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	void createBatch(List<TokenInfo> list) throws OTPCoreException;

	/**
	 * Multiple token information query.
	 *
	 * @param strs
	 *            the strs
	 * @return the list
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	List<TokenInfo> findTokenInfosByStrs(List<String> strs)
			throws OTPCoreException;

	/**
	 * Token information query binding according to the specified conditions.
	 *
	 * @param user
	 *            the user
	 * @param tmpType
	 *            the tmp type
	 * @param tmpCode
	 *            the tmp code
	 * @param tmpStatus
	 *            the tmp status
	 * @param tmpExpired
	 *            the tmp expired
	 * @param pageNumber
	 *            the page number
	 * @param pageSize
	 *            the page size
	 * @return the list
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	List<TokenInfo> findBindTokens(String user, int tmpType, String tmpCode,
			int tmpStatus, int tmpExpired, int pageNumber, int pageSize)
			throws OTPCoreException;

	/**
	 * Token information query unbind according to the specified conditions.
	 *
	 * @param user
	 *            the user
	 * @param tmpType
	 *            the tmp type
	 * @param tmpCode
	 *            the tmp code
	 * @param tmpStatus
	 *            the tmp status
	 * @param tmpExpired
	 *            the tmp expired
	 * @param pageNumber
	 *            the page number
	 * @param pageSize
	 *            the page size
	 * @return the list
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	List<TokenInfo> findUnBindTokens(String user, int tmpType, String tmpCode,
			int tmpStatus, int tmpExpired, int pageNumber, int pageSize)
			throws OTPCoreException;

	/**
	 * Gets the number of bind Token information according to the specified
	 * conditions.
	 *
	 * @param user
	 *            the user
	 * @param tmpType
	 *            the tmp type
	 * @param tmpCode
	 *            the tmp code
	 * @param tmpStatus
	 *            the tmp status
	 * @param tmpExpired
	 *            the tmp expired
	 * @return the long
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	long findBindTokensCount(String user, int tmpType, String tmpCode,
			int tmpStatus, int tmpExpired) throws OTPCoreException;

	/**
	 * Gets the number of unbind Token information according to the specified
	 * conditions.
	 *
	 * @param user
	 *            the user
	 * @param tmpType
	 *            the tmp type
	 * @param tmpCode
	 *            the tmp code
	 * @param tmpStatus
	 *            the tmp status
	 * @param tmpExpired
	 *            the tmp expired
	 * @return the long
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	long findUnBindTokensCount(String user, int tmpType, String tmpCode,
			int tmpStatus, int tmpExpired) throws OTPCoreException;

	/**
	 * Select all Token information according to the specified conditions.
	 *
	 * @param user
	 *            the user
	 * @param tmpType
	 *            the tmp type
	 * @param tmpCode
	 *            the tmp code
	 * @param tmpStatus
	 *            the tmp status
	 * @param tmpExpired
	 *            the tmp expired
	 * @param tmpCode1
	 *            the tmp code1
	 * @param pageNumber
	 *            the page number
	 * @param pageSize
	 *            the page size
	 * @param isDelTag
	 *            the is del tag
	 * @param dTag
	 *            the d tag
	 * @return the list
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	public List<TokenInfo> findTokensByState(String user, int tmpType,
			int tmpCode, int tmpStatus, int tmpExpired, String tmpCode1,
			int pageNumber, int pageSize, int isDelTag, int dTag)
			throws OTPCoreException;

	/**
	 * Gets the token users by state count.
	 *
	 * @param user
	 *            the user
	 * @param tmpType
	 *            the tmp type
	 * @param tmpCode
	 *            the tmp code
	 * @param tmpStatus
	 *            the tmp status
	 * @param tmpExpired
	 *            the tmp expired
	 * @param tmpCode1
	 *            the tmp code1
	 * @param isDelTag
	 *            the is del tag
	 * @param dTag
	 *            the d tag
	 * @return the token users by state count
	 * @throws OTPCoreException
	 *             the OTP core exception
	 */
	long findTokensByStateCount(String user, int tmpType, int tmpCode,
			int tmpStatus, int tmpExpired, String tmpCode1, int isDelTag,
			int dTag) throws OTPCoreException;
}
