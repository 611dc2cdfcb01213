/*
 * Loads product additions from the database and drives the addition list of a
 * ProductAdditionDialog. Each database method opens a ProductAdditionDBAdapter for one call.
 * getAllProductAdditions, queried with Constants.AKTIV_AREA_MODE, feeds the page count and the two
 * paging methods, which slice the full list into pages numbered from 1. The add and update methods
 * keep two parallel vectors in the dialog's formValues in step: additionsItemList holds the
 * ProductAddition objects and productAdditionsAdapterList holds their display texts at the same
 * indices. The texts are built by makeProductAdditionText and shown by attaching a fresh
 * ListAdapter to the dialog's list view.
 */
package de.meltadex.mobilegastrolite.modul;

import android.view.View;
import android.widget.ListView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.adapter.ListAdapter;
import de.meltadex.mobilegastrolite.bean.ButtonParameter;
import de.meltadex.mobilegastrolite.bean.ProductAddition;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.converter.ButtonParameterConverter;
import de.meltadex.mobilegastrolite.dbadapter.ProductAdditionDBAdapter;
import de.meltadex.mobilegastrolite.dialogs.ProductAdditionDialog;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Vector;

public class ProductAdditionsModul {

	
	private static final String LOG_TAG = "ProductAdditionsModul";
	private static final boolean PRINT_LOG = false;

	/**
	 * Returns null when open() fails or no row matches. Every call makes a new lookup with its own
	 * adapter, so each caller gets the object that this lookup returned.
	 */
	public static ProductAddition getProductAdditionById(int productAdditionId) {
		ProductAddition productAddition = null;
		// Database:
		ProductAdditionDBAdapter productAdditionDBAdapter = new ProductAdditionDBAdapter();
		if (productAdditionDBAdapter.open() != null){
			//*** DB-Zugriff
			productAddition = productAdditionDBAdapter.getProductAdditionById(productAdditionId);
			productAdditionDBAdapter.close();
		}
		if (productAddition==null)
			return null;
		return productAddition;
	}

	/**
	 * Unlike the name lookup in PrinterDriversModul, the name reaches the adapter without any
	 * conversion.
	 */
	public static ProductAddition getProductAdditionByName(String productAdditionName) {
		ProductAddition productAddition = null;
		// Database:
		ProductAdditionDBAdapter productAdditionDBAdapter = new ProductAdditionDBAdapter();
		if (productAdditionDBAdapter.open() != null){
			//*** DB-Zugriff
			productAddition = productAdditionDBAdapter.getProductAdditionByName(productAdditionName);
			productAdditionDBAdapter.close();
		}
		if (productAddition==null)
			return null;
		return productAddition;
	}
	
	/**
	 * Falls back to an empty string when no addition has this name. For a found addition, the
	 * kitchen name is returned as the getter gives it.
	 */
	public static String getProductAdditionKitchenNameByName(String productAdditionName) {
		String productAdditionKitchenName = "";
		ProductAddition productAddition = getProductAdditionByName(productAdditionName);
		if (productAddition!=null)
			productAdditionKitchenName =  productAddition.getProductAdditionKitchenName();
		return productAdditionKitchenName;
	}
	
	/**
	 * The page count is the ceiling of count / Constants.ADDITION_BUTTONS_COUNT. With 12 buttons
	 * per page, 25 additions give 2.08, which is above its floor of 2, so 3 pages; 24 additions
	 * give exactly 2.0 and stay at 2. A null list keeps the default of 1, but an empty list gives
	 * 0.0 and so 0 pages.
	 */
	public static int getProductAdditionPagesCount(){
		int retCount = 1;

		// count of productAdditions:
		Vector<ProductAddition> allLoadedProductAdditions = getAllProductAdditions();
		if (allLoadedProductAdditions!=null){
			double countOfProductAdditions = (double)allLoadedProductAdditions.size()/(double)Constants.ADDITION_BUTTONS_COUNT;
			if (countOfProductAdditions>Math.floor(countOfProductAdditions)){
				retCount = (int)Math.floor(countOfProductAdditions) + 1;
			} else {
				retCount = (int)Math.floor(countOfProductAdditions);
			}
		}
		return retCount;
	}
	
