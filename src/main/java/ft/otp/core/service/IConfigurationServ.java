package ft.otp.core.service;

import ft.otp.core.cfg.Config;
import ft.otp.core.cfg.Configuration;
import ft.otp.core.exception.OTPCoreException;

/**
 * Per its doc, testConnect's flag picks the default database when true and the backup database
 * when false. importDBtable takes the target database type as a string.
 */
public interface IConfigurationServ {
    public void init(String configFilePath) throws OTPCoreException;

    public Configuration getConfiguration() throws OTPCoreException;

    /**
     * 更新数据库配置文件
     * 
     * @param con
     * @throws OTPCoreException
     */
    public void setConfigInfo(Config con) throws OTPCoreException;

    /**
     * 得到数据库配置信息
     * 
     * @throws OTPCoreException
     */
    public Config getConfigInfo() throws OTPCoreException;

    /**
     * 重新加载数据库配置文件
     * 
     * @param path
     * @throws OTPCoreException
     */
    public void reloadConfigInfo(String path) throws OTPCoreException;

    /**
     * 测试数据库连接(true表示连接默认数据库，false表示连接备用数据库)
     * 
     * @param con
     * @return
     * @throws OTPCoreException
     */
    public boolean testConnect(Config con, boolean isDefaultDb)
            throws OTPCoreException;

    /**
     * 将指定表导入到备用数据库当中
     * 
     * @param con
     *            数据库配置
     * @throws OTPCoreException
     */
    public boolean importDBtable(Config con, String dbType)
            throws OTPCoreException;
}
