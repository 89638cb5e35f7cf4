/*
 * Builds SQL for the agent_host table, which pairs an agent IP address with a host IP address.
 * Conditions come from operator-taking setters, from equality setters on either address, or from
 * setConditionByEntity using the entity stored by setAgentHost. setValue takes its own entity
 * argument and writes only the addresses that are present.
 */
package ft.otp.core.dao.sql;

import ft.otp.core.entity.AgentHost;

public class AgentHostSQL extends SQL
{
    public static final String TABLE_NAME = "agent_host";
    public static final String TABLE_FIELD_AGENT = "agentipaddr";
    public static final String TABLE_FIELD_HOST = "hostipaddr";

    private AgentHost agentHost;

    public AgentHostSQL()
    {
        super(TABLE_NAME);
    }

    public void setAgentHost(AgentHost agentHost)
    {
        this.agentHost = agentHost;
    }

    /**
     * 允许用户设置Agent Ip条件
     */
    public void setConditionAgent(String operator, String strAgent)
    {
        // Only null is skipped here; an empty string still becomes a condition.
        if (strAgent == null) { return; }
        addCondition(TABLE_FIELD_AGENT, operator, strAgent);
    }

    /**
     * 允许用户设置Host Ip条件
     */
    public void setConditionHost(String operator, String strHost)
    {
        if (strHost == null) { return; }
        addCondition(TABLE_FIELD_HOST, operator, strHost);
    }

    public void setSerialNumberConditionAgetn(Object pkvalue)
    {
        if (pkvalue == null) { return; }
        addCondition(TABLE_FIELD_AGENT, " =", pkvalue);
    }

    public void setSerialNumberConditionHost(Object pkvalue)
    {
        if (pkvalue == null) { return; }
        addCondition(TABLE_FIELD_HOST, " =", pkvalue);
    }
    
    /**
     * 允许用户设置条件
     */
    public void setConditionByEntity()
    {
        if (agentHost == null) { return; }
        String agentIp = agentHost.getAgentIPAddr();
        if(agentIp!=null && !"".equals(agentIp.trim()))
            //模糊查询
            addCondition(TABLE_FIELD_AGENT, "like", "%"+agentIp+"%");
        
        String hostIp = agentHost.getHostIPAddr();
        if(hostIp!=null && !"".equals(hostIp))
            //模糊查询
            addCondition(TABLE_FIELD_HOST, "like", "%"+hostIp+"%");
    }

    public void setValue(AgentHost aAgentHost)
    {
        if (aAgentHost == null) { return; }
        String strValue;
        
        strValue = aAgentHost.getAgentIPAddr();
        // A null address adds no column, so a value set holding only the host writes just
        // hostipaddr.
        if (strValue != null) addValue(TABLE_FIELD_AGENT, strValue);
        
        strValue = aAgentHost.getHostIPAddr();
        if (strValue != null) addValue(TABLE_FIELD_HOST, strValue);
    }
}
