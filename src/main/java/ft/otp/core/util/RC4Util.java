package ft.otp.core.util;

import ft.otp.core.alg.RC4;

import java.nio.charset.StandardCharsets;

/**
 * RC4 under one fixed key for PINs and activation passwords at rest. Symmetric: runRC4(runRC4(s))
 * equals s for chars up to U+00FF. Changing KEY makes stored values unreadable.
 */
public class RC4Util {

	private static final byte[] KEY = { (byte) 0x5A, (byte) 0x13, (byte) 0xC7, (byte) 0x2E,
			(byte) 0x91, (byte) 0x4B, (byte) 0xF0, (byte) 0x68, (byte) 0x3D, (byte) 0xA4,
			(byte) 0x07, (byte) 0xBE, (byte) 0x75, (byte) 0xD9, (byte) 0x22, (byte) 0x8C };

	public static String runRC4(String s) {
		if (s == null) {
			return null;
		}
		// ISO-8859-1 maps chars to bytes one to one in both directions, which lets a second call
		// restore the input; chars above U+00FF come back as '?'.
		byte[] out = RC4.rc4(KEY, s.getBytes(StandardCharsets.ISO_8859_1));
		// A null from RC4.rc4 becomes an exception, so this method returns null only for null
		// input.
		if (out == null) {
			throw new IllegalStateException("RC4 failed");
		}
		return new String(out, StandardCharsets.ISO_8859_1);
	}
}