	/**
	 * Returns one page of button parameters: null if the additions could not be loaded, and
	 * otherwise a vector of at most productsAdditionsPerPage entries.
	 */
	public static Vector<ButtonParameter> getProductAdditionButtonParameterVector(int productsAdditionsPerPage, int loadedAdditionPage) {
		Vector<ButtonParameter> additionButtonParameterVector = new Vector<ButtonParameter>();
		Vector<ProductAddition> productAdditions = getAllProductAdditions();
		if (productAdditions==null)
			return null;
		ProductAddition productAddition = null;
		ButtonParameter buttonParameter = null;
		int addToCount = 0;
		// Only negative page numbers are mapped to 1. Pages count from 1, so the offset for page n
		// is (n-1)*productsAdditionsPerPage.
		if (loadedAdditionPage<0){
			loadedAdditionPage = 1;
		}
		addToCount = (loadedAdditionPage-1)*productsAdditionsPerPage;
		for (int i=0; i<productsAdditionsPerPage; i++){
			// Stops taking items at the end of the list. With 15 additions, 12 per page and page
			// 2, the offset is 12 and only i = 0..2 pass, giving additions 12, 13 and 14.
			if ((i<productAdditions.size()-addToCount)){
				// An exception from get or from the converter drops just that button, silently,
				// and the loop goes on with the next one.
				try{
					productAddition = productAdditions.get(i+addToCount);
					buttonParameter = null;
					// The index passed to the converter is the 0-based position on the page, not
					// the position in the full list.
					buttonParameter = ButtonParameterConverter.convertProductAdditionToButtonParameter(i, productAddition);
					// setzte button sichtbar:
					buttonParameter.setButtonVisible(View.VISIBLE);
					// adde button:
					additionButtonParameterVector.add(buttonParameter);
				} catch (Exception gge){
					// do nothing !!!
				}
			}
		}
		return additionButtonParameterVector;
	}
	
	/**
	 * Uses the same page slicing as getProductAdditionButtonParameterVector but returns the
	 * ProductAddition objects themselves; returns null when loading fails.
	 */
	public static Vector<ProductAddition> getProductAdditionsVector(int productsAdditionsPerPage, int loadedAdditionPage) {
		Vector<ProductAddition> allCAdditions = getAllProductAdditions();
		Vector<ProductAddition> productAdditionVector = new Vector<ProductAddition>();
		if (allCAdditions==null)
			return null;
		ProductAddition productAddition = null;
		int allAdditionsCount = allCAdditions.size();
		int addToCount = 0;
		if (loadedAdditionPage<0){
			loadedAdditionPage = 1;
		}
		addToCount = (loadedAdditionPage-1)*productsAdditionsPerPage;
		for (int i=0; i<productsAdditionsPerPage; i++){
			if ((allAdditionsCount-i-addToCount>0) && (i<productsAdditionsPerPage)){
				try{
					productAddition = allCAdditions.get(i+addToCount);
					// add(i, …) puts each item at its page position. Items arrive in order from i
					// = 0, so this matches appending as long as every earlier step succeeded.
					productAdditionVector.add(i,productAddition);
				} catch (Exception ge) {
					// do nothing !!!
				}
			}
		}
		return productAdditionVector;
	}	
	

	public static Vector<ProductAddition> getAllProductAdditions() {
		Vector<ProductAddition> allProductAdditions = null;
		// Database:
		ProductAdditionDBAdapter productAdditionDBAdapter = new ProductAdditionDBAdapter();
		// Constants.AKTIV_AREA_MODE is passed as the mandantId argument of the adapter query.
		int mandantId = Constants.AKTIV_AREA_MODE;
		if (productAdditionDBAdapter.open() != null){
			//*** DB-Zugriff
			allProductAdditions = productAdditionDBAdapter.getAllProductAdditions(mandantId);
			productAdditionDBAdapter.close();
		}
		if (allProductAdditions==null)
			return null;
		return allProductAdditions;
	}


	/**
	 * Removes the entry at formValues.selectedAdditionsIndex from additionsItemList and resets the
	 * selection to Constants.ORDER_ITEM_UNSELECTED with no selected item. Returns false and
	 * changes nothing when the list is null or empty. productAdditionsAdapterList and the list
	 * view are not changed by this method.
	 */
	public static boolean removeSelectedProductAdditionFromList(MainActivity mainActivity, ProductAdditionDialog productAdditionDialog){
		if ((productAdditionDialog.formValues.additionsItemList==null) || (productAdditionDialog.formValues.additionsItemList.size()<1))
			return false;
		productAdditionDialog.formValues.additionsItemList.remove(productAdditionDialog.formValues.selectedAdditionsIndex);
		productAdditionDialog.formValues.selectedAdditionsIndex = Constants.ORDER_ITEM_UNSELECTED;
		productAdditionDialog.formValues.selectedAdditionItem = null;
		return true;
	}



