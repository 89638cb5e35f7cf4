/*
 * Holds one license's data as mutable fields, each with its own getter and setter, and nothing is
 * checked or derived, so every value comes back exactly as it was set. Strings start as null and
 * ints as zero until a setter runs.
 */
package ft.otp.core.api;

public class License {
	private String strIssuer = null;
	private String strOwner = null;
	private String strDesc = null;
	/**
	 * Start and expiry are independent ints, and no setter checks that expiry comes after start or
	 * that either is positive.
	 */
	private int iStartSec;
	private int iExpireSec;
	private int iTokenCount;
	private int iLicScale;
	private int iSrvNodes;
    private String licId = null;
    private String licInfo = null;
    /**
     * The four per-kind counts are set and read on their own, and nothing ties them to each other
     * or to iTokenCount.
     */
    private int mbtkNum;
    private int sftkNum;
    private int cdtkNum;
    private int smstkNum;
    
    

    public int getMbtkNum() {
		return mbtkNum;
	}

	public void setMbtkNum(int mbtkNum) {
		this.mbtkNum = mbtkNum;
	}

	public int getSftkNum() {
		return sftkNum;
	}

	public void setSftkNum(int sftkNum) {
		this.sftkNum = sftkNum;
	}

	public int getCdtkNum() {
		return cdtkNum;
	}

	public void setCdtkNum(int cdtkNum) {
		this.cdtkNum = cdtkNum;
	}

	public int getSmstkNum() {
		return smstkNum;
	}

	public void setSmstkNum(int smstkNum) {
		this.smstkNum = smstkNum;
	}

	public String getLicId() {
		return licId;
	}

	public void setLicId(String licId) {
		this.licId = licId;
	}

	public String getLicInfo() {
		return licInfo;
	}

	public void setLicInfo(String licInfo) {
		this.licInfo = licInfo;
	}

    /**
     * From here on the accessor names drop the field prefixes, and getDescription and
     * setDescription work on strDesc.
     */
    public String getIssuer()
    {
        return strIssuer;
    }

    public void setIssuer(String strIssuer)
    {
        this.strIssuer = strIssuer;
    }

    public String getOwner()
    {
        return strOwner;
    }

    public void setOwner(String strOwner)
    {
        this.strOwner = strOwner;
    }

    public String getDescription()
    {
        return strDesc;
    }

    public void setDescription(String strDesc)
    {
        this.strDesc = strDesc;
    }

    public int getStartSec()
    {
        return iStartSec;
    }

    public void setStartSec(int nSec)
    {
        iStartSec = nSec;
    }

    public int getExpireSec()
    {
        return iExpireSec;
    }

    public void setExpireSec(int nSec)
    {
        iExpireSec = nSec;
    }

    public int getTokenCount()
    {
        return iTokenCount;
    }

    public void setTokenCount(int nCount)
    {
        this.iTokenCount = nCount;
    }

    /**
     * Scale and node count are stored as given, and the default zero cannot be told apart from a
     * value that was never set.
     */
    public int getLicScale()
	{
		return iLicScale;
	}

    public void setLicScale(int iLicScale)
	{
		this.iLicScale = iLicScale;
	}

    public int getSrvNodes()
	{
		return iSrvNodes;
	}

    public void setSrvNodes(int iSrvNodes)
	{
		this.iSrvNodes = iSrvNodes;
	}

}
