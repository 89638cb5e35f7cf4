package ft.otp.core.crypto.util;

/**
 * Luhn (mod 10) check digit over a decimal string of any length.
 */
public class Luhn {

	/**
	 * Returns the check digit to append to digits, or -1 when digits is null, empty or holds a
	 * non-digit char.
	 */
	public static int getCheckSum(String digits) {
		if (digits == null || digits.length() == 0) {
			return -1;
		}
		int sum = 0;
		// The rightmost digit is doubled, because the check digit will sit to its right.
		boolean twice = true;
		for (int i = digits.length() - 1; i >= 0; i--) {
			char c = digits.charAt(i);
			if (c < '0' || c > '9') {
				return -1;
			}
			int d = c - '0';
			if (twice) {
				d *= 2;
				if (d > 9) {
					// E.g. 7 doubled is 14, counted as 1 + 4 = 5.
					d -= 9;
				}
			}
			sum += d;
			twice = !twice;
		}
		// The outer % 10 turns a sum ending in 0 into check digit 0, not 10.
		return (10 - sum % 10) % 10;
	}
}
