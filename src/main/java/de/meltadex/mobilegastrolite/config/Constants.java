/*
 * Holds the app's configuration as public static fields and loads a few of them from a properties
 * file at BASE_DIR_PATH + SETTINGS_DIR. Each readProperties overload loads that file and hands it
 * to setConstantsFromProperties, which copies only recognised, non-empty values into the fields.
 * It then calls setLayoutsParameter with the resulting LAYOUT_PREFIX, which picks a layout class
 * by name or, failing that, by DEVICE_WIDTH and DEVICE_HIGHT. saveProperties writes the same five
 * keys back. All of this is process-wide mutable state, so BASE_DIR_PATH, DEVICE_WIDTH,
 * DEVICE_HIGHT and APPLICATION_CONTEXT have to be assigned before the methods that read them run.
 */
package de.meltadex.mobilegastrolite.config;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.interfaces.LayoutParameter;
import de.meltadex.mobilegastrolite.modul.InstallModul;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Every member is static, and most fields are non-final, so any assignment here or elsewhere
 * changes the value for the whole process. The fields in the properties section are overwritten by
 * readProperties.
 */
public class Constants {


    public static final boolean DEBUG_LOG = false;

    private static final String LOG_TAG = "Constants";
    private static final String DEFAULT_CHARSET = "UTF-8";
    private static final boolean PRINT_LOG = false;


    public static String CRYPT_PASSWORD = "";
    public static String DB_PASSWORD = "";
    public static boolean LOAD_CRYPTO_DB_LIBS_FLAG = false;


    // Settings for Commander ----------------------------------------------------------------------
    public static String COMMANDER_PACKAGE_NAME = "de.meltadex.mobilegastrolite.commander";
    /**
     * Loaded from and saved under the properties key "RUN_AS_ORDER_TERMINAL".
     * setConstantsFromProperties can only switch it to true and never back to false.
     */
    public static boolean RUN_AS_ORDER_TERMINAL = false;


    // Login-Name des Administrators
    public static final String ADMINISTRATOR_LOGIN = "admin";


    // USB Berechtigung ----------------------------------------------------------------------------
    public static final String ACTION_USB_PERMISSION = "de.meltadex.mobilelitegastrolite.USB_PERMISSION";


    // ANR Timeout for Activities
    public static final int ANR_TIMEOUT = 3000;      // 3 Sekunden


    public static boolean RUN_WITHOUT_DATE_CHECK = true;


    // Software-Buildnummer
    public static String SOFTWARE_BUILD_NUMBER = "v.4.19.03.2024";


    // Filename des Lizenz-Schlüssels
    public static String SECKEY_FILENAME = "sec.key";

    // Pfad und Filename des sec-Keys
    public static String SECKEY_FILENAME_PATH = "/settings/sec.key";

    // Pfad und Filename des Lizenz-Schlüssels
    public static String LIZENZ_FILENAME_PATH = "/settings/lizenz.key";

    // Passwort für Entschlüsslung des Lizenz-Schlüssels
    public static String LIZENZ_CRYPT_PASSWORD = "<LIZENZ_CRYPT_PASSWORD>";

    // Anzahl Tage der Testperiode
    public static int TRIAL_DAYS_PERIODE = 30;

    // defaultBackgroundColor for NavigationButton
    public static int DEFAULT_BACK_BUTTON_BACKGROUND_COLOR = Color.parseColor("#3b3b3b"); // Grau

    // defaultTextColor for NavigationButton
    public static int DEFAULT_BACK_BUTTON_TEXT_COLOR = Color.RED;


    // Text Color for all Buttons as hex-String and as int
    public static String DEFAULT_BUTTON_TEXT_COLOR = "#000000";
    /**
     * Int form of DEFAULT_BUTTON_TEXT_COLOR. Color.BLACK and "#000000" name the same colour, so
     * changing one of the pair without the other makes hex-string users and int users disagree.
     */
    public static int DEFAULT_BUTTON_TEXT_COLOR_INT = Color.BLACK;

    // Anzeigemodus der Levelbuttons
    public static int AKTIV_AREA_MODE = 1;

    // Display Parameter
    public static int DISPLAY_WIDTH = 0;
    /**
     * DISPLAY_* and DEVICE_* start at 0. Of the methods here, only setAutoLayout reads anything
     * from this group, and it reads DEVICE_WIDTH and DEVICE_HIGHT.
     */
    public static int DISPLAY_HIGHT = 0;
    /**
     * With DEVICE_WIDTH and DEVICE_HIGHT still at 0, setAutoLayout finds no candidate with a
     * positive size that fits, and it falls back to the first entry of its list.
     */
    public static int DEVICE_WIDTH = 0;
    public static int DEVICE_HIGHT = 0;

    // Platzhalter fuer Layoutnamen
    public static String LAYOUT_PREFIX = "_blank";
    /**
     * saveProperties writes this field, not LAYOUT_PREFIX, under the key "LAYOUT_PREFIX". While it
     * stays "", the saved key is empty, and setConstantsFromProperties then ignores it on the next
     * read.
     */
    public static String LAYOUT_PREFIX_NAME = "";
    /**
     * setLayoutsParameter compares these names against the trimmed LAYOUT_PREFIX, so "7_zoll "
     * selects the 7-inch layout. The default "_blank" matches none of them and leads to
     * setAutoLayout.
     */
    public static String LAYOUT_NAME_5_ZOLL = "5_zoll";
    public static String LAYOUT_NAME_7_ZOLL = "7_zoll";
    /**
     * The horizontal names are separate values, so "7_zoll" and "7_zoll_horizontal" select
     * different layout classes.
     */
    public static String LAYOUT_NAME_7_ZOLL_HORIZONTAL = "7_zoll_horizontal";
    public static String LAYOUT_NAME_8_ZOLL = "8_zoll";
    public static String LAYOUT_NAME_8_ZOLL_HORIZONTAL = "8_zoll_horizontal";
    public static String LAYOUT_NAME_12_ZOLL_HORIZONTAL = "12_zoll_horizontal";
    public static String LAYOUT_NAME_14_ZOLL_HORIZONTAL = "14_zoll_horizontal";
    public static String LAYOUT_NAME_17_ZOLL_HORIZONTAL = "17_zoll_horizontal";

    // Anzahl Buttons je Ebene
    public static int LEVEL_BUTTONS_COUNT = 0;
    public static int TABLE_BUTTONS_COUNT = 0;
    public static int CATEGORIE_BUTTONS_COUNT = 0;
    public static int PRODUCT_VARIANTS_BUTTONS_COUNT = 0;
    public static int SUPPLEMENT_BUTTONS_COUNT = 0;
    public static int ADDITION_BUTTONS_COUNT = 0;
    public static int CATEGORIE_BUTTONS_DIALOG_COUNT = 0;

    // Darstellungsparameter
    public static int LISTVIEW_TEXT_SIZE = 0;

    // Parameter fuer Listview
    public static int CUSTOMER_LISTVIEW_TEXT_SIZE = 0;

    // MessageTexte
    public static int MESSAGE_TEXT_SIZE = 20;


