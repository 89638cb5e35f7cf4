package ft.otp.core.api;

import ft.otp.core.entity.LicenseInfo;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.service.ServiceFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Builds and checks licences. Every licence is refused: the licence format and the issuer's
 * verification key are not part of this project, so no licence can be verified. There is no
 * built-in key, trial, grace period, setting or switch by which a licence could pass.
 */
public final class LicenseFactory {

	private LicenseFactory() {
	}

	/**
	 * The argument is a licence file path or the licence text itself. Blank gives
	 * INVALID_PARAMETER; anything else INVALID_LICENSE, as nothing can verify it.
	 */
	public static License buildLicense(String strLicFile) throws OTPCoreException {
		// A blank argument is refused before any file lookup.
		if (strLicFile == null || strLicFile.trim().length() == 0) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
		}
		String strLic = strLicFile;
		File f = new File(strLicFile);
		// A string naming an existing file is read as that file; any other string is used as the
		// licence text.
		if (f.isFile()) {
			try {
				// Read with the platform default charset.
				strLic = new String(Files.readAllBytes(f.toPath()));
			} catch (IOException e) {
				throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_LICENSE, e);
			}
		}
		// No verification key ships, so strLic can never be verified.
		throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_LICENSE);
	}

	/**
	 * Builds the licence from the stored licence record.
	 */
	public static License buildLicense() throws OTPCoreException {
		LicenseInfo info = ServiceFactory.getLicenseServ().queryLic();
		// A missing record or empty licence text is refused before any parsing.
		if (info == null || info.getLicInfo() == null || info.getLicInfo().length() == 0) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_LICENSE);
		}
		return buildLicense(info.getLicInfo());
	}

	/**
	 * Checks the stored licence: start, expiry and token count. Every failure throws.
	 */
	public static boolean checkLicense() throws OTPCoreException {
		License lic = buildLicense();
		// Whole seconds, to match the licence's start and expiry seconds.
		long now = System.currentTimeMillis() / 1000;
		if (now < lic.getStartSec()) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_LICENSE);
		}
		// The expiry second itself still passes; only a later time counts as expired.
		if (now > lic.getExpireSec()) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_EXPIRED_LICENSE);
		}
		// Exactly as many tokens as the licence allows still passes.
		if (ServiceFactory.getTokenInfoService().getTokenCount() > lic.getTokenCount()) {
			throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_LICENSE);
		}
		return true;
	}
}
