package de.meltadex.mobilegastrolite.bean;

import java.io.Serializable;

/**
 * One name/value pair of tbl_config. The value is kept as text; the typed getters parse it on
 * every call. A value that cannot be parsed gives the MIN_VALUE of the type, which Config and
 * SettingsParameterModul read as "no value".
 */
public class SettingsParameter implements Serializable {

	private static final String LOG_TAG = "SettingsParameter";
	private static final long serialVersionUID = 31L;

	private String settingsName;
	private String settingsValue;

	public SettingsParameter() {
		this.settingsName = "";
		this.settingsValue = "";
	}

	public SettingsParameter(String settingsName, String settingsValue) {
		this.settingsName = settingsName;
		this.settingsValue = settingsValue;
	}

	public String getSettingsName() {
		return settingsName;
	}

	public void setSettingsName(String settingsName) {
		this.settingsName = settingsName;
	}

	public String getSettingsValue() {
		return settingsValue;
	}

	public void setSettingsValue(String settingsValue) {
		this.settingsValue = settingsValue;
	}

	/**
	 * "1" and "true" (any case) are true, everything else is false.
	 */
	public boolean getSettingsBooleanValue() {
		if (settingsValue == null) {
			return false;
		}
		String value = settingsValue.trim().toLowerCase();
		return value.equals("1") || value.equals("true");
	}

	/**
	 * Integer.MIN_VALUE when the value is no integer.
	 */
	public int getSettingsIntValue() {
		try {
			return Integer.parseInt(settingsValue.trim());
		} catch (Exception ex) {
			return Integer.MIN_VALUE;
		}
	}

	/**
	 * A decimal comma is read as a point, so "7,5" gives 7.5. Float.MIN_VALUE when the value is no
	 * number.
	 */
	public float getSettingsFloatValue() {
		try {
			return Float.parseFloat(settingsValue.trim().replace(",", "."));
		} catch (Exception ex) {
			return Float.MIN_VALUE;
		}
	}

	/**
	 * The value is a decimal number, 0..255 or -128..127. Byte.MIN_VALUE when it is no integer.
	 */
	public byte getSettingsByteValue() {
		try {
			return (byte) Integer.parseInt(settingsValue.trim());
		} catch (Exception ex) {
			return Byte.MIN_VALUE;
		}
	}

	/**
	 * Splits the value on delimiter into decimal byte values, as StringsUtil.getCSVFromByteArray
	 * writes them: "27,64" gives {0x1B, 0x40}, and a trailing delimiter is ignored. Values above
	 * 127 wrap, so "255" gives (byte) 0xFF. An empty value, or any item that is no integer, gives
	 * an empty array.
	 */
	public byte[] getSettingsByteArrayValues(String delimiter) {
		try {
			String[] items = settingsValue.trim().split(delimiter);
			byte[] result = new byte[items.length];
			for (int i = 0; i < items.length; i++) {
				result[i] = (byte) Integer.parseInt(items[i].trim());
			}
			return result;
		} catch (Exception ex) {
			return new byte[0];
		}
	}

	/**
	 * Splits the value on delimiter and trims every item. An empty value gives one empty item.
	 */
	public String[] getSettingsStringArrayValues(String delimiter) {
		if (settingsValue == null) {
			return new String[0];
		}
		String[] items = settingsValue.split(delimiter);
		for (int i = 0; i < items.length; i++) {
			items[i] = items[i].trim();
		}
		return items;
	}
}
