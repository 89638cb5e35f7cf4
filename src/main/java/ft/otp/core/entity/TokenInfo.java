/*
 * Holds one token's record as a mutable bean: serial number, type, key and counters, lock and
 * enable flags, suite strings and OTP length. The only setter with a side effect is setType, which
 * rewrites Syncwnd for types 0, 1 and 3, so a caller that wants its own window must call
 * setSyncwnd after setType. The two constructors and the getTokenInfo factory start from different
 * defaults, which are noted where each is declared.
 */
package ft.otp.core.entity;

public final class TokenInfo
{
	public int getPhysicaltype() {
		return physicaltype;
	}

	public void setPhysicaltype(int physicaltype) {
		this.physicaltype = physicaltype;
	}

	public String getPubkeyfactor() {
		return pubkeyfactor;
	}

	public void setPubkeyfactor(String pubkeyfactor) {
		this.pubkeyfactor = pubkeyfactor;
	}

	public String getExttype() {
		return exttype;
	}

	public void setExttype(String exttype) {
		this.exttype = exttype;
	}

	private int algid = 0;
	private String Token = null;
	private int Type = 0;
	private String Pubkey = null;
	private String Authnum = null;
	private String OcraAuthnum = null;
	private String signSuite;
	private String cvsSuite;
	private String crSuite;

	/**
	 * Starts at 10 and is overwritten by setType for types 0, 1 and 3; getTokenInfo sets it to -1.
	 */
	private int Syncwnd = 10;
	/**
	 * These counters start at -1 from their initializers; only the no-argument constructor moves
	 * IntervalTime to 60.
	 */
	private int LoginErrCnt = -1;
	private int LoginLockTime = -1;
	private int IntervalTime = -1;
	private int BeginTime = -1;
	private int DriftCount = -1;
	private int enable = 0;
	private int locked = 0;
	private int lost = 0;
	private int logout = 0;

	/**
	 * Gives Authnum "0" and IntervalTime 60; Type stays 0 but Syncwnd stays 10, because setType is
	 * not called here.
	 */
	public TokenInfo()
	{
		Authnum = "0";
		IntervalTime = 60;
	}

	/**
	 * Sets only the serial number, so Authnum stays null and IntervalTime stays -1, unlike the
	 * no-argument constructor.
	 */
	public TokenInfo(String serialnumber)
	{
		Token = serialnumber;
	}

	/**
	 * Type -1 matches no branch of setType, so Syncwnd is untouched there and is then set to -1
	 * explicitly; the result has both at -1 and every other field as the serial constructor leaves
	 * it.
	 */
	public static TokenInfo getTokenInfo(String serialnumber)
	{
		TokenInfo tokenInfo = new TokenInfo(serialnumber);
		tokenInfo.setType(-1);
		tokenInfo.setSyncwnd(-1);

		return tokenInfo;
	}

	public String getToken()
	{
		return Token;
	}

	public void setToken(String serialnumber)
	{
		Token = serialnumber;
	}

	public int getType()
	{
		return Type;
	}

	/**
	 * Types 0 and 3 get a window of 200 and type 1 gets 10; any other type keeps the previous
	 * window. For example, setSyncwnd(50) then setType(2) leaves 50, while setType(3) would
	 * replace it with 200.
	 */
	public void setType(int type)
	{
		Type = type;

		if ((Type == 0) || (Type == 3))
			Syncwnd = 200;
		else if (Type == 1)
			Syncwnd = 10;
	}

	public String getPubkey()
	{
		return Pubkey;
	}

	public void setPubkey(String pubkey)
	{
		Pubkey = pubkey;
	}

	public String getAuthnum()
	{
		return Authnum;
	}

	public void setAuthnum(String authnum)
	{
		Authnum = authnum;
	}

	public int getSyncwnd()
	{
		return Syncwnd;
	}

	public void setSyncwnd(int syncnwd)
	{
		Syncwnd = syncnwd;
	}

	public int getLocked() {
		return locked;
	}

	public void setLocked(int locked) {
		this.locked = locked;
	}

	public int getLoginErrCnt()
	{
		return LoginErrCnt;
	}

	public void setLoginErrCnt(int loginErrCnt)
	{
		LoginErrCnt = loginErrCnt;
	}

	public int getLoginLockTime()
	{
		return LoginLockTime;
	}

	public void setLoginLockTime(int loginLockTime)
	{
		LoginLockTime = loginLockTime;
	}

	public int getIntervalTime()
	{
		return IntervalTime;
	}

	public void setIntervalTime(int intervalTime)
	{
		IntervalTime = intervalTime;
	}

	public int getBeginTime()
	{
		return BeginTime;
	}

	public void setBeginTime(int beginTime)
	{
		BeginTime = beginTime;
	}

	public int getDriftCount()
	{
		return DriftCount;
	}

	public void setDriftCount(int driftCount)
	{
		DriftCount = driftCount;
	}

	public String getCrSuite() {
		return crSuite;
	}

	public void setCrSuite(String crSuite) {
		this.crSuite = crSuite;
	}

	public String getCvsSuite() {
		return cvsSuite;
	}

	public void setCvsSuite(String cvsSuite) {
		this.cvsSuite = cvsSuite;
	}

	public int getEnable() {
		return enable;
	}

	public void setEnable(int enable) {
		this.enable = enable;
	}

	public int getLogout() {
		return logout;
	}

	public void setLogout(int logout) {
		this.logout = logout;
	}

	public int getLost() {
		return lost;
	}

	public void setLost(int lost) {
		this.lost = lost;
	}

	public String getOcraAuthnum() {
		return OcraAuthnum;
	}

	public void setOcraAuthnum(String ocraAuthnum) {
		OcraAuthnum = ocraAuthnum;
	}

	public String getSignSuite() {
		return signSuite;
	}

	public void setSignSuite(String signSuite) {
		this.signSuite = signSuite;
	}

	public int getAlgid() {
		return algid;
	}

	public void setAlgid(int algid) {
		this.algid = algid;
	}
	/**
	 * Defaults to 6 and is stored as given, with no range check.
	 */
	private int otplen = 6;
	
	public int getOtplen() {
		return otplen;
	}

	public void setOtplen(int otplen) {
		this.otplen = otplen;
	}
	private String validdate = "0";

	private int physicaltype = 0;

	private String pubkeyfactor;

	private String exttype;
	
	public String getValiddate() {
		return validdate;
	}

	public void setValiddate(String validdate) {
		this.validdate = validdate;
	}

}
