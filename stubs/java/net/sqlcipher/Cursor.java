/*
 * Stand-in for SQLCipher's net.sqlcipher.Cursor. The served SQLCipher library needs Android's
 * native libraries, which cannot load on a JVM; this stand-in hands on to android.database.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
