/*
 * Turns bons, kitchen tickets, cash movements and shift reports into printer byte streams and
 * sends them to a configured printer. Each print method first settles on a PrinterDriver, either
 * the one passed in or the one from getDefaultPrinterDriver. It then fills a Printer buffer in a
 * fixed order: an init block, the template text with its placeholders replaced, an optional QR
 * image, and a paper cut. Templates are read from the settings template folder and copied from
 * assets when missing. Plain string replacement fills the bracketed placeholders, and
 * parseTemplate then turns embedded command tags into control bytes. startPrintThread chooses the
 * transport from the driver's address string, and the only shared state is the Config flags,
 * Constants paths and the application context, all of which are read but never written.
 */
package de.meltadex.mobilegastrolite.modul;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;

import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.Area;
import de.meltadex.mobilegastrolite.bean.Bon;
import de.meltadex.mobilegastrolite.bean.BonTaxProducts;
import de.meltadex.mobilegastrolite.bean.CompositeOrderItem;
import de.meltadex.mobilegastrolite.bean.Customer;
import de.meltadex.mobilegastrolite.bean.Level;
import de.meltadex.mobilegastrolite.bean.LevelDetail;
import de.meltadex.mobilegastrolite.bean.PaidOrders;
import de.meltadex.mobilegastrolite.bean.PrinterDriver;
import de.meltadex.mobilegastrolite.bean.ProductAddition;
import de.meltadex.mobilegastrolite.bean.SoldProduct;
import de.meltadex.mobilegastrolite.bean.Tax;
import de.meltadex.mobilegastrolite.bean.ZPartPayment;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.converter.ProductOrderItemConverter;
import de.meltadex.mobilegastrolite.ecpayment.bean.ECPaymentTransaction;
import de.meltadex.mobilegastrolite.ecpayment.bean.ECPaymentZVTResult;
import de.meltadex.mobilegastrolite.ecpayment.bean.SumUpResultBean;
import de.meltadex.mobilegastrolite.print.PrintBluetoothUtil;
import de.meltadex.mobilegastrolite.print.PrintNetSocketUtil;
import de.meltadex.mobilegastrolite.print.PrintUsbUtil;
import de.meltadex.mobilegastrolite.print.Printer;
import de.meltadex.mobilegastrolite.print.sdks.SUP_Apos006;
import de.meltadex.mobilegastrolite.print.sdks.SunMeT1Mini;
import de.meltadex.mobilegastrolite.util.BitMapUtils;
import de.meltadex.mobilegastrolite.util.DateUtils;
import de.meltadex.mobilegastrolite.util.DevicesUtil;
import de.meltadex.mobilegastrolite.util.FileUtil;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stateless helper holding only static methods, so every call builds its own Printer buffers and
 * nothing is kept between print jobs.
 */
public class PrintModul{

  private static final String LOG_TAG = "PrintModul";
  private static final boolean PRINT_LOG = false;

	/**
	 * Returns whether the bytes reached the printer, but only the Bluetooth and network branches
	 * report a real status. The USB, binder and device-file branches return true once the data has
	 * been handed over. The branches are tested in a fixed order with contains, not startsWith, so
	 * the first prefix found anywhere in the address wins. A null address skips every prefix
	 * branch and goes to the network socket.
	 */
	public static boolean startPrintThread(String printerServerIP, int printerPort,byte[] bytes){
// Address forms: "bt:<mac>", "usb:<vendor>,<product>,<device>", "binder:001" / "binder:002",
// a path containing "/dev", otherwise a network printer address
	  
	  if(printerServerIP != null && printerServerIP.contains("bt:")){
			// replace removes every occurrence of the prefix, and the remainder is passed on as
			// the Bluetooth MAC address.
			String bluetoothMacAdress = printerServerIP.replace("bt:", "");
			
			// The success flag is read right after construction, with no polling loop like the
			// network branch, so this result depends on the constructor having finished its work.
			PrintBluetoothUtil printBluetoothUtil = new PrintBluetoothUtil(bluetoothMacAdress, bytes);
			
			return printBluetoothUtil.isPrintSucessfull();
		}
		
		if(printerServerIP != null && printerServerIP.contains("usb:")){
			// The parameter is reused after its prefix is cut off, leaving only the separated ID
			// list to split.
			printerServerIP = printerServerIP.replace("usb:", "");
			
			// Any count other than three IDs separated by Constants.CSV_SEPARATER rejects the
			// address with false.
			String[] usbIDs = printerServerIP.split(Constants.CSV_SEPARATER);
			if(usbIDs == null || usbIDs.length != 3){
				return false;
			}

			// Each ID defaults to 0 and is replaced by the value ParserUtils parses from its part
			// of the address.
			int usbVendorID = 0;
			int usbProductID = 0;
			int usbDeviceId = 0;
			if(usbIDs[0] != null){
				usbVendorID = ParserUtils.getIntFromString(usbIDs[0]);
			}									
			if(usbIDs[1] != null){
				usbProductID = ParserUtils.getIntFromString(usbIDs[1]);
			}									
			if(usbIDs[2] != null){
				usbDeviceId = ParserUtils.getIntFromString(usbIDs[2]);
			}												
			
			// The instance is created only for its side effect and never kept, so a USB failure
			// cannot change the true returned below.
			new PrintUsbUtil(usbVendorID, usbProductID, usbDeviceId, bytes);

			return true;
		}

	  // Code "001" goes to the matrix printer SDK and "002" to the internal printer SDK. Any other
	  // code prints nothing and still returns true.
	  if(printerServerIP != null && printerServerIP.contains("binder:")){
	    String binderType = printerServerIP.replace("binder:", "");
	    if(binderType != null && binderType.trim().equals("001")){                
	      SUP_Apos006.printToMatrixPrinter(bytes);
	    }
	    if(binderType != null && binderType.trim().equals("002")){        
	      SunMeT1Mini.printToInternPrinter(bytes);
	    }
	    return true;
		}
		
		// Any address containing "/dev" is treated as a device file. A leading "device:" tag is
		// stripped, so "device:/dev/usb/lp0" writes the raw bytes to "/dev/usb/lp0".
		if(printerServerIP != null && printerServerIP.contains("/dev")){
			String devFile = printerServerIP.replace("device:", "");
			printToFile(devFile, bytes);
			return true;
		}
		
		// This is the fallback for every address with no recognised prefix: the socket writer runs
		// on its own thread, and the caller polls it below.
		final PrintNetSocketUtil printNetSocketUtil = new PrintNetSocketUtil(printerServerIP, printerPort, bytes);
		printNetSocketUtil.start();
		
		// The wait budget is 3000 ms, consumed in steps of OPEN_SOKET_WAIT_TIME. With a 500 ms
		// step the loop can sleep at budgets 3000, 2500, …, 0, which is seven sleeps or at most
		// about 3.5 s before giving up.
		int waitTime = 3000;
		
  	// The thread object's monitor is held for the whole polling loop. The sleep inside does not
  	// release it, unlike Object.wait.
  	synchronized(printNetSocketUtil){
  		while(!printNetSocketUtil.isPrintSucessfull() && waitTime >= 0){
  			DevicesUtil.Sleep(PrintNetSocketUtil.OPEN_SOKET_WAIT_TIME);
  			waitTime = waitTime - PrintNetSocketUtil.OPEN_SOKET_WAIT_TIME;
  		}
  	}
  	// The worker is interrupted whether or not it succeeded, and the flag read afterwards becomes
  	// the method's result.
  	printNetSocketUtil.interrupt();  	
  	
		return printNetSocketUtil.isPrintSucessfull();
	}

	/**
	 * Driver priority: the temporary bon printer, then the default printer ID from settings, then
	 * the first stored driver. The Config server IP and port are used only when no driver is
	 * stored.
	 */
	public static PrinterDriver getDefaultPrinterDriver(){
		// This driver carries only the Config server address and port and is returned only when
		// none of the lookups below finds a stored driver.
		PrinterDriver printerDriver = new PrinterDriver();
		printerDriver.setPrinterServerIP(Config.DEFAULT_PRINT_SERVER_IP);
		printerDriver.setPrinterPort(Config.DEFAULT_PRINT_SERVER_PORT);
		
		// An ID of 0 or less means no temporary bon printer is set. An ID that no longer matches a
		// stored driver also falls through to the next source.
		if(Config.TEMP_BON_PRINTER_ID > 0){
			PrinterDriver tempPrinterDriver = PrinterDriversModul.getPrinterDriverById(Config.TEMP_BON_PRINTER_ID);		
			if(tempPrinterDriver != null){
				return tempPrinterDriver;
			}
			
		}
					
		// The settings value is read as an int, and only a positive value whose driver still
		// exists short-circuits the search.
		int defaultPrinterID = SettingsParameterModul.getSettingsParameterIntValueByName(Constants.CONFIG_DEFAULT_PRINTER_ID_SETTINGS_NAME);			
		if(defaultPrinterID > 0){
			PrinterDriver tempPrinterDriver = PrinterDriversModul.getPrinterDriverById(defaultPrinterID);		
			if(tempPrinterDriver != null){
				return tempPrinterDriver;
			}
		}
		
		// The first element of the stored list is used. With an empty or null list the
		// Config-based driver from above is kept.
		Vector<PrinterDriver> printerDriversList = PrinterDriversModul.getAllPrinterDrivers();
		if(printerDriversList != null && printerDriversList.size() > 0){
			printerDriver = printerDriversList.get(0);
		}
		
		return printerDriver;
	}
	
	/**
	 * Sends each USB driver's own init command through startPrintThread, so USB printers get their
	 * start-up bytes before any job. Drivers without a "usb:" address are skipped. The port 0
	 * passed along is not read by the USB branch.
	 */
	public static void initUsbPrinters(){
		Vector<PrinterDriver> printerDriversList = PrinterDriversModul.getAllPrinterDrivers();
		if(printerDriversList == null) return;
		
		for(int i=0; i<printerDriversList.size(); i++){
			PrinterDriver nextPrinter = printerDriversList.get(i);
			if(nextPrinter != null){
				byte[] initPrinterCommand = nextPrinter.getInitPrinterCommand();
				if(nextPrinter.getPrinterServerIP() != null && 
					 nextPrinter.getPrinterServerIP().contains("usb:")){
					startPrintThread(nextPrinter.getPrinterServerIP(), 0, initPrinterCommand);
				}
			}				
		}
	}
	
  /**
   * Writes the byte stream unchanged to the given path via FileUtil. startPrintThread uses it for
   * device-file printers.
   */
  public static void printToFile(String filename, byte[] printDatas){
  	FileUtil.saveContentToFile(filename, printDatas);
  }

// Cash Box
	public static boolean openCashBox(){
		PrinterDriver printerDriver = getDefaultPrinterDriver();
		
		Printer printer = new Printer(printerDriver);
		byte[] openCashBoxDatas = getOpenCashbox(printerDriver);
		printer.addBytes(openCashBoxDatas);
		
		return startPrintThread(printerDriver.getPrinterServerIP(), printerDriver.getPrinterPort(), printer.getBytes());
	}

	/**
	 * Same as the default-driver variant but for an explicit driver. The bon and saldo methods use
	 * it to open the drawer as a job separate from the printout.
	 */
	public static boolean openCashBox(PrinterDriver printerDriver){
		Printer printer = new Printer(printerDriver);
		byte[] openCashBoxDatas = getOpenCashbox(printerDriver);
		printer.addBytes(openCashBoxDatas);
		
		return startPrintThread(printerDriver.getPrinterServerIP(), printerDriver.getPrinterPort(), printer.getBytes());
	}

// Logo
	public static void printBonLogo(PrinterDriver printerDriver){
			Printer printer = new Printer(printerDriver);

			printer.addBytes(printerDriver.getSetTextAlignCommand());
			printer.addByte((byte) printerDriver.getTextAlignCenterValue());
			  
			try{
				// The logo path is built from the base dir, the images dir and the application bon
				// logo name. BitmapFactory.decodeFile returns null when the file is absent, which
				// skips the send.
				Bitmap logoImage = BitmapFactory.decodeFile(Constants.BASE_DIR_PATH + Constants.IMAGES_DIR + File.separator + Constants.APPLICATION_BON_LOGO);
				if(logoImage != null){
					printer.addBytes(BitMapUtils.decodeBitmap(logoImage));
					
					startPrintThread(printerDriver.getPrinterServerIP(), printerDriver.getPrinterPort(), printer.getBytes());
				}
			} catch(Exception ex){}
	}

// QR-Code
	public static byte[] getQRBytes(String text){
		byte[] qrBytes = new byte[]{10};
		try{
			if(text == null || text.trim().equals("")) return qrBytes;
			Bitmap qrImage = BitMapUtils.makeQRBitmap(text, 250, 250);
			qrBytes = BitMapUtils.decodeBitmap(qrImage);
		} catch(Exception ex){
		}
		if(qrBytes == null){
			qrBytes = new byte[]{10};
		}
		return qrBytes;
	}
	
// Bon
	public static boolean printBon(Bon bon){
		PrinterDriver printerDriver = getDefaultPrinterDriver();
		return printBon(bon, printerDriver);
	}
	
	/**
	 * The logo goes out as a separate job first. The main job then has a fixed order: init block,
	 * filled template, QR code when both TSE flags are on, and the paper cut last so the QR is
	 * printed above the cut.
	 */
	public static boolean printBon(Bon bon, PrinterDriver printerDriver){	
		printBonLogo(printerDriver);
		
		Printer printer = new Printer(printerDriver);
		
		printer.addBytes(getInit(printerDriver));

		// A device running as an order terminal uses its own bon template. Everything after
		// template selection is the same.
		String templateFileName = Constants.BON_TEMPLATE_FILE_NAME;
		  if(Constants.RUN_AS_ORDER_TERMINAL){
			  templateFileName = Constants.TERMINAL_BON_TEMPLATE_FILE_NAME;
		  }

			String bonTemplate = getTemplateFromFile(templateFileName);
			bonTemplate = replaceBonTemplatePlaceHolders(bonTemplate, bon, printerDriver);
			printer.addBytes(parseTemplate(bonTemplate, printerDriver));
				
	  // A QR code is added only when both USE_TSE and PRINT_QRCODE are true. Its content is the
	  // semicolon-style field list built by getBonTseQRString.
	  if(Config.USE_TSE && Config.PRINT_QRCODE){
      printer.addBytes(getQRBytes(getBonTseQRString(bon)));		
		}

		printer.addBytes(getCutPaper(printerDriver));

		return startPrintThread(printerDriver.getPrinterServerIP(), printerDriver.getPrinterPort(), printer.getBytes());
	}

	/**
	 * Cancellation bon for the default driver. Unlike printBon, no logo job is sent first.
	 */
	public static boolean printStornoBon(Bon bon){
		PrinterDriver printerDriver = getDefaultPrinterDriver();
		return printStornoBon(bon, printerDriver);
	}

	/**
	 * Prints the cancellation template, then opens the cash drawer in a second job. The returned
	 * flag reflects only the printout, not the drawer job.
	 */
	public static boolean printStornoBon(Bon bon, PrinterDriver printerDriver){
		Printer printer = new Printer(printerDriver);
		
		printer.addBytes(getInit(printerDriver));
		
			String bonTemplate = getTemplateFromFile(Constants.STORNO_BON_TEMPLATE_FILE_NAME);
			bonTemplate = replaceBonTemplatePlaceHolders(bonTemplate, bon, printerDriver);
			printer.addBytes(parseTemplate(bonTemplate, printerDriver));
				
	  if(Config.USE_TSE && Config.PRINT_QRCODE){
  	  printer.addBytes(getQRBytes(getBonTseQRString(bon)));
		}  		
  		
		printer.addBytes(getCutPaper(printerDriver));
			
		boolean printIsSucessfully = startPrintThread(printerDriver.getPrinterServerIP(), printerDriver.getPrinterPort(), printer.getBytes());
		// The drawer is opened after the printout is sent, whatever its result, and the drawer
		// job's own result is ignored.
		openCashBox(printerDriver);

		return printIsSucessfully;
	}
	