    // Properties Dateien --------------------------------------------------------------------------

    // Filenameonly
    public static String PROPERTYS_FILE_NAME = "meltadex_mobilegastrolite.properties";
    // Filenameonly
    public static String PROPERTYS_COMMANDER_FILE_NAME = "meltadex_mobilegastrolite_commander.properties";


    // deklaration einer App weiten Context Instanz
    public static Context APPLICATION_CONTEXT = null;


    // Allgemeine Defaultwerte ---------------------------------------------------------------------

    // Default-Anzahl von neu definierten OrderItems
    public static int NEW_ORDER_ITEM_DEFAULT_COUNT = 1;


    // Kein OrderItem selektiert
    public static int ORDER_ITEM_UNSELECTED = -1;

    // Wenn ein ArrayIndex nicht gefunden wurde
    public static int NO_FIND_INDEX = -1;

    // Farbe, wenn nicht definiert
    public static int COLOR_UNSET = 0;

    // defaultValue of MaximalDiscount a Product
    public static float PRODUCT_MAXIMAL_DISCOUNT_DEFAULT_VALUE = 20.0f;

    // Abstand (in Minuten)
    // vom HappyHour-Ende bis zum Happy-Hour-Beginn
    public static float PRODUCT_HAPPYHOUR_INTERVAL_MINUTEN_VALUE = 5.0f;

    // Maximale Anzahl Tage fuer Bons in der Zukunft
    public static long MAX_BON_FAR_FUTURE_DAYS_VALUE = 0;

    // defaultTaxID
    public static int PRODUCT_TAX_DEFAULT_ID = 1;

    // defaultTaxValue
    public static float PRODUCT_TAX_DEFAULT_VALUE = 19.0f;


    // SettingsPassword form Settings Table --------------------------------------------------------

    // 10 - Strings in USER_SETTINGS Array
    public static int USER_SETTINGS_ARRAY_LENGTH = 10;

    // Index der Storno-Erlaubnis
    public static int USER_SETTINGS_ARRAY_STORNO_INDEX = 0;

    // Index der Sofort-Storno-Erlaubnis
    public static int USER_SETTINGS_ARRAY_SOFORT_STORNO_INDEX = 1;

    // Index der Rabatt-Erlaubnis
    public static int USER_SETTINGS_ARRAY_DISCOUNT_INDEX = 2;

    // Index der Happyhour-Erlaubnis
    public static int USER_SETTINGS_ARRAY_HAPPYHOUR_INDEX = 2;

    // Index der Plus/Minus-Erlaubnis
    public static int USER_SETTINGS_ARRAY_PLUS_MINUS_INDEX = 3;

    // Index fuer Geldein- und Entnahme
    public static int USER_SETTINGS_ARRAY_MONEY_INPUT_OUTPUT_INDEX = 6;;

    // Index fuer Rechnungserstellung
    public static int USER_SETTINGS_ARRAY_MAKE_INVOICE_INDEX = 9;

    // Anzeigeart der ORderItems im Bon
    public static boolean ORDER_ITEMS_INVERT_VIEW = false;



    // Bereich fuer diverse Produkte
    public static int OTHER_PRODUCTS_AREA_MODE = 999999999;
    /**
     * Name and PLU marker that go with OTHER_PRODUCTS_AREA_MODE, the area value reserved for
     * products outside the normal areas.
     */
    public static String OTHER_PRODUCTS_AREA_NAME = "Diverse";
    public static String OTHER_PRODUCTS_PLU_VALUE = "free";


    // MWST - der StandardSatz {19, 7} die erste Zahl ist MWST  Gross,
    // die zweite MWST Klein (fuer Lebensmittel)
    public static float[] PRODUCT_TAX_DEFAULT_VALUES = new float[]{19.0f, 7.0f};



    // SEPARATER fuer CSV_Dateien
    public static String CSV_SEPARATER = ";";

    // SEPARATER der einzelnen Produktbezeichnungen in additionName in OrdIt
    public static String ADDITIONS_CSV_SEPARATER = "_";

    // SEPARATER von einzelnen StringArray Elementen
    public static String STRING_ARRAYS_SEPARATER = ",";


    // Pfad zum Systemverzeichnis mount ------------------------------------------------------------
    public static String SYSTEM_MOUNT_DIR = "/mnt";


    // Konfigurationsverzeichnis auf allen Medien --------------------------------------------------
    public static String APP_CONFIG_DIR_NAME = "meltadex_mobilegastrolite";


    // MELTADEX CONFIGURATION ROOT DIRECTORY
    public static String BASE_DIR_PATH = "";


    // BASE CONFIGURATION DIRECTORIES --------------------------------------------------------------
    public static String BONS_DIR = File.separator + "bons";
    /**
     * Like BONS_DIR, each of these directory names begins with File.separator. That lets it be
     * appended straight to BASE_DIR_PATH, as readProperties does with SETTINGS_DIR to build
     * "/base/settings" from a base of "/base".
     */
    public static String LOGS_DIR = File.separator + "logs";
    public static String INSTALL_DIR = File.separator + "install";
    public static String SALDOS_DIR = File.separator + "saldos";
    public static String SETTINGS_DIR = File.separator + "settings";

    /**
     * Sales and TSE data get their own directories under the same base, built the same way.
     */
    public static String SALES_DIR = File.separator + "sales";
    public static String TSE_DIR = File.separator + "tse";

    /**
     * Leading separators apply here too. Removing one would join the name onto BASE_DIR_PATH
     * without a slash.
     */
    public static String PRINT_SPOOLER_DIR = File.separator + "printspooler";
    public static String IMAGES_DIR = File.separator + "images";
    public static String ADVERTISING_DIR = File.separator + "advertising";

    /**
     * Import, export, upload and backup directories use the same leading-separator form as the
     * other *_DIR values.
     */
    public static String IMPORT_DIR = File.separator + "import";
    public static String EXPORT_DIR = File.separator + "export";
    public static String UPLOAD_DIR = File.separator + "upload";
    public static String BACKUP_DIR = File.separator + "backup";

    /**
     * Directory for script files whose names combine GET_*_SCRIPT_FILE_NAME with
     * SCRIPTS_FILE_EXTENSION.
     */
    public static String SCRIPTS_DIR = File.separator + "scripts";


    // BILDER, LOGOS -------------------------------------------------------------------------------
    // Logo auf dem Bon
    public static String APPLICATION_BON_LOGO = "bon_logo.png";
    // Programm Logo
    public static String PROGRAMM_PROGRAMM_LOGO = "programm_logo.png";

    // Hintergrund Logos
    public static String PROGRAMM_BACKGROUND_LOGIN_LOGO = "programm_logo_login.png";
    /**
     * Plain file names without a directory part. Callers have to join them to a directory
     * themselves.
     */
    public static String PROGRAMM_BACKGROUND_LEVELS_LOGO = "programm_logo_levels.png";
    public static String PROGRAMM_BACKGROUND_TABLES_LOGO = "programm_logo_tables.png";
    public static String PROGRAMM_BACKGROUND_MAIN_LOGO = "programm_logo_main.png";
    public static String PROGRAMM_BACKGROUND_PAYMENT_LOGO = "programm_logo_payment.png";
    public static String PROGRAMM_BACKGROUND_SEARCH_BON_LOGO = "programm_logo_search_bon.png";


