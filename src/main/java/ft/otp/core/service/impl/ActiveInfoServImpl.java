/*
 * Generates, stores and checks activation passes for tokens, and builds the activation codes a
 * phone client receives. A pass comes from randomString and is saved in plaintext through the
 * token extension service, while callers send it as the Base64 SHA-1 digest from encodeActivePass.
 * genActiveCode packs token settings into a digit string with Luhn check digits. encodeActiveCode
 * then shuffles that string by columns keyed on the pass, or genCipherAC AES-encrypts it under a
 * PBKDF2 key derived from the pass. genProvData checks a stored record, updates its retry count
 * and renders a status block carrying the encrypted code.
 */
package ft.otp.core.service.impl;

import ft.otp.core.api.OTPCore;
import ft.otp.core.api.OTPCoreFactory;
import org.bouncycastle.crypto.Digest;
import org.bouncycastle.crypto.digests.SHA1Digest;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.params.KeyParameter;
import de.rtner.security.auth.spi.PBKDF2Engine;
import de.rtner.security.auth.spi.PBKDF2Parameters;
import net.iharder.Base64;
import ft.otp.core.api.ReturnCode;
import ft.otp.core.crypto.util.Luhn;
import ft.otp.core.entity.ProvInfo;
import ft.otp.core.entity.TokenExtInfo;
import ft.otp.core.entity.TokenInfo;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.service.IActiveInfoServ;
import ft.otp.core.service.ServiceFactory;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**********************************************************************<br>
*
* 动态口令激活相关服务实现类
*
**********************************************************************/
public class ActiveInfoServImpl implements IActiveInfoServ {
  
   /**
    * Format selectors for randomString; each one sets how many leading characters of
    * alphanum_table can be drawn.
    */
   private static final int alphanumeric = 1;
   
   private static final int numeric = 2;
   
   private static final int hexadecimal = 3;
   
   /**
    * Numeric draws use the first 10 characters (digits), hexadecimal the first 16 (digits and a to
    * f), and alphanumeric all 62.
    */
   private static final String alphanum_table = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
   
   private final static int alphanum_size = 62;
   
   private final static int num_size = 10;
   
   private final static int hex_size = 16;
   
   /**
    * Upper bound on pass length, and the length of the PBKDF2 salt string in genCipherAC.
    */
   private final static int max_length = 16;
   
   /**
    * Used only as the initial capacity of the code buffers; it does not limit the code length.
    */
   private final static int ac_length = 22;
   
   /**
    * Added to the numeric extension type when a device ID is supplied.
    */
   private final static int exttype_step = 50;
   
   /**
    * Largest value that fits the four-digit day field of the code.
    */
   private final static int max_days = 9999;
   
   /**
    * Largest value that fits the five-digit verification-count field of the code.
    */
   private final static int max_authnum = 99999;
   
   private final static int def_iterations = 10;
   
   /**
    * Key length in bytes; 24 bytes make AESEngine run AES-192.
    */
   private final static int aes_192 = 24;
   
   /**
    * Base in epoch seconds, subtracted from the key expiry before it is turned into days.
    */
   private static final long VALIDBEGINTIME = 1262304000L;
   
   private static final String RESERVE_DATA = "00";
   
   /**
    * Shared by every instance and every call.
    */
   private static final SecureRandom secureRandom = new SecureRandom();
    
   public String genActivePass(String strTokenNum, int length)
   {
      return genActivePass(strTokenNum, length, numeric);
   }
   
   /**
    * Hashes the pass bytes in the platform default charset. verifyActivePass and genProvData
    * compare callers' input against this form, so clients send the digest, not the plain pass.
    */
   public String encodeActivePass(String strActivePass)
   {
      if(strActivePass == null) return null;
      byte[] activePass = strActivePass.getBytes();
      SHA1Digest sha1 = new SHA1Digest();
      sha1.update(activePass, 0, activePass.length);
      byte[] digest = new byte[sha1.getDigestSize()];
      sha1.doFinal(digest, 0);
      return Base64.encodeBytes(digest);
   }
   
   /**
    * Stores a new six-digit pass for the token and returns only its digest. Returns null when
    * storing fails, because encodeActivePass passes null through.
    */
   public String genCipherAP(String strTokenNum)
   {
      return encodeActivePass(genActivePass(strTokenNum, 6, numeric));
   }
   
