package ft.otp.core.service;

import ft.otp.core.entity.AdminOuGroup;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;

/**
 * getOuGroup has three overloads: filtered and paged, filtered only, and unfiltered. getCount
 * takes the same filter as the paged form, so together they give a page and its total.
 * getOuGroupId looks up by int, while getOuGroups takes a String group id.
 */
public interface IAdminOuGroupServ {
    /**
     * 增加ou授权数据
     * 
     * @param group
     * @throws OTPCoreException
     */
    public void add(AdminOuGroup group) throws OTPCoreException;

    /**
     * 更新ou授权数据
     * 
     * @param group
     * @throws OTPCoreException
     */
    public void modify(AdminOuGroup group) throws OTPCoreException;

    /**
     * 查询ou授权数据
     * 
     * @param start
     * @param num
     * @return
     * @throws OTPCoreException
     */
    public List<AdminOuGroup> getOuGroup(AdminOuGroup adminOuGroup,int start, int num) throws OTPCoreException;

    /**
     * 删除ou授权数据
     * 
     * @param list
     * @throws OTPCoreException
     */
    public void delete(List<AdminOuGroup> list) throws OTPCoreException;

    /**
     * 查询指定的管理员分管的Ou
     * 
     * @throws OTPCoreException
     */
    public List<AdminOuGroup> getOuGroup(AdminOuGroup adminOuGroup) throws OTPCoreException;

    /**
     * 查询所有记录
     * 
     * @return
     * @throws OTPCoreException
     */
    public List<AdminOuGroup> getOuGroup() throws OTPCoreException;

    /**
     * 指定ID的记录
     * 
     * @return
     * @throws OTPCoreException
     */
    public AdminOuGroup getOuGroupId(int id) throws OTPCoreException;

    /**
     * 查询所有管理员并且是指定管理员分管的组织机构的管理员
     * 
     * @param groupId
     * @return
     * @throws OTPCoreException
     */
    public List<AdminOuGroup> getOuGroups(String groupId) throws OTPCoreException;

    /**
     * 获得记录总数
     * @param adminOuGroup
     * @return
     * @throws OTPCoreException
     */
    public int getCount(AdminOuGroup adminOuGroup) throws OTPCoreException;
}
