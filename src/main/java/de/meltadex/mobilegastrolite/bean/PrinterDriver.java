/*
 * Holds the connection settings, line layout and command byte sequences for one printer as a
 * mutable, serializable and cloneable bean. The command arrays and the alignment and image-mode
 * values come from field initializers. init() sets only the names, address, port, characters per
 * line, line spacing and the ESC/POS flag. Each value can be replaced through its setter. clone()
 * normally returns a field-by-field copy and falls back to a partial manual copy if that fails,
 * and toString() prints every field, including the contents of the byte arrays.
 */
package de.meltadex.mobilegastrolite.bean;

import java.io.Serializable;
import java.util.Arrays;

public class PrinterDriver  implements Serializable, Cloneable   {

	private static final String LOG_TAG = "PrinterDriver";
	/**
	 * Changing this value stops instances serialized under the old value from being read back.
	 */
	private static final long serialVersionUID = 54235;	

	/**
	 * Starts as true from both this initializer and init(), so a new driver always begins in this
	 * mode.
	 */
	private boolean useESCPOS = true;

	/**
	 * printerId and charSetTable are not touched by init(), so they stay 0 until set.
	 */
	private int printerId;
	private String printerWindowsName;
	private String printerName;
	private String printerServerIP;
	private int printerPort;
	private int charSetTable;
	private int printerCharCountProLine;
	private int printerLineSpacing;
	
	/**
	 * Plain int values exposed through getters. This class never combines them with
	 * setTextAlignCommand; it only stores them.
	 */
	private int textAlignLeftValue = 0x30;
	private int textAlignCenterValue = 0x31;
	private int textAlignRightValue = 0x32;
	
	/**
	 * Stored and exposed like the alignment values; nothing in this class joins them with
	 * printNVImageCommand.
	 */
	private int printNVImageNormalValue = 0x30;
	private int printNVImageDoubleWidthValue = 0x31;
	private int printNVImageDoubleHeightValue = 0x32;
	private int printNVImageQuadrupleValue = 0x33;

	

	/**
	 * Each command array is held by reference. The getters return the same array object and the
	 * setters keep the caller's array, so changing elements from outside changes this driver's
	 * commands.
	 */
	private byte[] lineFeedCommand = new byte[] { 0x0A };
	
	private byte[] initPrinterCommand = new byte[] { 0x1B, 0x40 };
	private byte[] cutParerCommand = new byte[] { 0x1B, 0x69 };
	private byte[] openCashBoxCommand = new byte[] { 0x1B, 0x70, 0x0, 0x78,  0x78  }; // for Open Cash Box
	private byte[] setPrintModeCommand = new byte[] { 0x1B, 0x21 };
	private byte[] setCharsetCommand = new byte[] { 0x1B, 0x74 };
	private byte[] setTextAlignCommand = new byte[] { 0x1B, 0x61 };
	private byte[] setDefaultLineSpacingCommand = new byte[] { 0x1B, 0x32 };
	private byte[] setLineSpacingCommand = new byte[] { 0x1B, 0x33 };
	private byte[] printNVImageCommand = new byte[] { 0x1C, 0x70, 0x01 };


	public PrinterDriver() {
		init();
	}

	/**
	 * Sets the default name, address, port, line width of 42 characters and line spacing of 25,
	 * leaving the command arrays and the alignment and image values at their initializers.
	 */
	private void init() {
		
		printerWindowsName = "";
		printerName = "";
		printerServerIP = "";
		printerPort = 9100;

		printerCharCountProLine = 42;
		printerLineSpacing = 25;
		useESCPOS = true;
	}

	public String getPrinterWindowsName() {
		return this.printerWindowsName;
	}

	public void setPrinterWindowsName(String printerWindowsName) {
		this.printerWindowsName = printerWindowsName;
	}

	public boolean isUseESCPOS() {
		return useESCPOS;
	}

	public void setUseESCPOS(boolean useESCPOS) {
		this.useESCPOS = useESCPOS;
	}


	public int getPrinterId() {
		return printerId;
	}

	public void setPrinterId(int printerId) {
		this.printerId = printerId;
	}


	public String getPrinterName() {
		return printerName;
	}
	public void setPrinterName(String printerName) {
		this.printerName = printerName;
	}


	public String getPrinterServerIP() {
		return printerServerIP;
	}
	public void setPrinterServerIP(String printerServerIP) {
		this.printerServerIP = printerServerIP;
	}

