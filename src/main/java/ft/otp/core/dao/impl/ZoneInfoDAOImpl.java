/*
 * Stores and reads zone records by having a ZoneInfoSQL builder produce SQL text and running it
 * through the execute, query and batch helpers inherited from BaseDAO. Each method creates its own
 * builder, so no state is shared between calls. Every SQLException is wrapped in an
 * OTPCoreException whose return code names the operation that failed (add, delete, query or
 * change). All read paths end in parseResultSet, which turns each row map into a fresh ZoneInfo.
 */
package ft.otp.core.dao.impl;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.dao.IZoneInfoDAO;
import ft.otp.core.dao.sql.SQL;
import ft.otp.core.dao.sql.ZoneInfoSQL;
import ft.otp.core.dialect.DialectFactory;
import ft.otp.core.dialect.IDialect;
import ft.otp.core.entity.ZoneInfo;
import ft.otp.core.exception.OTPCoreException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZoneInfoDAOImpl extends BaseDAO implements IZoneInfoDAO
{

    @Override
    public void add(ZoneInfo zone) throws OTPCoreException
    {
        ZoneInfoSQL sql = new ZoneInfoSQL();
        sql.setSQLType(SQL.TYPE_INSERT);
        sql.setValue(zone);
        String strSql = sql.toStringSQL();
        try
        {
            
            execute(strSql);
        }
        catch (SQLException e)
        {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_ADD_ZONE_FAILED,e);
        }
    
    }

    @Override
    public void delete(List<ZoneInfo> delList) throws OTPCoreException
    {
        List<String> sqls = new ArrayList<String>();
        ZoneInfoSQL sql = new ZoneInfoSQL();
        sql.setSQLType(SQL.TYPE_DELETE);
        for(ZoneInfo zoneInfo : delList)
        {
            int zId = zoneInfo.getZoneId();
            // A zone id of 0 gets no statement; ids [5, 0, 7] give two deletes, for 5 and then 7,
            // and a list of only such zones sends an empty batch.
            if(zId==0)continue;
            // One builder serves the whole loop, so the previous zone's condition is cleared first
            // and each statement carries only this zone's id.
            sql.resetCondition();
            sql.setSerialNumberCondition(zId);
            String sqlStr = sql.toStringSQL();
            sqls.add(sqlStr);
        }
        try
        {
            StatementExecuteBatch(sqls,true);
        }
        catch (SQLException e)
        {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_ZONE_FAILED,e);
        }
    }

    @Override
    public List<ZoneInfo> getZones(ZoneInfo zoneInfo,int pageSize,int pageNum) throws OTPCoreException
    {
        ZoneInfoSQL sql = new ZoneInfoSQL();
        sql.setZoneInfo(zoneInfo);
        // The filter entity decides the conditions; the order puts the highest zone id first.
        sql.setConditionByEntity();
        sql.addOrderBy("zoneid", " desc ");
        
        //去掉WHERE单词
        String conStr = sql.toStringConditionSQL();
        if(conStr!=null)
        {
        	// The paging builder gets the condition text without its keyword; replaceFirst drops
        	// only the first occurrence, and a null condition is passed on unchanged.
        	conStr=conStr.replaceFirst("WHERE", "");
        }
        
        String orderStr =sql.toStringOrderBySQL();
        // This column list must match the keys read back in parseResultSet.
        String fieldStr = "zoneid,zonename,zonenumber,zonedesc";
        IDialect dialect = DialectFactory.createDialect();
        // zoneid is declared as both primary and identity key before the dialect builds a query
        // for page pageNum of pageSize rows on the prefixed zoneinfo table.
        dialect.setPrimaryKey("zoneid");
        dialect.setIdentityKey("zoneid");
        String sqlStr = dialect.getSQLWithStartEnd(ZoneInfoSQL.getTablePrefix() + "zoneinfo", fieldStr, conStr, orderStr, pageSize, pageNum);
        List<Map<String , Object>> list; 
        try
        {
            list = query(sqlStr);
        }
        catch (SQLException e)
        {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ZONE_FAILED,e);
        }
        if(list.size()<1)
            return new ArrayList<ZoneInfo>();
        return parseResultSet(list);
    }
    
    @Override
    public List<ZoneInfo> getZones(ZoneInfo zoneInfo) throws OTPCoreException
    {
        ZoneInfoSQL sql = new ZoneInfoSQL();
        sql.setSQLType(SQL.TYPE_SELECT);
        //精确查找或模糊查找
        String zoneName = zoneInfo.getZoneName();
        // A non-empty name gives a like match on the name and the id is ignored; otherwise the id
        // is matched exactly, so a null name with id 0 searches for id 0.
        if(zoneName!=null && !"".equals(zoneName))
            sql.setConditionZoneName("like", zoneName);
        else sql.setConditionZone("=",zoneInfo.getZoneId());
        String strSql = sql.toStringSQL();
        List<Map<String , Object>> queryList;
        try
        {
            queryList = query(strSql);
            if(queryList.isEmpty())
                return new ArrayList<ZoneInfo>();
        }
        catch (SQLException e)
        {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ZONE_FAILED,e);
        }
        return parseResultSet(queryList);
    }
    

    @Override
    public List<ZoneInfo> getZones() throws OTPCoreException
    {
        ZoneInfoSQL sql = new ZoneInfoSQL();
        // No condition is added, so every zone row is read.
        sql.setSQLType(SQL.TYPE_SELECT);
        String sqlStr = sql.toStringSQL();
        List<Map<String , Object>> list;
           
        try
        {
            list = query(sqlStr);
        }
        catch (SQLException e)
        {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_ZONE_FAILED,e);
        }
        return parseResultSet(list);
    }

    @Override
    public void modify(ZoneInfo zone) throws OTPCoreException
    {
        ZoneInfoSQL sql = new ZoneInfoSQL();
        sql.setSQLType(SQL.TYPE_UPDATE);
        sql.setValue(zone);
        // The id condition limits the update to this zone, while setValue supplies the new column
        // values.
        sql.setSerialNumberCondition(zone.getZoneId());
        String strSql = sql.toStringSQL();
        List<String> sqlstrs = new ArrayList<String>();
        sqlstrs.add(strSql);
        try
        {
            // A single statement still goes through the batch helper, here with the flag false
            // where delete passes true.
            StatementExecuteBatch(sqlstrs,false);
        }
        catch (SQLException e)
        {
           throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_CHANGE_ZONE_FAILED,e);
        }
    }
    
    
    /**
     * Returns a new list with one ZoneInfo per row, in row order; ids and numbers go through
     * obtIntValue, while name and description are cast, so those columns must come back as String
     * or null.
     */
    private List<ZoneInfo> parseResultSet(List<Map<String , Object>> queryList)
    {
    	if(queryList.isEmpty())
    	{
    		return new ArrayList<ZoneInfo>();
    	}
        List<ZoneInfo> zoneList = new ArrayList<ZoneInfo>();
        for(int i=0;i<queryList.size();i++)
        {

            Map<String , Object> zoneMap = queryList.get(i);
            ZoneInfo zoneInfo = new ZoneInfo();
            zoneInfo.setZoneId(obtIntValue(zoneMap.get("zoneid")));
            zoneInfo.setZoneName((String)zoneMap.get("zonename"));
            zoneInfo.setZoneDesc((String)zoneMap.get("zonedesc"));
            zoneInfo.setZoneNumber(obtIntValue(zoneMap.get("zonenumber")));
            zoneList.add(zoneInfo);
        }
        return zoneList;
    }


}
