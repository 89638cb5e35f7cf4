/*
 * Stand-in for the Domino client library (lotus.domino), not the real one: only the members that
 * ft.otp.core.ldap.DominoConn calls. A real Domino client library (Notes.jar / NCSO.jar) on the
 * classpath replaces this directory.
 * Here no server is contacted: user and password are not checked.
 */
package lotus.domino;

public class NotesFactory {
	/**
	 * host is "name" or "name:port"; a blank name is refused.
	 */
	public static Session createSession(String host, String user, String passwd) throws NotesException {
		String name = host == null ? "" : host;
		if (name.lastIndexOf(':') >= 0) {
			name = name.substring(0, name.lastIndexOf(':'));
		}
		if (name.trim().length() == 0) {
			throw new NotesException(0, "no server host given");
		}
		return new Session();
	}
}
