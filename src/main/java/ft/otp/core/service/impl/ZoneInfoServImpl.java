/*
 * Passes zone reads and writes to the zone DAO, dropping a null zone on add and modify and an
 * empty list on delete. The paged getZones turns a page size and 1-based page number into
 * inclusive row bounds before querying.
 */
package ft.otp.core.service.impl;

import ft.otp.core.dao.DAOFactory;
import ft.otp.core.dao.IZoneInfoDAO;
import ft.otp.core.entity.ZoneInfo;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.service.IZoneInfoServ;

import java.util.ArrayList;
import java.util.List;

/**
 * 此类描述的是：区域处理实现类
 */
public class ZoneInfoServImpl implements IZoneInfoServ {
	IZoneInfoDAO zoneInfoDao = DAOFactory.getZoneInfoDAO();

	public void add(ZoneInfo zone) throws OTPCoreException {
		if (zone == null) {
			return;
		}
		zoneInfoDao.add(zone);
	};

	public void delete(List<ZoneInfo> delList) throws OTPCoreException {
		if (delList != null && delList.size()>=1) {
			zoneInfoDao.delete(delList);
		}
	};

	public List<ZoneInfo> getZones(ZoneInfo zoneInfo,int pageSize,int pageNum) throws OTPCoreException {
		if(pageSize <= 0 || pageNum <= 0){
			return new ArrayList<ZoneInfo>();
		}
		
		// pageSize 10 and pageNum 2 give rows 11 to 20. A non-positive size or page, or bounds
		// that overflow int, return an empty list.
		int startN = pageSize * (pageNum - 1) + 1;
		int endN = (startN + pageSize) - 1;
		if((startN<0)||(endN<0)||(endN<startN)){
			return new ArrayList<ZoneInfo>();
		}
		return zoneInfoDao.getZones(zoneInfo,startN,endN);
	};
	
	public List<ZoneInfo> getZones(ZoneInfo zoneInfo) throws OTPCoreException {
		return zoneInfoDao.getZones(zoneInfo);
	};

	public List<ZoneInfo> getZones() throws OTPCoreException {
		return zoneInfoDao.getZones();
	};

	public void modify(ZoneInfo zone) throws OTPCoreException {
		if (zone == null) {
			return;
		}
		zoneInfoDao.modify(zone);
	};

}
