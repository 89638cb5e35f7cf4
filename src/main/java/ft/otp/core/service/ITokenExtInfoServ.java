/*
 * Declares the service for per-token provisioning records. It covers the UDID, the provision
 * value, the activation password with its surplus time and detail type, the expiry time, the retry
 * count, the activation status and the provisioning type. Most fields have a setter and getter
 * pair keyed by token serial number, and several also have a variant keyed by user ID. Every
 * operation reports failure through the single checked OTPCoreException.
 * ServiceFactory.getTokenExtInfoServ supplies the implementation.
 */
package ft.otp.core.service;

import ft.otp.core.entity.TokenExtInfo;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;
import java.util.Map;

public interface ITokenExtInfoServ {

	/*****************
	 * token_prov_info (UDID、PROVISION、开启活动二维)
	 * 
	 *****************/
	//添加token_prov_info表记录
	public void add(TokenExtInfo info) throws OTPCoreException;

	//批量添加token_prov_info表记录
	public void addBatch(List<TokenExtInfo> infos) throws OTPCoreException;
	
	//更新token_prov_info表UDID、PROVISION、开通时间、次数、开通类型
	public void setTokenExtInfo(TokenExtInfo extInfo) throws OTPCoreException;

	//获得token_prov_info表记录
	public List<TokenExtInfo> getTokenExtInfo(String serialNum) throws OTPCoreException;
	
	/**
	 * Looks up records by owning user ID instead of by token serial number, and returns a list
	 * like getTokenExtInfo does.
	 */
	public List<TokenExtInfo> getTokenExtInfoByUser(String userId) throws OTPCoreException;

	//更新UDID
	public void setTokenExtUDID(String serialNum, String UDID)
			throws OTPCoreException;
	//返回UDID
	public String getTokenExtUDID(String serialNum) throws OTPCoreException;
	
	/**
	 * User-keyed counterpart of setTokenExtUDID.
	 */
	public void setTokenExtUDIDByUser(String userId, String UDID) throws OTPCoreException;
	
	/**
	 * User-keyed counterpart of getTokenExtUDID; the name keeps its lowercase "get" spelling, so
	 * callers must match it exactly.
	 */
	public String gettokenExtUDIDByUser(String userId) throws OTPCoreException;

	//更新PROVISION
	public void setTokenExtAP(String serialNum, String AP) throws OTPCoreException;

	//返回PROVISION
	public String getTokenExtAP(String serialNum) throws OTPCoreException;

	//更新激活密码
	public void setTokenExtActivePass(String serialNum, String AP, int surplusTime, int detailType) throws OTPCoreException;

	//返回激活密码
	public Map getTokenExtActivePass(String serialNum) throws OTPCoreException;

	/**
	 * Takes the same password, surplus time and detail type as setTokenExtActivePass, but is keyed
	 * by user ID.
	 */
	public void setTokenExtActivePassByUser(String userId, String AP,
			int surplusTime, int detailType) throws OTPCoreException;

	/**
	 * Returns a raw Map, so callers must know the keys and cast the values themselves.
	 */
	public Map getTokenExtActivePassByUser(String userId) throws OTPCoreException;

	//更新激活密码失效时间
	public void setTokenExtApDeathTime(String serialNum, int deathTime)
			throws OTPCoreException;

	//返回激活密码失效时间
	public int getTokenExtApDeathTime(String serialNum) throws OTPCoreException;

	//更新激活二维码失效次数
	public void setTokenExtApRetry(String serialNum, int retry)
			throws OTPCoreException;

	//返回激活二维码失效次数
	public int getTokenExtApRetry(String serialNum) throws OTPCoreException;

	//更新token的激活状态
	public void setTokenExtActiveStatus(String serialNum, int status)
			throws OTPCoreException;
	//返回token的激活状态
	public int getTokenExtActiveStatus(String serialNum) throws OTPCoreException;

	/**
	 * User-keyed counterpart of setTokenExtActiveStatus.
	 */
	public void setTokenExtActiveStatusByUser(String userId, int status)
			throws OTPCoreException;
	
	/**
	 * User-keyed counterpart of getTokenExtActiveStatus.
	 */
	public int getTokenExtActiveStatusByUser(String userId) throws OTPCoreException;
	
	//更新提供类型
	public void setTokenExtProvType(String serialNum, int provType) throws OTPCoreException;

	//获得提供类型
	public int getTokenExtProvType(String serialNum) throws OTPCoreException;

	/**
	 * User-keyed counterpart of setTokenExtProvType.
	 */
	public void setTokenExtProvTypeByUser(String userId, int provType) throws OTPCoreException;

	/**
	 * User-keyed counterpart of getTokenExtProvType.
	 */
	public int getTokenExtProvTypeByUser(String userId) throws OTPCoreException;

	/**
	 * Resets the extended record for one serial number; which fields are cleared is decided by the
	 * implementation.
	 */
	public void resetTokenExt(String serialNum) throws OTPCoreException;
	
	/**
	 * User-keyed form of resetTokenExt.
	 */
	public void resetTokenExtByUser(String userId) throws OTPCoreException;

}
