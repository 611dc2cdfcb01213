package de.meltadex.mobilegastrolite.print;

import de.meltadex.mobilegastrolite.bean.PrinterDriver;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Collects the bytes of one print job. The ESC/POS commands come from the PrinterDriver, so a
 * printer with other sequences only needs another driver. With useESCPOS off no command bytes are
 * added, only the text and line feeds (PrintModul.getTemporaryBonText shows such bytes as text).
 */
public class Printer {

	private static final String LOG_TAG = "Printer";
	private static final boolean PRINT_LOG = false;

	// Parameter fuer setTextAlign
	public static final int TEXT_ALIGN_LEFT = 0;
	public static final int TEXT_ALIGN_CENTER = 1;
	public static final int TEXT_ALIGN_RIGHT = 2;

	// Parameter fuer printNVImage
	public static final int PRINT_NV_IMAGE_NORMAL = 0;
	public static final int PRINT_NV_IMAGE_DOUBLE_WIDTH = 1;
	public static final int PRINT_NV_IMAGE_DOUBLE_HEIGHT = 2;
	public static final int PRINT_NV_IMAGE_QUADRUPLE = 3;

	/**
	 * Code page of the text on ESC/POS printers. The German umlauts and sharp s have the same codes
	 * in PC437 and PC850 (ESC t 0 and 2).
	 */
	private static final String ESCPOS_TEXT_ENCODING = "Cp850";

	// ESC ! n: Bits des Druckmodus
	private static final int PRINT_MODE_FONT_B = 0x01;
	private static final int PRINT_MODE_EMPHASIZED = 0x08;
	private static final int PRINT_MODE_DOUBLE_HEIGHT = 0x10;
	private static final int PRINT_MODE_DOUBLE_WIDTH = 0x20;
	private static final int PRINT_MODE_UNDERLINE = 0x80;

	// GS B n: weiss auf schwarz drucken (the driver has no sequence for it)
	private static final byte[] SET_NEGATIVE_PRINT_MODE_COMMAND = new byte[] { 0x1D, 0x42 };

	private PrinterDriver printerDriver;
	private ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	public Printer(PrinterDriver printerDriver) {
		this.printerDriver = printerDriver;
	}

	public void addByte(byte value) {
		bytes.write(value);
	}

	public void addBytes(byte[] values) {
		if (values == null) {
			return;
		}
		bytes.write(values, 0, values.length);
	}

	public byte[] getBytes() {
		return bytes.toByteArray();
	}

	// Text: line breaks ("\n" or "\r\n") become the driver's line feed.
	public void printText(String text) {
		if (text == null) {
			return;
		}
		String[] lines = text.replace("\r\n", "\n").split("\n", -1);
		for (int i = 0; i < lines.length; i++) {
			if (i > 0) {
				addBytes(printerDriver.getLineFeedCommand());
			}
			addBytes(getTextBytes(lines[i]));
		}
	}

	public void printLF(int count) {
		for (int i = 0; i < count; i++) {
			addBytes(printerDriver.getLineFeedCommand());
		}
	}

	public void initPrinter() {
		addCommand(printerDriver.getInitPrinterCommand());
	}

	public void doCutPaper() {
		addCommand(printerDriver.getCutParerCommand());
	}

	public void openKassenLade() {
		addCommand(printerDriver.getOpenCashBoxCommand());
	}

	public void setDefaultLineSpacing() {
		addCommand(printerDriver.getSetDefaultLineSpacingCommand());
	}

	public void setLineSpacing(int lineSpacing) {
		addCommand(printerDriver.getSetLineSpacingCommand(), lineSpacing);
	}

	public void setCharSet(int charSetTable) {
		addCommand(printerDriver.getSetCharsetCommand(), charSetTable);
	}

	public void setTextAlign(int textAlign) {
		int alignValue = printerDriver.getTextAlignLeftValue();
		if (textAlign == TEXT_ALIGN_CENTER) {
			alignValue = printerDriver.getTextAlignCenterValue();
		}
		if (textAlign == TEXT_ALIGN_RIGHT) {
			alignValue = printerDriver.getTextAlignRightValue();
		}
		addCommand(printerDriver.getSetTextAlignCommand(), alignValue);
	}

	public void printNVImage(int imageMode) {
		int modeValue = printerDriver.getPrintNVImageNormalValue();
		if (imageMode == PRINT_NV_IMAGE_DOUBLE_WIDTH) {
			modeValue = printerDriver.getPrintNVImageDoubleWidthValue();
		}
		if (imageMode == PRINT_NV_IMAGE_DOUBLE_HEIGHT) {
			modeValue = printerDriver.getPrintNVImageDoubleHeightValue();
		}
		if (imageMode == PRINT_NV_IMAGE_QUADRUPLE) {
			modeValue = printerDriver.getPrintNVImageQuadrupleValue();
		}
		addCommand(printerDriver.getPrintNVImageCommand(), modeValue);
	}

	/**
	 * Short form: font B, double size (height and width), emphasized, underline.
	 */
	public void setPrintMode(boolean fontB, boolean doubleSize, boolean emphasized, boolean underline) {
		setPrintMode(fontB, false, false, emphasized, doubleSize, doubleSize, false, underline);
	}

	/**
	 * One flag per bit of ESC ! n, bit 0 first: font B, -, -, emphasized, double height, double
	 * width, -, underline. The unused bits are sent as given.
	 */
	public void setPrintMode(boolean bit0FontB, boolean bit1, boolean bit2, boolean bit3Emphasized,
			boolean bit4DoubleHeight, boolean bit5DoubleWidth, boolean bit6, boolean bit7Underline) {
		int mode = 0;
		if (bit0FontB) mode |= PRINT_MODE_FONT_B;
		if (bit1) mode |= 0x02;
		if (bit2) mode |= 0x04;
		if (bit3Emphasized) mode |= PRINT_MODE_EMPHASIZED;
		if (bit4DoubleHeight) mode |= PRINT_MODE_DOUBLE_HEIGHT;
		if (bit5DoubleWidth) mode |= PRINT_MODE_DOUBLE_WIDTH;
		if (bit6) mode |= 0x40;
		if (bit7Underline) mode |= PRINT_MODE_UNDERLINE;
		addCommand(printerDriver.getSetPrintModeCommand(), mode);
	}

	public void setNegativPositivePrintMode(boolean negativ) {
		addCommand(SET_NEGATIVE_PRINT_MODE_COMMAND, negativ ? 1 : 0);
	}

	private void addCommand(byte[] command) {
		if (printerDriver.isUseESCPOS()) {
			addBytes(command);
		}
	}

	private void addCommand(byte[] command, int parameter) {
		if (printerDriver.isUseESCPOS()) {
			addBytes(command);
			addByte((byte) parameter);
		}
	}

	private byte[] getTextBytes(String text) {
		// Without ESC/POS the bytes are read back as text with the platform charset.
		if (!printerDriver.isUseESCPOS()) {
			return text.getBytes();
		}
		try {
			return text.getBytes(ESCPOS_TEXT_ENCODING);
		} catch (UnsupportedEncodingException e) {
			return text.getBytes();
		}
	}
}
