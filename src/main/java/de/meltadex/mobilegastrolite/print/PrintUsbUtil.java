package de.meltadex.mobilegastrolite.print;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import de.meltadex.mobilegastrolite.config.Constants;

/**
 * Sends one print job to a USB printer (address "usb:vendorId;productId;deviceId", PrintModul
 * splits it on Constants.CSV_SEPARATER) by bulk transfer to its OUT endpoint. The job runs in the
 * constructor. Without the user's permission for the device, the permission is requested
 * (answer: USBBroadcastReceiver) and the job is dropped.
 */
public class PrintUsbUtil {

	private static final String LOG_TAG = "PrintUsbUtil";
	private static final boolean PRINT_LOG = false;

	private static final int BULK_TRANSFER_TIMEOUT = 3000;

	// Before Android 9 a single bulk transfer carries at most 16384 bytes.
	private static final int BULK_TRANSFER_MAX_LENGTH = 16384;

	public PrintUsbUtil(int usbVendorID, int usbProductID, int usbDeviceID, byte[] printBytes) {

		Context context = Constants.APPLICATION_CONTEXT;
		UsbDeviceConnection connection = null;
		UsbInterface printerInterface = null;
		try {
			UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

			UsbDevice printerDevice = null;
			for (UsbDevice device : usbManager.getDeviceList().values()) {
				if (device.getVendorId() == usbVendorID
						&& device.getProductId() == usbProductID
						&& device.getDeviceId() == usbDeviceID) {
					printerDevice = device;
					break;
				}
			}
			if (printerDevice == null) {
				if (PRINT_LOG) Log.d(LOG_TAG, "no usb device " + usbVendorID + "," + usbProductID + "," + usbDeviceID);
				return;
			}

			if (!usbManager.hasPermission(printerDevice)) {
				// The system puts the device and the answer into the intent, so it must be
				// mutable; the package makes it explicit.
				Intent permissionIntent = new Intent(Constants.ACTION_USB_PERMISSION);
				permissionIntent.setPackage(context.getPackageName());
				PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, permissionIntent, PendingIntent.FLAG_MUTABLE);
				usbManager.requestPermission(printerDevice, pendingIntent);
				return;
			}

			UsbEndpoint outEndpoint = null;
			for (int i = 0; i < printerDevice.getInterfaceCount() && outEndpoint == null; i++) {
				UsbInterface usbInterface = printerDevice.getInterface(i);
				for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
					UsbEndpoint endpoint = usbInterface.getEndpoint(j);
					if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK
							&& endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
						printerInterface = usbInterface;
						outEndpoint = endpoint;
						break;
					}
				}
			}
			if (outEndpoint == null) {
				if (PRINT_LOG) Log.d(LOG_TAG, "no bulk out endpoint");
				return;
			}

			connection = usbManager.openDevice(printerDevice);
			if (connection == null || !connection.claimInterface(printerInterface, true)) {
				if (PRINT_LOG) Log.d(LOG_TAG, "usb device not opened");
				return;
			}

			for (int offset = 0; offset < printBytes.length; offset += BULK_TRANSFER_MAX_LENGTH) {
				int length = Math.min(BULK_TRANSFER_MAX_LENGTH, printBytes.length - offset);
				byte[] part = new byte[length];
				System.arraycopy(printBytes, offset, part, 0, length);
				if (connection.bulkTransfer(outEndpoint, part, length, BULK_TRANSFER_TIMEOUT) < 0) {
					if (PRINT_LOG) Log.d(LOG_TAG, "bulk transfer failed at " + offset);
					break;
				}
			}
		} catch (Exception e) {
			if (PRINT_LOG) Log.d(LOG_TAG, "usb print failed: " + e);
		} finally {
			if (connection != null) {
				if (printerInterface != null) {
					connection.releaseInterface(printerInterface);
				}
				connection.close();
			}
		}
	}
}
