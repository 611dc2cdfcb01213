/*
 * Switches the product grid of the main screen to the category whose id is stored as the tag of
 * the touched button. On finger lift it parses the tag and stores the category's page count and id
 * in the form values. It then asks the activity to show that category's products.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.modul.ProductsModul;
import de.meltadex.mobilegastrolite.util.ParserUtils;

@SuppressLint("NewApi")
public class CategorieButtonsListener implements View.OnTouchListener {

    private final static String LOG_TAG = CategorieButtonsListener.class.getSimpleName();




    private final static boolean PRINT_LOG = false;

    public MainActivity activity;


    public CategorieButtonsListener(MainActivity activity) {

        this.activity = activity;

    }


    public boolean onTouch(View v, MotionEvent event) {

        if (event.getAction() == MotionEvent.ACTION_UP) {

            TextView controllButton = (TextView) v;

        /*
         * Ignore touch events that happened before the form's createTime.
		 */
            if (event.getEventTime() < activity.formValues.createTime) {


                return false;
            }


            // The button's tag must hold the numeric category id, which is parsed here with
            // ParserUtils.
            int categorieId = ParserUtils.getIntFromString(controllButton.getTag().toString());

            // The page count is stored before the products are shown, with CATEGORIE_BUTTONS_COUNT
            // passed as the second argument of the count.
            activity.formValues.productItemsPagesCount = ProductsModul.getProductsByCategoryPagesCount(categorieId, Constants.CATEGORIE_BUTTONS_COUNT);

            activity.formValues.selectedCategorieId = categorieId;
    
            activity.showProductsByCategorie(categorieId);
            
        }
        return false;
    }



}
