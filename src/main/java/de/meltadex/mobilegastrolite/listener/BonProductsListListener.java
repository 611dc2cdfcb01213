/*
 * Records which sold product the user tapped in a receipt's product list and decides whether the
 * cancel button for single products may be shown. The flag is reset on every tap. It is set only
 * for a product that is not already cancelled and whose PLU is neither the money-in nor the
 * money-out PLU. showControllButtons then reads the flag from the form values.
 */
package de.meltadex.mobilegastrolite.listener;

import android.view.View;
import android.widget.AdapterView;

import de.meltadex.mobilegastrolite.SearchBonActivity;
import de.meltadex.mobilegastrolite.bean.SoldProduct;
import de.meltadex.mobilegastrolite.config.Config;

public class BonProductsListListener implements AdapterView.OnItemClickListener {

    private static final String LOG_TAG = BonProductsListListener.class.getSimpleName();
    private static final boolean PRINT_LOG = false;

    public SearchBonActivity activity;

    public BonProductsListListener(SearchBonActivity activity) {

        this.activity = activity;


    }


    public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {


        activity.formValues.selectedBonProductsItemIndex = position;
        activity.formValues.selectedBonProductsItem = activity.formValues.selectedBonProductItemsList.get(position);

        activity.selectedBonProductsListView.setItemChecked(position, true);

        activity.formValues.selectedStornableBonProductsFlag = false;
        setShowBonProductsStornoButtonsFlag();

         activity.showControllButtons();

    }

    private void setShowBonProductsStornoButtonsFlag() {

        SoldProduct soldProduct = activity.formValues.selectedBonProductsItem;

        // Money-in and money-out entries are recognised only by their configured PLUs and are
        // never marked as cancellable one by one.
        if (soldProduct != null && !soldProduct.isStorno() &&
                !soldProduct.getProductPLU().equals(Config.INPUT_MONEY_PLU) &&
                !soldProduct.getProductPLU().equals(Config.OUTPUT_MONEY_PLU)
                )
        {

            activity.formValues.selectedStornableBonProductsFlag = true;

        }
    }


}
