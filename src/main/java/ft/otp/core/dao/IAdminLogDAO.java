package ft.otp.core.dao;

import ft.otp.core.entity.AdminLog;
import ft.otp.core.entity.query.QueryAdminLog;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.util.PageList;

import java.util.List;

import org.apache.commons.dbutils.PageArgument;

/**
 * Admin audit log access; a null QueryAdminLog matches every row.
 */
public interface IAdminLogDAO {
	/**
	 * Appends one audit row.
	 */
	void save(AdminLog al) throws OTPCoreException;

	/**
	 * startN and endN are 1-based inclusive row numbers.
	 */
	List<AdminLog> findByConAndNum(QueryAdminLog qal, int startN, int endN) throws OTPCoreException;

	/**
	 * Every matching row, unpaged.
	 */
	List<AdminLog> findByCon(QueryAdminLog qal) throws OTPCoreException;

	int obtCountByCon(QueryAdminLog qal) throws OTPCoreException;

	/**
	 * Number of all rows, with no condition.
	 */
	int obtTotal() throws OTPCoreException;

	/**
	 * Rows whose actionid contains num1 or num2.
	 */
	List<AdminLog> findBindLog(String num1, String num2) throws OTPCoreException;

	/**
	 * Every matching row, cut into the page pageArg asks for.
	 */
	PageList findAdminLog(PageArgument pageArg, QueryAdminLog ag) throws OTPCoreException;
}
