/*
 * Builds the conditions and column values for the hostinfo table of encryption servers, keyed by
 * host IP address or name. Searches run either through a stored HostInfo via setConditionByEntity,
 * or through direct host and licid conditions with an operator chosen by the caller. Writes come
 * from setValue, which adds only the fields a HostInfo actually carries, or from single-column
 * setters. As a result, a sparsely filled HostInfo yields a shorter column list.
 */
package ft.otp.core.dao.sql;

import ft.otp.core.entity.HostInfo;

/**
 * 加密服务器配置表hostinfo的 sql生成器
 *
 */
public final class HostInfoSQL extends SQL
{
    /**表名*/
    public static final String TABLE_NAME = "hostinfo";

    /**加密服务器IP地址字段*/
    public static final String TABLE_FIELD_HOST = "hostipaddr";

    /**端口号字段*/
    public static final String TABLE_FIELD_PORT = "port";

    /**同步端口号字段*/
    public static final String TABLE_FIELD_SYNCPORT = "syncport";

    /**执行的优先级字段*/
    public static final String TABLE_FIELD_PRIORITY = "priority";

    /**描述字段*/
    public static final String TABLE_FIELD_DESCP = "descp";

    /**License实例编号*/
    public static final String TABLE_FIELD_LICID = "licid";

    /**验证码*/
    public static final String TABLE_FIELD_CHKSUM = "chksum";

    /**配置信息对象*/
    private HostInfo hostInfo;

    /**
     * 构造函数,调用父类的构造函数,并设置表名
     */
    public HostInfoSQL()
    {
        super(TABLE_NAME);
    }
    
    /**
     * 设置配置信息对象
     * @param hostInfo 配置信息对象
     */
    public void setHostInfo(HostInfo hostInfo)
    {
        this.hostInfo = hostInfo;
    }
    
    /**
     * 根据查询条件组装设置条件
     */
    public void setConditionByEntity()
    {
        // Without a stored HostInfo, no condition is added.
        if (hostInfo == null)
        {
            return;
        }
        String hostIp = hostInfo.getHostIPAddr();
        // A blank host adds no filter. Any other value is matched as a substring, so 10.0.0
        // becomes %10.0.0%.
        if (hostIp != null && !"".equals(hostIp.trim()))
        {
            this.addCondition(HostInfoSQL.TABLE_FIELD_HOST,
                    "like", '%' + hostIp + '%');
        }
    }
    
    
    /**
     * 根据 operator 生成设置加密服务器IP或域名的查询条件
     * @param operator 比较因子,生成 SQL 的条件
     * @param strHost 加密服务器IP或域名
     */
    public void setConditionHost(String operator, String strHost)
    {
        // Only null is skipped here. Unlike setConditionByEntity, an empty or whitespace-only host
        // is still added as a condition.
        if(strHost == null)
        {
            return;
        }   
        this.addCondition(HostInfoSQL.TABLE_FIELD_HOST, operator, strHost);
    }
    
    
    /**
     * 根据 operator 生成设置加密服务器IP或域名的模糊查询条件
     * @param operator 比较因子,生成 SQL 的条件
     * @param strHost 加密服务器IP
     */
    public void setConditionHostFind(String operator, String strHost)
    {
        if(strHost == null)
        {
            return;
        }   
        // Wraps the host in % on both sides for the given operator, so like with srv gives %srv%.
        this.addCondition(HostInfoSQL.TABLE_FIELD_HOST, operator, '%' + strHost + '%');
    }
    
    /**
     * 根据 operator 生成设置License实例编号的查询条件
     * @param operator 比较因子,生成 SQL 的条件
     * @param licId License实例编号
     */
    public void setConditionHostIsLicId(String operator, String licId)
    {
        if(licId == null)
        {
            return;
        }   
        // Filters by License instance id. Null adds nothing, while an empty string is still
        // compared.
        this.addCondition(HostInfoSQL.TABLE_FIELD_LICID, operator, licId);
    }
    
    /**
     * 根据主键(流水号)生成查询条件
     * 
     * @param pkvalue 主键：这里是加密服务器IP地址
     */
    public void setSerialNumberCondition(Object pkvalue)
    {
        if(pkvalue == null)
        {
            return;
        }   
        // The host IP column acts as the key and is matched by equality.
        this.addCondition(HostInfoSQL.TABLE_FIELD_HOST, " =", pkvalue);
    }
    
