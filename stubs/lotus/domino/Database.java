/*
 * Stand-in for the Domino client library (lotus.domino), not the real one: only the members that
 * ft.otp.core.ldap.DominoConn calls. A real Domino client library (Notes.jar / NCSO.jar) on the
 * classpath replaces this directory.
 * A database here is a UTF-8 text file, one document a line, items "name=value" separated by ";",
 * split at the first "="; names and values trimmed; blank lines skipped.
 * Example line: ShortName=alice;FullName=Alice Adams
 */
package lotus.domino;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class Database {
	private List<Document> docs = null;

	Database(String dbfile) {
		List<String> lines;
		try {
			lines = Files.readAllLines(Paths.get(dbfile), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return;
		}
		docs = new ArrayList<Document>();
		for (String line : lines) {
			if (line.trim().length() > 0) {
				docs.add(new Document(line));
			}
		}
	}

	public boolean isOpen() throws NotesException {
		return docs != null;
	}

	/**
	 * Any view name yields every document of the file in file order; null when not open.
	 */
	public View getView(String name) throws NotesException {
		// Domino gives null for a view the database lacks.
		return docs == null ? null : new View(docs);
	}
}
