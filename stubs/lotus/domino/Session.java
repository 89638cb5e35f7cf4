/*
 * Stand-in for the Domino client library (lotus.domino), not the real one: only the members that
 * ft.otp.core.ldap.DominoConn calls. A real Domino client library (Notes.jar / NCSO.jar) on the
 * classpath replaces this directory.
 */
package lotus.domino;

public class Session {
	Session() {
	}

	/**
	 * server is ignored; dbfile is a local text file (path as given, relative to the working
	 * directory). Never null: a file that can't be read gives a database that is not open.
	 */
	public Database getDatabase(String server, String dbfile) throws NotesException {
		return new Database(dbfile);
	}

	/**
	 * Frees nothing here, unlike Domino's recycle.
	 */
	public void recycle() throws NotesException {
	}
}
