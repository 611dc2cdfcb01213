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
		try {
			for (int i = 0; i < text.length(); i += 3) {
				decoded.append((char) Integer.parseInt(text.substring(i, i + 3), 16));
			}
		} catch (NumberFormatException e) {
			return "";
		}
		return decoded.toString();
	}
}
