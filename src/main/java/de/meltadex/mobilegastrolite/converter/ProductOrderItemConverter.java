/*
 * Converts between the app's order beans as an order moves from selection to payment, storage and
 * cancellation. A picked Product becomes an OrderItem. A basket of OrderItems becomes one
 * PaidOrders header plus SoldProduct rows, and SoldProducts or OrderItems become
 * CompositeOrderItem records, which can turn back into OrderItem or StornedOrderItem objects.
 * Product additions travel between these stages as a two-level CSV string, written by
 * convertProductAdditionsVectorToCSV and read back by convertCSVToProductAdditionsVector. Many
 * conversions read master data through static module lookups and stamp the current date, so their
 * results depend on that state at call time, while Bon and PaidOrders copy each other field for
 * field.
 */
package de.meltadex.mobilegastrolite.converter;

import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.Bon;
import de.meltadex.mobilegastrolite.bean.BonTaxProducts;
import de.meltadex.mobilegastrolite.bean.Categorie;
import de.meltadex.mobilegastrolite.bean.CompositeOrderItem;
import de.meltadex.mobilegastrolite.bean.Customer;
import de.meltadex.mobilegastrolite.bean.LevelDetail;
import de.meltadex.mobilegastrolite.bean.OrderItem;
import de.meltadex.mobilegastrolite.bean.OrderItems;
import de.meltadex.mobilegastrolite.bean.PaidOrders;
import de.meltadex.mobilegastrolite.bean.Product;
import de.meltadex.mobilegastrolite.bean.ProductAddition;
import de.meltadex.mobilegastrolite.bean.SoldProduct;
import de.meltadex.mobilegastrolite.bean.StornedOrderItem;
import de.meltadex.mobilegastrolite.bean.Tax;
import de.meltadex.mobilegastrolite.bean.User;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.container.PaymentActivityFormValues;
import de.meltadex.mobilegastrolite.modul.CategoriesModul;
import de.meltadex.mobilegastrolite.modul.PaymentModul;
import de.meltadex.mobilegastrolite.modul.ProductAdditionsModul;
import de.meltadex.mobilegastrolite.modul.ProductsModul;
import de.meltadex.mobilegastrolite.modul.TaxesModul;
import de.meltadex.mobilegastrolite.util.DateUtils;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Vector;

public class ProductOrderItemConverter {

	private final static String LOG_TAG = "ProductOrderItemConverter";
	private final static boolean PRINT_LOG = false;
	
    /**
     * Returns null for a null product. Otherwise it starts a basket line with a count of 1 and the
     * product's price, tax and maximum discount. The categorie mode is not read from the product
     * but looked up again in ProductsModul by PLU.
     */
    public static OrderItem convertProductToOrderItem(Product product){
		
    	if (product==null)
    		return null;
    	
		OrderItem orderItem = new OrderItem();
		
		orderItem.setProductId(product.getId());
		// Concatenating with an empty string turns the PLU into its string form, because the
		// OrderItem keeps the PLU as text.
		orderItem.setPLU(product.getPLU()+"");
		orderItem.setProductName(product.getProductName());
		orderItem.setProductPrice(product.getProductPrice());
		orderItem.setProductTax(product.getProductTax());
		orderItem.setMaxProductDiscount(product.getMaxProductDiscount());
		orderItem.setProductCount(1);

		orderItem.setCategorieMode(ProductsModul.getCategorieModeByProductPLU(product.getPLU()));

		return orderItem;
	}

