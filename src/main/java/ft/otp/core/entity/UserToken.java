package ft.otp.core.entity;

/**
 * One binding of a user to a token; null or blank fields mean no condition in a query.
 */
public class UserToken {
	private String user;
	private String token;

	/**
	 * Both start null, so a fresh object puts no condition on either side.
	 */
	public UserToken() {
		user = null;
		token = null;
	}

	public String getUser() {
		return this.user;
	}
	public void setUser(String user) {
		this.user = user;
	}

	public String getToken() {
		return this.token;
	}
	public void setToken(String token) {
		this.token = token;
	}
}