    // TEMPLATES UND DATEIEN -----------------------------------------------------------------------
    public static String TEMPLATE_DIR = File.separator + "templates";
    /**
     * Unlike the *_DIR values, these file names carry no leading separator. Joining them to a
     * directory needs an explicit File.separator, as readProperties does when it adds
     * PROPERTYS_FILE_NAME after SETTINGS_DIR.
     */
    public static String SETTINGS_FILE_NAME = "settings_mobilegastrolite.db";
    public static String TEMP_FILE_NAME = "temp_mobilegastrolite.db";
    public static String SALES_FILE_NAME = "sales_mobilegastrolite.dbc";
    public static String IMPORT_SETTINGS_FILE_NAME = "import_settings_mobilegastrolite.db";
    public static String IMPORT_TEMP_FILE_NAME = "import_temp_mobilegastrolite.db";
    public static String IMPORT_NEW_ADDED_ITEMS_TEMP_FILE_NAME = "import_new_added_items_temp_mobilegastrolite.db";
    /**
     * Name of a lock file. Its existence, not its content, is what a name like this is normally
     * checked for; the shown code does not use it.
     */
    public static String IMPORT_TEMP_SEMAPHORE_FILE_NAME = "dbupdate.lock";
    public static String IMPORT_TEMP_LOG_FILE_NAME = "synchronize_tables.log";
    public static String IMPORT_CHECK_TEMP_LOG_FILE_NAME = "check_synchronize_tables.log";

    // SALDO System
    public static String SALDO_FILE_EXTENSION = "saldo";
    /**
     * Extensions in this group have no leading dot, so a caller has to add "." between base name
     * and extension.
     */
    public static String SALDO_STORNO_FILE_EXTENSION = "saldo_storno";
    public static String SALDO_STORNO_LOG_FILE_NAME = "saldo_storno_log.log";

    /**
     * Also without a dot, like SALDO_FILE_EXTENSION and PRINT_JOB_FILE_EXTENSION.
     */
    public static String BON_FILE_EXTENSION = "bon";
    public static String BON_ORDER_ITEMS_FILE_EXTENSION = "bon_products";
    public static String TSE_FILE_NAME = "tse.key";

    /**
     * Two names for the commander package: one for the file shipped in the assets and one for the
     * file the app can be installed from.
     */
    public static String COMMANDER_ASSETS_APK_FILE_NAME = "MeltaDexGastroLiteCommander.dat";
    public static String COMMANDER_APK_FILE_NAME = "MeltaDexMobileGastroLiteCommander.apk";


    /**
     * Log file name for ZVT card-terminal traffic.
     */
    public static String EC_ZVT_LOG_FILE_NAME = "zvt.log";

    /**
     * Directory name and package name used for the SumUp card-payment companion app.
     */
    public static String EC_SUMUP_APP_DIR_NAME = "meltadex_sumup";
    public static String EC_SUMUP_PACKAGE_NAME = "de.meltadex.sumup";

    /**
     * Unlike SALDO_FILE_EXTENSION or BON_FILE_EXTENSION, this one includes the leading dot, so it
     * is appended to a base name directly.
     */
    public static String EC_TRANSACTION_FILE_EXTENSION = ".translog";


    // Script-Subsystem ----------------------------------------------------------------------------
    public static String SCRIPTS_ERROR_LOG_FILE_NAME = "scripts_error.log";


    // Alle Templates ------------------------------------------------------------------------------
    public static String SHOW_TEMPORARY_BON_TEMPLATE_FILE_NAME = "Show_Zwischen_Bon.tpl";
    /**
     * Template file names, all with the .tpl extension. They are resolved against TEMPLATE_DIR,
     * which like the other *_DIR values starts with a separator.
     */
    public static String TEMPORARY_BON_TEMPLATE_FILE_NAME = "Zwischen_Bon.tpl";
    public static String BON_TEMPLATE_FILE_NAME = "Bon.tpl";
    public static String TERMINAL_BON_TEMPLATE_FILE_NAME = "Bon_terminal.tpl";
    public static String BON_SIGNATUR_TEMPLATE_FILE_NAME = "Bon_signatur.tpl";
    public static String BON_PRODUCTS_ITEM_TEMPLATE_FILE_NAME = "Bon_products_item.tpl";
    public static String BON_SUMMS_PRO_TAX_TYPES_ITEM_FILE_NAME = "Bon_summs_pro_tax_types_item.tpl";
    public static String STORNO_BON_TEMPLATE_FILE_NAME = "Storno_bon.tpl";
    public static String STORNO_SINGLE_PRODUCTS_TEMPLATE_FILE_NAME = "Storno_single_product.tpl";
    public static String BON_HEADER_TEMPLATE_FILE_NAME = "Bon_header.tpl";
    public static String BON_FOOTER_TEMPLATE_FILE_NAME = "Bon_footer.tpl";
    public static String BON_CUSTOMER_INFO_TEMPLATE_FILE_NAME = "Bon_customer_info.tpl";
    /**
     * BON_PRODUCTS_TEMPLATE_FILE_NAME below holds the same value, "Bon_single_product.tpl". Both
     * constants therefore refer to one template file, and renaming it means changing both.
     */
    public static String BON_SINGLE_PRODUCTS_TEMPLATE_FILE_NAME = "Bon_single_product.tpl";
    public static String INPUT_MONEY_BON_TEMPLATE_FILE_NAME = "Einlage_bon.tpl";
    public static String OUTPUT_MONEY_BON_TEMPLATE_FILE_NAME = "Entnahme_bon.tpl";
    public static String SALDO_PRODUCTS_TEMPLATE_FILE_NAME = "Saldo_single_product.tpl";
    public static String SALDO_PRODUCT_ADDITIONS_LIST_FILE_NAME = "Saldo_product_additions_list.tpl";
    public static String BON_PRODUCTS_TEMPLATE_FILE_NAME = "Bon_single_product.tpl";
    public static String SALDO_PRODUCTS_LIST_TEMPLATE_FILE_NAME = "Saldo_products_list.tpl";
    public static String SALDO_PRODUCTS_LIST_ITEM_TEMPLATE_FILE_NAME = "Saldo_products_list_item.tpl";
    public static String SALDO_STRORNO_PRODUCTS_TEMPLATE_FILE_NAME = "Saldo_storno_single_product.tpl";
    public static String BON_EC_PAYMENT_TRANSACTION_INFO_TEMPLATE_FILE_NAME = "Bon_ec_payment_transaction_info.tpl";
    public static String BON_EC_PAYMENT_TRANSACTION_INFO_SUMUP_TEMPLATE_FILE_NAME = "Bon_ec_payment_transaction_info_sumup.tpl";

