/*
 * Maintains a table of imported user names and exposes it as paged UserInfo lists. Names are
 * pulled from an LDAP directory or a Domino directory; each name not yet in the table is inserted
 * with the current time as both add and update time and a delete flag of 0. Paged readers turn a
 * page size and page number into a 1-based inclusive row range for the DAO. Every list result goes
 * through changeEntity, which keeps only the user name.
 */
package ft.otp.core.service.impl;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.dao.DAOFactory;
import ft.otp.core.dao.ITempUserDAO;
import ft.otp.core.entity.TempUser;
import ft.otp.core.entity.UserFromInfo;
import ft.otp.core.entity.UserInfo;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.ldap.DominoConn;
import ft.otp.core.ldap.OTPLdap;
import ft.otp.core.service.ITempUserServ;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

import lotus.domino.NotesException;

public class TempUserServImpl implements ITempUserServ {
	private ITempUserDAO dao;
	
	public TempUserServImpl() {
		dao = DAOFactory.getTempUserDAO();
	}
	
	public List<UserInfo> getAllUser(TempUser tempuser, int pageSize, int pageNum)
			throws OTPCoreException {

		if(pageSize <= 0 || pageNum <=0) {
			return new ArrayList<UserInfo>();
		}
		
		// The row range is 1-based and inclusive: page size 10 and page 3 give rows 21 to 30.
		int startN = pageSize * (pageNum-1) + 1;
		int endN = startN + pageSize - 1;
		// Catches int overflow from large page values: a wrapped negative bound or a reversed
		// range returns an empty list instead of querying.
		if(startN < 0 || endN < 0 || !(endN >= startN) ){
			return new ArrayList<UserInfo>();
		}
		
		return changeEntity(dao.findAll(tempuser, startN, endN));
	}

	/**
	 * Returns a map with "all" as the number of names the search found and "updated" as the number
	 * inserted, both as strings. Names are lowercased before lookup and before storage.
	 */
	public Map updateUser(UserFromInfo info) throws OTPCoreException {
		OTPLdap ldap = new OTPLdap();
		initLdap(info, ldap);
		
		int n = 0;
		int m = 0;
		try {
			List<String> list = ldap.search(info.getBaseDN(), info.getFilter(), info.getActAttr());
		
			if(list != null) {
				int size = list.size();
				m = size;
				for(int i = 0; i < size; i++) {
					String strUser = list.get(i);
					List <TempUser> userList = dao.findByUser(strUser.toLowerCase());
					if(userList == null || userList.size() < 1) {
						// new user
						SimpleDateFormat DATETIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
						String datestr = DATETIME_FORMAT.format(new Date());  
						TempUser user = new TempUser();
						user.setUsername(strUser.toLowerCase());
						user.setAddtime(datestr);
						user.setUpdatetime(datestr);
						user.setIsdel(0);
						dao.create(user);
						n++;
					}
				}
			} 
		} finally {
			// released also when search or a DAO call throws
			ldap.unInit();
		}
		
		Map map = new HashMap();
		map.put("all", m+"");
		map.put("updated", n+"");
		return map;
	}

	public List<UserInfo> getUserInfo(String strUser)
			throws OTPCoreException {
		return changeEntity(dao.findByUser(strUser));
	}
	
	/**
	 * Returns normally when the connection opens; a failed bind surfaces as the OTPCoreException
	 * thrown by initLdap. For a non-LDAP source nothing is opened, so it returns without testing.
	 */
	public void testLdapConnection(UserFromInfo info) throws OTPCoreException {
		OTPLdap ldap = new OTPLdap();
		initLdap(info, ldap);
		ldap.unInit();
	}
	
