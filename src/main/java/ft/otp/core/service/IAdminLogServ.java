/*
 * Declares admin log storage and queries. A QueryAdminLog filter can return a full list, a
 * start/num slice, or a PageList driven by a dbutils PageArgument. Counts, bind logs for a token
 * serial and user id, and saving are also covered, and every method declares OTPCoreException.
 */
package ft.otp.core.service;

import ft.otp.core.entity.AdminLog;
import ft.otp.core.entity.query.QueryAdminLog;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.util.PageList;

import java.util.List;

import org.apache.commons.dbutils.PageArgument;

public interface IAdminLogServ {
    public void save(AdminLog adminLog) throws OTPCoreException;

    public List<AdminLog>  findByConAndNum(QueryAdminLog queryAdminLog,
                                            int start,
                                            int num) throws OTPCoreException;

    public int obtTotal() throws OTPCoreException;

    public int obtCountByCon(QueryAdminLog query) throws OTPCoreException;

    public List<AdminLog> findByCon(QueryAdminLog queryAdminLog) throws OTPCoreException;

    public List<AdminLog> findBindLog(String tokenSn, String userId) throws OTPCoreException;

    public PageList findAdminLog(PageArgument pageArgument,QueryAdminLog query)throws OTPCoreException;
}