    public static String BUSINESS_RECEIPT_TEMPLATE_FILE_NAME = "Bewirtungsbeleg.tpl";
    public static String BUSINESS_RECEIPT_HEADER_TEMPLATE_FILE_NAME = "Bewirtungsbeleg_header.tpl";
    public static String BUSINESS_RECEIPT_FOOTER_TEMPLATE_FILE_NAME = "Bewirtungsbeleg_footer.tpl";

    public static String DELIVERY_NOTE_TEMPLATE_FILE_NAME = "AbholLieferschein.tpl";

    public static String XPART_PAYMENT_TEMPLATE_FILE_NAME = "X_Abschlag.tpl";
    public static String ZPART_PAYMENT_TEMPLATE_FILE_NAME = "Z_Abschlag.tpl";
    public static String TIME_PERIOD_ZPART_PAYMENT_TEMPLATE_FILE_NAME = "Umsatz_Bericht.tpl";
    public static String PRODUCT_CONSISTED_REPORT_TEMPLATE_FILE_NAME = "Products_consisted_report.tpl";
    public static String PAID_ARTIKELS_REPORT_TEMPLATE_FILE_NAME = "Kassenprotokoll.tpl";
    /**
     * Report templates come in pairs: a plain one for printing and one ending in "_csv" for CSV
     * output. Item templates hold one line each and overall templates hold the whole report.
     */
    public static String SSTORNO_ARTIKELS_ITEM_REPORT_TEMPLATE_FILE_NAME = "Kassenprotokoll_sstorno_artikel_item.tpl";
    public static String SSTORNO_ARTIKELS_ITEM_REPORT_TEMPLATE_CSV_FILE_NAME = "Kassenprotokoll_sstorno_artikel_item_csv.tpl";


    /**
     * CSV variants of the cash-protocol report. CSV_SEPARATER ";" is the field separator defined
     * above.
     */
    public static String PAID_ARTIKELS_REPORT_TEMPLATE_CSV_FILE_NAME = "Kassenprotokoll_csv.tpl";
    public static String PAID_ARTIKELS_ITEM_REPORT_TEMPLATE_CSV_FILE_NAME = "Kassenprotokoll_artikel_item_csv.tpl";
    public static String PAID_ARTIKELS_ITEM_REPORT_TEMPLATE_FILE_NAME = "Kassenprotokoll_artikel_item.tpl";
    /**
     * Template for a printer test page.
     */
    public static String PRINT_TEST_SITE_FILE_NAME = "Printer_test_site.tpl";

    // PrintJob Tasks ------------------------------------------------------------------------------
    public static String PRINT_JOB_FILE_EXTENSION = "printjob";


    // Scripts -------------------------------------------------------------------------------------
    public static String SCRIPTS_FILE_EXTENSION = ".js";
    /**
     * Script base names without an extension. Adding SCRIPTS_FILE_EXTENSION gives
     * "getBonExtraText.js".
     */
    public static String GET_BON_EXTRA_TEXT_SCRIPT_FILE_NAME = "getBonExtraText";
    public static String GET_SINGLE_BON_PRODUCTS_EXTRA_TEXT_SCRIPT_FILE_NAME = "getSingleBonProductExtraText";


    // Datetime Format for all App levels and for basedatabase
    public static String DATE_FORMAT = "dd.MM.yyyy";
    /**
     * Pattern strings in java.text.SimpleDateFormat syntax: HH is the 24-hour clock, mm minutes,
     * ss seconds and SSS milliseconds.
     */
    public static String HOUR_MINUTE_FORMAT = "HH:mm";
    public static String DB_DATETIME_FORMAT = "dd.MM.yyyy HH:mm:ss";
    /**
     * Uses only digits and underscores, with no dots, colons or spaces, so the formatted time can
     * be part of a bon file name.
     */
    public static String BON_FILE_DATE_FORMAT = "dd_MM_yyyy_HH_mm_ss";
    /**
     * Adds milliseconds to the bon pattern, so two saldo files written within the same second
     * still get different names.
     */
    public static String SALDO_FILE_DATE_FORMAT = "dd_MM_yyyy_HH_mm_ss_SSS";


    // ONLINE Link to Server -----------------------------------------------------------------------
    public static String SERVER_READ_SUCCESFULL_RESPONSE = "OK";
    public static String SERVER_IMPORT_SETTINGS_FILE = "http://192.168.60.99:80/import_settings_mobilegastrolite.db";


    // StringArray DATABASE_LIST_SEPARATOR ---------------------------------------------------------
    public static String DATABASE_LIST_SEPARATOR = ",";


    // Zeilenende in Bon und Scripten --------------------------------------------------------------
    public static String LINE_END = "\n";


    // HACK Mark and RESERV Mark
    public static String HACK_MARK = "\u2713";
    public static String RESERV_MARK = "\u2713";


    // Templates und Scripts parsen ----------------------------------------------------------------
    public static String TEMPLATE_LINE_END = "<br>";

    /**
     * A template command is written between these two tags, as in [({...})]. Each tag is three
     * characters, and both have to change together.
     */
    public static String TEMPLATE_COMMAND_START_TAG = "[({";
    public static String TEMPLATE_COMMAND_END_TAG = "})]";

    public static String BLANK_SPACE = " ";

    // Minimal Lenght of color String
    public static int MIN_STRING_COLOR_LENGTH = 6;


    /**
     * Button tags are plain strings, and a button is identified only by its tag value. Two
     * constants with the same value, such as CONTROL_SPLIT_BOTTON_TAG and
     * ORDER_ITEMS_SPLIT_BOTTON_TAG (both "cmdSplit"), cannot be told apart by a handler that
     * compares values.
     */
    public static String CONTROL_SELECT_CATEGORIES_PRODUCTS_BOTTON_TAG = "cmdSelectCategoriesProducts";
    public static String CATEGORIE_BACK_BOTTON_TAG = "cmdBack";
    public static String CONTROL_RABBAT_BOTTON_TAG = "cmdRabbat";

    public static String ALL_ORDER_ITEMS_FROM_PLACE_SPLIT_BOTTON_TAG  = "cmdSplitAllFromPlace";
    public static String CONTROL_SPLIT_BOTTON_TAG  = "cmdSplit";

    public static String CONTROL_PLACE_BOTTON_TAG  = "cmdPlace";
    public static String CONTROL_BON_BOTTON_TAG  = "cmdBon";

    public static String CONTROL_SALDO_BOTTON_TAG  = "cmdSaldo";


    public static String CONTROL_OTHER_KITCHEN_DIALOG_BOTTON_TAG  = "cmdOtherKitchenDialog";
    public static String CONTROL_OTHER_THEKE_DIALOG_BOTTON_TAG  = "cmdOtherThekeDialog";
    public static String CONTROL_OTHER_DIALOG_BOTTON_TAG  = "cmdOtherDialog";

    public static String CONTROL_OTHER_PRODUCTS_BOTTON_TAG  = "cmdOtherProductNotice";


    public static String CONTROL_CANCEL_BOTTON_TAG  = "cmdCancel";
    public static String CONTROL_PRODUCTDELETE_BOTTON_TAG  = "cmdProductDelete";


