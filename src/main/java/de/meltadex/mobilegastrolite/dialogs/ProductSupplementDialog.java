/*
 * Shows a paged set of supplement buttons for the category chosen in the activity, together with
 * OK, cancel and scroll buttons. onCreateDialog creates formValues, inflates the form and wires OK
 * and cancel. It then collects the numbered supplement buttons once and fills them through
 * showProductSupplementsButtons, which ends by refreshing the scroll buttons. formValues holds the
 * scroll page, page count and selected supplement ids that the show methods read. Every listener
 * created here receives this dialog.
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
import de.meltadex.mobilegastrolite.bean.ProductSupplement;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.container.ProductSupplementDialogFormValues;
import de.meltadex.mobilegastrolite.listener.ProductSupplementButtonsListener;
import de.meltadex.mobilegastrolite.listener.ProductSupplementControlButtonsListener;
import de.meltadex.mobilegastrolite.modul.ProductSupplementModul;
import de.meltadex.mobilegastrolite.util.ButtonsUtil;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Vector;

@SuppressLint({ "ValidFragment", "NewApi" })
public class ProductSupplementDialog extends BaseDialog {

	private static final String LOG_TAG = "DiscountDialog";
	// links to acctivities & forms
	private MainActivity activity;

	public View productSupplementDialogForm;
	public TextView productSupplementDialogForm_productInfo;
	public TextView productSupplementDialogForm_messageBox;
	public TextView productSupplementDialogForm_unitBox;

	// buttons
	public Button scrollFortButton;
	public Button scrollBackButton;

	// keyboard
	public Button keyboardOKButton;
	public Button keyboardCancelButton;

	// supplements
	public Button[] productSupplementButtons;

	// dialog oder order item mode
	public boolean useTempOrderItemFlag = false;
	
	// productSupplementDialogFormValues
	public ProductSupplementDialogFormValues formValues;

	@SuppressLint("ValidFragment")
	public ProductSupplementDialog(MainActivity anActivity) {
		activity = anActivity;
	}

	@SuppressLint("ValidFragment")
	public ProductSupplementDialog(MainActivity anActivity, boolean useTempOrderItemFlag) {
		activity = anActivity;
		this.useTempOrderItemFlag = useTempOrderItemFlag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = activity.getLayoutInflater();

		// productSupplementDialogFormValues
		formValues = new ProductSupplementDialogFormValues(activity);
		
		// formValues was created just above, so each build of the dialog starts from whatever
		// ProductSupplementDialogFormValues sets up for this activity.
		// showProductSupplementsButtons depends on it already existing.
		productSupplementDialogForm = inflater.inflate(getLayoutResourceID(activity,
				R.layout.product_supplement_dialog), null);
		
		// message text view
		productSupplementDialogForm_messageBox = (TextView) productSupplementDialogForm
				.findViewById(R.id.productSupplementDialogForm_messageBox);

		// keyboard ok
		keyboardOKButton = findButtonById(productSupplementDialogForm, R.id.productSupplementDialogForm_keyboardOKButton);
		// The OK button is always tagged and wired. When Config.USE_MULTIPLY_SUPPLEMENTS is off,
		// it is then passed to ButtonsUtil.disableButton.
		keyboardOKButton.setTag(Constants.CONTROL_PRODUCT_SUPPLEMENT_OK_BOTTON_TAG);
		keyboardOKButton.setOnTouchListener(new ProductSupplementControlButtonsListener(activity, ProductSupplementDialog.this));
		
		// keyboard
		if (!Config.USE_MULTIPLY_SUPPLEMENTS) {
			// disable keyboard ok-button
			ButtonsUtil.disableButton(keyboardOKButton);
		}

		// keyboard cancel button
		keyboardCancelButton = findButtonById(productSupplementDialogForm,
				R.id.productSupplementDialogForm_keyboardCancelButton);
		// Cancel uses the general CONTROL_CANCEL_BOTTON_TAG rather than a supplement-specific tag.
		keyboardCancelButton.setTag(Constants.CONTROL_CANCEL_BOTTON_TAG);
		keyboardCancelButton.setOnTouchListener(new ProductSupplementControlButtonsListener(activity, ProductSupplementDialog.this));

		// organize buttons
		productSupplementButtons = ButtonsUtil.getButtonArrayByNumberFromView(
			StringsUtil.getNumbersStringArray(1, Constants.SUPPLEMENT_BUTTONS_COUNT), "productSupplementDialogForm_productSupplementButton_",
			productSupplementDialogForm, activity.getPackageName());
		
		// The supplement buttons were found just above by name prefix plus the strings from
		// StringsUtil.getNumbersStringArray(1, SUPPLEMENT_BUTTONS_COUNT), and they are reused for
		// every page. This call must come after that lookup.
		showProductSupplementsButtons();
	
		builder.setView(productSupplementDialogForm);

		return builder.create();
	}	

	// Fetches the button parameters for the current page of the category mode and id chosen in the
	// activity, and applies them to the numbered buttons in order. It then passes the parameter
	// count, plus a fresh ProductSupplementButtonsListener holding this dialog, to
	// disableUnusedButtons for the buttons past that count. The arrays returned by the helpers
	// replace the field.
	public void showProductSupplementsButtons() {
		
		Vector<ButtonParameter> rowProductSupplementButtonParameterVector = 
			ProductSupplementModul.getProductsSupplementButtonParameterByModeAndCategorie(Constants.SUPPLEMENT_BUTTONS_COUNT, 
				formValues.productSupplementScrollPage,
				activity.formValues.selectedCategorieMode,
				activity.formValues.selectedCategorieId);
		
		// setting parameters
		productSupplementButtons = ButtonsUtil.setButtonsParameter(productSupplementButtons, 
			rowProductSupplementButtonParameterVector);
		
		// setting not used buttons
		productSupplementButtons = ButtonsUtil.disableUnusedButtons(productSupplementButtons,
			rowProductSupplementButtonParameterVector.size(),
			new ProductSupplementButtonsListener(activity, ProductSupplementDialog.this), false);
	
		// The scroll buttons are re-evaluated after every page fill.
		showScrollButtons();
		
	}

	// Back is shown only past page 1 of several pages, and forward only before the last page. With
	// 2 pages, page 1 shows forward and page 2 shows back; with 1 page, both are hidden and lose
	// their listeners.
	public void showScrollButtons() {
		// scroll back
		scrollBackButton = (Button) productSupplementDialogForm.findViewById(R.id.productSupplementDialogForm_productSupplementScrollBackButton);
		if ( (formValues.productSupplementPagesCount > 1) && (formValues.productSupplementScrollPage > 1)) {
			scrollBackButton.setTag(Constants.CONTROL_PRODUCT_SUPPLEMENT_SCROLL_BACK_BOTTON_TAG);
			scrollBackButton
					.setOnTouchListener(new ProductSupplementControlButtonsListener(activity, ProductSupplementDialog.this));
			scrollBackButton.setVisibility(View.VISIBLE);
		} else {
			scrollBackButton.setVisibility(View.INVISIBLE);
			scrollBackButton.setOnTouchListener(null);
		}

		// scroll fort
		scrollFortButton = (Button) productSupplementDialogForm.findViewById(R.id.productSupplementDialogForm_productSupplementScrollFortButton);
		if ( (formValues.productSupplementPagesCount > 1) && (formValues.productSupplementScrollPage != formValues.productSupplementPagesCount)) {
			scrollFortButton.setTag(Constants.CONTROL_PRODUCT_SUPPLEMENT_SCROLL_FORT_BOTTON_TAG);
			scrollFortButton
					.setOnTouchListener(new ProductSupplementControlButtonsListener(activity, ProductSupplementDialog.this));
			scrollFortButton.setVisibility(View.VISIBLE);
		} else {
			scrollFortButton.setVisibility(View.INVISIBLE);
			scrollFortButton.setOnTouchListener(null);
		}
	}
		
	// Writes the names of the selected supplement ids into the message box, each preceded by a
	// space, so ids for Cheese and Ham give " Cheese Ham". Ids with no matching supplement are
	// skipped. An empty list sets empty text, and a null list leaves the box unchanged.
	public void showSelectedSupplements() {
		Vector<String> selectedSupplementsList = formValues.selectedSupplementsList;
		if (selectedSupplementsList==null) {
			return;
		}
		String alllSelectedSupplementNames="";
		for (int i=0;i<selectedSupplementsList.size();i++) {
			ProductSupplement productSupplement = ProductSupplementModul.getProductSupplementByStringId(selectedSupplementsList.get(i));
			if ( productSupplement != null) {
				alllSelectedSupplementNames = alllSelectedSupplementNames+" "+productSupplement.getProductSupplementName();
				
			}
			
		}
		productSupplementDialogForm_messageBox.setText(alllSelectedSupplementNames);
		
	}
	
}
