/*
 * Manages user-to-token bindings by checking both ends through the user and token services and
 * then writing link rows through the user-token DAO. Binding methods for external sources (other
 * database, LDAP, Domino) first create a missing user as a local record with no PIN required and
 * an empty PIN. Invalid input on the bind, rebind and unbind paths raises an OTPCoreException with
 * a specific return code, while delete and the lookups return quietly or give empty results.
 */
package ft.otp.core.service.impl;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.dao.ConnectionHolder;
import ft.otp.core.dao.DAOFactory;
import ft.otp.core.dao.IUserTokenDAO;
import ft.otp.core.entity.UserFromInfo;
import ft.otp.core.entity.UserInfo;
import ft.otp.core.entity.UserToken;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.service.ITokenInfoServ;
import ft.otp.core.service.IUserInfoServ;
import ft.otp.core.service.IUserTokenServ;
import ft.otp.core.service.ServiceFactory;

import java.util.ArrayList;
import java.util.List;

public class UserTokenServImpl implements IUserTokenServ {

	private IUserTokenDAO dao = DAOFactory.getUserTokenDAO();
	private ITokenInfoServ tokenServ = ServiceFactory.getTokenInfoService();
	/**
	 * Fetched from ServiceFactory, which is used here for userIsExist and to add local records for
	 * external users.
	 */
	private IUserInfoServ userServ = ServiceFactory.getUserInfoService();

