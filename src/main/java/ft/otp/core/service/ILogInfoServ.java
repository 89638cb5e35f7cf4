package ft.otp.core.service;

import ft.otp.core.entity.LogInfo;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;

/**
 * 日志处理服务类
 * 
 * 
 */
public interface ILogInfoServ {
    /**
     * 记录日志到数据库
     * 
     * @param log
     * @throws OTPCoreException
     */
    public void addLog(LogInfo log) throws OTPCoreException;

    /**
     * 记录批量日志到数据库
     * 
     * @param list
     * @throws OTPCoreException
     */
    public void addLogBatch(List<LogInfo> list) throws OTPCoreException;

    /**
     * 提交日志数据
     * 
     */
    public void commitLog() throws OTPCoreException;
}
