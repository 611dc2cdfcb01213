package de.meltadex.mobilegastrolite.bean;

import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.interfaces.ToCSV;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * An X (part) report or a stored Z report of tbl_zreports. For an X report, ReportsModul hands in
 * the user's paid orders and sold products since the last Z report and the tax rates, and
 * calculate() sums them up. A report read from tbl_zreports carries only the stored totals.
 */
public class ZPartPayment implements Serializable, ToCSV {

	private static final String LOG_TAG = "ZPartPayment";
	private static final long serialVersionUID = 43L;

	private int id;
	private int reportNumber;
	private long startDate;
	private long endDate;

	private User user;
	private int userID;
	private String userName;

	private float totalPrice;
	private float totalPriceWithoutTax;
	private float totalTax;
	private float totalPriceCashPayment;
	private float totalTaxCashPayment;
	private float totalPriceECPayment;
	private float totalTaxECPayment;
	private float totalPriceStorno;
	private float totalTaxPriceStorno;
	private int totalStornoProductsCount;
	private int totalInvoicesCount;
	private int totalSoldProductsCount;
	private float totalInputMoney;
	private int totalInputMoneyCount;
	private float totalOutputMoney;
	private int totalOutputMoneyCount;
	private float startCashInCashBox;
	private float cashInCashBox;
	private String totalCategoriesStatictic;

	private Vector<SoldProduct> soldProductsList;
	private Vector<PaidOrders> paidOrdersList;
	/**
	 * Sums per tax rate, keyed and ordered by the rate.
	 */
	private TreeMap<Float, BonTaxProducts> bonTaxProducts;

	public ZPartPayment() {
		init();
	}

	private void init() {
		this.id = 0;
		this.reportNumber = 0;
		this.startDate = 0;
		this.endDate = 0;
		this.user = null;
		this.userID = 0;
		this.userName = "";
		this.totalCategoriesStatictic = "";
		this.soldProductsList = new Vector<SoldProduct>();
		this.paidOrdersList = new Vector<PaidOrders>();
		this.bonTaxProducts = new TreeMap<Float, BonTaxProducts>();
	}

