/*
 * Static helpers for paid orders (receipts) and their sold-product line items. Each database
 * method opens a fresh PaidOrderDBAdapter, SoldProductsDBAdapter or ZReportDBAdapter, runs one
 * query or write, closes it, and returns null, 0 or false when open() yields null. Orders and
 * their products are linked by a shared bon number that createNewPaidOrders and the cash bons
 * stamp on every line before storage. Cash-in and cash-out bons are one-line orders that may be
 * signed by a TSE server before BonModul.insertBon stores them. The remaining helpers work in
 * memory to filter by user, total, merge and serialize lists.
 */
package de.meltadex.mobilegastrolite.modul;

import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.Bon;
import de.meltadex.mobilegastrolite.bean.BonTaxProducts;
import de.meltadex.mobilegastrolite.bean.OrderItems;
import de.meltadex.mobilegastrolite.bean.PaidOrders;
import de.meltadex.mobilegastrolite.bean.SoldProduct;
import de.meltadex.mobilegastrolite.bean.Tax;
import de.meltadex.mobilegastrolite.bean.User;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.converter.ProductOrderItemConverter;
import de.meltadex.mobilegastrolite.dbadapter.PaidOrderDBAdapter;
import de.meltadex.mobilegastrolite.dbadapter.SoldProductsDBAdapter;
import de.meltadex.mobilegastrolite.dbadapter.ZReportDBAdapter;
import de.meltadex.mobilegastrolite.fiskal.tse.bean.TSETransactionResult;
import de.meltadex.mobilegastrolite.fiskal.tse.modul.TSETransactionModul;
import de.meltadex.mobilegastrolite.util.DateUtils;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Date;
import java.util.Vector;

public class PaymentModul {

    private static final String LOG_TAG = "PaymentModul";
    private static final boolean PRINT_LOG = false;

    /**
     * Appends each non-null item's toCSV() in list order without inserting any separator, so
     * record boundaries come only from toCSV itself; a null list or an empty list gives "".
     */
    public static String getCSVFromSaldoPruductsVector(Vector<SoldProduct> productsList){

        String productsCSV = "";

        if(productsList == null){
            return "";
        }

        for(int i = 0; i < productsList.size(); i++){
            SoldProduct product = productsList.get(i);
            if(product != null){
                productsCSV = productsCSV + product.toCSV();
            }
        }
        return productsCSV;
    }

    // user id followed by the formatted current date without its first four characters
    public static long getNextPaymentOrdersNumber(int userId){
        // The id and the trimmed date are joined as text before parsing, so user 7 and remaining
        // text "1234" give 71234. Two calls for the same user within one formatted instant yield
        // the same number, and a formatted string shorter than four characters makes substring
        // throw.
        String now = DateUtils.getFormatedString(DateUtils.getNowDate(),Config.BON_PAYMENTORDERNUMBER_FORMAT);
        return ParserUtils.getLongFromString(userId + now.substring(4));
    }


    /**
     * Null or empty orders give 0. With no customer, or a customer flagged as without discount,
     * the raw total is returned. Otherwise a percentage is subtracted: a total of 50 with a
     * discount of 10 gives 50 / 100 * 10 = 5, returning 45.
     */
    public static float getOrdersTotalPriceCustomerDiscountIncluded(OrderItems orderItems){

        if(orderItems == null){
            return 0;
        }
        if(orderItems.size() == 0){
            return 0;
        }
        float totalSumm = orderItems.getTotalPrice();
        if(orderItems.getCustomer() == null || orderItems.getCustomer().isWithoutCustomerDiscount()){
            return totalSumm;
        }else{
            float customerDiscount = totalSumm / 100 * orderItems.getCustomer().getCustomerDiscount();
            return totalSumm - customerDiscount;
        }
    }

