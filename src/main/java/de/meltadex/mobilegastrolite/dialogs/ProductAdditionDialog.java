/*
 * Shows a dialog for editing the additions of one order item. onCreateDialog inflates the form,
 * takes the additions list from either the activity's temporary new order item or its selected
 * order item, and then fills three areas: the list of chosen additions, the paged rows of addition
 * buttons, and the delete, OK and cancel buttons. Every listener it creates receives this dialog,
 * and formValues holds the shared state, such as the scroll page and page count. The show methods
 * read the inflated form, so they only work after onCreateDialog has run.
 */
package de.meltadex.mobilegastrolite.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.adapter.ListAdapter;
import de.meltadex.mobilegastrolite.bean.ProductAddition;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.container.ProductAdditionDialogFormValues;
import de.meltadex.mobilegastrolite.listener.ProductAdditionDialogButtonsListener;
import de.meltadex.mobilegastrolite.listener.ProductAdditionDialogControlButtonsListener;
import de.meltadex.mobilegastrolite.listener.ProductAdditionsListListener;
import de.meltadex.mobilegastrolite.modul.ProductAdditionsModul;
import de.meltadex.mobilegastrolite.modul.ProductsModul;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Vector;

@SuppressLint({ "ValidFragment", "NewApi" })
public class ProductAdditionDialog extends BaseDialog {

	private static final String LOG_TAG = "ProductAdditionDialog";

	
	// links to acctivities & forms
	private MainActivity activity;

	// Root of the inflated layout. Every row, list and button below is looked up inside it, so it
	// stays null until onCreateDialog runs.
	public View productAdditionDialogForm;
	public TextView productAdditionDialogForm_productInfo;
	public TextView productAdditionDialogForm_messageBox;
	public ListView additionContentListView;

	// buttons
	public Button scrollFortButton;
	// Both scroll buttons are fetched again and rewired by showScrollButtons on every redraw.
	public Button scrollBackButton;

	
	// dialog oder order item mode
	public boolean useTempOrderItemFlag = false;
	
	// productAdditionDialogFormValues
	public ProductAdditionDialogFormValues formValues = new ProductAdditionDialogFormValues();

	@SuppressLint("ValidFragment")
	public ProductAdditionDialog(MainActivity anActivity) {
		activity = anActivity;
	}

	// With useTempOrderItemFlag true, the dialog edits the activity's newTemporaryOrderItem, keeps
	// the current area mode and shows no product info line. With false, it edits
	// selectedOrderItem. The one-argument constructor leaves the flag false.
	@SuppressLint("ValidFragment")
	public ProductAdditionDialog(MainActivity anActivity, boolean useTempOrderItemFlag) {
		activity = anActivity;
		this.useTempOrderItemFlag = useTempOrderItemFlag;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		LayoutInflater inflater = activity.getLayoutInflater();
		
		productAdditionDialogForm = inflater.inflate(getLayoutResourceID(activity,
				R.layout.product_addition_dialog), null);
		
		productAdditionDialogForm_productInfo = (TextView) productAdditionDialogForm
				.findViewById(R.id.productAdditionDialogForm_productInfo);
		productAdditionDialogForm_messageBox = (TextView) productAdditionDialogForm
				.findViewById(R.id.productAdditionDialogForm_messageBox);

		// Empty in temporary-item mode, because getProductInfoString only formats the selected
		// item.
		productAdditionDialogForm_productInfo.setText(getProductInfoString());

		// list
		additionContentListView = (ListView) productAdditionDialogForm
				.findViewById(R.id.productAdditionDialogForm_additionListContentView);
		// list listener
		additionContentListView.setOnItemClickListener(new ProductAdditionsListListener(activity, ProductAdditionDialog.this));
		
		// additions of the temporary or the selected order item
		if (useTempOrderItemFlag) {
			// Must be set before showProductAdditionsView runs, since that method returns early on
			// a null list. The returned list is stored as is; no copy is made here.
			formValues.additionsItemList = activity.newTemporaryOrderItem.getProductAdditionsList();
		} else {
			formValues.additionsItemList = activity.selectedOrderItem.getProductAdditionsList();
		}

		// show product
		showProductAdditionsView();
		// show addition buttons 
		showProductAdditionsButtonsRows();
		// show buttons
		showControlButtons();

		builder.setView(productAdditionDialogForm);

		return builder.create();
	}


