package ft.otp.core.auth.oath;

public final class TOTP extends OTP {

    private TOTP() {
    }

    /**
     * This method generates an TOTP value for the given set of parameters.
     *
     * @param key          the shared secret
     * @param time         a value that reflects a time
     * @param returnDigits number of digits to return
     * @return A numeric String in base 10 that includes {@link returnDigits}
     * digits
     *
     */

    public static String generateTOTP(String key, byte[] time, String returnDigits) {

        return generateOTP(key, time, returnDigits, "HmacSHA1");
    }
}