    /**
     * Wandelt die zahlungsrelevanten Daten in der uebergebene Liste mit OrderItem Objekten in eine PaidOrders Liste um.
     * 
     */
    public static PaidOrders convertOrderItemsToPaidOrders(OrderItems orderItems,
    														PaymentActivityFormValues paymentData, 
    														LevelDetail table, 
    														User user,
    														float givenMoney,
    														float backMoney,
    														float drinkMoney){

    	// orderItems and paymentData are used without null checks and must be non-null; user,
    	// table and the basket's customer may be null.
    	PaidOrders paidOrders = new PaidOrders();

    	Customer customer = orderItems.getCustomer();

		// Hier wird die Personal Daten gesetzt
    	int userId = 0;
    	String userName = "";
    	
    	// A null user leaves id 0 and an empty name, and the next payment order number is then
    	// drawn for id 0.
    	if (user!=null) {
    		userId = user.getId();
    		userName = user.getName();
    	}
    	paidOrders.setPersonalId(userId);
    	paidOrders.setPersonalName(userName);
    	paidOrders.setDate(DateUtils.getNowDate());

    	// The number is requested per user id, so it must follow the user defaulting above; it is
    	// stored as a string.
    	long paymentOrdersNumber = PaymentModul.getNextPaymentOrdersNumber(userId);
    	paidOrders.setPaymentOrdersNumber(""+paymentOrdersNumber);
    	
    	if (customer!=null) {
    		// A customer flagged as without customer discount keeps the PaidOrders default
    		// discount, but customer number and comment are still copied.
    		if (!customer.isWithoutCustomerDiscount())
    			paidOrders.setCustomerDiscount(customer.getCustomerDiscount());

	    	paidOrders.setCustomerNumber(customer.getCustomerNumber());
	    	paidOrders.setCustomerText(customer.getCustomerComment());
		}
		paidOrders.setCustomerShippingAdress(paymentData.shippingAddress);
		
    	// Order mode defaults to out of house and switches only when paymentData.inHouseFlag is
    	// set.
    	int orderMode = PaidOrders.PAYMENT_OUT_OF_HAUS_MODE;
    	if (paymentData.inHouseFlag)
    		orderMode = PaidOrders.PAYMENT_IN_HOUSE_MODE;
    	paidOrders.setOrderMode(orderMode);

    	paidOrders.setPaid(true);
    	
    	// Payment mode defaults to cash; only ecPaymentFlag selects EC card, and only then is the
    	// EC payment type name stored.
    	String paymentMode = PaidOrders.PAYMENT_MODE_CASCH;
    	if (paymentData.ecPaymentFlag)
    		paymentMode = PaidOrders.PAYMENT_MODE_EC_CARD;

		paidOrders.setPaymentMode(paymentMode);		
    	
    	if (paymentMode.equals(PaidOrders.PAYMENT_MODE_EC_CARD)){
    		paidOrders.setECPaymentTypName(paymentData.ecPaymentTypeName);
        	// Bei EC-Zahlung werden Wechselgeld, erhaltener Betrag und Trinkgeld zurueckgesetzt
    		givenMoney = 0;
    		backMoney = 0;
    		drinkMoney = 0;
		}
    	
    	// The total includes the customer discount and is computed from the basket, not from the
    	// money values; backMoney is stored as passed and is not recomputed here, e.g. summ 18.50
    	// with given 20 keeps whatever change the caller supplied.
    	float summ = PaymentModul.getOrdersTotalPriceCustomerDiscountIncluded(orderItems);

    	// Negatives Trinkgeld wird auf 0 gesetzt
		if (drinkMoney<0)
			drinkMoney = 0;
    	
    	paidOrders.setSumm(summ);
    	paidOrders.setGivenMoney(givenMoney);
    	paidOrders.setBackMoney(backMoney);
    	paidOrders.setDrinkMoney(drinkMoney);
    	
    	// Without a table the table id and text keep their PaidOrders defaults.
    	if (table!=null) {
        	paidOrders.setTableId(table.getLevelDetailId());
        	paidOrders.setTableText(table.getLevelDetailText());
    	}
    	
    	// Every PaidOrders, SoldProduct and CompositeOrderItem built from basket data in this
    	// class starts with the server-read flag cleared.
    	paidOrders.setServerReadSuccesfull(false);
    	
		return paidOrders;
    }

    
    /**
     * Wandelt die uebergebenen OrderItems in eine Liste mit SoldProducts um.
     */
    public static Vector<SoldProduct> convertOrderItemsToSoldProductsVector(OrderItems orderItems, 
    											String bonNumber,
    											User user, 
    											Customer customer,
    											int currentCategorieTaxMode) {

    	// The default tax is read once here and passed to every item conversion, so all rows of
    	// one call share the same default.
    	float productDefaultTax = Config.PRODUCT_TAX_DEFAULT_VALUE;
    	
    	Vector<SoldProduct> result = new Vector<SoldProduct>();
		// Null entries are skipped. convertOrderItemToSoldProduct returns null only for a null
		// item, so each remaining item yields one SoldProduct in basket order.
		for (int i=0; i<orderItems.size(); i++) {
			OrderItem orderItem = orderItems.getOrderItem(i);
			if (orderItem==null)
				continue;
			SoldProduct soldProduct = convertOrderItemToSoldProduct(orderItem, bonNumber, user, customer, currentCategorieTaxMode, productDefaultTax);
			if (soldProduct!=null)
				result.add(soldProduct);
		}
		return result;
	}
	


