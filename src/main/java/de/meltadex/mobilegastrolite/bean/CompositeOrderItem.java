package de.meltadex.mobilegastrolite.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.Date;

/**
 * One open order line of a table as stored in tbl_temp of the temp database. It is written to the
 * saldo files as JSON, copied through cloneCompositeOrderItem and sorted by course (gang).
 */
public class CompositeOrderItem implements Serializable, Cloneable, Comparable<CompositeOrderItem> {

	private final static String LOG_TAG = CompositeOrderItem.class.getSimpleName();

	/**
	 * Serialized instances carry this id, so changing it stops older stored objects from being
	 * read back.
	 */
	private static final long serialVersionUID = 7L;

	/**
	 * tpStatus of a listed line. The adapter lists only rows with status 1; status 3 marks a
	 * deleted row.
	 */
	private static final int STATUS_ACTIVE = 1;

	private int id;
	private String itemIdName;
	private int tableId;
	private String tableName;
	private int productId;
	private String productPLU;
	private int userId;
	private String userName;
	private String productName;
	private String productKitchenName;
	private int productCount;
	private float productPrice;
	private float productDiscount;
	private float productTax;
	private Date date;
	private String bonNumber;
	private int productCategorieId;
	private boolean discount;
	private boolean happyHour;
	private int mode;
	private int keyId;
	private boolean storno;
	private String stornoGround;
	private boolean saldo;
	private int orderMode;
	private int orderPrint;
	private String customerNumber;
	private int orderTalonPrint;
	private float customerDiscount;
	private String productAdditions;
	private String productSupplementName;
	private String comment;
	private int place;
	private int gang;
	private int status;
	private Date lastUpdate;
	private boolean serverReadSuccesfull;

	public CompositeOrderItem() {
		init();
	}

