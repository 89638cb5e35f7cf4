/*
 * Reads and writes the provisioning settings kept as name/value rows in the configuration table.
 * getDefaultProvInfo folds every row into one ProvInfo. setDefaultProvInfo turns the set fields of
 * a ProvInfo back into rows under the same names and hands them to the DAO as one batch update, so
 * a value written is read back under the matching name.
 */
package ft.otp.core.service.impl;

import ft.otp.core.dao.DAOFactory;
import ft.otp.core.dao.IConfigInfoDAO;
import ft.otp.core.entity.ConfigInfo;
import ft.otp.core.entity.ProvInfo;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.service.IProvInfoServ;

import java.util.ArrayList;
import java.util.List;

public class ProvInfoServImpl implements IProvInfoServ {
	private IConfigInfoDAO dao;

	public ProvInfoServImpl() {
		dao = DAOFactory.getConfigInfoDAO();
	}
	/**
	 * Fields whose rows are absent keep whatever default ProvInfo gives them; row names match
	 * case-insensitively, and if a name occurs twice the later row wins.
	 */
	public ProvInfo getDefaultProvInfo() throws OTPCoreException {
		List <ConfigInfo> list = dao.findAll();

		ProvInfo provInfo = new ProvInfo();
		int size = list.size();
		for(int i = 0; i < size; i++) {
			ConfigInfo info = list.get(i);

			if(info.getConfname().equalsIgnoreCase("apperiod")) {
				// Numeric settings are parsed with Integer.parseInt, so a stored value that is not
				// an integer throws NumberFormatException and aborts the whole read.
				provInfo.setApPeriod(Integer.parseInt(info.getConfvalue()));
			}
			if(info.getConfname().equalsIgnoreCase("apdefretry")) {
				provInfo.setApDefRetry(Integer.parseInt(info.getConfvalue()));
			}
			if(info.getConfname().equalsIgnoreCase("provsitetype")) {
				provInfo.setProvSiteType(Integer.parseInt(info.getConfvalue()));
			}
			if(info.getConfname().equalsIgnoreCase("provsiteenabled")) {
				provInfo.setProvSiteEnabled(Integer.parseInt(info.getConfvalue()));
			}
			if(info.getConfname().equalsIgnoreCase("provsiteurl")) {
				provInfo.setProvSiteURL(info.getConfvalue());
			}
			if(info.getConfname().equalsIgnoreCase("provdefap")) {
				provInfo.setProvDefAP(info.getConfvalue());
			}
			if(info.getConfname().equalsIgnoreCase("apgenmethod")) {
				provInfo.setApGenMethod(Integer.parseInt(info.getConfvalue()));
			}
			if(info.getConfname().equalsIgnoreCase("urlparams")) {
				provInfo.setUrlParams(Integer.parseInt(info.getConfvalue()));
			}
		}
		return provInfo;
	}

	/**
	 * Partial update: an int field of -1 or a null string field counts as unset and puts no row
	 * for that name into the batch. With every field unset, the DAO still receives an empty list.
	 */
	public void setDefaultProvInfo(ProvInfo provInfo) throws OTPCoreException {
		if(provInfo == null) {
			return;
		}
		List <ConfigInfo> list = new ArrayList<ConfigInfo>();

		if(provInfo.getApPeriod() != -1) {
			ConfigInfo ci = new ConfigInfo();
			ci.setConfname("apperiod");
			ci.setConfvalue(provInfo.getApPeriod()+"");
			// Every row is written with an empty description.
			ci.setDescp("");
			list.add(ci);
		}
		if(provInfo.getApDefRetry() != -1) {
			ConfigInfo ci = new ConfigInfo();
			ci.setConfname("apdefretry");
			ci.setConfvalue(provInfo.getApDefRetry()+"");
			ci.setDescp("");
			list.add(ci);
		}
		if(provInfo.getProvSiteType() != -1) {
			ConfigInfo ci = new ConfigInfo();
			ci.setConfname("provsitetype");
			ci.setConfvalue(provInfo.getProvSiteType()+"");
			ci.setDescp("");
			list.add(ci);
		}
		if(provInfo.getProvSiteEnabled() != -1) {
			ConfigInfo ci = new ConfigInfo();
			ci.setConfname("provsiteenabled");
			ci.setConfvalue(provInfo.getProvSiteEnabled()+"");
			ci.setDescp("");
			list.add(ci);
		}

		if(provInfo.getProvSiteURL() != null) {
			ConfigInfo ci = new ConfigInfo();
			ci.setConfname("provsiteurl");
			ci.setConfvalue(provInfo.getProvSiteURL()+"");
			ci.setDescp("");
			list.add(ci);
		}
		if(provInfo.getProvDefAP() != null) {
			ConfigInfo ci = new ConfigInfo();
			ci.setConfname("provdefap");
			ci.setConfvalue(provInfo.getProvDefAP());
			ci.setDescp("");
			list.add(ci);
		}
		if(provInfo.getApGenMethod() != -1) {
			ConfigInfo ci = new ConfigInfo();
			ci.setConfname("apgenmethod");
			ci.setConfvalue(provInfo.getApGenMethod()+"");
			ci.setDescp("");
			list.add(ci);
		}
		if(provInfo.getUrlParams() != -1) {
			ConfigInfo ci = new ConfigInfo();
			ci.setConfname("urlparams");
			ci.setConfvalue(provInfo.getUrlParams()+"");
			ci.setDescp("");
			list.add(ci);
		}
				
		dao.updateBatch(list);
	}

}