    /**
     * Null SoldProducts are skipped, and each remaining one yields one CompositeOrderItem in the
     * same order; soldProductsVector itself must be non-null.
     */
    public static Vector<CompositeOrderItem> convertSoldProductToCompositeOrderItemsVector(Vector<SoldProduct> soldProductsVector, 
    										int paymentOrderTableId, 
    										String paymentOrderNumber) {
    	Vector<CompositeOrderItem> result = new Vector<CompositeOrderItem>();
		for (int i=0; i<soldProductsVector.size(); i++) {
			SoldProduct soldProduct = soldProductsVector.get(i);
			if (soldProduct==null)
				continue;
			CompositeOrderItem compositeOrderItem = convertSoldProductToCompositeOrderItem(soldProduct, paymentOrderTableId, paymentOrderNumber);
			if (compositeOrderItem!=null)
				result.add(compositeOrderItem);
		}
		return result;
	}

    /**
     * soldProduct must be non-null. User, product, price, tax, count, date, categorie and
     * supplement come from the SoldProduct, while table id and bon number come from the arguments.
     * The additions CSV is passed on as the same string, without being parsed.
     */
    public static CompositeOrderItem convertSoldProductToCompositeOrderItem(SoldProduct soldProduct, 
													int paymentOrderTableId, 
													String paymentOrderNumber) {
    	
		CompositeOrderItem compositeOrderItem = new CompositeOrderItem();
		
		compositeOrderItem.setUserId(soldProduct.getUserId());
		compositeOrderItem.setUserName(soldProduct.getUserName());
		
		compositeOrderItem.setItemIdName(soldProduct.getOrderIdName());
		compositeOrderItem.setProductPLU(soldProduct.getProductPLU());
		compositeOrderItem.setProductId(soldProduct.getProductId());
		compositeOrderItem.setProductName(soldProduct.getProductName());

		compositeOrderItem.setProductPrice(soldProduct.getProductPrice());
		compositeOrderItem.setProductTax(soldProduct.getProductTax());
		compositeOrderItem.setProductCount(soldProduct.getProductCount());
		compositeOrderItem.setDate(soldProduct.getDate());
		compositeOrderItem.setStorno(false);
		
		compositeOrderItem.setProductCategorieId(soldProduct.getProductCategorieId());
		compositeOrderItem.setProductSupplementName(soldProduct.getProductSupplementName());
		compositeOrderItem.setProductAdditions(soldProduct.getProductAdditions());

		compositeOrderItem.setTableId(paymentOrderTableId);
		compositeOrderItem.setBonNumber(paymentOrderNumber);

		return compositeOrderItem;
    }
    

