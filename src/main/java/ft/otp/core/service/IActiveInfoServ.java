/*
 * Declares activation operations keyed by token serial or user id. These cover generating and
 * encoding activation passwords, deriving activation codes, cipher data and provisioning data from
 * a serial, password and udid, and verifying a password. Only genCipherAC and the three-argument
 * genActiveCode declare OTPCoreException, and genCipherAC returns a raw Map.
 */
package ft.otp.core.service;

import ft.otp.core.exception.OTPCoreException;

import java.util.Map;

public interface IActiveInfoServ {
    public String genActivePass(String tokenSn, int length);

    public String encodeActivePass(String activePass);

    public String genCipherAP(String tokenSn);

    public String genActiveCode(String tokenSn, String activePass, String udid)
            throws OTPCoreException;

    public Map genCipherAC(String tokenSn, String activePass, String udid)
            throws OTPCoreException;

    public boolean verifyActivePass(String userId, String tokenSn,
                                    String udid, String activePass);

    public String genActivePass(int length);

    public String genActiveCode(String userId);

    public String genActiveCodeByToken(String tokenSn);

    public String genProvData(String userId, String activePass, String udid);

    public String genProvDataByToken(String tokenSn, String activePass,
                                     String udid);
}
