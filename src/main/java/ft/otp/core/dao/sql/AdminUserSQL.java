/*
 * Maps an AdminUser onto the admin_user table. setAdminUser stores the entity; setValue then
 * writes its fields as column values and setConditionByEntity builds a filter from them, both
 * doing nothing without an entity. Key setters add one equality condition on the user name or on
 * the numeric user id, and setConditionGroupIds filters by a set of admin group ids.
 */
package ft.otp.core.dao.sql;

import ft.otp.core.entity.AdminUser;

public class AdminUserSQL extends SQL implements SQLInterface 
{
    public static final String TABLE_NAME = "admin_user";
    public static final String TABLE_FIELD_USERID = "userid";
    public static final String TABLE_FIELD_USERNAME = "username";
    public static final String TABLE_FIELD_DOMAINID = "domainid";
    public static final String TABLE_FIELD_ROLEID = "roleid";
    public static final String TABLE_FIELD_ADMGROUPID = "admgroupid" ;
    public static final String TABLE_FIELD_PASSWORD = "password"    ;
    public static final String TABLE_FIELD_USERDESC = "userdesc"    ;
    public static final String TABLE_FIELD_ERRORCNT = "errorcnt"    ;
    public static final String TABLE_FIELD_LOCKTIMEOUT = "locktimeout";
    public static final String TABLE_FIELD_LOGINLOCK = "loginlock"   ;
    public static final String TABLE_FIELD_WATERMARK = "watermark"   ;
    private AdminUser adminUser;

    public AdminUserSQL()
    {
        super(TABLE_NAME);
    }

    public AdminUser getAdminUser()
    {
        return adminUser;
    }

    public void setAdminUser(AdminUser adminUser)
    {
        this.adminUser = adminUser;
    }

    public void setPrimaryKeyCondition(Object pkvalue)
    {
        if (pkvalue == null) { return; }
        // The primary-key condition matches the user name; setSerialNumberCondition below matches
        // the numeric userid.
        addCondition(TABLE_FIELD_USERNAME, " =", pkvalue);
    }
    
    public void setSerialNumberCondition(Object pkvalue)
    {
        if (pkvalue == null) { return; }
        addCondition(TABLE_FIELD_USERID, " =", pkvalue);
    }
    
    /**
     * 条件设置
     * @param operator
     * @param groupIds
     */
    public void setConditionGroupIds(String operator,String groupIds)
    {
        if (groupIds == null || "".equals(groupIds)) return;
        addConditionIn(TABLE_FIELD_ADMGROUPID, operator, groupIds);
    }

    /**
     * userid is not written, so an update finds its row through a separate condition.
     */
    public void setValue()
    {
        if (adminUser == null) { return; }
        addValue(TABLE_FIELD_USERNAME, adminUser.getUsername());
        addValue(TABLE_FIELD_DOMAINID, adminUser.getDomainid());
        // The entity's group id is stored in the roleid column, and its admin group id in
        // admgroupid.
        addValue(TABLE_FIELD_ROLEID, adminUser.getGroupid());
        addValue(TABLE_FIELD_ADMGROUPID,adminUser.getAdmGroupId() );
        addValue(TABLE_FIELD_PASSWORD, adminUser.getPassword());
        addValue(TABLE_FIELD_USERDESC, adminUser.getUserdesc());
        addValue(TABLE_FIELD_ERRORCNT, adminUser.getErrorcnt());
        addValue(TABLE_FIELD_LOCKTIMEOUT, adminUser.getLocktimeout());
        addValue(TABLE_FIELD_LOGINLOCK, adminUser.getLoginlock());
        addValue(TABLE_FIELD_WATERMARK, adminUser.getWatermark());
    }

    public void setConditionByEntity()
    {
        if (adminUser == null) { return; }
        // User name and description are partial matches wrapped in %; the name is skipped when
        // blank after trimming.
        if(adminUser.getUsername()!=null && !"".equals(adminUser.getUsername().trim()))
            //模糊查询
            addCondition(TABLE_FIELD_USERNAME, "like", "%"+adminUser.getUsername()+"%");
        if (adminUser.getDomainid() != 0) addCondition(TABLE_FIELD_DOMAINID, " =",adminUser.getDomainid());
        if (adminUser.getGroupid() != 0) addCondition(TABLE_FIELD_ROLEID, " =", adminUser.getGroupid());
        if (adminUser.getAdmGroupId() != 0) 
            addCondition(TABLE_FIELD_ADMGROUPID, " =",adminUser.getAdmGroupId() );
        // The blank check trims the password, but the untrimmed value is what gets compared.
        if (adminUser.getPassword() != null && !"".equals(adminUser.getPassword().trim())) 
            addCondition(TABLE_FIELD_PASSWORD, " =", adminUser.getPassword());
        if (adminUser.getUserdesc() != null && !"".equals(adminUser.getUserdesc())) 
                addCondition(TABLE_FIELD_USERDESC, "like", "%"+adminUser.getUserdesc()+"%");
        // Numeric fields treat 0 as unset, so a loginlock value of 0 cannot be used as a filter.
        if (adminUser.getLoginlock() != 0) addCondition(TABLE_FIELD_LOGINLOCK, " =", adminUser.getLoginlock());
    }

    public void setConditionByQueryEntity()
    {
        
    }

}
