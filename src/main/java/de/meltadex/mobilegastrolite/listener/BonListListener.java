/*
 * Reacts to a tap in the list of receipts on the receipt search screen. It records the chosen
 * receipt and loads that receipt's sold products into the second list. It then recomputes two
 * flags in the form values that showControllButtons reads: one marking money-in or money-out
 * receipts, and one marking receipts that may be cancelled.
 */
package de.meltadex.mobilegastrolite.listener;

import android.view.View;
import android.widget.AdapterView;

import de.meltadex.mobilegastrolite.SearchBonActivity;
import de.meltadex.mobilegastrolite.bean.PaidOrders;
import de.meltadex.mobilegastrolite.modul.PaymentModul;

public class BonListListener implements AdapterView.OnItemClickListener {

    private static final String LOG_TAG = "OrderItemsListListener";
    private static final boolean PRINT_LOG = false;

    public SearchBonActivity activity;

    public BonListListener(SearchBonActivity activity) {

        this.activity = activity;

    }


    public void onItemClick(AdapterView<?> adapter, View view, int position, long arg) {

        activity.formValues.selectedBonItemIndex = position;
        activity.formValues.selectedBonItem = activity.formValues.bonItemsList.get(position);

        activity.bonListView.setItemChecked(position, true);

        setBonProductsInfoAndListView();

        setBonInputOutputMoneyFlag();

        // The cancellable flag is cleared first and set again only for a receipt that is neither
        // cancelled nor a money-in or money-out receipt, so a previous selection cannot leave it
        // true.
        activity.formValues.selectedStornableBonFlag = false;
        setShowBonStornoButtonsFlag();

        activity.showControllButtons();
    }


    private void setShowBonStornoButtonsFlag() {

        PaidOrders bonItem = activity.formValues.selectedBonItem;

        if (bonItem != null && !bonItem.isStorno() && !bonItem.isInputMoney() && !bonItem.isOutputMoney()) {

            activity.formValues.selectedStornableBonFlag = true;

        }
    }


    private void setBonProductsInfoAndListView() {

        activity.setBonInfo(activity.formValues.selectedBonItem);

        String bonNumber = activity.formValues.selectedBonItem.getBonNumber();

        // Replaces the product list with the sold products of the chosen receipt, looked up by its
        // receipt number.
        activity.formValues.selectedBonProductItemsList = PaymentModul.getSoldProductsByBonNumber(bonNumber);
        activity.showSelectedBonProductsListView();



    }




    private void setBonInputOutputMoneyFlag() {

        PaidOrders bonItem = activity.formValues.selectedBonItem;
        activity.formValues.selectedBonIsInOutputMoneyFlag = false;

        if (bonItem != null) {

            if (bonItem.isInputMoney() || bonItem.isOutputMoney()) {

                activity.formValues.selectedBonIsInOutputMoneyFlag = true;
                activity.formValues.selectedStornableBonFlag = false;
            }
        }
        activity.showControllButtons();
    }



}
