package de.meltadex.mobilegastrolite;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.bean.OrderItems;
import de.meltadex.mobilegastrolite.bean.PrinterDriver;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.container.PaymentActivityFormValues;
import de.meltadex.mobilegastrolite.listener.PaymentControlButtonsListener;
import de.meltadex.mobilegastrolite.modul.CustomerDisplayModul;
import de.meltadex.mobilegastrolite.modul.PaymentModul;
import de.meltadex.mobilegastrolite.modul.PrinterDriversModul;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.io.File;
import java.util.Vector;

public class PaymentActivity extends BaseActivity {

  // Legt den Namen des LOG-TAGs 	
  private static final String LOG_TAG = PaymentActivity.class.getSimpleName();

  public TextView messageBoxView;

  public TextView totalPriceView; 
  public EditText cachMoneyView;
  public TextView drinkMoneyView;
  public EditText deliveryMoneyView;
  
  public EditText bonCommentView;

  public OrderItems toPaymentOrderItems = null;

  public PaymentActivityFormValues formValues = new PaymentActivityFormValues();

  public Bundle bundleSavedInstanceState = null;

  public View paymentView;

  public Button calculateButton;

  public Button ecPaymentButton;

  public Button okButton;
  public Button noButton;

  public Button inHouseButton;

  public Button outerHouseButton;

  public Button noPrintBonButton;
  
  public Button businessReceiptButton;

  public Button customerButton;

  public Button shippingAddressButton;

  public Button printInvoiceButton;

  public Button deliveryNoteButton;

  public Button printBonSingleProductsButton;
  
  public Spinner bonPrinterList;

  /** Diese Methode wird beim Start das Activities ausgefuehrt.
   * Sie liest die zu bezahlenden Bestellpositionen aus der Session
   * und baut das Bezahl-Formular auf.
   */
  @Override
  protected void onCreate( Bundle bundleSavedInstanceState_ ) {
    // Reads the session entry "TO_PAYMENT_ORDER_ITEMS" first. Every later step (total, customer
    // mark, customer display) dereferences toPaymentOrderItems, so the entry must be set before
    // this screen starts.
    super.onCreate( bundleSavedInstanceState );

    // Holt sich die Bestellpositionen die zu bezahlen sind aus der Activity-Session
    toPaymentOrderItems = (OrderItems) activitysSession.getSessionValue("TO_PAYMENT_ORDER_ITEMS");

    // Schliesst die Bildschirmtastatur
	getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN );

    // Both layouts must contain every paymentForm_* id used below, because the lookups in
    // initInputElements and showControlButtons run for either layout.
    if( Constants.RUN_AS_ORDER_TERMINAL ) {
      setContentView(R.layout.payment_terminal);
    } else {
      setContentView(R.layout.payment);
    }

    paymentView = findViewById(R.id.paymentForm);

    // Gives focus to the form container instead of an input field. Together with the hidden soft
    // input mode, this keeps the keyboard closed when the screen opens.
    paymentView.setFocusable(true);
    paymentView.requestFocus();

    // Zeichnet das Hintergrund-Bild (hier wird Moment das Logo geladen)
    setBackgroudImage();

    // Initialisiert Formularfelder (mit den Default-Werten/Textlabeln belegen)
    initInputElements();

    // Zeichnet Buttons auf dem Screen
    showControlButtons();

    // Erstellt sicherheitshalber noch mal das Kundendisplay
    CustomerDisplayModul.createPresentationDisplay( this );

    // zeigt die Bondaten auf dem Kundendisplay an
    showBonSummOnCustomerDisplay();

