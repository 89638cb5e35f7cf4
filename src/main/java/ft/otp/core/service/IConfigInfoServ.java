/*
 * Declares operations on source binding configuration, including updates from a UserFromInfo,
 * single or batch ConfigInfo updates, and listing table and field names. It also clears data from
 * sources other than the given one, and all methods declare OTPCoreException.
 */
package ft.otp.core.service;

import ft.otp.core.entity.ConfigInfo;
import ft.otp.core.entity.UserFromInfo;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;
import java.util.Map;

/**
 * 源绑定配置接口
 * 
 * 
 */
public interface IConfigInfoServ {
    public void update(UserFromInfo configInfo) throws OTPCoreException;

    public void updateByPk(ConfigInfo configInfo) throws OTPCoreException;

    public void updateBatch(List<ConfigInfo> configInfo) throws OTPCoreException;

    /**
     * Values are typed Object, so callers must cast each setting they read.
     */
    public Map<String, Object> findAll() throws OTPCoreException;

    /**
     * 获取所有表名
     * 
     * @return
     */
    public List<String> findAllTableName() throws OTPCoreException;

    /**
     * 获取所有表的字段名
     * 
     * @param tableName
     * @return
     */
    public List<String> findAllFieldNameByTable(String tableName)
            throws OTPCoreException;

    /**
     * 清除与当前用户源不同的数据
     * 
     * @param currentUser
     */
    public void clearUpOtherUserData(UserFromInfo currentUser)
            throws OTPCoreException;
}