	private void initLdap(UserFromInfo info, OTPLdap ldap) throws OTPCoreException {
		// only user source type 2 (LDAP) needs a connection
		if(info == null || info.getUserFromType() != UserFromInfo.USER_FROM_LDAP) {
			return;
		}

		if(ldap == null) {
			return;
		}
		
		String strUrl= String.format("ldap://%s:%d", info.getDomain(), info.getPort());
		try {
			ldap.init(strUrl, info.getUser(), info.getPass());
		} catch (NamingException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_LDAP_INIT_FAILED, e);
		}
	}
	
	/**
	 * Never returns null: a null or empty input gives an empty list.
	 */
	private List<UserInfo> changeEntity(List<TempUser> tempUser) {
		List <UserInfo> ulist = new ArrayList<UserInfo>();

		if(tempUser == null || tempUser.size() < 1) {
			return ulist;
		}
			
		Iterator<TempUser> it = tempUser.iterator();
		while(it.hasNext()) {
			TempUser tUser = it.next();
			
			UserInfo userInfo = new UserInfo();
			userInfo.setUserName(tUser.getUsername());
			
			ulist.add(userInfo);
		}
				
		return ulist;
	}

	public long getAllCount(TempUser tempUser) throws OTPCoreException {
		return dao.findAllCount(tempUser);
	}

	public void deleteBatch(List<TempUser> tempUsers) throws OTPCoreException {
		dao.deleteBatch(tempUsers);		
	}

	public List<UserInfo> getTBindUsers(TempUser tempUser, int pageSize, int pageNum)
			throws OTPCoreException {
		if(pageSize <= 0 || pageNum <=0) {
			return new ArrayList<UserInfo>();
		}
		
		int startN = pageSize * (pageNum-1) + 1;
		int endN = startN + pageSize - 1;
		if(startN < 0 || endN < 0 || !(endN >= startN) ){
			return new ArrayList<UserInfo>();
		}
		
		return changeEntity(dao.findTBindUsers(tempUser, startN, endN));
	}

	public long getTBindUsersCount(TempUser tempUser) throws OTPCoreException {
		return dao.findTBindUsersCount(tempUser);
	}

	public List<UserInfo> getTUnBindUsers(TempUser tempUser, int pageSize, int pageNum)
			throws OTPCoreException {
		if(pageSize <= 0 || pageNum <=0) {
			return new ArrayList<UserInfo>();
		}
		
		int startN = pageSize * (pageNum-1) + 1;
		int endN = startN + pageSize - 1;
		if(startN < 0 || endN < 0 || !(endN >= startN) ){
			return new ArrayList<UserInfo>();
		}
		
		return changeEntity(dao.findTUnBindUsers(tempUser, startN, endN));
	}

	public long getTUnBindUsersCount(TempUser tempUser)
			throws OTPCoreException {
		return dao.findTUnBindUsersCount(tempUser);
	}

	/**
	 * Returns the result of iniDominoConn; a NotesException from it is rethrown wrapped in
	 * OTPCoreException.
	 */
	public boolean testDominoConn(UserFromInfo info) throws OTPCoreException {
		DominoConn domino = new DominoConn(info);
		boolean isConn;
		try {
			isConn = domino.iniDominoConn();
		} catch (NotesException ex) {
			throw new OTPCoreException(ex);
		}
		domino.close();
		return isConn;
	}
	
	public int updateDominoUser(UserFromInfo info) throws OTPCoreException {
		DominoConn domino = new DominoConn(info);
		boolean iniDs = false;
		
		try {
			// A connection failure is swallowed here, so the method then returns 0 instead of
			// throwing.
			iniDs = domino.iniDominoConn();
		} catch (NotesException ex) {
			iniDs = false;
		}
		int num = 0;
		try {
			List<String> list = null;
			if(iniDs) {
				list = domino.updateUsers();
				
				if(list != null && list.size() > 0) {
					int size = list.size();
					for(int i = 0; i < size; i++) {
						String strUser = list.get(i);
						// The first null or empty name ends the loop, so any names after it are
						// not imported.
						if (strUser == null || "".equals(strUser)) {
							break;
						}
						// Unlike the LDAP import, names keep their original case for lookup and
						// storage.
						List <TempUser> userList = dao.findByUser(strUser);
						if(userList == null || userList.size() < 1) {
							SimpleDateFormat DATETIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							String datestr = DATETIME_FORMAT.format(new Date());  
							TempUser user = new TempUser();
							user.setUsername(strUser);
							user.setAddtime(datestr);
							user.setUpdatetime(datestr);
							user.setIsdel(0);
							dao.create(user);
							num++;
						}
					}
				}
			}
		} catch (NotesException e) {
			throw new OTPCoreException(e);
		} finally {
			// Closed whether or not the connection opened or the import threw.
			domino.close();
		}
		return num;
	}

	
}
