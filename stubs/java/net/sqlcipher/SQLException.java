/*
 * Stand-in for SQLCipher's net.sqlcipher.SQLException (see net.sqlcipher.Cursor).
 */
package net.sqlcipher;

public class SQLException extends android.database.SQLException {

	public SQLException() {
	}

	public SQLException(String message) {
		super(message);
	}
}
