/*
 * Verifies one-time passwords and resynchronizes tokens for three kinds of token: counter-based
 * HOTP, time-based TOTP (the C200 methods) and time-stepped OCRA challenge-response (the C300
 * method). Each public check is static. It regenerates candidate codes through OTPBuilder over a
 * window of neighbouring counters or time steps and compares them with the submitted code,
 * ignoring case. Results come back in a new map holding an Integer returnCode from the OTP_*
 * constants, plus either a Long currentAuthNum or a Long currentUTCEpoch and an Integer
 * currentDrift. Before searching, the time-based checks run a replay guard that regenerates codes
 * at and shortly before lastsucc and rejects any match.
 */
package ft.otp.core.auth;

import ft.otp.core.auth.oath.OTPBuilder;
import ft.otp.core.auth.oath.entity.OCRASuiteInfo;

import java.util.HashMap;
import java.util.Map;

public final class OTPVerify {
    /**
     * Values of the returnCode entry; OTP_ERR_INVALID_PARAMETER is returned only when a required
     * String argument is null.
     */
    public final static int OTP_SUCCESS = 0;
    public final static int OTP_ERR_INVALID_PARAMETER = 1;
    public final static int OTP_ERR_CHECK_PWD = 2;
    public final static int OTP_ERR_SYN_PWD = 3;
    public final static int OTP_ERR_NEED_SYNC = 4;

    /**
     * Divisor that halves a window, using integer division so 5 becomes 2: it gives autwnd/2 steps
     * each way in the C200 check, syncwnd/2 steps back in both replay guards and syncwnd/2 steps
     * each way in the C300 check.
     */
    private final static int TOTP_MAX_AUTH_NUM = 2;

    /**
     * Walks authwnd + syncwnd consecutive counters starting at authnum. A match within the first
     * authwnd counters succeeds and reports the counter after the match, a match in the following
     * syncwnd counters asks for resynchronization, and anything else fails.
     */
    public static Map<String, Object> ITSecurity_CheckPwd(String authkey,
                                                          long authnum, int authwnd,
                                                          int syncwnd,
                                                          String otp, String otpLen) {
        String strotp;
        Map<String, Object> hashMap = new HashMap<String, Object>();
        int i;

        // A null key or code fails before any code is generated; currentAuthNum is 0 on every
        // non-success result.
        if ((authkey == null) || (otp == null)) {
            hashMap.put("returnCode", new Integer(OTP_ERR_INVALID_PARAMETER));
            hashMap.put("currentAuthNum", new Long(0));
            return hashMap;
        }

        for (i = 0; i < authwnd + syncwnd; i++) {
            strotp = OTPBuilder.generateHOTP(authkey, authnum, otpLen);
            // The counter advances after each comparison, so on a break authnum already points one
            // past the matching counter.
            authnum = authnum + 1;
            if (strotp.equalsIgnoreCase(otp)) {
                break;
            }
        }

        // i holds the offset of the match from the starting counter, or the window size when
        // nothing matched. Example: authnum 10, authwnd 3, syncwnd 5 gives 8 tries; a match at
        // counter 11 leaves i at 1 and succeeds with currentAuthNum 12, a match at counter 14
        // leaves i at 4 and needs sync. A total window of 0 skips the loop and fails.
        if (i == authwnd + syncwnd) {
            hashMap.put("returnCode", new Integer(OTP_ERR_CHECK_PWD));
            hashMap.put("currentAuthNum", new Long(0));
            return hashMap;
        } else if ((i >= authwnd) && (i < authwnd + syncwnd)) {
            hashMap.put("returnCode", new Integer(OTP_ERR_NEED_SYNC));
            hashMap.put("currentAuthNum", new Long(0));
            return hashMap;
        } else {
            hashMap.put("returnCode", new Integer(OTP_SUCCESS));
            hashMap.put("currentAuthNum", new Long(authnum));
            return hashMap;
        }
    }