    // Zeigt eine Warnmeldung an falls kein Netzwerk vorhanden ist.
    checkNetworkAndShowMessage();
  }


  /** Holt sich die Input-Felder des Bildschirms
  */
  public void initInputElements() {

    // Holt sich die Textbox fuer Anzeige von Fehler-, Warn- und Infomeldungen fuer die Activity
    messageBoxView = findTextViewById(R.id.paymentForm_messageBox);

    // Holt sich das Feld fuer die Gesamtsumme
    totalPriceView = findTextViewById(R.id.paymentForm_totalPrice);
    setTotalSumm();

    // Holt sich die Input-Felder fuer gereichtes Geld, Trinkgeld und Rueckgeld
    cachMoneyView = findEditTextById(R.id.paymentForm_cachMoney);
    drinkMoneyView = findTextViewById(R.id.paymentForm_drinkMoney);
    if ( Config.USE_DRINKMONEY_FUNCTION == false ) {
      // Legt leeren Text in das inactive, versteckte Feld
      drinkMoneyView.setText( "" );
      drinkMoneyView.setVisibility( View.INVISIBLE );
    }
    deliveryMoneyView = findEditTextById(R.id.paymentForm_deliveryMoney);

    // Holt sich die Bemerkung zum Bon
    bonCommentView = findEditTextById(R.id.paymentForm_bonComment);
}

  /** Zeichnet die Buttons auf dem Screen
  */
  public void showControlButtons() {
    // Zeichnet Ok-Button
	okButton = findButtonById(R.id.paymentForm_OKButton);
	okButton.setTag(Constants.CONTROL_PAYMENT_OK_BOTTON_TAG);
	okButton.setOnTouchListener( new PaymentControlButtonsListener( this ) );
	
	// Zeichnet No-Button
	noButton = findButtonById(R.id.paymentForm_NOButton);
	noButton.setTag(Constants.CONTROL_PAYMENT_NO_BOTTON_TAG);
	noButton.setOnTouchListener( new PaymentControlButtonsListener( this ) );
	
	calculateButton = findButtonById(R.id.paymentForm_calculateButton);
	inHouseButton = findButtonById(R.id.paymentForm_inHouseButton);
	outerHouseButton = findButtonById(R.id.paymentForm_outerHouseButton);
	ecPaymentButton = findButtonById(R.id.paymentForm_ecPaymentButton);
	noPrintBonButton = findButtonById(R.id.paymentForm_noPrintBonButton);
	printInvoiceButton = findButtonById(R.id.paymentForm_printInvoiceButton);
	businessReceiptButton = findButtonById(R.id.paymentForm_businessReceiptButton);
	customerButton = findButtonById(R.id.paymentForm_customerButton);
	shippingAddressButton = findButtonById(R.id.paymentForm_shippingAddressButton);
	deliveryNoteButton = findButtonById(R.id.paymentForm_deliveryNoteButton);
	printBonSingleProductsButton  = findButtonById(R.id.paymentForm_printBonSingleProductsButton);
	
	// These init methods write into cachMoneyView, drinkMoneyView and deliveryMoneyView, so
	// initInputElements must already have run. They also read customerButton, so every button must
	// be looked up above before any init call.
	initCalculate();
	// initECPayment disables customerButton. initCustomer runs later and only changes the text,
	// never the enabled state, so the lock stays in place.
	initECPayment();
	// initInHouse can force formValues.inHouseFlag to false. initOuterHouse reads that flag, so it
	// must run after initInHouse.
	initInHouse();
	initOuterHouse();
	initPrintInvoice();
	initNoPrintBon();
	initPrintBusinessReceipt();
	initCustomer();
	initShippingAdress();
	initPrintDeliveryNote();
	initPrintBonSinglePruducts();
	
	// Zeichnet ListView mit verfuegbaren Kassendruckern
	showBonPrinterList();

  }
  
  private void initShippingAdress() {
	  String adressbuttonLabel = null;
	  
	  shippingAddressButton.setTag(Constants.CONTROL_PAYMENT_SHIPPING_ADRESS_BUTTON_TAG);
	  shippingAddressButton.setOnTouchListener( new PaymentControlButtonsListener( this ) );
	  adressbuttonLabel = StringsUtil.getStringFromResource( this, R.string.control_payment_shipping_adress_name );
	  // The plain label is set first on every call, so running this again after the address is
	  // cleared drops the HACK_MARK prefix.
	  shippingAddressButton.setText( adressbuttonLabel );
	  if( formValues.shippingAddress != null
			  && ! formValues.shippingAddress.trim().equals("")) {
		  shippingAddressButton.setText( Constants.HACK_MARK + adressbuttonLabel );
	  }
  }

  private void initCustomer() {
	  String customerButtonLabel = null;
	  
	  customerButton.setTag(Constants.CONTROL_PAYMENT_CUSTOMER_BUTTON_TAG);
	  customerButton.setOnTouchListener( new PaymentControlButtonsListener( this ) );
	  customerButtonLabel = StringsUtil.getStringFromResource( this, R.string.control_payment_customer_button_name );
	  customerButton.setText( customerButtonLabel );
	  if( toPaymentOrderItems.getCustomer() != null ) {
		  customerButton.setText( Constants.HACK_MARK + customerButtonLabel );
	  }
  }

  private void initCalculate() {
	  calculateButton.setTag(Constants.CONTROL_PAYMENT_CALCULATE_BUTTON_TAG);
	  calculateButton.setOnTouchListener( new PaymentControlButtonsListener( this ) );
  }
  
  /** Initialisierung des Buttons fuer eine EC-Zahlung
   * 
   */
  private void initECPayment() {
	  String ecButtonLabel = null;

	  ecPaymentButton.setTag(Constants.CONTROL_PAYMENT_EC_CARD_BUTTON_TAG);
	  ecPaymentButton.setOnTouchListener( new PaymentControlButtonsListener( this ) );
	  ecButtonLabel = StringsUtil.getStringFromResource( this, R.string.control_payment_ec_card_button_name );
	  ecPaymentButton.setText( ecButtonLabel );
	  // For EC payment the paid amount is fixed at the discount-included total, and change and tip
	  // are set to 0. A later setDrinkMoney then finds no surplus to distribute.
	  if( formValues.ecPaymentFlag ) {
		  ecPaymentButton.setEnabled( false );
		  ecPaymentButton.setText( Constants.HACK_MARK + ecButtonLabel );
		  customerButton.setEnabled( false );
		  float totalBonPrice = PaymentModul.getOrdersTotalPriceCustomerDiscountIncluded( toPaymentOrderItems );
		  
		  // Setzt den vollen Zahlbetrag und deaktiviert die Betrags-Eingaben
		  String totalBonPriceString = String.format( Config.XPARTPAYMENT_FLOAT_FORMAT, totalBonPrice );
		  cachMoneyView.setText(totalBonPriceString);
		  cachMoneyView.setEnabled(false);
		  drinkMoneyView.setText("0");
		  drinkMoneyView.setEnabled(false);
		  deliveryMoneyView.setText("0");
		  deliveryMoneyView.setEnabled(false);		  
	  }
  }

  private void initInHouse() {
	  String inHouseButtonTitle = null;

	  inHouseButton.setTag(Constants.CONTROL_PAYMENT_IN_HOUSE_BUTTON_TAG);
	  inHouseButton.setOnTouchListener( new PaymentControlButtonsListener( this ) );
	  inHouseButton.setEnabled( true );
	  inHouseButtonTitle = StringsUtil.getStringFromResource( this, R.string.control_payment_in_house_button_name );
	  inHouseButton.setText( inHouseButtonTitle );
	  // When the selected level is out of house by default, the in-house option is hidden and the
	  // flag is forced false. That overrides any earlier in-house choice.
	  if( activitysSession.getSelectedLevel().isOutOfHouseAsDefault() ) {
		  inHouseButton.setEnabled( false );
		  inHouseButton.setVisibility( View.INVISIBLE); 
		  formValues.inHouseFlag = false;
	  } else if( formValues.inHouseFlag ) {
		  inHouseButton.setEnabled( false );
		  inHouseButton.setText( Constants.HACK_MARK + inHouseButtonTitle );
	  }
  }

  private void initOuterHouse() {
	  String outerHouseButtonTitle = null;

	  outerHouseButton.setTag(Constants.CONTROL_PAYMENT_OUTER_HOUSE_BUTTON_TAG);
	  outerHouseButton.setOnTouchListener( new PaymentControlButtonsListener( this ) );
	  outerHouseButton.setEnabled( true );
	  outerHouseButtonTitle = StringsUtil.getStringFromResource( this, R.string.control_payment_outer_house_button_name );
	  outerHouseButton.setText( outerHouseButtonTitle );

	  // This is the mirror of initInHouse: exactly one of the two buttons carries HACK_MARK and is
	  // disabled, depending on inHouseFlag.
	  if( formValues.inHouseFlag == false ) {
		  outerHouseButton.setEnabled( false );
		  outerHouseButton.setText( Constants.HACK_MARK + outerHouseButtonTitle );
	  }
  }

  private void initPrintInvoice() {
	  String printInvoiceButtonTitle = null;

	  printInvoiceButton.setTag(Constants.CONTROL_PAYMENT_PRINT_INVOICE_BUTTON_TAG);
	  printInvoiceButton.setOnTouchListener( new PaymentControlButtonsListener( this ) );
	  
	  printInvoiceButtonTitle = StringsUtil.getStringFromResource( this, R.string.control_payment_print_invoice_button_name );
	  printInvoiceButton.setText( printInvoiceButtonTitle );
	  if( formValues.printInvoiceFlag ) {
		  printInvoiceButton.setText( Constants.HACK_MARK + printInvoiceButtonTitle );
	  }
  }

  private void initNoPrintBon() {
	  String noPrintBonButtonTitle = null;

	  noPrintBonButton.setTag(Constants.CONTROL_PAYMENT_NO_PRINT_BON_BUTTON_TAG);
	  noPrintBonButton.setOnTouchListener( new PaymentControlButtonsListener( this ) );
	  noPrintBonButtonTitle = StringsUtil.getStringFromResource( this, R.string.control_payment_no_print_bon_button_name );
	  noPrintBonButton.setText( noPrintBonButtonTitle );
	  if( formValues.noPrintBonFlag ) {
		  noPrintBonButton.setText( Constants.HACK_MARK + noPrintBonButtonTitle );
	  }
  }

  private void initPrintDeliveryNote() {
	  String deliveryNoteButtonTitle = null;

    deliveryNoteButton.setTag(Constants.CONTROL_PAYMENT_PRINT_DELIVERY_NOTE_BUTTON_TAG);
    deliveryNoteButton.setOnTouchListener( new PaymentControlButtonsListener( this ) );
	  deliveryNoteButtonTitle = StringsUtil.getStringFromResource( this, R.string.control_payment_delivery_note_name );
	  deliveryNoteButton.setText( deliveryNoteButtonTitle );
   if( formValues.printDeliveryNote ) {
	  deliveryNoteButton.setText( Constants.HACK_MARK + deliveryNoteButtonTitle );
   }
  }

  private void initPrintBonSinglePruducts() {
	  String printBonSingeltProductsButtonTitle = null;

	  printBonSingleProductsButton.setTag(Constants.CONTROL_PAYMENT_PRINT_BON_SINGLE_PRODUCTS_BUTTON_TAG);
	  printBonSingleProductsButton.setOnTouchListener( new PaymentControlButtonsListener( this ) );
	  printBonSingeltProductsButtonTitle = StringsUtil.getStringFromResource( this, R.string.control_payment_bon_single_products_name );
	  printBonSingleProductsButton.setText( printBonSingeltProductsButtonTitle );
	  if( formValues.printBonSingeProducts ) {
		  printBonSingleProductsButton.setText( Constants.HACK_MARK + printBonSingeltProductsButtonTitle );
	  }
  }

  private void initPrintBusinessReceipt() {
	  String printBusinessReceiptButtonTitle = null;

	  businessReceiptButton.setTag(Constants.CONTROL_PAYMENT_PRINT_BUSINESS_RECEIPT_BUTTON_TAG);
	  businessReceiptButton.setOnTouchListener( new PaymentControlButtonsListener( this ) );
	  printBusinessReceiptButtonTitle = StringsUtil.getStringFromResource( this, R.string.control_payment_print_business_receipt_button_name );
	  businessReceiptButton.setText( printBusinessReceiptButtonTitle );
	  if( formValues.printBusinessReceipt ) {
		  businessReceiptButton.setText( Constants.HACK_MARK + printBusinessReceiptButtonTitle );
	  }
  }
  

  public void showBonPrinterList() {
	  bonPrinterList = findSpinnerById(R.id.paymentForm_bonPrinterList);
	  
	  // Holt die Liste aller Kassendrucker aus dem Speicher
	  Vector<PrinterDriver> printerDrivers = PrinterDriversModul.getAllPrinterDrivers();
	  // With no printer drivers the spinner gets no adapter and stays empty.
	  if( printerDrivers != null
	      && printerDrivers.size() != 0) {
	    String[] printerDriversStringArray = PrinterDriversModul.getAllPrinterDriverNamesArray();
	    String customersStrings[]= new String[printerDrivers.size()];

	    int dropDownListLayoutID = getLayoutID( R.layout.areas_spinner_dropdown_item );
	    ArrayAdapter<String> spinnerArrayAdapter = 
	    	new ArrayAdapter<String>(
	    	this.getApplicationContext(), dropDownListLayoutID, printerDriversStringArray );

	    spinnerArrayAdapter.setDropDownViewResource( dropDownListLayoutID );

	    bonPrinterList.setAdapter( spinnerArrayAdapter );
	    // Selektiert den Kassendrucker mit der Nr Config.DEFAULT_PRINTER_ID
	    int printerId = Config.DEFAULT_PRINTER_ID;
	    String defaultSelectedPrinterName = "";
	    // If several drivers share DEFAULT_PRINTER_ID, the last one wins. If none match, the name
	    // searched for stays "".
	    for( int i = 0; i < printerDrivers.size(); i++ ) {
	    	PrinterDriver p = printerDrivers.get( i );
	    	if( p != null
	    	   && printerId == p.getPrinterId() ) {
	    		defaultSelectedPrinterName = p.getPrinterName();
	    	}
	    }
	    int selectedPrinterNameIndex =
	    		StringsUtil.getIndexOfString( printerDriversStringArray, defaultSelectedPrinterName );
	    bonPrinterList.setSelection( selectedPrinterNameIndex );
	  }
  }
  
  /** Setzt Rueckgeld und Trinkgeld in die UI-Anzeige (drinkMoneyView)
   *  und das Rueckgeld im Kundendisplay.
   */
  public boolean setDrinkMoney() {
  float totalBonPrice = PaymentModul.getOrdersTotalPriceCustomerDiscountIncluded( toPaymentOrderItems );
  // Holt die den Geldbetrag der vom Kunden gereicht wird
  float cashMoney = ParserUtils.getFloatFromString( cachMoneyView.getText().toString());
  // Holt den Rueckgeld-Betrag
  float deliveryMoney = ParserUtils.getFloatFromString( deliveryMoneyView.getText().toString()); 
  // Trinkgeld: Ueberschuss ueber den Bon-Betrag abzueglich Rueckgeld
  float drinkMoney = (cashMoney - totalBonPrice) - deliveryMoney;
  
  // Ohne Trinkgeld-Funktion wird der gesamte Ueberschuss als Rueckgeld gewertet
  if( Config.USE_DRINKMONEY_FUNCTION == false ) {
    deliveryMoney = cashMoney - totalBonPrice;
    drinkMoney = 0.0f; 
  }
  
  // Wenn der Kunde nichts oder 0 gereicht hat, gilt der Bon-Betrag als passend bezahlt
  if (cashMoney == 0.0f) {
      cashMoney = totalBonPrice;
      deliveryMoney = 0.0f;
      drinkMoney = 0.0f;
  }

  // Bezahl-Betrag oder Rueckgeld negativ
  if (cashMoney < 0.0f
              || deliveryMoney < 0.0f) {
      StringsUtil.showAlertMessageFromResource( this, R.string.orders_payment_cach_delivery_error );
      return false;
  } else if (drinkMoney < 0.0f) {
      StringsUtil.showAlertMessageFromResource( this, R.string.orders_payment_drink_error );
      return false;
  }

  // Ausgabe der Geldwerte in Textfelder

  String cashMoneyString = String.format( Config.XPARTPAYMENT_FLOAT_FORMAT, cashMoney );
  // The fields are rewritten only after validation passes, normalized to
  // XPARTPAYMENT_FLOAT_FORMAT. The tip is shown only in the message line, never in a separate
  // input.
  cachMoneyView.setText(cashMoneyString);

  String deliveryMoneyString = String.format( Config.XPARTPAYMENT_FLOAT_FORMAT, deliveryMoney );
  deliveryMoneyView.setText(deliveryMoneyString);

  // Zeigt die Nachricht inkl. Trinkgeld-Summe am UI-Textausgabefeld an
  String drinkInfoMessage = StringsUtil.getStringFromResource( this, R.string.orders_payment_drink );
  drinkInfoMessage = String.format( drinkInfoMessage, drinkMoney, Config.CURRENCY_NAME );
  
  drinkMoneyView.setText( drinkInfoMessage );

  // Rueckgeld auf dem Kundendisplay anzeigen
  showBonBackMoneyOnCustomerDisplay( deliveryMoney );

  return true;
  }
    
    /** Setzt die Gesamt-Summe in die UI-Anzeige (totalPriceView)
     */
  public void setTotalSumm() {
  float totalBonPrice = PaymentModul.getOrdersTotalPriceCustomerDiscountIncluded( toPaymentOrderItems );
  // Zeigt diese dann am UI-Textausgabefeld an

  String totalMoneyMesssage = StringsUtil.getStringFromResource( this, R.string.orders_payment_total_price );
  totalMoneyMesssage = String.format( totalMoneyMesssage, totalBonPrice, Config.CURRENCY_NAME );
  totalPriceView.setText( totalMoneyMesssage );
  }


  /** Versendet die Chash Back back money info auf das Kundendisplay.
   */
  public void showBonBackMoneyOnCustomerDisplay( float backMoney ) {
	String firstLine = StringsUtil.getStringFromResource( this, R.string.customer_display_bon_backmoney_label );
	firstLine = StringsUtil.replaceUmlauts( firstLine );
	firstLine = StringsUtil.cutString( firstLine, Config.CUSTOMER_DISPLAY_CHARS_PRO_LINE );

	String backmoneyLine = StringsUtil.getStringFromResource( this, R.string.customer_display_bon_backmoney_value );
	backmoneyLine = StringsUtil.formatString( backmoneyLine, backMoney, Config.CURRENCY_NAME );
	
	String line2 = "";

	//	Wechselgeld in die zweite Zeile des Kunden-Displays ausgeben
	line2 = StringsUtil.cutString( "", Config.CUSTOMER_DISPLAY_LEFT_CHARS_COUNT ) + firstLine + backmoneyLine; 

	// Nur eine Zeile, das Rueckgeld wird mit umgekehrtem Vorzeichen angezeigt
	if( Config.SHOW_ONLY_SUMM_ON_CUSTOMER_DISPLAY ) {
		// In single-value mode only the change is sent, with its sign inverted, and a comma
		// decimal separator is replaced by a dot. Example: change 2.50 is sent as a negative
		// amount such as "-2.50".
		line2 = String.format( Config.FLOAT_FORMAT_SIMPLE, -backMoney ).replace( ",", "." );
	}

	CustomerDisplayModul.printCustomerDisplayMessage( line2 );
  }


  /** Versendet die Bon Summ info auf das Kundendisplay.
   */
  public void showBonSummOnCustomerDisplay() {
	  // Takes the amount from the customer-discount total that setTotalSumm and setDrinkMoney
	  // also get from PaymentModul, so the display and the form show the same sum.
	  float bonSumm = PaymentModul.getOrdersTotalPriceCustomerDiscountIncluded( toPaymentOrderItems );
	  
	  String firstLine = StringsUtil.getStringFromResource( this, R.string.customer_display_bon_summ_label );
	  firstLine = StringsUtil.replaceUmlauts( firstLine );
	  firstLine = StringsUtil.cutString( firstLine, Config.CUSTOMER_DISPLAY_CHARS_PRO_LINE );
	  
	  String bonSummLine = StringsUtil.getStringFromResource( this, R.string.customer_display_bon_summ_value );
	  bonSummLine = StringsUtil.formatString( bonSummLine, bonSumm, Config.CURRENCY_NAME );
	  
	    String line2 =  StringsUtil.cutString( "", Config.CUSTOMER_DISPLAY_LEFT_CHARS_COUNT  ) + firstLine + bonSummLine;
	    
	    // Nur eine zeile
	    if( Config.SHOW_ONLY_SUMM_ON_CUSTOMER_DISPLAY ) {
	    	// In single-value mode the label is dropped and only the number is sent, with a dot as
	    	// decimal separator.
	    	line2 = String.format( Config.FLOAT_FORMAT_SIMPLE, bonSumm ).replace( ",", "." );
	    }

	  CustomerDisplayModul.printCustomerDisplayMessage( line2 );
  }


  /** Zeichnet das Hintergrundbild (Programm-Logo)
   */
  @SuppressLint("NewApi") public void setBackgroudImage() {

	// Laedt das Hintergrundbild des Bezahl-Formulars
	try {
	  String imageFilePathName = 
	      Constants.BASE_DIR_PATH
	      + Constants.IMAGES_DIR + File.separator
	      + Constants.PROGRAMM_BACKGROUND_PAYMENT_LOGO;

	  // Wenn die Bild-Datei existiert ...
	  boolean isFileExist = (new File(imageFilePathName)).exists();
	  // A missing logo file leaves the layout's own background in place. Any exception while
	  // loading the image is ignored for the same reason.
	  if( isFileExist ) {
	    // Laedt das Bild ...
	    Drawable d = Drawable.createFromPath(imageFilePathName);
	    // ... und stellt es als Hohntergund dar 
	    paymentView.setBackground(d);
	  }	  
	} catch( Exception e ) {}
  }

    /** Beim drehen des Smartphones wird onConfigurationChanged() ausgefuehrt
     * und neu gestarte dde Activity
    */
    @Override
    public void onConfigurationChanged( Configuration newConfig ) {
      // Properties are reloaded before the restart, so the new PaymentActivity builds its layout
      // and buttons from the freshly read configuration.
      super.onConfigurationChanged(newConfig);

      // Achtung: nach Neu-Start weden die Properties neu geladen.
      Constants.readProperties(getApplicationContext());

      // Wechselt zurueck ins PaymentActivity.java (Bezahl-Bildschirm)
      startOtherActivity( PaymentActivity.class );
    }


    /** Faengt Fehler beim Pausieren der Activity ab.
     */
    @Override
    protected void onPause() {
      // Any exception thrown by the superclass pause handling is dropped, so pausing never ends
      // the activity with an error.
      try{
        super.onPause();
      } catch(Exception e) {
    }
    }

    /** Deaktiviert die Zurueck-Taste im Bezahl-Formular
     */
    @Override
    public void onBackPressed() {
    }
}
