/*
 * Creates, numbers, stores and reverses receipts (Bon). Receipt numbers come either from the
 * settings parameter LAST_BONID or from the last paid order, and both paths write the new value
 * back to LAST_BONID. A Bon is assembled from converted PaidOrders, its sold products and a tax
 * list built from all taxes. calculateBon runs only after both lists are attached. insertBon
 * converts the Bon back and hands orders and products together to BonDBAdapter, and makeStornoBon
 * turns an existing Bon into its cancellation in place.
 */
package de.meltadex.mobilegastrolite.modul;

import android.app.Activity;

import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.Bon;
import de.meltadex.mobilegastrolite.bean.BonTaxProducts;
import de.meltadex.mobilegastrolite.bean.PaidOrders;
import de.meltadex.mobilegastrolite.bean.SettingsParameter;
import de.meltadex.mobilegastrolite.bean.SoldProduct;
import de.meltadex.mobilegastrolite.converter.ProductOrderItemConverter;
import de.meltadex.mobilegastrolite.dbadapter.BonDBAdapter;
import de.meltadex.mobilegastrolite.util.DateUtils;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Date;
import java.util.Vector;

public class BonModul {
	
	@SuppressWarnings("unused")
	private static final String LOG_TAG = "PaymentModul";
	@SuppressWarnings("unused")
	private static final boolean PRINT_LOG = false;
	
	/**
	 * Reads LAST_BONID, adds one, stores the result and returns it: a stored 41 yields "42". The
	 * parameter is updated before the number is used, so each call consumes a number.
	 */
	public static String getNextBonNumberFromConfig() {
		
		String bonIndex = null;
		
		SettingsParameter param = SettingsParameterModul.getSettingsParameterByName("LAST_BONID");
		bonIndex = ""+(param.getSettingsIntValue()+1);
		
		param.setSettingsValue(bonIndex);
		SettingsParameterModul.updateSettingsParameter(param);
		
		return bonIndex;
	}
	

	/**
	 * Unlike the config variant, the counter comes from the bon number of the last paid order. No
	 * paid order gives "1", and a last bon "17" gives "18". The result is also written to
	 * LAST_BONID, so both numbering paths continue from the same value.
	 */
	public static String getNextBonNumber() {
		
		PaidOrders po = PaymentModul.getLastPaidOrders();
		int bonNumberInt = 0;
		if (po != null) {
			bonNumberInt = ParserUtils.getIntFromString(po.getBonNumber());
		}
		bonNumberInt++;
		String bonNumber = ""+bonNumberInt;
		SettingsParameterModul.updateSettingsParameter(new SettingsParameter("LAST_BONID", bonNumber));
		return bonNumber;
	}
	
	
	public static Bon makeNewBon(PaidOrders paidOrders, Vector<SoldProduct> soldProductsVector) {		
		
		// Both lists must be set before calculateBon, which is called last.
		Vector<BonTaxProducts> bonTaxProductsVector = ProductOrderItemConverter.convertTaxesToBonTaxProductsVector(TaxesModul.getAllTaxes());
		
		Bon bon = ProductOrderItemConverter.convertPaidOrdersToBon(paidOrders);
		bon.setSoldProductsList(soldProductsVector);
		bon.setBonTaxProductsList(bonTaxProductsVector);
		bon.calculateBon();
		
		return bon;		
	}
	
	
	public static Bon getBonFromPaidOrders(PaidOrders paidOrders) {		
		
		Vector<BonTaxProducts> bonTaxProductsVector = ProductOrderItemConverter.convertTaxesToBonTaxProductsVector(TaxesModul.getAllTaxes());
		
		// Here the sold products are reloaded from storage by bon number, whereas makeNewBon takes
		// them from the caller.
		Vector<SoldProduct> soldProductsVector = PaymentModul.getSoldProductsByBonNumber(paidOrders.getBonNumber());
		
		Bon bon = ProductOrderItemConverter.convertPaidOrdersToBon(paidOrders);
		bon.setSoldProductsList(soldProductsVector);
		bon.setBonTaxProductsList(bonTaxProductsVector);
		bon.calculateBon();
		
		return bon;		
	}
	
