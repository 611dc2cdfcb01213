package de.meltadex.mobilegastrolite.bean;

import java.io.Serializable;
import java.util.Vector;

/**
 * One order line as shown in the order list of MainActivity and carried in the session. Its stored
 * form is CompositeOrderItem (see ProductOrderItemConverter).
 */
public class OrderItem implements Serializable, Cloneable {

	private final static String LOG_TAG = OrderItem.class.getSimpleName();

	/**
	 * Serialized instances carry this id, so changing it stops older stored objects from being
	 * read back.
	 */
	private static final long serialVersionUID = 8L;

	private int id;
	private String orderIdName;
	private String PLU;
	private int productId;
	private String productName;
	private int productCount;
	private float productPrice;
	private float productTax;

	/** Rabatt pro Stueck als Betrag (der Rabatt-Dialog rechnet Prozent in einen Betrag um) */
	private float productDiscount;
	/** maximaler Rabatt in Prozent des Preises */
	private float maxProductDiscount;

	private boolean happyHour;
	private boolean saldo;
	private int placeNumber;
	private int gangNumber;
	private String comment;
	private int keyID;
	private int categorieMode;

	private String productSupplementName;
	private Vector<ProductAddition> productAdditionsList;

	public OrderItem() {
		init();
	}

	/**
	 * The additions list starts empty rather than null, because the additions dialog edits the
	 * item's own list in place.
	 */
	private void init() {

		this.id = 0;
		this.orderIdName = "";
		this.PLU = "";
		this.productId = 0;
		this.productName = "";
		this.productCount = 0;
		this.productPrice = 0;
		this.productTax = 0;
		this.productDiscount = 0;
		this.maxProductDiscount = 0;
		this.happyHour = false;
		this.saldo = false;
		this.placeNumber = 0;
		this.gangNumber = 0;
		this.comment = "";
		this.keyID = 0;
		this.categorieMode = 0;
		this.productSupplementName = "";
		this.productAdditionsList = new Vector<ProductAddition>();
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getOrderIdName() {
		return orderIdName;
	}

	public void setOrderIdName(String orderIdName) {
		this.orderIdName = orderIdName;
	}

	public String getPLU() {
		return PLU;
	}

	public void setPLU(String PLU) {
		this.PLU = PLU;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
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

	public float getProductTax() {
		return productTax;
	}

	public void setProductTax(float productTax) {
		this.productTax = productTax;
	}

	public float getProductDiscount() {
		return productDiscount;
	}

	public void setProductDiscount(float productDiscount) {
		this.productDiscount = productDiscount;
	}

	public float getMaxProductDiscount() {
		return maxProductDiscount;
	}

	public void setMaxProductDiscount(float maxProductDiscount) {
		this.maxProductDiscount = maxProductDiscount;
	}

	/**
	 * The maximum discount as an amount per unit, e.g. price 12.50 and 20 percent give 2.50.
	 */
	public float getMaxAbsoluteProductDiscount() {
		return productPrice * maxProductDiscount / 100.0F;
	}

	/**
	 * Unit price less the unit discount, without additions.
	 */
	public float getProductPriceWithDiscount() {
		return productPrice - productDiscount;
	}

	/**
	 * Unit price less the unit discount plus the selected price of every addition ("without"
	 * additions cost 0). Example: 8.00, discount 1.00, extra cheese 0.50 give 7.50. The customer
	 * discount is not included.
	 */
	public float getProductPriceWithAll() {
		float price = getProductPriceWithDiscount();
		if (productAdditionsList != null) {
			for (int i = 0; i < productAdditionsList.size(); i++) {
				ProductAddition productAddition = productAdditionsList.get(i);
				if (productAddition != null)
					price = price + productAddition.getProductSelectedAdditionPrice();
			}
		}
		return price;
	}

	public boolean isHappyHour() {
		return happyHour;
	}

	public void setHappyHour(boolean happyHour) {
		this.happyHour = happyHour;
	}

	public boolean isSaldo() {
		return saldo;
	}

	public void setSaldo(boolean saldo) {
		this.saldo = saldo;
	}

	public int getPlaceNumber() {
		return placeNumber;
	}

	public void setPlaceNumber(int placeNumber) {
		this.placeNumber = placeNumber;
	}

	public int getGangNumber() {
		return gangNumber;
	}

	public void setGangNumber(int gangNumber) {
		this.gangNumber = gangNumber;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public int getKeyID() {
		return keyID;
	}

	public void setKeyID(int keyID) {
		this.keyID = keyID;
	}

	public int getCategorieMode() {
		return categorieMode;
	}

	public void setCategorieMode(int categorieMode) {
		this.categorieMode = categorieMode;
	}

	public String getProductSupplementName() {
		return productSupplementName;
	}

	public void setProductSupplementName(String productSupplementName) {
		this.productSupplementName = productSupplementName;
	}

	public Vector<ProductAddition> getProductAdditionsList() {
		return productAdditionsList;
	}

	public void setProductAdditionsList(Vector<ProductAddition> productAdditionsList) {
		this.productAdditionsList = productAdditionsList;
	}

	/**
	 * Field-by-field copy with its own additions Vector (the ProductAddition objects are shared),
	 * or null if cloning fails.
	 */
	public OrderItem cloneOrderItem() {
		OrderItem objClone = null;
		try {
			objClone = (OrderItem) super.clone();
			if (productAdditionsList != null)
				objClone.setProductAdditionsList(new Vector<ProductAddition>(productAdditionsList));
		} catch (Exception e) {
		}
		return objClone;
	}

}
