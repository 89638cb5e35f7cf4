package ft.otp.core.example;

import ft.otp.core.api.OTPCore;
import ft.otp.core.api.OTPCoreFactory;
import ft.otp.core.exception.OTPCoreException;

/**
 * Example: starts the core from the shipped otpcore.xml, prints what comes back and stops it.
 * No licence can be made, so initialize ends with the licence refusal after config, pool, user
 * source, thread pool and logging came up.
 */
public class InitializeExample {
	public static void main(String[] args) {
		// A first argument, when given, replaces the shipped otpcore.xml path.
		String cfgFile = args.length > 0 ? args[0] : "otpcore.xml";
		OTPCore core = OTPCoreFactory.getOTPCore();
		System.out.println("OTPCore " + core.getVersion());
		try {
			System.out.println("initialize returned " + core.initialize(cfgFile, 0));
		} catch (OTPCoreException e) {
			System.out.println("initialize failed: code " + e.getErrorCode() + ", "
					+ OTPCoreException.getErrorInfo(e.getErrorCode()));
		}
		// Runs after a failed initialize too, so whatever came up before the refusal is stopped as
		// well.
		System.out.println("terminal returned " + core.terminal());
	}
}
