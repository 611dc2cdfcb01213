package de.meltadex.mobilegastrolite.container;

import de.meltadex.mobilegastrolite.bean.PaidOrders;
import de.meltadex.mobilegastrolite.bean.SoldProduct;
import de.meltadex.mobilegastrolite.config.Constants;

import java.util.Vector;

/**
 * Container for SearchBonActivity global variables: the found bons, the products of the selected
 * bon, both selections and the flags that drive the control buttons.
 * 
 * 
 */
public class SearchBonActivityFormValues {

	// found bons
	public Vector<PaidOrders> bonItemsList;
	public int selectedBonItemIndex = Constants.ORDER_ITEM_UNSELECTED;
	public PaidOrders selectedBonItem = null;

	// products of the selected bon
	public Vector<SoldProduct> selectedBonProductItemsList;
	public int selectedBonProductsItemIndex = Constants.ORDER_ITEM_UNSELECTED;
	public SoldProduct selectedBonProductsItem = null;

	// control buttons
	public boolean selectedBonIsInOutputMoneyFlag = false;
	public boolean selectedStornableBonFlag = false;
	public boolean selectedStornableBonProductsFlag = false;

	public SearchBonActivityFormValues() {

		init();
	}

	/**
	 * Both lists start empty, so the activity can show them before any search.
	 */
	private void init() {

		bonItemsList = new Vector<PaidOrders>();
		initTempValues();
	}

	/**
	 * Clears both selections, the flags and the product list of the selected bon. The list of found
	 * bons keeps its contents.
	 */
	public void initTempValues() {

		selectedBonItemIndex = Constants.ORDER_ITEM_UNSELECTED;
		selectedBonItem = null;

		selectedBonProductItemsList = new Vector<SoldProduct>();
		selectedBonProductsItemIndex = Constants.ORDER_ITEM_UNSELECTED;
		selectedBonProductsItem = null;

		selectedBonIsInOutputMoneyFlag = false;
		selectedStornableBonFlag = false;
		selectedStornableBonProductsFlag = false;
	}

}
