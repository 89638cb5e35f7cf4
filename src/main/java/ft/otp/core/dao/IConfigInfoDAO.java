/*
 * Declares read and write access to ConfigInfo records and to table and field names; every
 * operation reports failure by throwing OTPCoreException.
 */
package ft.otp.core.dao;

import ft.otp.core.entity.ConfigInfo;
import ft.otp.core.entity.UserFromInfo;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;

public interface IConfigInfoDAO {
	void updateByPk(ConfigInfo t) throws OTPCoreException;

	void updateBatch(List<ConfigInfo> records) throws OTPCoreException;

	List<ConfigInfo> findAll() throws OTPCoreException;

	List<String> findAllTableName() throws OTPCoreException;

	List<String> findAllFieldNameByTable(String tableName) throws OTPCoreException;

	/**
	 * Takes a UserFromInfo, while clearUpTempUserData takes no argument.
	 */
	void clearUpOtherUserData(UserFromInfo userFromInfo) throws OTPCoreException;

	void clearUpTempUserData() throws OTPCoreException;
}
