/*
 * Stand-in for the Domino client library (lotus.domino), not the real one: only the members that
 * ft.otp.core.ldap.DominoConn calls. A real Domino client library (Notes.jar / NCSO.jar) on the
 * classpath replaces this directory.
 */
package lotus.domino;

import java.util.ArrayList;
import java.util.List;

public class Document {
	private List<String[]> items = new ArrayList<String[]>();

	Document(String line) {
		for (String item : line.split(";")) {
			int i = item.indexOf('=');
			if (i >= 0) {
				items.add(new String[] { item.substring(0, i).trim(), item.substring(i + 1).trim() });
			}
		}
	}

	/**
	 * Item names are compared ignoring case; "" when the item is absent.
	 */
	public String getItemValueString(String name) throws NotesException {
		for (String[] item : items) {
			if (item[0].equalsIgnoreCase(name)) {
				return item[1];
			}
		}
		return "";
	}
}