	public int getPrinterPort() {
		return printerPort;
	}
	public void setPrinterPort(int printerPort) {
		this.printerPort = printerPort;
	}


	public int getPrinterCharCountProLine() {
		return printerCharCountProLine;
	}
	public void setPrinterCharCountProLine(int printerCharCountProLine) {
		this.printerCharCountProLine = printerCharCountProLine;
	}
	
	
	public int getPrinterLineSpacing() {
		return printerLineSpacing;
	}
	
	public void setPrinterLineSpacing(int printerLineSpacing) {
		this.printerLineSpacing = printerLineSpacing;
	}
	
	public int getTextAlignLeftValue() {
		return textAlignLeftValue;
	}
	
	public void setTextAlignLeftValue(int textAlignLeftValue) {
		this.textAlignLeftValue = textAlignLeftValue;
	}
	
	public int getTextAlignCenterValue() {
		return textAlignCenterValue;
	}
	
	public void setTextAlignCenterValue(int textAlignCenterValue) {
		this.textAlignCenterValue = textAlignCenterValue;
	}
	
	
	public int getTextAlignRightValue() {
		return textAlignRightValue;
	}
	
	public void setTextAlignRightValue(int textAlignRightValue) {
		this.textAlignRightValue = textAlignRightValue;
	}
	
	

	public int getPrintNVImageNormalValue() {
		return printNVImageNormalValue;
	}
	
	public void setPrintNVImageNormalValue(int printNVImageNormalValue) {
		this.printNVImageNormalValue = printNVImageNormalValue;
	}
	
	
	public int getPrintNVImageDoubleWidthValue() {
		return printNVImageDoubleWidthValue;
	}
	
	public void setPrintNVImageDoubleWidthValue(int printNVImageDoubleWidthValue) {
		this.printNVImageDoubleWidthValue = printNVImageDoubleWidthValue;
	}
	
	public int getPrintNVImageDoubleHeightValue() {
		return printNVImageDoubleHeightValue;
	}
	
	public void setPrintNVImageDoubleHeightValue(int printNVImageDoubleHeightValue) {
		this.printNVImageDoubleHeightValue = printNVImageDoubleHeightValue;
	}
	
	public int getPrintNVImageQuadrupleValue() {
		return printNVImageQuadrupleValue;
	}
	
	public void setPrintNVImageQuadrupleValue(int printNVImageQuadrupleValue) {
		this.printNVImageQuadrupleValue = printNVImageQuadrupleValue;
	}
	

	/**
	 * Returns the stored array itself, not a copy; the same holds for every byte[] getter below.
	 */
	public byte[] getPrintNVImageCommand() {
		return printNVImageCommand;
	}
	
	/**
	 * Stores the given array directly, so the caller and this driver share it afterward. A null or
	 * empty array is accepted without a check.
	 */
	public void setPrintNVImageCommand(byte[] printNVImageCommand) {
		this.printNVImageCommand = printNVImageCommand;
	}
	

	public byte[] getLineFeedCommand() {
		return lineFeedCommand;
	}
	
	public void setLineFeedCommand(byte[] lineFeedCommand) {
		this.lineFeedCommand = lineFeedCommand;
	}
	

	public byte[] getInitPrinterCommand() {
		return initPrinterCommand;
	}
	
	public void setInitPrinterCommand(byte[] initPrinterCommand) {
		this.initPrinterCommand = initPrinterCommand;
	}
	

	public byte[] getCutParerCommand() {
		return cutParerCommand;
	}
	
	public void setCutParerCommand(byte[] cutParerCommand) {
		this.cutParerCommand = cutParerCommand;
	}
	

	public byte[] getOpenCashBoxCommand() {
		return openCashBoxCommand;
	}
	
	public void setOpenCashBoxCommand(byte[] openCashBoxCommand) {
		this.openCashBoxCommand = openCashBoxCommand;
	}
	

	public byte[] getSetPrintModeCommand() {
		return setPrintModeCommand;
	}
	
	public void setSetPrintModeCommand(byte[] setPrintModeCommand) {
		this.setPrintModeCommand = setPrintModeCommand;
	}
	

	public byte[] getSetCharsetCommand() {
		return setCharsetCommand;
	}
	
	public void setSetCharsetCommand(byte[] setCharsetCommand) {
		this.setCharsetCommand = setCharsetCommand;
	}