    /**
     * Resynchronizes a counter token from two codes of consecutive counters: the pairs (authnum +
     * k - 1, authnum + k) are tried for k from 1 to syncwnd, and success reports the counter after
     * the second code.
     */
    public static Map<String, Object> ITSecurity_PSW_SYN(String authkey,
                                                         long authnum,
                                                         String otp1, String otp2,
                                                         int syncwnd, String otpLen) {
        String strotp1;
        String strotp2;
        Map<String, Object> hashMap = new HashMap<String, Object>();

        if ((authkey == null) || (otp1 == null) || (otp2 == null)) {
            hashMap.put("returnCode", new Integer(OTP_ERR_INVALID_PARAMETER));
            hashMap.put("currentAuthNum", new Long(0));
            return hashMap;
        }

        // The first code of each pair is carried over from the previous iteration, so each counter
        // is hashed once.
        strotp1 = OTPBuilder.generateHOTP(authkey, authnum, otpLen);

        // Example: authnum 10 with otp1 for counter 12 and otp2 for 13 matches at i 3, where
        // authnum has reached 13 and strotp1 holds the carried code for 12.
        for (int i = 1; i <= syncwnd; i++) {
            authnum = authnum + 1;
            strotp2 = OTPBuilder.generateHOTP(authkey, authnum, otpLen);

            if (strotp1.equalsIgnoreCase(otp1) &&
                    strotp2.equalsIgnoreCase(otp2)) {
                // Step past the second code so the reported counter is the one after otp2, 14 in
                // the example.
                authnum = authnum + 1;
                hashMap.put("returnCode", new Integer(OTP_SUCCESS));
                hashMap.put("currentAuthNum", new Long(authnum));
                return hashMap;
            }

            strotp1 = strotp2;
        }

        // Reached when no pair matches, including any syncwnd below 1.
        hashMap.put("returnCode", new Integer(OTP_ERR_SYN_PWD));
        hashMap.put("currentAuthNum", new Long(0));
        return hashMap;
    }

    // /////////////////////////////////////////////////////////////////////////
    //
    // C200 - extended part of OATH C-OTP specification, describing
    // authentication methods using Time as a moving factor value. This type of
    // reponse is also signed as TOTP (which is a name of the IETF document
    // describing it).
    //
    // /////////////////////////////////////////////////////////////////////////

