package ft.otp.core.service;

import ft.otp.core.entity.AdminUser;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;

/**
 * 管理员管理接口
 * 
 * 
 */
public interface IAdminUserServ {
    /**
     * 增加管理员
     * 
     * @param adminUser
     * @throws OTPCoreException
     */
    public void save(AdminUser adminUser) throws OTPCoreException;

    /**
     * 根据表的主键修改一条记录
     * 
     * @param adminUser
     * @throws OTPCoreException
     */
    public void updateByPk(AdminUser adminUser) throws OTPCoreException;

    /**
     * 根据表的主键删除一条记录
     * 
     * @param userId
     * @throws OTPCoreException
     */
    public void deleteByPk(String userId) throws OTPCoreException;

    /**
     * 根据记录的主键查询一条记录
     * 
     * @param userId
     * @return
     * @throws OTPCoreException
     */
    public AdminUser findByPk(String userId) throws OTPCoreException;

    /**
     * 根据条件查询某一范围内的记录
     * 
     * @param adminUser
     * @param start
     *            范围开始
     * @param num
     *            范围内的行数
     * @return
     * @throws OTPCoreException
     */
    public List<AdminUser> findByConAndNum(AdminUser adminUser, int start, int num)
            throws OTPCoreException;

    /**
     * 根据条件查询某些记录
     * 
     * @param adminUser
     * @return
     * @throws OTPCoreException
     */
    public List<AdminUser> findAdminUser(AdminUser adminUser)
            throws OTPCoreException;

    /**
     * 查询所有记录条数
     * @return
     * @throws OTPCoreException
     */
    public int obtTotal() throws OTPCoreException;
    /**
     * 根据条件查询记录条数
     * @param adminUser
     * @return
     * @throws OTPCoreException
     */
    public int obtCountByCon(AdminUser adminUser) throws OTPCoreException;

    /**
     * 批量删除记录
     * @param adminUsers
     * @throws OTPCoreException
     */
    public void deleteBatch(List<AdminUser> adminUsers) throws OTPCoreException;

    /**
     * 显示同组管理员
     * @param groupId
     */
    public List<AdminUser> getAdmUsers(String groupId)throws OTPCoreException;
     /**
      * 指定组的管理员个数
      * @throws OTPCoreException
      */
    public int getAdminNumber(int groupId)throws OTPCoreException;
}
