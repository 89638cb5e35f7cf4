/*
 * Decrypts a hex-encoded key body with RC4. The cipher key is the digest of the licence owner, so
 * a licence must be stored before any key can be decoded.
 */
package ft.otp.core.facade.impl;

import ft.otp.core.alg.MD5;
import ft.otp.core.alg.RC4;
import ft.otp.core.entity.LicenseInfo;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.facade.IPublicKey;
import ft.otp.core.service.ServiceFactory;
import ft.otp.core.util.Convert;

import java.io.UnsupportedEncodingException;

public class RC4PublicKey implements IPublicKey {
    /**
     * Returns null when no licence exists, or when the licence query or the charset lookup throws.
     */
    private byte[] decrpytPublicKey(String strKey) {
        try {
            LicenseInfo licInfo = ServiceFactory.getLicenseServ().queryLic();
            if (licInfo == null) {
                return null;
            }
            // The owner string is turned into bytes with the platform default charset before the
            // digest. A different default charset would give a different key.
            byte[] owner = MD5.MD5_digest(licInfo.getOwner().getBytes());
            // 8859_1 maps each char up to 0xFF to one byte, so the hex-decoded string goes back to
            // raw bytes without loss.
            return RC4.rc4(owner, strKey.getBytes("8859_1"));

        } catch (OTPCoreException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @see ft.otp.core.facade.IPublicKey#getPublicKey(java.lang.String)
     */
    public String getPublicKey(String strPublicKey) {
        if (strPublicKey == null || "".equals(strPublicKey)) {
            return null;
        }
        // The input is hex text. It is decoded to a string, decrypted, and then hex-encoded again
        // for the result, with both lengths printed to stdout.
        String strKey = Convert.hexToString(strPublicKey);
        System.out.println(strKey.length());
        byte[] pubKey = decrpytPublicKey(strKey);
        System.out.println(pubKey.length);
        return Convert.Bytes2HexString(pubKey);
    }
}
