/*
 * Builds a dialog for entering the price of one product whose price can vary. The form shows the
 * product name and an edit field that already holds the product's current price, formatted with
 * Config.XPARTPAYMENT_FLOAT_FORMAT. The field gets focus and an EditTextNumberWatcher. The OK and
 * No buttons share the ProductWithVariablePriceDialogButtonsListener class, and each listener
 * instance is handed this dialog. Their tags tell the buttons apart.
 */
package de.meltadex.mobilegastrolite.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.Product;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.listener.EditTextNumberWatcher;
import de.meltadex.mobilegastrolite.listener.ProductWithVariablePriceDialogButtonsListener;
import de.meltadex.mobilegastrolite.util.StringsUtil;

@SuppressLint({ "ValidFragment", "NewApi" })
public class ProductWithVariablePriceDialog extends BaseDialog {
	private static final String LOG_TAG = "ProductWithVariablePriceDialog";
	private static final boolean PRINT_LOG = false;

	private MainActivity activity;

	// The product whose name and price prefill the form; it is set by the constructor and read in
	// onCreateDialog.
	public Product product;
	
	public View productWithVariablePriceDialog;

	public TextView messageBox;
	public EditText productPrice;
	public Button okButton;
	public Button noButton;

	// Public, but this class never sets or reads it, so it keeps Java's default of false unless
	// other code changes it.
	public boolean keyBoardBottonListenerFirstStartFlag;

	@SuppressLint("ValidFragment")
	public ProductWithVariablePriceDialog(MainActivity activity, Product product) {
		this.activity = activity;
		this.product = product;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		AlertDialog.Builder builder = null;

		builder = new AlertDialog.Builder(activity);

		LayoutInflater inflater = activity.getLayoutInflater();

		productWithVariablePriceDialog = inflater
				.inflate(
						this.getLayoutResourceID(activity,
								R.layout.product_with_variable_price_dialog),
						null);

		messageBox = this.findTextViewById(productWithVariablePriceDialog,
				R.id.productWithVariablePriceDialog_messageBox);
		messageBox.setText(this.product.getProductName());
		
		this.productPrice = this.findEditTextById(
				productWithVariablePriceDialog,
				R.id.productWithVariablePriceDialog_productPrice);
		// Focus goes to the price field so that typing goes straight into it.
		this.productPrice.requestFocus();

		// The watcher is added before setText below, so the prefilled price already passes through
		// it like typed input.
		this.productPrice.addTextChangedListener(new EditTextNumberWatcher(this.productPrice));

		// The price is formatted once here; the value the user edits after that is only the
		// field's text.
		String productPriceString = StringsUtil.formatString(Config.XPARTPAYMENT_FLOAT_FORMAT, product.getProductPrice());
		this.productPrice.setText(productPriceString);
		
		showControlButtons();
		
		builder.setView(productWithVariablePriceDialog);

		Dialog dialog = builder.create();

		return dialog;
	}

	// Both buttons get the same listener class, so the two different tags are the only thing set
	// here that tells OK from No.
	public void showControlButtons() {
		String unitPercentString = StringsUtil.getStringFromResource(activity,
				R.string.unit_percent);

		// initializing OK - button:
		this.okButton = this.findButtonById(productWithVariablePriceDialog,
				R.id.productWithVariablePriceDialog_controlOKButton);
		this.okButton.setTag(Constants.KEYBOARD_OK_BOTTON_TAG);
		this.okButton
				.setOnTouchListener(new ProductWithVariablePriceDialogButtonsListener(
						activity, this));

		// initializing NO - button:
		this.noButton = this.findButtonById(productWithVariablePriceDialog,
				R.id.productWithVariablePriceDialog_controlNoButton);
		this.noButton.setTag(Constants.KEYBOARD_NO_BOTTON_TAG);
		this.noButton
				.setOnTouchListener(new ProductWithVariablePriceDialogButtonsListener(
						activity, this));

	}
}
