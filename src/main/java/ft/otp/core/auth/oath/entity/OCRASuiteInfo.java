/*
 * Holds the parsed parts of a colon-separated suite string that the constructor parses once. The
 * first three colon-separated parts become the algorithm, the crypto function and the data input,
 * and any later parts are ignored. The crypto function is split on hyphens into an OTP function, a
 * hash name and a result length. The data input is split on hyphens, and each token sets flags,
 * lengths and the password value according to its first letter. After construction the getters
 * only read these fields.
 */
package ft.otp.core.auth.oath.entity;

public class OCRASuiteInfo {
	/**
	 * Format codes that parseQuestion stores in format; zero means no question token set one.
	 */
	public static final int alphanumeric = 1;
	public static final int numeric = 2;
	public static final int hexadecimal = 3;
	public static final int seconds = 1;
	public static final int minutes = 2;
	public static final int hours = 3;
	private String strAlgorithm = null;
	private String strCryptoFunc = null;
	private String strDataInput = null;
	private String strFuncOTP = null;
	private String strFuncSHA = null;
	private String strPassword = null;
	private int ocraLength = 0;
	private int challengeLength = 0;
	private int sessionLength = 0;
	private int format = 0;
	/**
	 * Stored in seconds once parseTimestamp has applied the unit multiplier.
	 */
	private int timestep = 0;
	private boolean hasCounter = false;
	private boolean hasQuestion = false;
	private boolean hasPassword = false;
	private boolean hasSession = false;
	private boolean hasTimestamp = false;

	public OCRASuiteInfo(String suite) {
		parseSuite(suite);
	}

	private void parseSuite(String suite) {
		if (suite == null) {
			return;
		}
		String[] strSuite = suite.split(":");
		// A null suite or one with fewer than three parts leaves every field at its default.
		if (strSuite.length < 3) {
			return;
		}
		parseAlgorithm(strSuite[0]);
		parseCryptoFunc(strSuite[1]);
		parseDataInput(strSuite[2]);
	}

	private boolean parseAlgorithm(String suite) {
		if (suite == null) {
			return false;
		}
		strAlgorithm = suite;
		return true;
	}

	private boolean parseCryptoFunc(String suite) {
		if (suite == null) {
			return false;
		}
		strCryptoFunc = suite;
		// For "HOTP-SHA1-6" this gives "HOTP", "SHA1" and length 6; fewer than three pieces or a
		// non-numeric length throws, and the exception leaves the constructor.
		String[] strFunc = suite.split("-");
		strFuncOTP = strFunc[0];
		strFuncSHA = strFunc[1];
		ocraLength = Integer.parseInt(strFunc[2]);
		return true;
	}

	private boolean parseDataInput(String suite) {
		if (suite == null) {
			return false;
		}
		strDataInput = suite;
		// For "QN08-PSHA1" the tokens are "QN08" and "PSHA1"; the boolean each parseInput call
		// returns is not checked.
		String[] strInput = suite.split("-");
		int len = strInput.length;
		for (int i = 0; i < len; i++) {
			parseInput(strInput[i]);
		}
		return true;
	}

	private boolean parseInput(String suite) {
		if (suite == null) {
			return false;
		}
		// The letter match is case-insensitive, an empty token throws
		// StringIndexOutOfBoundsException, and letters outside p, q, s, t and c are skipped with a
		// true result.
		char input = suite.toLowerCase().charAt(0);
		switch (input) {
		case 'p':
			hasPassword = true;
			// The rest of the token after the letter is kept as is, so "PSHA1" stores "SHA1".
			return parsePassword(suite.substring(1));
		case 'q':
			hasQuestion = true;
			return parseQuestion(suite.substring(1));
		case 's':
			hasSession = true;
			return parseSessionInfo(suite.substring(1));
		case 't':
			hasTimestamp = true;
			return parseTimestamp(suite.substring(1));
		case 'c':
			hasCounter = true;
			break;
		}
		return true;
	}

	private boolean parseQuestion(String suite) {
		if (suite == null) {
			return false;
		}
		// For "N08" the format becomes numeric and challengeLength 8; any other letter returns
		// false, leaving challengeLength 0 although hasQuestion is already true.
		char formatChar = suite.toLowerCase().charAt(0);
		switch (formatChar) {
		case 'a':
			format = alphanumeric;
			break;
		case 'h':
			format = hexadecimal;
			break;
		case 'n':
			format = numeric;
			break;
		default:
		case 'b':
		case 'c':
		case 'd':
		case 'e':
		case 'f':
		case 'g':
			return false;
		}
		challengeLength = Integer.parseInt(suite.substring(1));
		return true;
	}

	private boolean parsePassword(String suite) {
		if (suite == null) {
			return false;
		}
		strPassword = suite;
		return true;
	}

	private boolean parseSessionInfo(String suite) {
		if (suite == null) {
			return false;
		}
		// The digits after the letter are read as an integer, so "S064" gives 64.
		sessionLength = Integer.parseInt(suite);
		return true;
	}

	private boolean parseTimestamp(String suite) {
		if (suite == null) {
			return false;
		}
		// The last character is the unit and the rest is the count: "30S" gives 30, "1M" gives 60
		// and "2H" gives 7200, while any other unit keeps the count as seconds.
		String timeValue = suite.substring(0, suite.length() - 1);
		timestep = Integer.parseInt(timeValue);
		char unit = suite.toLowerCase().charAt(suite.length() - 1);
		switch (unit) {
		case 'h':
			timestep *= 3600;
			break;
		case 'm':
			timestep *= 60;
			break;
		default:
			break;
		}
		return true;
	}

	public String getAlgorithm() {
		return strAlgorithm;
	}

	public String getCryptoFunc() {
		return strCryptoFunc;
	}

	public String getFuncOTP() {
		return strFuncOTP;
	}

	public String getFuncSHA() {
		return strFuncSHA;
	}

	public int getChallengeLength() {
		return challengeLength;
	}

	public int getOcraLength() {
		return ocraLength;
	}

	public boolean isC() {
		return hasCounter;
	}

	public boolean isP() {
		return hasPassword;
	}

	public boolean isQ() {
		return hasQuestion;
	}

	public boolean isS() {
		return hasSession;
	}

	public boolean isT() {
		return hasTimestamp;
	}

	public int getFormat() {
		return format;
	}

	public int getSessionLength() {
		return sessionLength;
	}

	public String getDataInput() {
		return strDataInput;
	}

	public String getPassword() {
		return strPassword;
	}

	public int getTimestep() {
		return timestep;
	}
}
