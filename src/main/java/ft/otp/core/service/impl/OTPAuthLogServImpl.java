/*
 * Records one-line audit entries about OTP operations and reads them back for paging. Callers pass
 * an action id and a result code, which two static lookup tables turn into text joined as the
 * entry's content. The entry then goes to the log-info service either singly or as a one-element
 * batch. Write failures are caught and sent to the commons log, so callers of the add methods
 * never see them, while reads go straight to the log-info DAO. The private constructor means the
 * one shared instance comes from getInstance.
 */
package ft.otp.core.service.impl;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.dao.DAOFactory;
import ft.otp.core.entity.LogInfo;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.service.IOTPAuthLogServ;
import ft.otp.core.service.ServiceFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class OTPAuthLogServImpl implements IOTPAuthLogServ{
	private static Log log = LogFactory.getLog(OTPAuthLogServImpl.class);
	//action id -> action text
	private static Map<Integer,String> mapAction = new HashMap<Integer,String>();
	//auth result code -> result text
	private static Map<Integer,String> mapLog = new HashMap<Integer,String>();
	
	static{
		// These constants are declared further down, but as static final ints with literal values
		// they are compile-time constants, so their values are already set when this block runs.
		mapAction.put(OTPAuthLogServImpl.OTP_ACTION_AUTH_SUCC, "AUTH_SUCC");
		mapAction.put(OTPAuthLogServImpl.OTP_ACTION_AUTH_FAIL, "AUTH_FAIL");
		mapAction.put(OTPAuthLogServImpl.OTP_ACTION_SETPIN_SUCC, "SETPIN_SUCC");
		mapAction.put(OTPAuthLogServImpl.OTP_ACTION_SETPIN_FAIL, "SETPIN_FAIL");
		mapAction.put(OTPAuthLogServImpl.OTP_ACTION_SYNC_SUCC, "SYNC_SUCC");
		mapAction.put(OTPAuthLogServImpl.OTP_ACTION_SYNC_FAIL, "SYNC_FAIL");
		mapAction.put(OTPAuthLogServImpl.OTP_ACTION_BIND_SUCC, "BIND_SUCC");
		mapAction.put(OTPAuthLogServImpl.OTP_ACTION_BIND_FAIL, "BIND_FAIL");
		mapAction.put(OTPAuthLogServImpl.OTP_ACTION_OFFLINE_SUCC, "OFFLINE_SUCC");
		mapAction.put(OTPAuthLogServImpl.OTP_ACTION_OFFLINE_FAIL, "OFFLINE_FAIL");
		
		// Any result code not put here maps to null, which the string concatenation in the add
		// methods renders as the text "null".
		mapLog.put(ReturnCode.OTPR_CORE_AUTH_OK, "AUTH_SUCC");
		mapLog.put(ReturnCode.OTPR_CORE_DB_INVALID_AUTH, "AUTH_FAIL");
		mapLog.put(ReturnCode.OTPR_CORE_UID_EMPTY, "UID_EMPTY");
		mapLog.put(ReturnCode.OTPR_CORE_TSN_EMPTY, "TSN_EMPTY");
		mapLog.put(ReturnCode.OTPR_CORE_PIN_EMPTY, "PIN_EMPTY");
		mapLog.put(ReturnCode.OTPR_CORE_OTP_EMPTY, "OTP_EMPTY");
		mapLog.put(ReturnCode.OTPR_CORE_TOKEN_LOCKED, "TOKEN_LOST");
		mapLog.put(ReturnCode.OTPR_CORE_LOGIN_LOCKED, "LOGIN_LOCKED");
		mapLog.put(ReturnCode.OTPR_CORE_TOKEN_NOTENABLED, "TOKEN_NOT ENABLED");
		mapLog.put(ReturnCode.OTPR_CORE_TOKEN_LOGOUT, "TOKEN_LOG OUT");
		mapLog.put(ReturnCode.OTPR_CORE_PIN_NOTINIT, "PIN_NOTINIT");
		mapLog.put(ReturnCode.OTPR_CORE_NEED_SYNC, "NEED_SYNC");
		mapLog.put(ReturnCode.OTPR_CORE_NEED_VERIFYPIN, "NEED_VERIFYPIN");
		mapLog.put(ReturnCode.OTPR_CORE_TOKEN_BINDED, "TOKEN_BINDED");
		mapLog.put(ReturnCode.OTPR_CORE_INVALID_USERPIN, "INVALID_USERPIN");
		mapLog.put(ReturnCode.OTPR_CORE_INVALID_UID, "INVALID_UID");
		mapLog.put(ReturnCode.OTPR_CORE_INVALID_TOKENTYPE, "INVALID_TOKENTYPE");
		mapLog.put(ReturnCode.OTPR_CORE_INVALID_TOKENSN, "INVALID_TOKENSN");
		mapLog.put(ReturnCode.OTPR_CORE_INVALID_TOKENKEY, "INVALID_TOKENKEY");
		mapLog.put(ReturnCode.OTPR_CORE_INVALID_TIMEDRIFT, "INVALID_TIMEDRIFT");
		mapLog.put(ReturnCode.OTPR_CORE_INVALID_OTP, "INVALID_OTP");
		mapLog.put(ReturnCode.OTPR_CORE_INVALID_AUTHNUM, "INVALID_AUTHNUM");
		mapLog.put(ReturnCode.OTPR_CORE_INVALID_DBUPIN, "INVALID_DBUPIN");
		mapLog.put(ReturnCode.OTPR_CORE_ERR_GETASSIGNED, "ERR_GETASSIGNED");
		mapLog.put(ReturnCode.OTPR_CORE_ERR_GETUSER, "ERR_GETUSER");
		mapLog.put(ReturnCode.OTPR_CORE_ERR_GETTOKEN, "ERR_GETTOKEN");
		mapLog.put(ReturnCode.OTPR_CORE_ERR_GETTOKENNUM, "ERR_GETTOKENNUM");
		mapLog.put(ReturnCode.OTPR_CORE_BIND_EXCEED, "BIND_EXCEED");
	}

	public static final int OTP_ACTION_AUTH_SUCC = 1;
	public static final int OTP_ACTION_AUTH_FAIL = 2;
	public static final int OTP_ACTION_SETPIN_SUCC = 3;
	public static final int OTP_ACTION_SETPIN_FAIL = 4;
	public static final int OTP_ACTION_SYNC_SUCC = 5;
	public static final int OTP_ACTION_SYNC_FAIL = 6;
	public static final int OTP_ACTION_BIND_SUCC = 7;
	public static final int OTP_ACTION_BIND_FAIL = 8;
	public static final int OTP_ACTION_OFFLINE_SUCC = 9;
	public static final int OTP_ACTION_OFFLINE_FAIL = 10;
	

	/**
	 * Volatile lets the double-checked locking in getInstance publish a fully constructed object
	 * to other threads.
	 */
	private static volatile IOTPAuthLogServ otpauthLogServ;
	private static Object synO = new Object();
	
	private OTPAuthLogServImpl(){
	}
	
	public static IOTPAuthLogServ getInstance(){
		// The outer check avoids locking once the instance exists; the inner check, inside the
		// lock, stops two threads that both saw null from each creating one.
		if(otpauthLogServ == null){
			synchronized(synO){
				if(otpauthLogServ == null){
					otpauthLogServ = new OTPAuthLogServImpl();
				}
			}
		}
		
		return otpauthLogServ;
	}

	/**
	 * Writes one entry through the service's single-entry add; an OTPCoreException is logged and
	 * not rethrown.
	 */
	public void addLog(String user, String token, String content) {
		LogInfo li = new LogInfo();
		li.setUserid(user);
		li.setToken(token);
		li.setContent(content);
		try {
			ServiceFactory.getLogInfoService().addLog(li);
		} catch (OTPCoreException e) {
			log.error("add log error", e);
		}
	}

	public void addLog(String user, String token, int actionID, int logID) {
		// Content is the action text, then " : " and the result text unless logID is the success
		// code; for example actionID 2 with OTPR_CORE_INVALID_OTP gives "AUTH_FAIL : INVALID_OTP".
		// An unmapped actionID yields null action text.
		String content = mapAction.get(actionID);
		//the success code adds no result text
		if(logID != ReturnCode.OTPR_CORE_AUTH_OK) content = content+" : "+mapLog.get(logID);
		
		addLog(user, token, content);
	}
	
	/**
	 * Builds the same content as the four-argument addLog, but normalizes the user id and sends
	 * the entry through the service's batch add as a one-element list.
	 */
	public void addLogRT(String user, String token, int actionID, int logID)
	{
		String content = mapAction.get(actionID);
		//the success code adds no result text
		if(logID != ReturnCode.OTPR_CORE_AUTH_OK) content = content+" : "+mapLog.get(logID);

		LogInfo li = new LogInfo();
		// A null or whitespace-only user becomes an empty string; any other user is stored
		// untrimmed.
		if(user==null) user="";
		else if("".equals(user.trim())) user="";
		li.setUserid(user);
		li.setToken(token);
		li.setContent(content);
		
		List<LogInfo> loginfos = new ArrayList<LogInfo>();
		loginfos.add(li);
		try {
			ServiceFactory.getLogInfoService().addLogBatch(loginfos);
		} catch (OTPCoreException e) {
			log.error("add log error", e);
		}
	}

	@Override
	public void addLogRT(LogInfo logInfo) {
		// A null entry is ignored rather than sent to the service.
		if(logInfo==null) return;
		List<LogInfo> loginfos = new ArrayList<LogInfo>();
		loginfos.add(logInfo);
		try {
			ServiceFactory.getLogInfoService().addLogBatch(loginfos);
		} catch (OTPCoreException e) {
			log.error("add log error", e);
		}
	}

	@Override
	public List<LogInfo> getLogs(LogInfo logInfo,int pageSize,int pageNum) throws OTPCoreException {
		// A non-positive page size or page number gives an empty list without querying.
		if(pageSize>0 && pageNum>0){
			// Converts the page to an inclusive 1-based row range: pageSize 20 and pageNum 3 give
			// startN 41 and endN 60.
			int startN = pageSize*(pageNum-1)+1;
			int endN = startN+pageSize-1;
			// With both inputs positive, negative or reversed bounds arise only from int overflow
			// above, and such requests return an empty list instead of querying.
			if(startN<0 || endN<0 || endN<startN){
				return new ArrayList<LogInfo>();
			}
			
			return DAOFactory.getLogInfoDAO().findAll(logInfo,startN,endN);
		}
		return new ArrayList<LogInfo>();
	}

	@Override
	public long getAllCount(LogInfo logInfo) throws OTPCoreException {
		// A null filter counts as zero without querying.
		if(logInfo==null) return 0;
		return DAOFactory.getLogInfoDAO().findAllCount(logInfo);
	}

	@Override
	public List<LogInfo> findLogInfo(LogInfo logInfo) throws OTPCoreException {
		// Unlike getLogs, which returns an empty list when it skips the query, a null filter here
		// returns null.
		if(logInfo==null) return null;
		return DAOFactory.getLogInfoDAO().findLogInfo(logInfo);
	}

}
