package ft.otp.core.alg;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DES {

	/**
	 * Single DES, CBC, no padding removed. Returns null when data cannot be decrypted (length not
	 * a multiple of 8, bad key or IV, any JCE error).
	 */
	public static byte[] DES_Decrypt(byte[] key, byte[] iv, byte[] data, int offset, int length) {
		try {
			// The data length must be a whole number of 8-byte blocks, and the key must be 8
			// bytes.
			Cipher c = Cipher.getInstance("DES/CBC/NoPadding");
			c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(iv));
			return c.doFinal(data, offset, length);
		} catch (Exception e) {
			// The error is printed and swallowed, so callers must check for null.
			e.printStackTrace();
		}
		return null;
	}
}