	/**
	 * Returns null only when the adapter cannot be opened, so callers can tell an unavailable
	 * database from an empty result.
	 */
	public static Vector<PaidOrders> getAllPaidOrders() {

		PaidOrderDBAdapter adapter = new PaidOrderDBAdapter();
		if (adapter.open() != null) {
			Vector<PaidOrders> ordersList = adapter.getAllPaidOrders();
			adapter.close();
			return ordersList;
		}
		return null;
	}
			
	/**
	 * A null start date is sent to the adapter as time 0, so the adapter receives the epoch as its
	 * lower bound.
	 */
	public static Vector<PaidOrders> getAllPaidOrdersFromDate(Date startDate) {

        long lastnulledtime = 0;
        if (startDate != null) {
            lastnulledtime = startDate.getTime();
        }

		PaidOrderDBAdapter adapter = new PaidOrderDBAdapter();
		if (adapter.open() != null) {
			Vector<PaidOrders> ordersList = adapter.getAllPaidOrdersFomDate(lastnulledtime);
			adapter.close();
			return ordersList;
		}
		return null;
	}
	
	/**
	 * Delegates to the adapter's getLastPaidOrders and returns null when the adapter cannot be
	 * opened.
	 */
	public static PaidOrders getLastPaidOrders() {

		PaidOrderDBAdapter adapter = new PaidOrderDBAdapter();
		if (adapter.open() != null) {
			PaidOrders orders = adapter.getLastPaidOrders();
			adapter.close();
			return orders;
		}
		return null;
	}
	
	/**
	 * Orders whose server-read state the adapter reports as not received, or null when the adapter
	 * cannot be opened.
	 */
	public static Vector<PaidOrders> getAllNotRecivedPaidOrders() {

		PaidOrderDBAdapter adapter = new PaidOrderDBAdapter();
		if (adapter.open() != null) {
			Vector<PaidOrders> ordersList = adapter.getAllNotRecivedPaidOrders();
			adapter.close();
			return ordersList;
		}
		return null;
	}

	/**
	 * The lower bound is applied by the database query, while the upper bound is applied here in
	 * memory and is inclusive. With an end of 12:00, an order at 12:00 is kept and one at 12:01 is
	 * dropped. A null end date means now.
	 */
	public static Vector<PaidOrders> getAllPaidOrdersFromDates(Date startDate, Date endDate) {
		Vector<PaidOrders> orderlist = getAllPaidOrdersFromDate(startDate);

		Vector<PaidOrders> retvector = new Vector<PaidOrders>();

		if (endDate == null) {
			endDate = DateUtils.getNowDate();
		}

		// Unlike the single-date query, a failed open yields an empty vector here rather than
		// null.
		if (orderlist == null) {
			return retvector;
		}

		long nulledenddate = endDate.getTime();

		for (int i = 0; i < orderlist.size(); i++) {
			PaidOrders orders = orderlist.get(i);
			if(orders != null) {
				if (nulledenddate >= orders.getDate().getTime()) {
					retvector.add(orders);
				}
			}
		}
		return retvector;
	}

	/**
	 * Writes the order row first; an id of 0 means the row was not stored, so no products are
	 * written for it.
	 */
	public static boolean createNewPaidOrders(PaidOrders orders, Vector<SoldProduct> productsVector) {


		if((orders == null) || (productsVector == null) ){
			return false;
		}

		long id = insertPaidOrdersItem(orders);
		
		if(id == 0){
			return false;
		}
		// If this adapter fails to open, the order row inserted above stays in the table without
		// products and false is returned.
		SoldProductsDBAdapter soldProductsAdapter = new SoldProductsDBAdapter();
		if (soldProductsAdapter.open() != null) {
			for(int i = 0;  i<productsVector.size(); i++){
				SoldProduct soldproduct = productsVector.get(i);
                if(soldproduct != null) {
                    // Stamping the order's bon number on each product is what lets
                    // getSoldProductsByBonNumber and getBonFromPaidOrders find these lines later.
                    soldproduct.setBonNumber(orders.getBonNumber());
                    soldProductsAdapter.insertSoldProduct(soldproduct);
                }
			}
			// The per-product insert results are not checked, so true only means the product
			// adapter opened.
			soldProductsAdapter.close();
			return true;
		}
		return false;
	}

