/*
 * Reads and writes name/value configuration rows through the config DAO. findAll flattens all rows
 * into a name-to-value map. update converts a user-source setting into rows whose names depend on
 * the source type and writes them in one batch. The other methods guard against empty input and
 * delegate, covering table and field name lookups and clearing data for an external database user
 * source.
 */
package ft.otp.core.service.impl;

import ft.otp.core.dao.DAOFactory;
import ft.otp.core.dao.IConfigInfoDAO;
import ft.otp.core.entity.ConfigInfo;
import ft.otp.core.entity.UserFromInfo;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.service.IConfigInfoServ;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ConfigInfoServImpl implements IConfigInfoServ {
	private IConfigInfoDAO configInfoDAO = DAOFactory.getConfigInfoDAO();
	public Map<String, Object> findAll()throws OTPCoreException {
		List<ConfigInfo> list = configInfoDAO.findAll();
		// A null or empty result gives a new empty map rather than null.
		if(list == null || list.size() < 1) return new HashMap<String, Object>();
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<ConfigInfo> it = list.iterator();
		while(it.hasNext()){
			ConfigInfo ci = it.next();
			// Values are keyed by config name; if two rows share a name, the later one in the list
			// wins.
			map.put(ci.getConfname(),ci.getConfvalue());
		}
		return map;
	}
	
	public void updateBatch(List<ConfigInfo> cilist)throws OTPCoreException{
		if(cilist == null || cilist.size() < 1) return;
		configInfoDAO.updateBatch(cilist);
	}


	public void updateByPk(ConfigInfo ci) throws OTPCoreException {
		if(ci == null) return;
		configInfoDAO.updateByPk(ci);
	}

	public List<String> findAllFieldNameByTable(String tableName)
			throws OTPCoreException {
		// Blank names are caught by trimming, but the DAO receives the untrimmed name.
		if(tableName == null || "".equals(tableName.trim())) return new ArrayList<String>();
		return configInfoDAO.findAllFieldNameByTable(tableName);
	}

	public List<String> findAllTableName() throws OTPCoreException {
		return configInfoDAO.findAllTableName();
	}

	public void update(UserFromInfo info) throws OTPCoreException {
		 if(info == null)return;
		 List<ConfigInfo> list = new ArrayList<ConfigInfo>();
		 int userType = info.getUserFromType();
		 // Only types within this inclusive range record userfromtype; the branches below test
		 // equality on their own, so their rows are added whether or not this one fired.
		 if(userType >= UserFromInfo.USER_FROM_DEFAULT_DB && userType <= UserFromInfo.USER_FROM_DOMINO){
			 ConfigInfo ci = new ConfigInfo();
			 ci.setConfname("userfromtype");
			 // The int type is stored as decimal text, so a type of 2 becomes "2".
			 ci.setConfvalue(userType+"");
			 ci.setDescp("");
			 list.add(ci);
		 }
		 // An external database source adds usertable and usercolumn rows taken from the info's
		 // table and column.
		 if(userType == UserFromInfo.USER_FROM_OTHER_DB){
			 ConfigInfo ciTable = new ConfigInfo();
			 ciTable.setConfname("usertable");
			 ciTable.setConfvalue(info.getTable());
			 ciTable.setDescp("");
			 list.add(ciTable); 

			 ConfigInfo ciCol = new ConfigInfo();
			 ciCol.setConfname("usercolumn");
			 ciCol.setConfvalue(info.getColumn());
			 ciCol.setDescp("");
			 list.add(ciCol);
		 }
		 // LDAP settings produce nine rows; port, type and SSL flag are turned into text by
		 // concatenating them with an empty string.
		 if(userType == UserFromInfo.USER_FROM_LDAP){
			 ConfigInfo ciDomain = new ConfigInfo();
			 ConfigInfo ciPort = new ConfigInfo();   
			 
			 ConfigInfo ciUser = new ConfigInfo();
			 ConfigInfo ciPass = new ConfigInfo();
			 ConfigInfo ciBaseDn = new ConfigInfo();
			 ConfigInfo ciFilter = new ConfigInfo();
			 ConfigInfo ciAcct = new ConfigInfo();
			 
			 ConfigInfo ciType = new ConfigInfo();
			 ConfigInfo ciSsl = new ConfigInfo();
			 
			 
			 ciDomain.setConfname("ldapdomain");
			 ciDomain.setConfvalue(info.getDomain());
			 ciDomain.setDescp("");
			 list.add(ciDomain); 

			 ciPort.setConfname("ldapport");
			 ciPort.setConfvalue(info.getPort()+"");
			 ciPort.setDescp("");
			 list.add(ciPort); 

			 ciUser.setConfname("ldapuser");
			 ciUser.setConfvalue(info.getUser());
			 ciUser.setDescp("");
			 list.add(ciUser);
			 
			 ciPass.setConfname("ldappass");
			 ciPass.setConfvalue(info.getPass());
			 ciPass.setDescp("");
			 list.add(ciPass);
			 
			 ciBaseDn.setConfname("ldapbasedn");
			 ciBaseDn.setConfvalue(info.getBaseDN());
			 ciBaseDn.setDescp("");
			 list.add(ciBaseDn);
			 
			 ciFilter.setConfname("ldapfilter");
			 ciFilter.setConfvalue(info.getFilter());
			 ciFilter.setDescp("");
			 list.add(ciFilter);
			 
			 ciAcct.setConfname("ldapacctattr");
			 ciAcct.setConfvalue(info.getActAttr());
			 ciAcct.setDescp("");
			 list.add(ciAcct);
			 
			 
			 
			 ciType.setConfname("ldaptype");
			 ciType.setConfvalue(info.getType()+"");
			 ciType.setDescp("");
			 list.add(ciType);
			 
			 ciSsl.setConfname("ldapssl");
			 ciSsl.setConfvalue(info.getIsSSL()+"");
			 ciSsl.setDescp("");
			 list.add(ciSsl);
			 
			 
		 }
         
		 // Domino reuses the usertable and usercolumn names, filling them from the filter and
		 // account attribute rather than from table and column.
		 if(userType == UserFromInfo.USER_FROM_DOMINO){
			 ConfigInfo ciDomain = new ConfigInfo();
			 ConfigInfo ciPort = new ConfigInfo();
			 ConfigInfo ciUser = new ConfigInfo();
			 ConfigInfo ciPass = new ConfigInfo();
			 ConfigInfo ciBaseDn = new ConfigInfo();
			 ConfigInfo ciFilter = new ConfigInfo();
			 ConfigInfo ciAcct = new ConfigInfo();
			 ciDomain.setConfname("dominoserver");
			 ciDomain.setConfvalue(info.getDomain());
			 ciDomain.setDescp("");
			 list.add(ciDomain); 

			 ciPort.setConfname("dominojavaport");
			 ciPort.setConfvalue(info.getPort()+"");
			 ciPort.setDescp("");
			 list.add(ciPort); 

			 ciUser.setConfname("dominouser");
			 ciUser.setConfvalue(info.getUser());
			 ciUser.setDescp("");
			 list.add(ciUser);
			 
			 ciPass.setConfname("dominopassword");
			 ciPass.setConfvalue(info.getPass());
			 ciPass.setDescp("");
			 list.add(ciPass);
			 
			 ciBaseDn.setConfname("dominodbfile");
			 ciBaseDn.setConfvalue(info.getBaseDN());
			 ciBaseDn.setDescp("");
			 list.add(ciBaseDn);
			 
			 ciFilter.setConfname("usertable");
			 ciFilter.setConfvalue(info.getFilter());
			 ciFilter.setDescp("");
			 list.add(ciFilter);
			 
			 ciAcct.setConfname("usercolumn");
			 ciAcct.setConfvalue(info.getActAttr());
			 ciAcct.setDescp("");
			 list.add(ciAcct);
		 }
		 // The list goes to the DAO directly, so an empty list still reaches it, unlike the
		 // guarded updateBatch above.
		 configInfoDAO.updateBatch(list);
	}

	public void clearUpOtherUserData(UserFromInfo userFromInfo) throws OTPCoreException{
		if(userFromInfo == null)return ;
		// Only the external database source type triggers the clean-up; any other type returns
		// without a call.
		if(userFromInfo.getUserFromType() != UserFromInfo.USER_FROM_OTHER_DB)return;
		configInfoDAO.clearUpOtherUserData(userFromInfo);
	}
}
