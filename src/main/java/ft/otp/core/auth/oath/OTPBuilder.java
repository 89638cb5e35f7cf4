package ft.otp.core.auth.oath;

import ft.otp.core.auth.oath.entity.OCRASuiteInfo;
import ft.otp.core.util.Convert;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

/**
 * Entry points for HOTP (RFC 4226), TOTP (RFC 6238) and OCRA (RFC 6287). A null key gives null.
 */
public final class OTPBuilder {

    private OTPBuilder() {
    }

    public static String generateHOTP(String key, long counter, String otpLen) {
        if (key == null) {
            return null;
        }
        return HOTP.generateHOTP(key, toBytes(counter), otpLen);
    }

    /**
     * @param t  the time in seconds, drift already added
     * @param t0 the start time in seconds
     * @param x  the time step in seconds
     */
    public static String generateTOTP(String key, long t, long t0, int x, String otpLen) {
        if (key == null) {
            return null;
        }
        // floorDiv rounds toward minus infinity, so a time before t0 gives a negative step; e.g. t
        // - t0 = 95 with x = 30 gives step 3.
        return TOTP.generateTOTP(key, toBytes(Math.floorDiv(t - t0, x)), otpLen);
    }

    /**
     * Returns the OCRA time value in suite steps since the epoch plus drift; a suite without T
     * returns drift, as its time is not hashed.
     */
    public static long getTime(String suite, long t, int drift) {
        OCRASuiteInfo info = new OCRASuiteInfo(suite);
        if (!info.isT()) {
            return drift;
        }
        // E.g. a 60-second timestep and t = 1200 give 20, plus drift.
        return t / info.getTimestep() + drift;
    }

    /**
     * Builds the RFC 6287 data input (suite, 0x00, C, Q, P, S, T) from the parts the suite names.
     * counter, password (hex of the PIN hash) and session are hex, "" meaning zeros; the question
     * is taken as the user sees it and converted by the suite's Q format.
     */
    public static String generateOCRA(String key, long time, String suite, String counter,
                                      String question, String password, String session) {
        if (key == null) {
            return null;
        }
        OCRASuiteInfo info = new OCRASuiteInfo(suite);
        // The data starts with the suite text itself, then one zero byte as a separator.
        StringBuilder data = new StringBuilder(Convert.Bytes2HexString(suite.getBytes(StandardCharsets.US_ASCII)));
        data.append("00");
        if (info.isC()) {
            // C is 8 bytes, so 16 hex digits, zero-padded on the left.
            data.append(leftPad(counter, 16));
        }
        if (info.isQ()) {
            String q;
            if (info.getFormat() == OCRASuiteInfo.numeric) {
                // A numeric question becomes the hex of its decimal value, e.g. "12345" becomes
                // "3039".
                q = new BigInteger(question, 10).toString(16);
            } else if (info.getFormat() == OCRASuiteInfo.alphanumeric) {
                q = Convert.Bytes2HexString(question.getBytes(StandardCharsets.US_ASCII));
            } else {
                // Any other format is used as it stands, as hex.
                q = question;
            }
            StringBuilder qb = new StringBuilder(q);
            // Q is always 128 bytes: shorter input is zero-padded on the right, and longer input
            // is cut.
            while (qb.length() < 256) {
                qb.append('0');
            }
            data.append(qb.substring(0, 256));
        }
        if (info.isP()) {
            String sha = info.getPassword();
            // P is as long as the digest: 64 bytes for SHA512, 32 for SHA256, and 20 for SHA1 or
            // any other name.
            int len = "SHA512".equalsIgnoreCase(sha) ? 64 : "SHA256".equalsIgnoreCase(sha) ? 32 : 20;
            data.append(leftPad(password, len * 2));
        }
        if (info.isS()) {
            // The session length is in bytes, so it is doubled to count hex digits.
            data.append(leftPad(session, info.getSessionLength() * 2));
        }
        if (info.isT()) {
            // T is the 8-byte big-endian time value from getTime.
            data.append(Convert.Bytes2HexString(toBytes(time)));
        }
        // hexStr2Bytes keeps the leading bytes of the data, so the suite's first byte is hashed
        // whole.
        return OCRAOTP.generateOCRA(key, OTP.hexStr2Bytes(data.toString()),
                Integer.toString(info.getOcraLength()), "Hmac" + info.getFuncSHA());
    }

    public static String generateChallenge(String suite) {
        return OCRAOTP.generateChallenge(suite);
    }

    private static byte[] toBytes(long value) {
        byte[] b = new byte[8];
        // Big-endian: the lowest byte is written last, e.g. 1 gives seven zero bytes then 01.
        for (int i = 7; i >= 0; i--) {
            b[i] = (byte) value;
            value >>>= 8;
        }
        return b;
    }

    private static String leftPad(String hex, int len) {
        StringBuilder sb = new StringBuilder();
        // This only pads; a longer value is kept whole, not cut.
        for (int i = hex.length(); i < len; i++) {
            sb.append('0');
        }
        return sb.append(hex).toString();
    }
}
