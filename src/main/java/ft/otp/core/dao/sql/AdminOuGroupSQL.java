/*
 * Maps an AdminOuGroup onto the admin_group table. Column values come either from setValue with a
 * whole entity or from the single-column setters at the end. Conditions come either from
 * setConditionByEntity, which reads the entity stored by setOuGroups, or from the per-field
 * condition setters, each of which ignores null or empty input.
 */
package ft.otp.core.dao.sql;

import ft.otp.core.entity.AdminOuGroup;

public class AdminOuGroupSQL extends SQL
{
    public static final String TABLE_NAME = "admin_group";
    public static final String TABLE_FIELD_ID = "groupid";
    public static final String TABLE_FIELD_NAME = "groupname";
    public static final String TABLE_FIELD_DESCP = "groupdesc";
    public static final String TABLE_FIELD_MEMBERSHIP = "membership";
    
    
    /**
     * Read only by setConditionByEntity; setValue takes its entity as an argument instead.
     */
    AdminOuGroup ouGroups;
    
    public void setOuGroups(AdminOuGroup ouGroups) {
		this.ouGroups = ouGroups;
	}
	
	public AdminOuGroupSQL(){
    	super(TABLE_NAME);
    }
	
    /**
     * 设置值
     * @param ouGroup
     */
    public void setValue(AdminOuGroup ouGroup){
    	// Name and description are always written, even when null; membership is written only when
    	// non-empty, so an empty membership leaves that column out of the statement.
    	addValue(TABLE_FIELD_NAME, ouGroup.getGroupName());
    	addValue(TABLE_FIELD_DESCP,ouGroup.getGroupDesc());
    	
    	String membership = ouGroup.getMembership();
    	if (null != membership && !"".equals(membership))
    		addValue(TABLE_FIELD_MEMBERSHIP,membership);
    	
    }
    
    /**
     * 条件设置
     * @param pkvalue
     */
    public void setSerialNumberCondition(Object pkvalue)
    {
        if (pkvalue == null) { return; }
        addCondition(TABLE_FIELD_ID, " =", pkvalue);
    }
    
    /**
     * 条件设置
     * @param operator
     * @param groupName
     */
    public void setConditionGroupName(String operator,String groupName)
    {
        if (groupName == null || "".equals(groupName)) return;
        addCondition(TABLE_FIELD_NAME, operator, groupName);
    }
    /**
     * 条件设置
     * @param operator
     * @param membership
     */
    public void setConditionMembership(String operator,String membership)
    {
        if (membership == null || "".equals(membership)) return;
        addCondition(TABLE_FIELD_MEMBERSHIP, operator, membership);
    }
    /**
     * 条件设置
     * @param operator
     * @param groupIds
     */
    public void setConditionGroupIds(String operator,String groupIds)
    {
        if (groupIds == null || "".equals(groupIds)) return;
        // The id list is handed to addConditionIn as one string with the caller's operator.
        addConditionIn(TABLE_FIELD_ID, operator, groupIds);
    }
    
    /**
     * 条件设置
    */
    public void setConditionByEntity()
    {
        // A non-zero id is matched exactly, name and description partially, and membership
        // exactly.
        if (ouGroups == null) return;
        if (ouGroups.getGroupId() != 0) 
            addCondition(TABLE_FIELD_ID, " =",ouGroups.getGroupId());
        
        String name = ouGroups.getGroupName();
        // The name is checked after trimming, the description only for being empty.
        if(name!=null && !"".equals(name.trim()))
            //模糊查询
            addCondition(TABLE_FIELD_NAME, "like", "%"+name+"%");
        
        String descs = ouGroups.getGroupDesc();
        if(descs!=null && !"".equals(descs))
            //模糊查询
            addCondition(TABLE_FIELD_DESCP, "like", "%"+descs+"%");
        
        String membership = ouGroups.getMembership();
        if(membership!=null && !"".equals(membership))
            addCondition(TABLE_FIELD_MEMBERSHIP, "=", membership);
    }
    

    public void setGroupId(String groupId){
    	// The id goes through addValueFromDialect while the other single-column setters use
    	// addValue.
    	addValueFromDialect(TABLE_FIELD_ID, groupId);
    }
    public void setGroupName(String groupName){
    	addValue(TABLE_FIELD_NAME,groupName);
    }
    public void setGroupDesc(String groupDesc){
    	addValue(TABLE_FIELD_DESCP,groupDesc);
    }
    public void setMembership(String membership){
    	addValue(TABLE_FIELD_MEMBERSHIP,membership);
    }
    
}