    /**
     * Returns the adapter's insert id, or 0 for a null order or an adapter that cannot be opened.
     * createNewPaidOrders treats 0 as failure.
     */
    public static long insertPaidOrdersItem(PaidOrders orders) {
        if (orders == null) {
            return 0;
        }
        PaidOrderDBAdapter adapter = new PaidOrderDBAdapter();
        if (adapter.open() != null) {
            long id = adapter.insertPaidOrders(orders);
            adapter.close();
            return id;
        }
        return 0;
    }

    /**
     * Same contract as insertPaidOrdersItem, but for a single sold-product row.
     */
    public static long insertSoldProductItem(SoldProduct product) {
        if (product == null) {
            return 0;
        }
        SoldProductsDBAdapter adapter = new SoldProductsDBAdapter();
        if (adapter.open() != null) {
            long id = adapter.insertSoldProduct(product);
            adapter.close();
            return id;
        }
        return 0;
    }

    /**
     * Returns the adapter's update result, or 0 when the order is null or the adapter cannot be
     * opened.
     */
    public static long updatePaidOrdersItem(PaidOrders orders) {
        if (orders == null) {
            return 0;
        }
        PaidOrderDBAdapter adapter = new PaidOrderDBAdapter();
        if (adapter.open() != null) {
            long result = adapter.updatePaidOrders(orders);
            adapter.close();
            return result;
        }
        return 0;
    }

    /**
     * The bon number is passed through unchecked; null handling is left to the adapter.
     */
    public static PaidOrders getPaidOrdersByBonNumber(String bonNumber) {

        PaidOrderDBAdapter adapter = new PaidOrderDBAdapter();
        if (adapter.open() != null) {
            PaidOrders orders = adapter.getPaidOrdersByBonNumber(bonNumber);
            adapter.close();
            return orders;
        }
        return null;
    }

    /**
     * Updates the in-memory flag and persists each non-null order one at a time, opening a new
     * adapter per order. The method returns nothing, so a failure on an individual row is not
     * reported to the caller.
     */
    public static void setPaidOrdersServerReadSuccesfullFlags(Vector<PaidOrders> paidordersVector, boolean onOff) {

        if (paidordersVector == null) {
            return;
        }
        for (int i=0;i<paidordersVector.size();i++){

            PaidOrders paidrders = paidordersVector.get(i);
            if(paidrders != null){
                paidrders.setServerReadSuccesfull(onOff);
                setPaidOrdersServerReadSuccesfullFlagInDB(paidrders,onOff);
            }
        }
    }

    /**
     * true only means updatePaidOrdersItem did not throw. An adapter that fails to open makes the
     * update return 0, yet this method still reports true.
     */
    public static boolean setPaidOrdersServerReadSuccesfullFlagInDB(PaidOrders orders, boolean onOff) {

        if (orders == null) {
            return false;
        }

        orders.setServerReadSuccesfull(onOff);

        try{
            updatePaidOrdersItem(orders);
            return true;
        }catch(Exception ex){
            return false;
        }
    }

    /**
     * Returns the adapter's update result, or 0 when the product is null or the adapter cannot be
     * opened.
     */
    public static long updateSoldProductItem(SoldProduct product) {
        if (product == null) {
            return 0;
        }
        SoldProductsDBAdapter adapter = new SoldProductsDBAdapter();
        if (adapter.open() != null) {
            long result = adapter.updateSoldProduct(product);
            adapter.close();
            return result;
        }
        return 0;
    }

	/**
	 * Whole sold-products table, or null when the adapter cannot be opened.
	 */
	public static Vector<SoldProduct> getAllSoldProducts() {

		SoldProductsDBAdapter adapter = new SoldProductsDBAdapter();
		if (adapter.open() != null) {
			Vector<SoldProduct> soldProductList = adapter.getAllSoldProducts();
			adapter.close();
			return soldProductList;
		}
		return null;
	}
			
