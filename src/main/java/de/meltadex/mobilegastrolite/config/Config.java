/*
 * Holds the application's settings as public static fields, each starting from an in-code default,
 * and overwrites most of them from the settings parameters stored in the database when readConfig
 * is called. readConfig first loads every parameter into a map keyed by setting name. It then
 * pulls each field through a typed getter that keeps the current value when the key is missing,
 * the stored value is unusable or the lookup throws. After loading, a few values are derived from
 * others: the bon and saldo script strings from the FTP host and port, the TSE switch from the
 * terminal mode, and the SumUp key from the card-terminal address. Other classes read the fields
 * directly, so they see the defaults until readConfig has run.
 */
package de.meltadex.mobilegastrolite.config;

import android.app.Activity;

import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.SettingsParameter;
import de.meltadex.mobilegastrolite.modul.SettingsParameterModul;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.HashMap;

/**
 * Klasse Config
 * 
 * Hierin werden die alle Einstellungen stehen.
 * 
 */
 public class Config {
		
	
	 private static final String LOG_TAG = "Config";
	 private static final boolean PRINT_LOG = false;	
	 
	 //Konfigurations-Variablen------------------------------------------------------
	 
	 private static HashMap<String,SettingsParameter> settingsParameterHashMap = new HashMap<String,SettingsParameter>();
	 
	 
	 
	 
	 // Gang-Einteilung
		//-----------------------------------------------------------------------------
		public static int GANG_APPETIZER = -1;		// Vorspeise
		public static int GANG_MAINCOURSE 	= 50; 	// Hauptmenu
		public static int GANG_DESSERT		= 999;
		
	 
		//Steuer-Einstellungen
		//-----------------------------------------------------------------------------------------------------
		public static int PRODUCT_TAX_ID_DEFAULT_VALUE = 1;    //ID  des default Steuersatzes
	    public static float PRODUCT_TAX_DEFAULT_VALUE = 19.0f; //Wert des default Steuersatzes
	 	
	    public static boolean MAKE_DB_BACKUP_ON_PROGRAMM_EXIT = true;
	    
	    
	    
	//Einstellungen zum Saldo---------------------------------------------------	    
	    
		public static boolean USE_SAVE_SALDO = false;				// Wenn true, dann Salden mit Anmeldename und genauem Zeitpunkt auf Server speichern
	 	/**
	 	 * Loaded from the database under this key, while USE_SAVE_SALDO above is not touched by
	 	 * readConfig and keeps its initializer value unless other code assigns it.
	 	 */
	 	public static boolean USE_SAVE_SALDO_ON_SERVER = false;		// Wenn true, dann Salden mit Anmeldename und genauem Zeitpunkt auf Server speichern
		public static boolean SALDO_WITHOUT_PRINT_FUNCTION = false;	// wenn true, dann Salden NICHT auf Bondrucker drucken - nur in DB ablegen
		public static boolean SALDO_OPEN_CASHBOX = false;			// wenn true, dann Saldo-Drucken zugleich Cashbox oeffnen
		public static boolean LOGOUT_AFTER_SALDO = false;			// wenn true, dann jeden Saldo mit LogOut beenden (sperren)
		public static boolean GOTO_TABLES_AFTER_SALDO = false;			// Wenn Ja, dann nach Saldo-Print automatisch zur Tischliste gehen
		public static boolean GOTO_LEVELS_AFTER_SALDO = false;		// Wenn Ja, dann nach Saldo-Print automatisch nach Produkte-Trennzeichen-Bereich umschalten
		public static boolean SHOW_PRODUCT_CONSISTED = false;			// Wenn Ja, dann Bestaende anzeigen
		public static boolean CHECK_PRODUCT_CONSISTED = false;		// Wenn Ja, dann Bestand von Bestellung abziehen
		public static boolean NO_ADD_PRODUCTS_BY_CONSISTED_MINUS = false;	// Wenn Ja, dann Bestellen nicht mehr moeglich
		/**
		 * Read through getIntValue, so a stored value that converts to Integer.MIN_VALUE is
		 * ignored and the previous value, initially 1, is kept.
		 */
		public static int MESSAGE_BY_PRODUCT_CONSISTED_LITTLE_AS = 1; //ab der Anzahl wird Warnung angezeigt
		
		public static boolean USE_MULTIPLY_SUPPLEMENTS = false; // wenn true, dann Zusaetze nicht als einfache Zusaetze nutzen, sondern als NICHT gekoppelte Paare-Zusaetze
		
		public static boolean ALLOW_NO_SALDO_ITEMS_PAYMENT = false; // wenn true, dann Produkte NUR wie Zusaetze erlauben - Geld eingeben-Bezahlen knopf anbieten
		// fuer Rest-Entnahme	
		
		public static boolean USE_NO_BON_FUNCTION = false;  // wenn true, dann Bestellen anbieten, aber NICHT drucken
	    
	    public static boolean USE_DRINKMONEY_FUNCTION = false; // false = ohne Drinkmoney-Button
	    public static boolean USE_CONDENCE_BON_PRODUCTS_FUNCTION = false; 	// false = nicht zusammenfassen,
		                                                     					// true = zusammenfassen
		//-----------------------------------------------------------------------
		public static boolean USE_BON_STORNO_FUNCTION            = false; // nur abgebrochene Bestellungen stornieren
		//-----------------------------------------------------------------------
		
		public static boolean LOGOUT_AFTER_BON = false; 		  // wenn true, dann jede Bestellung mit LogOut beenden (sperren)
		public static boolean GOTO_TABLES_AFTER_BON = false;      // wenn true, dann gleich nach Bezahlen zu Tischliste gehen
		public static boolean GOTO_LEVELS_AFTER_BON = false;	  // Wenn Ja, dann nach Bestellung automatisch nach Produkte-Levels-Trennzeichen. In diesem Falle jeweils nach LogIn markierter Level-Button!
	 	public static boolean PRINT_SINGLE_BON_ITEMS_AFTER_BON = false; // Wenn True, dann nach Bestellungs Druck noch einmal EINZELNE Produkte auf Bons drucken
	 	public static boolean BON_WITHOUT_PRINT_FUNCTION = false;	// wenn true, dann Bons NICHT drucken
	    public static boolean ONLY_FIRSRT_USER_CAN_SERVE = false; // wenn true, dann Bestellungen von anderen Benutzern werden nur in BonDetails gezeigt
	    
	  //Einstellungen zum Check der Netzwerkverbindung
		//-----------------------------------------------------------------------------------------------------
		public static boolean CHECK_NETWORK_CONNECT = false;    
		/**
		 * Trimmed when loaded; a stored empty string is taken as the empty string rather than
		 * falling back, because getStringValue only rejects null.
		 */
		public static String  SSID_NAME             = "";    
		public static String CURRENCY_NAME = "";     
		
		//Einstellungen zum Saldo-Drucken---------------------------------------------------
		public static boolean PRINT_SALDO_SINGLE_PRODUCTS = false;       // wenn true, dann Produkt Guthaben bei jedem Bezahlen auf Saldo_Bon drucken
		public static boolean PRINT_SALDO_SINGLE_PRODUCTS_AFTER_LIST = false;  // wenn true, dann produktbezogene Guthaben nach regulaeren Produktliste auf Saldo_Bon drucken 
		public static boolean USE_CONDENCE_SALDO_PRODUCTS_FUNCTION = false; // true = Produkt zusammenfassen,
		                                                     // false = nicht zusammenfassen,
		    //Einstellungen fuer Produkte ohne Eintrag im Template-----------------                                                     
			public static String  OTHER_PRODUCTS_START_TEXT = "";                                         
			/**
			 * The tax rates here and the printer IDs below are each loaded from a key of the same
			 * name; the rates go through the Float.MIN_VALUE check and the IDs through the
			 * Integer.MIN_VALUE check.
			 */
			public static float OTHER_PRODUCTS_KITCHEN_TAX = 7.0f;
			public static float OTHER_PRODUCTS_THEKE_TAX = 19.0f;
			public static int OTHER_PRODUCTS_KITCHEN_PRINTER_ID = 2;
			public static int OTHER_PRODUCTS_THEKE_PRINTER_ID = 6;
		
		//------------------------------------------------------------------------------------------------------
		public static int BON_NUMBER_LENGTH = 7;
		
		
		//Definition-------------------------------------------------------
		public static String DATE_FORMAT = "dd.MM.yyyy";
		/**
		 * DATE_FORMAT, this one, DB_DATETIME_FORMAT, BON_FILE_DATE_FORMAT and BON_DATE_FORMAT are
		 * overwritten from the database by readConfig; BON_PAYMENTORDERNUMBER_FORMAT and
		 * LOG_FILE_DATE_FORMAT are not.
		 */
		public static String HOUR_MINUTE_FORMAT="HH:mm";
		public static String DB_DATETIME_FORMAT = "dd.MM.yyyy HH:mm:ss";
		/**
		 * Uses underscores in place of dots, colons and spaces, so the formatted text contains no
		 * characters that are awkward in a file name.
		 */
		public static String BON_FILE_DATE_FORMAT = "dd_MM_yyyy_HH_mm_ss";
		/**
		 * Two-digit year followed by month, day, hour, minute and second yields a twelve-digit
		 * string, so two values formed within the same second come out equal.
		 */
		public static String BON_PAYMENTORDERNUMBER_FORMAT = "yyMMddHHmmss"; // TSE-payment_order_number
		public static String LOG_FILE_DATE_FORMAT = "dd_MM_yyyy";
		public static String BON_DATE_FORMAT = "dd.MM.yyyy HH:mm:ss";
		
		
		
		
		
		// additional-String-Formate-------------------------------------------------------
		public static String INPUT_MONEY_PLU     = "InputMoney";
		public static String OUTPUT_MONEY_PLU    = "OutputMoney";
		
		
		/**
		 * Both product names are resolved once, when the Config class is first initialized, from
		 * Constants.APPLICATION_CONTEXT; that context therefore has to be set before any Config
		 * member is first used, and readConfig does not refresh these names.
		 */
		public static String INPUT_MONEY_PRODUCT_NAME  = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.input_money_product_name); 
		public static String OUTPUT_MONEY_PRODUCT_NAME = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.output_money_product_name);
		
		/**
		 * Takes a name, an int quantity and three floating-point values; e.g. "Cola", 2, 1.5f,
		 * 3.0f, 19.0f give "Cola" and then "  2x  1.50    3.00  19%" on the next line with a
		 * locale that uses a decimal point, since String.format follows the default locale.
		 */
		public static String BON_PRODUCT_FORMAT = "%s\n %2dx %5.2f %7.2f  %2.0f%%";  //Produktname Menge Preis Summe Steuer	
		/**
		 * Expects one string followed by four floating-point arguments; passing an int where a %f
		 * stands makes String.format throw IllegalFormatConversionException.
		 */
		public static String BON_SUMMS_PRO_TAX_TYPES_FORMAT = "%s %5.0f%%  %5.2f  %5.2f  %5.2f";
		
		/**
		 * Width 7 with two decimals right-aligns amounts; a value needing more than seven
		 * characters widens the field instead of being cut.
		 */
		public static String FLOAT_FORMAT = "%7.2f";
		public static String INT_FORMAT = "%4d";
		/**
		 * Unpadded variants of the two formats above, for text where alignment is not needed.
		 */
		public static String FLOAT_FORMAT_SIMPLE = "%.2f";
		public static String INT_FORMAT_SIMPLE = "%d";
		
		//-------
		public static String XPART_PAYMENT_TEMPLATE_SUMMS_PRO_TAX_TYPES_FORMAT = "%2.0f%%:  %9.2f"; //Steuer Summe
		
		/**
		 * The template above prints a rate and a sum, e.g. 7.0f and 12.5f give " 7%:      12.50";
		 * this float format uses the same width 9, so amounts line up with that column.
		 */
		public static String XPARTPAYMENT_FLOAT_FORMAT = "%9.2f";
		public static String XPARTPAYMENT_INT_FORMAT = "%9d";


	    // BonDrucker Settings			-----------------------------------------
		public static int SEARCH_BON_START_DATE_INTERVAL_FROM_TODAY = 1;
		
		/**
		 * Loaded from DEFAULT_PRINTER_ID by readConfig.
		 */
		public static int DEFAULT_PRINTER_ID = 0; // ID des Druckers - 0 = DummyPrinter
		/**
		 * Not read by readConfig, unlike DEFAULT_PRINTER_ID, so it stays 0 unless other code sets
		 * it.
		 */
		public static int TEMP_BON_PRINTER_ID = 0; // ID des Vorbon-Druckers - 0 = DummyPrinter
		/**
		 * The port and the address below are both overwritten from keys of the same names by
		 * readConfig.
		 */
		public static int DEFAULT_PRINT_SERVER_PORT = 9100;
		public static String DEFAULT_PRINT_SERVER_IP = "192.168.1.10";
		
		//------------------
	    //	 CustomerDisplay Settings	
		public static boolean SHOW_ONLY_SUMM_ON_CUSTOMER_DISPLAY = false;
		//----------------------
		// wenn gesetzt, dann nur Summe anzeigen, in derRegel die nur die Diffrenenz zum Bezahlten Betrag - negativ 
		// wenn false = standard, dann die einzelnen Posten mit Mengen und Summe
			
		// CustomerDisplay Settings ----------------------------------------------------------------------------------------------------------------
	 	public static int CUSTOMER_DISPLAY_SERVER_PORT = 9100;
	 	public static String CUSTOMER_DISPLAY_SERVER_IP = "192.168.1.22";
	 	public static String CUSTOMER_DISPLAY_START_MESSAGE = "";
	 	/**
	 	 * Replaced by readConfig only when the stored parameter yields a non-empty byte array; the
	 	 * same holds for CUSTOMER_DISPLAY_CLEAR.
	 	 */
	 	public static byte[] INIT_CUSTOMER_DISPLAY = {0x1B,'@'};  //Esc @ == ESC + '@'
	 	public static byte[] CUSTOMER_DISPLAY_CLEAR = {0x0C};  //Form Feed
	 	/**
	 	 * Line width and left character count are read with getIntValue, so stored values
	 	 * overwrite 20 and 0.
	 	 */
	 	public static int CUSTOMER_DISPLAY_CHARS_PRO_LINE = 20;
	 	public static int CUSTOMER_DISPLAY_LEFT_CHARS_COUNT = 0;
		
	 	//----FTP-/Server-Einstellungen------------------------------------------------------------------------------ 
	 	
	 	public static boolean USE_FTP_SERVER_BACKUP = false;
	 	/**
	 	 * After readConfig this host and the port below are also the host and port inside
	 	 * BON_SERVER_SCRIPT and SALDO_SERVER_SCRIPT.
	 	 */
	 	public static String FTP_SERVER_IP = "192.168.1.99";
	 	public static int FTP_SERVER_PORT = 21;
	 	public static String FTP_SERVER_DIR = "/public";
	 	public static String FTP_SERVER_USERNAME = "admin";
	 	public static String FTP_SERVER_USERPASSWORD = "admin";
	 	/**
	 	 * These two literals only last until readConfig; setDependenceConfigValues then rebuilds
	 	 * both from FTP_SERVER_IP and FTP_SERVER_PORT.
	 	 */
	 	public static String BON_SERVER_SCRIPT = "http://192.168.1.99:80/saveBon.php";
	 	public static String SALDO_SERVER_SCRIPT = "http://192.168.1.99:80/saveSaldo.php"; //SALDO
	 	
	 	
	 	
	 	
		//--------------- Geraete Einstellungen -----------------------------------

		public static String ANDROID_DEVICE_ID = "";
	 			
	//-------   EC-CASH Einstellungen-------------------------------------------------
	
	public static String EC_CASH_SERVER_IP = "";
	public static int    EC_CASH_SERVER_PORT = 22000;
	
	public static boolean EC_CASH_NEED_REGISTRATION = false;
	/**
	 * Loaded via getByteArrayValue under this key; ZVT_SET_PRINT_ON below has no matching key in
	 * readConfig and keeps its initializer.
	 */
	public static byte[] ZVT_PREFIX_WITH_REGISTRATION = {0x06, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	
    public static byte[] ZVT_SET_PRINT_ON = {0x06, 0x00, 0x04, 0x00, 0x00, 0x00, 0x00};
	
	
	public static boolean USE_HTTP_SERVER = false;
	
	//----------TSE Einstellungen------------------------------------------------------------------------------
	
	public static boolean USE_TSE = false;
	public static String TSE_SERVER_IP = "";
	public static String TSE_INIT_STRING = "";
	/**
	 * This port and TSE_IS_INITIALIZED are the only TSE fields here that readConfig does not load
	 * from the database.
	 */
	public static int TSE_SERVER_PORT = 8005;
	public static String TSE_PIN      = "";
	public static String TSE_PUK      = "";
	public static String TSE_TIME_ADMIN_PIN      = "";
	public static String TSE_TIME_ADMIN_PUK      = "";
	public static String TSE_CASSE_NAME = "";
	public static String TSE_PATH     = "";
	public static String TSE_PUBLIC_KEY     = "";
	public static String TSE_SIGNATURE_ALGORITH     = "";
	
	public static boolean TSE_USE_SWISSBIT = false;
	public static boolean TSE_IS_INITIALIZED = false;
	
	public static boolean REPLACE_UMLAUTS = false;
	
	public static boolean PRINT_QRCODE = false;


	//------------ SumUp ------------------------------------------------------------------------------------------------


    public static String EC_CASH_SUMUP_AFFIKEY = "";



	//---Public Methoden ----------------------------------------------------------
	
	public static void readConfig(Activity activity)
	{	
	  //Lese Konfigurationdaten
	  setConfigFromDB();
	  
	  // Has to follow setConfigFromDB because it reads EC_CASH_SERVER_IP, which is only filled
	  // from the database there.
	  calculateConfig();
	}
	
	/**
	 * Derives the SumUp key: when the card-terminal address contains "sumup:", every occurrence of
	 * that marker is removed and the rest becomes EC_CASH_SUMUP_AFFIKEY, e.g. "sumup:k42" gives
	 * "k42". Otherwise the key keeps its previous value, so a later readConfig with a plain
	 * address does not clear a key set earlier.
	 */
	private static void calculateConfig(){
		if (EC_CASH_SERVER_IP != null && EC_CASH_SERVER_IP.contains("sumup:")) {
			EC_CASH_SUMUP_AFFIKEY = EC_CASH_SERVER_IP.replace("sumup:", "");
		}
	}
	
	/**
	 * Order matters: the map is loaded first because every typed getter reads it, and
	 * setDependenceConfigValues comes last because it reads FTP_SERVER_IP and FTP_SERVER_PORT and
	 * overrides USE_TSE loaded here.
	 */
	private static void setConfigFromDB(){
		// Replaces the whole map; if this returns null, every map lookup below throws inside its
		// getter, the exception is swallowed and each field keeps its current value.
		settingsParameterHashMap = SettingsParameterModul.getAllSettingsParametersAsHashMap();

		// Each call passes the field's current value as the fallback, so on a repeated readConfig
		// a key that has vanished from the database leaves the last loaded value in place, not the
		// initializer value.
		USE_TSE = getBooleanValue(USE_TSE,"USE_TSE");
		TSE_SERVER_IP = getStringValue(TSE_SERVER_IP,"TSE_SERVER_IP");
		TSE_INIT_STRING = getStringValue(TSE_INIT_STRING,"TSE_INIT_STRING");
		TSE_PIN = getStringValue(TSE_PIN,"TSE_PIN");
		TSE_PUK = getStringValue(TSE_PUK,"TSE_PUK");
		TSE_TIME_ADMIN_PIN = getStringValue(TSE_TIME_ADMIN_PIN,"TSE_TIME_ADMIN_PIN");
		TSE_TIME_ADMIN_PUK = getStringValue(TSE_TIME_ADMIN_PUK,"TSE_TIME_ADMIN_PUK");
		TSE_CASSE_NAME = getStringValue(TSE_CASSE_NAME,"TSE_CASSE_NAME");
		TSE_PATH = getStringValue(TSE_PATH,"TSE_PATH");
		TSE_PUBLIC_KEY = getStringValue(TSE_PUBLIC_KEY,"TSE_PUBLIC_KEY");
		TSE_SIGNATURE_ALGORITH = getStringValue(TSE_SIGNATURE_ALGORITH,"TSE_SIGNATURE_ALGORITH");
		TSE_USE_SWISSBIT = getBooleanValue(TSE_USE_SWISSBIT,"TSE_USE_SWISSBIT");

		PRINT_QRCODE = getBooleanValue(PRINT_QRCODE,"PRINT_QRCODE");


		USE_MULTIPLY_SUPPLEMENTS = getBooleanValue(USE_MULTIPLY_SUPPLEMENTS,"USE_MULTIPLY_SUPPLEMENTS");
		REPLACE_UMLAUTS = getBooleanValue(REPLACE_UMLAUTS,"REPLACE_UMLAUTS");

		MAKE_DB_BACKUP_ON_PROGRAMM_EXIT = getBooleanValue(MAKE_DB_BACKUP_ON_PROGRAMM_EXIT,"MAKE_DB_BACKUP_ON_PROGRAMM_EXIT");

		SHOW_PRODUCT_CONSISTED = getBooleanValue(SHOW_PRODUCT_CONSISTED,"SHOW_PRODUCT_CONSISTED");
		CHECK_PRODUCT_CONSISTED = getBooleanValue(CHECK_PRODUCT_CONSISTED,"CHECK_PRODUCT_CONSISTED");
		NO_ADD_PRODUCTS_BY_CONSISTED_MINUS = getBooleanValue(NO_ADD_PRODUCTS_BY_CONSISTED_MINUS,"NO_ADD_PRODUCTS_BY_CONSISTED_MINUS");
		MESSAGE_BY_PRODUCT_CONSISTED_LITTLE_AS = getIntValue(MESSAGE_BY_PRODUCT_CONSISTED_LITTLE_AS,"MESSAGE_BY_PRODUCT_CONSISTED_LITTLE_AS");

		ALLOW_NO_SALDO_ITEMS_PAYMENT = getBooleanValue(ALLOW_NO_SALDO_ITEMS_PAYMENT,"ALLOW_NO_SALDO_ITEMS_PAYMENT");
		USE_NO_BON_FUNCTION = getBooleanValue(USE_NO_BON_FUNCTION,"USE_NO_BON_FUNCTION");

		USE_DRINKMONEY_FUNCTION = getBooleanValue(USE_DRINKMONEY_FUNCTION,"USE_DRINKMONEY_FUNCTION");
		USE_CONDENCE_BON_PRODUCTS_FUNCTION = getBooleanValue(USE_CONDENCE_BON_PRODUCTS_FUNCTION,"USE_CONDENCE_BON_PRODUCTS_FUNCTION");

		USE_BON_STORNO_FUNCTION = getBooleanValue(USE_BON_STORNO_FUNCTION,"USE_BON_STORNO_FUNCTION");

		LOGOUT_AFTER_BON = getBooleanValue(LOGOUT_AFTER_BON,"LOGOUT_AFTER_BON");
		GOTO_TABLES_AFTER_BON = getBooleanValue(GOTO_TABLES_AFTER_BON,"GOTO_TABLES_AFTER_BON");
		GOTO_LEVELS_AFTER_BON = getBooleanValue(GOTO_LEVELS_AFTER_BON,"GOTO_LEVELS_AFTER_BON");

		PRINT_SINGLE_BON_ITEMS_AFTER_BON = getBooleanValue(PRINT_SINGLE_BON_ITEMS_AFTER_BON,"PRINT_SINGLE_BON_ITEMS_AFTER_BON");

		BON_WITHOUT_PRINT_FUNCTION = getBooleanValue(BON_WITHOUT_PRINT_FUNCTION,"BON_WITHOUT_PRINT_FUNCTION");

		SALDO_WITHOUT_PRINT_FUNCTION = getBooleanValue(SALDO_WITHOUT_PRINT_FUNCTION,"SALDO_WITHOUT_PRINT_FUNCTION");

		SALDO_OPEN_CASHBOX = getBooleanValue(SALDO_OPEN_CASHBOX,"SALDO_OPEN_CASHBOX");
		LOGOUT_AFTER_SALDO = getBooleanValue(LOGOUT_AFTER_SALDO,"LOGOUT_AFTER_SALDO");
		GOTO_TABLES_AFTER_SALDO = getBooleanValue(GOTO_TABLES_AFTER_SALDO,"GOTO_TABLES_AFTER_SALDO");
		GOTO_LEVELS_AFTER_SALDO = getBooleanValue(GOTO_LEVELS_AFTER_SALDO,"GOTO_LEVELS_AFTER_SALDO");
		//----------------------------------------------------------
		ONLY_FIRSRT_USER_CAN_SERVE = getBooleanValue(ONLY_FIRSRT_USER_CAN_SERVE,"ONLY_FIRSRT_USER_CAN_SERVE");
		USE_SAVE_SALDO_ON_SERVER = getBooleanValue(USE_SAVE_SALDO_ON_SERVER,"USE_SAVE_SALDO_ON_SERVER");
		//---------

		USE_CONDENCE_SALDO_PRODUCTS_FUNCTION = getBooleanValue(USE_CONDENCE_SALDO_PRODUCTS_FUNCTION,"USE_CONDENCE_SALDO_PRODUCTS_FUNCTION");

		PRINT_SALDO_SINGLE_PRODUCTS = getBooleanValue(PRINT_SALDO_SINGLE_PRODUCTS,"PRINT_SALDO_SINGLE_PRODUCTS");

		PRINT_SALDO_SINGLE_PRODUCTS_AFTER_LIST = getBooleanValue(PRINT_SALDO_SINGLE_PRODUCTS_AFTER_LIST,"PRINT_SALDO_SINGLE_PRODUCTS_AFTER_LIST");

		CHECK_NETWORK_CONNECT = getBooleanValue(CHECK_NETWORK_CONNECT,"CHECK_NETWORK_CONNECT");

		SSID_NAME = getStringValue(SSID_NAME,"SSID_NAME");

		CURRENCY_NAME = getStringValue(CURRENCY_NAME,"CURRENCY_NAME");

		OTHER_PRODUCTS_START_TEXT = getStringValue(OTHER_PRODUCTS_START_TEXT,"OTHER_PRODUCTS_START_TEXT");
		OTHER_PRODUCTS_KITCHEN_TAX = getFloatValue(OTHER_PRODUCTS_KITCHEN_TAX,"OTHER_PRODUCTS_KITCHEN_TAX");
		OTHER_PRODUCTS_THEKE_TAX = getFloatValue(OTHER_PRODUCTS_THEKE_TAX,"OTHER_PRODUCTS_THEKE_TAX");
		OTHER_PRODUCTS_KITCHEN_PRINTER_ID = getIntValue(OTHER_PRODUCTS_KITCHEN_PRINTER_ID,"OTHER_PRODUCTS_KITCHEN_PRINTER_ID");
		OTHER_PRODUCTS_THEKE_PRINTER_ID = getIntValue(OTHER_PRODUCTS_THEKE_PRINTER_ID,"OTHER_PRODUCTS_THEKE_PRINTER_ID");


		BON_NUMBER_LENGTH = getIntValue(BON_NUMBER_LENGTH,"BON_NUMBER_LENGTH");

		DATE_FORMAT = getStringValue(DATE_FORMAT,"DATE_FORMAT");

		HOUR_MINUTE_FORMAT = getStringValue(HOUR_MINUTE_FORMAT,"HOUR_MINUTE_FORMAT");

		DB_DATETIME_FORMAT = getStringValue(DB_DATETIME_FORMAT,"DB_DATETIME_FORMAT");

		BON_FILE_DATE_FORMAT = getStringValue(BON_FILE_DATE_FORMAT,"BON_FILE_DATE_FORMAT");

		BON_DATE_FORMAT = getStringValue(BON_DATE_FORMAT,"BON_DATE_FORMAT");

		PRODUCT_TAX_ID_DEFAULT_VALUE = getIntValue(PRODUCT_TAX_ID_DEFAULT_VALUE,"PRODUCT_TAX_ID_DEFAULT_VALUE");

		PRODUCT_TAX_DEFAULT_VALUE = getFloatValue(PRODUCT_TAX_DEFAULT_VALUE,"PRODUCT_TAX_DEFAULT_VALUE");

		DEFAULT_PRINTER_ID = getIntValue(DEFAULT_PRINTER_ID,"DEFAULT_PRINTER_ID");

		DEFAULT_PRINT_SERVER_PORT = getIntValue(DEFAULT_PRINT_SERVER_PORT,"DEFAULT_PRINT_SERVER_PORT");
		DEFAULT_PRINT_SERVER_IP = getStringValue(DEFAULT_PRINT_SERVER_IP,"DEFAULT_PRINT_SERVER_IP");

		USE_HTTP_SERVER = getBooleanValue(USE_HTTP_SERVER,"USE_HTTP_SERVER");

		USE_FTP_SERVER_BACKUP = getBooleanValue(USE_FTP_SERVER_BACKUP,"USE_FTP_SERVER_BACKUP");
		FTP_SERVER_IP = getStringValue(FTP_SERVER_IP,"FTP_SERVER_IP");
		FTP_SERVER_PORT = getIntValue(FTP_SERVER_PORT,"FTP_SERVER_PORT");
		FTP_SERVER_DIR = getStringValue(FTP_SERVER_DIR,"FTP_SERVER_DIR");
		FTP_SERVER_USERNAME = getStringValue(FTP_SERVER_USERNAME,"FTP_SERVER_USERNAME");
		FTP_SERVER_USERPASSWORD = getStringValue(FTP_SERVER_USERPASSWORD,"FTP_SERVER_USERPASSWORD");

		SHOW_ONLY_SUMM_ON_CUSTOMER_DISPLAY = getBooleanValue(SHOW_ONLY_SUMM_ON_CUSTOMER_DISPLAY,"SHOW_ONLY_SUMM_ON_CUSTOMER_DISPLAY");

		CUSTOMER_DISPLAY_SERVER_IP = getStringValue(CUSTOMER_DISPLAY_SERVER_IP,"CUSTOMER_DISPLAY_SERVER_IP");
		CUSTOMER_DISPLAY_SERVER_PORT = getIntValue(CUSTOMER_DISPLAY_SERVER_PORT,"CUSTOMER_DISPLAY_SERVER_PORT");
		CUSTOMER_DISPLAY_CHARS_PRO_LINE = getIntValue(CUSTOMER_DISPLAY_CHARS_PRO_LINE,"CUSTOMER_DISPLAY_CHARS_PRO_LINE");
		CUSTOMER_DISPLAY_LEFT_CHARS_COUNT = getIntValue(CUSTOMER_DISPLAY_LEFT_CHARS_COUNT,"CUSTOMER_DISPLAY_LEFT_CHARS_COUNT");
		CUSTOMER_DISPLAY_START_MESSAGE = getStringValue(CUSTOMER_DISPLAY_START_MESSAGE,"CUSTOMER_DISPLAY_START_MESSAGE");
		// Byte-array settings are parsed by the parameter itself using
		// Constants.STRING_ARRAYS_SEPARATER between the stored elements.
		INIT_CUSTOMER_DISPLAY = getByteArrayValue(INIT_CUSTOMER_DISPLAY,"INIT_CUSTOMER_DISPLAY");
		CUSTOMER_DISPLAY_CLEAR = getByteArrayValue(CUSTOMER_DISPLAY_CLEAR,"CUSTOMER_DISPLAY_CLEAR");

		// EC_CASH
				
		EC_CASH_SERVER_IP = getStringValue(EC_CASH_SERVER_IP,"EC_CASH_SERVER_IP");
		EC_CASH_SERVER_PORT = getIntValue(EC_CASH_SERVER_PORT,"EC_CASH_SERVER_PORT");
		EC_CASH_NEED_REGISTRATION = getBooleanValue(EC_CASH_NEED_REGISTRATION,"EC_CASH_NEED_REGISTRATION");
		ZVT_PREFIX_WITH_REGISTRATION = getByteArrayValue(ZVT_PREFIX_WITH_REGISTRATION,"ZVT_PREFIX_WITH_REGISTRATION");

		setDependenceConfigValues();
	}

	/**
	 * Computes values that depend on settings loaded above and must therefore run after them.
	 */
	private static void setDependenceConfigValues(){
		// The scheme, host, a colon, the port and the script path are concatenated with no checks,
		// so an empty FTP_SERVER_IP yields nothing between the scheme and the colon.
		BON_SERVER_SCRIPT = "http://"+FTP_SERVER_IP+":"+FTP_SERVER_PORT+"/saveBon.php";
		SALDO_SERVER_SCRIPT = "http://"+FTP_SERVER_IP+":"+FTP_SERVER_PORT+"/saveSaldo.php"; //SALDO

		// An order terminal never uses the TSE, whatever the database holds; this has to follow
		// the USE_TSE load in setConfigFromDB, otherwise the stored value would win.
		if (Constants.RUN_AS_ORDER_TERMINAL) {
			USE_TSE = false;
		}
	}


	/**
	 * No sentinel check: any stored parameter for the key overrides the default, and only a
	 * missing key or an exception during lookup or conversion keeps it.
	 */
	private static boolean getBooleanValue(boolean defaultValue, String key){

		boolean res = defaultValue;

		try {
			SettingsParameter param = settingsParameterHashMap.get(key);

			if (param != null) {
				res = param.getSettingsBooleanValue();
			}

		}catch (Exception ex){
		}
		return res;
	}

	/**
	 * Returns the stored int for the key, or defaultValue when the key is missing, the conversion
	 * throws or it yields Integer.MIN_VALUE.
	 */
	private static int getIntValue(int defaultValue, String key){
		int res = defaultValue;
		try {
			SettingsParameter param = settingsParameterHashMap.get(key);

			if (param != null) {
				int intTemp = param.getSettingsIntValue();
				// Integer.MIN_VALUE serves as the marker for no usable value, so that exact number
				// can never be configured; every other int, including 0 and negatives, is taken.
				if (intTemp != Integer.MIN_VALUE) {
					res = intTemp;
				}
			}

		}catch (Exception ex){
		}
		return res;
	}

	/**
	 * Same scheme as getIntValue, with Float.MIN_VALUE as the marker for no usable value.
	 */
	private static float getFloatValue(float defaultValue, String key){
		float res = defaultValue;
		try {
			SettingsParameter param = settingsParameterHashMap.get(key);

			if (param != null) {
				float floatTemp = param.getSettingsFloatValue();
				// Float.MIN_VALUE is the smallest positive float, about 1.4e-45; only a result
				// equal to exactly that is treated as unset, and every other value, including 0
				// and negatives, is taken.
				if (floatTemp != Float.MIN_VALUE) {
					res = floatTemp;
				}
			}

		}catch (Exception ex){
		}
		return res;
	}

	/**
	 * Returns the stored text for the key, trimmed, or defaultValue when the key is missing, the
	 * stored value is null or the lookup throws.
	 */
	private static String getStringValue(String defaultValue, String key){
		String res = defaultValue;
		try {
			SettingsParameter param = settingsParameterHashMap.get(key);

			if (param != null) {
				String tempValue = param.getSettingsValue();
				if (tempValue != null) {
					// Surrounding whitespace is dropped, e.g. "  EUR " becomes "EUR"; a value of
					// only spaces becomes the empty string, not the default.
					res = tempValue.trim();
				}
			}
		}catch (Exception ex){
		}
		return res;
	}

	/**
	 * Returns the stored bytes for the key, or defaultValue when the key is missing, parsing
	 * throws, or the result is null or empty.
	 */
	private static byte[] getByteArrayValue(byte[] defaultValue, String key){
		byte[] res = defaultValue;
		try {
			SettingsParameter param = settingsParameterHashMap.get(key);

			if (param != null) {
				byte[] byteArrayTemp = param.getSettingsByteArrayValues(Constants.STRING_ARRAYS_SEPARATER);
				// An empty array counts as unset, so a stored blank entry cannot clear a byte
				// sequence; the previous array stays.
				if (byteArrayTemp != null && byteArrayTemp.length != 0) {
					res = byteArrayTemp;
				}
			}
		}catch (Exception ex){
		}
		return res;
	}


}