    /**
     * The tax is resolved in up to three steps: the item's raw tax value, then the matching Tax
     * record from TaxesModul, then the default tax for products without static tax when
     * currentCategorieTaxMode is 0.
     */
    public static SoldProduct convertOrderItemToSoldProduct(OrderItem orderItem, 
													String paymentOrderNumber, 
													User user, 
													Customer customer,
													int currentCategorieTaxMode,
													float productDefaultTax){

		if (orderItem==null)
			return null;

		SoldProduct soldProduct = new SoldProduct();
		
		soldProduct.setOrderIdName(orderItem.getOrderIdName());
		soldProduct.setPaymentOrderNumber(orderItem.getOrderIdName()+"");
		soldProduct.setProductPLU(orderItem.getPLU());
		
		if (user!=null) {
			soldProduct.setUserId(user.getId());
			// The SoldProduct stores the user's login, while convertOrderItemToCompositeOrderItem
			// stores the user's name.
			soldProduct.setUserName(user.getLogin());
		}
		
		soldProduct.setProductId(orderItem.getProductId());
		soldProduct.setProductName(orderItem.getProductName());	
		
		// The price comes from getProductPriceWithAll rather than the plain product price used in
		// convertOrderItemToCompositeOrderItem.
		soldProduct.setProductPrice(orderItem.getProductPriceWithAll());
		
		soldProduct.setProductTax(orderItem.getProductTax());
		// When a Tax record with this value exists, its id, its own tax value and its description
		// as book account replace the raw value. When none exists, only the raw value set above
		// remains.
		Tax tax = TaxesModul.getTaxByValue(orderItem.getProductTax());
		if (tax!=null) {
			soldProduct.setProductTaxId(tax.getId());
			soldProduct.setProductTax(tax.getTax());
			soldProduct.setProductTaxBookAccount(tax.getDescription());
		}
		
		soldProduct.setProductCount(orderItem.getProductCount());

		soldProduct.setDate(DateUtils.getNowDate());
		soldProduct.setStorno(false);

		
		// If no product matches the PLU, categorie id and name, the static-tax flag and the
		// default-tax override all stay unset.
		Product product = ProductsModul.getProductByPLU(orderItem.getPLU());
		
		if (product!=null) {
			soldProduct.setProductCategorieId(product.getCategorieId());
		
			Categorie categorie = CategoriesModul.getCategorieById(product.getCategorieId());
			if (categorie!=null)
				soldProduct.setProductCategorieName(categorie.getCategorieName());
			
			if (product.isStaticTax()) {
				soldProduct.setStaticTax(true);
			}
			
			// Only the tax value and book account are replaced here, and the tax id set from the
			// first lookup is kept. For example, an item taxed at 7 with a matching record, a
			// product without static tax and mode 0 ends with the default value but the id of the
			// 7 record. The caller in this class passes Config.PRODUCT_TAX_DEFAULT_VALUE, so value
			// and looked-up record agree.
			if (!product.isStaticTax() && currentCategorieTaxMode==0) {
				soldProduct.setProductTax(productDefaultTax);
				Tax defaultTax = TaxesModul.getTaxByValue(Config.PRODUCT_TAX_DEFAULT_VALUE);
				if (defaultTax!=null) {
					soldProduct.setProductTaxBookAccount(defaultTax.getDescription());
				}
			}
		}
		
		// The other-products PLU gets its categorie name from the string resources, overriding any
		// name found by the categorie lookup; getPLU must not return null here.
		if (orderItem.getPLU().equals(Constants.OTHER_PRODUCTS_PLU_VALUE)) {
			soldProduct.setProductCategorieName(StringsUtil.getStringFromResource(
					Constants.APPLICATION_CONTEXT, R.string.other_products_categorie_name));
		}
		
		soldProduct.setMode(orderItem.getCategorieMode());
		
		if (customer!=null) {
			// Same rule as for the PaidOrders header: the discount is copied only when the
			// customer is not excluded from it.
			if (!customer.isWithoutCustomerDiscount())
				soldProduct.setCustomerDiscount(customer.getCustomerDiscount());		
		}

		soldProduct.setProductSupplementName(orderItem.getProductSupplementName());
		Vector<ProductAddition> productAdditionsList = orderItem.getProductAdditionsList();
		// With a null additions list the SoldProduct keeps its default additions value instead of
		// an empty CSV string.
		if (productAdditionsList!=null) {
			String productAdditionsCSV = convertProductAdditionsVectorToCSV(productAdditionsList);
			soldProduct.setProductAdditions(productAdditionsCSV);
		}

		soldProduct.setServerReadSuccesfull(false);
			
		return soldProduct;
	}
    
