package ft.otp.core.ldap;

import ft.otp.core.entity.UserFromInfo;

import java.util.ArrayList;
import java.util.List;

import lotus.domino.Database;
import lotus.domino.Document;
import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.Session;
import lotus.domino.View;

/**
 * Reads the user names of a Domino directory. Fields of UserFromInfo: domain = server host,
 * port = port (appended when > 0), user/pass = login, baseDN = database file, filter = view name,
 * actAttr = item holding the user name.
 */
public class DominoConn {
	private UserFromInfo info;
	private Session session = null;
	private Database db = null;

	public DominoConn(UserFromInfo info) {
		this.info = info;
	}

	/**
	 * True when the session and the database are open. On a NotesException after the session
	 * exists, the session is recycled before the exception is rethrown.
	 */
	public boolean iniDominoConn() throws NotesException {
		String host = info.getDomain();
		// A port of 0 or less leaves the host as it is; e.g. host "srv" with port 8080 gives
		// "srv:8080".
		if (info.getPort() > 0) {
			host = host + ":" + info.getPort();
		}
		session = NotesFactory.createSession(host, info.getUser(), info.getPass());
		try {
			db = session.getDatabase(null, info.getBaseDN());
			return db != null && db.isOpen();
		} catch (NotesException e) {
			// The session is released before rethrowing; if createSession itself fails, there is
			// no new session to release.
			close();
			throw e;
		}
	}

	/**
	 * The non-blank, trimmed names of every document of the view, in view order; never null.
	 */
	public List<String> updateUsers() throws NotesException {
		List<String> list = new ArrayList<String>();
		// Before a successful iniDominoConn, or after close, there is nothing to read, so the list
		// stays empty.
		if (db == null) {
			return list;
		}
		View view = db.getView(info.getFilter());
		if (view == null) {
			return list;
		}
		Document doc = view.getFirstDocument();
		while (doc != null) {
			String name = doc.getItemValueString(info.getActAttr());
			if (name != null && name.trim().length() > 0) {
				list.add(name.trim());
			}
			// The next document is found from the current one, so doc must stay valid until this
			// call.
			doc = view.getNextDocument(doc);
		}
		return list;
	}

	public void close() {
		if (session != null) {
			try {
				session.recycle();
			} catch (NotesException e) {
				// closing only
			}
		}
		// Cleared even when recycle fails, so a second close does nothing.
		session = null;
		db = null;
	}
}
