/*
 * Reacts to a new choice in the main screen's areas spinner by finding the matching Area and
 * making its mode active. It reloads all areas from AreasModul, turns the selected text into an
 * index by name, and passes that Area to setAktivArea. setAktivArea updates formValues, the static
 * AKTIV_AREA_MODE, the category page count and both scroll pages, then redraws the category
 * buttons. An exception anywhere in the lookup is swallowed, and the earlier area stays active.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.bean.Area;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.modul.AreasModul;
import de.meltadex.mobilegastrolite.modul.CategoriesModul;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Vector;

@SuppressLint("NewApi")
public class MainActivity_AreasSpinnerListener implements AdapterView.OnItemSelectedListener {

	private static final String LOG_TAG = "ControlButtonsListener";
	
	public MainActivity activity;
	
	// ===========================================================
	// Constructor
	// ===========================================================
	
	public MainActivity_AreasSpinnerListener(MainActivity activity){
		this.activity = activity;
	}
	
	
	// ===========================================================
	// Methods
	// ===========================================================
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int itemIndex, long id) {
		try{

			// The area is found by the spinner's selected text, not by itemIndex, so the match
			// depends on area names.
			String selectedAreaName = activity.areasList.getSelectedItem().toString();
	
			Vector<Area> areas = AreasModul.getAllAreas();
			
			String[] areaNames = AreasModul.getAreaNamesArrayFromAreas(areas);
			
			int selectedIndex = StringsUtil.getIndexOfString(areaNames, selectedAreaName);
			
			// The index found in areaNames is used directly on areas, which relies on
			// getAreaNamesArrayFromAreas keeping the same order as the vector.
			Area area = areas.get(selectedIndex);
	
			setAktivArea(area);
	
		} catch(Exception e){
		}
		
	}
	
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	
	}
	
	
	private void setAktivArea(Area area){
		
		if (area==null) {
			return;
		}
		
		activity.formValues.selectedCategorieMode = area.getAreaMode();
		
		Constants.AKTIV_AREA_MODE = activity.formValues.selectedCategorieMode;
		
		// The page count is computed from the new mode and CATEGORIE_BUTTONS_COUNT, so it must
		// come after the mode is set above.
		activity.formValues.categorieItemsPagesCount = CategoriesModul.getProductCategoriesPagesCount(activity.formValues.selectedCategorieMode, Constants.CATEGORIE_BUTTONS_COUNT);
		
		// Both scroll pages go back to page 1, so paging from the previous area does not carry
		// over.
		activity.formValues.categoriesScrollPage = 1;
		activity.formValues.productsScrollPage = 1;
		
		activity.showCategorieButtons();

	}

}
