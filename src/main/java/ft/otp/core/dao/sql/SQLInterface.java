/*
 * Declares an empty marker interface with no methods; TokenExtInfoSQL implements it.
 */
package ft.otp.core.dao.sql;

public interface SQLInterface {
}
