package ft.otp.core.dao.impl;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.dao.IDomainInfoDAO;
import ft.otp.core.dao.sql.DomainInfoSQL;
import ft.otp.core.dao.sql.SQL;
import ft.otp.core.dialect.DialectFactory;
import ft.otp.core.dialect.IDialect;
import ft.otp.core.entity.DomainInfo;
import ft.otp.core.exception.OTPCoreException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * DomainInfo's Data Access Object (Implementation)
 */
public class DomainInfoDAOImpl extends BaseDAO implements IDomainInfoDAO {

	/**
	 * delete this DomainInfo instance
	 * 
	 * @param di
	 *            the instance to be deleted
	 * @exception throws an OTPCoreException if the data access failed
	 * 
	 */
	public void delete(DomainInfo di) throws OTPCoreException {
		DomainInfoSQL dis = new DomainInfoSQL();
		dis.setSQLType(SQL.TYPE_DELETE);
		dis.setDomainInfo(di);
		dis.setConditionByEntity();
		String sql = dis.toStringSQL();
		try {
			this.execute(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_DOMAIN_FAILED, e);
		}
	}

	/**
	 * delete all of the DomainInfos
	 * 
	 * @exception throws an OTPCoreException if the data access failed
	 * 
	 */
	public void deleteAll() throws OTPCoreException {
		DomainInfoSQL dis = new DomainInfoSQL();
		// No condition is set here, unlike delete and deleteByPk.
		dis.setSQLType(SQL.TYPE_DELETE);
		String sql = dis.toStringSQL();
		try {
			this.execute(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_DOMAIN_FAILED, e);
		}
	}

	/**
	 * delete it using it's primary key
	 * 
	 * @param dname
	 *            PK of object to be deleted
	 * @exception throws an OTPCoreException if the data access failed
	 * 
	 */
	public void deleteByPk(String  dname) throws OTPCoreException {
		DomainInfoSQL dis = new DomainInfoSQL();
		dis.setSQLType(SQL.TYPE_DELETE);
		dis.setPrimaryKeyCondition(dname);
		String sql = dis.toStringSQL();
		try {
			this.execute(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_DOMAIN_FAILED, e);
		}
	}