	public static boolean setProductAdditionToList(MainActivity mainActivity,
			ProductAdditionDialog productAdditionDialog,
			ProductAddition productAddition, int updateIndex){
		if (productAddition==null)
			return false;
		// Replaces the entry at updateIndex and then its display text. Only a null addition
		// returns false; an index out of range makes set throw, the exception is swallowed, and
		// true is still returned.
		try{
			productAdditionDialog.formValues.additionsItemList.set(updateIndex, productAddition);
			// gui:
			refreshAdditionsViewsByUpdate(mainActivity, productAdditionDialog, productAddition, updateIndex);
		} catch (Exception ge){
			// do nothing !!!
		}
		return true;
	}



	public static boolean addProductAdditionExtraToList(MainActivity mainActivity,
			ProductAdditionDialog productAdditionDialog,
			int addProductAdditionId){
		try{
			ProductAddition productAddition = getProductAdditionById(addProductAdditionId);
			// Returns false when no addition has this id. Exceptions thrown after the lookup are
			// swallowed and still give true.
			if (productAddition==null)
				return false;
			// Marks a freshly loaded addition as extra, charged at its getProductAdditionPrice4()
			// value. The without flag is cleared so that makeProductAdditionText shows the extra
			// prefix.
			productAddition.setProductSelectedAdditionPrice(productAddition.getProductAdditionPrice4());
			productAddition.setProductSelectedAdditionWithout(false);
			productAddition.setProductSelectedAdditionExtra(true);
			productAdditionDialog.formValues.additionsItemList.add(productAddition);
			// gui:
			refreshAdditionsViewsByAdd(mainActivity, productAdditionDialog, productAddition);
		} catch (Exception ge){
			// do nothing !!!
		}
		return true;
	}


	public static boolean addProductAdditionWithoutToList(MainActivity mainActivity,
			ProductAdditionDialog productAdditionDialog,
			int addProductAdditionId){
		try{
			ProductAddition productAddition = getProductAdditionById(addProductAdditionId);
			if (productAddition==null)
				return false;
			// Marks the addition as without, at price 0, and clears the extra flag so that the
			// without prefix is shown.
			productAddition.setProductSelectedAdditionPrice((float)0);
			productAddition.setProductSelectedAdditionExtra(false);
			productAddition.setProductSelectedAdditionWithout(true);
			productAdditionDialog.formValues.additionsItemList.add(productAddition);
			// gui:
			refreshAdditionsViewsByAdd(mainActivity, productAdditionDialog, productAddition);
		} catch (Exception ge){
			// do nothing !!!
		}
		return true;
	}
	

	public static boolean addProductAdditionToList(MainActivity mainActivity,
			ProductAdditionDialog productAdditionDialog,
			int addProductAdditionId, float addProductAdditionPrice){
		try{
			ProductAddition productAddition = getProductAdditionById(addProductAdditionId);
			if (productAddition==null)
				return false;
			// Uses the caller's price. The extra and without flags are not set here, so they keep
			// whatever values the loaded object holds.
			productAddition.setProductSelectedAdditionPrice(addProductAdditionPrice);
			productAdditionDialog.formValues.additionsItemList.add(productAddition);
			// gui:
			refreshAdditionsViewsByAdd(mainActivity, productAdditionDialog, productAddition);
		} catch (Exception ge){
			// do nothing !!!
		}
		return true;
	}
	
	/**
	 * Modifizierter Zusatzartikelnamen/Preis für Bestellung generieren (inkl. Extra/ohne)
	 */	
	public static String makeProductAdditionText(MainActivity mainActivity,
			ProductAdditionDialog productAdditionDialog,
			ProductAddition productAddition){
		String productAdditionText = "";
		// A null addition yields an empty string rather than null.
		if (productAddition==null){
			return "";
		}
		String addText = "";
		if (productAddition.isProductSelectedAdditionWithout()){
			addText = StringsUtil.getStringFromResource(mainActivity, R.string.addition_list_without_item_name);
		}
		// If both flags are set, the extra prefix wins, because it is assigned second and replaces
		// the without prefix.
		if (productAddition.isProductSelectedAdditionExtra()){
			addText = StringsUtil.getStringFromResource(mainActivity, R.string.addition_list_extra_item_name);
		}
		// The addition_list_item resource serves as a format string, with the name, the selected
		// price and Config.CURRENCY_NAME as its three arguments. The result is appended after the
		// prefix, which is empty when neither flag is set.
		addText = addText + String.format(StringsUtil.getStringFromResource(mainActivity, R.string.addition_list_item), 
				productAddition.getProductAdditionName(),
				productAddition.getProductSelectedAdditionPrice(),
				Config.CURRENCY_NAME);
		productAdditionText = addText;
		return productAdditionText;
	}