	public byte[] getSetTextAlignCommand() {
		return setTextAlignCommand;
	}
	
	public void setSetTextAlignCommand(byte[] setTextAlignCommand) {
		this.setTextAlignCommand = setTextAlignCommand;
	}
	
	
	public byte[] getSetDefaultLineSpacingCommand() {
		return setDefaultLineSpacingCommand;
	}
	
	public void setSetDefaultLineSpacingCommand(byte[] setDefaultLineSpacingCommand) {
		this.setDefaultLineSpacingCommand = setDefaultLineSpacingCommand;
	}
	
	public byte[] getSetLineSpacingCommand() {
		return setLineSpacingCommand;
	}
	
	public void setSetLineSpacingCommand(byte[] setLineSpacingCommand) {
		this.setLineSpacingCommand = setLineSpacingCommand;
	}
	

	
	
	public int getCharSetTable() {
		return charSetTable;
	}
	public void setCharSetTable(int charSetTable) {
		this.charSetTable = charSetTable;
	}
	



	

	/**
	 * Relies on Object.clone(), which copies each field value as-is. Primitives and String
	 * references are duplicated, but the clone and the original share the same command byte
	 * arrays. Replacing an array through a setter on one does not affect the other, but writing
	 * into an element does.
	 */
	@Override
	public PrinterDriver clone() {

		PrinterDriver cloneObject;
		try {
			// The class implements Cloneable, so this call is expected to succeed and the catch
			// block runs only if it throws.
			cloneObject = (PrinterDriver) super.clone();
		} catch (Exception ex) {
			// In the fallback, only the fields set below are copied. printerId, the alignment and
			// image values, and the command arrays keep the defaults of a new driver.
			cloneObject = new PrinterDriver();


			cloneObject.setPrinterWindowsName(printerWindowsName);



			cloneObject.setPrinterName(printerName);
			cloneObject.setPrinterServerIP(printerServerIP);
			cloneObject.setPrinterPort(printerPort);
			cloneObject.setPrinterCharCountProLine(printerCharCountProLine);
			cloneObject.setCharSetTable(charSetTable);
			cloneObject.setPrinterLineSpacing(printerLineSpacing);
			cloneObject.setUseESCPOS(useESCPOS);
		}
		return cloneObject;
	}

	
	
	
	
	
	
	@Override
	public String toString() {
		// Uses Arrays.toString so the byte arrays appear as lists of their decimal element values
		// rather than array references.
		return "PrinterDriver [printerId=" + printerId
				+ ", printerWindowsName=" + printerWindowsName
				+ ", printerName=" + printerName + ", printerServerIP="
				+ printerServerIP + ", printerPort=" + printerPort
				+ ", charSetTable=" + charSetTable
				+ ", printerCharCountProLine=" + printerCharCountProLine
				+ ", printerLineSpacing=" + printerLineSpacing + ", useESCPOS="
				+ useESCPOS + ", textAlignLeftValue=" + textAlignLeftValue
				+ ", textAlignCenterValue=" + textAlignCenterValue
				+ ", textAlignRightValue=" + textAlignRightValue
				+ ", printNVImageNormalValue=" + printNVImageNormalValue
				+ ", printNVImageDoubleWidthValue="
				+ printNVImageDoubleWidthValue
				+ ", printNVImageDoubleHeightValue="
				+ printNVImageDoubleHeightValue
				+ ", printNVImageQuadrupleValue=" + printNVImageQuadrupleValue
				+ ", lineFeedCommand=" + Arrays.toString(lineFeedCommand)
				+ ", initPrinterCommand=" + Arrays.toString(initPrinterCommand)
				+ ", cutParerCommand=" + Arrays.toString(cutParerCommand)
				+ ", openCashBoxCommand=" + Arrays.toString(openCashBoxCommand)
				+ ", setPrintModeCommand="
				+ Arrays.toString(setPrintModeCommand) + ", setCharsetCommand="
				+ Arrays.toString(setCharsetCommand) + ", setTextAlignCommand="
				+ Arrays.toString(setTextAlignCommand)
				+ ", setDefaultLineSpacingCommand="
				+ Arrays.toString(setDefaultLineSpacingCommand)
				+ ", setLineSpacingCommand="
				+ Arrays.toString(setLineSpacingCommand)
				+ ", printNVImageCommand="
				+ Arrays.toString(printNVImageCommand) + "]";
	}


	
	
}
