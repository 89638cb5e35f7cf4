/*
 * Declares token import from a named file, with a boolean result reporting the outcome.
 */
package ft.otp.core.service;

import ft.otp.core.exception.OTPCoreException;

public interface ITokenFileServ {

	public boolean importToken(String fileName) throws OTPCoreException;
}