    public static String CONTROL_BONHISTORY_BOTTON_TAG  = "cmdBonHistory";
    public static String CONTROL_FURTHERPAYMENT_BOTTON_TAG  = "cmdFurtherPayment";

    public static String CONTROL_PRODUCT_GET_PRODUCT_BY_PLU_BOTTON_TAG  = "cmdGetProductByPLU";

    public static String CONTROL_CATEGORIE_FOOD_MODE_BOTTON_TAG  = "cmdCategorieFoodMode";
    public static String CONTROL_CATEGORIE_DRINK_MODE_BOTTON_TAG  = "cmdCategorieDrinkMode";
    public static String CONTROL_CATEGORIE_HAPPY_HOUR_BOTTON_TAG  = "cmdHappyHour";

    /**
     * Forward and back scroll tags come in pairs, one pair for each list: levels, tables,
     * categories, products, additions and supplements.
     */
    public static String CONTROL_LEVELS_SCROLL_FORT_BOTTON_TAG  = "cmdLevelsFortScroll";
    public static String CONTROL_LEVELS_SCROLL_BACK_BOTTON_TAG  = "cmdLevelsBackScroll";

    public static String CONTROL_TABLES_SCROLL_FORT_BOTTON_TAG  = "cmdTablesFortScroll";
    public static String CONTROL_TABLES_SCROLL_BACK_BOTTON_TAG  = "cmdTablesBackScroll";

    public static String CONTROL_CATEGORIES_SCROLL_FORT_BOTTON_TAG  = "cmdCategorieFortScroll";
    public static String CONTROL_CATEGORIES_SCROLL_BACK_BOTTON_TAG  = "cmdCategorieBackScroll";

    public static String CONTROL_PRODUCTS_SCROLL_FORT_BOTTON_TAG  = "cmdProductsFortScroll";
    public static String CONTROL_PRODUCTS_SCROLL_BACK_BOTTON_TAG  = "cmdProductsBackScroll";

    public static String CONTROL_PRODUCT_ADDITION_BOTTON_TAG  = "cmdProductAddition";
    public static String CONTROL_REPEAT_PRODUCT_BOTTON_TAG  = "cmdRepeatProduct";


    public static String CONTROL_PRODUCT_ADDITION_SELECT_PRICE_BOTTON_TAG  = "cmdProductAdditionSelectPrice";
    public static String CONTROL_PRODUCT_ADDITION_WITHOUT_BOTTON_TAG  = "cmdProductAdditionWithout";
    public static String CONTROL_PRODUCT_ADDITION_EXTRA_BOTTON_TAG  = "cmdProductAdditionExtra";
    public static String CONTROL_PRODUCT_ADDITION_DELETE_BOTTON_TAG  = "cmdProductAdditionDelete";
    public static String CONTROL_PRODUCT_ADDITION_SCROLL_FORT_BOTTON_TAG  = "cmdProductAdditionFortScroll";
    public static String CONTROL_PRODUCT_ADDITION_SCROLL_BACK_BOTTON_TAG  = "cmdProductAdditionBackScroll";

    public static String CONTROL_PRODUCT_SUPPLEMENT_SCROLL_FORT_BOTTON_TAG  = "cmdProductSupplementFortScroll";
    public static String CONTROL_PRODUCT_SUPPLEMENT_SCROLL_BACK_BOTTON_TAG  = "cmdProductSupplementBackScroll";
    public static String CONTROL_PRODUCT_SUPPLEMENT_OK_BOTTON_TAG  = "cmdProductSupplementOK";


    public static String CONTROL_SHOW_CUSTOMER_ACTIONS_DIALOG_BUTTON_TAG = "cmdShowCustomerActionsDialog";
    public static String CONTROL_ADD_NEW_CUSTOMER_BUTTON_TAG = "cmdAddNewCustomer";
    public static String CONTROL_SEARCH_CUSTOMER_BUTTON_TAG = "cmdSearchCustomer";

    public static String CONTROL_CUSTOMER_BIRTHDAY_PICKER_TAG = "cmdCustomerBirthdayPicker";

    public static String CONTROL_CUSTOMER_DELETE_BOTTON_TAG  = "cmdDeleteCustomer";
    public static String CONTROL_CUSTOMER_WITHOUT_DISCOUNT_BOTTON_TAG  = "cmdCustomerWithoutDiscount";
    public static String CONTROL_CUSTOMER_WITH_DISCOUNT_BOTTON_TAG  = "cmdCustomerWithDiscount";


    /**
     * Same value as CONTROL_SPLIT_BOTTON_TAG, "cmdSplit".
     */
    public static String  ORDER_ITEMS_SPLIT_BOTTON_TAG = "cmdSplit";
    public static String  ORDER_ITEMS_UNDO_SPLIT_BOTTON_TAG = "cmdUndoSplit";

    public static String CONTROL_TEMPORARY_BON_BUTTON_TAG = "cmdTemporaryBon";

    public static String CONTROL_PAYMENT_BUTTON_TAG = "cmdPayment";
    public static String CONTROL_PAYMENT_CALCULATE_BUTTON_TAG = "cmdCalculateBarPayment";


    /**
     * Tags for choosing where a payment goes: in house, outside the house, or booked to a
     * customer.
     */
    public static String CONTROL_PAYMENT_IN_HOUSE_BUTTON_TAG = "cmdInHous";
    public static String CONTROL_PAYMENT_OUTER_HOUSE_BUTTON_TAG = "cmdOuterHous";
    public static String CONTROL_PAYMENT_CUSTOMER_BUTTON_TAG = "cmdToCustomer";

    public static String CONTROL_PAYMENT_PRINT_INVOICE_BUTTON_TAG = "cmdNoPrintInvoice";
    /**
     * Same value as CONTROL_PRINT_BUSINESSRECEIPT_BUTTON_TAG, "cmdPrintBusinessReceipt".
     */
    public static String CONTROL_PAYMENT_PRINT_BUSINESS_RECEIPT_BUTTON_TAG = "cmdPrintBusinessReceipt";
    public static String CONTROL_PAYMENT_NO_PRINT_BON_BUTTON_TAG = "cmdNoPrintBon";

    public static String CONTROL_PAYMENT_EC_CARD_BUTTON_TAG = "cmdECCardPayment";
    public static String CONTROL_PAYMENT_EC_CARD_ZVT_BUTTON_TAG = "cmdECCardZVTPayment";

    public static String CONTROL_PAYMENT_SHIPPING_ADRESS_BUTTON_TAG = "cmdShippingAdress";
    public static String CONTROL_PAYMENT_SET_CUSTOMER_ADRESS_AS_SHIPPING_ADRESS_BUTTON_TAG = "cmdSetCustomerAdressAsShippingAdress";


    public static String CONTROL_PAYMENT_PRINT_DELIVERY_NOTE_BUTTON_TAG = "cmdPrintDeliveryNote";
    public static String CONTROL_PAYMENT_PRINT_BON_SINGLE_PRODUCTS_BUTTON_TAG = "cmdPrintBonSingleProducts";

