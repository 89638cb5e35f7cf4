package ft.otp.core.service;

import ft.otp.core.entity.ZoneInfo;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;

/**
 *<pre>
 * 域管理服务接口
 * </pre>
 *
 */
public interface IZoneInfoServ {

	/**
	 * 添加域，如果域名已经存在，则不允许添加
	 * @param zoneInfo 域信息
	 */
	public void add(ZoneInfo zoneInfo) throws OTPCoreException;

	/**
	 * 修改域名
	 * @param zoneInfo 域信息
	 */
	public void modify(ZoneInfo zoneInfo) throws OTPCoreException;

	/**
	 * 删除域信息
	 * @param list 需要删除的域列表
	 */
	public void delete(List<ZoneInfo> list) throws OTPCoreException;

	/**
	 * 获取域信息 
	 * 为空是返回所有域，否则返回匹配主键，
	 * 域名按like匹配返回
	 * 但是2个条件都为空，返回空
	 * @param zoneInfo 域信息
	 * @return 域信息列表
	 */
	public List<ZoneInfo> getZones(ZoneInfo zoneInfo, int pageno, int pageSize) throws OTPCoreException;

	/**
	 * Same lookup without paging.
	 */
	public List<ZoneInfo> getZones(ZoneInfo zoneInfo) throws OTPCoreException;
	
	/**
	 * Overload with no filter.
	 */
	public List<ZoneInfo> getZones() throws OTPCoreException;
}
