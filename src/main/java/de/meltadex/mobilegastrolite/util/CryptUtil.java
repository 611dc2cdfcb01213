package de.meltadex.mobilegastrolite.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class CryptUtil {

	public static String SHA1(String text) {
		return hash("SHA-1", text);
	}

	// The login compares this hex string with tbl_personal.Password.
	public static String SHA256(String text) {
		return hash("SHA-256", text);
	}

	private static String hash(String algorithm, String text) {
		try {
			byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xFF));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Would decode the protection key (settings/sec.key) with the key of settings/crypt.key. That
	 * key check stays in force, and the keys are not part of this project, so there is nothing to
	 * decode here: this returns null, and CheckModul.checkSecKey fails.
	 */
	public static String decryptText(String text, String password) {
		return null;
	}
}