    public static String CONTROL_PAYMENT_OK_BOTTON_TAG = "cmdPaymentOk";
    public static String CONTROL_PAYMENT_NO_BOTTON_TAG = "cmdPaymentNO";

    public static String CONTROL_FUNCTIONS_BUTTON_TAG = "cmdFunctions";

    /**
     * Rebook tags: one rebooks all items of a table, one opens rebooking, and one pair moves
     * single items or undoes the move.
     */
    public static String  ORDER_ITEMS_TABLE_REBOOK_ALL_BOTTON_TAG = "cmdTableRebookAll";

    public static String  CONTROL_TABLE_REBOOK_BUTTON_TAG = "cmdTableRebook";
    public static String  ORDER_ITEMS_TABLE_REBOOK_BOTTON_TAG = "cmdRebook";
    public static String  ORDER_ITEMS_UNDO_TABLE_REBOOK_BOTTON_TAG = "cmdUndoRebook";

    public static String  CONTROL_XPAYMENT_BOTTON_TAG = "cmdXPayment";
    public static String CONTROL_DAILY_STATEMENTS_BOTTON_TAG = "cmdDailyStatements";
    public static String CONTROL_SYNCHRONIZE_ORDER_ITEMS_BOTTON_TAG = "cmdSynchronizeOrderItems";
    public static String  CONTROL_PRINT_XPARTPAYMENT_BOTTON_TAG = "cmdPrintXPayment";


    public static String CONTROL_START_DATE_PICKER_TAG = "cmdStartDate";
    public static String CONTROL_END_DATE_PICKER_TAG = "cmdEndDate";
    public static String CONTROL_SEARCH_BON_BOTTON_TAG = "cmdSearchBons";

    public static String CONTROL_MONEY_INPUT_BOTTON_TAG = "cmdMoneyInput";
    public static String CONTROL_MONEY_OUTPUT_BOTTON_TAG = "cmdMoneyOutput";
    public static String CONTROL_TEST_TSE_BOTTON_TAG = "cmdTestTSE";


    public static String CONTROL_SYSTEMINFO_BOTTON_TAG = "cmdSystemInfo";
    public static String CONTROL_SEARCH_BON_BY_BONNUMBER_TAG = "cmdSearchBonByBonnumber";
    public static String CONTROL_SEARCH_BON_BY_DATES_TAG = "cmdSearchBonByDates";
    public static String CONTROL_PRINT_BON_BOTTON_TAG = "cmdPrintBon";

    public static String CONTROL_PRINT_BUSINESSRECEIPT_BUTTON_TAG = "cmdPrintBusinessReceipt";

    public static String CONTROL_STORNO_BON_PRODUCT_BUTTON_TAG  = "cmdStornoBonProduct";
    public static String CONTROL_STORNO_BON_BUTTON_TAG  = "cmdStornoBon";


    public static String CONTROL_PRODUCTS_ZERSPLIT_BOTTON_TAG = "cmdProductsCountZersplit";

    /**
     * Digit keys follow the pattern "cmd" plus the digit, so "cmd" + 7 equals
     * KEYBOARD_7_BOTTON_TAG.
     */
    public static String KEYBOARD_1_BOTTON_TAG = "cmd1";
    public static String KEYBOARD_2_BOTTON_TAG = "cmd2";
    public static String KEYBOARD_3_BOTTON_TAG = "cmd3";
    public static String KEYBOARD_4_BOTTON_TAG = "cmd4";
    public static String KEYBOARD_5_BOTTON_TAG = "cmd5";
    public static String KEYBOARD_6_BOTTON_TAG = "cmd6";
    public static String KEYBOARD_7_BOTTON_TAG = "cmd7";
    public static String KEYBOARD_8_BOTTON_TAG = "cmd8";
    public static String KEYBOARD_9_BOTTON_TAG = "cmd9";
    public static String KEYBOARD_0_BOTTON_TAG = "cmd0";

    /**
     * Separate key that enters two zeros at once.
     */
    public static String KEYBOARD_00_BOTTON_TAG = "cmd00";

    public static String KEYBOARD_MINUS_BOTTON_TAG = "cmdMinus";
    public static String KEYBOARD_PLUS_BOTTON_TAG = "cmdPlus";
    public static String KEYBOARD_COMMA_BOTTON_TAG = "cmdComma";
    public static String KEYBOARD_C_BOTTON_TAG = "cmdC";
    public static String KEYBOARD_BACKSPACE_BOTTON_TAG = "cmdBackspace";
    public static String KEYBOARD_EURO_BOTTON_TAG = "cmdEuro";
    public static String KEYBOARD_PROCENT_BOTTON_TAG = "cmdProcent";
    public static String PRODUCT_TAX_BOTTON_TAG = "cmdTax";

    public static String KEYBOARD_SCROLL_TO_TOP_BOTTON_TAG  = "cmdScrollToTop";
    public static String KEYBOARD_SCROLL_TO_DOWN_BOTTON_TAG  = "cmdScrollToDown";


    /**
     * Scroll tags for the two lists in the split view: items still to split and items already
     * split. The rebook tags below follow the same pattern.
     */
    public static String KEYBOARD_SCROLL_TO_TOP_TO_SPLIT_BOTTON_TAG  = "cmdScrollToTopToSplit";
    public static String KEYBOARD_SCROLL_TO_DOWN_TO_SPLIT_BOTTON_TAG  = "cmdScrollToDownToSplit";

    public static String  KEYBOARD_SCROLL_TO_TOP_SPLITED_BOTTON_TAG  = "cmdScrollToTopSplited";
    public static String KEYBOARD_SCROLL_TO_DOWN_SPLITED_BOTTON_TAG  = "cmdScrollToDownSplited";

    public static String KEYBOARD_SCROLL_TO_TOP_TO_REBOOK_BOTTON_TAG  = "cmdScrollToTopToRebook";
    public static String KEYBOARD_SCROLL_TO_DOWN_TO_REBOOK_BOTTON_TAG  = "cmdScrollToDownToRebook";

    public static String  KEYBOARD_SCROLL_TO_TOP_REBOOKED_BOTTON_TAG  = "cmdScrollToTopRebooked";
    public static String KEYBOARD_SCROLL_TO_DOWN_REBOOKED_BOTTON_TAG  = "cmdScrollToDownRebooked";


    public static String NAVIGATION_LOGOUT_BOTTON_TAG = "cmdLogout";
    public static String NAVIGATION_TO_LEVELS_BOTTON_TAG = "cmdToLevels";
    public static String NAVIGATION_TO_TABLES_BOTTON_TAG = "cmdToTables";
    public static String NAVIGATION_TO_CUSTOMER_BOTTON_TAG = "cmdToCustomers";
    public static String NAVIGATION_TO_OFFICE_BOTTON_TAG = "cmdToOffice";

    /**
     * This tag has no "cmd" prefix, unlike the other navigation tags.
     */
    public static String NAVIGATION_INSTALL_OFFICE_BOTTON_TAG = "installOffice";


    public static String KEYBOARD_OK_BOTTON_TAG = "cmdOk";
    public static String KEYBOARD_NO_BOTTON_TAG = "cmdNo";