    /**
     * 设置插入的加密服务器信息的字段名称和对应的数据值
     * @param aHostInfo 加密服务器信息
     */
    public void setValue(HostInfo aHostInfo)
    {
        // A null HostInfo adds no columns at all.
        if(aHostInfo == null)
        {
            return;
        }   
        // Each field is added only when it holds a value. Null marks an unset string, and -1 marks
        // an unset port, sync port or priority. For example, a HostInfo with just an IP and port
        // 8080 adds only hostipaddr and port, in the order listed here.
        if (aHostInfo.getHostIPAddr() != null)
            this.addValue(HostInfoSQL.TABLE_FIELD_HOST, aHostInfo.getHostIPAddr() );
        
        if (aHostInfo.getPort() != -1)
            this.addValue(HostInfoSQL.TABLE_FIELD_PORT, aHostInfo.getPort() );
        
        if (aHostInfo.getSyncPort() != -1)
            this.addValue(HostInfoSQL.TABLE_FIELD_SYNCPORT, aHostInfo.getSyncPort() );
        
        if (aHostInfo.getPriority() != -1)
            this.addValue(HostInfoSQL.TABLE_FIELD_PRIORITY, aHostInfo.getPriority() );
        
        if (aHostInfo.getDescp() != null)
            this.addValue(HostInfoSQL.TABLE_FIELD_DESCP, aHostInfo.getDescp() );
        
        if (aHostInfo.getLicid() != null)
            this.addValue(HostInfoSQL.TABLE_FIELD_LICID, aHostInfo.getLicid() );
        
        if (aHostInfo.getChksum() != null)
            this.addValue(HostInfoSQL.TABLE_FIELD_CHKSUM, aHostInfo.getChksum() );
    }
    
    /**
     * 设置插入的加密服务器IP或域名字段名称和对应的数据值
     * @param strHost 加密服务器IP或域名数据值
     */
    public void setValueHost(String strHost)
    {
        // Null adds no host column.
        if(strHost == null)
        {
            return;
        }   
        
        this.addValue(HostInfoSQL.TABLE_FIELD_HOST, strHost );
    }
    
    /**
     * 设置端口值
     * @param operator 加密服务器主机信息比较符号
     * @param strPort 加密服务器主机信息比较内容的值      
     */
    public void setValuePort(String operator, String strPort)
    {
        // Stores strPort as text. It gets none of the -1 check or int handling that setValue
        // applies to the port.
        this.addValue(HostInfoSQL.TABLE_FIELD_PORT, strPort);
    }


    /**
     * 设置同步端口值
     * @param operator 加密服务器主机信息比较符号
     * @param strSyncPort 加密服务器主机信息比较内容的值
     */
    public void setValueSyncPort(String operator, String strSyncPort)
    {
        // Like setValuePort, the sync port is stored as the given string with no check.
        this.addValue(HostInfoSQL.TABLE_FIELD_SYNCPORT, strSyncPort);
    }


    /**
     * 设置优先级值
     * @param operator 加密服务器主机信息比较符号
     * @param strPriority 加密服务器主机信息比较内容的值
     */
    public void setValuePriority(String operator, String strPriority)
    {
        this.addValue(HostInfoSQL.TABLE_FIELD_PRIORITY, strPriority);
    }
    
    /**
     * 设置描述字段名称和描述数据值
     * @param strDescp 描述数据值
     */
    public void setValueDescp(String strDescp)
    {
    	this.addValue(HostInfoSQL.TABLE_FIELD_DESCP, strDescp);
    }


    /**
     * 设置licid的值
     * @param operator 加密服务器主机信息比较符号
     * @param strLicid 加密服务器主机信息比较内容的值
     */
    public void setValueLicid(String operator, String strLicid)
    {
        this.addValue(HostInfoSQL.TABLE_FIELD_LICID, strLicid);
    }


    /**
     * 设置chksum的值
     * @param operator 加密服务器主机信息比较符号
     * @param strChksum 加密服务器主机信息比较内容的值
     */
    public void setValueChksum(String operator, String strChksum)
    {
        this.addValue(HostInfoSQL.TABLE_FIELD_CHKSUM, strChksum);
    }
}
