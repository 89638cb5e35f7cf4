/*
 * Stores and reads each token's extension record, which holds its activation pass, active flag and
 * time, pass expiry, retry count, provisioning type and phone UDID. Records are reached by token
 * number or by user, through the DAO from DAOFactory. Most methods first check their arguments,
 * then call checkTokenType or checkTokenTypeByUser to reject tokens whose physical type differs
 * from PHYSICAL_TYPE, and only then touch the DAO. Getters read the first record found and fall
 * back to 0 or null. The field setters send dao.update a new TokenExtInfo that carries the token
 * number and only the fields being changed. Times are seconds since the epoch, cast to int.
 */
package ft.otp.core.service.impl;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.dao.DAOFactory;
import ft.otp.core.dao.ITokenExtInfoDAO;
import ft.otp.core.entity.ProvInfo;
import ft.otp.core.entity.TokenExtInfo;
import ft.otp.core.entity.TokenInfo;
import ft.otp.core.entity.UserToken;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.service.ITokenExtInfoServ;
import ft.otp.core.service.ServiceFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TokenExtInfoServImpl implements ITokenExtInfoServ {

	// The DAO object.
	private ITokenExtInfoDAO dao = DAOFactory.getTokenExtInfoDAO();
	
	/**
	 * Exact length a phone UDID must have in setTokenExtUDID and setTokenExtUDIDByUser: 19 or 21
	 * characters are rejected just like an empty value.
	 */
	private static final int UDID_LENGTH = 20;
	
	/**
	 * Inclusive lower bound on activation pass length: a 4-character pass is accepted and a
	 * 3-character one is rejected.
	 */
	private static final int AP_MIN_LENGTH = 4;
	
	/**
	 * Inclusive upper bound on activation pass length: 16 characters pass and 17 fail.
	 */
	private static final int AP_MAX_LENGTH = 16;

	/**
	 * Inclusive lower retry bound for the setTokenExtActivePass methods; setTokenExtApRetry takes
	 * its maximum from the default provisioning info instead.
	 */
	private static final int MIN_RETRY = 2;
	
	/**
	 * Inclusive upper retry bound for the setTokenExtActivePass methods: 20 is accepted and 21 is
	 * rejected.
	 */
	private static final int MAX_RETRY = 20;

	/**
	 * The only physical token type the two check methods let through; any other value raises
	 * OTPR_CORE_INVALID_TOKEN_TYPE.
	 */
	private static final int PHYSICAL_TYPE = 1;

	@Override
	public String getTokenExtAP(String strTokenNum) throws OTPCoreException {
		
		// No empty-number check runs before this, unlike the other getters, so a null or empty
		// number goes straight into the token lookup.
		checkTokenType(strTokenNum);
		
		List<TokenExtInfo> list = dao.findByToken(strTokenNum);
		
		if (!list.isEmpty()) {
			// Only the first record is read; any further records from findByToken are ignored.
			return list.get(0).getActivePass();
		}
		
		// A token that passes the type check but has no extension record gives null.
		return null;
	}

	@Override
	public int getTokenExtActiveStatus(String strTokenNum) throws OTPCoreException {
		
		if(strTokenNum==null || "".equals(strTokenNum)){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_TSN_EMPTY);
		}
		
		checkTokenType(strTokenNum);
		
		List<TokenExtInfo> list = dao.findByToken(strTokenNum);
		
		if (!list.isEmpty()) {
			// With no record this method returns 0, so a caller cannot tell a missing record from
			// a stored inactive status of 0.
			return list.get(0).getActived();
		}

		return 0;
	}

	@Override
	public int getTokenExtApDeathTime(String strTokenNum) throws OTPCoreException {

		if(strTokenNum==null || "".equals(strTokenNum)){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_TSN_EMPTY);
		}
		
		checkTokenType(strTokenNum);

		List<TokenExtInfo> list = dao.findByToken(strTokenNum);
		
		if (!list.isEmpty()) {
			// The stored value is an absolute expiry in epoch seconds, as computed by the setters
			// that add a period to the current time.
			return list.get(0).getApDeath();
		}

		return 0;
	}

	@Override
	public int getTokenExtApRetry(String strTokenNum) throws OTPCoreException {

		if(strTokenNum==null || "".equals(strTokenNum)){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_TSN_EMPTY);
		}
		
		checkTokenType(strTokenNum);

		List<TokenExtInfo> list = dao.findByToken(strTokenNum);
		
		if (!list.isEmpty()) {
			// This is the retry count last written by setTokenExtApRetry, setTokenExtActivePass or
			// a reset.
			return list.get(0).getApRetry();
		}

		return 0;
	}

	@Override
	public List<TokenExtInfo> getTokenExtInfo(String strTokenNum) throws OTPCoreException {
		
		if(strTokenNum==null || "".equals(strTokenNum)){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_TSN_EMPTY);
		}

		checkTokenType(strTokenNum);
		
		List<TokenExtInfo> list = dao.findByToken(strTokenNum);
		
		if (!list.isEmpty()) {
			// The DAO list is returned in both branches, so a caller receives an empty list rather
			// than null when no record exists.
			return list;
		}

		return list;
	}

	@Override
	public List<TokenExtInfo> getTokenExtInfoByUser(String strUser) throws OTPCoreException {
		
		if(strUser==null || "".equals(strUser)){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_UID_EMPTY);
		}

		// Only the first token found for the user decides the type check; findByUser may still
		// return records for several tokens.
		checkTokenTypeByUser(strUser);
		
		List<TokenExtInfo> list = dao.findByUser(strUser);
		
		if (!list.isEmpty()) {
			return list;
		}

		return list;
	}

	@Override
	public int getTokenExtProvType(String strTokenNum) throws OTPCoreException {
		
		if(strTokenNum==null || "".equals(strTokenNum)){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_TSN_EMPTY);
		}

		checkTokenType(strTokenNum);
		
		List<TokenExtInfo> list = dao.findByToken(strTokenNum);
		
		if (!list.isEmpty()) {
			// The stored type is one of 0 to 2 when written by setTokenExtProvType; 0 is also the
			// fallback when no record exists.
			return list.get(0).getProvType();
		}

		return 0;
	}

	@Override
	public String getTokenExtUDID(String strTokenNum) throws OTPCoreException {
		
		if(strTokenNum==null || "".equals(strTokenNum)){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_TSN_EMPTY);
		}

		checkTokenType(strTokenNum);
		
		List<TokenExtInfo> list = dao.findByToken(strTokenNum);
		
		if (!list.isEmpty()) {
			return list.get(0).getPhoneUDID();
		}

		return null;
	}

	@Override
	public void setTokenExtAP(String strTokenNum, String strActivePass) throws OTPCoreException {
		
		if(strTokenNum==null || "".equals(strTokenNum)){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_TSN_EMPTY);
		}

		//Check input
		if(strActivePass==null || "".equals(strActivePass)){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
		}else{
			if(strActivePass.length()<AP_MIN_LENGTH || strActivePass.length()>AP_MAX_LENGTH){
				throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
			}
		}

		// Argument checks come before the type check, so bad input fails with a parameter code
		// before any token lookup.
		checkTokenType(strTokenNum);
		
		//Set the value to update
		TokenExtInfo tokenExtInfo = new TokenExtInfo();
		tokenExtInfo.setToken(strTokenNum);
		// No expiry or retry is set here, so the pass keeps whatever expiry and retry the record
		// already has unless dao.update treats unset fields otherwise.
		tokenExtInfo.setActivePass(strActivePass);

		//update the db data
		dao.update(tokenExtInfo);
	}

	@Override
	public void setTokenExtActiveStatus(String strTokenNum, int activeStatus) throws OTPCoreException {
		
		if(strTokenNum==null || "".equals(strTokenNum)){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_TSN_EMPTY);
		}

		// Only 0 (off) and 1 (on) are accepted.
		if(activeStatus < 0 || activeStatus > 1 ){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
		}

		checkTokenType(strTokenNum);
		
		//Set the value to update
		TokenExtInfo tokenExtInfo = new TokenExtInfo();
		tokenExtInfo.setToken(strTokenNum);
		tokenExtInfo.setActived(activeStatus);
		
		//When turn on, record active time.
		if(activeStatus == 1){
			// The time is recorded only when turning on; turning off leaves activeTime unset on
			// the update object. Milliseconds divided by 1000 give seconds, for example
			// 1,700,000,000,123 ms gives 1,700,000,000.
			long curTime = System.currentTimeMillis();
			curTime = curTime / 1000;
			tokenExtInfo.setActiveTime((int)curTime);
		}

		//update the db data
		dao.update(tokenExtInfo);
	}

	@Override
	public void setTokenExtApDeathTime(String strTokenNum, int deathTime) throws OTPCoreException {

		if(strTokenNum==null || "".equals(strTokenNum)){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_TSN_EMPTY);
		}
		
		// deathTime is a relative lifetime in seconds and must be at least 1.
		if(deathTime<=0){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
		}

		checkTokenType(strTokenNum);
		
		//Set the value to update
		TokenExtInfo tokenExtInfo = new TokenExtInfo();
		tokenExtInfo.setToken(strTokenNum);
		long curTime = System.currentTimeMillis();
		curTime = curTime / 1000;
		// The cast applies to curTime alone, and the lifetime is then added in int arithmetic. For
		// example, now = 1,000,000 s and deathTime = 300 give an expiry of 1,000,300.
		tokenExtInfo.setApDeath((int)curTime+deathTime);

		//update the db data
		dao.update(tokenExtInfo);
	}

	@Override
	public void setTokenExtApRetry(String strTokenNum, int apRetry) throws OTPCoreException {
		
		if(strTokenNum==null || "".equals(strTokenNum)){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_TSN_EMPTY);
		}
		
		// Zero retries are allowed here, unlike the MIN_RETRY floor used by setTokenExtActivePass.
		if(apRetry<0){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
		}

		checkTokenType(strTokenNum);
		
		//Check the max for provisioning
		ProvInfo provInfo = ServiceFactory.getProvInfoServ().getDefaultProvInfo();
		// The ceiling comes from the default provisioning info: with a default of 5, a value of 5
		// is accepted and 6 is rejected.
		if(apRetry>provInfo.getApDefRetry()){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
		}
		
		//Set the value to update
		TokenExtInfo tokenExtInfo = new TokenExtInfo();
		tokenExtInfo.setToken(strTokenNum);
		tokenExtInfo.setApRetry(apRetry);

		//update the db data
		dao.update(tokenExtInfo);
	}

	@Override
	public void setTokenExtInfo(TokenExtInfo tokenExtInfo) throws OTPCoreException {
		
		// Only null is rejected; no token type check or field validation is done, and the object
		// goes to dao.update as given.
		if(tokenExtInfo==null){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
		}

		dao.update(tokenExtInfo);
	}

	@Override
	public void setTokenExtProvType(String strTokenNum, int provType) throws OTPCoreException {
		
		if(strTokenNum==null || "".equals(strTokenNum)){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_TSN_EMPTY);
		}

		// Only provisioning types 0, 1 and 2 are accepted.
		if(provType < 0 || provType > 2){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
		}

		checkTokenType(strTokenNum);
		
		//Set the value to update
		TokenExtInfo tokenExtInfo = new TokenExtInfo();
		tokenExtInfo.setToken(strTokenNum);
		tokenExtInfo.setProvType(provType);

		//update the db data
		dao.update(tokenExtInfo);
	}

	@Override
	public void setTokenExtUDID(String strTokenNum, String strUDID) throws OTPCoreException {
		
		if(strTokenNum==null || "".equals(strTokenNum)){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_TSN_EMPTY);
		}

		//Check the UDID
		if(strUDID==null || "".equals(strUDID)){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
		}else{
			if(strUDID.length()!=UDID_LENGTH){
				throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
			}
		}

		checkTokenType(strTokenNum);
		
		//Set the value to update
		TokenExtInfo tokenExtInfo = new TokenExtInfo();
		tokenExtInfo.setToken(strTokenNum);
		tokenExtInfo.setPhoneUDID(strUDID);

		//update the db data
		dao.update(tokenExtInfo);
	}

	@Override
	public void add(TokenExtInfo tokenExtInfo) throws OTPCoreException {

		// Only null is rejected; unlike the per-field setters, no token type check is made before
		// the record is created.
		if(tokenExtInfo==null){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
		}
		
		dao.create(tokenExtInfo);
	}

	@Override
	public void addBatch(List<TokenExtInfo> list) throws OTPCoreException {
		
		// An empty list is rejected; a null list throws NullPointerException from isEmpty before
		// any DAO call.
		if(list.isEmpty()){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
		}
		
		dao.createBatch(list);
	}

	/**
	 * Returns a map with keys Expire (epoch seconds), Retry and ActivePass, taken from the first
	 * record found for the user's tokens.
	 */
	public Map getTokenExtActivePassByUser(String strUser) throws OTPCoreException{
		
		if(strUser==null || "".equals(strUser)){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_UID_EMPTY);
		}

		checkTokenTypeByUser(strUser);
		
		List<TokenExtInfo> list = dao.findByUser(strUser);
		if(list.isEmpty()){
			// Gives null rather than an empty map when no record exists, so callers must test for
			// null before reading keys.
			return null;
		}
		
		Map<String,Comparable> map = new HashMap<String,Comparable>();
		
		TokenExtInfo info = list.get(0);
		
		map.put("Expire", new Integer(info.getApDeath()));
		map.put("Retry", new Integer(info.getApRetry()));
		map.put("ActivePass", info.getActivePass());
		
		return map;
	}

	/**
	 * Same map as getTokenExtActivePassByUser, built from the first record of the given token
	 * number.
	 */
	public Map getTokenExtActivePass(String strTokenNum) throws OTPCoreException{

		if(strTokenNum==null || "".equals(strTokenNum)){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_TSN_EMPTY);
		}
		
		checkTokenType(strTokenNum);
		
		List<TokenExtInfo> list = dao.findByToken(strTokenNum);
		if(list.isEmpty()){
			return null;
		}
		
		Map<String,Comparable> map = new HashMap<String,Comparable>();
		
		TokenExtInfo info = list.get(0);
		
		map.put("ActivePass", info.getActivePass());
		map.put("Expire", new Integer(info.getApDeath()));
		map.put("Retry", new Integer(info.getApRetry()));
		
		return map;
		
	}
	
	/**
	 * By-user counterpart of getTokenExtActiveStatus; it also returns 0 when no record exists.
	 */
	public int getTokenExtActiveStatusByUser(String strUser) throws OTPCoreException{
		
		if(strUser==null || "".equals(strUser)){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_UID_EMPTY);
		}

		checkTokenTypeByUser(strUser);
		
		List<TokenExtInfo> list = dao.findByUser(strUser);
		
		if(!list.isEmpty()){
			return list.get(0).getActived();
		}
		
		return 0;
	}

	/**
	 * By-user counterpart of getTokenExtProvType, reading the first record of findByUser.
	 */
	public int getTokenExtProvTypeByUser(String strUser) throws OTPCoreException{
		
		if(strUser==null || "".equals(strUser)){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_UID_EMPTY);
		}
		
		checkTokenTypeByUser(strUser);
		
		List<TokenExtInfo> list = dao.findByUser(strUser);
		
		if(!list.isEmpty()){
			return list.get(0).getProvType();
		}
		
		return 0;
	} 
	
	/**
	 * By-user counterpart of getTokenExtUDID; it returns null when the user has no record.
	 */
	public String gettokenExtUDIDByUser(String strUser) throws OTPCoreException{
		
		if(strUser==null || "".equals(strUser)){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_UID_EMPTY);
		}
		
		checkTokenTypeByUser(strUser);
		
		List<TokenExtInfo> list = dao.findByUser(strUser);
		
		if(!list.isEmpty()){
			return list.get(0).getPhoneUDID();
		}
		
		return null;
	} 
	
	/**
	 * Puts the record back to its unprovisioned state: inactive, type 0, no expiry, empty UDID and
	 * pass, active time 0, and retries set to the provisioning default.
	 */
	public void resetTokenExt(String strTokenNum) throws OTPCoreException{

		if(strTokenNum==null || "".equals(strTokenNum)){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_TSN_EMPTY);
		}

		checkTokenType(strTokenNum);
		
		//Obtain the default retry
		ProvInfo provInfo = ServiceFactory.getProvInfoServ().getDefaultProvInfo();

		TokenExtInfo value = new TokenExtInfo();
		value.setToken(strTokenNum);
		value.setActived(0);
		value.setProvType(0);
		value.setApDeath(0);
		// The retry count is restored from the default provisioning info rather than from
		// MIN_RETRY or MAX_RETRY.
		value.setApRetry(provInfo.getApDefRetry());
		value.setPhoneUDID("");
		value.setActivePass("");
		value.setActiveTime(0);

		dao.update(value);
	}

	public void resetTokenExtByUser(String strUser) throws OTPCoreException{
		
		if(strUser==null || "".equals(strUser)){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_UID_EMPTY);
		}
		
		//Check TOKEN_INFO by UID and return the token num by UID.
		List<UserToken> userTokenlist = ServiceFactory.getUserTokenService().getInfoByUser(strUser);	
		// The user must be bound to exactly one token. None gives OTPR_CORE_DB_USER_TOKEN_UNBIND
		// and several give OTPR_CORE_ERR_GETTOKEN. This binding check runs before the type check
		// here, whereas the by-user setters below check the type first.
		if(userTokenlist.isEmpty()){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_USER_TOKEN_UNBIND);
		}
		if(userTokenlist.size()>1){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_ERR_GETTOKEN);
		}

		checkTokenTypeByUser(strUser);
		
		//Obtain the default retry
		ProvInfo provInfo = ServiceFactory.getProvInfoServ().getDefaultProvInfo();

		TokenExtInfo value = new TokenExtInfo();
		value.setToken(userTokenlist.get(0).getToken());
		value.setActived(0);
		value.setProvType(0);
		value.setApDeath(0);
		value.setApRetry(provInfo.getApDefRetry());
		value.setPhoneUDID("");
		value.setActivePass("");
		value.setActiveTime(0);

		dao.update(value);
	}
	
	
	/**
	 * Sets the pass, its expiry and its retry count in a single update. period is a lifetime in
	 * seconds from now.
	 */
	public void setTokenExtActivePass(String strTokenNum, String strActivePass, int period, int retry) throws OTPCoreException{
		
		if(strTokenNum==null || "".equals(strTokenNum)){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_TSN_EMPTY);
		}

		//Check input
		if(strActivePass==null || "".equals(strActivePass)){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
		}else{
			if(strActivePass.length()<AP_MIN_LENGTH || strActivePass.length()>AP_MAX_LENGTH){
				throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
			}
		}
		
		if(period<=0){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
		}
		
		// The retry count must lie within MIN_RETRY and MAX_RETRY inclusive, so 1 and 21 fall to
		// the else branch and are rejected.
		if(retry>=MIN_RETRY && retry<=MAX_RETRY){
			//do nothing
		}else{
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
		}

		checkTokenType(strTokenNum);
		
		//Set the value to update
		TokenExtInfo tokenExtInfo = new TokenExtInfo();
		tokenExtInfo.setToken(strTokenNum);
		tokenExtInfo.setActivePass(strActivePass);
		long curTime = System.currentTimeMillis();
		curTime = curTime / 1000;
		// For example, now = 1,000,000 s and period = 600 give an expiry of 1,000,600. The cast
		// applies before the addition.
		tokenExtInfo.setApDeath((int)curTime+period);
		tokenExtInfo.setApRetry(retry);

		//update the db data
		dao.update(tokenExtInfo);
	}
	
	public void setTokenExtActivePassByUser(String strUser, String strActivePass, int period, int retry) throws OTPCoreException{
		
		if(strUser==null || "".equals(strUser)){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_UID_EMPTY);
		}

		//Check input
		if(strActivePass==null || "".equals(strActivePass)){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
		}else{
			if(strActivePass.length()<AP_MIN_LENGTH || strActivePass.length()>AP_MAX_LENGTH){
				throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
			}
		}
		
		if(period<=0){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
		}
		
		if(retry>=MIN_RETRY && retry<=MAX_RETRY){
			//do nothing
		}else{
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
		}
		
		// The type check runs before the binding lookup, so a wrong token type is reported before
		// a missing or multiple binding.
		checkTokenTypeByUser(strUser);
		
		//Check the tokenNum
		List<UserToken> userToken = ServiceFactory.getUserTokenService().getInfoByUser(strUser);
		if(userToken.isEmpty()){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_USER_TOKEN_UNBIND);			
		}
		if(userToken.size()>1){
			//Multi token assigned to the UID.
			throw new OTPCoreException(ReturnCode.OTPR_CORE_ERR_GETTOKEN);
		}
		
		//Set the value to update
		TokenExtInfo tokenExtInfo = new TokenExtInfo();
		// The binding supplies the token number, because the extension record is keyed by token
		// rather than by user.
		tokenExtInfo.setToken(userToken.get(0).getToken());
		tokenExtInfo.setActivePass(strActivePass);
		long curTime = System.currentTimeMillis();
		curTime = curTime / 1000;
		tokenExtInfo.setApDeath((int)curTime+period);
		tokenExtInfo.setApRetry(retry);

		//update the db data
		dao.update(tokenExtInfo);
	}

	/**
	 * Follows the same binding rules as setTokenExtActivePassByUser. The active time is written
	 * only when activeStatus is 1.
	 */
	public void setTokenExtActiveStatusByUser(String strUser, int activeStatus) throws OTPCoreException{

		if(strUser==null || "".equals(strUser)){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_UID_EMPTY);
		}

		if(activeStatus < 0 || activeStatus > 1 ){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
		}

		checkTokenTypeByUser(strUser);
		
		//Check the tokenNum
		List<UserToken> userToken = ServiceFactory.getUserTokenService().getInfoByUser(strUser); 
		if(userToken.isEmpty()){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_USER_TOKEN_UNBIND);			
		}
		if(userToken.size()>1){
			//Multi token assigned to the UID.
			throw new OTPCoreException(ReturnCode.OTPR_CORE_ERR_GETTOKEN);
		}
		
		// Set the value to update
		TokenExtInfo tokenExtInfo = new TokenExtInfo();
		tokenExtInfo.setToken(userToken.get(0).getToken());
		tokenExtInfo.setActived(activeStatus);

		// when turn on, record active time.
		if (activeStatus == 1) {
			long curTime = System.currentTimeMillis();
			curTime = curTime / 1000;
			tokenExtInfo.setActiveTime((int) curTime);
		}

		// update the db data
		dao.update(tokenExtInfo);
	}
	
	/**
	 * By-user form of setTokenExtProvType; it accepts types 0 to 2 and requires exactly one bound
	 * token.
	 */
	public void setTokenExtProvTypeByUser(String strUser, int provType) throws OTPCoreException{
		
		if(strUser==null || "".equals(strUser)){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_UID_EMPTY);
		}

		if(provType < 0 || provType > 2){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
		}

		checkTokenTypeByUser(strUser);
		
		//Check the tokenNum
		List<UserToken> userToken = ServiceFactory.getUserTokenService().getInfoByUser(strUser);
		if(userToken.isEmpty()){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_USER_TOKEN_UNBIND);			
		}
		if(userToken.size()>1){
			//Multi token assigned to the UID.
			throw new OTPCoreException(ReturnCode.OTPR_CORE_ERR_GETTOKEN);
		}
		
		//Set the value to update
		TokenExtInfo tokenExtInfo = new TokenExtInfo();
		tokenExtInfo.setToken(userToken.get(0).getToken());
		tokenExtInfo.setProvType(provType);

		//update the db data
		dao.update(tokenExtInfo);
	}
	
	/**
	 * By-user form of setTokenExtUDID; it requires a UDID of exactly UDID_LENGTH characters and
	 * exactly one bound token.
	 */
	public void setTokenExtUDIDByUser(String strUser, String strUDID) throws OTPCoreException{
		
		if(strUser==null || "".equals(strUser)){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_UID_EMPTY);
		}

		//Check the UDID
		if(strUDID==null || "".equals(strUDID)){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
		}else{
			if(strUDID.length()!=UDID_LENGTH){
				throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
			}
		}

		checkTokenTypeByUser(strUser);
		
		//Check the tokenNum
		List<UserToken> userToken = ServiceFactory.getUserTokenService().getInfoByUser(strUser);
		if(userToken.isEmpty()){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_USER_TOKEN_UNBIND);			
		}
		if(userToken.size()>1){
			//Multi token assigned to the UID.
			throw new OTPCoreException(ReturnCode.OTPR_CORE_ERR_GETTOKEN);
		}
		
		//Set the value to update
		TokenExtInfo tokenExtInfo = new TokenExtInfo();
		tokenExtInfo.setToken(userToken.get(0).getToken());
		tokenExtInfo.setPhoneUDID(strUDID);

		//update the db data
		dao.update(tokenExtInfo);
	}
	
	/**
	 * Called by every token-number method except setTokenExtInfo, add and addBatch. An unknown
	 * token raises OTPR_CORE_ERR_GETTOKEN, and the first TokenInfo's physical type must equal
	 * PHYSICAL_TYPE.
	 */
	private void checkTokenType(String strTokenNum) throws OTPCoreException{
		//Check criteria
		List<TokenInfo> info = ServiceFactory.getTokenInfoService().getInfo(strTokenNum);
		if(info.isEmpty()){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_ERR_GETTOKEN);
		}
		
		int type = info.get(0).getPhysicaltype();
		if(type!=PHYSICAL_TYPE){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_INVALID_TOKEN_TYPE);
		}
	}
	
	/**
	 * Inspects only the first TokenInfo returned for the user, so with several tokens the type of
	 * the others is not checked here.
	 */
	private void checkTokenTypeByUser(String strUser) throws OTPCoreException{
		//Check criteria
		List<TokenInfo> info = ServiceFactory.getTokenInfoService().getInfoByUserId(strUser); 
		if(info.isEmpty()){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_ERR_GETTOKEN);
		}
		
		int type = info.get(0).getPhysicaltype();
		if(type!=PHYSICAL_TYPE){
			throw new OTPCoreException(ReturnCode.OTPR_CORE_INVALID_TOKEN_TYPE);
		}
	}
	
}