    // Drucker - Settings --------------------------------------------------------------------------
    public static String CONFIG_DEFAULT_PRINTER_ID_SETTINGS_NAME = "DEFAULT_PRINTER_ID";


    // Productdefaultwerte
    public static String CONFIG_PRODUCT_TAX_ID_DEFAULT_VALUE_SETTINGS_NAME  = "PRODUCT_TAX_ID_DEFAULT_VALUE";
    /**
     * These are setting names, not keys read by setConstantsFromProperties. The properties file is
     * read only for the five keys handled there.
     */
    public static String CONFIG_PRODUCT_TAX_DEFAULT_VALUE_SETTINGS_NAME = "PRODUCT_TAX_DEFAULT_VALUE";

    // Produkte werden sofort den Bestellungen zugefügt ohne in einem 2. Step einen Bon erzeugen zu müssen
    public static boolean CONFIG_INSTANT_ADD_PRODUCTS = true;


    /**
     * Builds the properties path, creates the file through InstallModul if it is missing, and
     * loads it. It applies the values and then sets the layout. On an IOException the catch below
     * does nothing, so every field keeps its current value and no layout is applied.
     */
    public static void readProperties(Activity activity) {

        try {

            // SETTINGS_DIR starts with a separator, so BASE_DIR_PATH is used without a trailing
            // one. With a base of "/base" this gives
            // "/base/settings/meltadex_mobilegastrolite.properties".
            String propertiesPath = BASE_DIR_PATH + SETTINGS_DIR + File.separator + PROPERTYS_FILE_NAME;

            // Wenn Properties Datei nicht existiert, wird sie kopiert
            final File tokenFileIsExist = new File(propertiesPath);

            // Creates the file before reading. If the copy still leaves no file, the
            // FileInputStream below throws FileNotFoundException, which is an IOException and
            // lands in the catch.
            if(!tokenFileIsExist.exists()) {
                InstallModul.copySettingsPropertyFile();
            }

            // Properties.load reads key=value lines and drops leading whitespace from values.
            // getPropertyValue then trims both ends.
            Properties props = new Properties();

            // try-with-resources closes the stream even when load throws.
            try (FileInputStream propInput = new FileInputStream(propertiesPath)) {
                props.load(propInput);
            }
            // Has to run before setLayoutsParameter, because it may replace LAYOUT_PREFIX, which
            // the next line reads.
            setConstantsFromProperties(props);

            // With no usable LAYOUT_PREFIX in the file, the default "_blank" is passed, which
            // matches no layout name, so the layout is chosen by device size.
            setLayoutsParameter(Constants.LAYOUT_PREFIX);

        } catch (IOException e) {


        }

    }



    /**
     * Does the same load-apply-layout sequence as the Activity overload but never creates the
     * file. A missing file throws FileNotFoundException into the empty catch, so neither the
     * values nor the layout are applied.
     */
    public static void readProperties(Context context) {

        try {

            // Reads display metrics from the given context's resources.
            Resources res = context.getResources();

            // Lese Display Breite und Hoehe
            String value = "" + res.getDisplayMetrics().widthPixels;
            String value1 = "" + res.getDisplayMetrics().heightPixels;
            String suffix = "_" + value + "_" + value1;

            // Same path construction as the Activity overload, with BASE_DIR_PATH followed by the
            // separator-led SETTINGS_DIR.
            String propertiesPath = BASE_DIR_PATH + SETTINGS_DIR + File.separator + PROPERTYS_FILE_NAME;

            Properties props = new Properties();

            // Stream is closed by try-with-resources, whether or not load succeeds.
            try (FileInputStream propInput = new FileInputStream(propertiesPath)) {
                props.load(propInput);
            }
            // Order matches the other overload: values first, then the layout that depends on
            // LAYOUT_PREFIX.
            setConstantsFromProperties(props);

            setLayoutsParameter(Constants.LAYOUT_PREFIX);

        } catch (IOException e) {

        }


    }


    /**
     * Writes five keys to the properties file: LAYOUT_PREFIX (taken from LAYOUT_PREFIX_NAME),
     * CONFIG_INSTANT_ADD_PRODUCTS, MAX_BON_FAR_FUTURE_DAYS_VALUE, RUN_AS_ORDER_TERMINAL and
     * CUSTOMER_LISTVIEW_TEXT_SIZE. These are exactly the keys setConstantsFromProperties reads
     * back. Any IOException ends the method with the file possibly unwritten.
     */
    public  static void saveProperties() {

        try {

        // A fresh Properties object, so the stored file contains only the keys set below. Any
        // other keys the file held before are gone after the write.
        Properties props = new Properties();

        // Layout Prefix
        props.setProperty("LAYOUT_PREFIX", LAYOUT_PREFIX_NAME);

        // Configure System ------------------------------------------------------------------
        props.setProperty("CONFIG_INSTANT_ADD_PRODUCTS", "" + CONFIG_INSTANT_ADD_PRODUCTS);


        // Maximale Anzahl Tage fuer Bons in der Zukunft
        props.setProperty("MAX_BON_FAR_FUTURE_DAYS_VALUE", "" + Constants.MAX_BON_FAR_FUTURE_DAYS_VALUE);

        // Settings Parameter
        props.setProperty("RUN_AS_ORDER_TERMINAL", "" + Constants.RUN_AS_ORDER_TERMINAL);


        // Settings Parameter
        props.setProperty("CUSTOMER_LISTVIEW_TEXT_SIZE", "" + Constants.CUSTOMER_LISTVIEW_TEXT_SIZE);

        // Needs APPLICATION_CONTEXT to be set before this call. The string becomes the comment
        // header that Properties.store writes before the timestamp line.
        String note = StringsUtil.getStringFromResource(APPLICATION_CONTEXT, R.string.config_file_comment);

        // Same path that readProperties loads from, so a save followed by a read round-trips these
        // five keys.
        String propertiesPath = BASE_DIR_PATH + SETTINGS_DIR + File.separator + PROPERTYS_FILE_NAME;
        // FileOutputStream truncates an existing file, replacing its whole content with what store
        // writes.
        try (FileOutputStream out = new FileOutputStream(propertiesPath)) {
        props.store(out, note);
        }

        } catch (IOException e) {


        }


    }