	/**
	 * orderItem must be non-null.
	 */
	public static CompositeOrderItem convertOrderItemToCompositeOrderItem(OrderItem orderItem, 
			 LevelDetail paymentTable,
			 User user,
			 int paymentOrderNumber,
			 Customer customer) {
		
		CompositeOrderItem compositeOrderItem = new CompositeOrderItem();
		
		// For the other-products PLU an empty Product replaces the lookup, so product id and
		// categorie id come from Product's defaults. Any other PLU must resolve to a product, or
		// product.getId() below throws a NullPointerException.
		Product product = ProductsModul.getProductByPLU(orderItem.getPLU());
		if (orderItem.getPLU().equals(Constants.OTHER_PRODUCTS_PLU_VALUE)) {
			product = new Product();
		}
		
		compositeOrderItem.setItemIdName(orderItem.getOrderIdName());
		
		if (paymentTable!=null) {
			compositeOrderItem.setTableId(paymentTable.getLevelDetailId());
			compositeOrderItem.setTableName(paymentTable.getLevelDetailName());
		}
		
		compositeOrderItem.setProductId(product.getId());
		compositeOrderItem.setProductPLU(orderItem.getPLU());
		
		if (user!=null) {
			compositeOrderItem.setUserId(user.getId());
			compositeOrderItem.setUserName(user.getName());
		}
		
		compositeOrderItem.setProductName(orderItem.getProductName());
		
		compositeOrderItem.setProductCount(orderItem.getProductCount());
		compositeOrderItem.setProductPrice(orderItem.getProductPrice());
		compositeOrderItem.setProductDiscount(orderItem.getProductDiscount());
		compositeOrderItem.setProductTax(orderItem.getProductTax());
		
		compositeOrderItem.setDate(DateUtils.getNowDate());
		
		// The int bon number is stored as a string.
		compositeOrderItem.setBonNumber(paymentOrderNumber+"");
		
		compositeOrderItem.setProductCategorieId(product.getCategorieId());
		
		compositeOrderItem.setDiscount(false);
		// The discount flag is true only for a discount above zero; zero or negative discounts
		// leave it false.
		if (orderItem.getProductDiscount()>0)
			compositeOrderItem.setDiscount(true);
		
		compositeOrderItem.setHappyHour(orderItem.isHappyHour());
		compositeOrderItem.setMode(orderItem.getCategorieMode());
		compositeOrderItem.setKeyId(orderItem.getKeyID());
		compositeOrderItem.setStorno(false);

		compositeOrderItem.setSaldo(orderItem.isSaldo());
		
		// Unlike the SoldProduct path, the customer discount is copied here without checking
		// isWithoutCustomerDiscount.
		if (customer!=null) {
			compositeOrderItem.setCustomerNumber(customer.getCustomerNumber());
			compositeOrderItem.setCustomerDiscount(customer.getCustomerDiscount());
		}
		
		// The kitchen name is looked up by the PLU that was copied onto the record just above.
		String productKitchenName = ProductsModul.getProductKitchenNameByPLU(compositeOrderItem.getProductPLU());
		compositeOrderItem.setProductKitchenName(productKitchenName);
		
		if (orderItem.getProductAdditionsList()!=null) {
			String productAdditionsCSV = convertProductAdditionsVectorToCSV(orderItem.getProductAdditionsList());
			compositeOrderItem.setProductAdditions(productAdditionsCSV);
		}
		compositeOrderItem.setProductSupplementName(orderItem.getProductSupplementName());
		
		compositeOrderItem.setPlace(orderItem.getPlaceNumber());
		compositeOrderItem.setGang(orderItem.getGangNumber());
		compositeOrderItem.setComment(orderItem.getComment());

		compositeOrderItem.setSaldo(orderItem.isSaldo());
		
		compositeOrderItem.setServerReadSuccesfull(false);

		return compositeOrderItem;
	}
    
    /**
     * Wandelt die Liste der Zusaetze in einen CSV-String um
     * 
     * @param productAdditionsList Liste der Zusaetze, bei null wird ein leerer String geliefert
     * @return CSV-String der Zusaetze
     */
   	public static String convertProductAdditionsVectorToCSV(Vector<ProductAddition> productAdditionsList) {

   		// Each addition becomes six fields joined by ADDITIONS_CSV_SEPARATER: id, price, without
   		// flag, extra flag, name and kitchen name. CSV_SEPARATER follows each record, including
   		// the last. With separators written as A and S, an addition with id 5, price 0.5, without
   		// false and extra true gives 5A0.5AfalseAtrueA<name>A<kitchen name>S. An empty list gives
   		// an empty string.
   		String csvValue = "";
   		if (productAdditionsList==null)
   			return csvValue;

   		// Trenner fuer den String
		final String separater = Constants.CSV_SEPARATER;
   		final String separaterAdditions = Constants.ADDITIONS_CSV_SEPARATER;
   		
   		String id = "";
   		String price = "";
   		String value = "";

   		for (int i = 0; i < productAdditionsList.size(); i++) {
   			ProductAddition productAddition = productAdditionsList.get(i);

   			id = productAddition.getId()+"";
   			csvValue = csvValue + id + separaterAdditions;

   			price = productAddition.getProductSelectedAdditionPrice()+"";
   			csvValue = csvValue + price + separaterAdditions;

			value = productAddition.isProductSelectedAdditionWithout()+"";
   			csvValue = csvValue + value + separaterAdditions;
   			
			value = productAddition.isProductSelectedAdditionExtra()+"";
   			csvValue = csvValue + value + separaterAdditions;
   			
   			// Both names pass through StringsUtil.setSpicialChars before they are appended; id,
   			// price and flags use their plain string forms.
   			value = StringsUtil.setSpicialChars(productAddition.getProductAdditionName());
   			csvValue = csvValue + value + separaterAdditions;
   			
   			value = StringsUtil.setSpicialChars(productAddition.getProductAdditionKitchenName());
   			csvValue = csvValue + value;
   			
   			csvValue = csvValue + separater;
		}
		
		return csvValue;
	}


