/*
 * Declares persistence for AdminGroup records: save, update and delete by String key, lookup by
 * key or numeric id, paged search by a sample group using start and num, counts of all or matching
 * rows, and batch delete. Every method declares OTPCoreException.
 */
package ft.otp.core.service;

import ft.otp.core.entity.AdminGroup;
import ft.otp.core.exception.OTPCoreException;

import java.util.List;

public interface IAdminGroupServ {
    public void save(AdminGroup adminGroup) throws OTPCoreException;

    public void updateByPk(AdminGroup adminGroup) throws OTPCoreException;

    public void deleteByPk(String id) throws OTPCoreException;

    public AdminGroup findByPk(String id) throws OTPCoreException;

    public List<AdminGroup> findByConAndNum(AdminGroup adminGroup, int start,
                                            int num) throws OTPCoreException;

    public int obtTotal() throws OTPCoreException;

    public int obtCountByCon(AdminGroup adminGroup) throws OTPCoreException;

    public AdminGroup findById(int id) throws OTPCoreException;

    public void deleteBatch(List<AdminGroup> adminGroups) throws OTPCoreException;
}
