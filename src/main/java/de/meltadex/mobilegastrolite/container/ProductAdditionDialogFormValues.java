/*
 * Holds the addition dialog's state: the chosen addition as an index and an item, the additions
 * list with its display strings, "without" and "extra" flags, and paging. Only the constructor
 * runs the private init, which fetches the page count from ProductAdditionsModul, and
 * initTempValues later clears just the selection and the two flags.
 */
package de.meltadex.mobilegastrolite.container;

import de.meltadex.mobilegastrolite.bean.ProductAddition;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.modul.ProductAdditionsModul;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Container for DialogProductAddition  global variables
 * 
 * 
 */
public class ProductAdditionDialogFormValues {

	// DialogProductAddition
	public int selectedAdditionsIndex = Constants.ORDER_ITEM_UNSELECTED;
	public ProductAddition selectedAdditionItem = null;
	/**
	 * Starts null, but init replaces it with an empty Vector during construction.
	 */
	public Vector<ProductAddition> additionsItemList = null;
	public ArrayList<String> productAdditionsAdapterList;
	public boolean productAdditionWithoutFlag;
	public boolean productAdditionExtraFlag;

	// DialogProductAddition Scroll
	public int additionsScrollPage = 1;
	public int additionItemsPagesCount = 1;

	public ProductAdditionDialogFormValues() {

		init();
	}

	private void init() {

		// DialogProductAddition 
		selectedAdditionsIndex = Constants.ORDER_ITEM_UNSELECTED;
		selectedAdditionItem = null;
		// DialogProductAddition Scroll
		additionsScrollPage = 1;
		// Fetched once at construction, and initTempValues does not refresh it.
		additionItemsPagesCount = ProductAdditionsModul
				.getProductAdditionPagesCount();
		additionsItemList = new Vector<ProductAddition>();
		productAdditionsAdapterList = new ArrayList<String>();
		productAdditionWithoutFlag = false;
		productAdditionExtraFlag = false;

	}
	
	/**
	 * init temp values
	 */
	public void initTempValues() {
		
		// DialogProductAddition 
		selectedAdditionsIndex = Constants.ORDER_ITEM_UNSELECTED;
		// The scroll page, the page count and both lists are kept.
		selectedAdditionItem = null;
		productAdditionWithoutFlag = false;
		productAdditionExtraFlag = false;
	}



}
