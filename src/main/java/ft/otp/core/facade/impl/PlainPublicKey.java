/*
 * Pass-through handler that returns the key body exactly as given, including null.
 */
package ft.otp.core.facade.impl;

import ft.otp.core.facade.IPublicKey;

public class PlainPublicKey implements IPublicKey {
    /**
     * @see ft.otp.core.facade.IPublicKey#getPublicKey(java.lang.String)
     */
    public String getPublicKey(String strPublicKey) {
        return strPublicKey;
    }
}