	/**
	 * Produces the interim bon as a string for display instead of printing it. A fresh driver with
	 * ESC/POS off is given to parseTemplate, and the bytes are turned back into text with the
	 * platform default charset. Umlauts are always replaced here, regardless of
	 * Config.REPLACE_UMLAUTS.
	 */
	public static String getTemporaryBonText(Bon bon){
		String bonTemplate = null;
		PrinterDriver printerDriver = new PrinterDriver();		
		printerDriver.setUseESCPOS(false);
		Printer printer = new Printer(printerDriver);
		    bonTemplate = getTemplateFromFile(Constants.SHOW_TEMPORARY_BON_TEMPLATE_FILE_NAME);
		  bonTemplate = replaceBonTemplatePlaceHolders(bonTemplate, bon, printerDriver);
		  bonTemplate = StringsUtil.replaceUmlauts(bonTemplate);

		  byte[] bonBytes = parseTemplate(bonTemplate, printerDriver);

		  return new String(bonBytes);
	}
	
	/**
	 * Interim bon for the default driver. The two-argument overload adds no QR code, since no TSE
	 * data is printed on it.
	 */
	public static boolean printTemporaryBon(Bon bon){
		PrinterDriver printerDriver = getDefaultPrinterDriver();
		return printTemporaryBon(bon, printerDriver);
	}

	/**
	 * Same flow as printBon but with the temporary bon template and no QR step: logo job, then
	 * init, filled template and cut.
	 */
	public static boolean printTemporaryBon(Bon bon, PrinterDriver printerDriver){
		printBonLogo(printerDriver);
		
		Printer printer = new Printer(printerDriver);
		
		printer.addBytes(getInit(printerDriver));
		
		String bonTemplate = getTemplateFromFile(Constants.TEMPORARY_BON_TEMPLATE_FILE_NAME);
		bonTemplate = replaceBonTemplatePlaceHolders(bonTemplate, bon, printerDriver);
		
		byte[] bonBytes = parseTemplate(bonTemplate, printerDriver);
		printer.addBytes(bonBytes);

		printer.addBytes(getCutPaper(printerDriver));

		return startPrintThread(printerDriver.getPrinterServerIP(), printerDriver.getPrinterPort(), printer.getBytes());
	}

	/**
	 * Delivery note for the default driver, delegating to the explicit-driver overload.
	 */
	public static boolean printDeliveryNote(Bon bon){
		PrinterDriver printerDriver = getDefaultPrinterDriver();
		return printDeliveryNote(bon, printerDriver);
	}

	/**
	 * Same flow as printBon with the delivery note template: logo job first, then init, filled
	 * template, the optional QR code and the cut.
	 */
	public static boolean printDeliveryNote(Bon bon, PrinterDriver printerDriver){
		printBonLogo(printerDriver);
		
		Printer printer = new Printer(printerDriver);
		
		printer.addBytes(getInit(printerDriver));
		
		String bonTemplate = getTemplateFromFile(Constants.DELIVERY_NOTE_TEMPLATE_FILE_NAME);
		bonTemplate = replaceBonTemplatePlaceHolders(bonTemplate, bon, printerDriver);
		
		byte[] bonBytes = parseTemplate(bonTemplate, printerDriver);
		printer.addBytes(bonBytes);

	  if(Config.USE_TSE && Config.PRINT_QRCODE){
  	  printer.addBytes(getQRBytes(getBonTseQRString(bon)));
		}  		
			
		printer.addBytes(getCutPaper(printerDriver));

		return startPrintThread(printerDriver.getPrinterServerIP(), printerDriver.getPrinterPort(), printer.getBytes());
	}

	/**
	 * Business receipt for the default driver, delegating to the explicit-driver overload.
	 */
	public static boolean printBusinessReceipt(Bon bon){
		PrinterDriver printerDriver = getDefaultPrinterDriver();		
		return printBusinessReceipt(bon, printerDriver);
	}

	/**
	 * Prints the business receipt template, whose [BBHEADER] and [BBFOOTER] placeholders are
	 * filled by replaceBonTemplatePlaceHolders. The logo, QR and cut steps match printBon.
	 */
	public static boolean printBusinessReceipt(Bon bon, PrinterDriver printerDriver){
		printBonLogo(printerDriver);
		
		Printer printer = new Printer(printerDriver);
		
		printer.addBytes(getInit(printerDriver));
		
		String bonTemplate = getTemplateFromFile(Constants.BUSINESS_RECEIPT_TEMPLATE_FILE_NAME);
		bonTemplate = replaceBonTemplatePlaceHolders(bonTemplate, bon, printerDriver);
		
		byte[] bonBytes = parseTemplate(bonTemplate, printerDriver);
		printer.addBytes(bonBytes);

    if(Config.USE_TSE && Config.PRINT_QRCODE){
      printer.addBytes(getQRBytes(getBonTseQRString(bon)));
    }
		
		printer.addBytes(getCutPaper(printerDriver));

		return startPrintThread(printerDriver.getPrinterServerIP(), printerDriver.getPrinterPort(), printer.getBytes());
	}

// saldo print
	public static boolean printSaldoProduct(CompositeOrderItem compositeOrderItem, PrinterDriver printerDriver){		
		Printer printer = new Printer(printerDriver);

		printer.addBytes(getInit(printerDriver));
		
			String saldoTemplate;
    if(!printerDriver.isUseESCPOS()){
      saldoTemplate = getTemplateFromFileSP(Constants.SALDO_PRODUCTS_TEMPLATE_FILE_NAME);
    } else{
      saldoTemplate = getTemplateFromFile(Constants.SALDO_PRODUCTS_TEMPLATE_FILE_NAME);
    }

      saldoTemplate = replaceSaldoTemplatePlaceHolders(saldoTemplate, compositeOrderItem, printerDriver);
			byte[] saldoBytes = parseTemplate(saldoTemplate, printerDriver);
			printer.addBytes(saldoBytes);
			
		printer.addBytes(getCutPaper(printerDriver));

		// When SALDO_OPEN_CASHBOX is set, the drawer job is sent before the ticket job, so the
		// drawer opens first.
		if(Config.SALDO_OPEN_CASHBOX){
			openCashBox(printerDriver);
		}

		return startPrintThread(printerDriver.getPrinterServerIP(), printerDriver.getPrinterPort(), printer.getBytes());
	}

	/**
	 * Prints one ticket per order item, all in one job. Each ticket has its own init block and
	 * cut, so they come out as separate slips. An empty list sends only the outer init block. The
	 * template is loaded once and reused, because replace returns a new string and leaves the
	 * original intact.
	 */
	public static boolean printPaketSaldoSingleProducts(Vector<CompositeOrderItem> compositeOrderItemsList, PrinterDriver printerDriver){		
		Printer printer = new Printer(printerDriver);
		
		printer.addBytes(getInit(printerDriver));
		  
			String saldoTemplate;
      if(!printerDriver.isUseESCPOS()){
        saldoTemplate = getTemplateFromFileSP(Constants.SALDO_PRODUCTS_TEMPLATE_FILE_NAME);
      } else{
        saldoTemplate = getTemplateFromFile(Constants.SALDO_PRODUCTS_TEMPLATE_FILE_NAME);
      }
			
			// Every item is filled from the same unmodified template. A nested Printer collects
			// init, text and cut for that item before its bytes are appended to the outer job.
			for(int i=0; i<compositeOrderItemsList.size(); i++){
				String saldoTemplateReplaced = replaceSaldoTemplatePlaceHolders(saldoTemplate, compositeOrderItemsList.get(i), printerDriver);
				Printer singlePrinter = new Printer(printerDriver);
				singlePrinter.addBytes(getInit(printerDriver));
				byte[] saldoBytes = parseTemplate(saldoTemplateReplaced, printerDriver);
				singlePrinter.addBytes(saldoBytes);
				singlePrinter.addBytes(getCutPaper(printerDriver));
				printer.addBytes(singlePrinter.getBytes());
			}

		if(Config.SALDO_OPEN_CASHBOX){
			openCashBox(printerDriver);
		}
			
		return startPrintThread(printerDriver.getPrinterServerIP(), printerDriver.getPrinterPort(), printer.getBytes());
	}

	/**
	 * Prints all order items on a single ticket. Unlike the single-item methods, the list template
	 * is always the ESC/POS version, with no "SP_" variant lookup.
	 */
	public static boolean printSaldoProductList(Vector<CompositeOrderItem> compositeOrderItemsList, PrinterDriver printerDriver){		
		Printer printer = new Printer(printerDriver);
		
		printer.addBytes(getInit(printerDriver));
		
		  String saldoTemplate = getTemplateFromFile(Constants.SALDO_PRODUCTS_LIST_TEMPLATE_FILE_NAME);
			saldoTemplate = replaceSaldoListTemplatePlaceHolders(saldoTemplate, compositeOrderItemsList, printerDriver);

		byte[] saldoBytes = parseTemplate(saldoTemplate, printerDriver);
		printer.addBytes(saldoBytes);

		printer.addBytes(getCutPaper(printerDriver));
			
		if(Config.SALDO_OPEN_CASHBOX){
			openCashBox(printerDriver);
		}
			
		return startPrintThread(printerDriver.getPrinterServerIP(), printerDriver.getPrinterPort(), printer.getBytes());
	}

	/**
	 * Prints a cancellation ticket for one order item. The drawer is opened before the ticket is
	 * sent, every time, without checking SALDO_OPEN_CASHBOX.
	 */
	public static boolean printStornoSaldoProduct(CompositeOrderItem compositeOrderItem, PrinterDriver printerDriver){		
		Printer printer = new Printer(printerDriver);
		
		printer.addBytes(getInit(printerDriver));
		  
			String saldoTemplate = getTemplateFromFile(Constants.SALDO_STRORNO_PRODUCTS_TEMPLATE_FILE_NAME);
			saldoTemplate = replaceSaldoTemplatePlaceHolders(saldoTemplate, compositeOrderItem, printerDriver);

		byte[] saldoBytes = parseTemplate(saldoTemplate, printerDriver);
		printer.addBytes(saldoBytes);
			
		printer.addBytes(getCutPaper(printerDriver));

		openCashBox(printerDriver);

		return startPrintThread(printerDriver.getPrinterServerIP(), printerDriver.getPrinterPort(), printer.getBytes());
	}
	
// xpartpayment
	public static boolean printXPartPayment(ZPartPayment xPartPayment, PrinterDriver printerDriver){    
		Printer printer = new Printer(printerDriver);
		
		printer.addBytes(getInit(printerDriver));
		  
			String xpartPaymentTemplate = getTemplateFromFile(Constants.XPART_PAYMENT_TEMPLATE_FILE_NAME);
			xpartPaymentTemplate = replaceXPartPaymentTemplatePlaceHolders(xpartPaymentTemplate, xPartPayment, printerDriver);

		byte[] xpartPaymentBytes = parseTemplate(xpartPaymentTemplate, printerDriver);
		printer.addBytes(xpartPaymentBytes);
			
		printer.addBytes(getCutPaper(printerDriver));

		return startPrintThread(printerDriver.getPrinterServerIP(), printerDriver.getPrinterPort(), printer.getBytes());
	}

// single bons print
	public static boolean printSingleBonProducts(Bon bon){
		PrinterDriver printerDriver = getDefaultPrinterDriver();
		return printSingleBonProducts(bon, printerDriver);
	}
	
	/**
	 * Builds one slip per sold product and sends all of them in one job, each with its own init
	 * and cut. Slip-specific placeholders are filled first, then the generic bon pass fills the
	 * rest. [LINE], [DOUBLELINE] and [TAB] are already gone by then, so only the remaining bon
	 * placeholders change. A product whose script returns text also gets a QR code on its slip.
	 */
	public static boolean printSingleBonProducts(Bon bon, PrinterDriver printerDriver){
		Printer printer = new Printer(printerDriver);
		
		printer.addBytes(getInit(printerDriver));
		
		// The resource labels are read once before the loop. Each slip shows one of them according
		// to the bon's order mode.
		String inHouseButtonName = Constants.APPLICATION_CONTEXT.getResources().getString(R.string.control_payment_in_house_button_name);
		String outerHouseButtonName = Constants.APPLICATION_CONTEXT.getResources().getString(R.string.control_payment_outer_house_button_name);

		Vector<SoldProduct> soldProductsList = bon.getSoldProductsList();
		int totalProductsCount = soldProductsList.size();
		for(int i=0; i<totalProductsCount; i++){
			Printer bonPrinter = new Printer(printerDriver);
			bonPrinter.addBytes(getInit(printerDriver));
			
			SoldProduct nextSoldProduct = soldProductsList.get(i);
			// Both templates are read from storage again on every pass of the loop, so a missing
			// file costs the asset-copy delay in getTemplateFromFile once per product.
			String singleBonTemplate = getTemplateFromFile(Constants.BON_SINGLE_PRODUCTS_TEMPLATE_FILE_NAME);
			String bonProductNumber = "" + (i+1);
			// The slip total is the unit price times the count, so a price of 2.50 and a count of
			// 3 prints 7.50.
			float productTotalSummWithAdditions = nextSoldProduct.getProductPrice() * nextSoldProduct.getProductCount();
			String orderTypName = inHouseButtonName;
			// Only PAYMENT_OUT_OF_HAUS_MODE switches to the outer-house label. Every other mode
			// prints the in-house label.
			if(bon.getOrderMode() == PaidOrders.PAYMENT_OUT_OF_HAUS_MODE){
				orderTypName = outerHouseButtonName;
			}
			singleBonTemplate = singleBonTemplate.replace("[BONTABLENAME]", bon.getTableText());
			singleBonTemplate = singleBonTemplate.replace("[BONPRODUCTNUMBER]", bonProductNumber);
			singleBonTemplate = singleBonTemplate.replace("[BONPRODUCTNAME]", "" + nextSoldProduct.getProductName());
			singleBonTemplate = singleBonTemplate.replace("[BONPRODUCTPLU]", "" + nextSoldProduct.getProductPLU());
			singleBonTemplate = singleBonTemplate.replace("[BONPRODUCTCOUNT]", "" + nextSoldProduct.getProductCount());
			singleBonTemplate = singleBonTemplate.replace("[BONPRODUCTPRICE]", StringsUtil.formatString(Config.FLOAT_FORMAT_SIMPLE, nextSoldProduct.getProductPrice()));
			singleBonTemplate = singleBonTemplate.replace("[BONPRODUCTSUMM]", StringsUtil.formatString(Config.FLOAT_FORMAT_SIMPLE, productTotalSummWithAdditions));
			singleBonTemplate = singleBonTemplate.replace("[BONPRODUCTORDERTYPE]", orderTypName);
			String bonProductItemTemplate = getTemplateFromFile(Constants.BON_PRODUCTS_ITEM_TEMPLATE_FILE_NAME);
			String bonProductFromTemplate = getBonProductAsString(nextSoldProduct, bonProductItemTemplate);
			singleBonTemplate = singleBonTemplate.replace("[BONPRODUCT]", bonProductFromTemplate);
			
			String bonProductAdditionsName = "";
			if(nextSoldProduct.getProductAdditions() != null && !nextSoldProduct.getProductAdditions().trim().equals("")){
				// Additions get a heading line, the formatted additions and a closing line end. A
				// null or blank additions CSV leaves the placeholder empty.
				bonProductAdditionsName = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_additions)
						+ Constants.TEMPLATE_LINE_END + getProductsAdditionString(nextSoldProduct.getProductAdditions()) + Constants.TEMPLATE_LINE_END;
			}
			singleBonTemplate = singleBonTemplate.replace("[BONPRODUCTADDITIONSNAME]", bonProductAdditionsName);
			String bonProductSupplement = "";
			if(nextSoldProduct.getProductSupplementName() != null && !nextSoldProduct.getProductSupplementName().trim().equals("")){
				bonProductSupplement = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_suplement)
						+ nextSoldProduct.getProductSupplementName() + Constants.TEMPLATE_LINE_END;
			}
			singleBonTemplate = singleBonTemplate.replace("[BONPRODUCTSUPPLEMENT]", bonProductSupplement);
			