	/**
	 * As with paid orders, a null start date becomes a lower bound of 0.
	 */
	public static Vector<SoldProduct> getAllSoldProductsFromDate(Date startDate) {

        long lastnulledtime = 0;
        if (startDate != null) {
            lastnulledtime = startDate.getTime();
        }

        SoldProductsDBAdapter adapter = new SoldProductsDBAdapter();
		if (adapter.open() != null) {
			Vector<SoldProduct> soldProductList = adapter.getAllSoldProductsFromDate(lastnulledtime);
			adapter.close();
			return soldProductList;
		}
		return null;
	}
	
	/**
	 * Delegates to the adapter's getAllNotRecivedSoldProducts and returns null when the adapter
	 * cannot be opened.
	 */
	public static Vector<SoldProduct> getAllNotRecivedSoldProducts() {

		SoldProductsDBAdapter adapter = new SoldProductsDBAdapter();
		if (adapter.open() != null) {
			Vector<SoldProduct> soldProductList = adapter.getAllNotRecivedSoldProducts();
			adapter.close();
			return soldProductList;
		}
		return null;
	}


	/**
	 * Delegates to the adapter's getSoldProductsByPayOrderNumber and returns null when the adapter
	 * cannot be opened.
	 */
	public static Vector<SoldProduct> getSoldProductsByPayOrderNumber(int payOrderNumber) {
		SoldProductsDBAdapter adapter = new SoldProductsDBAdapter();
		if (adapter.open() != null) {
			Vector<SoldProduct> soldProductList = adapter.getSoldProductsByPayOrderNumber(payOrderNumber);
			adapter.close();
			return soldProductList;
		}
		return null;
	}

	/**
	 * Used by getBonFromPaidOrders to collect a receipt's lines through the bon number stamped at
	 * insert time.
	 */
	public static Vector<SoldProduct> getSoldProductsByBonNumber(String bonNumber) {

		SoldProductsDBAdapter adapter = new SoldProductsDBAdapter();
		if (adapter.open() != null) {
			Vector<SoldProduct> soldProductList = adapter.getSoldProductsByBonNumber(bonNumber);
			adapter.close();
			return soldProductList;
		}
		return null;
	}
	
    /**
     * Sums the discounted unit price times the count for each non-null line, in float. For
     * example, 2.50 × 3 + 1.00 × 1 gives 8.50.
     */
    public static float getTotalSummFromSoldProductsList(Vector<SoldProduct> soldProductsList){

        if(soldProductsList == null){
            return 0;
        }
        if(soldProductsList.size() == 0){
            return 0;
        }

        float totalsumm = 0;
        for(int i = 0; i < soldProductsList.size(); i++){
            SoldProduct soldproduct = soldProductsList.get(i);
            if(soldproduct != null ) {
                totalsumm = totalsumm + soldproduct.getProductPriceWithDiscount()*soldproduct.getProductCount();
            }
        }
        return totalsumm;
    }

    /**
     * Returns true for any non-null list; the result of each individual write is ignored.
     */
    public static boolean setSoldProductsServerReadSuccesfullFlags(Vector<SoldProduct> soldProductsList, boolean onOff) {

        if (soldProductsList == null) {
            return false;
        }
        for (int i=0;i<soldProductsList.size();i++){

            SoldProduct soldproduct = soldProductsList.get(i);
            if(soldproduct != null) {
                setSoldProductServerReadSuccesfullFlagInDB(soldproduct, onOff);
            }
        }
        return true;
    }

    /**
     * As with paid orders, true means only that no exception escaped updateSoldProductItem, not
     * that a row changed.
     */
    public static boolean setSoldProductServerReadSuccesfullFlagInDB(SoldProduct soldproduct, boolean onOff) {

        if (soldproduct == null) {
            return false;
        }

        soldproduct.setServerReadSuccesfull(onOff);

        try{
            updateSoldProductItem(soldproduct);
            return true;
        }catch(Exception ex){
            return false;
        }
    }


