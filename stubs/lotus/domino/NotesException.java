/*
 * Stand-in for the Domino client library (lotus.domino), not the real one: only the members that
 * ft.otp.core.ldap.DominoConn calls. A real Domino client library (Notes.jar / NCSO.jar) on the
 * classpath replaces this directory.
 */
package lotus.domino;

public class NotesException extends Exception {
	private static final long serialVersionUID = 1L;

	public int id;
	public String text;

	public NotesException(int id, String text) {
		super(text);
		this.id = id;
		this.text = text;
	}
}