    /**
     * Wandelt in einem CompositeOrderItem Objekt in einem OrderItem Objekt um 
     */
    public static OrderItem convertCompositeOrderItemToOrderItem(CompositeOrderItem compositeOrderItem){

    	// The maximum discount is not carried by CompositeOrderItem, so it is reset to the default
    	// constant.
    	if (compositeOrderItem==null)
    		return null;

    	OrderItem orderItem = new OrderItem();
		orderItem.setId(compositeOrderItem.getId());
		orderItem.setOrderIdName(compositeOrderItem.getItemIdName());
		orderItem.setPLU(compositeOrderItem.getProductPLU());
		orderItem.setProductId(compositeOrderItem.getProductId());
		orderItem.setProductName(compositeOrderItem.getProductName());
		orderItem.setProductCount(compositeOrderItem.getProductCount());
		orderItem.setProductPrice(compositeOrderItem.getProductPrice());
		orderItem.setProductTax(compositeOrderItem.getProductTax());
		orderItem.setMaxProductDiscount(Constants.PRODUCT_MAXIMAL_DISCOUNT_DEFAULT_VALUE);
		orderItem.setProductDiscount(compositeOrderItem.getProductDiscount());
		orderItem.setHappyHour(compositeOrderItem.isHappyHour());
		orderItem.setPlaceNumber(compositeOrderItem.getPlace());
		orderItem.setGangNumber(compositeOrderItem.getGang());
		orderItem.setComment(compositeOrderItem.getComment());
		orderItem.setSaldo(compositeOrderItem.isSaldo());
		orderItem.setKeyID(compositeOrderItem.getKeyId());
		orderItem.setCategorieMode(compositeOrderItem.getMode());
		orderItem.setProductSupplementName(compositeOrderItem.getProductSupplementName());
		// Additions are rebuilt from master data via the CSV parser, which calls split on the
		// string, so a record with null additions throws here.
		Vector<ProductAddition> productAdditions = convertCSVToProductAdditionsVector(compositeOrderItem.getProductAdditions());
		orderItem.setProductAdditionsList(productAdditions);

		return orderItem;
	}