	public static boolean insertBon(Bon bon) {		
		
		if (bon == null) {
			return false;
		}
		
		// A null Bon gives false; otherwise it is converted back to PaidOrders and inserted
		// together with its sold products.
		return insertBon(ProductOrderItemConverter.convertBonToPaidOrders(bon), bon.getSoldProductsList()); 
	}
	
	public static boolean insertBon(PaidOrders paidOrders, Vector<SoldProduct> soldProductsVector) {		
		
		if (paidOrders == null) {
			return false;
		}
		
		// Bon in DB eintragen:
		boolean isOk = false;
		
		BonDBAdapter dbAdapter = new BonDBAdapter();
		if (dbAdapter.open() != null) {
			// False when the adapter cannot be opened; otherwise the adapter's answer is passed
			// through.
			isOk = dbAdapter.insertBon(paidOrders, soldProductsVector);
			dbAdapter.close();
		}
			
		return isOk;
	}
	
	 
	/**
	 * Changes and returns the passed Bon itself rather than a copy. Fetching the new number also
	 * advances LAST_BONID. Given money becomes 0, the payment mode becomes cash, and back money
	 * and sum change sign, so a sum of 12.50 becomes -12.50. The comment is formatted from a
	 * resource string with the old number and the message.
	 */
	public static Bon makeStornoBon(Activity activity, Bon bon, String stornoMessage) {
		
		String oldBonNumber = bon.getBonNumber();
		String newBonNumber = BonModul.getNextBonNumber();
		String stornoComment = StringsUtil.formatString(StringsUtil.getStringFromResource(activity, R.string.storno_bon_comment), new Object[] { oldBonNumber, stornoMessage });
		Date date = DateUtils.getNowDate();
		
		bon.setBonNumber(newBonNumber);
		bon.setDate(date);
		bon.setStorno(true);
		
		bon.setGivenMoney(0);
		bon.setBackMoney(-(bon.getBackMoney()));
		bon.setPaymentMode(PaidOrders.PAYMENT_MODE_CASCH);
		bon.setSumm(-(bon.getSumm()));
		
		bon.setComment(stornoComment);
		
		// Each non-null product is reversed by makeStornoSoldProduct; null entries are dropped, so
		// the new list can be shorter than the old one.
		Vector<SoldProduct> stornoSoldProductVector = new Vector<SoldProduct>();
		
		Vector<SoldProduct> soldProductVector = bon.getSoldProductsList();		
		for (int i=0; i<soldProductVector.size(); i++) {
			
			SoldProduct soldProduct = soldProductVector.get(i);
			if (soldProduct != null) {
				
				SoldProduct stornoSoldProduct = makeStornoSoldProduct(soldProduct, date, newBonNumber, stornoComment);
				stornoSoldProductVector.add(stornoSoldProduct);				
			}
		}
		bon.setSoldProductsList(stornoSoldProductVector);
		// The totals are recalculated because the product list now holds negated prices.
		bon.calculateBon();
		
		return bon;
	}
	
	
	/**
	 * Modifies the given product in place and returns it. It takes the new bon number and date,
	 * its price changes sign (3.0 becomes -3.0), and the storno comment is prefixed to its name.
	 */
	private static SoldProduct makeStornoSoldProduct(SoldProduct soldProduct, Date date, String newBonNumber, String stornoComment) {
		
		if (soldProduct == null) {
			return null;
		}
		
		soldProduct.setBonNumber(newBonNumber);
		soldProduct.setStorno(true);
		soldProduct.setProductPrice(-soldProduct.getProductPrice());
		soldProduct.setDate(date);
		soldProduct.setProductName(stornoComment+soldProduct.getProductName());
		return soldProduct;
	}

	
}
