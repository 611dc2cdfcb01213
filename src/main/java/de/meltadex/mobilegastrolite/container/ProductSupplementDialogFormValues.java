/*
 * Holds the supplement dialog's paging and the PLU strings chosen so far. The page count depends
 * on the activity's current category mode and id, so init and initTempValues both recompute it,
 * reset the page and empty the chosen list.
 */
package de.meltadex.mobilegastrolite.container;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.modul.ProductSupplementModul;

import java.util.Vector;

/**
 * Container for DialogProductSupplement  global variables
 * 
 * 
 */
public class ProductSupplementDialogFormValues {

	private MainActivity activity;
	
	// DialogProductSupplement Scroll
	public int productSupplementScrollPage = 1;
	public int productSupplementPagesCount = 1;
	
	public Vector <String> selectedSupplementsList;
	
	
	public ProductSupplementDialogFormValues(MainActivity mainActivity) {
		
		activity= mainActivity;
		init();
	}

	public void init() {

		// DialogProductSupplement Scroll
		productSupplementPagesCount = ProductSupplementModul
				.getProductSupplementPagesCountByCategorieModeAndCategorieID(activity.formValues.selectedCategorieMode, activity.formValues.selectedCategorieId);
		productSupplementScrollPage = 1;
		
		selectedSupplementsList = new Vector<String>();

	}

	public void initTempValues() {
		
		// DialogProductSupplement Scroll
		productSupplementPagesCount = ProductSupplementModul
				.getProductSupplementPagesCountByCategorieModeAndCategorieID(activity.formValues.selectedCategorieMode, activity.formValues.selectedCategorieId);
		productSupplementScrollPage = 1;
		selectedSupplementsList = new Vector<String>();
	}
	
	/**
	 * Adds a PLU only once: null input is ignored, a missing list is created, and a linear scan
	 * returns early on an equal entry. For ["A","B"], adding "B" changes nothing, while adding "C"
	 * gives ["A","B","C"].
	 */
	public void addToSupplementList(String pluStr){
		
		if (pluStr == null) {
			return;
		}
		
		if (selectedSupplementsList == null) {
			selectedSupplementsList = new Vector<String>();
		}
		for (int i = 0 ; i < selectedSupplementsList.size(); i++) {
			String tmpPLU = selectedSupplementsList.get(i);
			if (tmpPLU != null) {
				if (tmpPLU.equals(pluStr)) {
					return;
				}
			}
		}
		
		selectedSupplementsList.add(pluStr);
		
	}

}