   /**
    * Both lookups take the first element, so a token with no rows throws
    * IndexOutOfBoundsException.
    */
   public String genActiveCode(String strTokenNum, String strActivePass, String strUDID) throws OTPCoreException
   {
      if (strTokenNum == null || strActivePass == null) return null;
      List<TokenExtInfo> list = ServiceFactory.getTokenExtInfoServ().getTokenExtInfo(strTokenNum);
      String strExtType = list.get(0).getExtType();
      String strFactor = list.get(0).getPubkeyFactor();
      List<TokenInfo> tokenList = ServiceFactory.getTokenInfoService().getInfo(strTokenNum);
      //动态口令密钥失效时间
      long validDate = Long.parseLong(tokenList.get(0).getValiddate());
      //动态口令验证次数
      String authnum = tokenList.get(0).getAuthnum();
      String strAC = genActiveCode(strTokenNum, strExtType, strFactor, validDate, authnum, strActivePass, strUDID);
      return encodeActiveCode(strAC, strActivePass);
   }
   
   
   public Map genCipherAC(String strTokenNum, String strActivePass, String strUDID) throws OTPCoreException
   {
      String activeCode = genActiveCode(strTokenNum, strActivePass, strUDID);
      if (activeCode == null) throw new OTPCoreException(ReturnCode.OTPR_CORE_COMM_INVALID_PARAMETER);
      // Sixteen random digits act as the PBKDF2 salt and are returned as "Random", because the
      // same salt and pass are needed to derive the key again.
      String strRand = randomString(max_length, numeric);
      byte[] rand = strRand.getBytes();
      PBKDF2Parameters p = new PBKDF2Parameters("HmacSHA1", "ISO-8859-1", rand, def_iterations);
      PBKDF2Engine pbkdf2 = new PBKDF2Engine(p);
      // PBKDF2 with HmacSHA1 and 10 iterations turns the pass into 24 key bytes.
      byte[] key = pbkdf2.deriveKey(strActivePass, aes_192);
      KeyParameter params = new KeyParameter(key);
      AESEngine aes = new AESEngine();
      // Encrypt mode; blocks are processed one at a time with no chaining between them.
      aes.init(true, params);
      byte[] in = activeCode.getBytes();
      int blockSize = aes.getBlockSize();
      int tmp1 = 0;
      int tmp2 = 0;
      byte[] padBlock = new byte[blockSize];
      int forSize = 0;
      int outLen = 0;
      // Pads with bytes equal to the pad length. A 16-byte input gets a whole extra block of 16s,
      // giving 32 bytes out. A 20-byte input gives forSize 1, copies tmp1 = 4 trailing bytes and
      // adds tmp2 = 12 bytes of value 12, also 32 bytes out.
      if(in.length % blockSize == 0)
      {
         forSize = in.length/blockSize;
         outLen = in.length + blockSize;
         for(int i=0; i< blockSize; i++)
         {
             padBlock[i] = (byte)blockSize;
         }
      }
      else
      {
         forSize = in.length/blockSize;
         outLen = (in.length + blockSize -1)/blockSize*blockSize;
         tmp1 = in.length - forSize*blockSize;
         tmp2 = blockSize - tmp1;
         for(int i=0, j=forSize*blockSize; i< tmp1; i++, j++)
         {
             padBlock[i] = in[j];
         }
         for(int i=tmp1; i< blockSize; i++)
         {
             padBlock[i] = (byte)tmp2;
         }
      }
      byte[] out = new byte[outLen];
      // Encrypts only the full blocks of in; the trailing partial bytes were moved into padBlock,
      // which becomes the final block.
      for(int i=0; i< forSize; i++)
      {
          aes.processBlock(in, i*blockSize, out, i*blockSize);
      }
      aes.processBlock(padBlock, 0, out, forSize*blockSize);
      String strAC = Base64.encodeBytes(out);
      Map<String, String> map = new HashMap<String, String>();
      map.put("Random", strRand);
      map.put("AC", strAC);
      return map;
   }
   