    /**
     * Returns null for null input. Table, user, date, discount and happy hour are carried over,
     * and the additions stay as the stored CSV string.
     */
    public static StornedOrderItem convertCompositeOrderItemToStornedOrderItem(CompositeOrderItem compositeOrderItem){
    	if (compositeOrderItem==null)
    		return null;

    	StornedOrderItem stornedOrderItem = new StornedOrderItem();
    	stornedOrderItem.setItemIdName(compositeOrderItem.getItemIdName());
    	
    	stornedOrderItem.setTableId(compositeOrderItem.getTableId());
    	stornedOrderItem.setTableName(compositeOrderItem.getTableName());
    	
    	stornedOrderItem.setProductId(compositeOrderItem.getProductId());
    	stornedOrderItem.setProductPLU(compositeOrderItem.getProductPLU());
    	stornedOrderItem.setProductName(compositeOrderItem.getProductName());
    	stornedOrderItem.setProductCount(compositeOrderItem.getProductCount());
    	stornedOrderItem.setProductPrice(compositeOrderItem.getProductPrice());
    	stornedOrderItem.setProductTax(compositeOrderItem.getProductTax());
    	
    	stornedOrderItem.setProductCategorieId(compositeOrderItem.getProductCategorieId());
    	stornedOrderItem.setUserId(compositeOrderItem.getUserId());
    	stornedOrderItem.setUserName(compositeOrderItem.getUserName());
    	stornedOrderItem.setDate(compositeOrderItem.getDate());
		
    	stornedOrderItem.setProductDiscount(compositeOrderItem.getProductDiscount());
    	stornedOrderItem.setHappyHour(compositeOrderItem.isHappyHour());

    	stornedOrderItem.setProductAdditions(compositeOrderItem.getProductAdditions());
    	stornedOrderItem.setProductSupplementName(compositeOrderItem.getProductSupplementName());
    	stornedOrderItem.setPlace(compositeOrderItem.getPlace());
    	stornedOrderItem.setGang(compositeOrderItem.getGang());
    	stornedOrderItem.setComment(compositeOrderItem.getComment());

    	return stornedOrderItem;
	}
    
    
	/**
     * Wandelt die uebergebene Zusatzbezeichnung im csv-Format  in ein Vector mit ProductAddition um
     * 
     * @param productAdditionsCSV Zusaetze im CSV-Format
     * @return Liste der gefundenen Zusaetze
     */
	public static Vector<ProductAddition> convertCSVToProductAdditionsVector(String productAdditionsCSV) {

		// The productAdditionsCSV must be non-null. String.split treats the separator constant as
		// a regular expression and drops trailing empty strings, so the terminator after the last
		// record adds no element.
		String[] allData = productAdditionsCSV.split(Constants.CSV_SEPARATER);
		Vector<ProductAddition> productAdditionsList = new Vector<ProductAddition>();
		
		for (int i = 0; i < allData.length; i++) {
			
			// Blank records, such as whitespace between separators, are skipped.
			if ((allData[i] == null) || (allData[i].trim().equals("")))
				continue;
			
			String singleItemData = allData[i];
			String[] singleValues = singleItemData.split(Constants.ADDITIONS_CSV_SEPARATER);

			// unvollstaendige Eintraege werden uebersprungen
			try {
				// Id, price and name (fields 0, 1 and 4) must be non-blank. A record with fewer
				// than five fields throws ArrayIndexOutOfBoundsException, which is caught so the
				// record is skipped. The kitchen name field is never read.
				if (singleValues[0] == null || singleValues[0].trim().equals("")
						|| singleValues[1] == null	|| singleValues[1].trim().equals("")
						|| singleValues[4] == null || singleValues[4].trim().equals(""))
					continue;
			} catch (Exception e) {
				continue;
			}
			
			int id = ParserUtils.getIntFromString(singleValues[0]);
			float price = ParserUtils.getFloatFromString(singleValues[1]);
			
			// Only the id and price are taken from the CSV; name and kitchen name come from the
			// addition returned for that id, and unknown ids are dropped.
			ProductAddition productAddition = ProductAdditionsModul
					.getProductAdditionById(id);
			
			if (productAddition != null) {
				productAddition.setProductSelectedAdditionPrice(price);

				try { 
					// A flag is set only when its field reads exactly "true" after trimming; any
					// other text leaves the value the fetched addition already has.
					if (singleValues[2] != null	&& singleValues[2].trim().equals("true"))
						productAddition.setProductSelectedAdditionWithout(true);

					if (singleValues[3] != null	&& singleValues[3].trim().equals("true"))
						productAddition.setProductSelectedAdditionExtra(true);

				} catch (Exception e) {
				}
				
				productAdditionsList.add(productAddition);
			}

		}

		return productAdditionsList;

	}


    
	// ***********************************************************************
	// Konvertierungen zu Bon und BonTaxProducts
	// ***********************************************************************
	
	public static Vector<BonTaxProducts> convertTaxesToBonTaxProductsVector(Vector<Tax> taxesVector) {
		
		// A null vector yields an empty result, never null. A null Tax inside the vector throws,
		// because convertTaxToBonTaxProduct dereferences it.
		Vector<BonTaxProducts> result = new Vector<BonTaxProducts>();
		if (taxesVector == null)
			return result;

    	for (int i=0; i<taxesVector.size(); i++) {
    		Tax tax = taxesVector.get(i);
    		BonTaxProducts bonTaxProducts = convertTaxToBonTaxProduct(tax);
    		if (bonTaxProducts!=null)
    			result.add(bonTaxProducts);
		}
		
		return result;
	}
	
