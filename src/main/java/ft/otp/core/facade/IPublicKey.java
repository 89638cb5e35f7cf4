/*
 * Contract for turning a key body, already stripped of its two-character prefix, into a result
 * string.
 */
package ft.otp.core.facade;

public interface IPublicKey {
    String getPublicKey(String strPublicKey);
}