	/**
	 * Find all of DomainInfo
	 * 
	 * @see ft.otp.core.dao.IDomainInfoDAO#findAll()
	 * @return All of the entity objects
	 * @exception throws an OTPCoreException if the data access failed
	 */
	public List<DomainInfo> findAll() throws OTPCoreException {
		DomainInfoSQL dis = new DomainInfoSQL();
		dis.setSQLType(SQL.TYPE_SELECT);
		String sql = dis.toStringSQL();
		List<Map<String, Object>> list;
		try {
			list = this.query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_DOMAIN_FAILED, e);
		}
		return parseResultSet(list);

	}

	/**
	 * Find all of DomainInfo matching the conditions
	 * 
	 * @param di
	 *            the instance of domaininfo which will be used as condition
	 * @see ft.otp.core.dao.IDomainInfoDAO#findByCon(DomainInfo)
	 * @return All of the entity objects which satisfied the conditions
	 * @exception throws an OTPCoreException if the data access failed
	 */
	public List<DomainInfo> findByCon(DomainInfo di) throws OTPCoreException {
		DomainInfoSQL dis = new DomainInfoSQL();
		dis.setSQLType(SQL.TYPE_SELECT);
		dis.setDomainInfo(di);
		dis.setConditionByEntity();
		String sql = dis.toStringSQL();
		List<Map<String, Object>> list;
		try {
			list = this.query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_DOMAIN_FAILED, e);
		}
		return parseResultSet(list);
	}

	public List<DomainInfo> findByConAndNum(DomainInfo di, int startN, int endN) throws OTPCoreException {
		DomainInfoSQL dis = new DomainInfoSQL();
		dis.setDomainInfo(di);
		dis.setConditionByEntity();
		// Rows are ordered by domainid descending before startN and endN are applied by the
		// dialect.
		dis.addOrderBy("domainid", " desc ");
		String conStr = dis.toStringConditionSQL();
		if (conStr != null) {
			// Only the first "WHERE" is removed, so the dialect receives the bare condition. A
			// null condition is passed on as null.
			conStr = conStr.replaceFirst("WHERE", "");
		}
		String orderStr = dis.toStringOrderBySQL();
		// These must be the columns parseResultSet reads. A column left out comes back as null, or
		// as Integer.MIN_VALUE for the numeric fields.
		String fieldStr = "domainid,domainname,parentid,domainlevel,domaindesc";
		IDialect dialect = DialectFactory.createDialect();
		dialect.setPrimaryKey("domainid");
		dialect.setIdentityKey("domainid");
		String sql = dialect.getSQLWithStartEnd((DomainInfoSQL.getTablePrefix() + "domaininfo"), fieldStr, conStr,orderStr, startN, endN);
		List<Map<String, Object>> list;
		try {
			list = this.query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_DOMAIN_FAILED, e);
		}
		return parseResultSet(list);
		
	}

	/**
	 * Find a DomainInfo by its primary key
	 * 
	 * @param dname
	 *            PK of object to be searched
	 * @return A entity object which satisfied the conditions, or null if none
	 * @exception throws an OTPCoreException if the data access failed
	 */
	public DomainInfo findByPk(String dname) throws OTPCoreException {
		DomainInfoSQL dis = new DomainInfoSQL();
		dis.setSQLType(SQL.TYPE_SELECT);
		dis.setPrimaryKeyCondition(dname);
		String sql = dis.toStringSQL();
		List<Map<String, Object>> list;
		try {
			list = this.query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_DOMAIN_FAILED, e);
		}
		// If more than one row matches, only the first is returned.
		if (list.size() < 1) {
			return null;
		} else {
			return parseResultSet(list).get(0);
		}
	}

	public int obtCountByCon(DomainInfo di) throws OTPCoreException {
		DomainInfoSQL dis = new DomainInfoSQL();
		dis.setSQLType(SQL.TYPE_SELECT);
		dis.addField("count(*)");
		dis.setDomainInfo(di);
		dis.setConditionByEntity();
		String sql = dis.toStringSQL();
		List<Map<String, Object>> list;
		try {
			list = this.query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_DOMAIN_FAILED, e);
		}
		// count(*) yields a single row with one column. The value is taken as the first map entry
		// because the column label differs between databases. obtIntValue accepts any Number type
		// the driver returns.
		Object o = list.get(0).values().toArray()[0];
		return obtIntValue(o);
	}

	public int obtTotal() throws OTPCoreException {
		DomainInfoSQL dis = new DomainInfoSQL();
		dis.setSQLType(SQL.TYPE_SELECT);
		dis.addField("count(*)");
		String sql = dis.toStringSQL();
		List<Map<String, Object>> list;
		try {
			list = this.query(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_DOMAIN_FAILED, e);
		}
		Object o = list.get(0).values().toArray()[0];
		return obtIntValue(o);
	}

	/**
	 * save this DomainInfo
	 * 
	 * @param di
	 *            the instance to be saved
	 * @exception throws an OTPCoreException if the data access failed
	 * 
	 */
	public void save(DomainInfo di) throws OTPCoreException {
		DomainInfoSQL dis = new DomainInfoSQL();
		dis.setSQLType(SQL.TYPE_INSERT);
		dis.setDomainInfo(di);
		dis.setValue();
		String sql = dis.toStringSQL();
		try {
			this.execute(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_ADD_DOMAIN_FAILED, e);
		}
	}

	/**
	 * Update this DomainInfo by its serial number: domainid
	 * 
	 * @param di
	 *            the instance to be updated
	 * @exception throws an OTPCoreException if the data access failed
	 */
	public void updateByPk(DomainInfo di) throws OTPCoreException {
		DomainInfoSQL dis = new DomainInfoSQL();
		dis.setSQLType(SQL.TYPE_UPDATE);
		dis.setDomainInfo(di);
		dis.setValue();
		// Updates are keyed by domainid, while findByPk and deleteByPk match on the name passed
		// in.
		dis.setSerialNumberCondition(di.getDomainid());
		String sql = dis.toStringSQL();
		try {
			this.execute(sql);
		} catch (SQLException e) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_CHANGE_DOMAIN_FAILED, e);
		}
	}

	private List<DomainInfo> parseResultSet(List<Map<String, Object>> list) {
		if (list == null || list.size() < 1)
			return new ArrayList<DomainInfo>();
		List<DomainInfo> dilist = new ArrayList<DomainInfo>();
		for (Map<String, Object> map : list) {
			DomainInfo di = new DomainInfo();
			// A missing or non-numeric id becomes Integer.MIN_VALUE, not 0.
			di.setDomainid(obtIntValue(map.get("domainid")));
			di.setDomainname((String) map.get("domainname"));
			di.setDomainlevel(obtIntValue(map.get("domainlevel")));
			di.setParentid(obtIntValue(map.get("parentid")));
			di.setDomaindesc((String) map.get("domaindesc"));
			dilist.add(di);
		}
		return dilist;
	}

}
