/*
 * Serves user lookups and edits: writes go straight to the user DAO, while most reads, listings
 * and counts pick a backend from the user source type held in ConnectionHolder's UserFromInfo. The
 * local-database type uses the DAO's plain finders, and the other-database type uses the
 * O-prefixed finders with the shared UserFromInfo. The LDAP and Domino types go to the temp-user
 * service, and any unrecognised type falls back to the local DAO. Most methods ignore a null or
 * empty name without error, but the PIN-flag and status getters throw. validUser is the one method
 * that searches an LDAP directory itself.
 */
package ft.otp.core.service.impl;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.dao.ConnectionHolder;
import ft.otp.core.dao.DAOFactory;
import ft.otp.core.dao.IUserInfoDAO;
import ft.otp.core.entity.TempUser;
import ft.otp.core.entity.UserFromInfo;
import ft.otp.core.entity.UserInfo;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.ldap.OTPLdap;
import ft.otp.core.service.ITempUserServ;
import ft.otp.core.service.IUserInfoServ;
import ft.otp.core.service.ServiceFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

/**
 * 用户来源类型：0 内部用户，1 外部数据库用户，2、3 由临时用户服务处理（2 通过 LDAP 校验）
 */
public class UserInfoServImpl implements IUserInfoServ {
	private IUserInfoDAO dao = DAOFactory.getUserInfoDAO();
	/**
	 * Receives the LDAP and Domino cases of listings, counts, getInfo and deleteBatch, so those
	 * users are not read from the local user table here.
	 */
	private ITempUserServ tempUserServ = ServiceFactory.getTempUserServ();

	@Override
	public void add(UserInfo user) throws OTPCoreException {
		// Both a null user and a user without a name end the call with nothing written.
		if(user==null){
			return;
		}
		String strUser = user.getUserName();
		if(((strUser != null) && (!"".equals(strUser)))){
			dao.create(user);
		}
	}

	@Override
	public void delete(String strUser) throws OTPCoreException {
		if(((strUser != null) && (!"".equals(strUser)))){
			// The delete key is a UserInfo built from the name alone.
			UserInfo user = new UserInfo(strUser,0,"");
			dao.delete(user);
		}
	}

	@Override
	public List<UserInfo> getUserInfo(String strUser) throws OTPCoreException {
		// An empty name gives an empty, modifiable list rather than null.
		if(((strUser != null) && (!"".equals(strUser)))){
			return dao.findByUser(strUser);
		}else{
			return new ArrayList<UserInfo>();
		}
	}

	/**
	 * Answers whether the name exists in the configured source. It returns false for an empty
	 * name, an empty result, a NamingException, or any source type without a case, which includes
	 * the Domino type.
	 */
	public boolean validUser(String strUser) throws OTPCoreException {
		if(((strUser != null)&&(!"".equals(strUser)))){
			// The source settings come from ConnectionHolder on each call, so a change there takes
			// effect on the next check.
			UserFromInfo ufi = ConnectionHolder.getUserFromInfo();
			int userType = ufi.getUserFromType();
			List<UserInfo> list = null;
			switch (userType) {
			case UserFromInfo.USER_FROM_DEFAULT_DB: {
				list = dao.findByUser(strUser);
				if (list.isEmpty()) {
					return false;
				}else{
					return true;
				}			
			}
			case UserFromInfo.USER_FROM_OTHER_DB: {
				list = dao.findOByUser(ufi,strUser);
				if (list.isEmpty()) {
					return false;
				}else{
					return true;
				}
			}
			case UserFromInfo.USER_FROM_LDAP: {
				// 在 LDAP 目录中查找该用户
				OTPLdap ldap = new OTPLdap();
				String strUrl = new StringBuilder("ldap://").append(
						ufi.getDomain()).append(":").append(ufi.getPort())
						.toString();
				try {
					String filter = ufi.getFilter();
					String attr = ufi.getActAttr();
					// Escaping keeps filter characters in the name from changing the search, so a
					// name like a*b matches only the literal text.
					String safeUser = escapeLdapFilter(strUser);
					StringBuffer buf = new StringBuffer(1024);
					// For a filter that closes two groups, such as (&(objectClass=person)), the
					// last parenthesis is removed and the clause added inside, giving
					// (&(objectClass=person)(uid=alice)) when the attribute is uid. Any other
					// filter, such as (objectClass=person), simply has (uid=alice) appended.
					if(filter.substring(filter.length()-2).equals("))")){
						buf.append(filter.substring(0,filter.length()-1));
						buf.append("(").append(attr).append("=").append(safeUser);
						buf.append(")").append(")");
					}else{
						buf.append(filter);
						buf.append("(").append(attr).append("=").append(safeUser);
						buf.append(")");
					}
					// Binds with the account and password stored in UserFromInfo before searching.
					ldap.init(strUrl, ufi.getUser(), ufi.getPass());
					// The search runs under the configured base DN and returns values of the
					// account attribute. A single hit is enough to report that the user exists.
					List<String> listLdap = ldap.search(ufi.getBaseDN(), buf.toString(),
							ufi.getActAttr());
					if (listLdap.isEmpty()) {
						return false;
					} else {
						return true;
					}
				} catch (NamingException e) {
					// The exception is only printed, so control leaves the switch and reaches the
					// final return false.
					e.printStackTrace();
				} finally {
					// released also when connecting or searching throws
					ldap.unInit();
				}
			}
			}
		}
		return false;
	}