	/**
	 * tax must be non-null. Id, name, description, tax value and country are copied as they are.
	 */
	public static BonTaxProducts convertTaxToBonTaxProduct(Tax tax) {
		
		BonTaxProducts bonTaxProducts = new BonTaxProducts();
		bonTaxProducts.setId(tax.getId());
		bonTaxProducts.setName(tax.getName());
		bonTaxProducts.setDescription(tax.getDescription());
    	bonTaxProducts.setTax(tax.getTax());
    	bonTaxProducts.setCountry(tax.getCountry());
    	return bonTaxProducts;
    }

	
	/**
	 * paidOrders must be non-null. This method and convertBonToPaidOrders copy the same set of
	 * fields, so a field added to one must be added to the other to keep the round trip. The
	 * server-read flag is not among them.
	 */
	public static Bon convertPaidOrdersToBon(PaidOrders paidOrders) {
	
		Bon bon = new Bon();
 
		bon.setBackMoney(paidOrders.getBackMoney());
		bon.setDrinkMoney(paidOrders.getDrinkMoney());
		bon.setGivenMoney(paidOrders.getGivenMoney());

		bon.setPaymentOrdersNumber(paidOrders.getPaymentOrdersNumber());
		bon.setBonNumber(paidOrders.getBonNumber());
		bon.setTableId(paidOrders.getTableId());
    	bon.setTableText(paidOrders.getTableText());
		bon.setDate(paidOrders.getDate());
		bon.setId(paidOrders.getId());
		bon.setOrderMode(paidOrders.getOrderMode());
		bon.setPaymentMode(paidOrders.getPaymentMode());
		bon.setECPaymentTypName(paidOrders.getECPaymentTypName());
		bon.setPaid(paidOrders.isPaid());
		bon.setPaymentOrdersNumber(paidOrders.getPaymentOrdersNumber());
		bon.setPersonalId(paidOrders.getPersonalId());
		bon.setPersonalName(paidOrders.getPersonalName());
		bon.setCustomerNumber(paidOrders.getCustomerNumber());
		bon.setCustomerDiscount(paidOrders.getCustomerDiscount());
		bon.setCustomerText(paidOrders.getCustomerText());
		bon.setCustomerShippingAdress(paidOrders.getCustomerShippingAdress());
		bon.setSumm(paidOrders.getSumm());
		bon.setStorno(paidOrders.isStorno());
		bon.setDeviceId(paidOrders.getDeviceId());
		bon.setComment(paidOrders.getComment());
		bon.setInputMoney(paidOrders.getInputMoney());
		bon.setOutputMoney(paidOrders.getOutputMoney());
		bon.setLogTime(paidOrders.getLogTime());
		bon.setSerialNumber(paidOrders.getSerialNumber());
		bon.setSignatureCounter(paidOrders.getSignatureCounter());
		bon.setSignatureValue(paidOrders.getSignatureValue());
		bon.setTransactionId(paidOrders.getTransactionId());
		bon.setResult(paidOrders.getResult());
		bon.setSyncExpirationDate(paidOrders.getSyncExpirationDate());
		bon.setProcessData(paidOrders.getProcessData());
		
		return bon;
	}

	/**
	 * bon must be non-null; this is the inverse of convertPaidOrdersToBon and copies the same
	 * fields back.
	 */
	public static PaidOrders convertBonToPaidOrders(Bon bon) {
	
		PaidOrders paidOrders = new PaidOrders();
 
		paidOrders.setBackMoney(bon.getBackMoney());
		paidOrders.setDrinkMoney(bon.getDrinkMoney());
		paidOrders.setGivenMoney(bon.getGivenMoney());

		paidOrders.setBonNumber(bon.getBonNumber());
		paidOrders.setTableId(bon.getTableId());
		paidOrders.setTableText(bon.getTableText());
		paidOrders.setDate(bon.getDate());
		paidOrders.setId(bon.getId());
		paidOrders.setOrderMode(bon.getOrderMode());
		paidOrders.setPaymentMode(bon.getPaymentMode());
		paidOrders.setECPaymentTypName(bon.getECPaymentTypName());
		paidOrders.setPaid(bon.isPaid());
		paidOrders.setPaymentOrdersNumber(bon.getPaymentOrdersNumber());
		paidOrders.setPersonalId(bon.getPersonalId());
		paidOrders.setPersonalName(bon.getPersonalName());
		paidOrders.setCustomerNumber(bon.getCustomerNumber());
		paidOrders.setCustomerDiscount(bon.getCustomerDiscount());
		paidOrders.setCustomerText(bon.getCustomerText());
		paidOrders.setCustomerShippingAdress(bon.getCustomerShippingAdress());
		paidOrders.setSumm(bon.getSumm());
		paidOrders.setStorno(bon.isStorno());
		paidOrders.setDeviceId(bon.getDeviceId());
		paidOrders.setComment(bon.getComment());
		paidOrders.setInputMoney(bon.getInputMoney());
		paidOrders.setOutputMoney(bon.getOutputMoney());
		paidOrders.setLogTime(bon.getLogTime());
		paidOrders.setSerialNumber(bon.getSerialNumber());
		paidOrders.setSignatureCounter(bon.getSignatureCounter());
		paidOrders.setSignatureValue(bon.getSignatureValue());
		paidOrders.setTransactionId(bon.getTransactionId());
		paidOrders.setResult(bon.getResult());
		paidOrders.setSyncExpirationDate(bon.getSyncExpirationDate());
		paidOrders.setProcessData(bon.getProcessData());
		
		return paidOrders;
	}


}