	// refresh all by add:
	// gui:
	public static void refreshAdditionsViewsByAdd(MainActivity mainActivity,
			ProductAdditionDialog productAdditionDialog,
			ProductAddition productAddition) {
		// Clears the main activity's info message box with the char_empty resource before the list
		// changes.
		mainActivity.messageBoxInfoView.setText(StringsUtil.getStringFromResource(mainActivity, R.string.char_empty));
		// The display text is appended to productAdditionsAdapterList, so it gets the same index
		// as the addition that the add methods appended to additionsItemList just before the call.
		String newMofifiedProductAddtionName = makeProductAdditionText(mainActivity, productAdditionDialog, productAddition);
		// adapter on modifiedName/price:
		productAdditionDialog.formValues.productAdditionsAdapterList.add(newMofifiedProductAddtionName);
		// The list view is looked up again in the dialog form and given a new ListAdapter over the
		// whole text list, so the shown rows are rebuilt from productAdditionsAdapterList each
		// time.
		productAdditionDialog.additionContentListView =
				(ListView) productAdditionDialog.productAdditionDialogForm.findViewById(R.id.productAdditionDialogForm_additionListContentView);
				productAdditionDialog.additionContentListView.setAdapter(
					new ListAdapter(mainActivity,
						android.R.layout.simple_list_item_1,			// Layout für die Elemente der ListView
						productAdditionDialog.formValues.productAdditionsAdapterList));
	}


	// refresh all by update:
	// gui:
	public static void refreshAdditionsViewsByUpdate(MainActivity mainActivity,
				ProductAdditionDialog productAdditionDialog,
				ProductAddition productAddition, int updateIndex) {
			// Does the same refresh as refreshAdditionsViewsByAdd, except that the text at
			// updateIndex is replaced, matching the set on additionsItemList in
			// setProductAdditionToList. An index out of range throws here.
			mainActivity.messageBoxInfoView.setText(StringsUtil.getStringFromResource(mainActivity, R.string.char_empty));
			String newMofifiedProductAddtionName = makeProductAdditionText(mainActivity, productAdditionDialog, productAddition);
			// adapter on modifiedName/price:
			productAdditionDialog.formValues.productAdditionsAdapterList.set(updateIndex, newMofifiedProductAddtionName);
			productAdditionDialog.additionContentListView =
					(ListView) productAdditionDialog.productAdditionDialogForm.findViewById(R.id.productAdditionDialogForm_additionListContentView);
					productAdditionDialog.additionContentListView.setAdapter(
						new ListAdapter(mainActivity,
							android.R.layout.simple_list_item_1,			// Layout für die Elemente der ListView
							productAdditionDialog.formValues.productAdditionsAdapterList));
		}

	
	/**
	 * Returns the row count from the adapter, and 0 when open() fails. No mandantId is passed to
	 * getRowCount, unlike the list query in getAllProductAdditions.
	 */
	public static int getProductAdditionsCount() {
		int count = 0;
		// Database:
		ProductAdditionDBAdapter productAdditionDBAdapter = new ProductAdditionDBAdapter();
		if (productAdditionDBAdapter.open() != null){
			//*** DB-Zugriff
			count = productAdditionDBAdapter.getRowCount();
			productAdditionDBAdapter.close();
		}
		return count;
	}

	/**
	 * Returns false when open() fails, and otherwise the adapter's table-structure check.
	 */
	public static boolean checkProductAdditionsTableStructur() {
		boolean isChecked = false;
		// Database:
		ProductAdditionDBAdapter productAdditionDBAdapter = new ProductAdditionDBAdapter();
		if (productAdditionDBAdapter.open() != null){
			//*** DB-Zugriff
			isChecked = productAdditionDBAdapter.checkTableStructurFromProductAdditions();
			productAdditionDBAdapter.close();
		}
		return isChecked;
	}


	
}
