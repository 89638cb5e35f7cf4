package ft.otp.core.service;

import ft.otp.core.entity.TempUser;
import ft.otp.core.entity.UserFromInfo;
import ft.otp.core.entity.UserInfo;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;
import java.util.Map;

/**
 * 目录数据管理接口
 * 
 * 
 */
public interface ITempUserServ {
    /**
     * 更新临时用户
     * 
     * @param configInfo
     * @throws OTPCoreException
     */
    public Map updateUser(UserFromInfo configInfo) throws OTPCoreException;

    /**
     * 查询所有临时用户
     * 
     * @param user
     * @param start
     * @param num
     * @return
     * @throws OTPCoreException
     */
    public List<UserInfo> getAllUser(TempUser user, int start, int num)
            throws OTPCoreException;

    /**
     * 查询指定临时用户
     * 
     * @param sql
     * @return
     * @throws OTPCoreException
     */
    public List<UserInfo> getUserInfo(String sql) throws OTPCoreException;

    /**
     * 测试LDAP源配置连接
     * 
     * @param configInfo
     * @throws OTPCoreException
     */
    public void testLdapConnection(UserFromInfo configInfo)
            throws OTPCoreException;

    /**
     * 用户总数量
     * 
     * @param user
     * @return
     * @throws OTPCoreException
     */
    public long getAllCount(TempUser user) throws OTPCoreException;

    /**
     * 批量删除临时用户
     * 
     * @param users
     * @throws OTPCoreException
     */
    public void deleteBatch(List<TempUser> users) throws OTPCoreException;

    /**
     * DominoServer 连接测试
     * 
     * @param conf
     * @return
     * @throws OTPCoreException
     */
    public boolean testDominoConn(UserFromInfo conf) throws OTPCoreException;

    /**
     * 更新 Domino PolicyDoc
     * 
     * @param configInfo
     * @return
     * @throws OTPCoreException
     */
    public int updateDominoUser(UserFromInfo configInfo)
            throws OTPCoreException;

    /**
     * 查询所有绑定临时用户(分页)
     * 
     * @param start
     * @param num
     * @return
     * @throws OTPCoreException
     */
    public List<UserInfo> getTBindUsers(TempUser tempUser, int start, int num)
            throws OTPCoreException;

    /**
     * 查询所有未绑定临时用户(分页)
     * 
     * @param start
     * @param num
     * @return
     * @throws OTPCoreException
     */
    public List<UserInfo> getTUnBindUsers(TempUser tempUser, int start, int num)
            throws OTPCoreException;

    /**
     * 绑定临时用户总数量
     * 
     * @param tempUser
     * @return
     * @throws OTPCoreException
     */
    public long getTBindUsersCount(TempUser tempUser)
            throws OTPCoreException;

    /**
     * 未绑定临时用户总数量
     * 
     * @param tempUser
     * @return
     * @throws OTPCoreException
     */
    public long getTUnBindUsersCount(TempUser tempUser)
            throws OTPCoreException;
}