	// Fills the addition button rows for the page in formValues.additionsScrollPage. Row n shows
	// the n-th addition of that page with four price buttons and one without button. Rows past the
	// fetched additions are then blanked, and the scroll buttons are refreshed.
	public void showProductAdditionsButtonsRows() {
		Vector<ProductAddition> rowAdditionsVector = null;
		// temporarily switch the area mode to the category mode of the selected product
		int backupAreaMode=Constants.AKTIV_AREA_MODE;
		// The global Constants.AKTIV_AREA_MODE is switched to the category mode of the selected
		// item's PLU only around the fetch below, and restored from backupAreaMode right after, so
		// other code keeps its own mode. In temporary-item mode the current mode is used
		// unchanged.
		if (!useTempOrderItemFlag) {
			Constants.AKTIV_AREA_MODE = ProductsModul.getCategorieModeByProductPLU(activity.selectedOrderItem.getPLU());
		} 
		// get
		rowAdditionsVector = ProductAdditionsModul.getProductAdditionsVector(Constants.ADDITION_BUTTONS_COUNT,
				formValues.additionsScrollPage);
		
		Constants.AKTIV_AREA_MODE=backupAreaMode;
		int vectorSize = rowAdditionsVector.size();
		
		// The labels from the price-range resources s, m, l and xl go in front of prices 1 to 4 in
		// that order. The last string is the caption of the without button.
		String productAdditionPriceS=StringsUtil.getStringFromResource(activity, R.string.addition_price_range_s);
		String productAdditionPriceM=StringsUtil.getStringFromResource(activity, R.string.addition_price_range_m);
		String productAdditionPriceL=StringsUtil.getStringFromResource(activity, R.string.addition_price_range_l);
		String productAdditionPriceXL=StringsUtil.getStringFromResource(activity, R.string.addition_price_range_xl);
		String productAdditionPriceWithout =StringsUtil.getStringFromResource(activity, R.string.button_addition_without_item_name);
		
		Button priceButton1;
		Button priceButton2;
		Button priceButton3;
		Button priceButton4;
		Button additionWithoutButton;
		
		for (int row = 0; row < vectorSize; row++) {
			try {
				// Layout names are 1-based while the vector is 0-based. Vector row 0 fills the
				// views ending in _1, so its second price button is
				// productAdditionDialogForm_productAdditionPriceButton_1_2.
				String strRowNumber = row + 1 + "";

				ProductAddition productAddition = rowAdditionsVector.get(row);
				
				// Any failure in a row, such as a view name that is not found, is swallowed, so
				// the remaining rows are still filled.
				try {

					// The addition id is put on every button of the row as a keyed tag, next to
					// the plain tag that names the button kind and price slot.
					Integer integerProductAdditionId=new Integer(productAddition.getId());
				
					findTextViewByName( activity, 
							productAdditionDialogForm, "productAdditionDialogForm_productAdditionName_" + strRowNumber)
							.setText( productAddition.getProductAdditionName());

					priceButton1 = findButtonByName( activity, 
							productAdditionDialogForm, "productAdditionDialogForm_productAdditionPriceButton_" + strRowNumber + "_1");
					priceButton1.setText(productAdditionPriceS + productAddition.getProductAdditionPrice1());
					// The plain tag is CONTROL_PRODUCT_ADDITION_SELECT_PRICE_BOTTON_TAG with the
					// slot number appended: 1 here, and 2 to 4 on the following buttons.
					priceButton1.setTag(Constants.CONTROL_PRODUCT_ADDITION_SELECT_PRICE_BOTTON_TAG
							+ "1");
					// A keyed setTag needs an app resource id as its key;
					// R.integer.product_addition_dialog_button_id_integer_tag serves as that key.
					priceButton1.setTag(R.integer.product_addition_dialog_button_id_integer_tag,integerProductAdditionId);
					priceButton1.setOnTouchListener(new ProductAdditionDialogButtonsListener(activity, ProductAdditionDialog.this));
				
					priceButton2 = findButtonByName( activity, 
							productAdditionDialogForm, "productAdditionDialogForm_productAdditionPriceButton_" + strRowNumber + "_2");
					priceButton2.setText(productAdditionPriceM + productAddition.getProductAdditionPrice2());
					priceButton2.setTag(Constants.CONTROL_PRODUCT_ADDITION_SELECT_PRICE_BOTTON_TAG
							+ "2");
					priceButton2.setTag(R.integer.product_addition_dialog_button_id_integer_tag,integerProductAdditionId);
					priceButton2.setOnTouchListener(new ProductAdditionDialogButtonsListener(activity, ProductAdditionDialog.this));
				
					priceButton3 = findButtonByName( activity, 
							productAdditionDialogForm, "productAdditionDialogForm_productAdditionPriceButton_" + strRowNumber + "_3");
					priceButton3.setText(productAdditionPriceL + productAddition.getProductAdditionPrice3());
					priceButton3.setTag(Constants.CONTROL_PRODUCT_ADDITION_SELECT_PRICE_BOTTON_TAG
							+ "3");
					priceButton3.setTag(R.integer.product_addition_dialog_button_id_integer_tag,integerProductAdditionId);
					priceButton3.setOnTouchListener(new ProductAdditionDialogButtonsListener(activity, ProductAdditionDialog.this));
				
					priceButton4 = findButtonByName( activity, 
							productAdditionDialogForm, "productAdditionDialogForm_productAdditionPriceButton_" + strRowNumber + "_4");
					priceButton4.setText(productAdditionPriceXL + productAddition.getProductAdditionPrice4());
					priceButton4.setTag(Constants.CONTROL_PRODUCT_ADDITION_SELECT_PRICE_BOTTON_TAG
							+ "4");
					priceButton4.setTag(R.integer.product_addition_dialog_button_id_integer_tag,integerProductAdditionId);
					priceButton4.setOnTouchListener(new ProductAdditionDialogButtonsListener(activity, ProductAdditionDialog.this));
					
						additionWithoutButton = findButtonByName( activity, 
								productAdditionDialogForm, "productAdditionDialogForm_productAdditionWithoutButton_" + strRowNumber);
						additionWithoutButton.setText(productAdditionPriceWithout);
						// The without button gets its own tag, with no slot number, but carries
						// the same addition id.
						additionWithoutButton.setTag(Constants.CONTROL_PRODUCT_ADDITION_WITHOUT_BOTTON_TAG);
						additionWithoutButton.setTag(R.integer.product_addition_dialog_button_id_integer_tag,integerProductAdditionId);
						additionWithoutButton.setOnTouchListener(new ProductAdditionDialogButtonsListener(activity, ProductAdditionDialog.this));
					
				} catch (Exception e) {
				}
				
			} catch (Exception f) {
			}	
			
		}//END-FOR
		
		
		// The same views stay in use across pages, so rows after the last fetched addition could
		// still show an earlier page. This block blanks them and drops their touch listeners. With
		// 3 additions, rows 4 onward are cleared.
		if (vectorSize < Constants.ADDITION_BUTTONS_COUNT) {
			// clear the unused rows
			for (int i = vectorSize; i <= Constants.ADDITION_BUTTONS_COUNT; i++) {
				try {
					// i starts at vectorSize, so strRowNumber starts at vectorSize + 1, the first
					// row without an addition. Any failure while clearing a row is swallowed by
					// the catch.
					String strRowNumber = i + 1 + "";

					findTextViewByName( activity, 
							productAdditionDialogForm, "productAdditionDialogForm_productAdditionName_" + strRowNumber)
							.setText( "");

					priceButton1 = findButtonByName( activity, 
							productAdditionDialogForm, "productAdditionDialogForm_productAdditionPriceButton_" + strRowNumber + "_1");
					priceButton1.setText(""); 
					priceButton1.setOnTouchListener(null);
				
					priceButton2 = findButtonByName( activity, 
							productAdditionDialogForm, "productAdditionDialogForm_productAdditionPriceButton_" + strRowNumber + "_2");
					priceButton2.setText("");
					priceButton2.setOnTouchListener(null);
				
					priceButton3 = findButtonByName( activity, 
							productAdditionDialogForm, "productAdditionDialogForm_productAdditionPriceButton_" + strRowNumber + "_3");
					priceButton3.setText("");
					priceButton3.setOnTouchListener(null);
				
					priceButton4 = findButtonByName( activity, 
							productAdditionDialogForm, "productAdditionDialogForm_productAdditionPriceButton_" + strRowNumber + "_4");
					priceButton4.setText("");
					priceButton4.setOnTouchListener(null);
					
					additionWithoutButton = findButtonByName( activity, 
							productAdditionDialogForm, "productAdditionDialogForm_productAdditionWithoutButton_" + strRowNumber);
					additionWithoutButton.setText("");
					additionWithoutButton.setOnTouchListener(null);
					
				} catch (Exception e) {
				}	
			}
		}
		
		
		// The page or page count may have changed, so the scroll buttons are re-evaluated on each
		// redraw.
		showScrollButtons();
		

	}

	

