/*
 * Imports a token file: it reads the file whole, checks an eight-byte identifier, splits it at the
 * first CRLF into a plain header and an encrypted body, and stores the decoded tokens through the
 * token info service. importToken drives parseFileInfo, which calls splitFile, parseHeader and
 * parseContent in that order. parseContent decrypts the body with a key derived from the license
 * owner, reads the suite table from its first line, then picks a token parser by the header's
 * version. The version, token count, suite table and token lists are instance state shared by
 * these steps, so one instance should import one file at a time.
 */
package ft.otp.core.service.impl;

import ft.otp.core.alg.DES;
import ft.otp.core.alg.MD5;
import ft.otp.core.entity.LicenseInfo;
import ft.otp.core.entity.TokenExtInfo;
import ft.otp.core.entity.TokenInfo;
import ft.otp.core.exception.OTPCoreException;
import ft.otp.core.service.ITokenFileServ;
import ft.otp.core.service.ServiceFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TokenFileServImpl implements ITokenFileServ
{
	private static final String ID = "otptoken";
	private static final int ID_SIZE = 8;
	private static final String VERSION20 = "2.0";
	private static final String VERSION30 = "3.0";
	private static final String VERSION32 = "3.2";
	
	private String strId;
	private String strVersion;
	/**
	 * Token count declared in the header; each version parser compares the number of lines it
	 * accepted against it before storing anything.
	 */
	private int tokenCount;
	private int suiteCount;
	private byte[] header;
	private byte[] content;
	/**
	 * Suite strings held by position; 3.0 and 3.2 token lines refer to them by these positions.
	 */
	private List<String> suiteList;
	
	private List<TokenInfo> tokenList;
	private List<TokenExtInfo> tokenExtList;
	
	public TokenFileServImpl()
	{
		this.strId = null;
		this.strVersion = null;
		this.tokenCount = 0;
		this.suiteCount = 0;
		this.header = null;
		this.content = null;
		this.suiteList = new ArrayList<String>();
		
		this.tokenList = new ArrayList<TokenInfo>();
		this.tokenExtList = new ArrayList<TokenExtInfo>();
	}
	
	/**
	 * 转换tnk文件的文件头, 解析出id, version, token总量
	 * @return true: 转换成功; false: 转换失败
	 */
	private boolean parseHeader() throws OTPCoreException
	{
		if (null == this.header)
			return false;
		
		String strHeader = new String(this.header); 
		// The header must have exactly three colon-separated fields: id, version and count, e.g.
		// "otptoken:3.2:5" gives version "3.2" and count 5; a non-numeric count throws
		// NumberFormatException.
		String[] strInfo = strHeader.split(":");
		if (strInfo.length != 3)
			return false;
		
		this.strId = strInfo[0];
		this.strVersion = strInfo[1];
		this.tokenCount = Integer.parseInt(strInfo[2]);
		return true;
	}
	
	private boolean parseSuite(String strSuite)
	{
		if (null == strSuite || "".equals(strSuite))
			return false;
		
		String[] strInfo = strSuite.split(":");
		// The first field is the expected number of suites, checked against the list size after
		// the loop.
		this.suiteCount = Integer.parseInt(strInfo[0]);

		int len = strInfo.length;
		// After the count, entries come in groups of four: an index, then three fields that are
		// rejoined with ':' because the suite text itself contains colons.
		for (int i = 1; i < len; i += 4) {
			int index = Integer.parseInt(strInfo[i]);
			String suite = strInfo[i +1] + ":" + strInfo[i + 2] + ":" + strInfo[i + 3];
			if (index ==-1 || "".equals(suite))
				continue;
			// Drops the first and last character of the joined text, e.g. fields "0","Xa","b","cX"
			// give "a:b:c" at position 0.
			suite = suite.substring(1, suite.length()-1);
			// List.add(int, E) throws IndexOutOfBoundsException if the index exceeds the current
			// size, so indexes must run upward from 0.
			this.suiteList.add(index, suite);
		}
		
		if (this.suiteCount != this.suiteList.size())
			return false;
		
		return true;
	}
	
	private boolean parseToken2(String[] info) throws OTPCoreException
	{
		if (null == info)
			return false;
		
		for (int i = 1; i < info.length; i++) {
			String[] tokenLine = info[i].split(":");
			
			// Lines without exactly six fields are skipped silently; they then make the final
			// count check fail.
			if (tokenLine.length != 6)
				continue;
			
			TokenInfo token = new TokenInfo();
			token.setType(Integer.parseInt(tokenLine[0]));
			token.setToken(tokenLine[1]);
			token.setPubkey(tokenLine[2]);
			token.setAuthnum(tokenLine[3]);
			token.setBeginTime(Integer.parseInt(tokenLine[4]));
			token.setIntervalTime(Integer.parseInt(tokenLine[5]));
			
			// Imported tokens start with all counters and flags cleared.
			token.setDriftCount(0);
			token.setLocked(0);
			token.setLoginErrCnt(0);
			token.setLost(0);
			token.setLogout(0);
			token.setEnable(0);
			token.setLoginLockTime(0);
			
			// 同步窗口: 类型1或2为20, 其余为400
			if ("1".equalsIgnoreCase(tokenLine[0]) || "2".equalsIgnoreCase(tokenLine[0])) {
				token.setSyncwnd(20);
			} else {
				// default:400
				token.setSyncwnd(400);
			}
			
			this.tokenList.add(token);
		}
		
		// If the accepted lines differ from the header count, nothing is stored and the import
		// reports failure.
		if (this.tokenCount != this.tokenList.size())
			return false;
		
		ServiceFactory.getTokenInfoService().addBatch(tokenList);
		
		return true;
	}

	private boolean parseToken3(String[] info) throws OTPCoreException
	{
		if (null == info)
			return false;
		
		for (int i = 1; i < info.length; i++) {
			String[] tokenLine = info[i].split(":");
			// Lines of 9 fields carry no suites; lines of 12 add three suite indexes.
			if (tokenLine.length == 12 || tokenLine.length == 9) {
				TokenInfo token = new TokenInfo();
				token.setType(Integer.parseInt(tokenLine[0]));
				token.setToken(tokenLine[1]);
				token.setPubkey(tokenLine[2]);
				token.setAuthnum(tokenLine[3]);
				// Field 3 fills both the auth number and the OCRA auth number.
				token.setOcraAuthnum(tokenLine[3]);
				token.setBeginTime(Integer.parseInt(tokenLine[4]));
				token.setIntervalTime(Integer.parseInt(tokenLine[5]));
				token.setOtplen(Integer.parseInt(tokenLine[6]));
				token.setValiddate(tokenLine[7]);
				token.setAlgid(Integer.parseInt(tokenLine[8]));
				
				if (tokenLine.length == 9) {
					token.setSignSuite("");
					token.setCvsSuite("");
					token.setCrSuite("");
				} else {
					// Fields 9, 10 and 11 are positions in suiteList for the sign, CVS and CR
					// suites.
					int index = Integer.parseInt(tokenLine[9]);
					token.setSignSuite(suiteList.get(index));
					index = Integer.parseInt(tokenLine[10]);
					token.setCvsSuite(suiteList.get(index));
					index = Integer.parseInt(tokenLine[11]);
					token.setCrSuite(suiteList.get(index));
				}
				
				token.setDriftCount(0);
				token.setLocked(0);
				token.setLoginErrCnt(0);
				token.setLost(0);
				token.setLogout(0);
				token.setEnable(0);
				token.setLoginLockTime(0);
				
				// 同步窗口: 类型1或2为20, 其余为400
				if ("1".equalsIgnoreCase(tokenLine[0]) || "2".equalsIgnoreCase(tokenLine[0])) {
					token.setSyncwnd(20);
				} else {
					// default: 400
					token.setSyncwnd(400);
				}
				
				this.tokenList.add(token);
			}
		}

		if (this.tokenCount != this.tokenList.size())
			return false;
		
		ServiceFactory.getTokenInfoService().addBatch(tokenList);

		return true;
	}
	
	private boolean parseToken32(String[] info) throws OTPCoreException
	{
		if (null == info)
			return false;
		
		for (int i = 1; i < info.length; i++) {
			String[] tokenLine = info[i].split(":");
			
			// Lines of 13 or 15 fields are accepted; fields 13 and 14 are read only for physical
			// type 1.
			if (tokenLine.length == 15 || tokenLine.length == 13) {
				TokenInfo token = new TokenInfo();
				token.setType(Integer.parseInt(tokenLine[0]));
				token.setToken(tokenLine[1]);
				token.setPubkey(tokenLine[2]);
				token.setAuthnum(tokenLine[3]);
				token.setOcraAuthnum(tokenLine[3]);
				token.setBeginTime(Integer.parseInt(tokenLine[4]));
				token.setIntervalTime(Integer.parseInt(tokenLine[5]));
				token.setOtplen(Integer.parseInt(tokenLine[6]));
				token.setValiddate(tokenLine[7]);
				token.setAlgid(Integer.parseInt(tokenLine[8]));
				
				// An empty suite index field means no suite, stored as an empty string.
				if (!"".equals(tokenLine[9])) {
					int index = Integer.parseInt(tokenLine[9]);
					token.setSignSuite(suiteList.get(index));
				} else
					token.setSignSuite("");

				if (!"".equals(tokenLine[10])) {
					int index = Integer.parseInt(tokenLine[10]);
					token.setCvsSuite(suiteList.get(index));
				} else
					token.setCvsSuite("");

				if (!"".equals(tokenLine[11])) {
					int index = Integer.parseInt(tokenLine[11]);
					token.setCrSuite(suiteList.get(index));
				} else
					token.setCrSuite("");
				
				token.setPhysicaltype(Integer.parseInt(tokenLine[12]));
				
				// Physical type 1 tokens also get a TokenExtInfo carrying the token id, public key
				// factor and extension type.
				if (token.getPhysicaltype() == 1) {
					token.setPubkeyfactor(tokenLine[13]);
					token.setExttype(tokenLine[14]);
					TokenExtInfo tokenExtInfo = new TokenExtInfo();
					tokenExtInfo.setToken(tokenLine[1]);
					tokenExtInfo.setPubkeyFactor(tokenLine[13]);
					tokenExtInfo.setExtType(tokenLine[14]);
					this.tokenExtList.add(tokenExtInfo);
				} else {
					token.setPubkeyfactor("");
					token.setExttype("");
				}
				
				token.setDriftCount(0);
				token.setLocked(0);
				token.setLoginErrCnt(0);
				token.setLost(0);
				token.setLogout(0);
				token.setEnable(0);
				token.setLoginLockTime(0);
				
				// 同步窗口: 类型1或2为20, 其余为400
				if ("1".equalsIgnoreCase(tokenLine[0]) || "2".equalsIgnoreCase(tokenLine[0])) {
					token.setSyncwnd(20);
				} else {
					// default: 400
					token.setSyncwnd(400);
				} 
				
				this.tokenList.add(token);
			}
		}
		
		if (this.tokenCount != this.tokenList.size())
			return false;
		
		ServiceFactory.getTokenInfoService().addBatch(tokenList);
		if (!this.tokenExtList.isEmpty()) {
			// 扩展信息暂未保存
		}
		
		return true;
	}
	
	private boolean parseContent() throws OTPCoreException
	{
		if (null == this.content || this.content.length < 1)
			return false;
		
		byte[] decrypt = decryptContent();
		if (null == decrypt)
			return false;
		
		String strContent = new String(decrypt);
		// The decrypted body is CRLF-separated: suite table first, then one token per line.
		String[] info = strContent.split("\r\n");
		
		if (!parseSuite(info[0]))
			return false;
		
		// Versions match case-insensitively; any other version returns true after only the suite
		// line is parsed.
		if (this.strVersion.equalsIgnoreCase(VERSION20)) {
			return parseToken2(info);
		} else if (this.strVersion.equalsIgnoreCase(VERSION30)) {
			return parseToken3(info);
		} else if (this.strVersion.equalsIgnoreCase(VERSION32)) {
			return parseToken32(info);
		}
		
		return true;
	}
	
	private boolean parseFileInfo(byte[] info, int length) throws OTPCoreException
	{
		// At least ID_SIZE bytes are needed to hold the identifier.
		if (info == null || length < ID_SIZE)
		{
			return false;
		}
		
		// 获取token id
		byte[] id = new byte[ID_SIZE];
		for (int i = 0; i < ID_SIZE; i++)
		{
			id[i] = info[i];
		}
		String strId = new String(id);
		// The first eight bytes must equal "otptoken" ignoring case.
		if (strId.compareToIgnoreCase(ID) != 0)
		{
			return false;
		}
		
		if (false == splitFile(info, length))
		{
			return false;
		}
		
		// splitFile has just set header and content, so both parse steps run on this file's data.
		if (null != this.header) {
			if (false == parseHeader())
			{
				return false;
			}
		}
		
		if (null != this.content) {
			if (false == parseContent()) 
				return false;
		}
		
		return true;
	}
	
	@Override
	public boolean importToken(String strTnkFile) throws OTPCoreException
	{
		if (null == strTnkFile)
		{
			return false;
		}
		// Clears results from a previous import on this instance so positions and counts start
		// fresh.
		this.suiteList.clear();
		this.tokenList.clear();
		this.tokenExtList.clear();
		
		File f = new File(strTnkFile);
		if (f.exists())
		{
			long length = f.length();
			// The buffer is sized from the file length cast to int.
			byte[] byteContent = new byte[(int)length];
			FileInputStream in = null;
			try
			{
				in = new FileInputStream(f);
				int len = in.read(byteContent);
				// Passes the count actually read rather than the buffer size.
				return parseFileInfo(byteContent, len);
			} catch (FileNotFoundException e)
			{
				// I/O failures are printed and fall through to return false; OTPCoreException and
				// runtime parse errors propagate to the caller.
				e.printStackTrace();
			} catch (IOException e)
			{
				e.printStackTrace();
			} finally
			{
				if (in != null)
				{
					try
					{
						in.close();
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return false;
	}
	
	private byte[] decryptContent()
	{
		try
		{
			// 需要查询数据库中的license信息(企业名称)
			LicenseInfo info = ServiceFactory.getLicenseServ().queryLic();
			if (info == null)
				return null;
			
			int i;			
			// The license owner name drives the key: its MD5 digest gives 16 bytes, bytes 0–7 are
			// the DES key and bytes 8–15 the IV, so a file only decrypts under the license owner
			// it was made for.
			byte[] digest = MD5.MD5_digest(info.getOwner().getBytes());
			byte[] key = new byte[8];
			byte[] iv = new byte[8];
			
			// MD5的前8位做key, 后8位做iv
			for (i = 0; i < 8; i++)
			{
				key[i] = digest[i];
				iv[i] = digest[i+8];
			}
			// Decrypts the whole content array; an OTPCoreException from the lookup or decryption
			// is printed and yields null.
			return DES.DES_Decrypt(key, iv, this.content, 0, this.content.length);
		} catch (OTPCoreException e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	private boolean splitFile(byte[] info, int length)
	{
		if (null == info || info.length < 1)
		{
			return false;
		}
		int i;
		// 换行是\r\n
		for (i = 0; i < length; i++)
		{
			// Finds the first CRLF; i stops at the '\n'.
			if ((info[i] == '\n') && (info[i-1] == '\r'))
			{
				break;
			}
		}
		if (i >= length)
		{
			return false;
		}
		// 文件头的最后一位是'\r'.
		this.header = new byte[i-1];
		for (int j = 0; j < i - 1; j++)
		{
			this.header[j] = info[j];
		}
		int pos = 0;
		// Content is every byte after the '\n' up to length.
		this.content = new byte[length - i - 1];
		for (int j = i + 1; j < length; j++)
		{
			this.content[pos] = info[j];
			pos++;
		}
		return true;
	}
	
	public static void main(String[] args)
	{
		String strTnk = "D:\\tokens\\v3.2\\v3.2_customer.tnk";
		// Runs one import of a fixed file path and prints "end" whatever the result.
		TokenFileServImpl token = new TokenFileServImpl();
		try {
			token.importToken(strTnk);
		} catch (OTPCoreException e) {
			e.printStackTrace();
		}
		System.out.println("end");
	}
}
