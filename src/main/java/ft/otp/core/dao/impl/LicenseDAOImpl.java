/*
 * Keeps the license record through LicenseSQL with the same build, render and run steps as the
 * other DAOs: set the statement type, fill in values or a licid condition, render with
 * toStringSQL, and run it through the inherited execute or query. SQL failures come back as
 * OTPCoreException with a return code. Reads map rows with parseResultSet, and queryLic hands back
 * only the first license.
 */
package ft.otp.core.dao.impl;

import ft.otp.core.api.ReturnCode;
import ft.otp.core.dao.ILicenseDAO;
import ft.otp.core.dao.sql.LicenseSQL;
import ft.otp.core.dao.sql.SQL;
import ft.otp.core.entity.LicenseInfo;
import ft.otp.core.exception.OTPCoreException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LicenseDAOImpl extends BaseDAO implements ILicenseDAO {

    /**
     * Inserts one license row whose values come from lic through setValue.
     */
    public void addLic(LicenseInfo lic) throws OTPCoreException {
        LicenseSQL sql = new LicenseSQL();

        sql.setSQLType(SQL.TYPE_INSERT);

        sql.setValue(lic);

        String strSql = sql.toStringSQL();
        try {
            this.execute(strSql);
        } catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_ADD_LICENSE_FAILED, e);
        }
    }

    /**
     * Renders a DELETE with no condition set, so no single licid is targeted.
     */
    public void delLic() throws OTPCoreException {
        LicenseSQL sql = new LicenseSQL();
        sql.setSQLType(SQL.TYPE_DELETE);
        String strSql = sql.toStringSQL();
        try {
            this.execute(strSql);
        } catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_DEL_LICENSE_FAILED, e);
        }
    }

    /**
     * Reads the license table and returns one LicenseInfo.
     */
    @Override
    public LicenseInfo queryLic() throws OTPCoreException {
        LicenseSQL sql = new LicenseSQL();
        sql.setSQLType(SQL.TYPE_SELECT);
        String strSql = sql.toStringSQL();
        List<Map<String, Object>> queryList;
        try {
            queryList = this.query(strSql);
            // With no rows, a new blank LicenseInfo is returned instead of null, so callers
            // receive an object even when no license is stored.
            if (queryList.isEmpty()) {
                return new LicenseInfo();
            }
        } catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_QUERY_LICENSE_FAILED, e);
        }
        if (queryList.size() <= 0) {
            return null;
        }

        // Only the first mapped row is returned; any further rows are dropped.
        return this.parseResultSet(queryList).get(0);
    }

    /**
     * Maps each row into a LicenseInfo. The customerid column fills the owner field, and lictype
     * is converted with obtIntValue while the other columns are cast to String.
     */
    private List<LicenseInfo> parseResultSet(List<Map<String, Object>> queryList) {
        if (queryList.isEmpty()) {
            return new ArrayList<LicenseInfo>();
        }

        List<LicenseInfo> licList = new ArrayList<LicenseInfo>();
        for (int i = 0; i < queryList.size(); i++) {
            Map<String, Object> licMap = queryList.get(i);
            LicenseInfo lic = new LicenseInfo();
            lic.setLicId((String) licMap.get("licid"));
            lic.setLicInfo((String) licMap.get("licinfo"));
            lic.setLicTyep(obtIntValue(licMap.get("lictype")));
            lic.setIssuer((String) licMap.get("issuer"));
            lic.setOwner((String) licMap.get("customerid"));
            licList.add(lic);
        }
        return licList;
    }

    /**
     * The row is matched on oldLicId while the new values come from lic, so this call can change a
     * license's id along with its other fields.
     */
    public void updateLic(LicenseInfo lic, String oldLicId) throws OTPCoreException {
        LicenseSQL sql = new LicenseSQL();

        sql.setSQLType(SQL.TYPE_UPDATE);

        sql.setValue(lic);

        sql.setConditionLicId("=", oldLicId);

        String strSql = sql.toStringSQL();
        try {
            this.execute(strSql);
        } catch (SQLException e) {
            throw new OTPCoreException(ReturnCode.OTPR_CORE_DB_CHANGE_HOST_FAILED, e);
        }
    }

}
