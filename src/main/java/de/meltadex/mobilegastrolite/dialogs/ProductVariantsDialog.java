/*
 * Builds the dialog that picks a product variant. It inflates a form with a message box, a cancel
 * button and a numbered set of variant buttons. The variant buttons are filled from the variant
 * parameters for the current scroll page and the activity's selected category. The message box
 * then shows the name of the variant type that belongs to that page. formValues is created inside
 * onCreateDialog, so showProductVariantsButtons and setProductVariantsTypName can only run once
 * the dialog has been created.
 */
package de.meltadex.mobilegastrolite.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.ButtonParameter;
import de.meltadex.mobilegastrolite.bean.ProductVariantsTyp;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.container.ProductVariantsDialogFormValues;
import de.meltadex.mobilegastrolite.listener.ProductVariantsButtonsListener;
import de.meltadex.mobilegastrolite.listener.ProductVariantsControlButtonsListener;
import de.meltadex.mobilegastrolite.modul.ProductVariantsTypsModul;
import de.meltadex.mobilegastrolite.util.ButtonsUtil;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Vector;

@SuppressLint({
		"ValidFragment",
		"NewApi" })
public class ProductVariantsDialog extends BaseDialog {
	private static final String LOG_TAG = "DiscountDialog";

	private MainActivity activity;

	// Public view fields are set in onCreateDialog; the listeners built here are handed this
	// dialog and so can reach them.
	public View productVariantDialogForm;

	public Button keyboardCancelButton;
	public Button[] productVariantButtons;
	public TextView productVariantDialogForm_messageBox;
	public TextView productVariantDialogForm_unitBox;
	public TextView productVariantDialogForm_productInfo;

	// Holds the variant scroll page and the list of variant types; null until onCreateDialog runs.
	public ProductVariantsDialogFormValues formValues;

	@SuppressLint("ValidFragment")
	public ProductVariantsDialog(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		LayoutInflater inflater = activity.getLayoutInflater();

		// Must be created before showProductVariantsButtons runs, because that method reads
		// formValues.productVariantScrollPage.
		formValues = new ProductVariantsDialogFormValues(activity);

		productVariantDialogForm = inflater.inflate(
				getLayoutResourceID(activity, R.layout.product_variants_dialog),
				null);

		this.productVariantDialogForm_messageBox = this
				.findTextViewById(
						productVariantDialogForm,
						R.id.productVariantsDialogForm_messageBox);

		this.keyboardCancelButton = this.findButtonById(
				productVariantDialogForm,
				R.id.productVariantsDialogForm_keyboardCancelButton);
		// The tag is what marks this button as the cancel control for
		// ProductVariantsControlButtonsListener.
		this.keyboardCancelButton
				.setTag(Constants.CONTROL_CANCEL_BOTTON_TAG);
		this.keyboardCancelButton
				.setOnTouchListener(new ProductVariantsControlButtonsListener(
						activity, this));

		// These number strings, from 1 to SUPPLEMENT_BUTTONS_COUNT, together with the id prefix
		// and package name below, choose which views of the form become productVariantButtons.
		String[] productVariantsButtonIds = StringsUtil
				.getNumbersStringArray(1,
						Constants.SUPPLEMENT_BUTTONS_COUNT);

		productVariantButtons = ButtonsUtil
				.getButtonArrayByNumberFromView(
						productVariantsButtonIds,
						"productVariantsDialogForm_productVariantButton_",
						productVariantDialogForm, activity.getPackageName());
		this.showProductVariantsButtons();

		builder.setView(productVariantDialogForm);

		Dialog dialog = builder.create();

		return dialog;
	}

	// Refills the variant buttons for the current scroll page and category, then updates the
	// title. The listeners can call it again after the page changes.
	public void showProductVariantsButtons() {
		boolean performTagFlag = false;

		// The parameters depend on both the dialog's scroll page and the category selected in the
		// activity, so a change to either needs a new call.
		Vector<ButtonParameter> changePriceButtonParameterVector = ProductVariantsTypsModul
				.getProductsVariantsButtonParameterByCategorie(
						this.formValues.productVariantScrollPage,
						activity.formValues.selectedCategorieId
						);

		// Both helpers return the button array, and each result replaces the field, so later code
		// uses what they hand back.
		productVariantButtons = ButtonsUtil.setButtonsParameter(
				this.productVariantButtons, changePriceButtonParameterVector);

		// The parameter count is passed as the number of buttons in use. One new listener instance
		// is built on each refresh.
		productVariantButtons = ButtonsUtil.disableUnusedButtons(
				this.productVariantButtons,
				changePriceButtonParameterVector.size(),
				new ProductVariantsButtonsListener(activity, this),
				performTagFlag);

		this.setProductVariantsTypName();

	}

	public void setProductVariantsTypName() {

		// The scroll page counts from 1 and the list from 0, so page 1 reads index 0 and page 3
		// reads index 2.
		int productVariantScrollPage = this.formValues.productVariantScrollPage;
		try {
			ProductVariantsTyp productVariantsTyp = this.formValues.productVariantTypsList
					.get(productVariantScrollPage - 1);
			this.productVariantDialogForm_messageBox
					.setText(productVariantsTyp.getProductVariantTypName());
		} catch (Exception exception) {
			// nothing
		}

	}

}
