package de.meltadex.mobilegastrolite.modul;

import android.app.Activity;
import android.app.Presentation;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.util.Log;
import android.view.Display;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.config.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Customer display. Every message goes to the network display at
 * Config.CUSTOMER_DISPLAY_SERVER_IP:CUSTOMER_DISPLAY_SERVER_PORT (init, clear, text) on a
 * separate thread, and to the second screen of the device, if it has one, as a Presentation.
 * The callers format the text (CUSTOMER_DISPLAY_CHARS_PRO_LINE, SHOW_ONLY_SUMM_ON_CUSTOMER_DISPLAY).
 */
public class CustomerDisplayModul {

	private static final String LOG_TAG = "CustomerDisplayModul";
	private static final boolean PRINT_LOG = false;

	// Connect and write timeout of the network display in milliseconds
	private static final int SOCKET_TIMEOUT = 2000;

	// The sending threads write one after the other, never into the same socket at once.
	private static final Object SEND_LOCK = new Object();

	private static Presentation presentation;
	private static TextView presentationTextView;
	private static Activity presentationActivity;

	// Zuletzt angezeigter Text, auch fuer eine neu erstellte Presentation
	private static String customerDisplayMessage = "";

	// 1. Presentation auf dem zweiten Bildschirm erstellen (jede Activity ruft das in onCreate):
	public static void createPresentationDisplay(Activity activity) {

		try {
			DisplayManager displayManager = (DisplayManager) activity.getSystemService(Context.DISPLAY_SERVICE);
			Display[] presentationDisplays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION);
			if (presentationDisplays == null || presentationDisplays.length == 0) {
				return;
			}

			// The presentation belongs to the activity that created it, so the one of the
			// previous screen is closed.
			if (presentation != null) {
				presentation.dismiss();
			}

			TextView textView = new TextView(activity);
			textView.setTextSize(48);
			textView.setText(getPresentationText(customerDisplayMessage));

			Presentation newPresentation = new Presentation(activity, presentationDisplays[0]);
			newPresentation.setContentView(textView);
			newPresentation.show();

			presentation = newPresentation;
			presentationTextView = textView;
			presentationActivity = activity;
		} catch (Exception e) {
			if (PRINT_LOG) Log.d(LOG_TAG, "createPresentationDisplay: " + e);
		}
	}

	// 2. Text auf dem Kundendisplay anzeigen:
	public static void printCustomerDisplayMessage(String message) {

		if (message == null) {
			message = "";
		}
		customerDisplayMessage = message;

		showOnPresentation(message);
		sendToNetworkDisplay(message);
	}

	private static void showOnPresentation(final String message) {

		final TextView textView = presentationTextView;
		if (textView == null || presentationActivity == null) {
			return;
		}
		presentationActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				textView.setText(getPresentationText(message));
			}
		});
	}

	/**
	 * The text is broken into lines of CUSTOMER_DISPLAY_CHARS_PRO_LINE characters, as the network
	 * display wraps it.
	 */
	private static String getPresentationText(String message) {

		int lineLength = Config.CUSTOMER_DISPLAY_CHARS_PRO_LINE;
		if (lineLength <= 0 || message.length() <= lineLength) {
			return message;
		}

		StringBuilder text = new StringBuilder();
		for (int i = 0; i < message.length(); i += lineLength) {
			if (i > 0) {
				text.append("\n");
			}
			text.append(message, i, Math.min(message.length(), i + lineLength));
		}
		return text.toString();
	}

	private static void sendToNetworkDisplay(String message) {

		final String serverIP = Config.CUSTOMER_DISPLAY_SERVER_IP;
		final int serverPort = Config.CUSTOMER_DISPLAY_SERVER_PORT;
		final byte[] initBytes = Config.INIT_CUSTOMER_DISPLAY;
		final byte[] clearBytes = Config.CUSTOMER_DISPLAY_CLEAR;
		final byte[] messageBytes = message.getBytes();

		// A blank address means that no network display is set up.
		if (serverIP == null || serverIP.trim().equals("")) {
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				synchronized (SEND_LOCK) {
					Socket socket = new Socket();
					try {
						socket.connect(new InetSocketAddress(serverIP.trim(), serverPort), SOCKET_TIMEOUT);
						socket.setSoTimeout(SOCKET_TIMEOUT);

						OutputStream outputStream = socket.getOutputStream();
						outputStream.write(initBytes);
						outputStream.write(clearBytes);
						outputStream.write(messageBytes);
						outputStream.flush();
					} catch (Exception e) {
						if (PRINT_LOG) Log.d(LOG_TAG, "customer display " + serverIP + ":" + serverPort + ": " + e);
					} finally {
						try {
							socket.close();
						} catch (Exception e) {
						}
					}
				}
			}
		}).start();
	}
}