	@Override
	public void add(UserToken userToken) throws OTPCoreException {
		if (userToken == null) {
			// The token number is checked before the user, so a call with both missing reports an
			// empty token number.
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
		}
		String strToken = userToken.getToken();
	    String strUser = userToken.getUser();
	    boolean isET = true;
	    if(((strToken == null) || ("".equals(strToken)))){
	    	throw new OTPCoreException(ReturnCode.OTPR_CORE_TSN_EMPTY);
	    }
		if(((strUser != null) && (!"".equals(strUser)))){
			//绑定用户和令牌时如果用户不存在则判断是否为外部用户,如果为外部用户，则先在本地数据库创建用户记录,然后绑定
			boolean isEU = userServ.userIsExist(strUser);
			UserFromInfo ufi = ConnectionHolder.getUserFromInfo();
			int userType = ufi.getUserFromType();
			UserInfo userInfo = new UserInfo();
			userInfo.setUserName(strUser);
			userInfo.setNeedPIN(0);
			userInfo.setPIN("");
			// The local record is added before the token is checked, so it remains even when the
			// token check below then throws.
			if((userType == UserFromInfo.USER_FROM_OTHER_DB || userType == UserFromInfo.USER_FROM_LDAP||userType == UserFromInfo.USER_FROM_DOMINO) && (!isEU)){
				userServ.add(userInfo);
				isEU = true;
			}
			// For the local-database source, a user that does not already exist is an error and is
			// never created here.
			if(!isEU){
				throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_USER_NOTEXISTS);
			}
			isET = tokenServ.tokenIsExist(strToken);
			if(!isET){
				throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_TOKEN_NOTEXISTS);
			}
			dao.create(userToken);
		}else{
			throw new OTPCoreException(ReturnCode.OTPR_CORE_UID_EMPTY);
		}
	}

	@Override
	public void delete(UserToken userToken) throws OTPCoreException {
		if(userToken==null){
			return;
		}
		String strToken = userToken.getToken();
	    String strUser = userToken.getUser();
	    // Both the token and the user must be non-empty; otherwise the call returns without
	    // deleting or raising an error.
	    if(((strToken != null) && (!"".equals(strToken)))){
	    	if(((strUser != null) && (!"".equals(strUser)))){
		    	dao.delete(userToken);
	    	}
	    }
	}

	@Override
	public List<UserToken> getInfoByToken(String strToken)
			throws OTPCoreException {
		if(((strToken != null) && (!"".equals(strToken)))){
			return dao.findByToken(strToken);
		}else{
			return new ArrayList<UserToken>();
		}
	}

	@Override
	public List<UserToken> getInfoByUser(String strUser)
			throws OTPCoreException {
		if(((strUser != null) && (!"".equals(strUser)))){
			return dao.findByUser(strUser);
		}else{
			return new ArrayList<UserToken>();
		}
	}
	
	@Override
	public String getTokenNum(String strUserId) throws OTPCoreException {
		if(((strUserId != null) && (!"".equals(strUserId)))){
			List<UserToken> list = dao.findByUser(strUserId);
			// When the user has several tokens, only the first returned binding's token number is
			// given; no binding gives null.
			if(list.size()<1){
				return null;
			}else{
				return list.get(0).getToken();
			}

		}
		return null;
	}

	/**
	 * <p>方法描述：将用户绑定的旧令牌更换为新令牌，用户和新令牌都必须已存在</p>
	 */
	@Override
	public void setUserToken(String strUserId, String newstrTokenNum,
			String oldStrTokenNum) throws OTPCoreException {
		boolean isEU = false;
		if(((strUserId != null) && (!"".equals(strUserId)))){
			// An empty old or new token number both raise the same empty-token error.
			if(((oldStrTokenNum != null) && (!"".equals(oldStrTokenNum))) && ((newstrTokenNum != null) && (!"".equals(newstrTokenNum)))){
				// Only the user and the new token are checked for existence; the old token number
				// goes to dao.update as given.
				isEU = userServ.userIsExist(strUserId);
				if(!isEU){
					throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_USER_NOTEXISTS);
				}
				boolean isET = tokenServ.tokenIsExist(newstrTokenNum);
				if(!isET){
					throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_TOKEN_NOTEXISTS);
				}
				UserToken ut = new UserToken();
				ut.setUser(strUserId);
				ut.setToken(newstrTokenNum);
				dao.update(ut,oldStrTokenNum);
				
			}else{
				throw new OTPCoreException(ReturnCode.OTPR_CORE_TSN_EMPTY);
			}
		}else{
			throw new OTPCoreException(ReturnCode.OTPR_CORE_UID_EMPTY);
		}
	}

	
	/**
	 * <p>方法描述：绑定用户和令牌</p>
	 */
	@Override
	public void bindUserToken(String strUserId, String strTokenNum,int isUse)
			throws OTPCoreException {
		boolean isEU = false;
		if(((strUserId != null) && (!"".equals(strUserId)))){
			if(((strTokenNum != null) && (!"".equals(strTokenNum)))){
				isEU = userServ.userIsExist(strUserId);
				UserFromInfo ufi = ConnectionHolder.getUserFromInfo();
				int userType = ufi.getUserFromType();
				UserInfo userInfo = new UserInfo();
				userInfo.setUserName(strUserId);
				userInfo.setNeedPIN(0);
				userInfo.setPIN("");
				// Same auto-creation rule as add: external users missing locally get a record with
				// no PIN required before the link is written.
				if((userType == UserFromInfo.USER_FROM_OTHER_DB || userType == UserFromInfo.USER_FROM_LDAP||userType == UserFromInfo.USER_FROM_DOMINO) && (!isEU)){
					userServ.add(userInfo);
					isEU = true;
				}
				if(!isEU){
					throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_USER_NOTEXISTS);
				}
				boolean isET = tokenServ.tokenIsExist(strTokenNum);
				if(!isET){
					throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_TOKEN_NOTEXISTS);
				}
				if(isEU && isET){
					UserToken ut = new UserToken();
					ut.setUser(strUserId);
					ut.setToken(strTokenNum);
					dao.create(ut);
					// Only isUse equal to 1 enables the token after binding; any other value
					// leaves the token's enabled state untouched.
					if(isUse == 1){
						tokenServ.setTokenEnable(strTokenNum, isUse);
					}
				}
			}else{
				throw new OTPCoreException(ReturnCode.OTPR_CORE_TSN_EMPTY);
			}
		}else{
			throw new OTPCoreException(ReturnCode.OTPR_CORE_UID_EMPTY);
		}
	}
	
	/**
	 * <p>方法描述：解绑用户和令牌</p>
	 */
	@Override
	public void unbindUserToken(String strUserId, String strTokenNum)
			throws OTPCoreException {
		if(((strUserId != null) && (!"".equals(strUserId)))){
			if(((strTokenNum != null) && (!"".equals(strTokenNum)))){
				UserToken ut = new UserToken();
				ut.setUser(strUserId);
				ut.setToken(strTokenNum);
				dao.delete(ut);
			}else{
				throw new OTPCoreException(ReturnCode.OTPR_CORE_TSN_EMPTY);
			}
		}else{
			throw new OTPCoreException(ReturnCode.OTPR_CORE_UID_EMPTY);
		}
	}
	
	/**
	 * <p>方法描述：批量解绑用户和令牌</p>
	 */
	@Override
	public void unbindUserTokenBatch(List<UserToken> list)
			throws OTPCoreException {
		// Unlike deleteBatch in the user service, an empty or null list here is rejected with an
		// exception.
		if(list!=null && list.size()>=1){
			dao.deleteBatch(list);
		}else{
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
		}
	}
	
	@Override
	public List<UserToken> getAll(UserToken userToken,int pageSize,int pageNum)
			throws OTPCoreException {
		
		if(pageSize <= 0 || pageNum <= 0){
			return new ArrayList<UserToken>();
		}
		// 1-based inclusive rows: pageSize 20 and pageNum 2 give rows 21 to 40; overflowing bounds
		// give an empty list.
		int startN = pageSize * (pageNum - 1) + 1;
		int endN = (startN + pageSize) - 1;
		if((startN<0)||(endN<0)||(endN<startN)){
			return new ArrayList<UserToken>();
		}
		return dao.findAll(userToken, startN, endN);
	}
	
	@Override
	public long getAllCount(UserToken userToken) throws OTPCoreException {
		// A null filter counts as zero instead of counting every binding.
		if(userToken == null){
			return 0;
		}
		return dao.findAllCount(userToken);
	}

	@Override
	public List<UserToken> getInfoByUserToken(String strUser, String strToken)
			throws OTPCoreException {
		// Both arguments go to the DAO unchecked, including null or empty values.
		return dao.findByUserToken(strUser, strToken);
	}

	
}