	// Each of delete, OK and cancel gets a distinct tag and its own listener instance holding this
	// dialog.
	public void showControlButtons() {
		// delete
		Button deleteButton = (Button) productAdditionDialogForm.findViewById(R.id.productAdditionDialogForm_productAdditionDeleteButton);
		deleteButton.setTag(Constants.CONTROL_PRODUCT_ADDITION_DELETE_BOTTON_TAG);
		deleteButton.setOnTouchListener(new ProductAdditionDialogControlButtonsListener(activity, ProductAdditionDialog.this));

		// ok
		Button okButton = (Button) productAdditionDialogForm.findViewById(R.id.productAdditionDialogForm_productAdditionOKButton);
		okButton.setTag(Constants.KEYBOARD_OK_BOTTON_TAG);
		okButton.setOnTouchListener(new ProductAdditionDialogControlButtonsListener(activity, ProductAdditionDialog.this));

		// cancel
		Button cancelButton = (Button) productAdditionDialogForm
				.findViewById(R.id.productAdditionDialogForm_productAdditionNOButton);
		cancelButton.setTag(Constants.KEYBOARD_NO_BOTTON_TAG);
		cancelButton.setOnTouchListener(new ProductAdditionDialogControlButtonsListener(activity, ProductAdditionDialog.this));
	}

