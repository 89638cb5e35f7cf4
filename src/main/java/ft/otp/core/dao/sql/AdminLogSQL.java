/*
 * Builds SQL for the admin_log table from two independent inputs: an AdminLog entity set by
 * setAdminLog and a QueryAdminLog search object set by setQadminlog. setValue copies the log
 * entity's fields into column values for a write. setConditionByQueryEntity turns the search
 * object's embedded AdminLog and its time range into conditions, passing the date bounds to the
 * configured dialect instead of adding them directly. setConditionByQueryEntityLine adds a
 * separate grouped OR filter on the action id.
 */
package ft.otp.core.dao.sql;

import ft.otp.core.dialect.DialectFactory;
import ft.otp.core.dialect.IDialect;
import ft.otp.core.entity.AdminLog;
import ft.otp.core.entity.query.QueryAdminLog;
import ft.otp.core.exception.OTPCoreException;

public class AdminLogSQL extends SQL implements SQLInterface 
{
    public static final String TABLE_NAME               = "admin_log";
    public static final String TABLE_FIELD_LOGID        = "logid";
    public static final String TABLE_FIELD_OPER         = "operator";
    public static final String TABLE_FIELD_DOMAINID     = "domainid";
    public static final String TABLE_FIELD_LOGTIME      = "logtime";
    public static final String TABLE_FIELD_ACTIONID     = "actionid";
    public static final String TABLE_FIELD_ACRESULT     = "actionresult";
    public static final String TABLE_FIELD_ACDOMAIN     = "actiondomain";
    public static final String TABLE_FIELD_ACADG        = "actionadmingroup";
    public static final String TABLE_FIELD_ACADU        = "actionadminuser";
    public static final String TABLE_FIELD_ACUSER       = "actionuser";
    public static final String TABLE_FIELD_ACTOKEN      = "actiontoken";
    public static final String TABLE_FIELD_ACHOST       = "actionhost";
    public static final String TABLE_FIELD_ACAGENT      = "actionagent";
    public static final String TABLE_FIELD_ACDESC       = "actiondesc";
    public static final String TABLE_FIELD_HASHCODE     = "hashcode";
    /**
     * Source of column values for setValue.
     */
    private AdminLog adminLog;
    /**
     * Source of conditions for setConditionByQueryEntity; it holds an AdminLog filter plus start
     * and end log times.
     */
    private QueryAdminLog qadminlog;

    public AdminLogSQL()
    {
        super(TABLE_NAME);
    }

    public AdminLog getAdminLog()
    {
        return adminLog;
    }

    public void setAdminLog(AdminLog adminLog)
    {
        this.adminLog = adminLog;
    }


    public QueryAdminLog getQadminlog()
    {
        return qadminlog;
    }

    public void setQadminlog(QueryAdminLog qadminlog)
    {
        this.qadminlog = qadminlog;
    }

    public void setPrimaryKeyCondition(Object pkvalue)
    {
        if (pkvalue == null) { return; }
        // Matches a single log entry by its logid.
        addCondition(TABLE_FIELD_LOGID, " =", pkvalue);
    }

    /**
     * logid and logtime get no value here; every other column is written, nulls included.
     */
    public void setValue()
    {
        if (adminLog == null) { return; }
        addValue(TABLE_FIELD_OPER, adminLog.getOperator());
        addValue(TABLE_FIELD_DOMAINID, adminLog.getDomainid());
        addValue(TABLE_FIELD_ACTIONID, adminLog.getActionid());
        addValue(TABLE_FIELD_ACRESULT, adminLog.getActionresult());
        addValue(TABLE_FIELD_ACDOMAIN, adminLog.getActiondomain());
        addValue(TABLE_FIELD_ACADG, adminLog.getActionadmingroup());
        addValue(TABLE_FIELD_ACADU, adminLog.getActionadminuser());
        addValue(TABLE_FIELD_ACUSER, adminLog.getActionuser());
        addValue(TABLE_FIELD_ACTOKEN, adminLog.getActiontoken());
        addValue(TABLE_FIELD_ACHOST, adminLog.getActionhost());
        addValue(TABLE_FIELD_ACAGENT, adminLog.getActionagent());
        addValue(TABLE_FIELD_ACDESC, adminLog.getActiondesc());
        addValue(TABLE_FIELD_HASHCODE, adminLog.getHashcode());
    }

