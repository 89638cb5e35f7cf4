/*
 * Builds the conditions and column values for the loginfo table of log entries. Inserts go through
 * setValue with a LogInfo, or through setValueBatch with placeholders for batch writes; both cover
 * the same five columns in the same order. For searches, a caller stores a LogInfo with setLogInfo
 * and then calls setConditionByEntity. That method turns each filled-in field into a filter and
 * hands the date range to a database dialect object. The idnum and otptime columns are only
 * filtered on and are never written here.
 */
package ft.otp.core.dao.sql;

import ft.otp.core.dialect.DialectFactory;
import ft.otp.core.dialect.IDialect;
import ft.otp.core.entity.LogInfo;
import ft.otp.core.exception.OTPCoreException;

import java.util.Date;

/**
 * 日志表loginfo的 sql生成器
 *
 */
public class LogInfoSQL extends SQL
{
    /**表名*/
    public static final String TABLE_NAME = "loginfo";

    /**日志流水号字段*/
    public static final String TABLE_FIELD_IDNUM = "idnum";

    /**用户ID字段*/
    public static final String TABLE_FIELD_USERID = "userid";

    /**硬件令牌字段*/
    public static final String TABLE_FIELD_TOKEN = "token";

    /**时间字段，在哪个时间完成了操作*/
    public static final String TABLE_FIELD_TIME = "otptime";

    /**日志信息内容字段*/
    public static final String TABLE_FIELD_CONTENT = "logcontent";

    /**日志级别字段*/
    public static String TABLE_FIELD_LEVEL = "loglevel";

    /**日志信息对象*/
    private LogInfo logInfo;
    
    /**日志hash code字段*/
    public static final String TABLE_FIELD_HASHCODE = "hashcode";

    /**
     * 构造函数,调用父类的构造函数,并设置表名
     */
    public LogInfoSQL()
    {
        super(TABLE_NAME);
    }
    
    /**
     * 根据主键(流水号)生成查询条件和操作名
     * 
     * @param operator 操作符号
     * @param nIdnum 主键：这里是日志流水号
     */
    public void setConditionIdnum(String operator, int nIdnum)
    {
        // Unlike the other condition methods, nothing is skipped here: any int, including 0,
        // becomes a condition.
        this.addCondition(LogInfoSQL.TABLE_FIELD_IDNUM, operator, nIdnum);
    }
    
    /**
     * 设置插入表的字段
     * 
     * @param aLogInfo 日志对象信息
     */
    public void setValue(LogInfo aLogInfo)
    {
        if(aLogInfo == null)
        {
            return;
        }
        this.addValue(LogInfoSQL.TABLE_FIELD_USERID, aLogInfo.getUserid());
        // Appending an empty string turns each value into text, so a null from one of these
        // getters is stored as the text null. The user id is added as returned.
        this.addValue(LogInfoSQL.TABLE_FIELD_TOKEN, aLogInfo.getToken() + "");
        this.addValue(LogInfoSQL.TABLE_FIELD_CONTENT, aLogInfo.getContent() + "");
        this.addValue(LogInfoSQL.TABLE_FIELD_LEVEL, aLogInfo.getLevel() + "");
        this.addValue(LogInfoSQL.TABLE_FIELD_HASHCODE, aLogInfo.getHashcode() + "");
    }
    
    /**
     * 设置批量数据的字段赋值置换问号(?)
     */
    public void setValueBatch()
    {
        // Same five columns and order as setValue, each with ? in place of a value.
        this.addBatchValue(LogInfoSQL.TABLE_FIELD_USERID, "?");
        this.addBatchValue(LogInfoSQL.TABLE_FIELD_TOKEN, "?");
        this.addBatchValue(LogInfoSQL.TABLE_FIELD_CONTENT, "?");
        this.addBatchValue(LogInfoSQL.TABLE_FIELD_LEVEL, "?");
        this.addBatchValue(LogInfoSQL.TABLE_FIELD_HASHCODE, "?");
    }
    
    /**
     * 根据查询条件组装设置条件
     * 
     * @throws OTPCoreException 日志管理系统异常
     */
    public void setConditionByEntity() throws OTPCoreException
    {
        if (logInfo == null)
        {
            return;
        }
        // The dialect is created once per call, before any field is checked, and reused for both
        // date bounds.
        IDialect dialect = DialectFactory.createDialect();
        //用户ID字段的查询
        String userId = logInfo.getUserid();
        if (userId != null && !"".equals(userId.trim()))
        {
            this.addCondition(LogInfoSQL.TABLE_FIELD_USERID,
                "like", '%' + userId + '%');
        }
        //硬件令牌字段的查询
        String token = logInfo.getToken();
        if (token != null && !"".equals(token.trim()))
        {
            // Tokens are matched exactly, while user ids above use substring matching.
            this.addCondition(LogInfoSQL.TABLE_FIELD_TOKEN,
                " =", token);
        }

        //开始时间字段的查询
        Date start = logInfo.getStartDate();
        // Both bounds are inclusive and independent, so either can be given alone for an
        // open-ended range. The dialect decides how the date is put into the condition.
        if (start != null)
        {
            dialect.setSqlInfoForDate(this, LogInfoSQL.TABLE_FIELD_TIME,
                ">=", start, IDialect.addtype_condition);
        }
        //结束时间字段的查询
        Date end = logInfo.getEndDate();
        if (end != null)
        {
            dialect.setSqlInfoForDate(this, LogInfoSQL.TABLE_FIELD_TIME,
                "<=", end, IDialect.addtype_condition);
        }
        
        //日志信息内容字段的查询
        String content = logInfo.getContent();
        // Only the exact empty string is skipped here. Whitespace-only content, unlike a blank
        // user id or token, still becomes a like pattern.
        if (content != null && !"".equals(content))
        {
            this.addCondition(LogInfoSQL.TABLE_FIELD_CONTENT, "like",
                '%' + content + '%');
        }
    }
    /**
     * 设置日志信息对象
     * @param logInfo 日志信息对象
     */
    public void setLogInfo(LogInfo logInfo)
    {
        this.logInfo = logInfo;
    }
}
