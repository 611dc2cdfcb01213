/*
 * Looks up the bonded device whose address equals the given string, trimmed and ignoring case, and
 * opens a Serial Port Profile socket to it. It then writes all bytes and flushes them, and closes
 * the socket in every case. A missing adapter, an unpaired address or any exception leaves the
 * result false without raising an error.
 */
package de.meltadex.mobilegastrolite.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.OutputStream;
import java.util.Set;
import java.util.UUID;

/**
 * Sends one print job to a paired Bluetooth printer (address "bt:MAC") over an RFCOMM serial
 * port socket. The job runs in the constructor; isPrintSucessfull tells the result.
 */
public class PrintBluetoothUtil {

	private static final String LOG_TAG = "PrintBluetoothUtil";
	private static final boolean PRINT_LOG = false;

	// Serial Port Profile
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * Becomes true only after connect, write and flush have all returned without an exception.
	 */
	private boolean printSucessfull = false;

	public PrintBluetoothUtil(String bluetoothMacAdress, byte[] printBytes) {

		BluetoothSocket socket = null;
		try {
			BluetoothDevice printerDevice = getPairedDevice(bluetoothMacAdress);
			if (printerDevice == null) {
				if (PRINT_LOG) Log.d(LOG_TAG, "no paired device " + bluetoothMacAdress);
				return;
			}

			socket = printerDevice.createRfcommSocketToServiceRecord(SPP_UUID);
			// Blocks until the link is up; a refused or failed connection throws into the catch
			// below.
			socket.connect();

			OutputStream outputStream = socket.getOutputStream();
			outputStream.write(printBytes);
			outputStream.flush();

			printSucessfull = true;
		} catch (Exception e) {
			if (PRINT_LOG) Log.d(LOG_TAG, "print to " + bluetoothMacAdress + " failed: " + e);
		} finally {
			try {
				// Still null when no device was found or creating the socket threw.
				if (socket != null) {
					socket.close();
				}
			} catch (Exception e) {
			}
		}
	}

	private static BluetoothDevice getPairedDevice(String bluetoothMacAdress) {

		BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// Without an adapter (a device with no Bluetooth), or with a null address, there is
		// nothing to search.
		if (bluetoothAdapter == null || bluetoothMacAdress == null) {
			return null;
		}

		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
		if (pairedDevices == null) {
			return null;
		}
		for (BluetoothDevice device : pairedDevices) {
			// Only the wanted address is trimmed, so surrounding spaces in the stored setting
			// still match.
			if (device.getAddress().equalsIgnoreCase(bluetoothMacAdress.trim())) {
				return device;
			}
		}
		return null;
	}

	public boolean isPrintSucessfull() {
		return printSucessfull;
	}
}
