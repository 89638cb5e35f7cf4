package ft.otp.core.auth.oath;

import java.math.BigInteger;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Shared HMAC truncation of RFC 4226 section 5.3, used by HOTP, TOTP and OCRA.
 */
public abstract class OTP {

    protected OTP() {
    }

    /**
     * Converts a hex string to bytes, keeping leading zero bytes.
     */
    static byte[] hexStr2Bytes(String hex) {
        // The "10" prefix keeps leading zero bytes, e.g. "00ff" gives 0x1000ff, bytes 10 00 ff,
        // and dropping the first byte leaves 00 ff.
        byte[] bArray = new BigInteger("10" + hex, 16).toByteArray();
        byte[] ret = new byte[bArray.length - 1];
        System.arraycopy(bArray, 1, ret, 0, ret.length);
        return ret;
    }

    /**
     * @param key          the shared secret, hex encoded
     * @param movingFactor the data to hash (counter, time or OCRA data input)
     * @param returnDigits number of digits to return
     * @param crypto       the JCE Mac name, e.g. HmacSHA1
     */
    protected static String generateOTP(String key, byte[] movingFactor,
                                        String returnDigits, String crypto) {
        int digits = Integer.decode(returnDigits).intValue();
        byte[] hash;
        try {
            Mac hmac = Mac.getInstance(crypto);
            hmac.init(new SecretKeySpec(hexStr2Bytes(key), "RAW"));
            hash = hmac.doFinal(movingFactor);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        // The low 4 bits of the last hash byte give an offset from 0 to 15, so offset + 3 stays
        // inside a hash of 20 or more bytes.
        int offset = hash[hash.length - 1] & 0x0f;
        // Masking the top bit keeps the 31-bit value non-negative.
        long binary = ((hash[offset] & 0x7f) << 24)
                | ((hash[offset + 1] & 0xff) << 16)
                | ((hash[offset + 2] & 0xff) << 8)
                | (hash[offset + 3] & 0xff);
        // E.g. digits 6 keeps binary mod 1000000, and the loop below restores the leading zeros
        // that the modulus drops.
        String result = Long.toString(binary % BigInteger.TEN.pow(digits).longValue());
        while (result.length() < digits) {
            result = "0" + result;
        }
        return result;
    }
}
