-- Settings database of the app (assets: meltadex_mobilegastrolite/settings/settings_mobilegastrolite.db).
-- Build: sqlite3 settings_mobilegastrolite.db < settings_mobilegastrolite.sql
--
-- Tables and columns are the ones the DB adapters (dbadapter/*DBAdapter.java) read and write.
-- The columns that DBCreaterModul.updateDB adds with ALTER TABLE are already here, because
-- CheckModul.checkDatabase selects them before updateDB runs; the ALTERs then fail and are ignored.
-- Booleans are INTEGER 0/1, byte commands are decimal lists split on "," (e.g. '27,64').
-- Rows: only the tbl_config defaults (Config.java) and the tax rates. Users, levels, tables,
-- products and printers come from the office app or the settings download.

BEGIN TRANSACTION;

-- Einstellungen (SettingsParameterDBAdapter)
CREATE TABLE tbl_config (
	ID INTEGER PRIMARY KEY,
	Setting TEXT DEFAULT '',
	Value TEXT DEFAULT '',
	DeviceID TEXT DEFAULT ''
);

-- Benutzer (UserDBAdapter)
CREATE TABLE tbl_personal (
	PersonalID INTEGER PRIMARY KEY,
	UserName TEXT DEFAULT '',
	Login TEXT DEFAULT '',
	Password TEXT DEFAULT '',
	Discount REAL DEFAULT 0,
	UserSetting1 INTEGER DEFAULT 0,
	UserSetting2 INTEGER DEFAULT 0,
	UserSetting3 INTEGER DEFAULT 0,
	UserSetting4 INTEGER DEFAULT 0,
	UserSetting5 INTEGER DEFAULT 0,
	UserSetting6 INTEGER DEFAULT 0,
	UserSetting7 INTEGER DEFAULT 0,
	UserSetting8 INTEGER DEFAULT 0,
	UserSetting9 INTEGER DEFAULT 0,
	UserSetting10 INTEGER DEFAULT 0,
	Status INTEGER DEFAULT 0,
	aktiv INTEGER DEFAULT 1,
	DeviceID TEXT DEFAULT ''
);

-- Ebenen / Raeume (LevelDBAdapter)
CREATE TABLE tbl_levels (
	ID INTEGER PRIMARY KEY,
	LevelName TEXT DEFAULT '',
	LevelColor TEXT DEFAULT '',
	SortID INTEGER DEFAULT 0,
	LevelMode INTEGER DEFAULT 0,
	LevelTaxMode INTEGER DEFAULT 0,
	LevelText TEXT DEFAULT '',
	LevelPersonal TEXT DEFAULT '',
	LevelImage TEXT DEFAULT '',
	LevelImageMode INTEGER DEFAULT 0,
	LevelPriceDeviation INTEGER DEFAULT 0,
	SetOutOfHouseAsDefault INTEGER DEFAULT 0,
	ShowCustomerDialogByNewTable INTEGER DEFAULT 0,
	PrintSaldoListAfterBon INTEGER DEFAULT 0,
	DeviceID TEXT DEFAULT ''
);

-- Tische (LevelDetailDBAdapter)
CREATE TABLE tbl_level_details (
	LevelDetailID INTEGER PRIMARY KEY,
	LevelID INTEGER DEFAULT 0,
	LevelDetailName TEXT DEFAULT '',
	LevelDetailText TEXT DEFAULT '',
	LevelDetailColor TEXT DEFAULT '',
	LevelDetailPersonal TEXT DEFAULT '',
	SortID INTEGER DEFAULT 0,
	DeviceID TEXT DEFAULT ''
);

-- Bereiche (AreaDBAdapter)
CREATE TABLE tbl_areas (
	ID INTEGER PRIMARY KEY,
	AreaName TEXT DEFAULT '',
	AreaMode INTEGER DEFAULT 0,
	DeviceID TEXT DEFAULT ''
);

-- Kategorien (CategorieDBAdapter)
CREATE TABLE tbl_categories (
	ID INTEGER PRIMARY KEY,
	Catname TEXT DEFAULT '',
	Catcolor TEXT DEFAULT '',
	SortID INTEGER DEFAULT 0,
	Mode INTEGER DEFAULT 0,
	NotPrintSaldo INTEGER DEFAULT 0,
	AllwaySingleSaldo INTEGER DEFAULT 0,
	DeviceID TEXT DEFAULT ''
);

-- Produkte (ProductDBAdapter)
CREATE TABLE tbl_products (
	ID INTEGER PRIMARY KEY,
	PLU TEXT DEFAULT '',
	ProdName TEXT DEFAULT '',
	ProdKitchenName TEXT DEFAULT '',
	ProdConsisted INTEGER DEFAULT 0,
	CatID INTEGER DEFAULT 0,
	Price REAL DEFAULT 0,
	PriceHH REAL DEFAULT 0,
	ProdMaxDiscount REAL DEFAULT 0,
	ProdTaxID INTEGER DEFAULT 0,
	ProdTax REAL DEFAULT 0,
	StaticTax INTEGER DEFAULT 0,
	ProdColor TEXT DEFAULT '',
	Supplement INTEGER DEFAULT 0,
	VariablePrice INTEGER DEFAULT 0,
	SortID INTEGER DEFAULT 0,
	DeviceID TEXT DEFAULT ''
);

-- Beilagen (ProductSupplementDBAdapter)
CREATE TABLE tbl_supplements (
	ID INTEGER PRIMARY KEY,
	SupplementName TEXT DEFAULT '',
	SupplementKitchenName TEXT DEFAULT '',
	SupplementColor TEXT DEFAULT '',
	Consisted INTEGER DEFAULT 1,
	SortID INTEGER DEFAULT 0,
	Mode INTEGER DEFAULT 0,
	CategorieID INTEGER DEFAULT 0,
	ProductID INTEGER DEFAULT 0,
	DeviceID TEXT DEFAULT ''
);

-- Zutaten (ProductAdditionDBAdapter)
CREATE TABLE tbl_additions (
	ID INTEGER PRIMARY KEY,
	AdditionsName TEXT DEFAULT '',
	AdditionsKitchenName TEXT DEFAULT '',
	Price1 REAL DEFAULT 0,
	Price2 REAL DEFAULT 0,
	Price3 REAL DEFAULT 0,
	Price4 REAL DEFAULT 0,
	AdditionsColor TEXT DEFAULT '',
	SortID INTEGER DEFAULT 0,
	Consisted INTEGER DEFAULT 1,
	Mode INTEGER DEFAULT 0,
	DeviceID TEXT DEFAULT ''
);

-- Produktvarianten (ProductVariants*DBAdapter; DBCreaterModul creates the same four tables)
CREATE TABLE tbl_product_variants_typs (
	ID INTEGER PRIMARY KEY,
	tpProductVariantTypName TEXT DEFAULT '',
	tpProductVariantTypKitchenName TEXT DEFAULT '',
	tpSortID INTEGER DEFAULT 0,
	tpConsisted INTEGER DEFAULT 1,
	tpProductVariantTypColor TEXT DEFAULT '',
	DeviceID TEXT DEFAULT ''
);

CREATE TABLE tbl_product_variant (
	ID INTEGER PRIMARY KEY,
	tpProductVariantName TEXT DEFAULT '',
	tpProductVariantKitchenName TEXT DEFAULT '',
	tpSortID INTEGER DEFAULT 0,
	tpConsisted INTEGER DEFAULT 1,
	tpProductVariantColor TEXT DEFAULT '',
	DeviceID TEXT DEFAULT ''
);

CREATE TABLE tbl_product_variants_in_typs (
	ID INTEGER PRIMARY KEY,
	tpProductVariantTypId INTEGER DEFAULT 0,
	tpProductVariantId INTEGER DEFAULT 0,
	DeviceID TEXT DEFAULT ''
);

CREATE TABLE tbl_product_variants_typs_in_categorie (
	ID INTEGER PRIMARY KEY,
	tpProductVariantTypId INTEGER DEFAULT 0,
	tpCategorieId INTEGER DEFAULT 0,
	DeviceID TEXT DEFAULT ''
);

-- Happy Hour (HappyHourDBAdapter)
CREATE TABLE tbl_happyhour (
	ID INTEGER PRIMARY KEY,
	categorieID INTEGER DEFAULT 0,
	productID INTEGER DEFAULT 0,
	weekDayNumber INTEGER DEFAULT 0,
	beginnHour INTEGER DEFAULT 0,
	beginnMinute INTEGER DEFAULT 0,
	endHour INTEGER DEFAULT 0,
	endMinute INTEGER DEFAULT 0,
	discount REAL DEFAULT 0,
	DeviceID TEXT DEFAULT ''
);

-- Drucker (PrinterDriversDBAdapter); the defaults are the ESC/POS values of bean/PrinterDriver
CREATE TABLE tbl_printers (
	ID INTEGER PRIMARY KEY,
	tpPrinterName TEXT DEFAULT '',
	tpPrinterWindowsName TEXT DEFAULT '',
	tpPrinterServerIP TEXT DEFAULT '',
	tpPrinterPort INTEGER DEFAULT 9100,
	tpPrinterCharCountProLine INTEGER DEFAULT 42,
	tpPrinterLineSpacing INTEGER DEFAULT 25,
	tpPrinterCharSetTable INTEGER DEFAULT 0,
	tpUseESCPOSCommands INTEGER DEFAULT 1,
	tpSetTextAlignCommand TEXT DEFAULT '27,97',
	tpTextAlignLeftValue INTEGER DEFAULT 48,
	tpTextAlignCenterValue INTEGER DEFAULT 49,
	tpTextAlignRightValue INTEGER DEFAULT 50,
	tpLineFeedCommand TEXT DEFAULT '10',
	tpInitPrinterCommand TEXT DEFAULT '27,64',
	tpCutParerCommand TEXT DEFAULT '27,105',
	tpOpenCashBoxCommand TEXT DEFAULT '27,112,0,120,120',
	tpSetPrintModeCommand TEXT DEFAULT '27,33',
	tpSetCharsetCommand TEXT DEFAULT '27,116',
	tpSetDefaultLineSpacingCommand TEXT DEFAULT '27,50',
	tpSetLineSpacingCommand TEXT DEFAULT '27,51',
	tpPrintNVImageCommand TEXT DEFAULT '28,112,1',
	tpPrintNVImageNormalValue INTEGER DEFAULT 48,
	tpPrintNVImageDoubleWidthValue INTEGER DEFAULT 49,
	tpPrintNVImageDoubleHeightValue INTEGER DEFAULT 50,
	tpPrintNVImageDoubleQuadrupleValue INTEGER DEFAULT 51,
	DeviceID TEXT DEFAULT ''
);

-- Drucker je Kategorie (PrinterInCategoriesDBAdapter)
CREATE TABLE tbl_printers_in_categories (
	ID INTEGER PRIMARY KEY,
	tpCategoriesId INTEGER DEFAULT 0,
	tpPrintersId INTEGER DEFAULT 0,
	DeviceID TEXT DEFAULT ''
);

-- Steuersaetze (TaxesDBAdapter); Status 2 = geloescht
CREATE TABLE tbl_tax (
	ID INTEGER PRIMARY KEY,
	Tax REAL DEFAULT 0,
	Name TEXT DEFAULT '',
	Description TEXT DEFAULT '',
	Country INTEGER DEFAULT 0,
	Status INTEGER DEFAULT 0,
	DeviceID TEXT DEFAULT ''
);

-- Kunden (CustomerDBAdapter); CustomerDate/CustomerBirthday in ms
CREATE TABLE tbl_customers (
	ID INTEGER PRIMARY KEY,
	CustomerNummer TEXT DEFAULT '',
	CustomerFirma TEXT DEFAULT '',
	CustomerName TEXT DEFAULT '',
	CustomerStreet TEXT DEFAULT '',
	CustomerZip TEXT DEFAULT '',
	CustomerCity TEXT DEFAULT '',
	CustomerCard TEXT DEFAULT '',
	CustomerDiscount REAL DEFAULT 0,
	CustomerComment TEXT DEFAULT '',
	CustomerDate INTEGER DEFAULT 0,
	CustomerBirthday INTEGER DEFAULT 0,
	DeviceID TEXT DEFAULT ''
);

-- EC-Zahlungsarten (ECPaymentTypeDBAdapter)
CREATE TABLE tbl_ecpaymenttypes (
	ECPaymentTypeID INTEGER PRIMARY KEY,
	ECPaymentTypeName TEXT DEFAULT '',
	DeviceID TEXT DEFAULT ''
);


-- Steuersaetze: 19 % (Regelsatz, PRODUCT_TAX_DEFAULT_VALUE), 7 % (ermaessigt),
-- 0 % (TaxesModul.getNullTax, Einlage/Entnahme)
INSERT INTO tbl_tax (ID, Tax, Name, Description, Country, Status) VALUES (1, 19.0, 'A', 'Regelsatz', 0, 0);
INSERT INTO tbl_tax (ID, Tax, Name, Description, Country, Status) VALUES (2, 7.0, 'B', 'Erm&auml;&szlig;igt', 0, 0);
INSERT INTO tbl_tax (ID, Tax, Name, Description, Country, Status) VALUES (3, 0.0, 'C', 'intern', 0, 0);


-- Every key Config.setConfigFromDB reads, at the value of its field initialiser in Config.java;
-- host addresses point at 127.0.0.1.
INSERT INTO tbl_config (Setting, Value) VALUES ('USE_TSE', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('TSE_SERVER_IP', '127.0.0.1');
INSERT INTO tbl_config (Setting, Value) VALUES ('TSE_INIT_STRING', '');
INSERT INTO tbl_config (Setting, Value) VALUES ('TSE_PIN', '');
INSERT INTO tbl_config (Setting, Value) VALUES ('TSE_PUK', '');
INSERT INTO tbl_config (Setting, Value) VALUES ('TSE_TIME_ADMIN_PIN', '');
INSERT INTO tbl_config (Setting, Value) VALUES ('TSE_TIME_ADMIN_PUK', '');
INSERT INTO tbl_config (Setting, Value) VALUES ('TSE_CASSE_NAME', '');
INSERT INTO tbl_config (Setting, Value) VALUES ('TSE_PATH', '');
INSERT INTO tbl_config (Setting, Value) VALUES ('TSE_PUBLIC_KEY', '');
INSERT INTO tbl_config (Setting, Value) VALUES ('TSE_SIGNATURE_ALGORITH', '');
INSERT INTO tbl_config (Setting, Value) VALUES ('TSE_USE_SWISSBIT', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('PRINT_QRCODE', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('USE_MULTIPLY_SUPPLEMENTS', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('REPLACE_UMLAUTS', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('MAKE_DB_BACKUP_ON_PROGRAMM_EXIT', 'true');
INSERT INTO tbl_config (Setting, Value) VALUES ('SHOW_PRODUCT_CONSISTED', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('CHECK_PRODUCT_CONSISTED', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('NO_ADD_PRODUCTS_BY_CONSISTED_MINUS', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('MESSAGE_BY_PRODUCT_CONSISTED_LITTLE_AS', '1');
INSERT INTO tbl_config (Setting, Value) VALUES ('ALLOW_NO_SALDO_ITEMS_PAYMENT', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('USE_NO_BON_FUNCTION', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('USE_DRINKMONEY_FUNCTION', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('USE_CONDENCE_BON_PRODUCTS_FUNCTION', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('USE_BON_STORNO_FUNCTION', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('LOGOUT_AFTER_BON', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('GOTO_TABLES_AFTER_BON', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('GOTO_LEVELS_AFTER_BON', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('PRINT_SINGLE_BON_ITEMS_AFTER_BON', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('BON_WITHOUT_PRINT_FUNCTION', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('SALDO_WITHOUT_PRINT_FUNCTION', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('SALDO_OPEN_CASHBOX', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('LOGOUT_AFTER_SALDO', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('GOTO_TABLES_AFTER_SALDO', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('GOTO_LEVELS_AFTER_SALDO', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('ONLY_FIRSRT_USER_CAN_SERVE', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('USE_SAVE_SALDO_ON_SERVER', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('USE_CONDENCE_SALDO_PRODUCTS_FUNCTION', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('PRINT_SALDO_SINGLE_PRODUCTS', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('PRINT_SALDO_SINGLE_PRODUCTS_AFTER_LIST', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('CHECK_NETWORK_CONNECT', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('SSID_NAME', '');
INSERT INTO tbl_config (Setting, Value) VALUES ('CURRENCY_NAME', '');
INSERT INTO tbl_config (Setting, Value) VALUES ('OTHER_PRODUCTS_START_TEXT', '');
INSERT INTO tbl_config (Setting, Value) VALUES ('OTHER_PRODUCTS_KITCHEN_TAX', '7.0');
INSERT INTO tbl_config (Setting, Value) VALUES ('OTHER_PRODUCTS_THEKE_TAX', '19.0');
INSERT INTO tbl_config (Setting, Value) VALUES ('OTHER_PRODUCTS_KITCHEN_PRINTER_ID', '2');
INSERT INTO tbl_config (Setting, Value) VALUES ('OTHER_PRODUCTS_THEKE_PRINTER_ID', '6');
INSERT INTO tbl_config (Setting, Value) VALUES ('BON_NUMBER_LENGTH', '7');
INSERT INTO tbl_config (Setting, Value) VALUES ('DATE_FORMAT', 'dd.MM.yyyy');
INSERT INTO tbl_config (Setting, Value) VALUES ('HOUR_MINUTE_FORMAT', 'HH:mm');
INSERT INTO tbl_config (Setting, Value) VALUES ('DB_DATETIME_FORMAT', 'dd.MM.yyyy HH:mm:ss');
INSERT INTO tbl_config (Setting, Value) VALUES ('BON_FILE_DATE_FORMAT', 'dd_MM_yyyy_HH_mm_ss');
INSERT INTO tbl_config (Setting, Value) VALUES ('BON_DATE_FORMAT', 'dd.MM.yyyy HH:mm:ss');
INSERT INTO tbl_config (Setting, Value) VALUES ('PRODUCT_TAX_ID_DEFAULT_VALUE', '1');
INSERT INTO tbl_config (Setting, Value) VALUES ('PRODUCT_TAX_DEFAULT_VALUE', '19.0');
INSERT INTO tbl_config (Setting, Value) VALUES ('DEFAULT_PRINTER_ID', '0');
INSERT INTO tbl_config (Setting, Value) VALUES ('DEFAULT_PRINT_SERVER_PORT', '9100');
INSERT INTO tbl_config (Setting, Value) VALUES ('DEFAULT_PRINT_SERVER_IP', '127.0.0.1');
INSERT INTO tbl_config (Setting, Value) VALUES ('USE_HTTP_SERVER', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('USE_FTP_SERVER_BACKUP', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('FTP_SERVER_IP', '127.0.0.1');
INSERT INTO tbl_config (Setting, Value) VALUES ('FTP_SERVER_PORT', '21');
INSERT INTO tbl_config (Setting, Value) VALUES ('FTP_SERVER_DIR', '/public');
INSERT INTO tbl_config (Setting, Value) VALUES ('FTP_SERVER_USERNAME', 'admin');
INSERT INTO tbl_config (Setting, Value) VALUES ('FTP_SERVER_USERPASSWORD', 'admin');
INSERT INTO tbl_config (Setting, Value) VALUES ('SHOW_ONLY_SUMM_ON_CUSTOMER_DISPLAY', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('CUSTOMER_DISPLAY_SERVER_IP', '127.0.0.1');
INSERT INTO tbl_config (Setting, Value) VALUES ('CUSTOMER_DISPLAY_SERVER_PORT', '9100');
INSERT INTO tbl_config (Setting, Value) VALUES ('CUSTOMER_DISPLAY_CHARS_PRO_LINE', '20');
INSERT INTO tbl_config (Setting, Value) VALUES ('CUSTOMER_DISPLAY_LEFT_CHARS_COUNT', '0');
INSERT INTO tbl_config (Setting, Value) VALUES ('CUSTOMER_DISPLAY_START_MESSAGE', '');
INSERT INTO tbl_config (Setting, Value) VALUES ('INIT_CUSTOMER_DISPLAY', '27,64');
INSERT INTO tbl_config (Setting, Value) VALUES ('CUSTOMER_DISPLAY_CLEAR', '12');
INSERT INTO tbl_config (Setting, Value) VALUES ('EC_CASH_SERVER_IP', '');
INSERT INTO tbl_config (Setting, Value) VALUES ('EC_CASH_SERVER_PORT', '22000');
INSERT INTO tbl_config (Setting, Value) VALUES ('EC_CASH_NEED_REGISTRATION', 'false');
INSERT INTO tbl_config (Setting, Value) VALUES ('ZVT_PREFIX_WITH_REGISTRATION', '6,0,4,0,0,0,0');

-- Rows the code only updates in place (an update never inserts): StartActivity/BaseActivity store
-- the device id, BonModul the last bon number.
INSERT INTO tbl_config (Setting, Value) VALUES ('ANDROID_DEVICE_ID', '');
INSERT INTO tbl_config (Setting, Value) VALUES ('LAST_BONID', '0');

COMMIT;