   /**
    * Returns true only when strActivePass equals the digest of the stored pass and the token is
    * not yet activated, has retries left and is before its pass deadline. When a device ID is
    * stored, strUDID must also match it. A given token number takes precedence over the user
    * lookup, and lookup errors are printed and give false.
    */
   public boolean verifyActivePass(String strUser, String strTokenNum, String strUDID, String strActivePass)
   {
      if(strActivePass == null) return false;
      if(strUser == null && strTokenNum == null) return false;
      String tokenNum= null;
      try {
         if (strTokenNum != null)
           tokenNum = strTokenNum;
         else 
           tokenNum = ServiceFactory.getUserTokenService().getTokenNum(strUser);
         List<TokenExtInfo> list = ServiceFactory.getTokenExtInfoServ().getTokenExtInfo(tokenNum);
         if(list.isEmpty()) return false;
        //该TOKEN是否已经激活
        if (list.get(0).getActived() == 1) return false;
        //是否还有重试机会
        if (list.get(0).getApRetry() <= 0) return false;
        //检验激活口令是否失效
        long ltime = System.currentTimeMillis()/1000;
        if(ltime >= list.get(0).getApDeath()) return false;
        //手机端ID是否匹配
        if(list.get(0).getPhoneUDID() != null && !list.get(0).getPhoneUDID().equals(strUDID))
          return false ;
        String activePass = list.get(0).getActivePass();
        if(activePass == null)
        	return false;
        // The stored pass is plaintext, so it is hashed here and compared in constant time against
        // the digest the caller sent.
        String dbActivePass = encodeActivePass(activePass);
        if(MessageDigest.isEqual(dbActivePass.getBytes(), strActivePass.getBytes()))
        {
           return true;
        }
        //口令不匹配, 失败重试次数减一
        ServiceFactory.getTokenExtInfoServ().setTokenExtApRetry(tokenNum, list.get(0).getApRetry() - 1);
      } catch (OTPCoreException e) {
         e.printStackTrace();
      }
      return false;
   }
   
   /**
    * Null is returned when saving the pass, its expiry or its retry count throws.
    */
   protected String genActivePass(String strTokenNum, int length, int fmt)
   {
      // A null token or a length above 16 gives null before anything is stored.
      if(strTokenNum == null || length > max_length) return null;
      String strRand = randomString(length, fmt);
      try {
         //按默认配置保存激活口令、失效时间及重试次数
         ProvInfo provInfo = ServiceFactory.getProvInfoServ().getDefaultProvInfo();
         long ltime = System.currentTimeMillis()/1000;
         // The pass is written in plaintext; genActiveCode(TokenExtInfo) and genProvData later
         // read it back in that form.
         ServiceFactory.getTokenExtInfoServ().setTokenExtAP(strTokenNum, strRand);
         ServiceFactory.getTokenExtInfoServ().setTokenExtApDeathTime(strTokenNum, 
                                                                     provInfo.getApPeriod());
         ServiceFactory.getTokenExtInfoServ().setTokenExtApRetry(strTokenNum, provInfo.getApDefRetry());
      } catch (OTPCoreException e) {
         e.printStackTrace();
         return null;
      }
      return strRand;
   }
   
