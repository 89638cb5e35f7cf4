/*
 * Maps an AdminGroup entity onto the admin_role table through the shared SQL builder. A caller
 * stores the entity with setAdminGroup, then calls setValue to load column values for a write or
 * setConditionByEntity to build a filter; both do nothing while no entity is set. The two key
 * setters each add one equality condition, on the group name or on the numeric group id, and skip
 * a null key.
 */
package ft.otp.core.dao.sql;

import ft.otp.core.entity.AdminGroup;

public class AdminGroupSQL extends SQL implements SQLInterface
{
    /**
     * Column names of admin_role; groupid is the numeric id used by setSerialNumberCondition,
     * groupname the key used by setPrimaryKeyCondition.
     */
    public static final String TABLE_NAME               = "admin_role";
    public static final String TABLE_FIELD_ADMINGROUP   = "groupid";
    public static final String TABLE_FIELD_GROUPNAME    = "groupname";
    public static final String TABLE_FIELD_USERPRIVS    = "userprivs";
    public static final String TABLE_FIELD_TOKENPRIVS   = "tokenprivs";
    public static final String TABLE_FIELD_HOSTPRIVS    = "hostprivs";
    public static final String TABLE_FIELD_AGENTPRIVS   = "agentprivs";
    public static final String TABLE_FIELD_USERLOGPRIVS = "userlogprivs";
    public static final String TABLE_FIELD_DOMAINPRIVS  = "domainprivs";
    public static final String TABLE_FIELD_AGPRIVS      = "admingroupprivs";
    public static final String TABLE_FIELD_ADMINOUGROUP = "admingroup";
    public static final String TABLE_FIELD_USERGROUP    = "usergroup";
    public static final String TABLE_FIELD_AUPRIVS      = "adminuserprivs";
    public static final String TABLE_FIELD_ALPRIVS      = "adminlogprivs";
    public static final String TABLE_FIELD_DISTPRIVS    = "distprivs";
    public static final String TABLE_FIELD_OTHERPRIVS   = "otherprivs";
    public static final String TABLE_FIELD_GROUPDESC    = "groupdesc";
    private AdminGroup adminGroup;

    public AdminGroupSQL()
    {
        super(TABLE_NAME);
    }

    public AdminGroup getAdminGroup()
    {
        return adminGroup;
    }

    public void setAdminGroup(AdminGroup ag)
    {
        this.adminGroup = ag;
    }

    public void setConditionByQueryEntity()
    {
        
    }

    public void setConditionByEntity()
    {
        if (adminGroup == null) { return; }
        // An id of 0 means no id filter.
        if (adminGroup.getGroupId() != 0)
            addCondition(TABLE_FIELD_ADMINGROUP, " =",adminGroup.getGroupId());
        
        String name = adminGroup.getGroupName();
        // Names that are blank after trimming are ignored; any other name is wrapped in %, so
        // "ops" also matches "devops team".
        if(name!=null && !"".equals(name.trim()))
            //模糊查询
            addCondition(TABLE_FIELD_GROUPNAME, "like", "%"+name+"%");
            
        // Unlike the name, the description is not trimmed, so a description of only spaces still
        // becomes a like filter.
        if (adminGroup.getGroupdesc() != null && !"".equals(adminGroup.getGroupdesc())) 
             addCondition(TABLE_FIELD_GROUPDESC, "like", "%"+adminGroup.getGroupdesc()+"%");        
    }

    public void setPrimaryKeyCondition(Object pkvalue)
    {
        if (pkvalue == null) { return; }
        // The primary-key condition matches on the group name, not on groupid.
        addCondition(TABLE_FIELD_GROUPNAME, " =", pkvalue);
    }

    public void setSerialNumberCondition(Object pkvalue)
    {
        if (pkvalue == null) { return; }
        addCondition(TABLE_FIELD_ADMINGROUP, " =", pkvalue);
    }

    /**
     * Writes the name, the description and every privilege column; groupid is not among them, so
     * an update must find its row through a condition set separately.
     */
    public void setValue()
    {
        if (adminGroup == null) { return; }
        addValue(TABLE_FIELD_GROUPNAME, adminGroup.getGroupName());
        addValue(TABLE_FIELD_USERPRIVS, adminGroup.getUserprivs());
        addValue(TABLE_FIELD_TOKENPRIVS, adminGroup.getTokenprivs());
        addValue(TABLE_FIELD_HOSTPRIVS, adminGroup.getHostprivs());
        addValue(TABLE_FIELD_AGENTPRIVS, adminGroup.getAgentprivs());
        addValue(TABLE_FIELD_USERLOGPRIVS, adminGroup.getUserlogprivs());
        addValue(TABLE_FIELD_DOMAINPRIVS, adminGroup.getDomainprivs());
        addValue(TABLE_FIELD_AGPRIVS, adminGroup.getAdmingroupprivs());
        addValue(TABLE_FIELD_ADMINOUGROUP, adminGroup.getAdmingroup());
        addValue(TABLE_FIELD_USERGROUP, adminGroup.getUsergroup());
        addValue(TABLE_FIELD_AUPRIVS, adminGroup.getAdminuserprivs());
        addValue(TABLE_FIELD_ALPRIVS, adminGroup.getAdminlogprivs());
        addValue(TABLE_FIELD_DISTPRIVS, adminGroup.getDistprivs());
        addValue(TABLE_FIELD_OTHERPRIVS, adminGroup.getOtherprivs());
        addValue(TABLE_FIELD_GROUPDESC, adminGroup.getGroupdesc());
    }
}
