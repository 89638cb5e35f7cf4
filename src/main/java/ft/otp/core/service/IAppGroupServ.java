package ft.otp.core.service;

import ft.otp.core.entity.AppGroup;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;
import java.util.Map;

/**
 * 应用群组接口
 * 
 * 
 */
public interface IAppGroupServ {
    /**
     * 新增群组
     * 
     * @param appGroup
     * @throws OTPCoreException
     */
    public void addAppGroup(AppGroup appGroup) throws OTPCoreException;

    /**
     * 群组列表
     * 
     * @param start
     * @param end
     * @return
     * @throws OTPCoreException
     */
    public List<AppGroup> getAppGroupList(AppGroup appGroup, int start, int end)
            throws OTPCoreException;

    /**
     * 查询所有群组
     * 
     * @return
     * @throws OTPCoreException
     */
    public List<AppGroup> findAll(AppGroup ag) throws OTPCoreException;

    /**
     * 按群组ID查询群组
     * 
     * @param groupId
     * @return
     * @throws OTPCoreException
     */
    public List<AppGroup> findAppGroup(String groupId) throws OTPCoreException;

    /**
     * 获得所有群组
     * 
     * @return
     * @throws OTPCoreException
     */
    public List<AppGroup> getFindAll() throws OTPCoreException;

    /**
     * 更新应用群组
     * 
     * @param appGroup
     * @throws OTPCoreException
     */
    public void modify(AppGroup appGroup) throws OTPCoreException;

    /**
     * 批量删除应用群组
     * 
     * @param list
     * @throws OTPCoreException
     */
    public void deleteBatch(List<AppGroup> list) throws OTPCoreException;

    /**
     * 添加应用群组获得id
     * 
     * @param appGroup
     * @return
     * @throws OTPCoreException
     */
    public int addId(AppGroup appGroup) throws OTPCoreException;

    /**
     * 获得指定id应用群组
     * 
     * @param id
     * @return
     * @throws OTPCoreException
     */
    public AppGroup getAppGroup(int id) throws OTPCoreException;

    /**
     * 获取特定用户所在应用群组
     * 
     * @param userIds
     * @return
     * @throws OTPCoreException
     */
    public Map<String, List<AppGroup>> getAppGroupsByUserIds(List<String> userIds)
            throws OTPCoreException;

    /**
     * 获取多个应用Agent所属应用群组
     * 
     * @param agentIds
     * @return
     * @throws OTPCoreException
     */
    public Map<String, AppGroup> getAppGroupsByAgIds(List<String> agentIds)
            throws OTPCoreException;

    /**
     * 验证配置文件中的应用群组是否存在，存在返回true
     */
    public boolean isExistAppGroup(String appGroupName) throws OTPCoreException;

    /**
     * 应用群组记录总数
     * 
     * @param ag
     * @return
     * @throws OTPCoreException
     */
    public int getCount(AppGroup ag) throws OTPCoreException;
}
