/*
 * Generates conditions and column values for the domaininfo table, whose rows form a tree through
 * parentid and each carry a level. A DomainInfo stored with setDomainInfo drives both setValue,
 * which writes name, parent, level and description, and setConditionByEntity, which turns each
 * filled-in field into a filter. Lookups use the domain name through setPrimaryKeyCondition or the
 * numeric id through setSerialNumberCondition.
 */
package ft.otp.core.dao.sql;

import ft.otp.core.entity.DomainInfo;

/**
 * 域信息sql语句生成器 
 *
 */
public class DomainInfoSQL extends SQL implements SQLInterface
{

	/**表名*/
	public static final String TABLE_NAME = "domaininfo";

	/**域编号字段*/
	public static final String TABLE_FIELD_DOMAINID = "domainid";

	/**域名称字段*/
	public static final String TABLE_FIELD_DOMAINNAME = "domainname";

	/**父域编号字段*/
	public static final String TABLE_FIELD_PARENTID = "parentid";
    
	 /**域级别字段*/
	public static final String TABLE_FIELD_DOMAINLEVEL = "domainlevel";

    /**域描述字段*/
	public static final String TABLE_FIELD_DOMAINDESC = "domaindesc";
		
	/**域信息对象*/
	private DomainInfo domainInfo;
	
	 /**                        
	 * 构造函数,调用父类的构造函数,并设置表名
	 */
	public DomainInfoSQL()
	{
		super(TABLE_NAME);
	}
	  
	/**
	 * 获取域信息对象
	 * @return 域信息对象
	 */
	public DomainInfo getDomainInfo()
	{
		return domainInfo;
	}

	/**
	 * 设置域信息对象
	 * @param domainInfo 域信息对象
	 */
	public void setDomainInfo(DomainInfo domainInfo)
	{
		this.domainInfo = domainInfo;
	}
	
	/**
     * 根据主键生成查询条件
     * 
     * @param pkvalue 主键：域名称
     */
    public void setPrimaryKeyCondition(Object pkvalue)
    {
        if(pkvalue == null)
        {
            return;
        }   
        // Here the domain name serves as the key. The numeric id is matched by
        // setSerialNumberCondition instead.
        this.addCondition(TABLE_FIELD_DOMAINNAME, " =", pkvalue);
    }
    
    /**
     * 根据流水号生成查询条件
     * 
     * @param pkvalue 流水号：域编号
     */
    public void setSerialNumberCondition(Object pkvalue)
    {
        if(pkvalue == null)
        {
            return;
        }   
        this.addCondition(TABLE_FIELD_DOMAINID, " =", pkvalue);
    } 
	
    /**
     * 设置域信息字段名称和对应的数据值
     */
    public void setValue()
    {
    	if (domainInfo == null)
    	{
    		return;
    	}
    	// The domain id is not written, only name, parent, level and description.
    	this.addValue(TABLE_FIELD_DOMAINNAME, domainInfo.getDomainname() );
    	this.addValue(TABLE_FIELD_PARENTID, domainInfo.getParentid());
    	this.addValue(TABLE_FIELD_DOMAINLEVEL, domainInfo.getDomainlevel() );
    	this.addValue(TABLE_FIELD_DOMAINDESC, domainInfo.getDomaindesc() );
    }
    
    /**
	 * 根据查询条件组装设置条件
	 */
	public void setConditionByEntity()
	{
        if(domainInfo == null)
        {
            return;
        }   
        
        // A numeric field equal to 0 counts as unset and adds no filter, so this method can never
        // filter on id, level or parent 0.
        if (domainInfo.getDomainid() != 0) 
        {
            this.addCondition( TABLE_FIELD_DOMAINID, " =", domainInfo.getDomainid() );
        }
		// Text fields are skipped only when null, with no blank check. They are matched as
		// substrings, so sales becomes %sales%.
		if (domainInfo.getDomainname() != null)
		{
            this.addCondition(TABLE_FIELD_DOMAINNAME, "like",
                    '%' + domainInfo.getDomainname() + '%');
		}
		
		if (domainInfo.getDomainlevel() != 0)
		{
            this.addCondition( TABLE_FIELD_DOMAINLEVEL, " =", domainInfo.getDomainlevel());
		}
		if (domainInfo.getParentid() != 0) 
		{
            this.addCondition(TABLE_FIELD_PARENTID, " =", domainInfo.getParentid());
		}
		
		if (domainInfo.getDomaindesc() != null)
		{
            this.addCondition(TABLE_FIELD_DOMAINDESC, "like",
                    '%' + domainInfo.getDomaindesc() + '%');
		}
	}
	
	public void setConditionByQueryEntity()
	{  
	}

}
