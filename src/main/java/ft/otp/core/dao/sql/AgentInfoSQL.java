/*
 * Builds the conditions and column values for the agentinfo table, which holds agent-server
 * records, by passing field names, operators and values to the inherited SQL builder. A caller can
 * store an AgentInfo with setAgentInfo and then call setConditionByEntity. It can also add IP
 * conditions directly, or register column values through setValue or the single-column setters.
 * Only setConditionByEntity reads the stored AgentInfo, so setAgentInfo must be called before it
 * or no condition is added.
 */
package ft.otp.core.dao.sql;

import ft.otp.core.entity.AgentInfo;

/**
 * 代理服务器信息sql语句生成器
 *
 */
public class AgentInfoSQL extends SQL
{
    /**表名*/
    public static final String TABLE_NAME = "agentinfo";

    /**代理服务器IP地址字段*/
    public static final String TABLE_FIELD_AGENT = "agentipaddr";

    /**代理服务器加密密钥字段*/
    public static final String TABLE_FIELD_PUBKEY = "pubkey";

    /**代理服务器描述字段*/
    public static final String TABLE_FIELD_DESCP = "descp";

    /**应用组ID字段*/
    public static final String TABLE_FIELD_GROUPID = "groupid";

    /**代理服务器信息对象*/
    private AgentInfo agentInfo;

    /**
     * 构造函数 调用父类的构造函数,并设置表名
     */
    public AgentInfoSQL()
    {
        // Hands the table name to the inherited builder before any condition or value is added.
        super(TABLE_NAME);
    }

    /**
     * 设置代理服务器信息对象
     * @param agentInfo 代理服务器信息对象
     */
    public void setAgentInfo(AgentInfo agentInfo)
    {
        this.agentInfo = agentInfo;
    }
    
    /**
     * 根据查询条件组装设置条件
     */
    public void setConditionByEntity()
    {
        // With no entity stored, nothing is added and any conditions already added stay as they
        // are.
        if (agentInfo == null)
        {
            return;
        }
        String agentIp = agentInfo.getAgentIPAddr();
        // A blank or whitespace-only IP adds no filter. Otherwise the untrimmed IP is wrapped for
        // a substring match, so 192.168 becomes %192.168%.
        if (agentIp != null && !"".equals(agentIp.trim()))
        {
            this.addCondition(AgentInfoSQL.TABLE_FIELD_AGENT,
                "like", '%' + agentIp + '%');
        }
    }
    
    
    /**
     * 根据 operator 生成设置代理服务器IP的查询条件
     * @param operator 比较因子,生成 SQL 的条件
     * @param strAgent 代理服务器IP
     */
    public void setConditionAgent(String operator, String strAgent)
    {
        if(strAgent == null || "".equals(strAgent.trim()))
        {
            return;
        }   
        this.addCondition(AgentInfoSQL.TABLE_FIELD_AGENT, operator, strAgent);
    }
    
    
    /**
     * 根据 operator 生成设置代理服务器IP的模糊查询条件
     * @param operator 比较因子,生成 SQL 的条件
     * @param strAgent 代理服务器IP
     */
    public void setConditionAgentFind(String operator, String strAgent)
    {
        if(strAgent == null || "".equals(strAgent.trim()))
        {
            return;
        }   
        // Wraps the IP in % for the caller's operator, so like with 10.1 gives %10.1%.
        this.addCondition(AgentInfoSQL.TABLE_FIELD_AGENT, operator, "%" + strAgent + "%");
    }
       

    
    
    /**
     * 根据主键(流水号)生成查询条件
     * 
     * @param pkvalue 主键:这里是代理服务器IP地址
     */
    public void setSerialNumberCondition(Object pkvalue)
    {
        // Only null is skipped. Any other key, including an empty string, becomes an equality test
        // on the IP column, which acts as the key.
        if(pkvalue == null)
        {
            return;
        }   
        this.addCondition(AgentInfoSQL.TABLE_FIELD_AGENT, " =", pkvalue);
    }
    
    /**
     * 设置插入的代理服务器信息的字段名称和对应的数据值
     * @param aAgentInfo 代理服务器信息
     */
    public void setValue(AgentInfo aAgentInfo)
    {
        this.addValue(AgentInfoSQL.TABLE_FIELD_AGENT, aAgentInfo.getAgentIPAddr() );
        this.addValue(AgentInfoSQL.TABLE_FIELD_PUBKEY, aAgentInfo.getPubkey() );
        this.addValue(AgentInfoSQL.TABLE_FIELD_DESCP, aAgentInfo.getDescp() );
        // The group id is a string on the entity but is written as an int. Integer.parseInt throws
        // NumberFormatException on null or non-numeric text, and by then the first three values
        // have already been added.
        this.addValue(AgentInfoSQL.TABLE_FIELD_GROUPID, Integer.parseInt(aAgentInfo.getGroupId()) );
    }
    
     /**
     * 设置插入的代理服务器IP地址字段名称和对应的数据值
     * @param strAgent 代理服务器IP地址数据值
     */
    public void setValueAgentIp(String strAgent)
    {
        this.addValue(AgentInfoSQL.TABLE_FIELD_AGENT, strAgent);
    }
    
    /**
     * 设置插入的代理服务器加密密钥字段名称和对应的数据值
     * @param strPubkey 代理服务器加密密钥数据值
     */
    public void setValuePubkey(String strPubkey)
    {
        this.addValue(AgentInfoSQL.TABLE_FIELD_PUBKEY, strPubkey);
    }
    
    /**
     * 设置插入的代理服务器描述字段名称和对应的数据值
     * @param strDescp 代理服务器描述数据值
     */
    public void setValueDescp(String strDescp)
    {
        this.addValue(AgentInfoSQL.TABLE_FIELD_DESCP, strDescp);
    }
    
    /**
     * 设置插入的代理服务器应用组ID字段名称和对应的数据值
     * @param strGroupId 代理服务器应用组ID数据值
     */
    public void setValueGroupId(String strGroupId)
    {
        // Same int conversion as setValue: null or non-numeric text throws NumberFormatException
        // and adds nothing.
        this.addValue(AgentInfoSQL.TABLE_FIELD_GROUPID, Integer.parseInt(strGroupId));
    }
}