   /**
    * Builds the plain code from a two-digit extension type, a ten-character factor, four-digit
    * days, a five-digit count and the reserve "00". It then appends one Luhn digit over that text
    * plus the pass and device ID, and a second over the token number, the first digit and the same
    * text. A failed length check or checksum gives null.
    */
   protected String genActiveCode(String strTokenNum, String strExtType, String strFactor, long life, String authnum, String strActivePass, String strUDID)
   {
      StringBuffer buf = new StringBuffer(ac_length);
      if(strFactor.length() != 10) return null;
      
      if(strUDID != null)
      {
         // A device ID shifts the type by 50, so "01" becomes "51" while "60" becomes "110" and
         // fails the two-digit check below. A non-numeric type throws NumberFormatException.
         int extType = Integer.parseInt(strExtType) + exttype_step;
         strExtType = "" + extType;
      }
      if(strExtType.length() != 2) return null;
      buf.append(strExtType);
      buf.append(strFactor);
      // Counts whole days from the base, caps them at 9999 and zero-pads them; an expiry 100 days
      // and 5 seconds after the base gives "0100".
      long validDays = (life-VALIDBEGINTIME)/(24 * 3600);
      validDays = validDays>max_days?max_days:validDays;
      String strDay = "" + validDays;
      while(strDay.length() < 4)
      {
          strDay = "0" + strDay;
      }
      if(strDay.length() != 4) return null;
      buf.append(strDay);
      int num;
      // Counts of up to five digits are zero-padded, so "300" becomes "00300".
      if(authnum.length() <= 5)
      {
         while(authnum.length() != 5)
         {
             authnum = "0" + authnum;
         }
         buf.append(authnum);
      }
      else
      {
         // Drops trailing digits until the value fits in five digits. It then adds one if the
         // original last digit is not zero and the value is below 99999, so "1234567" becomes
         // 12345 and then 12346.
         num = Integer.parseInt(authnum);
         int remainder = num%10;
         //逐位缩减直至不超过最大次数
         while((num /= 10) > max_authnum)
         {
         }
         if(remainder > 0 && num != max_authnum) num++;
         buf.append(num);
      }
      buf.append(RESERVE_DATA);
      // The checked text adds the pass and device ID, which do not appear in the code itself.
      StringBuffer strAc = new StringBuffer(1024);
      strAc.append(buf.toString());
      strAc.append(strActivePass);
      if (strUDID != null) strAc.append(strUDID);
      int sum = Luhn.getCheckSum(strAc.toString());
      if(sum == -1) return null;
      buf.append(sum);
      // With no token number, only the first check digit is appended.
      if(strTokenNum == null || strTokenNum.length() == 0)
        return  buf.toString();
      // The second check digit covers the token number too, tying the code to that token.
      StringBuffer blk2 = new StringBuffer(1024);
      blk2.append(strTokenNum);
      blk2.append(sum);
      blk2.append(strAc.toString());
      sum = Luhn.getCheckSum(blk2.toString());
      if(sum == -1) return null;
      buf.append(sum);
      return buf.toString();
   }
   /**
    * Writes strAC row by row into a grid as wide as the pass, then reads whole columns in order of
    * the pass digits, smallest first and leftmost on ties, keeping only digit characters. For
    * "1234567" and pass "312" the rows are 123, 456 and 7, and columns 1, 2, 0 give "2536147". An
    * empty pass makes the modulo throw ArithmeticException.
    */
   private static String encodeActiveCode(String strAC, String strActivePass)
   {
      if(strAC == null || strActivePass == null) return null;
      StringBuffer ac = new StringBuffer(ac_length);
      char[] source = strAC.toCharArray();
      int colums = strActivePass.length();
      int rows = strAC.length()%colums > 0? strAC.length()/colums+1 : strAC.length()/colums; 
      char[][] matrix = new char[rows][colums];
      int index = -1;
      int i = 0;
      int j = 0;
      int min = 0;
      int x = 0;
      int y = 0;
      int k = 0;
      int pos = 0;
      int step = colums;
      int len = strActivePass.length();
      char[] pass = strActivePass.toCharArray();
      for(i=0; i< rows -1; i++)
      {
          System.arraycopy(source, pos, matrix[i], 0, step);
          pos += step;
      }
      // The last row takes whatever is left; its unused cells stay '\0' and the digit test drops
      // them when reading.
      step = source.length - pos;
      System.arraycopy(source, pos, matrix[i], 0, step);
      for(i=0; i< len; i++)
      {
          j = 0;
          while(j < len)
          {
              // Non-digit pass characters are skipped; if no digit remains, index keeps the column
              // chosen in the previous round.
              if(!Character.isDigit(pass[j]))
              {
                j++;
                continue;
              }
              min = Character.digit(pass[j], 10);
              index = j;
              for(k=0; k < len; k++)
              {
                if(Character.isDigit(pass[k]))
                {
                  y = Character.digit(pass[k], 10) ;
                  if(min > y)
                  {
                    min = y;
                    index = k;
                  }
                }
              }
              // Marking the used digit with 'x' makes the next round pick the next smallest digit.
              pass[index] = 'x';
              break;
          }
          for(x = 0; x< rows; x++)
          {
              if(Character.isDigit(matrix[x][index]))
              {
                   ac.append(matrix[x][index]);
              }
          }
      }
      return ac.toString();
   }
   /**
    * Maps each value from randomNext onto the first size characters of alphanum_table by modulo;
    * an unknown fmt gives null.
    */
   private static String randomString(int len, int fmt)
   {
      int size = 0;
      int[] random = randomNext(len);
      StringBuffer buf = new StringBuffer(len);
      switch(fmt)
      {
      case alphanumeric:
          size = alphanum_size;
          break;
      case numeric:
          size = num_size;
          break;
      case hexadecimal:
          size = hex_size;
          break;
      default:
          return null;
      }
      for(int i=0; i< len; i++)
      {
          buf.append(alphanum_table.charAt(random[i]%size));
      }
      return buf.toString();
   }
   private static int[] randomNext(int len)
   {
      int[] random = new int[len];
      for(int i=0; i< len; i++)
      {
         // Each value lies between 0 and 254.
         random[i] = secureRandom.nextInt(255);
      }
      return random;
   }
   //产生激活口令
   public String genActivePass(int length) {
      // Makes a numeric pass of 4 to 16 digits without storing it; any other length gives null.
      if(length < 4 || length > max_length) return null; 
      return randomString(length, numeric);
   }
   /**
    * Follows the same path as the three-argument genActiveCode, but uses the record's stored
    * plaintext pass and device ID. Lookup errors are printed and give null.
    */
   protected String genActiveCode(TokenExtInfo info)
   {
     if(info == null) return null;
     String strTokenNum = info.getToken();
     String strUDID = info.getPhoneUDID();
     String strAP = info.getActivePass();
     String strExtType = info.getExtType();
     String strFactor = info.getPubkeyFactor();
     try {   
       List<TokenInfo> tokenList = ServiceFactory.getTokenInfoService().getInfo(strTokenNum);
       //动态口令密钥失效时间
       long validDate = Long.parseLong(tokenList.get(0).getValiddate());
       //动态口令验证次数
       String authnum = tokenList.get(0).getAuthnum();
       String strAC = genActiveCode(strTokenNum, strExtType, strFactor, validDate, authnum, strAP, strUDID);
       return encodeActiveCode(strAC, strAP);
     } catch (OTPCoreException e) {
       e.printStackTrace();
     }
     return null;
   }
   //获取激活码
   public String genActiveCode(String strUser) {
       try {
           List<TokenExtInfo> list = ServiceFactory.getTokenExtInfoServ().getTokenExtInfoByUser(strUser);
           // Exactly one record is required; none or several give null.
           if (list.isEmpty() || list.size() > 1) return null; 
           return genActiveCode(list.get(0));
       } catch (OTPCoreException e) {
          e.printStackTrace();
       }
       return null;
   }
   //获取加密激活码
   public String genActiveCodeByToken(String strTokenNum) {
      try {
         List<TokenExtInfo> list = ServiceFactory.getTokenExtInfoServ().getTokenExtInfo(strTokenNum);
         // Same single-record rule, with the record looked up by token number.
         if (list.isEmpty() || list.size() > 1) return null;       
         return genActiveCode(list.get(0));
      } catch (OTPCoreException e) {
        e.printStackTrace();
      }
      return null;
   }
   //状态码
   //0: 成功  3: 用户对应的令牌信息不唯一  6: 令牌扩展信息不唯一  7: 已激活  8: 设备不匹配
   //9: 激活口令未提供  10: 激活口令已过期  11: 重试次数不足  12: 激活口令不匹配  13: 系统异常
   //status=xx
   //tkid=xx
   //ac=xx
   //r=xx
   private String genProvData(String status, String strTokenNum, String strAC, String strRand)
   {
      // Renders four CRLF-separated key=value lines with no trailing line break; StringBuffer
      // writes null arguments as the text "null".
      StringBuffer buf = new StringBuffer(1024);
      buf.append("status=");
      buf.append(status);
      buf.append("\r\n");
      buf.append("tkid=");
      buf.append(strTokenNum);
      buf.append("\r\n");
      buf.append("ac=");
      buf.append(strAC);
      buf.append("\r\n");
      buf.append("r=");
      buf.append(strRand);
      return buf.toString();
   }
   //校验令牌扩展信息并生成返回数据
   private String genProvData(TokenExtInfo info, String strAP, String strUDID)
   {
      // Each failing check overwrites status, so the last one applied wins. The order of
      // precedence is activated (7), then mismatch (12), missing pass (9), expired (10), no
      // retries (11) and device mismatch (8). A digest mismatch lowers the stored retry count even
      // when another check has already failed.
      String status = "0";
      String strTokenNum = info.getToken();
      String udid = info.getPhoneUDID();
      String ap = info.getActivePass();
      int actived = info.getActived();
      int expired = info.getApDeath();
      long curTime = System.currentTimeMillis()/1000;
      int retry = info.getApRetry();
      if(udid != null && !udid.equals(strUDID)) status = "8";
      if(retry <= 0) status = "11";
      if(curTime > expired) status = "10";
      if(ap == null || "".equals(ap)) status = "9";
      Digest sha1=new SHA1Digest();
      byte[] out=new byte[sha1.getDigestSize()];
      // A missing pass is hashed as empty bytes so that the comparison still runs.
      byte[] apBytes = ap == null ? new byte[0] : ap.getBytes();
      sha1.update(apBytes,0,apBytes.length);
      sha1.doFinal(out,0);
      String apDigest = Base64.encodeBytes(out);
      if(strAP == null || !MessageDigest.isEqual(apDigest.getBytes(), strAP.getBytes()))
      {
          status = "12";
          try {
              retry --;
              ServiceFactory.getTokenExtInfoServ().setTokenExtApRetry(strTokenNum, retry);
          } catch (OTPCoreException e) {
             e.printStackTrace();
          }
      }
      if(actived == 1)
      {
          status = "7";
      }
      // Continues only when status is still "0"; any failure returns the block without a code or
      // salt.
      if(! "0".endsWith(status))
        return genProvData(status, strTokenNum, null, null);
      try {
         // On success, genCipherAC runs with the stored plaintext pass and looks the token up
         // again.
         Map map = genCipherAC(strTokenNum, ap, strUDID);
         String strAC = ((String)map.get("AC"));
         String strRand =  ((String)map.get("Random"));
         return genProvData(status, strTokenNum, strAC, strRand);
      } catch (OTPCoreException e) {
        e.printStackTrace();
      }
      return null;
   }
   //向手机端提供数据接口
   public String genProvData(String strUser, String strAP, String strUDID) {
      try {
         List<TokenExtInfo> list = ServiceFactory.getTokenExtInfoServ().getTokenExtInfoByUser(strUser);
         // No record or several records give status 3; lookup errors give status 13.
         if (list.isEmpty() || list.size() > 1) return genProvData("3", null, null, null);
         return genProvData(list.get(0), strAP, strUDID);
      } catch (OTPCoreException e) {
        e.printStackTrace();
      }
      return genProvData("13", null, null, null);
   }
   public String genProvDataByToken(String strTokenNum, String strAP, String strUDID) {
      try {
         List<TokenExtInfo> list = ServiceFactory.getTokenExtInfoServ().getTokenExtInfo(strTokenNum);
         // No record or several records for the token give status 6.
         if (list.isEmpty() || list.size() > 1) return genProvData("6", strTokenNum, null, null);
         return genProvData(list.get(0), strAP, strUDID);
      } catch (OTPCoreException e) {
        e.printStackTrace();
      }
      return genProvData("13", strTokenNum, null, null);
   }
   //测试
   public static void main(String[] args) {
      String strActivePass = "123456";
      String strTokenNum = "3010183111391";
      String strUDID = "72661810902522811406";
      String strCfg = "otpcore.xml";
      OTPCore otpcore = OTPCoreFactory.getOTPCore();
      Digest sha1=new SHA1Digest();
      byte[] out=new byte[sha1.getDigestSize()];
      byte[] bAP = "123456".getBytes();
      sha1.update(bAP,0,bAP.length);
      sha1.doFinal(out,0);
      String test = Base64.encodeBytes(out);
      System.out.println(test);
      try {
         otpcore.initialize(strCfg, 0);
         Map map = new ActiveInfoServImpl().genCipherAC(strTokenNum, strActivePass, strUDID);
         String strAC = ((String)map.get("AC"));
         String strRand =  ((String)map.get("Random"));
         System.out.println(strRand);
         System.out.println(strAC);
      } catch (OTPCoreException e) {
         e.printStackTrace();
      }
      otpcore.terminal();
      System.out.println();
   }
}