    public static Map<String, Object> ITSecurity_CheckPwdC200(String authkey,
                                                              long t, long t0,
                                                              int x, int drift,
                                                              int autwnd,
                                                              int syncwnd,
                                                              long lastsucc,
                                                              String otp,
                                                              String otpLen) {
        // Accepts a code within autwnd/2 time steps either side of the drift-corrected time and
        // flags a match up to syncwnd steps further out as needing sync. Both report the matched
        // time and its step offset as the new drift.
        String strotp = "0";
        long tmp_t, ntime;
        int i, range;
        int syncRange;
        boolean isUsed = false;
        Map<String, Object> hashMap = new HashMap<String, Object>();

        // Non-success results carry 0 for both epoch and drift, except the need-sync case, which
        // reports the far match.
        if ((authkey == null) || (otp == null)) {
            hashMap.put("returnCode", new Integer(OTP_ERR_INVALID_PARAMETER));
            hashMap.put("currentUTCEpoch", new Long(0));
            hashMap.put("currentDrift", new Integer(0));
            return hashMap;
        }

        /* check whether the token is reused */
        isUsed = totp_isused(otp, authkey, t, drift, lastsucc, autwnd, t0,
                x, otpLen);
        // A code equal to one generated at lastsucc or up to autwnd/2 steps before it is refused
        // before any window search.
        if (isUsed) {
            hashMap.put("returnCode", new Integer(OTP_ERR_CHECK_PWD));
            hashMap.put("currentUTCEpoch", new Long(0));
            hashMap.put("currentDrift", new Integer(0));
            return hashMap;
        }

        // Drift is kept in whole steps, so the expected time is the clock plus drift steps of x
        // each; for example t 1000, x 30, drift -2 gives 940.
        tmp_t = t + (drift * x);

        // try the current TOTP
        strotp = OTPBuilder.generateTOTP(authkey, tmp_t, t0, x, otpLen);
        // A match at the expected time keeps the drift and reports tmp_t, the shifted time, as the
        // epoch.
        if (strotp.equalsIgnoreCase(otp)) {
            hashMap.put("returnCode", new Integer(OTP_SUCCESS));
            hashMap.put("currentUTCEpoch", new Long(tmp_t));
            hashMap.put("currentDrift", new Integer(drift));
            return hashMap;
        }

        // Example: autwnd 4 and syncwnd 3 give range 2 and syncRange 5, so offsets ±1 and ±2
        // succeed and ±3 to ±5 need sync. At each distance the later time is tried before the
        // earlier one.
        range = autwnd / TOTP_MAX_AUTH_NUM;
        syncRange = range + syncwnd;

        // goes through window in -/+ direction
        // the search range for the match is: [AuthWnd/2 + SyncWnd]
        for (i = 1; i <= syncRange; i++) {
            // try (t + i * x)
            ntime = tmp_t + (i * x);
            strotp = OTPBuilder.generateTOTP(authkey, ntime, t0, x, otpLen);
            if (strotp.equalsIgnoreCase(otp)) {
                // Unlike the counter check, a need-sync match here still reports its time and
                // drift.
                if (i <= range) {
                    hashMap.put("returnCode", new Integer(OTP_SUCCESS));
                    hashMap.put("currentUTCEpoch", new Long(ntime));
                    hashMap.put("currentDrift", new Integer(drift + i));
                } else {
                    hashMap.put("returnCode", new Integer(OTP_ERR_NEED_SYNC));
                    hashMap.put("currentUTCEpoch", new Long(ntime));
                    hashMap.put("currentDrift", new Integer(drift + i));
                }
                return hashMap;
            }

            // try (t - i * x)
            ntime = tmp_t - (i * x);
            // Negative offsets lower the drift by the same count; drift 0 with a match at -2 gives
            // -2.
            strotp = OTPBuilder.generateTOTP(authkey, ntime, t0, x, otpLen);
            if (strotp.equalsIgnoreCase(otp)) {
                if (i <= range) {
                    hashMap.put("returnCode", new Integer(OTP_SUCCESS));
                    hashMap.put("currentUTCEpoch", new Long(ntime));
                    hashMap.put("currentDrift", new Integer(drift - i));
                } else {
                    hashMap.put("returnCode", new Integer(OTP_ERR_NEED_SYNC));
                    hashMap.put("currentUTCEpoch", new Long(ntime));
                    hashMap.put("currentDrift", new Integer(drift - i));
                }
                return hashMap;
            }
        }

        // No code within syncRange steps either side matched.
        hashMap.put("returnCode", new Integer(OTP_ERR_CHECK_PWD));
        hashMap.put("currentUTCEpoch", new Long(0));
        hashMap.put("currentDrift", new Integer(0));
        return hashMap;
    }

