package de.meltadex.mobilegastrolite.bean;

import de.meltadex.mobilegastrolite.config.Constants;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A waiter of tbl_personal. The password is the SHA-256 hex of the login password. The rights
 * come from the columns UserSetting1..UserSettingN and are indexed from 0 by
 * Constants.USER_SETTINGS_ARRAY_* (UserSetting1 is index 0, the storno right).
 */
public class User implements Serializable {

	private static final String LOG_TAG = "User";
	private static final long serialVersionUID = 5L;

	private int id;
	private String name;
	private String login;
	private String password;
	private float discount;
	private boolean[] userSettings;
	private int status;
	private boolean aktiv;

	public User() {
		init();
	}

	private void init() {
		this.id = 0;
		this.name = "";
		this.login = "";
		this.password = "";
		this.discount = 0;
		this.userSettings = new boolean[Constants.USER_SETTINGS_ARRAY_LENGTH];
		this.status = 0;
		this.aktiv = false;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public float getDiscount() {
		return discount;
	}

	/**
	 * True when the user has the right at index (a Constants.USER_SETTINGS_ARRAY_* value).
	 */
	public boolean getUserSetting(int index) {
		return userSettings[index];
	}

	public void setUserSetting(int index, boolean value) {
		this.userSettings[index] = value;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isAktiv() {
		return aktiv;
	}

	public void setAktiv(boolean aktiv) {
		this.aktiv = aktiv;
	}

	@Override
	public String toString() {
		return "User [id=" + id + ", name=" + name + ", login=" + login
				+ ", discount=" + discount + ", userSettings="
				+ Arrays.toString(userSettings) + ", status=" + status
				+ ", aktiv=" + aktiv + "]";
	}
}