			singleBonTemplate = singleBonTemplate.replace("[CURRENCYSNAME]", Config.CURRENCY_NAME);

			// Rule lines are as wide as the driver's characters per line. On these slips [TAB]
			// becomes four "=" characters, while the other replace methods use four spaces.
			int printCharCount = printerDriver.getPrinterCharCountProLine();
			String line;
			line = StringsUtil.getCopyString("_", printCharCount);
			singleBonTemplate = singleBonTemplate.replace("[LINE]", line);
			line = StringsUtil.getCopyString("=", printCharCount);
			singleBonTemplate = singleBonTemplate.replace("[TAB]", StringsUtil.getCopyString("=", 4));
			singleBonTemplate = singleBonTemplate.replace("[DOUBLELINE]", line);
			// LINE_END markers become TEMPLATE_LINE_END before the generic pass, which does the
			// same conversion for the text it adds.
			singleBonTemplate = singleBonTemplate.replace(Constants.LINE_END, Constants.TEMPLATE_LINE_END);

			singleBonTemplate = replaceBonTemplatePlaceHolders(singleBonTemplate, bon, printerDriver);
			
			byte[] bonBytes = parseTemplate(singleBonTemplate, printerDriver);
			bonPrinter.addBytes(bonBytes);

	    // The per-product script receives the product as JSON. A non-blank answer is printed as a
	    // QR code under that product's slip, before its cut.
	    String scriptName = Constants.GET_SINGLE_BON_PRODUCTS_EXTRA_TEXT_SCRIPT_FILE_NAME;
	    String jsonDate = nextSoldProduct.toJson();
	    String extraText = getScriptsExtraText(scriptName, jsonDate);
	    if(extraText != null && !extraText.trim().equals("")){
    		bonPrinter.addBytes(getQRBytes(extraText));		 
	    }
			