	/**
	 * 转义 LDAP 过滤器中的特殊字符
	 */
	private static String escapeLdapFilter(String value) {
		// Only backslash, star, both parentheses and NUL are rewritten as backslash plus two hex
		// digits; every other character is copied unchanged, so "a(b" becomes "a\28b".
		StringBuilder sb = new StringBuilder(value.length());
		for (char c : value.toCharArray()) {
			switch (c) {
			case '\\': sb.append("\\5c"); break;
			case '*': sb.append("\\2a"); break;
			case '(': sb.append("\\28"); break;
			case ')': sb.append("\\29"); break;
			case '\0': sb.append("\\00"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public List<UserInfo> getInfo(String strUser) throws OTPCoreException {
		if(((strUser != null) && (!"".equals(strUser)))){
			UserFromInfo ufi = ConnectionHolder.getUserFromInfo();
			int userType = ufi.getUserFromType();
			// Unlike validUser, the LDAP and Domino types here read from the temp-user service
			// rather than the directory.
			if(userType == UserFromInfo.USER_FROM_DEFAULT_DB){
				return dao.findByUser(strUser);
			}
			if(userType == UserFromInfo.USER_FROM_OTHER_DB){
				return dao.findOByUser(ufi,strUser);
			}
			if(userType == UserFromInfo.USER_FROM_LDAP || userType == UserFromInfo.USER_FROM_DOMINO){
				return tempUserServ.getUserInfo(strUser);
			}
			// Any other source type is treated like the local table.
			return dao.findByUser(strUser);
		}else{
			return new ArrayList<UserInfo>();
		}
	}

	@Override
	public void update(UserInfo user) throws OTPCoreException {
		if(user==null){
			return;
		}
		String strUser = user.getUserName();
		
		if(((strUser != null) && (!"".equals(strUser)))){
			dao.update(user);
		}
	}
	
	@Override
	public List<UserInfo> getInfoByToken(String strToken)
			throws OTPCoreException {
		if(((strToken != null) && (!"".equals(strToken)))){
			return dao.findByToken(strToken);
		}else{
			return new ArrayList<UserInfo>();
		}
	}
	
	@Override
	public int getIsPinRequired(String strUserId) throws OTPCoreException {
		if(((strUserId != null) && (!"".equals(strUserId)))){
			// When several rows share the name, only the first row's flag is returned.
			List<UserInfo> list = dao.findByUser(strUserId);
			if(list.isEmpty()){
				// Unlike most methods here, a missing user or an empty id raises an exception
				// instead of returning a default.
				throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_USER_NOTEXISTS);
			}else{
				return list.get(0).getNeedPIN();
			}
		}else{
			throw new OTPCoreException(ReturnCode.OTPR_CORE_UID_EMPTY);
		}
	}
	
	@Override
	public int getUserStatus(String strUserId) throws OTPCoreException {
		if(((strUserId != null) && (!"".equals(strUserId)))){
			List<UserInfo> list = dao.findByUser(strUserId);
			if(list.isEmpty()){
				throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_USER_NOTEXISTS);
			}else{
				return list.get(0).getStatus();
			}
		}else{
			throw new OTPCoreException(ReturnCode.OTPR_CORE_UID_EMPTY);
		}
	}
	
	
	@Override
	public void setIsPinRequired(String strUserId, int nNeedPin) throws OTPCoreException {
		if(((strUserId != null) && (!"".equals(strUserId)))){
			// Only the name and needpin are set; a null PIN is not written, so the stored PIN stays.
			UserInfo user = new UserInfo();
			user.setUserName(strUserId);
			user.setNeedPIN(nNeedPin);
			user.setPIN(null);
			dao.update(user);
		}
	}
	
	@Override
	public void setUserStatus(String strUserId, int nUserStatus) throws OTPCoreException {
		if(((strUserId != null) && (!"".equals(strUserId)))){
			// Only the name and status are set on a new UserInfo before it goes to dao.update.
			UserInfo user = new UserInfo();
			user.setUserName(strUserId);
			user.setStatus(nUserStatus);
			dao.update(user);
		}
	}
	

	public void updateByUserId(UserInfo user, String strUserId)
			throws OTPCoreException {
		if(user==null){
			return;
		}
		if(((strUserId != null) && (!"".equals(strUserId)))){
			// The id is written into the caller's object, so the caller's UserInfo is changed even
			// before the update runs.
			user.setUserName(strUserId);
			dao.update(user);
		}
	}

	/**
	 * <p>方法描述：检查用户是否存在</p>
	 */
	@Override
	public boolean userIsExist(String strUser) throws OTPCoreException{
		boolean rsflag = false;
		// A name of only spaces gives false without a query, but a non-blank name is looked up
		// untrimmed, so "bob " and "bob" are different keys.
		if(((strUser != null) && (!"".equals(strUser.trim())))){
			List<UserInfo> list = dao.findByUser(strUser);
			if(!list.isEmpty()){
				rsflag = true;
			}
		}
		return rsflag;
	}

	@Override
	public void setUserPin(String strUser,String strPin) throws OTPCoreException{
		// Nothing is written unless both the name and the PIN are non-empty.
		if(((strUser != null) && (!"".equals(strUser)))&&(((strPin != null) && (!"".equals(strPin))))){
			UserInfo user = new UserInfo();
			user.setUserName(strUser);
			user.setPIN(strPin);
			dao.update(user);
		}
	}

	/**
	 * <p>方法描述：获取所有的用户信息</p>
	 */
	@Override
	public List<UserInfo> getAll(UserInfo userInfo,int pageSize,int pageNum)
			throws OTPCoreException {
		if(pageSize <= 0 || pageNum <= 0){
			return new ArrayList<UserInfo>();
		}
		// Page numbers start at 1 and the bounds are inclusive row positions: pageSize 10 and
		// pageNum 3 give startN 21 and endN 30.
		int startN = pageSize * (pageNum - 1) + 1;
		int endN = (startN + pageSize) - 1;
		// When a large size or page number overflows int, the bounds turn negative or out of
		// order, and this check returns an empty list.
		if((startN<0)||(endN<0)||(endN<startN)){
			return new ArrayList<UserInfo>();
		}
		
		UserFromInfo ufi = ConnectionHolder.getUserFromInfo();
		int userType = ufi.getUserFromType();
		if(userType == UserFromInfo.USER_FROM_DEFAULT_DB ){
			return dao.findAll(userInfo,startN,endN);
		}
		if(userType == UserFromInfo.USER_FROM_OTHER_DB  ){
			// The name filter is written into the shared UserFromInfo from ConnectionHolder on
			// every call, so a call without a filter clears the one before.
			ufi.setColumnValue(userInfo != null ? userInfo.getUserName() : null);
			return dao.findOAll(ufi,startN,endN);
		}
		// The temp-user service is given the page size and number, not the computed row bounds.
		if(userType == UserFromInfo.USER_FROM_LDAP || userType == UserFromInfo.USER_FROM_DOMINO){
			TempUser tuser = new TempUser();
			// With a null filter, the TempUser goes out with no name set.
			if(userInfo != null){
				tuser.setUsername(userInfo.getUserName());
			}
			return tempUserServ.getAllUser(tuser,pageSize,pageNum);
		}
		return dao.findAll(userInfo,startN,endN);
	}
	
	@Override
	public void deleteBatch(List<UserInfo> userInfos) throws OTPCoreException {
		// A null or empty list does nothing.
		if(userInfos!=null && userInfos.size()>=1){
			UserFromInfo ufi = ConnectionHolder.getUserFromInfo();
			int userType = ufi.getUserFromType();
			// For LDAP and Domino sources, only each user's name is carried over into a TempUser
			// for the batch delete.
			if((userType == UserFromInfo.USER_FROM_LDAP || userType == UserFromInfo.USER_FROM_DOMINO)){
				List<TempUser> tlist = new ArrayList<TempUser>();
				Iterator<UserInfo> it = userInfos.iterator();
				while(it.hasNext()){
					UserInfo userInfo = it.next();
					TempUser tempUser = new TempUser();
					tempUser.setUsername(userInfo.getUserName());
					tlist.add(tempUser);
				}
				tempUserServ.deleteBatch(tlist);
			}else{
				dao.deleteBatch(userInfos);
			}
		}
	}

	/**
	 * <p>方法描述：获取已经绑定了token的用户</p>
	 */
	@Override
	public List<UserInfo> getBindUsers(UserInfo userInfo, int pageSize, int pageNum)
			throws OTPCoreException {
		if(pageSize <= 0 || pageNum <= 0){
			return new ArrayList<UserInfo>();
		}
		// Same 1-based inclusive bounds as getAll; pageSize 5 and pageNum 1 give rows 1 to 5.
		int startN = pageSize * (pageNum - 1) + 1;
		int endN = (startN + pageSize) - 1;
		if((startN<0)||(endN<0)||(endN<startN)){
			return new ArrayList<UserInfo>();
		}
		
		UserFromInfo ufi = ConnectionHolder.getUserFromInfo();
		int userType = ufi.getUserFromType();
		if(userType == UserFromInfo.USER_FROM_DEFAULT_DB ){
			return dao.findBindUsers(userInfo,startN,endN);
		}
		if(userType == UserFromInfo.USER_FROM_OTHER_DB  ){
			ufi.setColumnValue(userInfo != null ? userInfo.getUserName() : null);
			return dao.findOBindUsers(ufi,startN,endN);
		}
		if(userType == UserFromInfo.USER_FROM_LDAP || userType == UserFromInfo.USER_FROM_DOMINO){
			TempUser tuser = new TempUser();
			if(userInfo != null){
				tuser.setUsername(userInfo.getUserName());
			}
			return tempUserServ.getTBindUsers(tuser,pageSize,pageNum);
		}
		return dao.findBindUsers(userInfo, startN, endN);
	}

	/**
	 * <p>方法描述：获取还未绑定token的用户</p>
	 */
	@Override
	public List<UserInfo> getUnBindUsers(UserInfo userInfo, int pageSize, int pageNum)
			throws OTPCoreException {
		if(pageSize <= 0 || pageNum <= 0){
			return new ArrayList<UserInfo>();
		}
		// Same bounds and overflow check as getAll.
		int startN = pageSize * (pageNum - 1) + 1;
		int endN = (startN + pageSize) - 1;
		if((startN<0)||(endN<0)||(endN<startN)){
			return new ArrayList<UserInfo>();
		}
		UserFromInfo ufi = ConnectionHolder.getUserFromInfo();
		int userType = ufi.getUserFromType();
		if(userType == UserFromInfo.USER_FROM_DEFAULT_DB ){
			return dao.findUnBindUsers(userInfo,startN,endN);
		}
		if(userType == UserFromInfo.USER_FROM_OTHER_DB  ){
			ufi.setColumnValue(userInfo != null ? userInfo.getUserName() : null);
			return dao.findOUnBindUsers(ufi,startN,endN);
		}
		if(userType == UserFromInfo.USER_FROM_LDAP || userType == UserFromInfo.USER_FROM_DOMINO){
			TempUser tuser = new TempUser();
			if(userInfo != null){
				tuser.setUsername(userInfo.getUserName());
			}
			return tempUserServ.getTUnBindUsers(tuser,pageSize,pageNum);
		}
		return dao.findUnBindUsers(userInfo, startN, endN);
	}

	
	@Override
	public long getBindUsersCount(UserInfo userInfo)
			throws OTPCoreException {
		
		// Counts take no paging, so they need no bounds check. The routing by source type matches
		// getBindUsers, so a count and its page come from the same backend.
		UserFromInfo ufi = ConnectionHolder.getUserFromInfo();
		int userType = ufi.getUserFromType();
		if(userType == UserFromInfo.USER_FROM_DEFAULT_DB ){
			return dao.findBindUsersCount(userInfo);
		}
		if(userType == UserFromInfo.USER_FROM_OTHER_DB  ){
			// The name filter is written into the shared UserFromInfo in the same way as in the
			// paged listing.
			ufi.setColumnValue(userInfo != null ? userInfo.getUserName() : null);
			return dao.findOBindUsersCount(ufi);
		}
		if(userType == UserFromInfo.USER_FROM_LDAP || userType == UserFromInfo.USER_FROM_DOMINO){
			TempUser tuser = new TempUser();
			if(userInfo != null){
				tuser.setUsername(userInfo.getUserName());
			}
			return tempUserServ.getTBindUsersCount(tuser);
		}
		return dao.findBindUsersCount(userInfo);
	}
	
	@Override
	public long getUnBindUsersCount(UserInfo userInfo)
			throws OTPCoreException {

		UserFromInfo ufi = ConnectionHolder.getUserFromInfo();
		int userType = ufi.getUserFromType();
		if(userType == UserFromInfo.USER_FROM_DEFAULT_DB ){
			return dao.findUnBindUsersCount(userInfo);
		}
		if(userType == UserFromInfo.USER_FROM_OTHER_DB  ){
			ufi.setColumnValue(userInfo != null ? userInfo.getUserName() : null);
			return dao.findOUnBindUsersCount(ufi);
		}
		if(userType == UserFromInfo.USER_FROM_LDAP || userType == UserFromInfo.USER_FROM_DOMINO){
			TempUser tuser = new TempUser();
			if(userInfo != null){
				tuser.setUsername(userInfo.getUserName());
			}
			return tempUserServ.getTUnBindUsersCount(tuser);
		}
		return dao.findUnBindUsersCount(userInfo);
	}
	@Override
	public long getAllUsersCount(UserInfo userInfo) throws OTPCoreException {
		
		// Routing matches getAll, so the total agrees with the pages that getAll returns.
		UserFromInfo ufi = ConnectionHolder.getUserFromInfo();
		int userType = ufi.getUserFromType();
		if(userType == UserFromInfo.USER_FROM_DEFAULT_DB ){
			return dao.findAllUsersCount(userInfo);
		}
		if(userType == UserFromInfo.USER_FROM_OTHER_DB  ){
			ufi.setColumnValue(userInfo != null ? userInfo.getUserName() : null);
			return dao.findOAllUsersCount(ufi);
		}
		if(userType == UserFromInfo.USER_FROM_LDAP || 
				userType == UserFromInfo.USER_FROM_DOMINO){
			TempUser tuser = new TempUser();
			if(userInfo != null){
				tuser.setUsername(userInfo.getUserName());
			}
			return tempUserServ.getAllCount(tuser);
		}
		return dao.findAllUsersCount(userInfo);
	}

	@Override
	public void addBatch(List<UserInfo> userInfos) throws OTPCoreException {
		// An empty or null list does nothing.
		if(userInfos!=null && userInfos.size()>=1){
			dao.createBatch(userInfos);
		}
	}

	@Override
	public Map<String,UserInfo> getByUserIds(List<String> userids) throws OTPCoreException {
		// The id list is passed to the DAO without a null or empty check.
		return dao.findByUserIds(userids);
	}
	
}