	/**
	 * Text fields start as "", because several tbl_temp columns are NOT NULL and the print
	 * templates replace placeholders with them. A bon number "0" means no bon (see the saldo list
	 * print). The dates stay null until set; the adapter writes a null date as 0.
	 */
	private void init() {

		this.id = 0;
		this.itemIdName = "";
		this.tableId = 0;
		this.tableName = "";
		this.productId = 0;
		this.productPLU = "";
		this.userId = 0;
		this.userName = "";
		this.productName = "";
		this.productKitchenName = "";
		this.productCount = 0;
		this.productPrice = 0;
		this.productDiscount = 0;
		this.productTax = 0;
		this.date = null;
		this.bonNumber = "0";
		this.productCategorieId = 0;
		this.discount = false;
		this.happyHour = false;
		this.mode = 0;
		this.keyId = 0;
		this.storno = false;
		this.stornoGround = "";
		this.saldo = false;
		this.orderMode = PaidOrders.PAYMENT_IN_HOUSE_MODE;
		this.orderPrint = 0;
		this.customerNumber = "";
		this.orderTalonPrint = 0;
		this.customerDiscount = 0;
		this.productAdditions = "";
		this.productSupplementName = "";
		this.comment = "";
		this.place = 0;
		this.gang = 0;
		this.status = STATUS_ACTIVE;
		this.lastUpdate = null;
		this.serverReadSuccesfull = false;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getItemIdName() {
		return itemIdName;
	}

	public void setItemIdName(String itemIdName) {
		this.itemIdName = itemIdName;
	}

	public int getTableId() {
		return tableId;
	}

	public void setTableId(int tableId) {
		this.tableId = tableId;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getProductPLU() {
		return productPLU;
	}

	public void setProductPLU(String productPLU) {
		this.productPLU = productPLU;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	// Kuechenname, nur fuer die JSON-Datei an den Server (nicht in tbl_temp)
	public void setProductKitchenName(String productKitchenName) {
		this.productKitchenName = productKitchenName;
	}

	public int getProductCount() {
		return productCount;
	}

	public void setProductCount(int productCount) {
		this.productCount = productCount;
	}

	public float getProductPrice() {
		return productPrice;
	}

	public void setProductPrice(float productPrice) {
		this.productPrice = productPrice;
	}

	public float getProductDiscount() {
		return productDiscount;
	}

	public void setProductDiscount(float productDiscount) {
		this.productDiscount = productDiscount;
	}

	public float getProductTax() {
		return productTax;
	}

	public void setProductTax(float productTax) {
		this.productTax = productTax;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getBonNumber() {
		return bonNumber;
	}

	public void setBonNumber(String bonNumber) {
		this.bonNumber = bonNumber;
	}

	public int getProductCategorieId() {
		return productCategorieId;
	}

	public void setProductCategorieId(int productCategorieId) {
		this.productCategorieId = productCategorieId;
	}

	public boolean isDiscount() {
		return discount;
	}

	public void setDiscount(boolean discount) {
		this.discount = discount;
	}

	public boolean isHappyHour() {
		return happyHour;
	}

	public void setHappyHour(boolean happyHour) {
		this.happyHour = happyHour;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getKeyId() {
		return keyId;
	}

	public void setKeyId(int keyId) {
		this.keyId = keyId;
	}

	public boolean isStorno() {
		return storno;
	}

	public void setStorno(boolean storno) {
		this.storno = storno;
	}

	// Stornogrund, nur fuer den Storno-Bon (nicht in tbl_temp)
	public String getStornoGround() {
		return stornoGround;
	}

	public void setStornoGround(String stornoGround) {
		this.stornoGround = stornoGround;
	}

	public boolean isSaldo() {
		return saldo;
	}

	public void setSaldo(boolean saldo) {
		this.saldo = saldo;
	}

	public int getOrderMode() {
		return orderMode;
	}

	public void setOrderMode(int orderMode) {
		this.orderMode = orderMode;
	}

	public int getOrderPrint() {
		return orderPrint;
	}

	public void setOrderPrint(int orderPrint) {
		this.orderPrint = orderPrint;
	}

	public String getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(String customerNumber) {
		this.customerNumber = customerNumber;
	}

	public int getOrderTalonPrint() {
		return orderTalonPrint;
	}

	public void setOrderTalonPrint(int orderTalonPrint) {
		this.orderTalonPrint = orderTalonPrint;
	}

	public float getCustomerDiscount() {
		return customerDiscount;
	}

	public void setCustomerDiscount(float customerDiscount) {
		this.customerDiscount = customerDiscount;
	}

	public String getProductAdditions() {
		return productAdditions;
	}

	public void setProductAdditions(String productAdditions) {
		this.productAdditions = productAdditions;
	}

	public String getProductSupplementName() {
		return productSupplementName;
	}

	public void setProductSupplementName(String productSupplementName) {
		this.productSupplementName = productSupplementName;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getPlace() {
		return place;
	}

	public void setPlace(int place) {
		this.place = place;
	}

	public int getGang() {
		return gang;
	}

	public void setGang(int gang) {
		this.gang = gang;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setLastUpdate(Date lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	public boolean isServerReadSuccesfull() {
		return serverReadSuccesfull;
	}

	public void setServerReadSuccesfull(boolean serverReadSuccesfull) {
		this.serverReadSuccesfull = serverReadSuccesfull;
	}

	/**
	 * Any exception from Gson is swallowed and yields "", so an empty result is the only failure
	 * signal.
	 */
	public String toJson() {
		String json = "";
		try {
			Gson gson = new Gson();
			json = gson.toJson(this);
		} catch (Exception ex) {
		}
		return json;
	}

	/**
	 * Field-by-field copy, or null if cloning fails. The Date objects are shared with the
	 * original; nothing changes them in place.
	 */
	public CompositeOrderItem cloneCompositeOrderItem() {
		CompositeOrderItem objClone = null;
		try {
			objClone = (CompositeOrderItem) this.clone();
		} catch (Exception e) {
		}
		return objClone;
	}

	@Override
	protected Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Orders by course ascending, so the kitchen gets the lines in serving order: appetizer
	 * (Config.GANG_APPETIZER = -1), no course (0), numbered courses, main course (50), dessert
	 * (999). Equal courses compare as 0, so the stable sort keeps their incoming (ID) order.
	 */
	@Override
	public int compareTo(CompositeOrderItem other) {
		return Integer.compare(gang, other.getGang());
	}

}
