package ft.otp.core.api;

/**
 * Factory for the OTPCore instance
 */
public final class OTPCoreFactory {
    /**
     * Delegates to OTPCore.getInstance(); no instance is built here.
     */
    public static OTPCore getOTPCore() {
        return OTPCore.getInstance();
    }
}
