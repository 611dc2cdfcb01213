package de.meltadex.mobilegastrolite.util;

/**
 * The encoding of the old stored passwords: each character becomes its code as three hex digits,
 * so an encoded text has a length divisible by three. UsersModul.updatePasswordsFromLiteCryptUtil
 * decodes such passwords and stores them as SHA-256 hashes.
 */
public class LiteCryptUtil {

	public static String encryptText(String text) {
		StringBuilder encoded = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			encoded.append(String.format("%03x", (int) text.charAt(i)));
		}
		return encoded.toString();
	}

	// "" for a text that is not of that form
	public static String decryptText(String text) {
		if (text == null || text.length() % 3 != 0) {
			return "";
		}
		StringBuilder decoded = new StringBuilder();
		for (int i = 0; i < text.length(); i += 3) {
			int code = 0;
			for (int j = i; j < i + 3; j++) {
				int digit = Character.digit(text.charAt(j), 16);
				if (digit < 0) {
					return "";
				}
				code = code * 16 + digit;
			}
			decoded.append((char) code);
		}
		return decoded.toString();
	}
}
