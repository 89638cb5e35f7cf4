/*
 * Decodes a prefixed key string. The first two characters pick an IPublicKey handler, and the rest
 * of the string is passed to it.
 */
package ft.otp.core.facade;

import ft.otp.core.facade.impl.PlainPublicKey;
import ft.otp.core.facade.impl.RC4PublicKey;

public class PublicKeyFacade {

    private final static String PLAIN = "jj";
    private final static String RC4 = "kk";
    private final static String DES3 = "ll";
    private final static String AES128 = "mm";
    private final static String AES192 = "nn";
    private final static String AES256 = "oo";

    public static String getPublicKey(String strPublicKey) {
        if (strPublicKey == null || "".equals(strPublicKey)) {
            return null;
        }
        IPublicKey pubKey = null;
        // The input needs at least two characters, or substring throws
        // StringIndexOutOfBoundsException. Example: "kkABCD" gives strId "kk" and strKey "ABCD",
        // which are sent to RC4PublicKey.
        String strId = strPublicKey.substring(0, 2);
        String strKey = strPublicKey.substring(2);

        if (PublicKeyFacade.PLAIN.equals(strId)) {
            pubKey = new PlainPublicKey();
        } else if (PublicKeyFacade.RC4.equals(strId)) {
            pubKey = new RC4PublicKey();
        } else if (!PublicKeyFacade.DES3.equals(strId)
                && !PublicKeyFacade.AES128.equals(strId)
                && !PublicKeyFacade.AES192.equals(strId)
                && !PublicKeyFacade.AES256.equals(strId)) {
            // An unrecognised prefix returns the whole input unchanged. For example, "xyABC" comes
            // back as "xyABC".
            return strPublicKey;
        }

        return pubKey.getPublicKey(strKey);
    }

    /**
     * Runs getPublicKey on an RC4-prefixed sample, discards the result and prints "end".
     */
    public static void main(String[] args) {
        String strKey = "1E90968C507ABA307D683DC804968F052BD0D1EB";
        String strPublicKey = "kkBD803DFF2989BDFA0DD9A1F15BE9E2365429C088";
        getPublicKey(strPublicKey);
        System.out.println("end");
    }
}
