/*
 * Stand-in for the Domino client library (lotus.domino), not the real one: only the members that
 * ft.otp.core.ldap.DominoConn calls. A real Domino client library (Notes.jar / NCSO.jar) on the
 * classpath replaces this directory.
 */
package lotus.domino;

import java.util.List;

public class View {
	private List<Document> docs;

	View(List<Document> docs) {
		this.docs = docs;
	}

	public Document getFirstDocument() throws NotesException {
		return docs.isEmpty() ? null : docs.get(0);
	}

	/**
	 * null after the last document.
	 */
	public Document getNextDocument(Document doc) throws NotesException {
		int i = docs.indexOf(doc) + 1;
		return (i <= 0 || i >= docs.size()) ? null : docs.get(i);
	}
}
