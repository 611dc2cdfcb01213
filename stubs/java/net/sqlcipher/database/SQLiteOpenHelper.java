/*
 * Stand-in for SQLCipher's net.sqlcipher.database.SQLiteOpenHelper: the project's helpers open
 * their database files themselves, so this only holds the constructor and the callbacks.
 */
package net.sqlcipher.database;

import android.content.Context;

public abstract class SQLiteOpenHelper {

	public SQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
	}

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	public synchronized void close() {
	}
}