    /**
     * Setzt die Layoutparameter passend zum Layoutnamen.
     * Bei unbekanntem Layoutnamen wird das Layout anhand der Geraetegroesse gewaehlt.
     *
     * @param layout Layoutname
     */
    private static void setLayoutsParameter(String layout) {

                                    // Each name is checked for null before trim, so a null layout
                                    // falls through every branch into setAutoLayout. Only the
                                    // first matching branch's class runs setLayoutsParameter.
                                    if (layout!= null && layout.trim().equals(LAYOUT_NAME_5_ZOLL)) {
                                        // A new instance is created on every call. Only its
                                        // setLayoutsParameter call matters here, and the object is
                                        // not kept.
                                        LayoutsParameter_5 myMainFrame = new LayoutsParameter_5();
                                        myMainFrame.setLayoutsParameter();

                                    } else if (layout!= null && layout.trim().equals(LAYOUT_NAME_7_ZOLL)) {
                                        // The 7-inch portrait and horizontal layouts are matched
                                        // by distinct names, so trimming alone cannot confuse
                                        // them.
                                        LayoutsParameter_7 myMainFrame = new LayoutsParameter_7();
                                        myMainFrame.setLayoutsParameter();

                                    } else if (layout!= null && layout.trim().equals(LAYOUT_NAME_7_ZOLL_HORIZONTAL)) {
                                        LayoutsParameter_7_Horizontal myMainFrame = new LayoutsParameter_7_Horizontal();
                                        myMainFrame.setLayoutsParameter();

                                    } else if (layout!= null && layout.trim().equals(LAYOUT_NAME_8_ZOLL)) {
                                        LayoutsParameter_8 myMainFrame = new LayoutsParameter_8();
                                        myMainFrame.setLayoutsParameter();

                                    } else if (layout!= null && layout.trim().equals(LAYOUT_NAME_8_ZOLL_HORIZONTAL)) {
                                        LayoutsParameter_8_Horizontal myMainFrame = new LayoutsParameter_8_Horizontal();
                                        myMainFrame.setLayoutsParameter();

                                    } else if (layout!= null && layout.trim().equals(LAYOUT_NAME_12_ZOLL_HORIZONTAL)) {
                                        LayoutsParameter_12_Horizontal myMainFrame = new LayoutsParameter_12_Horizontal();
                                        myMainFrame.setLayoutsParameter();

                                    } else if (layout!= null && layout.trim().equals(LAYOUT_NAME_14_ZOLL_HORIZONTAL)) {
                                        LayoutsParameter_14_Horizontal myMainFrame = new LayoutsParameter_14_Horizontal();
                                        myMainFrame.setLayoutsParameter();

                                    } else if (layout!= null && layout.trim().equals(LAYOUT_NAME_17_ZOLL_HORIZONTAL)) {
                                        LayoutsParameter_17_Horizontal myMainFrame = new LayoutsParameter_17_Horizontal();
                                        myMainFrame.setLayoutsParameter();

                                    } else {
                                        // Reached for null, empty, "_blank" or any name not listed
                                        // above, such as a misspelled value in the properties
                                        // file.
                                        setAutoLayout();

                                    }

    }


    // Waehlt das letzte Layout, dessen Displaygroesse in die Geraetegroesse passt
    private static void setAutoLayout() {

                                // Candidates are ordered as in the explicit branches above. The
                                // loop below keeps the last one that fits, so this order decides
                                // the winner: with a device that fits entries 0 to 4 but not 5,
                                // index ends at 4 (8-inch horizontal).
                                LayoutParameter[] lps = new LayoutParameter[] { new LayoutsParameter_5(), new LayoutsParameter_7(),
                                                                                new LayoutsParameter_7_Horizontal(), new LayoutsParameter_8(),
                                                                                new LayoutsParameter_8_Horizontal(), new LayoutsParameter_12_Horizontal(),
                                                                                new LayoutsParameter_14_Horizontal(), new LayoutsParameter_17_Horizontal()
                                                                              };

                                // Uses the device size, not DISPLAY_WIDTH and DISPLAY_HIGHT of
                                // this class. Both values start at 0 until assigned.
                                int width = DEVICE_WIDTH;
                                int hight = DEVICE_HIGHT;

                                // Stays 0 when no candidate fits, so the first layout is the
                                // fallback.
                                int index = 0;

                                for (int i = 0; i < lps.length; i++) {

                                    // Both dimensions must reach the candidate's DISPLAY_WIDTH and
                                    // DISPLAY_HIGHT as read through LayoutParameter. A later
                                    // fitting entry replaces an earlier one even if it is not
                                    // larger in both dimensions.
                                    if (width >= lps[i].DISPLAY_WIDTH && hight >= lps[i].DISPLAY_HIGHT) {
                                        index = i;
                                    }

                                }

                                // Exactly one candidate's setLayoutsParameter runs, the one at the
                                // last fitting index or at 0.
                                lps[index].setLayoutsParameter();

    }


    /**
     * Turns a missing key into "" and trims the result. A missing key, an empty value and a value
     * of only spaces therefore look the same to callers.
     */
    private static String getPropertyValue(Properties properties, String key) {

        // Properties.getProperty returns null for a key that is absent.
        String value = properties.getProperty(key);
        if (value == null) {
            value = "";
        }
        return value.trim();
    }

    /**
     * Uebernimmt die Parameter aus der Properties-Datei in die Konstanten.
     *
     * @param props parameteres
     */
    private static void setConstantsFromProperties(Properties props) {


        // An empty value leaves LAYOUT_PREFIX unchanged. After a save with LAYOUT_PREFIX_NAME at
        // "", the next read keeps "_blank" and the layout falls back to setAutoLayout.
        if (!getPropertyValue(props, "LAYOUT_PREFIX").equals("")) {
            LAYOUT_PREFIX = getPropertyValue(props, "LAYOUT_PREFIX");
        }


        // The field is a long, but the value is parsed as an int. Only values above zero are
        // taken, so "0" or a negative number keeps the current value, which starts at 0.
        if (!getPropertyValue(props, "MAX_BON_FAR_FUTURE_DAYS_VALUE").equals("")) {
            final int value = ParserUtils.getIntFromString(getPropertyValue(props, "MAX_BON_FAR_FUTURE_DAYS_VALUE"));
            if (value > 0) {
                MAX_BON_FAR_FUTURE_DAYS_VALUE = value;
            }
        }

        // Same positive-only rule: "14" sets the size to 14, while "0" or "-3" leaves it as it
        // was.
        if (!getPropertyValue(props, "CUSTOMER_LISTVIEW_TEXT_SIZE").equals("")) {
            final int value = ParserUtils.getIntFromString(getPropertyValue(props, "CUSTOMER_LISTVIEW_TEXT_SIZE"));
            if (value > 0) {
                CUSTOMER_LISTVIEW_TEXT_SIZE = value;
            }
        }


        // Switches only from true to false, and only on exactly "false" with that case. "False",
        // "no" or "0" leave it true. No value here turns it back to true, so re-reading the file
        // after changing it back to "true" keeps false for the rest of the process.
        if (!getPropertyValue(props, "CONFIG_INSTANT_ADD_PRODUCTS").equals("")) {
            final String value = getPropertyValue(props, "CONFIG_INSTANT_ADD_PRODUCTS").trim();
            if (value.equals("false")) {
                CONFIG_INSTANT_ADD_PRODUCTS = false;
            }
        }


        // Section for Commander Parameter *********************************************************

        if (!getPropertyValue(props, "RUN_AS_ORDER_TERMINAL").equals("")) {
            // The opposite one-way rule: only exactly "true" sets it. Any other value, including
            // "false", keeps the current value, which starts as false.
            final String value = getPropertyValue(props, "RUN_AS_ORDER_TERMINAL").trim();
            if (value.equals("true")) {
                RUN_AS_ORDER_TERMINAL = true;
            }
        }


    }

}
