/*
 * Runs RC4 over data with the given key, the same operation in either direction, returning the
 * cipher output, or null if any step throws.
 */
package ft.otp.core.alg;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class RC4 {

	public static byte[] rc4(byte[] secKey, byte[] data) {
		
		Cipher cDec;
		
		try {
			cDec = Cipher.getInstance("RC4");
			cDec.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secKey, "RC4"));
			System.out.println(data.length);
			return cDec.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
}