    /**
     * Resynchronizes a time token from two codes of consecutive steps, searching up to syncwnd
     * pairs forward and backward from the drift-corrected time; a success reports the time and
     * drift of the step that produced otp2.
     */
    public static Map<String, Object> ITSecurity_PSW_SYNC200(String authkey,
                                                             long t, long t0,
                                                             int x, int drift,
                                                             int syncwnd,
                                                             long lastsucc,
                                                             String otp1,
                                                             String otp2,
                                                             String otpLen) {
        String strotp1, strotp2, strotp3, strotp4;
        long tmp_t, ntime;
        int i;
        boolean totpAlreadyUsed = false;
        Map<String, Object> hashMap = new HashMap<String, Object>();

        if ((authkey == null) || (otp1 == null) || (otp2 == null)) {
            hashMap.put("returnCode", new Integer(OTP_ERR_INVALID_PARAMETER));
            hashMap.put("currentUTCEpoch", new Long(0));
            hashMap.put("currentDrift", new Integer(0));
            return hashMap;
        }

        i = 0;

        // check whether the combination is reused
        totpAlreadyUsed = totp_isused(otp1, authkey, t, drift, lastsucc,
                syncwnd, t0, x, otpLen)
                || totp_isused(otp2, authkey, t, drift, lastsucc, syncwnd, t0,
                x, otpLen);
        // Either code matching at lastsucc or up to syncwnd/2 steps before it rejects the whole
        // pair.
        if (totpAlreadyUsed) {
            hashMap.put("returnCode", new Integer(OTP_ERR_SYN_PWD));
            hashMap.put("currentUTCEpoch", new Long(0));
            hashMap.put("currentDrift", new Integer(0));
            return hashMap;
        }

        tmp_t = t + (drift * x);
        strotp1 = OTPBuilder.generateTOTP(authkey, tmp_t, t0, x, otpLen);
        // strotp4 keeps the code one step later than strotp3, starting with the code at tmp_t
        // itself, so the backward pairs mirror the forward ones.
        strotp4 = strotp1;

        // goes through window in +/- direction
        for (i = 1; i <= syncwnd; i++) {
            // try (t + i * x)

            ntime = tmp_t + (i * x);
            strotp2 = OTPBuilder.generateTOTP(authkey, ntime, t0, x, otpLen);

            // Forward pair: otp1 at step i - 1 and otp2 at step i; at i 1 this pairs tmp_t with
            // tmp_t + x and gives drift + 1.
            if (strotp1.equalsIgnoreCase(otp1) &&
                    strotp2.equalsIgnoreCase(otp2)) {
                hashMap.put("returnCode", new Integer(OTP_SUCCESS));
                hashMap.put("currentUTCEpoch", new Long(ntime));
                hashMap.put("currentDrift", new Integer(drift + i));
                return hashMap;
            }

            // Slide the window: this step's code becomes the first code of the next forward pair.
            strotp1 = strotp2;

            ntime = tmp_t - (i * x);
            strotp3 = OTPBuilder.generateTOTP(authkey, ntime, t0, x, otpLen);

            // Backward pair: otp1 at step -i and otp2 at step -(i - 1); at i 1 this pairs tmp_t -
            // x with tmp_t itself and leaves the drift unchanged.
            if (strotp3.equalsIgnoreCase(otp1) && strotp4.equalsIgnoreCase(otp2)) {
                hashMap.put("returnCode", new Integer(OTP_SUCCESS));
                // Epoch and drift follow otp2's step, which is one step later than ntime, the step
                // of otp1.
                hashMap.put("currentUTCEpoch", new Long(tmp_t - ((i - 1) * x)));
                hashMap.put("currentDrift", new Integer((drift - (i - 1))));
                return hashMap;
            }

            strotp4 = strotp3;
        }

        // No pair matched in either direction, or syncwnd was below 1.
        hashMap.put("returnCode", new Integer(OTP_ERR_SYN_PWD));
        hashMap.put("currentUTCEpoch", new Long(0));
        hashMap.put("currentDrift", new Integer(0));
        return hashMap;
    }