	/**
	 * Sums the sold products and paid orders into the report totals, the per-rate sums and the
	 * category statistic. Every total is rebuilt, so it can run again after the lists change.
	 * <ul>
	 * <li>Sales are the gross amounts of the sold products (discounted price times count), tax
	 * taken out of the gross as in Bon.calculateBon. Storno bons carry negative prices, so the
	 * totals are net of storno; the storno lines are summed again on their own.</li>
	 * <li>Cash or EC follows the payment mode of the product's paid order (same bon number).</li>
	 * <li>Cash in/out bons are no sales: they only count as input or output money (output money is
	 * negative).</li>
	 * <li>Cash in the box = start cash + cash sales + input money + output money.</li>
	 * </ul>
	 */
	public void calculate() {

		float totalPriceLoc = 0;
		float totalTaxLoc = 0;
		float totalPriceCashLoc = 0;
		float totalTaxCashLoc = 0;
		float totalPriceECLoc = 0;
		float totalTaxECLoc = 0;
		float totalPriceStornoLoc = 0;
		float totalTaxStornoLoc = 0;
		int stornoProductsCountLoc = 0;
		int soldProductsCountLoc = 0;
		int invoicesCountLoc = 0;
		float inputMoneyLoc = 0;
		int inputMoneyCountLoc = 0;
		float outputMoneyLoc = 0;
		int outputMoneyCountLoc = 0;

		for (BonTaxProducts taxProducts : bonTaxProducts.values()) {
			taxProducts.setTotalBrutto(0);
			taxProducts.setTotalNetto(0);
			taxProducts.setTotalAbsoluteTax(0);
		}

		// paid orders by bon number, for the payment mode of each sold product
		HashMap<String, PaidOrders> paidOrdersByBonNumber = new HashMap<String, PaidOrders>();

		for (int i = 0; i < paidOrdersList.size(); i++) {
			PaidOrders paidOrders = paidOrdersList.get(i);
			if (paidOrders == null) {
				continue;
			}
			paidOrdersByBonNumber.put(paidOrders.getBonNumber(), paidOrders);

			if (paidOrders.isInputMoney()) {
				inputMoneyLoc += paidOrders.getInputMoney();
				inputMoneyCountLoc++;
			} else if (paidOrders.isOutputMoney()) {
				outputMoneyLoc += paidOrders.getOutputMoney();
				outputMoneyCountLoc++;
			} else if (paidOrders.isPaidBon()) {
				invoicesCountLoc++;
			}
		}

		// category name -> { count, gross }
		TreeMap<String, float[]> categories = new TreeMap<String, float[]>();

		for (int i = 0; i < soldProductsList.size(); i++) {
			SoldProduct soldProduct = soldProductsList.get(i);
			if (soldProduct == null) {
				continue;
			}

			PaidOrders paidOrders = paidOrdersByBonNumber.get(soldProduct.getBonNumber());
			if (paidOrders != null && (paidOrders.isInputMoney() || paidOrders.isOutputMoney())) {
				continue;
			}

			float productTax = soldProduct.getProductTax();
			float productBrutto = soldProduct.getProductPriceWithDiscount() * soldProduct.getProductCount();
			float productAbsoluteTax = (productBrutto / (productTax + 100)) * productTax;
			float productNetto = productBrutto - productAbsoluteTax;

			productAbsoluteTax = ParserUtils.roundFloat(productAbsoluteTax, 3);
			productNetto = ParserUtils.roundFloat(productNetto, 3);
			productBrutto = ParserUtils.roundFloat(productBrutto, 3);

			totalPriceLoc += productBrutto;
			totalTaxLoc += productAbsoluteTax;

			// a rate that is no longer in tbl_tax gets its own entry
			BonTaxProducts taxProducts = bonTaxProducts.get(productTax);
			if (taxProducts == null) {
				taxProducts = new BonTaxProducts();
				taxProducts.setTax(productTax);
				bonTaxProducts.put(productTax, taxProducts);
			}
			taxProducts.setTotalBrutto(taxProducts.getTotalBrutto() + productBrutto);
			taxProducts.setTotalNetto(taxProducts.getTotalNetto() + productNetto);
			taxProducts.setTotalAbsoluteTax(taxProducts.getTotalAbsoluteTax() + productAbsoluteTax);

			if (paidOrders != null
					&& paidOrders.getPaymentMode() != null
					&& paidOrders.getPaymentMode().trim().equals(PaidOrders.PAYMENT_MODE_EC_CARD)) {
				totalPriceECLoc += productBrutto;
				totalTaxECLoc += productAbsoluteTax;
			} else {
				totalPriceCashLoc += productBrutto;
				totalTaxCashLoc += productAbsoluteTax;
			}

			// a storno line cancels one sold line, so it takes its count off the category
			int count = soldProduct.getProductCount();
			if (soldProduct.isStorno()) {
				totalPriceStornoLoc += productBrutto;
				totalTaxStornoLoc += productAbsoluteTax;
				stornoProductsCountLoc += count;
				count = -count;
			} else {
				soldProductsCountLoc += count;
			}

			String categorieName = soldProduct.getProductCategorieName();
			if (categorieName == null) {
				categorieName = "";
			}
			float[] categorieSumms = categories.get(categorieName);
			if (categorieSumms == null) {
				categorieSumms = new float[2];
				categories.put(categorieName, categorieSumms);
			}
			categorieSumms[0] += count;
			categorieSumms[1] += productBrutto;
		}

		totalPrice = totalPriceLoc;
		totalTax = totalTaxLoc;
		totalPriceWithoutTax = totalPriceLoc - totalTaxLoc;
		totalPriceCashPayment = totalPriceCashLoc;
		totalTaxCashPayment = totalTaxCashLoc;
		totalPriceECPayment = totalPriceECLoc;
		totalTaxECPayment = totalTaxECLoc;
		totalPriceStorno = totalPriceStornoLoc;
		totalTaxPriceStorno = totalTaxStornoLoc;
		totalStornoProductsCount = stornoProductsCountLoc;
		totalSoldProductsCount = soldProductsCountLoc;
		totalInvoicesCount = invoicesCountLoc;
		totalInputMoney = inputMoneyLoc;
		totalInputMoneyCount = inputMoneyCountLoc;
		totalOutputMoney = outputMoneyLoc;
		totalOutputMoneyCount = outputMoneyCountLoc;

		cashInCashBox = startCashInCashBox + totalPriceCashPayment + totalInputMoney + totalOutputMoney;

		// one line per category: name, net count, net gross
		String statistic = "";
		for (Map.Entry<String, float[]> entry : categories.entrySet()) {
			if (!statistic.equals("")) {
				statistic += Constants.LINE_END;
			}
			statistic += entry.getKey() + " "
					+ StringsUtil.formatString(Config.XPARTPAYMENT_INT_FORMAT, (int) entry.getValue()[0]) + " "
					+ StringsUtil.formatString(Config.XPARTPAYMENT_FLOAT_FORMAT, entry.getValue()[1]);
		}
		totalCategoriesStatictic = statistic;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getReportNumber() {
		return reportNumber;
	}

	public void setReportNumber(int reportNumber) {
		this.reportNumber = reportNumber;
	}

	public Date getStartDate() {
		return new Date(startDate);
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate.getTime();
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return new Date(endDate);
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate.getTime();
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	/**
	 * Null for a stored report whose user no longer exists; userID and userName keep the stored
	 * values.
	 */
	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public int getUserID() {
		return userID;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public float getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(float totalPrice) {
		this.totalPrice = totalPrice;
	}

	public float getTotalPriceWithoutTax() {
		return totalPriceWithoutTax;
	}

	public void setTotalPriceWithoutTax(float totalPriceWithoutTax) {
		this.totalPriceWithoutTax = totalPriceWithoutTax;
	}

	public float getTotalTax() {
		return totalTax;
	}

	public void setTotalTax(float totalTax) {
		this.totalTax = totalTax;
	}

	public float getTotalPriceCashPayment() {
		return totalPriceCashPayment;
	}

	public void setTotalPriceCashPayment(float totalPriceCashPayment) {
		this.totalPriceCashPayment = totalPriceCashPayment;
	}

	public float getTotalTaxCashPayment() {
		return totalTaxCashPayment;
	}

	public void setTotalTaxCashPayment(float totalTaxCashPayment) {
		this.totalTaxCashPayment = totalTaxCashPayment;
	}

	public float getTotalPriceECPayment() {
		return totalPriceECPayment;
	}

	public void setTotalPriceECPayment(float totalPriceECPayment) {
		this.totalPriceECPayment = totalPriceECPayment;
	}

	public float getTotalTaxECPayment() {
		return totalTaxECPayment;
	}

	public void setTotalTaxECPayment(float totalTaxECPayment) {
		this.totalTaxECPayment = totalTaxECPayment;
	}

	public float getTotalPriceStorno() {
		return totalPriceStorno;
	}

	public void setTotalPriceStorno(float totalPriceStorno) {
		this.totalPriceStorno = totalPriceStorno;
	}

	/**
	 * Only calculate() sets this; tbl_zreports has no column for it.
	 */
	public float getTotalTaxPriceStorno() {
		return totalTaxPriceStorno;
	}

	public int getTotalStornoProductsCount() {
		return totalStornoProductsCount;
	}

	public void setTotalStornoProductsCount(int totalStornoProductsCount) {
		this.totalStornoProductsCount = totalStornoProductsCount;
	}

	public int getTotalInvoicesCount() {
		return totalInvoicesCount;
	}

	public void setTotalInvoicesCount(int totalInvoicesCount) {
		this.totalInvoicesCount = totalInvoicesCount;
	}

	public int getTotalSoldProductsCount() {
		return totalSoldProductsCount;
	}

	public void setTotalSoldProductsCount(int totalSoldProductsCount) {
		this.totalSoldProductsCount = totalSoldProductsCount;
	}

	public float getTotalInputMoney() {
		return totalInputMoney;
	}

	public void setTotalInputMoney(float totalInputMoney) {
		this.totalInputMoney = totalInputMoney;
	}

	public int getTotalInputMoneyCount() {
		return totalInputMoneyCount;
	}

	public void setTotalInputMoneyCount(int totalInputMoneyCount) {
		this.totalInputMoneyCount = totalInputMoneyCount;
	}

	public float getTotalOutputMoney() {
		return totalOutputMoney;
	}

	public void setTotalOutputMoney(float totalOutputMoney) {
		this.totalOutputMoney = totalOutputMoney;
	}

	public int getTotalOutputMoneyCount() {
		return totalOutputMoneyCount;
	}

	public void setTotalOutputMoneyCount(int totalOutputMoneyCount) {
		this.totalOutputMoneyCount = totalOutputMoneyCount;
	}

	public float getStartCashInCashBox() {
		return startCashInCashBox;
	}

	public void setStartCashInCashBox(float startCashInCashBox) {
		this.startCashInCashBox = startCashInCashBox;
	}

	public float getCashInCashBox() {
		return cashInCashBox;
	}

	public void setCashInCashBox(float cashInCashBox) {
		this.cashInCashBox = cashInCashBox;
	}

	/**
	 * Lines of "category count gross", separated by Constants.LINE_END.
	 */
	public String getTotalCategoriesStatictic() {
		return totalCategoriesStatictic;
	}

	public void setTotalCategoriesStatictic(String totalCategoriesStatictic) {
		this.totalCategoriesStatictic = totalCategoriesStatictic;
	}

	public void setSoldProductsList(Vector<SoldProduct> soldProductsList) {
		this.soldProductsList = soldProductsList;
	}

	public void setPaidOrdersList(Vector<PaidOrders> paidOrdersList) {
		this.paidOrdersList = paidOrdersList;
	}

	public Map<Float, BonTaxProducts> getBonTaxProductsList() {
		return bonTaxProducts;
	}

	/**
	 * Null entries are skipped; an entry with the same rate replaces the earlier one.
	 */
	public void setBonTaxProductsList(Vector<BonTaxProducts> bonTaxProductsList) {
		for (int i = 0; i < bonTaxProductsList.size(); i++) {
			BonTaxProducts taxProducts = bonTaxProductsList.get(i);
			if (taxProducts == null) {
				continue;
			}
			bonTaxProducts.put(taxProducts.getTax(), taxProducts);
		}
	}

	/**
	 * The stored columns of tbl_zreports in one line, without a line end. The category statistic
	 * is left out because it spans several lines.
	 */
	@Override
	public String toCSV() {
		String separator = Constants.CSV_SEPARATER;
		int personalId = (user != null) ? user.getId() : userID;
		String personalName = (user != null) ? user.getName() : userName;
		return id + separator
				+ reportNumber + separator
				+ startDate + separator
				+ endDate + separator
				+ personalId + separator
				+ personalName + separator
				+ totalPrice + separator
				+ totalPriceWithoutTax + separator
				+ totalTax + separator
				+ totalPriceCashPayment + separator
				+ totalTaxCashPayment + separator
				+ totalPriceECPayment + separator
				+ totalTaxECPayment + separator
				+ totalPriceStorno + separator
				+ totalStornoProductsCount + separator
				+ totalInvoicesCount + separator
				+ totalSoldProductsCount + separator
				+ totalInputMoney + separator
				+ totalInputMoneyCount + separator
				+ totalOutputMoney + separator
				+ totalOutputMoneyCount + separator
				+ startCashInCashBox + separator
				+ cashInCashBox;
	}
}
