/*
 * Keeps the association between user ids and group ids. Each statement is built with UserGroupSQL
 * and run through BaseDAO's execute or query. Reads go through parseResultSet, which turns each
 * row map into a UserGroup. Every SQLException is rethrown as an OTPCoreException carrying an
 * operation-specific ReturnCode and the original cause.
 */
package ft.otp.core.dao.impl;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.dao.IUserGroupDAO;
import ft.otp.core.dao.sql.SQL;
import ft.otp.core.dao.sql.UserGroupSQL;
import ft.otp.core.entity.UserGroup;
import ft.otp.core.exception.OTPCoreException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserGroupDAOImpl extends BaseDAO implements IUserGroupDAO {

    public void add(UserGroup userGroup) throws OTPCoreException {
        UserGroupSQL sql = new UserGroupSQL();
        sql.setSQLType(SQL.TYPE_INSERT);
        sql.setValue(userGroup);
        String strSql = sql.toStringSQL();
        try {
            execute(strSql);
        } catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_ADD_USER_GROUP_FAILED,e);
        }
    }

    /**
     * strName is handed to the builder unchanged together with the LIKE operator; an empty result
     * gives a new empty list.
     */
    public List<UserGroup> findUserGroup(String strName) throws OTPCoreException {
        UserGroupSQL sql = new UserGroupSQL();
        sql.setSQLType(SQL.TYPE_SELECT);
        sql.setConditionUserGroup("like",strName);
        String strSql = sql.toStringSQL();
        List<Map<String, Object>> queryList;
		try {
			queryList = query(strSql);
			if(queryList.isEmpty()){
				 return new ArrayList<UserGroup>();
			}else{
				return parseResultSet(queryList);
			}
		} catch (SQLException e) {			
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_USER_GROUP_FAILED,e);
		}        
    }
    
    /**
     * Same flow as the name lookup, but with an equality test on the integer groupId.
     */
    public List<UserGroup> findUserGroup(int groupId) throws OTPCoreException {
        UserGroupSQL sql = new UserGroupSQL();
        sql.setSQLType(SQL.TYPE_SELECT);
        sql.setConditionUserGroup(" =",groupId);
        String strSql = sql.toStringSQL();
        List<Map<String, Object>> queryList;
		try {
			queryList = query(strSql);
			if(queryList.isEmpty()){
				 return new ArrayList<UserGroup>();
			}else{
				return parseResultSet(queryList);
			}
		} catch (SQLException e) {			
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_USER_GROUP_FAILED,e);
		}        
    }

    /**
     * Deletes the rows matched by exact equality on strName, rather than the LIKE used by the name
     * lookup.
     */
    public void delete(String strName) throws OTPCoreException {
        UserGroupSQL sql = new UserGroupSQL();
        sql.setSQLType(SQL.TYPE_DELETE);
        sql.setConditionUserGroup("=",strName);
        String strSql = sql.toStringSQL();
        try {
            execute(strSql);
        } catch (SQLException e) {            
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_USER_GROUP_FAILED,e);
        }
    }

	/**
	 * Sets groupid as the only value and selects the row by equality on the entity's user id,
	 * which moves that user to another group.
	 */
	@Override
	public void modify(UserGroup userGroup) throws OTPCoreException {
		UserGroupSQL sql = new UserGroupSQL();
		sql.setSQLType(SQL.TYPE_UPDATE);
		sql.addValue(UserGroupSQL.TABLE_FIELD_GROUPID, userGroup.getGroupid());
		sql.setConditionUserGroup(" =", userGroup.getUserid());
		try {
			execute(sql.toStringSQL());
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_CHANGE_USER_GROUP_FAILED,e);
		}
	}
	
	/**
	 * Rows are read by the literal lowercase keys "userid" and "groupid", so the keys in the maps
	 * returned by query must match that case; groupid is converted with obtIntValue.
	 */
	private List<UserGroup> parseResultSet(List<Map<String, Object>> queryList) {
		if(queryList.isEmpty()){
			return new ArrayList<UserGroup>();
		}else{
			final List<UserGroup> groupList = new ArrayList<UserGroup>();
			for(int i = 0 ; i < queryList.size();i++){
				Map<String, Object> userGroupMap = queryList.get(i);
				UserGroup userGroup = new UserGroup();
				userGroup.setUserid((String) userGroupMap.get("userid"));
				userGroup.setGroupid(obtIntValue(userGroupMap.get("groupid")));
				groupList.add(userGroup);
			}
			return groupList;
		}
	}

}