    /**
     * Returns true when otp equals a code for lastsucc (the stored, already shifted time) or up to
     * syncwnd/2 steps before it.
     */
    private static boolean totp_isused(String otp, String tkkey,
                                       long t, int drift, long lastsucc,
                                       long syncwnd, long t0, int x,
                                       String otpLen) {
        long tmp_t, time;
        String strotp = "0";
        int i;

        // before the first authentication, lastSuccessCount is set to 0
        if (lastsucc <= 0) {
            // Negative values are treated the same way, and no code is generated.
            return false;
        }

        // try every possible combination from now to the previous successful
        // authentication.
        tmp_t = lastsucc;
        // The bound is inclusive, so syncwnd 4 checks three steps: lastsucc, lastsucc - x and
        // lastsucc - 2x. The C200 check passes autwnd as this bound and the C200 resync passes
        // syncwnd.
        for (i = 0; i <= syncwnd / TOTP_MAX_AUTH_NUM; i++) {
            time = tmp_t - i * x;
            strotp = OTPBuilder.generateTOTP(tkkey, time, t0, x, otpLen);
            if (strotp.equalsIgnoreCase(otp)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replay guard for C300: tries the OCRA response for the same question at lastsucc and at up
     * to syncwnd/2 earlier steps, with the other string arguments of OTPBuilder.generateOCRA left
     * empty.
     */
    private static boolean ocra_isused(String authkey, long t, long t0,
                                       int x, int drift, long lastsucc,
                                       long syncwnd, String question,
                                       String suite, String ocra) {
        long tmp_t, time;
        int i;

        String strOcra = null;
        // lastsucc is the stored, already shifted suite step; a suite without T hashes no time.
        if (lastsucc <= 0 || !new OCRASuiteInfo(suite).isT())
            return false;
        tmp_t = lastsucc;

        for (i = 0; i <= syncwnd / TOTP_MAX_AUTH_NUM; i++) {
            // OCRA times are counted in suite steps, so neighbours differ by 1 rather than by x.
            time = tmp_t - i;
            // build mockOCRA
            strOcra = OTPBuilder
                    .generateOCRA(authkey, time, suite, "", question, "", "");
            if (strOcra.equalsIgnoreCase(ocra))
                return true;
        }
        return false;
    }

    /**
     * Checks an OCRA response for a fixed question at the suite step derived from t and drift,
     * then at up to syncwnd/2 steps either side. Any match in that window succeeds; there is no
     * need-sync result.
     */
    public static Map<String, Object> ITSecurity_CheckPwdC300(String authkey,
                                                              long t, long t0,
                                                              int x,
                                                              int drift,
                                                              long lastsucc,
                                                              long syncwnd,
                                                              int otpLan,
                                                              String question,
                                                              String suite,
                                                              String otp) {
        long tmp_t;
        String strotp;
        long time;
        int i, ndrift;

        Map<String, Object> hashMap = new HashMap<String, Object>();

        if (authkey == null || otp == null || question == null
                || suite == null) {
            // This result, like the final failure, carries only returnCode, so currentUTCEpoch and
            // currentDrift are absent from the map rather than 0.
            hashMap.put("returnCode", new Integer(OTP_ERR_INVALID_PARAMETER));
            return hashMap;
        }

        if (ocra_isused(authkey, t, t0, x, drift, lastsucc, syncwnd,
                question, suite, otp)) {
            hashMap.put("returnCode", new Integer(OTP_ERR_CHECK_PWD));
            hashMap.put("currentUTCEpoch", new Long(0));
            hashMap.put("currentDrift", new Integer(0));
            return hashMap;
        }

        // The value from OTPBuilder.getTime is both the input to the OCRA generator and the epoch
        // reported on an exact match.
        tmp_t = OTPBuilder.getTime(suite, t, drift);
        strotp = OTPBuilder.generateOCRA(authkey, tmp_t, suite, "", question,
                "", "");
        if (strotp.equalsIgnoreCase(otp)) {
            hashMap.put("returnCode", new Integer(OTP_SUCCESS));
            hashMap.put("currentUTCEpoch", new Long(tmp_t));
            hashMap.put("currentDrift", new Integer(drift));
            return hashMap;
        }

        // search the neighbouring time steps in -/+ direction, up to syncwnd/2
        for (i = 1; i <= syncwnd / TOTP_MAX_AUTH_NUM; i++) {
            // The earlier step is tried first, the reverse of the C200 order; syncwnd 4 checks
            // tmp_t - 1, tmp_t + 1, tmp_t - 2 and tmp_t + 2.
            time = tmp_t - i;
            strotp = OTPBuilder.generateOCRA(authkey, time, suite, "", question, "", "");
            if (strotp.equalsIgnoreCase(otp)) {
                hashMap.put("returnCode", new Integer(OTP_SUCCESS));
                // The matching step becomes the epoch and the drift is counted from the clock.
                hashMap.put("currentUTCEpoch", new Long(time));
                // The offset is ±i, so a match at tmp_t - 2 with drift 1 gives drift -1.
                ndrift = drift + (int) (time - tmp_t);
                hashMap.put("currentDrift", new Integer(ndrift));
                return hashMap;
            }

            time = tmp_t + i;
            strotp = OTPBuilder.generateOCRA(authkey, time, suite, "", question, "", "");
            if (strotp.equalsIgnoreCase(otp)) {
                hashMap.put("returnCode", new Integer(OTP_SUCCESS));
                hashMap.put("currentUTCEpoch", new Long(time));
                ndrift = drift + (int) (time - tmp_t);
                hashMap.put("currentDrift", new Integer(ndrift));
                return hashMap;
            }
        }
        // No step within syncwnd/2 of tmp_t matched.
        hashMap.put("returnCode", new Integer(OTP_ERR_CHECK_PWD));
        return hashMap;
    }

    /**
     * Generates a random OCRA challenge question for the given suite.
     *
     * @param suite the OCRA suite string
     */
    public static String ITSecurity_ObtC300RandomQuestion(String suite) {
        // The challenge length and character set come from the suite string.
        return OTPBuilder.generateChallenge(suite);
    }

}
