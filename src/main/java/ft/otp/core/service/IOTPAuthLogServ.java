package ft.otp.core.service;

import ft.otp.core.entity.LogInfo;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;

/**
 * otp认证处理日志接口
 * 
 * 
 */
public interface IOTPAuthLogServ {
    /**
     * 对三种认证方式统一记录日志,userId,tokenSn不能为空，默认认证类型为1
     * 
     * @param userId
     * @param tokenSn
     * @param content
     */
    public void addLog(String userId, String tokenSn, String content);

    /**
     * 对三种认证方式统一记录日志,userId,tokenSn不能为空
     * 
     * @param userId
     * @param tokenSn
     * @param otpType
     *            认证类型： 0=C100， 1=C200动态令牌，2=C300软件令牌，3=指纹认证，4=CrProxy认证
     * @param authResult
     *            认证结果： 0=密码错误，1=认证成功，2=令牌无效，3=用户无效或无令牌，4=时间同步失败
     */
    public void addLog(String userId, String tokenSn, int otpType,
                       int authResult);

    /**
     * 获得认证日志
     * 
     * @param log
     * @param begin
     * @param end
     * @return
     * @throws OTPCoreException
     */
    public List<LogInfo> getLogs(LogInfo log, int begin, int end)
            throws OTPCoreException;

    /**
     * 查询认证日志总数据量
     * 
     * @param log
     * @return
     * @throws OTPCoreException
     */
    public long getAllCount(LogInfo log) throws OTPCoreException;

    /**
     * 实时添加认证日志信息记录
     * 
     * @param userId
     * @param tokenSn
     * @param otpType
     * @param authResult
     * @throws OTPCoreException
     */
    public void addLogRT(String userId, String tokenSn, int otpType,
                         int authResult) throws OTPCoreException;

    /**
     * 
     * 查询日志信息
     * 
     * @param log
     * @return
     * @throws OTPCoreException
     */
    public List<LogInfo> findLogInfo(LogInfo log) throws OTPCoreException;

    /**
     * 实时添加认证日志
     * 
     * @param log
     */
    public void addLogRT(LogInfo log);
}
