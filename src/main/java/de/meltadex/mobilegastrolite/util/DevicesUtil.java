package de.meltadex.mobilegastrolite.util;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import de.meltadex.mobilegastrolite.BaseActivity;
import de.meltadex.mobilegastrolite.config.Constants;

public class DevicesUtil {

	public static void Sleep(long milliseconds) {
		try {
			Thread.sleep(milliseconds);
		} catch (InterruptedException e) {
		}
	}

	// ANDROID_ID of the device, "" before the first screen has set the application context
	public static String getDeviceID() {
		if (Constants.APPLICATION_CONTEXT == null) {
			return "";
		}
		String deviceId = Settings.Secure.getString(Constants.APPLICATION_CONTEXT.getContentResolver(), Settings.Secure.ANDROID_ID);
		return (deviceId == null) ? "" : deviceId;
	}

	public static DisplayMetrics getMetricsDisplay(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	// the device's parameters as lines of text, for the system info
	public static String getEnvironmentParams(Activity activity) {
		DisplayMetrics metrics = getMetricsDisplay(activity);
		return "Geraet: " + Build.MANUFACTURER + " " + Build.MODEL + "\n"
				+ "Android: " + Build.VERSION.RELEASE + " (SDK " + Build.VERSION.SDK_INT + ")\n"
				+ "Display: " + metrics.widthPixels + " x " + metrics.heightPixels + " px, " + metrics.densityDpi + " dpi\n"
				+ "Layout: " + Constants.LAYOUT_PREFIX_NAME + "\n"
				+ "Geraete-ID: " + getDeviceID() + "\n"
				+ "Verzeichnis: " + Constants.BASE_DIR_PATH;
	}

	// SSID of the connected Wi-Fi without its quotes, null when there is none or it is unknown
	public static String getConnectedNetworkSSID(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = (wifiManager == null) ? null : wifiManager.getConnectionInfo();
		if (wifiInfo == null || wifiInfo.getSSID() == null || wifiInfo.getSSID().equals("<unknown ssid>")) {
			return null;
		}
		return wifiInfo.getSSID().replace("\"", "");
	}

	public static void exitApp(BaseActivity activity) {
		activity.Close();
	}

	// the device code that a licence key is made from
	public static String getSystemKeyCrypted(Activity activity) {
		return CryptUtil.SHA1(getDeviceID());
	}
}