    /**
     * 0 is returned both for an empty table and for an adapter that cannot be opened.
     */
    public static int getPaidOrdersCount() {

        int count = 0;

        PaidOrderDBAdapter adapter = new PaidOrderDBAdapter();
        if (adapter.open() != null) {
            count = adapter.getRowCount();
            adapter.close();
        }
        return count;
    }

    public static int getSoldProductsCount() {

        int count = 0;

        SoldProductsDBAdapter adapter = new SoldProductsDBAdapter();
        if (adapter.open() != null) {
            count = adapter.getRowCount();
            adapter.close();
        }
        return count;
    }

    /**
     * Counts rows of the Z-report table through ZReportDBAdapter, with the same 0-on-failure rule.
     */
    public static int getZPartPaymentsCount() {

        int count = 0;

        ZReportDBAdapter adapter = new ZReportDBAdapter();
        if (adapter.open() != null) {
            count = adapter.getRowCount();
            adapter.close();
        }
        return count;
    }

    /**
     * Matches on the product's user id. A null user or a null list gives an empty vector, never
     * null.
     */
    public static Vector<SoldProduct> getOnlyUsersSoldProductsList(Vector<SoldProduct> allSoldProductsList, User user){

        Vector<SoldProduct> usersSoldProductsList = new Vector<SoldProduct>();

        if(user == null){
            return usersSoldProductsList;
        }
        if(allSoldProductsList == null){
            return usersSoldProductsList;
        }

        for (int i=0;i<allSoldProductsList.size();i++){
            SoldProduct soldProduct = allSoldProductsList.get(i);
            if((soldProduct != null) && (soldProduct.getUserId() == user.getId())){
                usersSoldProductsList.add(soldProduct);
            }
        }
        return usersSoldProductsList;
    }

    /**
     * Matches orders on personal id, which the cash-bon builders fill from user.getId().
     */
    public static Vector<PaidOrders> getOnlyUsersPaidOrdersList(Vector<PaidOrders> allPaidOrdersList, User user){

        Vector<PaidOrders> usersPaidOrdersList = new Vector<PaidOrders>();

        if(user == null){
            return usersPaidOrdersList;
        }
        if(allPaidOrdersList == null){
            return usersPaidOrdersList;
        }

        for (int i=0;i<allPaidOrdersList.size();i++){
            PaidOrders paidOrders = allPaidOrdersList.get(i);
            if((paidOrders != null) && (paidOrders.getPersonalId() == user.getId())){
                usersPaidOrdersList.add(paidOrders);
            }
        }
        return usersPaidOrdersList;
    }

    /**
     * Reduces stock by each line's count through ProductsModul, matched by PLU. Lines carrying the
     * OTHER_PRODUCTS PLU value are skipped.
     */
    public static void decrementSoldProductsConsisted(Vector<SoldProduct> soldProductsVector){

        if(soldProductsVector == null){
            return;
        }
        for(int i = 0; i < soldProductsVector.size(); i++) {
            SoldProduct soldProduct = soldProductsVector.get(i);
            if((soldProduct != null) && !(soldProduct.getProductPLU().equals(Constants.OTHER_PRODUCTS_PLU_VALUE))) {

                int productSize = soldProduct.getProductCount();
                ProductsModul.decrementProductConsistedByPLU(
                        soldProduct.getProductPLU(),
                        productSize);
            }
        }
    }

