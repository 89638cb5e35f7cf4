package ft.otp.core.auth.oath;

public final class HOTP extends OTP {
    /**
     * 根据Luhn公式验证码的第2,4,6,8和10位数字都乘以2，如果希望验证码摩尔数则修改这个
     * 数组即可
     */
    private final static int[] doubleDigits = {0, 2, 4, 6, 8, 1, 3, 5, 7, 9};

    private HOTP() {
    }

    /**
     * Computes a Luhn check digit over the lowest checksumDigits decimal digits of inputNum,
     * doubling the last digit first.
     */
    public static int calcChecksum(long inputNum, int checksumDigits) {
        boolean doubleDigit = true;
        int total = 0;
        while (0 < checksumDigits--) {
            int digit = (int) (inputNum % 10);
            inputNum /= 10;
            if (doubleDigit) {
                digit = doubleDigits[digit];
            }
            total += digit;
            doubleDigit = !doubleDigit;
        }
        int result = total % 10;
        // Maps a remainder r to 10 - r so the digits plus the check sum to a multiple of 10; a
        // remainder of 0 stays 0.
        if (result > 0) {
            result = 10 - result;
        }
        return result;
    }

    /**
     * This method generates an HOTP value for the given set of parameters.
     *
     * @param key          the shared secret
     * @param counter      the counter that moves on a per authentication basis
     * @param returnDigits number of digits to return
     * @return A numeric String in base 10 that includes {@link returnDigits}
     * digits
     */

    public static String generateHOTP(String key,
                                      byte[] counter,
                                      String returnDigits) {
        return generateOTP(key, counter, returnDigits, "HmacSHA1");
    }

}