	// Back is shown only when there is more than one page and the current page is past the first.
	// Forward is shown only when there is more than one page and the current page is not the last.
	// With 3 pages: page 1 shows forward only, page 2 shows both, page 3 shows back only. With a
	// single page, neither is shown.
	public void showScrollButtons() {
		// scroll back
		scrollBackButton = (Button) productAdditionDialogForm.findViewById(R.id.productAdditionDialogForm_productAdditionScrollBackButton);
		if ( (formValues.additionItemsPagesCount > 1) && (formValues.additionsScrollPage > 1)) {
			scrollBackButton.setTag(Constants.CONTROL_PRODUCT_ADDITION_SCROLL_BACK_BOTTON_TAG);
			scrollBackButton
					.setOnTouchListener(new ProductAdditionDialogControlButtonsListener(activity, ProductAdditionDialog.this));
			scrollBackButton.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the button's space in the layout, and its touch listener is removed
			// as well.
			scrollBackButton.setVisibility(View.INVISIBLE);
			scrollBackButton.setOnTouchListener(null);
		}

		// scroll fort
		scrollFortButton = (Button) productAdditionDialogForm.findViewById(R.id.productAdditionDialogForm_productAdditionScrollFortButton);
		if ( (formValues.additionItemsPagesCount > 1) && (formValues.additionsScrollPage != formValues.additionItemsPagesCount)) {
			scrollFortButton.setTag(Constants.CONTROL_PRODUCT_ADDITION_SCROLL_FORT_BOTTON_TAG);
			scrollFortButton
					.setOnTouchListener(new ProductAdditionDialogControlButtonsListener(activity, ProductAdditionDialog.this));
			scrollFortButton.setVisibility(View.VISIBLE);
		} else {
			scrollFortButton.setVisibility(View.INVISIBLE);
			scrollFortButton.setOnTouchListener(null);
		}
	}

	// Formats product_addition_list_item with the selected item's name, PLU, count, price,
	// Config.CURRENCY_NAME and tax, in that argument order. Returns an empty string in
	// temporary-item mode and whenever a lookup or the formatting throws.
	public String getProductInfoString() {
		String productInfoString = "";
		try {
			String productFormatString = StringsUtil.getStringFromResource(activity, R.string.product_addition_list_item);

			// dialog oder order item mode?
			if (!useTempOrderItemFlag) {
				productInfoString = String.format(productFormatString, activity.selectedOrderItem.getProductName(),
					activity.selectedOrderItem.getPLU(), activity.selectedOrderItem.getProductCount(),
					activity.selectedOrderItem.getProductPrice(), Config.CURRENCY_NAME, 
					activity.selectedOrderItem.getProductTax());
			}
		} catch (Exception e) {
		}

		return productInfoString;
	}

	// Rebuilds the list of additions already on the order item. It returns at once when no list
	// was set. Otherwise it clears formValues.productAdditionsAdapterList and hands each addition,
	// with this dialog, to ProductAdditionsModul.refreshAdditionsViewsByAdd.
	public void showProductAdditionsView() {

		if (formValues.additionsItemList == null) {
			return;
		}

		// create adapter
		if (formValues.additionsItemList.size() == 0) {
			// create - list
			additionContentListView = (ListView) productAdditionDialogForm
					.findViewById(R.id.productAdditionDialogForm_additionListContentView);

			// array adapter
			ListAdapter adapter;
			// An adapter backed by formValues.productAdditionsAdapterList is created and attached
			// here only when the item has no additions yet.
			adapter = new ListAdapter(activity, android.R.layout.simple_list_item_1, formValues.productAdditionsAdapterList);
			additionContentListView.setAdapter(adapter);

		}

		// Cleared first, because the loop below rebuilds the entries from the item's full list.
		formValues.productAdditionsAdapterList.clear();

		for (int i = 0; i < formValues.additionsItemList.size(); i++) {
			ProductAddition productAddition = formValues.additionsItemList.get(i);
			
			ProductAdditionsModul.refreshAdditionsViewsByAdd(activity, ProductAdditionDialog.this, productAddition);
		}

		// Single choice lets at most one row of the list be checked at a time.
		additionContentListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

	}

}