    /**
     * Merges lines that equals() reports as the same. The count of each later match is added to
     * the first occurrence, and the later entry is removed from the input vector itself. As a
     * result, both the caller's list and the surviving objects' counts are modified.
     */
    public static Vector<SoldProduct> packSoldProductItems(Vector<SoldProduct> allSoldProductItems){

        Vector<SoldProduct> packedProducts = new Vector<SoldProduct>();

        if(allSoldProductItems == null)return packedProducts;

        for(int i = 0; i< allSoldProductItems.size();i++) {
            SoldProduct soldProduct = allSoldProductItems.get(i);
            if(soldProduct != null) {
                soldProduct.getProductPLU();
                for(int j = i + 1;j< allSoldProductItems.size();j++) {
                    SoldProduct compareProduct = allSoldProductItems.get(j);
                    if((compareProduct != null) && (soldProduct.equals(compareProduct))) {
                        soldProduct.setProductCount(soldProduct.getProductCount() + compareProduct.getProductCount());
                        // Removal shifts later items left, so j-- rechecks the same index. Because
                        // merged entries leave the input list, the outer loop never emits them
                        // again. For example, [A×1, B×2, A×3] becomes [A×4, B×2].
                        allSoldProductItems.remove(j);
                        j--;
                    }
                }
                packedProducts.add(soldProduct);
            }
        }
        return packedProducts;
    }

    /**
     * Adds up the sum of every order sharing this payment order number; only a positive total
     * allows a storno. An order of 20 alongside one of -20 totals 0, giving false.
     */
    public static boolean isStornablePaidOrdersByPayOrderNumber(String paymentOrderNumber) {


        Vector<PaidOrders> paidOrdersList = getPaidOrdersByPaymentOrderNumber(paymentOrderNumber);
        float totalPrice = 0;
        for (int i=0;i<paidOrdersList.size();i++){
            PaidOrders paidOrders = paidOrdersList.get(i);
            if(paidOrders != null) {
                totalPrice = totalPrice + paidOrders.getSumm();
            }
        }
        if(totalPrice <= 0){
            return false;
        }
        return true;
    }

    /**
     * Returns null when the adapter cannot be opened.
     */
    public static Vector<PaidOrders> getPaidOrdersByPaymentOrderNumber(String paymentOrderNumber){

        PaidOrderDBAdapter adapter = new PaidOrderDBAdapter();
        if (adapter.open() != null) {
            Vector<PaidOrders> paidOrdersList = adapter.getPaidOrdersListByPaymentOrderNumber(paymentOrderNumber);
            adapter.close();
            return paidOrdersList;
        }
        return null;
    }

    /**
     * The bon number, payment order number and timestamp are generated once and copied to both the
     * order and its single product, so the two rows share the keys that tie them together. user
     * must be non-null, since its id is read first.
     */
    public static boolean createNewInputMoneyBon(float inputMoney, String comment, User user) {

        String bonNumber = BonModul.getNextBonNumber();
        long paymentOrderNumber = PaymentModul.getNextPaymentOrdersNumber(user.getId());
        Date now = DateUtils.getNowDate();

        PaidOrders paidOrders = createNewInputMoneyBonsPaidOrders(inputMoney,comment,user);
        paidOrders.setBonNumber(bonNumber);
        paidOrders.setPaymentOrdersNumber("" + paymentOrderNumber);
        paidOrders.setDate(now);

        SoldProduct soldProduct = createNewInputMoneyBonsSoldProduct(inputMoney,user);
        soldProduct.setPaymentOrderNumber("" + paymentOrderNumber);
        soldProduct.setBonNumber(bonNumber);
        soldProduct.setDate(now);
        Vector<SoldProduct> soldProductVector = new Vector<SoldProduct>();
        soldProductVector.add(soldProduct);

        // With TSE enabled, the one-line product vector is sent to the configured server for
        // signing. On success the signature and transaction fields are copied onto the order.
        // Otherwise the signature value holds the error text from the resources, and the bon is
        // still stored.
        if(Config.USE_TSE) {
            TSETransactionResult result = TSETransactionModul.TSETransaction(
                    soldProductVector,
                    paidOrders.getPaymentMode(),
                    Config.TSE_SERVER_IP,
                    Config.TSE_SERVER_PORT);

            if (result != null && result.isOK()) {
                paidOrders.setLogTime(result.getLogTime());
                paidOrders.setSerialNumber(result.getSerialNumber());
                paidOrders.setSignatureCounter(result.getSignatureCounter());
                paidOrders.setSignatureValue(result.getSignatureValue());
                paidOrders.setTransactionId(result.getTransactionId());
                paidOrders.setResult(result.getResult());
                paidOrders.setSyncExpirationDate(result.getSyncExpirationDate());
                paidOrders.setProcessData(result.getProcessData());
            } else {
                paidOrders.setSignatureValue(StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.payment_no_tse_status_error));
            }
        }

