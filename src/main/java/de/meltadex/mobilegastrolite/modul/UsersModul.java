/*
 * Wraps UserDBAdapter for user records. A fresh adapter is opened and closed for each call, and
 * the methods return null, an empty string or false when open() returns null. saveUser looks the
 * ID up first to choose between insert and update. updatePasswordsFromLiteCryptUtil combines
 * getAllUsers, LiteCryptUtil and saveUser to rewrite stored passwords as CryptUtil.SHA256 values.
 */
package de.meltadex.mobilegastrolite.modul;

import de.meltadex.mobilegastrolite.bean.User;
import de.meltadex.mobilegastrolite.dbadapter.UserDBAdapter;
import de.meltadex.mobilegastrolite.util.CryptUtil;
import de.meltadex.mobilegastrolite.util.LiteCryptUtil;

import java.util.Vector;

public class UsersModul {

	private static final String LOG_TAG = "UsersModul";
	private static final boolean PRINT_LOG = false;

	public static Vector<User> getAllUsers() {
		UserDBAdapter userDBAdapter = new UserDBAdapter();
		Vector<User> allUsers = null;
		if (userDBAdapter.open() != null) {
			allUsers = userDBAdapter.getAllUsers();
			userDBAdapter.close();
		}
		if (allUsers == null) {
			return null;
		} else {
			return allUsers;
		}
	}

	/**
	 * Returns the stored password of the user matched by pswd. It returns "" when no user matches
	 * or the database does not open.
	 */
	public static String getUserPasswordFromDB(String pswd) {
		UserDBAdapter userDBAdapter = new UserDBAdapter();
		String result = "";
		if (userDBAdapter.open() != null) {
			User userByPassword = userDBAdapter.getUserByPassword(pswd);
			if (userByPassword == null) {
				userDBAdapter.close();
				return result;
			} else {
				result = userByPassword.getPassword();
			}
			userDBAdapter.close();
		}
		return result;
	}
	
	public static User getUserByPassword(String pswd) {
		User result = null;
		LiteCryptUtil.encryptText(pswd);
		UserDBAdapter userDBAdapter = new UserDBAdapter();
		if (userDBAdapter.open() != null) {
			result = userDBAdapter.getUserByPassword(pswd);
			userDBAdapter.close();
		}
		return result;
	}

	public static User getUserByID(int userID) {
		UserDBAdapter userDBAdapter = new UserDBAdapter();
		User result = null;
		if (userDBAdapter.open() != null) {
			result = userDBAdapter.getUserByID(userID);
			userDBAdapter.close();
		}
		return result;
	}

	public static User getUserByName(String userName) {
		UserDBAdapter userDBAdapter = new UserDBAdapter();
		User result = null;
		if (userDBAdapter.open() != null) {
			result = userDBAdapter.getUserByName(userName);
			userDBAdapter.close();
		}
		return result;
	}

	public static User getUserByLogin(String userLogin) {
		UserDBAdapter userDBAdapter = new UserDBAdapter();
		User result = null;
		if (userDBAdapter.open() != null) {
			result = userDBAdapter.getUserByLogin(userLogin);
			userDBAdapter.close();
		}
		return result;
	}

	/**
	 * user must not be null. If its ID is found the row is updated; otherwise it is inserted. True
	 * means the adapter returned a value above 0.
	 */
	public static boolean saveUser(User user) {
		long result = 0;
		UserDBAdapter userDBAdapter = new UserDBAdapter();
		if (userDBAdapter.open() != null) {
			User userTemp = userDBAdapter.getUserByID(user.getId());
			if (userTemp == null) {
				// User in DBTable nicht vorhanden
				// -> insert
				result = userDBAdapter.insertUser(user);
			} else {
				// User in DBTable vorhanden
				// -> update
				result = userDBAdapter.updateUser(user);
			}
			userDBAdapter.close();
		}
		if (result > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Each user is saved separately through saveUser, so a failure on one user does not stop the
	 * others. getPassword() must not be null, because it is trimmed.
	 */
	public static void updatePasswordsFromLiteCryptUtil() {
		Vector<User> allUser = getAllUsers();
		if (allUser == null || allUser.size() == 0) {
			return;
		}
		for (int i = 0; i < allUser.size(); i++) {
			User userTemp = allUser.get(i);
			if (userTemp != null) {
				String password = userTemp.getPassword().trim();
				// Only trimmed passwords shorter than 65 characters whose length is a multiple of
				// 3 are treated as LiteCryptUtil text. For example, a length of 30 qualifies,
				// while 64 does not.
				if (password.length() < 65 && password.length() % 3 == 0) {
					// Password vermutlich mti LiteCryptUtil gecrypt
					String decryptedPassword = LiteCryptUtil.decryptText(password);
					// A null or blank decryption leaves the stored password unchanged.
					if (decryptedPassword != null && !decryptedPassword.trim().equals("")) {
						// Password vermutlich mti LiteCryptUtil gecrypt
						// -> new crypt mit CryptUtil
						String hashedWithCryptUtilPassword = CryptUtil.SHA256(decryptedPassword);
						userTemp.setPassword(hashedWithCryptUtilPassword);
						saveUser(userTemp);
					}
				}
			}
		}
	}

}
