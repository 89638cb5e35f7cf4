/*
 * Builds the conditions and column values for the group table of application groups on top of the
 * inherited SQL builder. Name searches use either a stored AppGroup through setConditionByEntity
 * or a name passed directly to setConditionAppGroup. Lookups by id go through
 * setSerialNumberCondition. Writes combine setValue, which covers name and description, with
 * setGroupid for the id.
 */
package ft.otp.core.dao.sql;

import ft.otp.core.entity.AppGroup;

/**
 *  组信息sql语句生成器
 *
 */
public class AppGroupSQL extends SQL
{
    /**表名*/
     public static final String TABLE_NAME           = "group";
     
     /**组ID字段*/
     public static final String TABLE_FIELD_ID    = "groupid";     
     
     /**组名称字段*/
     public static final String TABLE_FIELD_NAME    = "groupname";
             
     /**组描述字段*/
     public static final String TABLE_FIELD_DESCP   = "groupdesc";
     
     /**使用序列生成组编号的序列名称*/
     public static final String GROUP_GROUPID_SEQ    = "FTOTP_GROUP_GROUPID_SEQ";    
     
     /**应用组信息对象*/
     private AppGroup appGroup;

     /**
      * 构造函数,调用父类的构造函数,并设置表名
      */
     public AppGroupSQL()
     {
    	 super(TABLE_NAME);
     }
     
     /**
      * 设置应用组信息对象
      * @param appGroup 应用组信息对象
      */
     public void setAppGroup(AppGroup appGroup)
     {
         this.appGroup = appGroup;
     }
     
     /**
      * 根据查询条件组装设置条件
      */
     public void setConditionByEntity()
     {
         // Nothing is added when no AppGroup has been stored, so setAppGroup must come first.
         if (appGroup == null)
         {
             return;
         }
         String appName = appGroup.getGroupname();
         // A blank name adds no filter. Otherwise the name is matched as a substring, so dev
         // becomes %dev%.
         if (appName != null && !"".equals(appName.trim()))
         {
             this.addCondition(AppGroupSQL.TABLE_FIELD_NAME, "like", '%' + appName + '%');
         }
        
     }
     
     /**
      * 根据 operator 生成设置组名称的模糊查询条件
      * @param operator 比较因子,生成 SQL 的条件
      * @param groupName 组名称
      */
     public void setConditionAppGroup(String operator, String groupName)
     {
         // Unlike setConditionByEntity, there is no null or blank check here. The name is wrapped
         // in % whatever operator is given.
         this.addCondition(AppGroupSQL.TABLE_FIELD_NAME, operator, '%' + groupName + '%');
     }
     
     /**
      * 根据主键(流水号)生成查询条件
      * 
      * @param pkvalue 主键：组ID
      */
     public void setSerialNumberCondition(Object pkvalue)
     {
         if(pkvalue == null)
         {
             return;
         }   
         // Matches the numeric group id column by equality, not the name.
         this.addCondition(AppGroupSQL.TABLE_FIELD_ID, " =", pkvalue);
     }
     
     /**
      * 生成给字段赋值的sql
      * @param appGroup  组信息对象
      */
     public void setValue(AppGroup appGroup)
     {
         // Adds only name and description. The id is left out and has to be added separately
         // through setGroupid.
         this.addValue(AppGroupSQL.TABLE_FIELD_NAME, appGroup.getGroupname());
         this.addValue(AppGroupSQL.TABLE_FIELD_DESCP, appGroup.getGroupdesc());
     }
     
     /**
      * 给字段组ID赋值
      * 
      * @param groupid 组ID
      */
     public void setGroupid(String groupid)
     {
         // Unlike every other setter in this class, this goes through addValueFromDialect, so the
         // inherited method decides how the id is written.
         this.addValueFromDialect(AppGroupSQL.TABLE_FIELD_ID, groupid);
     }
     
     /**
      * 给字段组名称赋值
      * @param groupname 组名称
      */
     public void setGroupname(String groupname)
     {
         this.addValue(AppGroupSQL.TABLE_FIELD_NAME, groupname);
     }
     
    
     
     /**
      * 给字段组描述赋值
      * @param groupdesc 组描述
      */
     public void setGroupdesc(String groupdesc)
     {
         this.addValue(AppGroupSQL.TABLE_FIELD_DESCP, groupdesc);
     }
}
