/*
 * Generates conditions and column values for the configinfo table, where each row is a
 * configuration entry keyed by its name. For a single write, a caller stores a ConfigInfo and
 * calls setValue. setValueBatch registers placeholder columns for batch writes, and
 * setPrimaryKeyCondition selects one entry by name.
 */
package ft.otp.core.dao.sql;

import ft.otp.core.entity.ConfigInfo;

/**
 * 系统配置信息sql语句生成器
 *
 */
public class ConfigInfoSQL extends SQL implements SQLInterface
{
    /**表名*/
    public static final String TABLE_NAME = "configinfo";

    /**系统配置名称字段*/
    public static final String TABLE_FIELD_CONFNAME = "confname";

    /**系统配置值字段*/
    public static final String TABLE_FIELD_CONFVALUE = "confvalue";

    /**系统配置描述字段*/
    public static final String TABLE_FIELD_DESCP = "descp";

    /**系统配置信息对象*/
    private ConfigInfo configInfo;

    /**
     * 构造函数,调用父类的构造函数,并设置表名
     */
    public ConfigInfoSQL()
    {
        super(TABLE_NAME);
    }
    
    /**
     * 获取系统配置信息对象
     * @return 系统配置信息对象
     */
    public ConfigInfo getConfigInfo()
    {
        return this.configInfo;
    }
    
    /**
     * 设置系统配置信息对象
     * @param configInfo 系统配置信息对象
     */
    public void setConfigInfo(ConfigInfo configInfo)
    {
        this.configInfo = configInfo;
    }
    
    /**
     * 根据主键(流水号)生成查询条件
     * 
     * @param pkvalue 主键：这里是配置名称（confname）
     */
    public void setPrimaryKeyCondition(Object pkvalue)
    {
    	if(pkvalue == null)
    	{
    	    return;
    	}   
    	
    	// The configuration name acts as the key, so this matches one entry by equality.
    	this.addCondition(ConfigInfoSQL.TABLE_FIELD_CONFNAME, " =", pkvalue);
    }
    
    /**
     * 设置系统配置名称字段、对应值、系统配置描述字段、对应值
     */
    public void setValue()
    {
        // With no ConfigInfo stored, no columns are added.
        if (configInfo == null)
        {
            return;
        }
        addValue(TABLE_FIELD_CONFNAME, configInfo.getConfname() );
		addValue(TABLE_FIELD_CONFVALUE, configInfo.getConfvalue() );
		// The description is optional. When it is null the column is left out and only name and
		// value are added.
		if (configInfo.getDescp() != null)
		{ 
		    addValue(TABLE_FIELD_DESCP, configInfo.getDescp() );
		}
    }
    
    /**
     * 设置批量数据的字段赋值置换问号(?)
     */
    public void setValueBatch()
    {
        // Registers the same three columns as setValue, with ? in place of each value. Unlike
        // setValue, the description column is always included here.
        addBatchValue(TABLE_FIELD_CONFNAME, "?");
        addBatchValue(TABLE_FIELD_CONFVALUE, "?");
        addBatchValue(TABLE_FIELD_DESCP, "?");
    }

}
