/*
 * Holds the payment screen's options: inHouseFlag, whether to print a bon, an invoice, a business
 * receipt, a delivery note or single-product bons, plus EC payment details and a shipping address.
 * init and initTempValues set exactly the same defaults.
 */
package de.meltadex.mobilegastrolite.container;

import de.meltadex.mobilegastrolite.config.Config;

/**
 * Container for additional PaymentActivity global variables
 * 
 *
 */
public class PaymentActivityFormValues {
	
	public boolean inHouseFlag = true;
	public boolean noPrintBonFlag = false;

	public boolean printInvoiceFlag = false;
	public boolean printBusinessReceipt = false;

	public boolean ecPaymentFlag = false;
	public String ecPaymentTypeName = "";
	public String shippingAddress = "";
	public boolean printDeliveryNote = false;
	public boolean printBonSingeProducts = false;

	public PaymentActivityFormValues() {
		
		init();
	}
	
	public void init() {
		inHouseFlag = true;
		
		// The default comes from Config.BON_WITHOUT_PRINT_FUNCTION rather than false, which
		// overrides the field's initial false once the constructor runs.
		noPrintBonFlag = Config.BON_WITHOUT_PRINT_FUNCTION;
		
		printInvoiceFlag = false;
		printBusinessReceipt = false;
		
		ecPaymentFlag = false;
		ecPaymentTypeName = "";	
		shippingAddress = "";
		printDeliveryNote = false;	
		
		printBonSingeProducts = false;
	}
	
	public void initTempValues() {
		inHouseFlag = true;
		
		noPrintBonFlag = Config.BON_WITHOUT_PRINT_FUNCTION;
		
		printInvoiceFlag = false;
		printBusinessReceipt = false;
		
		ecPaymentFlag = false;
		ecPaymentTypeName = "";	
		shippingAddress = "";
		printDeliveryNote = false;	
		
		printBonSingeProducts = false;
	}

}