			bonPrinter.addBytes(getCutPaper(printerDriver));
			printer.addBytes(bonPrinter.getBytes());
		}
	
		return startPrintThread(printerDriver.getPrinterServerIP(), printerDriver.getPrinterPort(), printer.getBytes());
	}
  
  /**
   * Runs the named script file from the scripts directory with the JSON data and returns its text.
   * A null or blank name, or any exception while running, yields the initial empty string.
   */
  public static String getScriptsExtraText(String scriptName, String jsonData){
    String scriptReturn = "";
    if(scriptName != null && !scriptName.trim().equals("")){
      try{
        String fileDir = Constants.BASE_DIR_PATH + Constants.SCRIPTS_DIR + File.separator;
        String filename = fileDir + scriptName + Constants.SCRIPTS_FILE_EXTENSION;
        scriptReturn = CommunicateModul.getRhinoScriptRequest(filename, scriptName, jsonData);
      }catch(Exception ex){}
    }
    return scriptReturn;
  }
	
	/**
	 * Prints a cash deposit slip on the default driver. Deposit placeholders are filled before the
	 * generic bon pass, so [CURRENCYSNAME] is already set when that pass runs. The send result is
	 * discarded, which is why this method returns nothing.
	 */
	public static void printInputMoneyBon(Bon bon){
		PrinterDriver printerDriver = getDefaultPrinterDriver();
		Printer printer = new Printer(printerDriver);
		
		printer.addBytes(getInit(printerDriver));
		
		String bonTemplate = getTemplateFromFile(Constants.INPUT_MONEY_BON_TEMPLATE_FILE_NAME);
		bonTemplate = replaceInputMoneyBonTemplatePlaceHolders(bonTemplate, bon);
		bonTemplate = replaceBonTemplatePlaceHolders(bonTemplate, bon, printerDriver);

		byte[] bonBytes = parseTemplate(bonTemplate, printerDriver);
		printer.addBytes(bonBytes);

    if(Config.USE_TSE && Config.PRINT_QRCODE){
      printer.addBytes(getQRBytes(getBonTseQRString(bon)));
		}  		
      
		printer.addBytes(getCutPaper(printerDriver));

		startPrintThread(printerDriver.getPrinterServerIP(), printerDriver.getPrinterPort(), printer.getBytes());
	}

	/**
	 * Prints a cash withdrawal slip with the same order of steps as the deposit slip. The send
	 * result is likewise discarded.
	 */
	public static void printOutputMoneyBon(Bon bon){
		PrinterDriver printerDriver = getDefaultPrinterDriver();		
		Printer printer = new Printer(printerDriver);
		
		printer.addBytes(getInit(printerDriver));
		
		String bonTemplate = getTemplateFromFile(Constants.OUTPUT_MONEY_BON_TEMPLATE_FILE_NAME);
		bonTemplate = replaceOutputMoneyBonTemplatePlaceHolders(bonTemplate, bon);
		bonTemplate = replaceBonTemplatePlaceHolders(bonTemplate, bon, printerDriver);
		
		byte[] bonBytes = parseTemplate(bonTemplate, printerDriver);
		printer.addBytes(bonBytes);
		
    if(Config.USE_TSE && Config.PRINT_QRCODE){
      printer.addBytes(getQRBytes(getBonTseQRString(bon)));
		}  		
		
		printer.addBytes(getCutPaper(printerDriver));

		startPrintThread(printerDriver.getPrinterServerIP(), printerDriver.getPrinterPort(), printer.getBytes());
	}

	/**
	 * The amount comes from the price of the bon's first sold product, so the bon must carry that
	 * product. The comment is trimmed, so the bon's comment must not be null.
	 */
	private static String replaceInputMoneyBonTemplatePlaceHolders(String bonTemplate, Bon bon){
		SoldProduct soldProduct = bon.getSoldProduct(0);		
		float money = soldProduct.getProductPrice();

		bonTemplate = bonTemplate.replace("[CURRENCYSNAME]", Config.CURRENCY_NAME);
		bonTemplate = bonTemplate.replace("[INPUTMONEYCASH]", StringsUtil.formatString(Config.XPARTPAYMENT_FLOAT_FORMAT, money));
		bonTemplate = bonTemplate.replace("[INPUTMONEYCOMMENT]", bon.getComment().trim());
		
		return bonTemplate;
	}

	/**
	 * Same as the deposit variant but for the OUTPUTMONEY placeholders, with the amount again
	 * taken from the first sold product's price.
	 */
	private static String replaceOutputMoneyBonTemplatePlaceHolders(String bonTemplate, Bon bon){
		SoldProduct soldProduct = bon.getSoldProduct(0);		
		float money = soldProduct.getProductPrice();

		bonTemplate = bonTemplate.replace("[CURRENCYSNAME]", Config.CURRENCY_NAME);
		bonTemplate = bonTemplate.replace("[OUTPUTMONEYCASH]", StringsUtil.formatString(Config.XPARTPAYMENT_FLOAT_FORMAT, money));
		bonTemplate = bonTemplate.replace("[OUTPUTMONEYCOMMENT]", bon.getComment().trim());
		
		return bonTemplate;
	}

	/**
	 * Fills per-product placeholders for a single SoldProduct. It truncates the name to 20, 30 and
	 * 40 characters, uses the current time rather than the bon's date, and converts line markers
	 * at the end.
	 */
	private static String replaceBonProductsTemplatePlaceHolders(String bonTemplate, SoldProduct soldProduct, int bonProductsNumber, PrinterDriver printerDriver){

		bonTemplate = bonTemplate.replace("[BONNUMBER]", "" + soldProduct.getBonNumber());
		
		bonTemplate = bonTemplate.replace("[BONPRODUCTSNUMBER]", "" + bonProductsNumber);
	
		String productName = soldProduct.getProductName();
		bonTemplate = bonTemplate.replace("[BONPRODUCTNAME]", productName);
		String bonProductName20Symbols = StringsUtil.cutString(productName, 20);
		bonTemplate = bonTemplate.replace("[BONPRODUCTNAME20]", bonProductName20Symbols);
		String bonProductName30Symbols = StringsUtil.cutString(productName, 30);
		bonTemplate = bonTemplate.replace("[BONPRODUCTNAME30]", bonProductName30Symbols);
		String bonProductName40Symbols = StringsUtil.cutString(productName, 40);
		bonTemplate = bonTemplate.replace("[BONPRODUCTNAME40]", bonProductName40Symbols);

		bonTemplate = bonTemplate.replace("[BONPRODUCTPLU]", "" + soldProduct.getProductPLU());
		bonTemplate = bonTemplate.replace("[BONPRODUCTCOUNT]", "" + soldProduct.getProductCount());
		bonTemplate = bonTemplate.replace("[BONPRODUCTPRICE]", StringsUtil.formatString(Config.XPARTPAYMENT_FLOAT_FORMAT, soldProduct.getProductPrice()));
		// The line total is price × count with no separate addition amounts, so 4.20 × 2 prints
		// 8.40 in the XPARTPAYMENT float format.
		float productTotalSummWithAdditions = soldProduct.getProductPrice() * soldProduct.getProductCount();
		bonTemplate = bonTemplate.replace("[BONPRODUCTSUMM]", StringsUtil.formatString(Config.XPARTPAYMENT_FLOAT_FORMAT, productTotalSummWithAdditions));
	
		String bonProductAdditionsName = "";
		if(soldProduct.getProductAdditions() != null && !soldProduct.getProductAdditions().trim().equals("")){
			bonProductAdditionsName = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_additions) + Constants.TEMPLATE_LINE_END
					+ getProductsAdditionString(soldProduct.getProductAdditions());
		}
		bonTemplate = bonTemplate.replace("[BONPRODUCTADDITIONSNAME]", bonProductAdditionsName);
		
		String bonProductSupplement = "";
		if(soldProduct.getProductSupplementName() != null && !soldProduct.getProductSupplementName().trim().equals("")){
			// The supplement line adds the supplement's kitchen name, looked up by its display
			// name, after a space.
			String supplementKitchenName = ProductSupplementModul.getProductSupplementKitchenNameByName(soldProduct.getProductSupplementName());
			bonProductSupplement = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_suplement)
					+ soldProduct.getProductSupplementName() + " " + supplementKitchenName;
		}
		bonTemplate = bonTemplate.replace("[BONPRODUCTSUPPLEMENT]", bonProductSupplement);

		bonTemplate = bonTemplate.replace("[CURRENCYSNAME]", Config.CURRENCY_NAME);

		// Date placeholders use the current time in three formats. The product carries no date of
		// its own here.
		Date nowDate = DateUtils.getNowDate();		
		String bonDateAsString = DateUtils.getFormatedString(nowDate, Config.BON_DATE_FORMAT);
		String dateAsString = DateUtils.getFormatedString(nowDate, Config.DATE_FORMAT);
		String timeAsString = DateUtils.getFormatedString(nowDate, Config.HOUR_MINUTE_FORMAT);
		bonTemplate = bonTemplate.replace("[DATE]", bonDateAsString);
		bonTemplate = bonTemplate.replace("[DAYMONTHYEAR]", dateAsString);
		bonTemplate = bonTemplate.replace("[HOURMINUTE]", timeAsString);
		
		String userName = soldProduct.getUserName();
		bonTemplate = bonTemplate.replace("[USERNAME]", userName.trim());

		int printCharCount = printerDriver.getPrinterCharCountProLine();
		String line;
			line = StringsUtil.getCopyString("_", printCharCount);
		bonTemplate = bonTemplate.replace("[LINE]", line);
			line = StringsUtil.getCopyString("=", printCharCount);
		bonTemplate = bonTemplate.replace("[DOUBLELINE]", line);
		
		bonTemplate = bonTemplate.replace("[TAB]", StringsUtil.getCopyString(" ", 4));
		bonTemplate = bonTemplate.replace(Constants.LINE_END, Constants.TEMPLATE_LINE_END);

		return bonTemplate;
	}

	/**
	 * Fills a kitchen ticket template for one order item. The item's table ID leads to a level
	 * detail and from there to its parent level. Course numbers are mapped to names, and the date
	 * fields use the current time.
	 */
	private static String replaceSaldoTemplatePlaceHolders(String saldoTemplate, CompositeOrderItem compositeOrderItem, PrinterDriver printerDriver){
		saldoTemplate = saldoTemplate.replace("[PRINTERNAME]", printerDriver.getPrinterName());
	
		// The level name stays empty when either the level detail or its parent level cannot be
		// found.
		String tableOrLevelName = "";		
  	LevelDetail tableOrLevelDetail = LevelsModul.getLevelDetailById(compositeOrderItem.getTableId());
  	if(tableOrLevelDetail != null){
  		Level tableOrLevel = LevelsModul.getLevelById(tableOrLevelDetail.getLevelId());  		
  		if(tableOrLevel != null){
    		tableOrLevelName = tableOrLevel.getLevelName();
  		}
  	}
		saldoTemplate = saldoTemplate.replace("[SALDOSESSIONLEVELNAME]", tableOrLevelName + "");
		
		// When no level detail exists, the table's numeric ID is printed in place of its name.
		String tableName = "" + compositeOrderItem.getTableId();
		if(tableOrLevelDetail != null){
			tableName = tableOrLevelDetail.getLevelDetailName();
		}
		saldoTemplate = saldoTemplate.replace("[SALDOSESSIONNAME]", tableName + "");
		
		// A place of 0 means no seat was chosen, so the placeholder becomes empty rather than
		// showing the label with 0.
		String place = "";
		if(compositeOrderItem.getPlace() != 0){
			place = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_place) + compositeOrderItem.getPlace();
		}
		saldoTemplate = saldoTemplate.replace("[SALDOSESSIONPLACE]", place + "");

		// Any non-zero course first prints the label with its number. The three checks below then
		// replace that text with a course name when the number equals one of the Config course
		// constants. A course matching none of them keeps the numeric form.
		String gang = "";
		if(compositeOrderItem.getGang() != 0){
			gang = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_gang) + compositeOrderItem.getGang();
		}
		if(compositeOrderItem.getGang() == Config.GANG_APPETIZER){
			gang = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_gang) + StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_gang_appetizer);
		}
		if(compositeOrderItem.getGang() == Config.GANG_MAINCOURSE){
			gang = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_gang) + StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_gang_maincourse);
		}
		if(compositeOrderItem.getGang() == Config.GANG_DESSERT){
			gang = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_gang) + StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_gang_dessert);
		}
		saldoTemplate = saldoTemplate.replace("[SALDOSESSIONGANG]", gang + "");

		// [SALDOSESSIONCOMMENT] gets a line end only when the comment is non-blank.
		// [SALDOPRODUCTCOMMENT] further down gets the raw comment with no line end.
		String comment = "";
		if(compositeOrderItem.getComment() != null && !compositeOrderItem.getComment().trim().equals("")){
			comment = compositeOrderItem.getComment() + Constants.TEMPLATE_LINE_END;
		}
		saldoTemplate = saldoTemplate.replace("[SALDOSESSIONCOMMENT]", comment + "");
		
  	String productNumber = "" + compositeOrderItem.getItemIdName();
		saldoTemplate = saldoTemplate.replace("[SALDOPRODUCTNUMBER]", productNumber + "");

		String productName = compositeOrderItem.getProductName();  	
		saldoTemplate = saldoTemplate.replace("[SALDOPRODUCTNAME]", productName);
		String saldoProductName20Symbols = StringsUtil.cutString(productName, 20);
		saldoTemplate = saldoTemplate.replace("[SALDOPRODUCTNAME20]", saldoProductName20Symbols);
		String saldoProductName30Symbols = StringsUtil.cutString(productName, 30);
		saldoTemplate = saldoTemplate.replace("[SALDOPRODUCTNAME30]", saldoProductName30Symbols);
		String saldoProductName40Symbols = StringsUtil.cutString(productName, 40);
		saldoTemplate = saldoTemplate.replace("[SALDOPRODUCTNAME40]", saldoProductName40Symbols);				
		
		saldoTemplate = saldoTemplate.replace("[SALDOPRODUCTCOMMENT]", compositeOrderItem.getComment());
		saldoTemplate = saldoTemplate.replace("[SALDOPRODUCTSTORNOGROUND]", compositeOrderItem.getStornoGround());				

		saldoTemplate = saldoTemplate.replace("[SALDOPRODUCTPLU]", "" + compositeOrderItem.getProductPLU());
		saldoTemplate = saldoTemplate.replace("[SALDOPRODUCTCOUNT]", "" + compositeOrderItem.getProductCount());
		saldoTemplate = saldoTemplate.replace("[SALDOPRODUCTPRICE]", StringsUtil.formatString(Config.XPARTPAYMENT_FLOAT_FORMAT, compositeOrderItem.getProductPrice()));
		
		// The sum placeholder uses price × count, so 3.50 × 4 prints 14.00 in the XPARTPAYMENT
		// float format.
		float productTotalSummWithAdditions = compositeOrderItem.getProductPrice() * compositeOrderItem.getProductCount();
		saldoTemplate = saldoTemplate.replace("[SALDOPRODUCTSUMM]", StringsUtil.formatString(Config.XPARTPAYMENT_FLOAT_FORMAT, productTotalSummWithAdditions));

		// The kitchen name is looked up by the item's PLU from the products module.
		String kitchenName = ProductsModul.getProductKitchenNameByPLU(compositeOrderItem.getProductPLU());
		saldoTemplate = saldoTemplate.replace("[SALDOPRODUCTKITCHENNAME]", kitchenName);
	
		String additionsName = "";
		if(compositeOrderItem.getProductAdditions() != null && !compositeOrderItem.getProductAdditions().trim().equals("")){
				additionsName = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_additions) + Constants.TEMPLATE_LINE_END
						+ getProductsAdditionString(compositeOrderItem.getProductAdditions());
		}
		// the printed additions always come from the driver-specific additions template
		additionsName = getProductsAdditionString(compositeOrderItem.getProductAdditions(), printerDriver.isUseESCPOS());
		saldoTemplate = saldoTemplate.replace("[SALDOADDITIONSNAME]", additionsName);
		
		String supplement = "";
		if(compositeOrderItem.getProductSupplementName() != null && !compositeOrderItem.getProductSupplementName().trim().equals("")){
			String supplementKitchenName = ProductSupplementModul.getProductSupplementKitchenNameByName(compositeOrderItem.getProductSupplementName());
			supplement = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_suplement)
					+ compositeOrderItem.getProductSupplementName() + " " + supplementKitchenName;
		}		
		saldoTemplate = saldoTemplate.replace("[SALDOSUPPLEMENT]", supplement);
		
		saldoTemplate = saldoTemplate.replace("[CURRENCYSNAME]", Config.CURRENCY_NAME);

		// Kitchen tickets carry the time of printing, not the time the item was ordered.
		Date nowDate = DateUtils.getNowDate();		
		String bonDateAsString = DateUtils.getFormatedString(nowDate, Config.BON_DATE_FORMAT);
		String dateAsString = DateUtils.getFormatedString(nowDate, Config.DATE_FORMAT);
		String timeAsString = DateUtils.getFormatedString(nowDate, Config.HOUR_MINUTE_FORMAT);
		saldoTemplate = saldoTemplate.replace("[DATE]", bonDateAsString);
		saldoTemplate = saldoTemplate.replace("[DAYMONTHYEAR]", dateAsString);
		saldoTemplate = saldoTemplate.replace("[HOURMINUTE]", timeAsString);
		
		String userName = compositeOrderItem.getUserName();
		saldoTemplate = saldoTemplate.replace("[USERNAME]", userName.trim());

		// [LINE] and [DOUBLELINE] span the driver's character count per line, and [TAB] becomes
		// four spaces.
		int printCharCount = printerDriver.getPrinterCharCountProLine();
		String line = StringsUtil.getCopyString("_", printCharCount);
		saldoTemplate = saldoTemplate.replace("[LINE]", line);		
		line = StringsUtil.getCopyString("=", printCharCount);
		saldoTemplate = saldoTemplate.replace("[DOUBLELINE]", line);

		saldoTemplate = saldoTemplate.replace("[TAB]", StringsUtil.getCopyString(" ", 4));
		saldoTemplate = saldoTemplate.replace(Constants.LINE_END, Constants.TEMPLATE_LINE_END);

		return saldoTemplate;
	}

	/**
	 * Fills the header of a list ticket for several order items. Table, level, user and printer
	 * values are taken from the first item only, and the total comes from CompositeOrderItemModul.
	 * A null list returns "". The list must hold at least one item, because get(0) on an empty
	 * Vector throws.
	 */
	private static String replaceSaldoListTemplatePlaceHolders(String saldoTemplate, Vector<CompositeOrderItem> compositeOrderItemsList, PrinterDriver printerDriver){
  	if(compositeOrderItemsList == null){
  		return "";
  	}

  	CompositeOrderItem firstItem = compositeOrderItemsList.get(0);

		saldoTemplate = saldoTemplate.replace("[PRINTERNAME]", printerDriver.getPrinterName());
		
  	// The bon number line, with its label, appears only when the first item has a bon number other
  	// than "0".
  	String bonNumberAsString = "";
  	if(compositeOrderItemsList != null && compositeOrderItemsList.get(0) != null
  			&& compositeOrderItemsList.get(0).getBonNumber() != null 
  			&& !compositeOrderItemsList.get(0).getBonNumber().equals("0")){
  		bonNumberAsString = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.button_payment_name) + " " + compositeOrderItemsList.get(0).getBonNumber();
  	}
		saldoTemplate = saldoTemplate.replace("[BONNUMBER]", bonNumberAsString);
  
  	String tableOrLevelName = "";		
  	LevelDetail tableOrLevelDetail = LevelsModul.getLevelDetailById(firstItem.getTableId());
  	if(tableOrLevelDetail != null){
  		Level tableOrLevel = LevelsModul.getLevelById(tableOrLevelDetail.getLevelId());  		
  		if(tableOrLevel != null){
    		tableOrLevelName = tableOrLevel.getLevelName();
  		}
  	}
		saldoTemplate = saldoTemplate.replace("[SALDOSESSIONLEVELNAME]", tableOrLevelName + "");

		String tableName = "" + firstItem.getTableId();
		if(tableOrLevelDetail != null){
			tableName = tableOrLevelDetail.getLevelDetailName();
		}
		saldoTemplate = saldoTemplate.replace("[SALDOSESSIONNAME]", tableName + "");
  
  	// The total is computed over the whole list, and the items are rendered by
  	// getSaldoListItemsAsString before the shared placeholders below are filled.
  	float saldoTotalSumm = CompositeOrderItemModul.getTotalSummFromCompositeOrderItemsList(compositeOrderItemsList);  	
		saldoTemplate = saldoTemplate.replace("[SALDOTOTALSUMM]", StringsUtil.formatString(Config.XPARTPAYMENT_FLOAT_FORMAT, saldoTotalSumm));

  	String saldoProductListItemsString = getSaldoListItemsAsString(compositeOrderItemsList);  	
		saldoTemplate = saldoTemplate.replace("[SALDOPRODUCTLISTITEMS]", saldoProductListItemsString);
		
		saldoTemplate = saldoTemplate.replace("[CURRENCYSNAME]", Config.CURRENCY_NAME);

		Date nowDate = DateUtils.getNowDate();		
		String bonDateAsString = DateUtils.getFormatedString(nowDate, Config.BON_DATE_FORMAT);
		String dateAsString = DateUtils.getFormatedString(nowDate, Config.DATE_FORMAT);
		String timeAsString = DateUtils.getFormatedString(nowDate, Config.HOUR_MINUTE_FORMAT);
		saldoTemplate = saldoTemplate.replace("[DATE]", bonDateAsString);
		saldoTemplate = saldoTemplate.replace("[DAYMONTHYEAR]", dateAsString);
		saldoTemplate = saldoTemplate.replace("[HOURMINUTE]", timeAsString);
		
		String userName = firstItem.getUserName();
		saldoTemplate = saldoTemplate.replace("[USERNAME]", userName.trim());
		
		saldoTemplate = saldoTemplate.replace("[USERID]", firstItem.getUserId() + "");

		int printCharCount = printerDriver.getPrinterCharCountProLine();
		String line = StringsUtil.getCopyString("_", printCharCount);
		saldoTemplate = saldoTemplate.replace("[TAB]", StringsUtil.getCopyString(" ", 4));
		saldoTemplate = saldoTemplate.replace("[LINE]", line);		
		line = StringsUtil.getCopyString("=", printCharCount);
		saldoTemplate = saldoTemplate.replace("[DOUBLELINE]", line);

		saldoTemplate = saldoTemplate.replace(Constants.LINE_END, Constants.TEMPLATE_LINE_END);

		return saldoTemplate;	
	}	

	/**
	 * Renders each order item with the list-item template and concatenates the results in list
	 * order. The template is read once, and each item works on its own copy. A null list gives ""
	 * and an empty list gives "".
	 */
	private static String getSaldoListItemsAsString(Vector<CompositeOrderItem> compositeOrderItemsList){
  	if(compositeOrderItemsList == null) return "";

  	String saldoProductListItemTemplate = getTemplateFromFile(Constants.SALDO_PRODUCTS_LIST_ITEM_TEMPLATE_FILE_NAME);
  		
  	String saldoProductListItemResult = "";
  	for(int i=0; i<compositeOrderItemsList.size(); i++){
  		String saldoProductListItem = "" + saldoProductListItemTemplate;

  		CompositeOrderItem nextListItem = compositeOrderItemsList.get(i);
  		  		
  		// [SALDOITEMPRODUCTNUMBER] and [SALDOPRODUCTNUMBER] below both receive the item's ID name.
  		String productNumber = "" + nextListItem.getItemIdName();
  		saldoProductListItem = saldoProductListItem.replace("[SALDOITEMPRODUCTNUMBER]", productNumber + "");
  		
  		String place = "";
  		if(nextListItem.getPlace() != 0){
  			place = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_place) + nextListItem.getPlace();
  		}
  		saldoProductListItem = saldoProductListItem.replace("[SALDOITEMSESSIONPLACE]", place + "");
  		
  		// Course text follows the same rule as on single tickets: the numeric form, replaced by a
  		// name when the number matches one of the Config course constants.
  		String gang = "";
  		if(nextListItem.getGang() != 0){
  			gang = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_gang) + nextListItem.getGang();
  		}
  		if(nextListItem.getGang() == Config.GANG_APPETIZER){
  			gang = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_gang) + StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_gang_appetizer);
  		}
  		if(nextListItem.getGang() == Config.GANG_MAINCOURSE){
  			gang = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_gang) + StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_gang_maincourse);
  		}
  		if(nextListItem.getGang() == Config.GANG_DESSERT){
  			gang = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_gang) + StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_gang_dessert);
  		}
  		saldoProductListItem = saldoProductListItem.replace("[SALDOITEMSESSIONGANG]", gang + "");
  		
  		// The comment is inserted as is, so a null comment prints as the text "null".
  		saldoProductListItem = saldoProductListItem.replace("[SALDOITEMCOMMENT]", nextListItem.getComment() + "");
  		
  		String itemIdName = "" + nextListItem.getItemIdName();  		
  		saldoProductListItem = saldoProductListItem.replace("[SALDOPRODUCTNUMBER]", itemIdName + "");

  		saldoProductListItem = saldoProductListItem.replace("[CURRENCYSNAME]", Config.CURRENCY_NAME);
  		
  		String productPLU = "" + nextListItem.getProductPLU().trim();  		
  		saldoProductListItem = saldoProductListItem.replace("[SALDOPRODUCTPLU]", productPLU + "");
  		
  		saldoProductListItem = saldoProductListItem.replace("[SALDOITEMPRODUCTPLU]", productPLU + "");
  		
  		String productName = nextListItem.getProductName();
  		saldoProductListItem = saldoProductListItem.replace("[SALDOITEMPRODUCTNAME]", productName);

  		// Supports truncated-name placeholders from 10 to 50 characters in two spellings. For
  		// example, [SALDOITEMPRODUCTNAME25] and [SALDOITEMPRODUCTNAME_25] both get the first 25
  		// characters. The full-name placeholder was replaced above, and its closing bracket keeps
  		// it from matching these.
  		for(int j=10; j<=50; j++){  			
  			String productNameShort = StringsUtil.cutString(productName, j);
  			saldoProductListItem = saldoProductListItem.replace("[SALDOITEMPRODUCTNAME" + j + "]", productNameShort);
  			saldoProductListItem = saldoProductListItem.replace("[SALDOITEMPRODUCTNAME_" + j + "]", productNameShort);
  		}
		
  		saldoProductListItem = saldoProductListItem.replace("[SALDOITEMPRODUCTPLU]", nextListItem.getProductPLU() + "");
  		saldoProductListItem = saldoProductListItem.replace("[SALDOITEMPRODUCTCOUNT]", nextListItem.getProductCount() + "");
  		
  		saldoProductListItem = saldoProductListItem.replace("[SALDOITEMPRODUCTPRICE]", StringsUtil.formatString(Config.XPARTPAYMENT_FLOAT_FORMAT, nextListItem.getProductPrice()));

  		// The item sum is price × count, for example 1.80 × 5 = 9.00 in the XPARTPAYMENT float
  		// format.
  		float productTotalSumm = nextListItem.getProductPrice() * nextListItem.getProductCount();
  		saldoProductListItem = saldoProductListItem.replace("[SALDOITEMPRODUCTSUMM]", StringsUtil.formatString(Config.XPARTPAYMENT_FLOAT_FORMAT, productTotalSumm));

  		String additionsName = "";
  		if(nextListItem.getProductAdditions() != null && !nextListItem.getProductAdditions().trim().equals("")){
  			additionsName = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_additions)
    						  + Constants.TEMPLATE_LINE_END
    						  + getProductsAdditionString(nextListItem.getProductAdditions());
  		}
  		saldoProductListItem = saldoProductListItem.replace("[SALDOITEMADDITIONSNAME]", additionsName);
			
  		String supplement = "";
  		if(nextListItem.getProductSupplementName() != null && !nextListItem.getProductSupplementName().trim().equals("")){
  			String supplementKitchenName = ProductSupplementModul.getProductSupplementKitchenNameByName(nextListItem.getProductSupplementName());
    		supplement = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_suplement)
    						  + nextListItem.getProductSupplementName() + " " + supplementKitchenName;
  		}  		
  		saldoProductListItem = saldoProductListItem.replace("[SALDOITEMSUPPLEMENT]", supplement);
			
  		String kitchenName = ProductsModul.getProductKitchenNameByPLU(nextListItem.getProductPLU());
  		saldoProductListItem = saldoProductListItem.replace("[SALDOPRODUCTKITCHENNAME]", kitchenName);
  		
  		saldoProductListItem = saldoProductListItem.replace("[TAB]", StringsUtil.getCopyString(" ", 4));
  	  
      saldoProductListItemResult += saldoProductListItem;
  	}
  	
  	return saldoProductListItemResult;
	}

	/**
	 * Uses the ESC/POS addition template. Only replaceSaldoTemplatePlaceHolders passes the
	 * driver's own flag through the two-argument overload.
	 */
	private static String getProductsAdditionString(String productsAdditionsCSVString){
		return getProductsAdditionString(productsAdditionsCSVString, true);
	}
	
	/**
	 * Parses the additions CSV into ProductAddition objects and renders each one through the
	 * addition template, which is the "SP_" variant when useESCPOS is false. A null or blank CSV,
	 * or a parse that yields nothing, returns "". Null entries are skipped but still advance the
	 * index used for the vertical position.
	 */
	private static String getProductsAdditionString(String productsAdditionsCSVString, boolean useESCPOS){
		if(productsAdditionsCSVString == null || productsAdditionsCSVString.trim().equals("")) return "";
		
		Vector<ProductAddition> productAdditionsVector = ProductOrderItemConverter.convertCSVToProductAdditionsVector(productsAdditionsCSVString);
		if(productAdditionsVector == null || productAdditionsVector.size() == 0){
			return "";
		}

		String withoutText = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.order_list_addition_without_item_print_name);
		
		String saldoProductAdditionTemplate = "";
		if(!useESCPOS){
			saldoProductAdditionTemplate = getTemplateFromFileSP(Constants.SALDO_PRODUCT_ADDITIONS_LIST_FILE_NAME);
		}else{
			saldoProductAdditionTemplate = getTemplateFromFile(Constants.SALDO_PRODUCT_ADDITIONS_LIST_FILE_NAME);
		}
		
		String additionsString = "";
		for(int i=0; i<productAdditionsVector.size(); i++){
			ProductAddition addition = productAdditionsVector.get(i);
			if(addition != null){

				String saldoProductAddition = "" + saldoProductAdditionTemplate;
					
				// Vertical position for layouts that use coordinates: 120 for the first addition,
				// then 30 more per index, so indexes 0, 1 and 2 give 120, 150 and 180.
				int linePosition = 30 * i + 120;
				saldoProductAddition = saldoProductAddition.replace("[HIGHTPOS]",  "" + linePosition);
						
				// Without-additions get the resource word and a space in front. The extra space
				// added below means a plain addition prints as " name" and a without-addition as
				// "word  name".
				String withoutPrefix = (addition.isProductSelectedAdditionWithout() ? withoutText + " " : "");
				String additionsName = withoutPrefix + " " + addition.getProductAdditionName();				
				saldoProductAddition = saldoProductAddition.replace("[SALDOADDITIONSNAME]", additionsName);

				// The kitchen name is looked up by the addition's display name.
				String kitchenName = ProductAdditionsModul.getProductAdditionKitchenNameByName(addition.getProductAdditionName());
				saldoProductAddition = saldoProductAddition.replace("[SALDOADDITIONSKITCHENNAME]", kitchenName);
						
				String additionsPrice = StringsUtil.formatString(Config.FLOAT_FORMAT_SIMPLE, addition.getProductSelectedAdditionPrice());
				// no price is printed for "without" additions
				if(!withoutPrefix.equals("")){
					additionsPrice = "";
				}
				saldoProductAddition = saldoProductAddition.replace("[SALDOADDITIONSPRICE]", additionsPrice);
				additionsString = additionsString + saldoProductAddition;
			}			
		}
		
		return additionsString;		
	}
	
	/**
	 * Builds the inline additions text for bon lines. With withPrefixFormat true, additions priced
	 * at exactly 0 are skipped, so only charged additions appear. Each kept addition is printed as
	 * an optional without/extra word, the name, and the raw float price in parentheses. For
	 * example, prices 0 and 1.5 with the flag set give only "Name(1.5) ".
	 */
	private static String getBonProductsAdditionString(String productsAdditionsCSVString, boolean withPrefixFormat){
		if(productsAdditionsCSVString == null || productsAdditionsCSVString.trim().equals("")) return "";
		
		Vector<ProductAddition> productAdditionsVector = ProductOrderItemConverter.convertCSVToProductAdditionsVector(productsAdditionsCSVString);
		if(productAdditionsVector == null || productAdditionsVector.size() == 0){
			return "";
		}

		String withoutText = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.order_list_addition_without_item_print_name);
		String extraText = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.order_list_addition_extra_item_print_name);
		String additionsString = "";
		for(int i=0; i<productAdditionsVector.size(); i++){
			ProductAddition addition = productAdditionsVector.get(i);
			if(addition != null){
				// With the flag off, every addition is listed, including free ones.
				// getBonProductAsString uses this for the all-additions placeholder.
				if(withPrefixFormat && addition.getProductSelectedAdditionPrice() == 0) continue;
				
				if(addition.isProductSelectedAdditionWithout()){
					additionsString = additionsString +  withoutText + " ";
				}
				if(addition.isProductSelectedAdditionExtra()){
					additionsString = additionsString + extraText + " ";
				}
					
				additionsString = additionsString + addition.getProductAdditionName()
						+ "(" + addition.getProductSelectedAdditionPrice() + ")" + " ";
			}			
		}
		
		// A closing line end is added only when at least one addition produced text, so an
		// all-free list stays "".
		if(!additionsString.trim().equals("")){
			additionsString += Constants.TEMPLATE_LINE_END;
		}
		return additionsString;		
	}

	/**
	 * Fills every bon-level placeholder. Order matters because later replacements also act on text
	 * inserted earlier. The header and the product lines go in first, so their own [DATE],
	 * [CURRENCYSNAME] or [LINE] placeholders are filled later. The footer goes in near the end, so
	 * only [EXTRATEXT], [OPENDATE], the rule lines, [TAB] and line markers are filled inside it.
	 */
	private static String replaceBonTemplatePlaceHolders(String bonTemplate, Bon bon, PrinterDriver printerDriver){
	  bonTemplate = bonTemplate.replace("[DEVICEID]", DevicesUtil.getDeviceID());
	
		// Header and business-receipt header files are read on every call and trimmed before
		// insertion.
		String bonHeader = getTemplateFromFile(Constants.BON_HEADER_TEMPLATE_FILE_NAME).trim();
		bonTemplate = bonTemplate.replace("[HEADER]", bonHeader);
		
		String businessReceiptBonHeader = getTemplateFromFile(Constants.BUSINESS_RECEIPT_HEADER_TEMPLATE_FILE_NAME).trim();
		bonTemplate = bonTemplate.replace("[BBHEADER]", businessReceiptBonHeader);
		
		// [BONNUMBER] gets the bon's formatted number string, and [BONNUMBERSHORT] the raw bon
		// number.
		String bonNumberAsString = bon.getBonNumberAsString().trim();
		bonTemplate = bonTemplate.replace("[BONNUMBER]", bonNumberAsString);
		bonTemplate = bonTemplate.replace("[BONNUMBERSHORT]", bon.getBonNumber());
	
		bonTemplate = bonTemplate.replace("[TABLENUMBER]", bon.getTableText());	
		bonTemplate = bonTemplate.replace("[BONPAYMENTORDERSNUMBER]", bon.getPaymentOrdersNumber().trim());

		bonTemplate = bonTemplate.replace("[BONORDERMODE]", "" + getBonOrderModeAsString(bon));
		
		bonTemplate = bonTemplate.replace("[CUSTOMERINFO]", "" + getCustomerInfoAsString(bon));		

		bonTemplate = bonTemplate.replace("[BONCOMMENT]", bon.getComment().trim());
		
		// The shipping block is empty unless the bon has a non-blank shipping address.
		String bonShippingAdress = getBonShippingAdressAsString(bon, printerDriver);
		bonTemplate = bonTemplate.replace("[SHIPPINGADRESS]", bonShippingAdress.trim());

		// Building the product lines sorts the bon's product list and sets area names on its
		// products, so this call has side effects on the bon's data.
		String bonProducts = getBonProductsAsString(bon);
		bonTemplate = bonTemplate.replace("[BONPRODUCTS]", bonProducts);

		float totalSumm = bon.getSumm();		
		bonTemplate = bonTemplate.replace("[TOTALSUMM]", StringsUtil.formatString(Config.XPARTPAYMENT_FLOAT_FORMAT, totalSumm));
		
		// Tax-group lines come from the bon's per-tax totals, and groups with a zero gross total
		// are left out.
		String summs_pro_taxtypes = getSummsProTaxTypesAsString(bon);
		bonTemplate = bonTemplate.replace("[SUMMS_PRO_TAXTYPES]", summs_pro_taxtypes.trim());

		float giveMoney = bon.getGivenMoney();		
		bonTemplate = bonTemplate.replace("[GIVEMONEY]", StringsUtil.formatString(Config.XPARTPAYMENT_FLOAT_FORMAT, giveMoney));

		float backMoney = bon.getBackMoney();		
		bonTemplate = bonTemplate.replace("[BACKMONEY]", StringsUtil.formatString(Config.XPARTPAYMENT_FLOAT_FORMAT, backMoney));

		float drinkMoney = bon.getDrinkMoney();
		bonTemplate = bonTemplate.replace("[DRINKMONEY]", StringsUtil.formatString(Config.XPARTPAYMENT_FLOAT_FORMAT, drinkMoney));

		float totalDiscount = bon.getTotalDiscount();
		bonTemplate = bonTemplate.replace("[TOTALDISCOUNT]", StringsUtil.formatString(Config.XPARTPAYMENT_FLOAT_FORMAT, totalDiscount));

		String paymentTyp = getBonPaymentTypAsString(bon);
		bonTemplate = bonTemplate.replace("[PAYMENTTYPE]", paymentTyp);

		String ECPaymentTypeName = getECPaymentTypeName(bon);
		bonTemplate = bonTemplate.replace("[ECPAYMENTTYPENAME]", ECPaymentTypeName);
		
    // The payment remark may append the EC terminal receipt block, so this placeholder can expand
    // to several lines.
    String paymentTypeRemark = getPaymentModeRemarkString(bon);
		bonTemplate = bonTemplate.replace("[PAYMENTTYPEREMARK]", paymentTypeRemark);

		String tseSignatur = getTSESignaturString(bon);
		bonTemplate = bonTemplate.replace("[TSESIGNATUR]", tseSignatur);

		// Unlike kitchen tickets, bon dates come from the bon's own date.
		String bonDateAsString = DateUtils.getFormatedString(bon.getDate(), Config.BON_DATE_FORMAT);
		String dateAsString = DateUtils.getFormatedString(bon.getDate(), Config.DATE_FORMAT);
		String timeAsString = DateUtils.getFormatedString(bon.getDate(), Config.HOUR_MINUTE_FORMAT);
		bonTemplate = bonTemplate.replace("[DATE]", bonDateAsString);		
		bonTemplate = bonTemplate.replace("[DAYMONTHYEAR]", dateAsString);
		bonTemplate = bonTemplate.replace("[HOURMINUTE]", timeAsString);

		String userName = bon.getPersonalName();		
		bonTemplate = bonTemplate.replace("[USERNAME]", userName.trim());
		
		bonTemplate = bonTemplate.replace("[CURRENCYSNAME]", Config.CURRENCY_NAME);
		
		String bonFooter = getTemplateFromFile(Constants.BON_FOOTER_TEMPLATE_FILE_NAME).trim();
		bonTemplate = bonTemplate.replace("[FOOTER]", bonFooter);
		
		String businessReceiptFooter = getTemplateFromFile(Constants.BUSINESS_RECEIPT_FOOTER_TEMPLATE_FILE_NAME).trim();
		bonTemplate = bonTemplate.replace("[BBFOOTER]", businessReceiptFooter);
		
		// The extra-text script runs only when the template actually contains the placeholder, so
		// bons without it never start a script. The bon is passed to it as JSON.
		if(bonTemplate.contains("[EXTRATEXT]")){
		  String bonExtraText = "";
      String scriptName = Constants.GET_BON_EXTRA_TEXT_SCRIPT_FILE_NAME;
      String jsonDate = bon.toJson();
      bonExtraText = getScriptsExtraText(scriptName, jsonDate);
      bonTemplate = bonTemplate.replace("[EXTRATEXT]", bonExtraText);
		}
		
		// The opening time comes from the timestamp embedded in the first product's payment order
		// number. A result of 0 means none was found and leaves the placeholder empty.
		long firstSoldProductTimestamp = getBonFirstProductTimestamp(bon);
		if(firstSoldProductTimestamp == 0){
			bonTemplate = bonTemplate.replace("[OPENDATE]", "");
		}else{
			Date firstProductDate = new Date(firstSoldProductTimestamp);
			String openDate = DateUtils.getFormatedString(firstProductDate, Config.BON_DATE_FORMAT);
			bonTemplate = bonTemplate.replace("[OPENDATE]", openDate);
		}
		
		int printCharCount = printerDriver.getPrinterCharCountProLine();
		String line;
			line = StringsUtil.getCopyString("_", printCharCount);
		bonTemplate = bonTemplate.replace("[LINE]", line);
			line = StringsUtil.getCopyString("=", printCharCount);
		bonTemplate = bonTemplate.replace("[DOUBLELINE]", line);
		
		bonTemplate = bonTemplate.replace("[TAB]", StringsUtil.getCopyString(" ", 4));
		// LINE_END markers, including any brought in by the header, products or footer, become
		// TEMPLATE_LINE_END last, after every insertion.
		bonTemplate = bonTemplate.replace(Constants.LINE_END, Constants.TEMPLATE_LINE_END);

		return bonTemplate;
	}
	
	/**
	 * Returns the millisecond value parsed from the first sold product's payment order number, or
	 * 0. Every run of 13 or more digits overwrites the previous one, so the last run wins. Any
	 * exception returns the last value parsed before it, such as a missing product, a null order
	 * number, or a run too long for a long. When none was parsed, that value is 0.
	 */
	private static long getBonFirstProductTimestamp(Bon bon){
		long firstTimestamp = 0;
		try{
			SoldProduct parsingProduct = bon.getSoldProduct(0);
			if(parsingProduct != null){
				// last millisecond timestamp contained in the payment order number
			  Pattern p = Pattern.compile("[0-9]{13,}");			  									
			  String paymentOrderNumber = parsingProduct.getPaymentOrderNumber();
			  Matcher m = p.matcher(paymentOrderNumber);
			  while(m.find()){
			  	firstTimestamp = Long.parseLong(m.group());
			  }
			}
		} catch(Exception ex){}
		return firstTimestamp;
	}
	
  /**
   * Looks up the EC transaction stored for the bon number and renders the matching receipt block.
   * "ZVTTERMINAL" and "SUMUP" each have their own template and response class. Any other terminal
   * type returns "", as does a missing transaction or a response whose JSON cannot be parsed.
   */
  public static String getBonECTransactionInfo(String bonNumber){
  	ECPaymentTransaction bonECPaymentTransaction = ECPaymentTransactionsModul.getECPaymentTransactionByBonNumber(bonNumber);
  	if(bonECPaymentTransaction == null) return "";
  	
    if(bonECPaymentTransaction.getPaymentTerminalTyp().equals("ZVTTERMINAL")){
    	String bonECTransactionInfoTemplate = getTemplateFromFile(Constants.BON_EC_PAYMENT_TRANSACTION_INFO_TEMPLATE_FILE_NAME);
    	
    	// The stored terminal response is JSON, mapped by Gson onto the ZVT result fields. A null
    	// result falls through to the SumUp check and then to "".
    	Gson gson = new Gson();
    	ECPaymentZVTResult zvtResult = null;
    	try{
    	  zvtResult = gson.fromJson(bonECPaymentTransaction.getPaymentTerminalResponse(), ECPaymentZVTResult.class);  	
    	}catch(Exception ex){ 
    		return "";
    	}
    	if(zvtResult != null){
      	bonECTransactionInfoTemplate = replaceBonECTransactionInfoPlaceHolders(bonECTransactionInfoTemplate, zvtResult);
      	return bonECTransactionInfoTemplate;
    	}
    }
    
    if(bonECPaymentTransaction.getPaymentTerminalTyp().equals("SUMUP")){
    	String bonECTransactionInfoTemplate = getTemplateFromFile(Constants.BON_EC_PAYMENT_TRANSACTION_INFO_SUMUP_TEMPLATE_FILE_NAME);
    	
    	Gson gson = new Gson();
    	SumUpResultBean sumUpResultBean = null;
    	try{
    		sumUpResultBean = gson.fromJson(bonECPaymentTransaction.getPaymentTerminalResponse(), SumUpResultBean.class);
    		if(sumUpResultBean == null){
    			return "";
    		}
    	}catch(Exception ex){ 
    		return "";
    	}
    	bonECTransactionInfoTemplate = replaceBonSumUpECTransactionInfoPlaceHolders(bonECTransactionInfoTemplate, sumUpResultBean);
      return bonECTransactionInfoTemplate;
    }
    
    return "";
  }

	/**
	 * Returns "" unless the ZVT result reports itself completely filled, so a partial response
	 * prints no card block at all. The card number comes from getPanAsHiddenString rather than
	 * from a raw field.
	 */
	private static String replaceBonECTransactionInfoPlaceHolders(String bonECTransactionInfoTemplate, ECPaymentZVTResult zvtResult){
		if(zvtResult == null || !zvtResult.isCompleteFill()) return "";
			
		bonECTransactionInfoTemplate = bonECTransactionInfoTemplate.replace("[ECCARDNAME]",  zvtResult.card_name_8B);
		bonECTransactionInfoTemplate = bonECTransactionInfoTemplate.replace("[ECTERMINALID]",  zvtResult.terminalID_29 + "");

		bonECTransactionInfoTemplate = bonECTransactionInfoTemplate.replace("[TRANSACTIONDATE]",  zvtResult.getDateString());		
		bonECTransactionInfoTemplate = bonECTransactionInfoTemplate.replace("[TRANSACTIONNUMBER]",  zvtResult.traceNumber_0B + "");
		bonECTransactionInfoTemplate = bonECTransactionInfoTemplate.replace("[RECEIPTNUMBER]",  zvtResult.receiptNumber_87 + "");
		
		bonECTransactionInfoTemplate = bonECTransactionInfoTemplate.replace("[PAN]",  zvtResult.getPanAsHiddenString());
		bonECTransactionInfoTemplate = bonECTransactionInfoTemplate.replace("[CARDSEQUENCENUMBER]",  zvtResult.cardSequenceNumber_17 + "");

		bonECTransactionInfoTemplate = bonECTransactionInfoTemplate.replace("[EXPIREDATE]",  zvtResult.getExpireDateString() + "");		
		bonECTransactionInfoTemplate = bonECTransactionInfoTemplate.replace("[PAYMENTTYP]",  zvtResult.getPaymentTypString() + "");
		
		bonECTransactionInfoTemplate = bonECTransactionInfoTemplate.replace("[VUNUMBER]",  zvtResult.vuNumber_2A + "");
		
		bonECTransactionInfoTemplate = bonECTransactionInfoTemplate.replace("[AUTORISATIONNUMBER]",  zvtResult.aid_3B + "");
		
		return bonECTransactionInfoTemplate;
	}
	
	/**
	 * Fills the SumUp card block from the parsed result bean. The caller has already made sure the
	 * bean is not null.
	 */
	private static String replaceBonSumUpECTransactionInfoPlaceHolders(String bonSumUpECTransactionInfoTemplate, SumUpResultBean sumUpResultBean){		
		bonSumUpECTransactionInfoTemplate = bonSumUpECTransactionInfoTemplate.replace("[CARDNUMBER]", sumUpResultBean.getCardLast4Digits());
		bonSumUpECTransactionInfoTemplate = bonSumUpECTransactionInfoTemplate.replace("[CARDTYPE]", sumUpResultBean.getCardType());
		
		bonSumUpECTransactionInfoTemplate = bonSumUpECTransactionInfoTemplate.replace("[TRANSACTIONID]", sumUpResultBean.getForeignTransactionId());
		bonSumUpECTransactionInfoTemplate = bonSumUpECTransactionInfoTemplate.replace("[TRANSACTIONCODE]", sumUpResultBean.getTransactionCode());
		
		bonSumUpECTransactionInfoTemplate = bonSumUpECTransactionInfoTemplate.replace("[MERCHANTCODE]", sumUpResultBean.getMerchantCode());
		
		return bonSumUpECTransactionInfoTemplate;
	}
	
	/**
	 * Fills the shift report template from the ZPartPayment totals. Money values use the
	 * XPARTPAYMENT float format and counts use its int format. The header template is inserted
	 * first so its placeholders are filled by the passes that follow. This template gets no [TAB]
	 * replacement.
	 */
	private static String replaceXPartPaymentTemplatePlaceHolders(String xpartPaymentTemplate, ZPartPayment xPartPayment, PrinterDriver printerDriver){
		
		String floatFormat = Config.XPARTPAYMENT_FLOAT_FORMAT;
		String intFormat = Config.XPARTPAYMENT_INT_FORMAT;
    
		xpartPaymentTemplate = xpartPaymentTemplate.replace("[DEVICEID]", DevicesUtil.getDeviceID());		
		
		String bonHeader = getTemplateFromFile(Constants.BON_HEADER_TEMPLATE_FILE_NAME).trim();
		xpartPaymentTemplate = xpartPaymentTemplate.replace("[HEADER]", bonHeader);
		
		xpartPaymentTemplate = xpartPaymentTemplate.replace("[REPORTSNUMBER]", xPartPayment.getReportNumber() + "");
		
		String startDateString = DateUtils.getFormatedString(xPartPayment.getStartDate(), Config.BON_DATE_FORMAT);		
		xpartPaymentTemplate = xpartPaymentTemplate.replace("[STARTDATE]", startDateString);
		String endDateString = DateUtils.getFormatedString(xPartPayment.getEndDate(), Config.BON_DATE_FORMAT);		
		xpartPaymentTemplate = xpartPaymentTemplate.replace("[ENDDATE]", endDateString);
	
    String totalCategoriesStatisticString = xPartPayment.getTotalCategoriesStatictic();		
    xpartPaymentTemplate = xpartPaymentTemplate.replace("[TOTALCATEGORIESSTATISTIC]", totalCategoriesStatisticString);
		
		// The report's user and user name must be set, because the name is trimmed without a null
		// check.
		String userName = xPartPayment.getUser().getName();		
		xpartPaymentTemplate = xpartPaymentTemplate.replace("[USERNAME]", userName.trim());

		float totalPrice = xPartPayment.getTotalPrice();
		xpartPaymentTemplate = xpartPaymentTemplate.replace("[TOTALPRICE]", StringsUtil.formatString(floatFormat, totalPrice));
		
		float totalPriceWithOutTax = xPartPayment.getTotalPriceWithoutTax();
		xpartPaymentTemplate = xpartPaymentTemplate.replace("[TOTALPRICEWITHOUTTAX]", StringsUtil.formatString(floatFormat, totalPriceWithOutTax));

		float totalTax = xPartPayment.getTotalTax();
		xpartPaymentTemplate = xpartPaymentTemplate.replace("[TOTALTAX]", StringsUtil.formatString(floatFormat, totalTax));
		
    // The per-tax lines are trimmed before insertion, which drops the trailing line end after the
    // last group.
    String summs_pro_taxtypes = getZPartPaymentSummsProTaxTypesAsString(xPartPayment);
    xpartPaymentTemplate = xpartPaymentTemplate.replace("[TOTALSUMMSPROTAX]", summs_pro_taxtypes.trim());
    
    String tax_pro_taxtypes = getZPartPaymentTaxProTaxTypesAsString(xPartPayment);
    xpartPaymentTemplate = xpartPaymentTemplate.replace("[ABSOLUTEVALUESPROTAX]", tax_pro_taxtypes.trim());

		float totalPriceCashPayment = xPartPayment.getTotalPriceCashPayment();
		xpartPaymentTemplate = xpartPaymentTemplate.replace("[TOTALPRICECASHPAYMENT]", StringsUtil.formatString(floatFormat, totalPriceCashPayment));

		float totalTaxCashPayment = xPartPayment.getTotalTaxCashPayment();
		xpartPaymentTemplate = xpartPaymentTemplate.replace("[TOTALTAXCASHPAYMENT]", StringsUtil.formatString(floatFormat, totalTaxCashPayment));

		float totalPriceECPayment = xPartPayment.getTotalPriceECPayment();
		xpartPaymentTemplate = xpartPaymentTemplate.replace("[TOTALPRICEECPAYMENT]", StringsUtil.formatString(floatFormat, totalPriceECPayment));

		float taxPriceECPayment = xPartPayment.getTotalTaxECPayment();
		xpartPaymentTemplate = xpartPaymentTemplate.replace("[TOTALTAXECPAYMENT]", StringsUtil.formatString(floatFormat, taxPriceECPayment));

		float totalPriceStorno = xPartPayment.getTotalPriceStorno();
		xpartPaymentTemplate = xpartPaymentTemplate.replace("[TOTALPRICESTORNO]", StringsUtil.formatString(floatFormat, totalPriceStorno));

		float totalTaxPriceStorno = xPartPayment.getTotalTaxPriceStorno();
		xpartPaymentTemplate = xpartPaymentTemplate.replace("[TOTALTAXPRICESTORNO]", StringsUtil.formatString(floatFormat, totalTaxPriceStorno));

		int totalStornoProductsCount = xPartPayment.getTotalStornoProductsCount();
		xpartPaymentTemplate = xpartPaymentTemplate.replace("[TOTALSTORNOPRODUCTSCOUNT]", StringsUtil.formatString(intFormat, totalStornoProductsCount));

		int totalInvoicesCount = xPartPayment.getTotalInvoicesCount();
		xpartPaymentTemplate = xpartPaymentTemplate.replace("[TOTALINVOICESCOUNT]", StringsUtil.formatString(intFormat, totalInvoicesCount));

		int totalSoldProductsCount = xPartPayment.getTotalSoldProductsCount();
		xpartPaymentTemplate = xpartPaymentTemplate.replace("[TOTALSOLDPRODUCTSCOUNT]", StringsUtil.formatString(intFormat, totalSoldProductsCount));
		
		int totalInputMoneyCount = xPartPayment.getTotalInputMoneyCount();
		xpartPaymentTemplate = xpartPaymentTemplate.replace("[TOTALINPUTMONEYCOUNT]", StringsUtil.formatString(intFormat, totalInputMoneyCount));
		
		float totalInputMoney = xPartPayment.getTotalInputMoney();
		xpartPaymentTemplate = xpartPaymentTemplate.replace("[TOTALINPUTMONEY]", StringsUtil.formatString(floatFormat, totalInputMoney));
		
		int totalOutputMoneyCount = xPartPayment.getTotalOutputMoneyCount();
		xpartPaymentTemplate = xpartPaymentTemplate.replace("[TOTALOUTPUTMONEYCOUNT]", StringsUtil.formatString(intFormat, totalOutputMoneyCount));

		float totalOutputMoney = xPartPayment.getTotalOutputMoney();
		xpartPaymentTemplate = xpartPaymentTemplate.replace("[TOTALOUTPUTMONEY]", StringsUtil.formatString(floatFormat, totalOutputMoney));
		
		xpartPaymentTemplate = xpartPaymentTemplate.replace("[CURRENCYSNAME]", Config.CURRENCY_NAME);
		
		float startCashInCashBox = xPartPayment.getStartCashInCashBox();
		xpartPaymentTemplate = xpartPaymentTemplate.replace("[STARTCASHINCASHBOX]", StringsUtil.formatString(floatFormat, startCashInCashBox));
	
		float cashInCashBox = xPartPayment.getCashInCashBox();
		xpartPaymentTemplate = xpartPaymentTemplate.replace("[CASHINCASHBOX]", StringsUtil.formatString(floatFormat, cashInCashBox));

		int printCharCount = printerDriver.getPrinterCharCountProLine();
		String line;
			line = StringsUtil.getCopyString("_", printCharCount);
		xpartPaymentTemplate = xpartPaymentTemplate.replace("[LINE]", line);
			line = StringsUtil.getCopyString("=", printCharCount);
		xpartPaymentTemplate = xpartPaymentTemplate.replace("[DOUBLELINE]", line);
		
		xpartPaymentTemplate = xpartPaymentTemplate.replace(Constants.LINE_END, Constants.TEMPLATE_LINE_END);

		return xpartPaymentTemplate;
	}

	/**
	 * Only PAYMENT_IN_HOUSE_MODE prints the in-house label. Every other mode, including unknown
	 * ones, prints the outer-house label.
	 */
	private static String getBonOrderModeAsString(Bon bon){
		String outerHouseButtonName = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.print_bon_payment_outer_house_button_name);
		int orderMode = bon.getOrderMode();
		String orderText = "";
		if(orderMode == PaidOrders.PAYMENT_IN_HOUSE_MODE){
			orderText = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.print_bon_payment_in_house_button_name);
		}else{
			orderText = outerHouseButtonName;
		}
		return orderText;
	}
	
	/**
	 * Renders the customer block from its own template. It returns "" when the bon has no customer
	 * number or the number matches no stored customer.
	 */
	private static String getCustomerInfoAsString(Bon bon){
		String customerNumber = bon.getCustomerNumber();
		
		if(customerNumber == null || bon.getCustomerNumber().trim().equals("")){	
			return "";
		}
		
		Customer customer = CustomersModul.getCustomerByNumber(bon.getCustomerNumber());
		if(customer == null){
			return "";
		}

		String templateFromFile = getTemplateFromFile(Constants.BON_CUSTOMER_INFO_TEMPLATE_FILE_NAME);
		
		templateFromFile = templateFromFile.replace("[CUSTOMERNUMBER]", customer.getCustomerNumber());
		templateFromFile = templateFromFile.replace("[CUSTOMERCARD]", customer.getCustomerCart());
		
		// The discount is formatted with String.format directly, while the other amounts in this
		// file go through StringsUtil.formatString.
		templateFromFile = templateFromFile.replace("[BONCUSTOMERDISCOUNT]", String.format(Config.FLOAT_FORMAT_SIMPLE, bon.getCustomerDiscount()));
		
		templateFromFile = templateFromFile.replace("[CUSTOMERFIRMA]", customer.getCustomerFirma());		
		templateFromFile = templateFromFile.replace("[CUSTOMERNAME]", customer.getCustomerName());
		templateFromFile = templateFromFile.replace("[CUSTOMERSTREET]", customer.getCustomerStreet());
		templateFromFile = templateFromFile.replace("[CUSTOMERZIPCODE]", customer.getCustomerZipCode());
		templateFromFile = templateFromFile.replace("[CUSTOMERCITY]", customer.getCustomerCity());
		
		return templateFromFile;
	}

  /**
   * The bon gets the cash remark unless its payment mode equals PAYMENT_MODE_EC_CARD. Whatever the
   * mode, any EC transaction stored under the bon number is appended below it after a line end.
   */
  private static String getPaymentModeRemarkString(Bon bon){
    String cashPaymentRemark = Constants.APPLICATION_CONTEXT.getResources().getString(R.string.payment_orders_mode_cash_bon_remark);
    String ecPaymentRemark = Constants.APPLICATION_CONTEXT.getResources().getString(R.string.payment_orders_mode_ec_card_bon_remark);
  	
  	String paymentTypeText = cashPaymentRemark;
  	if(bon.getPaymentMode().trim().equals(Bon.PAYMENT_MODE_EC_CARD)){
  		paymentTypeText = ecPaymentRemark; 
  	}
  	
    String bonECPaymentTransactionInfo = getBonECTransactionInfo(bon.getBonNumber());
    if(!bonECPaymentTransactionInfo.equals("")){
    	paymentTypeText = paymentTypeText + Constants.TEMPLATE_LINE_END
    			+ bonECPaymentTransactionInfo;
    }

  	return paymentTypeText;
  }
  
	/**
	 * Returns "" only when TSE is off and the signature is non-null and blank. In every other case
	 * the signature template is filled. [LOGTIME] is the current time minus 5000 ms, not a time
	 * stored on the bon.
	 */
	private static String getTSESignaturString(Bon bon){
    String signatureValue = bon.getSignatureValue();
    if(!Config.USE_TSE && signatureValue != null && signatureValue.trim().equals("")){
    	return "";
    }
    String templateFromFile = getTemplateFromFile(Constants.BON_SIGNATUR_TEMPLATE_FILE_NAME);
    templateFromFile = templateFromFile.replace("[SIGNATURVALUE]", signatureValue);
    SimpleDateFormat sdf = new SimpleDateFormat(Config.BON_DATE_FORMAT);
    Date bonLogTimeDate = new Date(DateUtils.getNowTimeStamp() - 1000*5);
    templateFromFile = templateFromFile.replace("[LOGTIME]", "" + sdf.format(bonLogTimeDate));
    templateFromFile = templateFromFile.replace("[TRANSACTIONID]", "" + bon.getTransactionId());
    templateFromFile = templateFromFile.replace("[SIGNATURCOUNTER]", "" + bon.getSignatureCounter());
    templateFromFile = templateFromFile.replace("[PROCESSDATA]", "" + bon.getProcessData());
    templateFromFile = templateFromFile.replace("[SERIANNUMBER]", "" + bon.getSerialNumber());
		return templateFromFile;
	}
		
  /**
   * Builds the QR payload from twelve fields joined by CSV_SEPARATER in a fixed order. These are
   * the "V0" marker, the register name and the "Kassenbeleg-V1" type, followed by the bon's
   * process data, transaction ID and signature counter. Next come the start and end times and the
   * Config signature algorithm, then "unixTime", the signature value and the Config public key.
   */
  public static String getBonTseQRString(Bon bon){

    String tesCasseString = Config.TSE_CASSE_NAME;
    
    String tseProcessData = bon.getProcessData();

    String tseTransactionId = bon.getTransactionId() + "";

    String tseSignatureCounter = bon.getSignatureCounter() + "";

    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    // Log time is in seconds. The start time is that time minus 2 s, so a log time of L gives a
    // start of (L − 2) × 1000 ms. Both times are formatted with milliseconds, the space becomes
    // "T" and "Z" is appended.
    Date bonLogTimeStartDate = new Date((bon.getLogTime() - 2L) * 1000L);
    String bonLogTimeStartDateString = sdf.format(bonLogTimeStartDate) + "Z";
    bonLogTimeStartDateString = bonLogTimeStartDateString.replace(" ", "T");

    Date bonLogTimeDate = new Date(bon.getLogTime() * 1000L);
    String bonLogTimeDateString = sdf.format(bonLogTimeDate) + "Z";		
    bonLogTimeDateString = bonLogTimeDateString.replace(" ", "T");

    String tseSignatureAlgoritm = Config.TSE_SIGNATURE_ALGORITH;

    String tseLogTimeFormat = "unixTime";

    String tseSignatureValue = bon.getSignatureValue();
    
    String tsePublicKey = Config.TSE_PUBLIC_KEY;
    
    String bonSignaturString = "V0" 
        + Constants.CSV_SEPARATER + tesCasseString
        + Constants.CSV_SEPARATER + "Kassenbeleg-V1"
        + Constants.CSV_SEPARATER + tseProcessData
        + Constants.CSV_SEPARATER + tseTransactionId
        + Constants.CSV_SEPARATER + tseSignatureCounter
        + Constants.CSV_SEPARATER + bonLogTimeStartDateString 
        + Constants.CSV_SEPARATER + bonLogTimeDateString 
        + Constants.CSV_SEPARATER + tseSignatureAlgoritm
        + Constants.CSV_SEPARATER + tseLogTimeFormat
        + Constants.CSV_SEPARATER + tseSignatureValue
        + Constants.CSV_SEPARATER + tsePublicKey;

    return bonSignaturString;
  }

	/**
	 * Prints one slip per sold product, filling only the slip number and product block before the
	 * generic bon pass. There is a single init block for the whole job, so slips after the first
	 * rely on the state left by the cut before them.
	 */
	public static boolean printSingleProducts(Bon bon, PrinterDriver printerDriver){
		Printer printer = new Printer(printerDriver);
		
		printer.addBytes(getInit(printerDriver));

		for(int i=0; i<bon.SoldProductsSize(); i++){						
			SoldProduct singleProduct = bon.getSoldProduct(i);
			
			String singleBonTemplate = getTemplateFromFile(Constants.BON_SINGLE_PRODUCTS_TEMPLATE_FILE_NAME);
			String bonProductTemplate = getTemplateFromFile(Constants.BON_PRODUCTS_ITEM_TEMPLATE_FILE_NAME);

			String bonProduct = getBonProductAsString(singleProduct, bonProductTemplate);			
			singleBonTemplate = singleBonTemplate.replace("[BONPRODUCTNUMBER]", "" + (i+1));
			singleBonTemplate = singleBonTemplate.replace("[BONPRODUCT]", bonProduct);

			singleBonTemplate = replaceBonTemplatePlaceHolders(singleBonTemplate, bon, printerDriver);
			
			byte[] bonBytes = parseTemplate(singleBonTemplate, printerDriver);
			printer.addBytes(bonBytes);		
				
			printer.addBytes(getCutPaper(printerDriver));
		}
		
		return startPrintThread(printerDriver.getPrinterServerIP(), printerDriver.getPrinterPort(), printer.getBytes());
	}
	
	/**
	 * Converts a filled template to printer bytes. Text up to the first start tag is printed, and
	 * the command between that tag and the first end tag is applied to the Printer. The loop then
	 * continues with the text after the end tag. When no well-formed tag pair remains, the rest is
	 * printed as text. An exception stops the loop and returns the bytes built so far.
	 */
	private static byte[] parseTemplate(String bonTemplate, PrinterDriver printerDriver){
		Printer printer = new Printer(printerDriver);
		
		try{
			// Physical line separators are removed, so only the template's line-end markers reach
			// the printer as line breaks.
			bonTemplate = bonTemplate.replace(System.getProperty("line.separator"), "");
			
			while(true){				
				int commandPosition = bonTemplate.indexOf(Constants.TEMPLATE_COMMAND_START_TAG);
				int commandEndPosition = bonTemplate.indexOf(Constants.TEMPLATE_COMMAND_END_TAG);
	
				// A tag pair counts only when the start tag lies more than five characters before
				// the end tag. With the start at 10 and the end at 20 the test 10 < 15 passes.
				// With the end at 14 it fails (10 < 9), and all remaining text is printed
				// literally.
				if(commandPosition != -1 && commandEndPosition != -1
						&& commandPosition < commandEndPosition - 5){
					String command = bonTemplate.substring(commandPosition + Constants.TEMPLATE_COMMAND_END_TAG.length(), commandEndPosition);
					String textBeforeCommand = bonTemplate.substring(0, commandPosition);
		
					printer.printText(StringsUtil.replaceSpicialChars(textBeforeCommand));
					
					// The template is cut just past the end tag before the command runs, so the
					// next pass finds the following tag pair.
					bonTemplate = bonTemplate.substring(commandEndPosition + Constants.TEMPLATE_COMMAND_END_TAG.length());
					printer = executeCommand(printer, command);
				} else{				
					printer.printText(StringsUtil.replaceSpicialChars(bonTemplate));
					break;
				}
			}
		} catch(Exception ex){
		}		
		
		return printer.getBytes();
	}	

	/**
	 * Looks for an "SP_"-prefixed copy of the template for non-ESC/POS drivers and falls back to
	 * the normal file when that copy reads blank. A missing "SP_" file goes through the asset-copy
	 * delay in getTemplateFromFile on every call.
	 */
	private static String getTemplateFromFileSP(String filename){
		String spFilename = "SP_" + filename;
		String spBonTemplate = getTemplateFromFile(spFilename);
		if(spBonTemplate == null || spBonTemplate.trim().equals("")){
			spBonTemplate = getTemplateFromFile(filename);
		}
		return spBonTemplate;
	}
	
	/**
	 * Reads a template from the settings template folder. An empty read creates the folder, copies
	 * the file of the same name from the app assets, waits 5000 ms and reads again. An empty
	 * template file therefore costs that wait on every read. Line separators are removed, and
	 * umlauts are replaced when REPLACE_UMLAUTS is set.
	 */
	private static String getTemplateFromFile(String filename){
		String baseDirPath =  Constants.BASE_DIR_PATH + Constants.SETTINGS_DIR + Constants.TEMPLATE_DIR + File.separator;
		String filenameWithPath =  baseDirPath + filename;

		String templateString = FileUtil.readFileAsString(filenameWithPath);
		if(templateString.equals("")){
			FileUtil.createDir(baseDirPath);

			FileUtil.copyFileFromAssets(Constants.APPLICATION_CONTEXT, "meltadex_mobilegastrolite/settings/templates/" + filename, filenameWithPath);
		
			DevicesUtil.Sleep(5000);
			
			templateString = FileUtil.readFileAsString(filenameWithPath);
		}
		
		templateString = templateString.replace(System.getProperty("line.separator"), "");

	  if(Config.REPLACE_UMLAUTS){
	    return StringsUtil.replaceUmlauts(templateString);
	  }
	  
		return templateString;
	}
	
	/**
	 * Applies one template command to the Printer and returns the same instance. The names are
	 * compared one by one with no else branches. Since they are all distinct, at most one branch
	 * runs, and an unknown command leaves the Printer unchanged.
	 */
	private static Printer executeCommand(Printer printer, String command){
	if(command.equals("ALIGN_LEFT")){
			printer.setTextAlign(Printer.TEXT_ALIGN_LEFT);
		}	
		if(command.equals("ALIGN_CENTER")){
			printer.setTextAlign(Printer.TEXT_ALIGN_CENTER);
		}
		if(command.equals("ALIGN_RIGHT")){
			printer.setTextAlign(Printer.TEXT_ALIGN_RIGHT);
		}
	
		if(command.equals("PRINT_NV_IMAGE_NORMAL")){
			printer.printNVImage(Printer.PRINT_NV_IMAGE_NORMAL);
		}
		if(command.equals("PRINT_NV_IMAGE_DOUBLE_WIDTH")){
			printer.printNVImage(Printer.PRINT_NV_IMAGE_DOUBLE_WIDTH);
		}
		if(command.equals("PRINT_NV_IMAGE_DOUBLE_HEIGHT")){
			printer.printNVImage(Printer.PRINT_NV_IMAGE_DOUBLE_HEIGHT);
		}
		if(command.equals("PRINT_NV_IMAGE_QUADRUPLE")){
			printer.printNVImage(Printer.PRINT_NV_IMAGE_QUADRUPLE);
		}
	
		if(command.equals("FONT_AP")){
			printer.setPrintMode(false, false, false, false);
		}
		if(command.equals("FONT_APC")){
			printer.setPrintMode(false, false, false, false, false, false, false, false);
		}		
		if(command.equals("FONT_APB")){
			printer.setPrintMode(false, false, true, false);
		}
		if(command.equals("FONT_APBU")){
			printer.setPrintMode(false, false, true, false);
		}
		if(command.equals("FONT_BP")){
			printer.setPrintMode(true, false, false, false);
		}
		if(command.equals("FONT_BPC")){
			printer.setPrintMode(true, false, false, false, false, false, false, false);
		}
		if(command.equals("FONT_BPB")){
			printer.setPrintMode(true, false, true, false);
		}
		if(command.equals("FONT_BPBU")){
			printer.setPrintMode(true, false, true, true);
		}
		if(command.equals("FONT_APDH")){
			printer.setPrintMode(false, false, false, false, true,  false, false, false);
		}
		if(command.equals("FONT_APBDH")){
			printer.setPrintMode(false, false, false, true,  true,  false, false, false);
		}
		if(command.equals("FONT_APBDHU")){
			printer.setPrintMode(false, false, false, true,  true,  false, false, false);
		}
		if(command.equals("FONT_APDW")){
			printer.setPrintMode(false, false, false, false, false, true,  false, false);
		}
		if(command.equals("FONT_APBDW")){
			printer.setPrintMode(false, false, false, true,  false, true,  false, false);
		}
		if(command.equals("FONT_APBDWU")){
			printer.setPrintMode(false, false, false, true,  false, true,  false, false);
		}
		if(command.equals("FONT_APBDHDW")){
			printer.setPrintMode(false, false, false, true,  true,  true,  false, false);
		}
		if(command.equals("FONT_APBDHDWU")){
			printer.setPrintMode(false, false, false, true,  true,  true,  false, true);
		}		
		if(command.equals("FONT_BPDH")){
			printer.setPrintMode(true,  false, false, false, true,  false, false, false);
		}
		if(command.equals("FONT_BPBDH")){
			printer.setPrintMode(true,  false, false, true,  true,  false, false, false);
		}
		if(command.equals("FONT_BPBDHU")){
			printer.setPrintMode(true,  false, false, true,  true,  false, false, false);
		}
		if(command.equals("FONT_BPDW")){
			printer.setPrintMode(true,  false, false, false, false, true,  false, false);
		}
		if(command.equals("FONT_BPBDW")){
			printer.setPrintMode(true,  false, false, true,  false, true,  false, false);
		}
		if(command.equals("FONT_BPBDWU")){
			printer.setPrintMode(true,  false, false, true,  false, true,  false, false);
		}
		if(command.equals("FONT_BPBDHDW")){
			printer.setPrintMode(true,  false, false, true,  true,  true,  false, false);
		}		
		if(command.equals("FONT_BPBDHDWU")){
			printer.setPrintMode(true,  false, false, true,  true,  true,  false, false);
		}
		if(command.equals("FONT_NEGATIVE")){
			printer.setNegativPositivePrintMode(true);
		}		
		if(command.equals("FONT_POSITIVE")){
			printer.setNegativPositivePrintMode(false);
		}		
		
		// An inline cut feeds 5 lines before cutting. getCutPaper feeds 7 lines with line spacing
		// 25 instead.
		if(command.equals("CUT_PAPER")){
			printer.printLF(5);
			printer.doCutPaper();
		}
		
		return printer;
	}

	/**
	 * Returns the card label when the payment mode equals PAYMENT_MODE_EC_CARD and the cash label
	 * otherwise. The payment mode must not be null, because it is trimmed.
	 */
	private static String getBonPaymentTypAsString(Bon bon){
		String cashPaymentName = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.print_bon_payment_mode_cash);
		String cardPaymentName = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.print_bon_payment_mode_ec);
		String paymentType = cashPaymentName;

  	if(bon.getPaymentMode().trim().equals(Bon.PAYMENT_MODE_EC_CARD)){
  		paymentType = cardPaymentName;
  	}
  	
  	return paymentType;
	}

	/**
	 * Returns the bon's EC payment type name only for card payments, and "" for every other mode.
	 */
	private static String getECPaymentTypeName(Bon bon){
  	if(bon.getPaymentMode().trim().equals(Bon.PAYMENT_MODE_EC_CARD)){
  		return bon.getECPaymentTypName();
  	}		
		
		return "";
	}
	
	/**
	 * Frames the shipping address with underscore rules as wide as the driver's line. The first
	 * rule is directly followed by the address, and a line end comes after the address. A null or
	 * blank address returns "".
	 */
	private static String getBonShippingAdressAsString(Bon bon, PrinterDriver printerDriver){
		String customerShippingAdress = bon.getCustomerShippingAdress();
		
		if(customerShippingAdress == null || bon.getCustomerShippingAdress().trim().equals("")){	
			return "";
		}
	
		String bonShippingAdress = "";
		
		bonShippingAdress += StringsUtil.getCopyString("_", printerDriver.getPrinterCharCountProLine());		
		bonShippingAdress += bon.getCustomerShippingAdress().trim();
		bonShippingAdress += Constants.TEMPLATE_LINE_END;
		bonShippingAdress += StringsUtil.getCopyString("_", printerDriver.getPrinterCharCountProLine());		
	
		return bonShippingAdress;
	}
	
	/**
	 * Sorts the bon's product list by SoldProduct's natural order and renders each product with
	 * the item template. Products with the other-products PLU are given the other-products area
	 * mode first. An area heading is set on a product whenever its area name differs from the
	 * previous product's. For example, areas A, A, B give headings on the first A and on B. Areas
	 * A, none, A give a heading on both A products, because the nameless product resets the last
	 * name to "".
	 */
	private static String getBonProductsAsString(Bon bon){
	
		String bonProductTemplate = getTemplateFromFile(Constants.BON_PRODUCTS_ITEM_TEMPLATE_FILE_NAME); 
		
		Vector soldProductsList = bon.getSoldProductsList();
		
		Collections.sort(soldProductsList);
	
		String productsString = "";

		String lastAreaName = "";
		for(int i=0; i<soldProductsList.size(); i++){
			SoldProduct soldProduct = (SoldProduct) soldProductsList.get(i);
			
			if(soldProduct.getProductPLU().equals(Constants.OTHER_PRODUCTS_PLU_VALUE)){
				soldProduct.setMode(Constants.OTHER_PRODUCTS_AREA_MODE);
			}
			
			Area area = AreasModul.getAreaByMode(soldProduct.getMode());
			String areaName = (area == null) ? "" : area.getAreaName();
			
			// the area name is only shown on the first product of each area
			if(area != null && !areaName.equals(lastAreaName)){
				soldProduct.setProductCategorieTypeName(areaName);
			}
			String bonProductAsString = getBonProductAsString(soldProduct, bonProductTemplate);
			productsString += bonProductAsString;
			
			lastAreaName = areaName;
		}
	
		return productsString;
	}
	
	/**
	 * Renders one sold product with the item template. Fixed and simple number formats feed the
	 * FIXED and plain placeholders, and truncated names run from 10 to 50 characters. There are
	 * two additions placeholders: one lists only charged additions and the other lists all of
	 * them.
	 */
	private static String getBonProductAsString(SoldProduct soldProduct, String bonProductTemplate){
		String floatFormat = Config.FLOAT_FORMAT;
		String intFormat = Config.INT_FORMAT;
		String bonFormatSimple = Config.INT_FORMAT_SIMPLE;
		String bonFloatFormatSimple = Config.FLOAT_FORMAT_SIMPLE;
		
		String bonProductString = bonProductTemplate;
    
		int bonProductCount = soldProduct.getProductCount();
		float bonProductPriceWithAdditions = soldProduct.getProductPrice();
		float bonTotalSummWithAdditions = bonProductPriceWithAdditions * bonProductCount;
		
		// The category heading, set by getBonProductsAsString, is printed with a line end. A
		// product with an empty heading gets "" here, so only the first product of an area shows
		// it.
		bonProductString = bonProductString.replace("[PRODUCTCATEGORIETYPNAME]", (!soldProduct.getProductCategorieTypeName().equals("") ? soldProduct.getProductCategorieTypeName() + Constants.TEMPLATE_LINE_END : ""));
		bonProductString = bonProductString.replace("[PRODUCTITEMPLU]", soldProduct.getProductPLU());
		
		String bonProductAdditionsName = "";
		if(soldProduct.getProductAdditions() != null && !soldProduct.getProductAdditions().trim().equals("")){
			bonProductAdditionsName = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.print_bon_product_with_additions);
		}

		String bonProductName = soldProduct.getProductName();
		
	  if(Config.REPLACE_UMLAUTS){
	  	bonProductName = StringsUtil.replaceUmlauts(bonProductName);
	  }
		
		// The "with additions" resource text follows the name after a space whenever the product
		// has any additions, so truncated name variants can cut into it.
		bonProductName = bonProductName + " " + bonProductAdditionsName;
		bonProductString = bonProductString.replace("[PRODUCTITEMNAME]", bonProductName);
		for(int i=10; i<=50; i++){			
			String productNameXX = StringsUtil.cutString(bonProductName, i);
			bonProductString = bonProductString.replace("[PRODUCTITEMNAME" + i + "]", productNameXX);
			bonProductString = bonProductString.replace("[PRODUCTITEMNAME_" + i + "]", productNameXX);
		}
		
		String productNameShort = StringsUtil.cutString(bonProductName + " " + bonProductAdditionsName, 20);
		bonProductString = bonProductString.replace("[PRODUCTITEMNAMESHORT]", productNameShort);
		
		bonProductString = bonProductString.replace("[PRODUCTITEMPRICE]", StringsUtil.formatString(floatFormat, soldProduct.getProductPrice()));
		bonProductString = bonProductString.replace("[PRODUCTITEMPRICEFIXED]", StringsUtil.formatString(floatFormat, soldProduct.getProductPrice()));
		bonProductString = bonProductString.replace("[PRODUCTITEMCOUNTFIXED]", StringsUtil.formatString(intFormat, soldProduct.getProductCount()));
		bonProductString = bonProductString.replace("[PRODUCTITEMCOUNT]", StringsUtil.formatString(bonFormatSimple, soldProduct.getProductCount()));
		
		bonProductString = bonProductString.replace("[PRODUCTITEMSUMMFIXED]",  StringsUtil.formatString(floatFormat, bonTotalSummWithAdditions));
		bonProductString = bonProductString.replace("[PRODUCTITEMSUMM]",  StringsUtil.formatString(bonFloatFormatSimple, bonTotalSummWithAdditions));
		
		bonProductString = bonProductString.replace("[PRODUCTITEMTAXFLOAT]",  StringsUtil.formatString(floatFormat, soldProduct.getProductTax()));
		// The integer tax placeholder truncates the rate, so 7.5 prints as 7 while
		// [PRODUCTITEMTAXFLOAT] keeps 7.5.
		bonProductString = bonProductString.replace("[PRODUCTITEMTAX]", "" + StringsUtil.formatString(intFormat, (int)soldProduct.getProductTax()));
		bonProductString = bonProductString.replace("[PRODUCTITEMTAXBOOKACCOUNT]", soldProduct.getProductTaxBookAccount());
		
		// When no stored tax matches the product's rate, [PRODUCTITEMTAXNAME] is left in the text
		// unreplaced.
		Tax tax = TaxesModul.getTaxByValue(soldProduct.getProductTax());
		if(tax != null){
			bonProductString = bonProductString.replace("[PRODUCTITEMTAXNAME]", tax.getName());
		}

		String printBonProductAdditionsText = getBonProductsAdditionString(soldProduct.getProductAdditions(), true);
		String printAllBonProductAdditionsText = getBonProductsAdditionString(soldProduct.getProductAdditions(), false);
		String additionsName = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_additions);
		
		String beforePrintBonProductAdditionsText = "";
		if(soldProduct.getProductAdditions() != null && !soldProduct.getProductAdditions().trim().equals("")){
			beforePrintBonProductAdditionsText = additionsName + Constants.TEMPLATE_LINE_END
							+ printBonProductAdditionsText;
		}
		// If every addition is free, the priced list is blank and the placeholder becomes ""
		// instead of a heading with nothing under it.
		bonProductString = bonProductString.replace("[PRODUCTITEMADDITIONSNAME]", ((printBonProductAdditionsText != null && printBonProductAdditionsText.trim().equals("")) ? "" : beforePrintBonProductAdditionsText));

		String beforePrintAllBonProductAdditionsText = "";
		if(soldProduct.getProductAdditions() != null && !soldProduct.getProductAdditions().trim().equals("")){
			beforePrintAllBonProductAdditionsText = additionsName + Constants.TEMPLATE_LINE_END
							+ printAllBonProductAdditionsText;
    }
		bonProductString = bonProductString.replace("[PRODUCTITEMALLADDITIONSNAME]", ((printAllBonProductAdditionsText != null && printAllBonProductAdditionsText.trim().equals("")) ? "" : beforePrintAllBonProductAdditionsText));
		
		return bonProductString;
	}

	/**
	 * Formats one product line from Config.BON_PRODUCT_FORMAT with five arguments in fixed order:
	 * name, count, unit price, line total, tax. The format string must take them in that order and
	 * type.
	 */
	private static String getBonProductAsStringFromFormat(SoldProduct soldProduct){
  	String bonFormat = Config.BON_PRODUCT_FORMAT;
  	
  	int bonProductCount = soldProduct.getProductCount();
		float bonProductPriceWithAdditions = soldProduct.getProductPrice();
		float bonTotalSummWithAdditions = bonProductPriceWithAdditions * bonProductCount;
  	
		String bonProduct = StringsUtil.formatString(bonFormat,
  									soldProduct.getProductName(),
  									soldProduct.getProductCount(),
  									soldProduct.getProductPrice(), 
  									bonTotalSummWithAdditions,
  									soldProduct.getProductTax());
		
		return bonProduct + Constants.TEMPLATE_LINE_END;
	}

	/**
	 * Renders one template item per tax group whose gross total is non-zero. Groups appear in the
	 * iteration order of the bon's tax map values. The integer tax placeholder truncates the rate,
	 * as for product lines.
	 */
	private static String getSummsProTaxTypesAsString(Bon bon){
		
		String bonSummsProTax = getTemplateFromFile(Constants.BON_SUMMS_PRO_TAX_TYPES_ITEM_FILE_NAME);		
		String floatFormat = Config.FLOAT_FORMAT;
		String intFormat = Config.INT_FORMAT;
		
		String summsProTaxTypesString = "";		
		for(BonTaxProducts bonTaxProducts : bon.getBonTaxProductsList().values()){
			if(bonTaxProducts != null && bonTaxProducts.getTotalBrutto() != 0.0f){
				String summsProTaxItemString = bonSummsProTax;
				
				summsProTaxItemString = summsProTaxItemString.replace("[TAXITEMNAME]", bonTaxProducts.getName());
				summsProTaxItemString = summsProTaxItemString.replace("[TAXITEMVALUE]", StringsUtil.formatString(intFormat, (int)bonTaxProducts.getTax()));
				summsProTaxItemString = summsProTaxItemString.replace("[TAXITEMVALUEFLOAT]", StringsUtil.formatString(floatFormat, bonTaxProducts.getTax()));
				summsProTaxItemString = summsProTaxItemString.replace("[TAXITEMTOTALBRUTTOSUMM]", StringsUtil.formatString(floatFormat, bonTaxProducts.getTotalBrutto()));
				summsProTaxItemString = summsProTaxItemString.replace("[TAXITEMTOTALNETTOSUMM]", StringsUtil.formatString(floatFormat, bonTaxProducts.getTotalNetto()));
				summsProTaxItemString = summsProTaxItemString.replace("[TAXITEMTABSOLUTSUMM]", StringsUtil.formatString(floatFormat, bonTaxProducts.getTotalAbsoluteTax()));
			
				summsProTaxTypesString += summsProTaxItemString;
			}	
		}
		
		return summsProTaxTypesString;
	}
	
	/**
	 * Builds the same tax-group lines from Config.BON_SUMMS_PRO_TAX_TYPES_FORMAT. Its five
	 * arguments are name, rate, gross, net and absolute tax, and each line ends with a line end.
	 */
	private static String getSummsProTaxTypesAsStringFromFormat(Bon bon){		
		String summsProTaxItemStringFormat = Config.BON_SUMMS_PRO_TAX_TYPES_FORMAT;

		String summsProTaxTypesString = "";		
		for(BonTaxProducts bonTaxProducts : bon.getBonTaxProductsList().values()){
			if(bonTaxProducts != null && bonTaxProducts.getTotalBrutto() != 0.0f){
				String summsProTaxItemString = StringsUtil.formatString(summsProTaxItemStringFormat,
																								bonTaxProducts.getName(),
																								bonTaxProducts.getTax(),
																								bonTaxProducts.getTotalBrutto(),
																								bonTaxProducts.getTotalNetto(),
																								bonTaxProducts.getTotalAbsoluteTax());
				
				summsProTaxTypesString += summsProTaxItemString + Constants.TEMPLATE_LINE_END;
			}	
		}
		
		return summsProTaxTypesString;		
	}

  /**
   * One line per tax group with a non-zero gross total, built from the rate and the gross amount.
   */
  private static String getZPartPaymentSummsProTaxTypesAsString(ZPartPayment xPartPayment){   
    String floatFormat = Config.XPART_PAYMENT_TEMPLATE_SUMMS_PRO_TAX_TYPES_FORMAT;
    
    String summsProTaxTypesString = "";   
   for(BonTaxProducts bonTaxProducts : xPartPayment.getBonTaxProductsList().values()){
      if(bonTaxProducts != null && bonTaxProducts.getTotalBrutto() != 0.0f){
        String summsProTaxItemString = StringsUtil.formatString(floatFormat, bonTaxProducts.getTax(), bonTaxProducts.getTotalBrutto());
        
        summsProTaxTypesString += summsProTaxItemString + Constants.TEMPLATE_LINE_END;
      }
    }
    
    return summsProTaxTypesString;    
  }

  /**
   * Uses the same format string as the gross lines but passes the absolute tax amount, so each
   * line shows a rate and the tax collected under it.
   */
  private static String getZPartPaymentTaxProTaxTypesAsString(ZPartPayment xPartPayment){   
    String floatFormat = Config.XPART_PAYMENT_TEMPLATE_SUMMS_PRO_TAX_TYPES_FORMAT;
    
    String summsProTaxTypesString = "";   
   for(BonTaxProducts bonTaxProducts : xPartPayment.getBonTaxProductsList().values()){
      if(bonTaxProducts != null && bonTaxProducts.getTotalBrutto() != 0.0f){
        String summsProTaxItemString = StringsUtil.formatString(floatFormat, bonTaxProducts.getTax(), bonTaxProducts.getTotalAbsoluteTax());
        
        summsProTaxTypesString += summsProTaxItemString + Constants.TEMPLATE_LINE_END;
      }
    }
    
    return summsProTaxTypesString;    
  }
  
	/**
	 * Uses the driver's configured line spacing for the init block.
	 */
	private static byte[] getInit(PrinterDriver printerDriver){
		return getInit(printerDriver.getPrinterLineSpacing(), printerDriver);
	}

	/**
	 * Builds the job start block in order: printer init, default line spacing, a custom spacing
	 * when lineSpacing is above 0, then the driver's character set table. On an exception,
	 * whatever bytes were written before it are returned.
	 */
	private static byte[] getInit(int lineSpacing, PrinterDriver printerDriver){
		Printer printer = new Printer(printerDriver);
		
		try{
			printer.initPrinter();
			printer.setDefaultLineSpacing();
			if(lineSpacing > 0){
				printer.setLineSpacing(lineSpacing);
			}
			printer.setCharSet(printerDriver.getCharSetTable());
		}catch(Exception ex){}
			
		return printer.getBytes();
	}
	
	/**
	 * The drawer-open bytes are preceded by their own init sequence, so the block can be sent on
	 * its own as a complete job.
	 */
	public static byte[] getOpenCashbox(PrinterDriver printerDriver){
  	Printer printer = new Printer(printerDriver);
  	  		
  	try{
  		printer.initPrinter();
  		printer.openKassenLade();
		}catch(Exception ex){ }
		return printer.getBytes();
	}

	/**
	 * The cut block carries its own init and line spacing of 25, then feeds 7 lines so the last
	 * printed text clears the cutter before the cut. Exceptions are swallowed and the partial
	 * bytes returned.
	 */
	public static byte[] getCutPaper(PrinterDriver printerDriver){
  	Printer printer = new Printer(printerDriver);
  	  		
  	try{
  		printer.initPrinter();
  		printer.setDefaultLineSpacing();
  		printer.setLineSpacing(25);
  		printer.printLF(7);
  		printer.doCutPaper();
		}catch(Exception ex){ }
		return printer.getBytes();
	}
	
}
