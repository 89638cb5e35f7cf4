package ft.otp.core.service;

import ft.otp.core.exception.OTPCoreException;

import java.util.Map;

public interface IActiveInfoServ {
    public String genActivePass(String userId, int length);

    public String encodeActivePass(String activePass);

    public String genCipherAP(String userId);

    public String genActiveCode(String userId, String tokenSn, String secrity)
            throws OTPCoreException;

    public Map genCipherAC(String userId, String tokenSn, String secrity)
            throws OTPCoreException;

    public boolean verifyActivePass(String userId, String tokenSn,
                                    String activePass, String provData);

    public String genActivePass(int length);

    public String genActiveCode(String userId);

    public String genActiveCodeByToken(String tokenSn);

    public String genProvData(String userId, String tokenSn, String secrity);

    public String genProvDataByToken(String tokenSn, String secrity,
                                     String userId);
}