    public void setConditionByQueryEntity() throws OTPCoreException
    {
        if (qadminlog == null) { return; }
        // The dialect is created before any checks because the date bounds below are added through
        // it.
        IDialect dialect = DialectFactory.createDialect();
        
        //管理员日志实体条件
        if(qadminlog.getAdminLog()!=null)
        {        
            // Numeric fields treat 0 as unset and text fields treat null as unset, so an empty
            // string still becomes an exact condition such as operator = ''.
            if (qadminlog.getAdminLog().getLogid() != 0) 
                addCondition(TABLE_FIELD_LOGID, " =",qadminlog.getAdminLog().getLogid()); 
            if (qadminlog.getAdminLog().getOperator() != null) 
                addCondition(TABLE_FIELD_OPER, " =",qadminlog.getAdminLog().getOperator()); 
            if (qadminlog.getAdminLog().getDomainid() != 0) 
                addCondition(TABLE_FIELD_DOMAINID, " =",qadminlog.getAdminLog().getDomainid()); 
            if (qadminlog.getAdminLog().getActionid() != null) 
                addCondition(TABLE_FIELD_ACTIONID, " =",qadminlog.getAdminLog().getActionid()); 
            if (qadminlog.getAdminLog().getActionresult() != 0) 
                addCondition(TABLE_FIELD_ACRESULT, " =",qadminlog.getAdminLog().getActionresult()); 
            if (qadminlog.getAdminLog().getActiondomain() != null) 
                addCondition(TABLE_FIELD_ACDOMAIN, " =",qadminlog.getAdminLog().getActiondomain());
            if (qadminlog.getAdminLog().getActionadmingroup() != null) 
                addCondition(TABLE_FIELD_ACADG, " =",qadminlog.getAdminLog().getActionadmingroup());
            if (qadminlog.getAdminLog().getActionadminuser() != null) 
                addCondition(TABLE_FIELD_ACADU, " =",qadminlog.getAdminLog().getActionadminuser());
            if (qadminlog.getAdminLog().getActionuser() != null) 
                addCondition(TABLE_FIELD_ACUSER, " =",qadminlog.getAdminLog().getActionuser());
            if (qadminlog.getAdminLog().getActiontoken() != null) 
                addCondition(TABLE_FIELD_ACTOKEN, " =",qadminlog.getAdminLog().getActiontoken());
            if (qadminlog.getAdminLog().getActionhost() != null) 
                addCondition(TABLE_FIELD_ACHOST, " =",qadminlog.getAdminLog().getActionhost());
            if (qadminlog.getAdminLog().getActionagent() != null) 
                addCondition(TABLE_FIELD_ACAGENT, " =",qadminlog.getAdminLog().getActionagent());
            // The description is the only partial match; it is wrapped in %, while every other
            // field is compared exactly.
            if (qadminlog.getAdminLog().getActiondesc() != null) 
                addCondition(TABLE_FIELD_ACDESC, "like","%"+qadminlog.getAdminLog().getActiondesc()+"%");
            if (qadminlog.getAdminLog().getHashcode() != null) 
                addCondition(TABLE_FIELD_HASHCODE, " =",qadminlog.getAdminLog().getHashcode()); 
        }

        // Both bounds are inclusive: a start alone gives logtime >= start, and both together give
        // a closed range.
        if (qadminlog.getStartLogTime() != null) 
            dialect.setSqlInfoForDate(this, TABLE_FIELD_LOGTIME, ">=",qadminlog.getStartLogTime() , IDialect.addtype_condition); 
        if (qadminlog.getEndLogTime() != null) 
            dialect.setSqlInfoForDate(this, TABLE_FIELD_LOGTIME, "<=",qadminlog.getEndLogTime() , IDialect.addtype_condition);
        
        //起始条数和结束条数暂不作为查询条件
        qadminlog.getStartNum();
        qadminlog.getEndNum();
    }
    
    /**
     * The opening bracket rides on the column name and the closing one on the value, which already
     * carries its quotes; with num1 "12" and num2 "34" the text reads (actionid like '%12%' or
     * actionid like '%34%'), so the OR stays grouped against other conditions.
     */
    public void setConditionByQueryEntityLine(String num1,String num2)
    {        
        addConditionFromDialect("("+TABLE_FIELD_ACTIONID, "like","'%"+escapeLiteral(num1)+"%' or "+TABLE_FIELD_ACTIONID+" like '%"+escapeLiteral(num2)+"%')"); 
    }
}
