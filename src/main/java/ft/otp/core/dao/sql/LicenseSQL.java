/*
 * Collects column values and a licid condition for the licinfo table, which holds License records.
 * setValue adds all five columns from a LicenseInfo in one call. The single-column setters add
 * fields one at a time, and setConditionLicId narrows a statement to one License instance.
 */
package ft.otp.core.dao.sql;

import ft.otp.core.entity.LicenseInfo;

/**
 * 组装所有的关于License的表sql操作
 *
 */
public class LicenseSQL extends SQL
{
    /**License文件保存的数据表名*/
    public static final String TABLE_NAME = "licinfo";
    
    /**License实例编号字段*/
    public static final String TABLE_FIELD_LICID = "licid";
    
    /**License文件信息字段*/
    public static final String TABLE_FIELD_LICINFO = "licinfo";    
    
    /**License类型字段*/
    public static final String TABLE_FIELD_LICTYPE = "lictype";  
    
    /**License授权单位的字段*/
    public static final String TABLE_FIELD_ISSUER = "issuer";  
    
    /**购买License的客户编号的字段*/
    public static final String TABLE_FIELD_CUSTOMERID = "customerid";
    
    /**
     * 构造函数,调用父类的构造函数,并设置表名
     */
    public LicenseSQL()
    {
    	super(TABLE_NAME);
    }
    
    /**设置证书信息的全部字段*/
	public void setValue(LicenseInfo lic)
	{
	    // The table and one of its columns are both named licinfo, and the column holds the
	    // License file content. The entity's owner is written to the customerid column.
	    this.addValue(LicenseSQL.TABLE_FIELD_LICID, lic.getLicId());
	    this.addValue(LicenseSQL.TABLE_FIELD_LICINFO, lic.getLicInfo());
	    this.addValue(LicenseSQL.TABLE_FIELD_LICTYPE, lic.getLicType());
	    this.addValue(LicenseSQL.TABLE_FIELD_ISSUER, lic.getIssuer());
	    this.addValue(LicenseSQL.TABLE_FIELD_CUSTOMERID, lic.getOwner());
	}
	/**证书实例编号*/
	public void setLicId(String licId)
	{
	    this.addValue(LicenseSQL.TABLE_FIELD_LICID, licId);
	}
    
	 /**证书文件*/
    public void setLicInfo(String licInfo)
    {
        this.addValue(LicenseSQL.TABLE_FIELD_LICINFO, licInfo);
    }
    /**证书类型*/
    public void setLicTyep(int licTyep)
    {
        // The type is passed as an int, while every other column here gets a string.
        this.addValue(LicenseSQL.TABLE_FIELD_LICTYPE, licTyep);
    }
    
    /**证书拥有者（客户标识）*/
    public void setOwner(String strOwner)
    {
        this.addValue(LicenseSQL.TABLE_FIELD_CUSTOMERID, strOwner);
    }
    
    /**证书授权单位*/
    public void setIssuer(String strIssuer)
    {
        this.addValue(LicenseSQL.TABLE_FIELD_ISSUER, strIssuer);
    }
    
    /**
     * 根据 operator 生成设置License实例编号的查询条件
     * @param operator 比较因子,生成 SQL 的条件
     * @param licId License实例编号
     */
    public void setConditionLicId(String operator, String licId)
    {
        // Null adds no condition. Any other value, including an empty string, is compared using
        // the given operator.
        if(licId == null)
        {
            return;
        }   
        this.addCondition(LicenseSQL.TABLE_FIELD_LICID, operator, licId);
    }
}
