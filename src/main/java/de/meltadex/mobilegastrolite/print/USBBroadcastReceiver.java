package de.meltadex.mobilegastrolite.print;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.util.Log;

import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.modul.PrintModul;

/**
 * Receives the user's answer to the USB permission request that PrintUsbUtil sends
 * (Constants.ACTION_USB_PERMISSION). Once access is granted the USB printers are woken with their
 * init command, as at the start.
 */
public class USBBroadcastReceiver extends BroadcastReceiver {

	private static final String LOG_TAG = "USBBroadcastReceiver";
	private static final boolean PRINT_LOG = false;

	@Override
	public void onReceive(Context context, Intent intent) {

		if (!Constants.ACTION_USB_PERMISSION.equals(intent.getAction())) {
			return;
		}

		boolean permissionGranted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
		if (PRINT_LOG) Log.d(LOG_TAG, "usb permission granted: " + permissionGranted);

		if (permissionGranted) {
			PrintModul.initUsbPrinters();
		}
	}
}
