/*
 * Holds a user's name, PIN flag, PIN and status; only the three-argument constructor checks its
 * input.
 */
package ft.otp.core.entity;

import ft.otp.core.exception.OTPCoreException;

public class UserInfo
{
	private String m_strUser = null;
	private int m_iNeedPIN = -1;
	private String m_strPIN = null;
	private int status = -1;

	public UserInfo()
	{
		m_strUser = "";
		m_strPIN = "";
	}

	/**
	 * A null or empty name is rejected with the message-only exception, so its getErrorCode
	 * returns 0.
	 */
	public UserInfo(String user, int iNeedPIN, String strPIN)
			throws OTPCoreException
	{
		if ((user == null) || (user.equals("")))
		{
			throw new OTPCoreException("user is null in UserInfoImpl");
		}
		m_strUser = user;
		m_iNeedPIN = iNeedPIN;
		m_strPIN = strPIN;
	}

	public int getNeedPIN()
	{
		return m_iNeedPIN;
	}

	public String getPIN()
	{
		return m_strPIN;
	}

	public String getUserName()
	{
		return m_strUser;
	}

	public void setNeedPIN(int needpin)
	{
		m_iNeedPIN = needpin;
	}

	public void setPIN(String pin)
	{
		m_strPIN = pin;
	}

	/**
	 * Unlike the constructor, accepts null or an empty name.
	 */
	public void setUserName(String username)
	{
		m_strUser = username;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}
}