       // The result of BonModul.insertBon is the method's result.
       return BonModul.insertBon(paidOrders,soldProductVector);
    }

    /**
     * Builds a cash order where the given money equals the sum and no change is returned, marked
     * paid, with the amount also recorded as input money.
     */
    private static PaidOrders createNewInputMoneyBonsPaidOrders(float inputMoney, String comment, User user){

        PaidOrders paidOrders = new PaidOrders();

        paidOrders.setPersonalId(user.getId());
        paidOrders.setPersonalName(user.getName());
        paidOrders.setSumm(inputMoney);
        paidOrders.setGivenMoney(inputMoney);
        paidOrders.setBackMoney(0);
        paidOrders.setPaymentMode(PaidOrders.PAYMENT_MODE_CASCH);
        paidOrders.setOrderMode(PaidOrders.PAYMENT_OUT_OF_HAUS_MODE);
        paidOrders.setComment(comment);
        paidOrders.setPaid(true);
        paidOrders.setInputMoney(inputMoney);
        paidOrders.setPersonalName(user.getName());
        return paidOrders;
    }

    /**
     * A single line at count 1 priced at the full amount under Config.INPUT_MONEY_PLU. Its tax
     * comes from TaxesModul.getNullTax() and stays unset if that returns null; staticTax is set to
     * true.
     */
    private static SoldProduct createNewInputMoneyBonsSoldProduct(float inputMoney, User user){

        SoldProduct soldProduct = new SoldProduct();

        soldProduct.setProductPLU(Config.INPUT_MONEY_PLU);
        soldProduct.setUserId(user.getId());
        soldProduct.setUserName(user.getName());
        soldProduct.setProductName(Config.INPUT_MONEY_PRODUCT_NAME);
        soldProduct.setProductPrice(inputMoney);
        Tax nullTax = TaxesModul.getNullTax();
        if(nullTax != null) {
            soldProduct.setProductTaxId(nullTax.getId());
            soldProduct.setProductTax(nullTax.getTax());
        }
        soldProduct.setProductCount(1);
        soldProduct.setProductCategorieId(0);
        soldProduct.setStaticTax(true);
        return soldProduct;
    }

    /**
     * Forces the amount to be negative so cash-out bons reduce totals: both 30 and -30 become -30.
     */
    public static boolean createNewOutputMoneyBon(float outputMoney, String comment, User user) {

        if (outputMoney >= 0) {
            outputMoney = -outputMoney;
        }

        // The same key generation and TSE signing sequence as createNewInputMoneyBon, applied to
        // the negated amount.
        String bonNumber = BonModul.getNextBonNumber();
        long paymentOrderNumber = PaymentModul.getNextPaymentOrdersNumber(user.getId());
        Date now = DateUtils.getNowDate();

        PaidOrders paidOrders = createNewOutputMoneyBonsPaidOrders(outputMoney, comment, user);
        paidOrders.setBonNumber(bonNumber);
        paidOrders.setPaymentOrdersNumber("" + paymentOrderNumber);
        paidOrders.setDate(now);

        SoldProduct soldProduct = createNewOutputMoneyBonsSoldProduct(outputMoney, user);
        soldProduct.setPaymentOrderNumber("" + paymentOrderNumber);
        soldProduct.setBonNumber(bonNumber);
        soldProduct.setDate(now);
        Vector<SoldProduct> soldProductVector = new Vector<SoldProduct>();
        soldProductVector.add(soldProduct);

        if (Config.USE_TSE) {

            TSETransactionResult result = TSETransactionModul.TSETransaction(
                    soldProductVector,
                    paidOrders.getPaymentMode(),
                    Config.TSE_SERVER_IP,
                    Config.TSE_SERVER_PORT);

            if (result != null && result.isOK()) {
                paidOrders.setLogTime(result.getLogTime());
                paidOrders.setSerialNumber(result.getSerialNumber());
                paidOrders.setSignatureCounter(result.getSignatureCounter());
                paidOrders.setSignatureValue(result.getSignatureValue());
                paidOrders.setTransactionId(result.getTransactionId());
                paidOrders.setResult(result.getResult());
                paidOrders.setSyncExpirationDate(result.getSyncExpirationDate());
                paidOrders.setProcessData(result.getProcessData());
            } else {
                paidOrders.setSignatureValue(StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.payment_no_tse_status_error));
            }
        }

        return BonModul.insertBon(paidOrders, soldProductVector);
    }

    /**
     * Mirrors the input-money order, except that the negative amount is stored as output money,
     * and the given money is negative as well.
     */
    private static PaidOrders createNewOutputMoneyBonsPaidOrders(float outputMoney, String comment, User user){

        PaidOrders paidOrders = new PaidOrders();

        paidOrders.setPersonalId(user.getId());
        paidOrders.setPersonalName(user.getName());
        paidOrders.setSumm(outputMoney);
        paidOrders.setGivenMoney(outputMoney);
        paidOrders.setBackMoney(0);
        paidOrders.setPaymentMode(PaidOrders.PAYMENT_MODE_CASCH);
        paidOrders.setOrderMode(PaidOrders.PAYMENT_OUT_OF_HAUS_MODE);
        paidOrders.setComment(comment);
        paidOrders.setPaid(true);
        paidOrders.setOutputMoney(outputMoney);
        return paidOrders;
    }

    /**
     * A single line under Config.OUTPUT_MONEY_PLU, priced at the negative amount, with the same
     * tax handling as the input-money line.
     */
    private static SoldProduct createNewOutputMoneyBonsSoldProduct(float outputMoney, User user){

        SoldProduct soldProduct = new SoldProduct();

        soldProduct.setProductPLU(Config.OUTPUT_MONEY_PLU);
        soldProduct.setUserId(user.getId());
        soldProduct.setUserName(user.getName());
        soldProduct.setProductName(Config.OUTPUT_MONEY_PRODUCT_NAME);
        soldProduct.setProductPrice(outputMoney);
        Tax nullTax = TaxesModul.getNullTax();
        if(nullTax != null) {
            soldProduct.setProductTaxId(nullTax.getId());
            soldProduct.setProductTax(nullTax.getTax());
        }
        soldProduct.setProductCount(1);
        soldProduct.setProductCategorieId(0);
        soldProduct.setStaticTax(true);
        return soldProduct;
    }

    /**
     * Combines the order header, every configured tax converted to tax buckets, and the lines
     * found by the order's bon number. Both lists are attached before calculateBon runs.
     * paidOrders must be non-null.
     */
    public static Bon getBonFromPaidOrders(PaidOrders paidOrders){

        Vector<BonTaxProducts> allBonTaxProductsList = ProductOrderItemConverter.convertTaxesToBonTaxProductsVector(TaxesModul.getAllTaxes());
        Vector<SoldProduct> soldProductsList = PaymentModul.getSoldProductsByBonNumber(paidOrders.getBonNumber());
        Bon bon = ProductOrderItemConverter.convertPaidOrdersToBon(paidOrders);
        bon.setSoldProductsList(soldProductsList);
        bon.setBonTaxProductsList(allBonTaxProductsList);
        bon.calculateBon();
        return bon;
    }

}
