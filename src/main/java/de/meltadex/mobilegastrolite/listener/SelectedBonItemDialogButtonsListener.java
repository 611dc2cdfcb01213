/*
 * Handles taps on the buttons of the dialog for a selected receipt (bon). Cancel only closes the
 * dialog. Repeat takes the selected PaidOrders from the activity's form values and loads its sold
 * products by bon number. It rebuilds each one from the product catalogue and its category, then
 * saves it as a new open CompositeOrderItem for the session's logged user and selected table.
 * After that it opens MainActivity. The repeat path needs a logged user and a selected level
 * detail in the activity's session.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.SearchBonActivity;
import de.meltadex.mobilegastrolite.bean.CompositeOrderItem;
import de.meltadex.mobilegastrolite.bean.LevelDetail;
import de.meltadex.mobilegastrolite.bean.PaidOrders;
import de.meltadex.mobilegastrolite.bean.Product;
import de.meltadex.mobilegastrolite.bean.SoldProduct;
import de.meltadex.mobilegastrolite.bean.User;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.SelectedBonItemDialog;
import de.meltadex.mobilegastrolite.modul.CategoriesModul;
import de.meltadex.mobilegastrolite.modul.CompositeOrderItemModul;
import de.meltadex.mobilegastrolite.modul.PaymentModul;
import de.meltadex.mobilegastrolite.modul.ProductsModul;
import de.meltadex.mobilegastrolite.util.DateUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Date;
import java.util.Vector;

// Начало БЛОКА
@SuppressLint("NewApi")
public class SelectedBonItemDialogButtonsListener implements View.OnTouchListener {

	private static final String LOG_TAG = "SelectedBonItemDialogButtonsListener";
	private static final boolean PRINT_LOG = false;

	/**
	 * The activity supplies the selected bon through formValues and the user and table through
	 * activitysSession; parentDialog is the dialog that the cancel button closes.
	 */
	public SearchBonActivity activity;
	public SelectedBonItemDialog parentDialog;

	// CONSTRUCTOR
	public SelectedBonItemDialogButtonsListener(SearchBonActivity activity,
			SelectedBonItemDialog parentDialog) {
		this.activity = activity;
		this.parentDialog = parentDialog;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// Нажатие на кнопку диалога
		if (event.getAction() == MotionEvent.ACTION_UP) {

			// The cast and the getTag().toString() calls below need every view wired to this
			// listener to be a TextView with a non-null tag.
			TextView textView = (TextView) view;

			// Нажатие кнопки отмена
			if (textView.getTag().toString()
					.equals(Constants.CONTROL_CANCEL_BOTTON_TAG)) {

				parentDialog.dismiss();

			}

			// Нажатие кнопки повторить заказ
			if (textView.getTag().toString()
					.equals(Constants.CONTROL_REPEAT_PRODUCT_BOTTON_TAG)) {

				// Реактивация выбранного бона
				reaktivateBon();

				// This runs after reaktivateBon however it ended, including the "not selected"
				// alert path and the early returns for no sold products.
				toMainActivity();

			}

		}

		// Returning false leaves the touch unconsumed, so the view still gets its normal touch
		// handling.
		return false;
	}

	// Реактивация выбранного бона
	private void reaktivateBon() {

		// This is the receipt chosen earlier on the search screen; it stays null until the user
		// picks one.
		PaidOrders reactivatedBon = activity.formValues.selectedBonItem;

		if (reactivatedBon == null) {

			StringsUtil.showAlertMessageFromResource(activity,
					R.string.search_bon_print_bon_not_selected_item);

		} else {

			// Создание новых составных
			// позиций для заказаного
			// товара
			// - - - - - - - - - - - - -

			Vector<SoldProduct> soldProductsList = PaymentModul
					.getSoldProductsByBonNumber(reactivatedBon.getBonNumber());

			// With no sold products nothing is saved, but onTouch still goes on to open
			// MainActivity.
			if (soldProductsList == null) {
				return;
			}

			if (soldProductsList.size() == 0) {
				return;
			}

			// User and table are read once, so every rebuilt item goes to the same table under the
			// same user.
			LevelDetail selectedLevelDetail = activity.activitysSession
					.getSelectedLevelDetail();
			User loggedUser = activity.activitysSession.getLoggedUser();

			for (int i = 0; i < soldProductsList.size(); i++) {

				SoldProduct itemNo_i = soldProductsList.get(i);

				// A null entry is skipped, but i still advances, so each saved item's name suffix
				// keeps its position in the sold list.
				if (itemNo_i == null) {
					continue;
				}

				// The index i is passed so that items created within the same timestamp get
				// distinct names.
				CompositeOrderItem compositeOrderItem = createNewCompositeOrderItemFromSoldProduct(
						itemNo_i, loggedUser, selectedLevelDetail, i);

				if (compositeOrderItem != null) {
					CompositeOrderItemModul
							.saveCompositeOrderItem(compositeOrderItem);
				}

			}

		}

	}

	/**
	 * Name, PLU, id, price, tax and category come from the current catalogue product found by PLU,
	 * not from the sold record; only the count, supplement name and additions are copied from the
	 * sold record.
	 */
	private static CompositeOrderItem createNewCompositeOrderItemFromSoldProduct(
			SoldProduct itemNo_i, User loggedUser,
			LevelDetail selectedLevelDetail, int i) {

		CompositeOrderItem compositeOrderItem = new CompositeOrderItem();

		Product product = ProductsModul.getProductByPLU(itemNo_i
				.getProductPLU());

		compositeOrderItem.setUserId(loggedUser.getId());
		compositeOrderItem.setUserName(loggedUser.getName());

		// The name joins login, table id, current timestamp and index with underscores, e.g. login
		// w1, table 5, index 2 gives "w1_5_<timestamp>_2".
		compositeOrderItem.setItemIdName(loggedUser.getLogin() + "_"
				+ selectedLevelDetail.getLevelDetailId() + "_"
				+ DateUtils.getNowTimeStamp() + "_" + i);

		compositeOrderItem.setProductPLU(product.getPLU());
		compositeOrderItem.setProductId(product.getId());
		compositeOrderItem.setProductName(product.getProductName());
		compositeOrderItem.setProductPrice(product.getProductPrice());
		compositeOrderItem.setProductTax(product.getProductTax());

		compositeOrderItem.setProductCount(itemNo_i.getProductCount());

		// The new item is stamped with the current time and starts with both the storno and saldo
		// flags false.
		compositeOrderItem.setDate(new Date());
		compositeOrderItem.setStorno(false);

		compositeOrderItem.setSaldo(false);

		compositeOrderItem.setProductCategorieId(product.getCategorieId());

		// Analize Categore Mode to Item
		compositeOrderItem.setMode(CategoriesModul.getCategorieById(
				product.getCategorieId()).getCategorieMode());

		compositeOrderItem.setProductSupplementName(itemNo_i
				.getProductSupplementName());

		compositeOrderItem.setProductAdditions(itemNo_i.getProductAdditions());

		// The table id and name both come from the selected level detail, so the items are booked
		// to the table now selected, not to the original bon's table.
		compositeOrderItem.setTableId(selectedLevelDetail.getLevelDetailId());
		compositeOrderItem.setTableName(selectedLevelDetail
				.getLevelDetailName());

		return compositeOrderItem;

	}

	// Открытие основной Активности
	private void toMainActivity() {

		activity.startOtherActivity(MainActivity.class);

	}

}
// Конец БЛОКА
