package ft.otp.core.util;

import java.nio.charset.StandardCharsets;

/**
 * Hex conversion; strings carry one char per byte (ISO-8859-1). Null in gives null out.
 */
public class Convert {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	/**
	 * ISO-8859-1 gives exactly one byte per char for U+0000..U+00FF, so the hex is two digits per
	 * char; higher chars are encoded as '?' first.
	 */
	public static String stringToHex(String s) {
		if (s == null) {
			return null;
		}
		return Bytes2HexString(s.getBytes(StandardCharsets.ISO_8859_1));
	}

	/**
	 * Each pair of hex digits (either case) becomes one char 0..255. Malformed hex throws
	 * IllegalArgumentException.
	 */
	public static String hexToString(String hex) {
		if (hex == null) {
			return null;
		}
		if (hex.length() % 2 != 0) {
			throw new IllegalArgumentException("odd hex length");
		}
		char[] out = new char[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("bad hex digit");
			}
			// The pair "4a" becomes (4 << 4) | 10 = 0x4A; hi is at most 15, so every char stays in
			// 0..255.
			out[i] = (char) ((hi << 4) | lo);
		}
		return new String(out);
	}

	public static String Bytes2HexString(byte[] b) {
		if (b == null) {
			return null;
		}
		char[] out = new char[b.length * 2];
		for (int i = 0; i < b.length; i++) {
			// The mask drops sign extension: byte 0xAB (-85) >> 4 is -6, and -6 & 0x0F is 10, so
			// the pair is "AB".
			out[2 * i] = HEX[(b[i] >> 4) & 0x0F];
			out[2 * i + 1] = HEX[b[i] & 0x0F];
		}
		return new String(out);
	}
}
