/*
 * Produces OCRA responses through the shared OTP generator and builds random challenge strings
 * whose length and character set come from the parsed suite.
 */
package ft.otp.core.auth.oath;

import ft.otp.core.auth.oath.entity.OCRASuiteInfo;

import java.security.SecureRandom;

public final class OCRAOTP extends OTP {
    /**
     * Ordered so the first 10 characters are the digits and the first 16 are the lowercase hex
     * digits, letting each format index a prefix of the table.
     */
    private static final String alphanum_table = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private static final int alphanum_size = 62;

    private static final int num_size = 10;

    private static final int hex_size = 16;

    private static final SecureRandom random = new SecureRandom();

    private OCRAOTP() {

    }

    public static String generateOCRA(String key, byte[] counter, String returnDigits, String crypto) {
        return OCRAOTP.generateOTP(key, counter, returnDigits, crypto);
    }

    /**
     * Generates a random OCRA challenge for the given suite.
     *
     * @param ocraSuite the OCRA suite string
     */
    public static String generateChallenge(String ocraSuite) {
        OCRASuiteInfo suite = new OCRASuiteInfo(ocraSuite);
        int len = suite.getChallengeLength();
        int format = suite.getFormat();
        int size = 0;
        StringBuffer buf = new StringBuffer(len);
        int randomValues[] = randomBytes(len);

        // 1: alphanumeric, 2: numeric, 3: hexadecimal
        switch (format) {
            case OCRASuiteInfo.alphanumeric:
                size = alphanum_size;
                break;
            case OCRASuiteInfo.numeric:
                size = num_size;
                break;
            case OCRASuiteInfo.hexadecimal:
                size = hex_size;
                break;
        }
        for (int i = 0; i < len; i++) {
            // Each random value from 0 to 254 is reduced modulo the alphabet size: 200 gives '0'
            // when numeric and '8' when hexadecimal. Any other format leaves size at 0, so the
            // modulo throws ArithmeticException unless len is 0.
            buf.append(alphanum_table.charAt(randomValues[i] % size));
        }
        return buf.toString();
    }

    private static int[] randomBytes(int len) {
        int[] random = new int[len];

        for (int i = 0; i < len; i++) {
            random[i] = OCRAOTP.random.nextInt(255);
        }
        return random;
    }
}
