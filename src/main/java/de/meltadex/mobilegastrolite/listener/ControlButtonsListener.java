/*
 * Turns taps on the order screen's control buttons into actions on the shared MainActivity,
 * dispatching on each released button's tag string. Most actions read or change the activity's
 * current selection, which is held twice, as activity.selectedOrderItem and
 * formValues.selectedOrderItemIndex; clearSelection resets both together. Many buttons only open a
 * dialog fragment, and when the listener belongs to a dialog that dialog is dismissed after the
 * next one is shown. The saldo button runs print, optional server upload and flagging in a fixed
 * order, then switches activity according to Config. The payment button hands the saldo items to
 * PaymentActivity through a session value.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.LevelsActivity;
import de.meltadex.mobilegastrolite.LoginActivity;
import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.PaymentActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.TablesActivity;
import de.meltadex.mobilegastrolite.bean.CompositeOrderItem;
import de.meltadex.mobilegastrolite.bean.LevelDetail;
import de.meltadex.mobilegastrolite.bean.OrderItem;
import de.meltadex.mobilegastrolite.bean.OrderItems;
import de.meltadex.mobilegastrolite.bean.User;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.AddProductByPLUDialog;
import de.meltadex.mobilegastrolite.dialogs.CancelDialog;
import de.meltadex.mobilegastrolite.dialogs.DiscountDialog;
import de.meltadex.mobilegastrolite.dialogs.FunctionsDialog;
import de.meltadex.mobilegastrolite.dialogs.OrderItemsSplitDialog;
import de.meltadex.mobilegastrolite.dialogs.OtherProductsDialog;
import de.meltadex.mobilegastrolite.dialogs.PlaceDialog;
import de.meltadex.mobilegastrolite.dialogs.ProductAdditionDialog;
import de.meltadex.mobilegastrolite.dialogs.SaldoStornoDialog;
import de.meltadex.mobilegastrolite.dialogs.SelectCategoriesAndProductsDialog;
import de.meltadex.mobilegastrolite.dialogs.SelectedOrderItemDialog;
import de.meltadex.mobilegastrolite.dialogs.SetAktivePlaceDialog;
import de.meltadex.mobilegastrolite.modul.CommunicateModul;
import de.meltadex.mobilegastrolite.modul.CompositeOrderItemModul;
import de.meltadex.mobilegastrolite.modul.OrderItemsModul;
import de.meltadex.mobilegastrolite.modul.SaldoModul;
import de.meltadex.mobilegastrolite.modul.StornedOrderItemsModul;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Vector;

@SuppressLint("NewApi")
public class ControlButtonsListener implements View.OnTouchListener {
	private static final String LOG_TAG = "ControlButtonsListener";
	private static final boolean PRINT_LOG = false;

	public MainActivity activity;
	/**
	 * Null when built with the single-argument constructor, so every dismiss below is guarded by a
	 * null check.
	 */
	public DialogFragment parentDialog;

	public ControlButtonsListener(MainActivity activity) {
		this.activity = activity;
	}
	
	public ControlButtonsListener(MainActivity activity, DialogFragment parentDialog) {
		this.activity = activity;
		this.parentDialog = parentDialog;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the release of a touch triggers an action. Every path returns false, which tells
		// Android the event is not consumed.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			
			TextView button = (TextView) v;
			
			// The tag checks are separate ifs, not an else-if chain, so after a matching block
			// that does not return, the later tag comparisons still run.
			if (button.getTag().toString().equals(Constants.CONTROL_CANCEL_BOTTON_TAG)) {
				
				// Cancelling is refused outright once any item on the order is saldo.
				if (OrderItemsModul.containtSaldoOrderItems(activity.orderItemsList)) {
					StringsUtil.showAlertMessageFromResource(activity, R.string.saldo_no_cancel_order_items_possible);
					return false;
				}
				
				showCancelDialog();
				
			}
			
			
			if (button.getTag().toString().equals(Constants.CONTROL_PRODUCTDELETE_BOTTON_TAG)) {
				OrderItem selectedOrderItem = activity.selectedOrderItem;
				if (selectedOrderItem == null) {
					StringsUtil.showAlertMessageFromResource(activity, R.string.delete_botton_not_selected_item);
					return false;
				}
				
				User loggedUser = activity.activitysSession.getLoggedUser();
				// A logged-in user deleting a non-saldo item needs the immediate-storno setting or
				// the tap is silently ignored. Saldo items, or no logged user, skip this check.
				if (loggedUser != null && !selectedOrderItem.isSaldo()) {
					if (!loggedUser.getUserSetting(Constants.USER_SETTINGS_ARRAY_SOFORT_STORNO_INDEX)) {
						return false;
					}
				} 
				
				
				try {
					// Saldo items go through the storno dialog instead of being removed directly.
					// Only a SelectedOrderItemDialog parent is dismissed here, while other parent
					// dialogs stay open.
					if (selectedOrderItem != null && selectedOrderItem.isSaldo()) {
						showSaldoStornoDialog();

						// Now we destroy this alert dialog, to give space for the next, StornoDialog:
						if (this.parentDialog != null) {
							if (parentDialog instanceof SelectedOrderItemDialog)
								this.parentDialog.dismiss();
						}
						
						return false;

					} else {
						doRemoveProduct();
						return false;
					}

				} catch (Exception e) {
				}
			}
			
			if (button.getTag().toString().equals(Constants.CONTROL_RABBAT_BOTTON_TAG)) {
				showRabattDialog();
			}

			if (button.getTag().toString().equals(Constants.CONTROL_PRODUCT_GET_PRODUCT_BY_PLU_BOTTON_TAG)) {
				showAddProductByPLUDialog();
			}
			
			if (button.getTag().toString().equals(Constants.CONTROL_PLACE_BOTTON_TAG)) {
				
				// With no selected item the button sets the active place for the order instead of
				// moving one item.
				if (activity.selectedOrderItem == null){
					showSetAktivePlaceDialog();
					return false;
				}
				
				
				// Items already paid by saldo cannot be moved to another place.
				if (activity.selectedOrderItem != null && activity.selectedOrderItem.isSaldo()) {
					StringsUtil.showAlertMessageFromResource(activity, R.string.saldo_no_change_item_possible);
					return false;
				}
				
				
				showPlaceDialog();
			}
			

			if (button.getTag().toString().equals(Constants.CONTROL_OTHER_PRODUCTS_BOTTON_TAG)) {
				showOtherProductsDialog();
			}
			
			
			// The list must be non-null and non-empty before saldo is attempted. On success the
			// Config flags are checked in the order tables, levels, logout and the first true one
			// wins. On failure, or with all three flags off, the order list is just redrawn.
			if (button.getTag().toString().equals(Constants.CONTROL_SALDO_BOTTON_TAG)
					&& activity.orderItemsList != null && activity.orderItemsList.size() != 0) {

				boolean successSaldoFlag = doSaldoActions();
				
				if (Config.GOTO_TABLES_AFTER_SALDO && successSaldoFlag) {
					activity.startOtherActivity(TablesActivity.class);
					return false;
				}
				
				if (Config.GOTO_LEVELS_AFTER_SALDO && successSaldoFlag) {
					activity.startOtherActivity(LevelsActivity.class);
					return false;
				}
				
				if (Config.LOGOUT_AFTER_SALDO && successSaldoFlag) {
					Logout();
					return false;
				}
				
				activity.showOrderListView();
				
			}
			
			
			if (button.getTag().toString().equals(Constants.CONTROL_CATEGORIE_HAPPY_HOUR_BOTTON_TAG)) {
				this.setHappyHourFlag();
			}
			
			
			if (button.getTag().toString().equals(Constants.CONTROL_PRODUCT_ADDITION_BOTTON_TAG)) {
				// This looks the item up by index rather than using activity.selectedOrderItem. An
				// unselected index is rejected later, inside showProductAdditionDialog.
				OrderItem selectedOrderItem = activity.orderItemsList.getOrderItem(activity.formValues.selectedOrderItemIndex);
				if (selectedOrderItem != null && selectedOrderItem.isSaldo()) {
					StringsUtil.showAlertMessageFromResource(activity, R.string.saldo_no_additions_order_items_possible);	
					return false;
				}
				
				
				showProductAdditionDialog();
			}
			
			if (button.getTag().toString().equals(Constants.CONTROL_REPEAT_PRODUCT_BOTTON_TAG)) {
				doRepeatProduct();
			}
			
			if (button.getTag().toString().equals(Constants.CONTROL_CATEGORIES_SCROLL_FORT_BOTTON_TAG)) {
				// The page counter is changed before the redraw so that showCategorieButtons reads
				// the new page.
				activity.formValues.categoriesScrollPage++;
				activity.showCategorieButtons();
			}
			
			if (button.getTag().toString().equals(Constants.CONTROL_CATEGORIES_SCROLL_BACK_BOTTON_TAG)) {
				activity.formValues.categoriesScrollPage--;
				activity.showCategorieButtons();
			}

			if (button.getTag().toString().equals(Constants.CONTROL_PRODUCTS_SCROLL_FORT_BOTTON_TAG)) {
				// The product pages are redrawn for the category that is currently selected, using
				// the updated page counter.
				activity.formValues.productsScrollPage++;
				activity.showProductsByCategorie(activity.formValues.selectedCategorieId);
			}
			
			if (button.getTag().toString().equals(Constants.CONTROL_PRODUCTS_SCROLL_BACK_BOTTON_TAG)) {
				activity.formValues.productsScrollPage--;
				activity.showProductsByCategorie(activity.formValues.selectedCategorieId);
			}
			

			if (button.getTag().toString().equals(Constants.CONTROL_SPLIT_BOTTON_TAG)) {
				showOrderItemsSplitDialog();
			}
			
			if (button.getTag().toString().equals(Constants.CONTROL_SELECT_CATEGORIES_PRODUCTS_BOTTON_TAG)) {
				showSelectCategoriesAndProductsDialog();
			}
			
			if (button.getTag().toString().equals(Constants.CONTROL_PAYMENT_BUTTON_TAG)) {
				toPayment();
			}
			
			if (button.getTag().toString().equals(Constants.CONTROL_FUNCTIONS_BUTTON_TAG)) {
				showFunctiosDialog();
			}


		}
		return false;
	}

	

	private void setHappyHourFlag() {
		// Each tap flips the happy-hour price flag. The button is then redrawn for the current
		// category to show the new state.
		activity.formValues.useHappyHourPriceFlag = !activity.formValues.useHappyHourPriceFlag;
		activity.showHappyHourButton(activity.formValues.selectedCategorieId);
	}
	
	private void showRabattDialog() {
		if (activity.formValues.selectedOrderItemIndex == Constants.ORDER_ITEM_UNSELECTED) {
			StringsUtil.showAlertMessageFromResource(activity, R.string.discount_botton_not_selected_item);
			return;
		}
		
		// A value of exactly 0.0 means the item allows no discount. For example, an item whose
		// getMaxProductDiscount returns 0.0 gets the message, while any other value opens
		// DiscountDialog.
		float maxProueuctPrice = getMaxProductDiscount();
		if (maxProueuctPrice == 0.0f) {
			StringsUtil.showAlertMessageFromResource(activity, R.string.discount_botton_no_discounded_item);
			return;
		}
		
		DiscountDialog dialog = new DiscountDialog(activity);
		dialog.show(activity.getFragmentManager(), "DiscountDialog");
	}
	
	
	private void showAddProductByPLUDialog() {
		AddProductByPLUDialog dialog = new AddProductByPLUDialog(activity);
		dialog.show(activity.getFragmentManager(), "AddProductByPLUDialog");
	}
	
	private void showSetAktivePlaceDialog() {
		SetAktivePlaceDialog dialog = new SetAktivePlaceDialog(activity);
		dialog.show(activity.getFragmentManager(), "SetAktivePlaceDialog");
	}
	
	private void showPlaceDialog() {
		if (activity.formValues.selectedOrderItemIndex == Constants.ORDER_ITEM_UNSELECTED) {
			StringsUtil.showAlertMessageFromResource(activity, R.string.place_botton_not_selected_item);
			return;
		}
		
		// The new dialog is shown first and only then is the parent dismissed, for any parent
		// type.
		PlaceDialog dialog = new PlaceDialog(activity);
		dialog.show(activity.getFragmentManager(), "PlaceDialog");

		if (this.parentDialog != null) {
			this.parentDialog.dismiss();
		}
	}
	
	
	private float getMaxProductDiscount(){
		// The default constant is returned only when no OrderItem object is selected. The caller
		// has already checked the index.
		float maxProueuctPrice = Constants.PRODUCT_MAXIMAL_DISCOUNT_DEFAULT_VALUE;
		if (activity.selectedOrderItem != null) {
			maxProueuctPrice = activity.selectedOrderItem.getMaxProductDiscount();
		}
		return maxProueuctPrice;
		
	}
	
	
	private void showOtherProductsDialog() {
		OtherProductsDialog dialog = new OtherProductsDialog(activity);
		dialog.show(activity.getFragmentManager(), "OtherProductsDialog");
	}	
	
	
	private void showOrderItemsSplitDialog() {
		OrderItemsSplitDialog dialog = new OrderItemsSplitDialog(activity);
		dialog.show(activity.getFragmentManager(), "OrderItemsSplitDialog");
	}
	
	private void showSelectCategoriesAndProductsDialog() {
		SelectCategoriesAndProductsDialog dialog = new SelectCategoriesAndProductsDialog(activity);
		dialog.show(activity.getFragmentManager(), "SelectCategoriesAndProductsDialog");
	}	
	
	
	private void showSaldoStornoDialog(){
		SaldoStornoDialog dialog = new SaldoStornoDialog(activity);
		dialog.show(activity.getFragmentManager(), "SaldoStornoDialog");
	}
	
	private void showCancelDialog(){
		CancelDialog dialog = new CancelDialog(activity);
		dialog.show(activity.getFragmentManager(), "CancelDialog");
	}

	private void showProductAdditionDialog(){
		if (activity.formValues.selectedOrderItemIndex == Constants.ORDER_ITEM_UNSELECTED) {
			StringsUtil.showAlertMessageFromResource(activity, R.string.product_addition_botton_not_selected_item);
			return;
		}

		ProductAdditionDialog additionDialog = new ProductAdditionDialog(activity);
		additionDialog.show(activity.getFragmentManager(), "ProductAdditionDialog");

		if (this.parentDialog != null) {
			this.parentDialog.dismiss();
		}
	}
	
	private void showFunctiosDialog(){
		FunctionsDialog dialog = new FunctionsDialog(activity);
		dialog.show(activity.getFragmentManager(), "FunctionsDialog");
	}
	
	
	/**
	 * Only items with a blank supplement name are re-added by PLU. Items with additions are
	 * refused with a message. An index that resolves to no item does nothing. The selection is
	 * cleared in both other cases.
	 */
	private void doRepeatProduct() {
		// The item is looked up by the stored index. A PLU re-add creates a new line rather than
		// raising the quantity of this one.
		OrderItem selectedOrderItem = activity.orderItemsList.getOrderItem(activity.formValues.selectedOrderItemIndex);
		if (selectedOrderItem == null) {
			return;
		}
		if (selectedOrderItem.getProductSupplementName().trim().equals("")) {
			OrderItemsModul.addOrderItemToList(activity, selectedOrderItem.getPLU());	
		} else {
			StringsUtil.showAlertMessageFromResource(activity, R.string.only_simple_product_repeat_possible);
		}
		// The list refresh, the clearing of the selection and the closing of the parent dialog
		// also happen when the repeat was refused.
		activity.showOrderListView();
		// Now we clean the selection:
		clearSelection();
		if (this.parentDialog != null) {
			this.parentDialog.dismiss();
		}
	}

	private void doRemoveProduct() {
		// The storno is logged with the user, the item's order id name and the
		// immediate-cancellation reason. This must happen before removeOrderItem, while the item
		// is still in the list.
		String saldoStornoGroundText = StringsUtil.getStringFromResource(activity, R.string.saldo_storno_ground_immediate_cancellation);

		OrderItem orderItem = activity.selectedOrderItem;

		StornedOrderItemsModul.doSaveStornedOrderItems(activity.activitysSession.getLoggedUser(), orderItem.getOrderIdName(), saldoStornoGroundText);	
		
		// Removal goes by index, so the index must still point at the same item as
		// activity.selectedOrderItem.
		OrderItemsModul.removeOrderItem(activity, activity.formValues.selectedOrderItemIndex);
		// Now we clean the selection:
		clearSelection();
		if (this.parentDialog != null) {
			this.parentDialog.dismiss();
		}
	}
	
	
	private void clearSelection() {
		// Both selection fields are reset together, because different checks read different ones:
		// the delete branch reads the object, while the discount, place and addition dialogs read
		// the index.
		activity.formValues.selectedOrderItemIndex = Constants.ORDER_ITEM_UNSELECTED;
		activity.selectedOrderItem = null;
	}
		
	
	
	private boolean toPayment(){
		if (activity.orderItemsList == null || activity.orderItemsList.size() == 0){
			StringsUtil.showAlertMessageFromResource(activity, R.string.payment_order_items_no_empty_error);	
			return false;
		}
		toPaymentActivity();
		return true;
	}
	
	private void toPaymentActivity() {
		// Only the saldo items, taken from a clone() of the order list, go to payment.
		// PaymentActivity has to read them under the same session key.
		OrderItems orderItemsToPayment = OrderItemsModul.getOnlySaldoOrderItemsFromOrderItems(activity.orderItemsList.clone());
		activity.activitysSession.addSessionValue("TO_PAYMENT_ORDER_ITEMS", orderItemsToPayment);
		activity.startOtherActivity(PaymentActivity.class);
	}
	

	private boolean doSaldoActions(){
		
		// Table id 0 is used when no level detail is selected in the session.
		int tableID = 0;
		LevelDetail levelDetail = activity.activitysSession.getSelectedLevelDetail();
		if (levelDetail != null) {
			tableID = levelDetail.getLevelDetailId(); 
		} 
		Vector<CompositeOrderItem> compositeOrderItemsByTableID = CompositeOrderItemModul.getAllCompositeOrderItemsByTableID(tableID);
		
		// With no composite items for the table, the method stops before printing and reports
		// failure.
		if (compositeOrderItemsByTableID == null) {
			return false;
		}
		
		
		activity.activitysSession.getLoggedUserName();
		
		
		boolean saldoFlag = true;
		
		// A failed print makes saldoFlag false, which also skips the upload and all saldo
		// flagging. With printing turned off in Config, saldo always counts as successful from
		// here on.
		if (!Config.SALDO_WITHOUT_PRINT_FUNCTION) {
			saldoFlag = doPrintSaldo(tableID);
			if (!saldoFlag) {
				StringsUtil.showAlertMessageFromResource(activity, R.string.print_saldo_error);
			}
		}
		
		boolean sendSaldoFlag = false;
		Vector<CompositeOrderItem> onlyNotSaldedCompositeOrderItems = null;
		if (saldoFlag && Config.USE_SAVE_SALDO_ON_SERVER) {
			onlyNotSaldedCompositeOrderItems = CompositeOrderItemModul.getOnlyNotSaldedCompositeOrderItems(compositeOrderItemsByTableID);
			if (onlyNotSaldedCompositeOrderItems != null && onlyNotSaldedCompositeOrderItems.size() > 0) {

				// Only items not yet salded are uploaded, and only if at least one exists. The FTP
				// connection settings all come from Config.
				sendSaldoFlag = CommunicateModul.sendSaldoItemsToServer(onlyNotSaldedCompositeOrderItems, 
																						activity.activitysSession.getLoggedUser(), 
																						Config.FTP_SERVER_IP, 
																						Config.FTP_SERVER_PORT,
																						Config.FTP_SERVER_USERNAME, 
																						Config.FTP_SERVER_USERPASSWORD,
																						Config.FTP_SERVER_DIR
																						);
			}
		}
		
		if (sendSaldoFlag) {
			// The server-read flag is set only on the unsalded items that were sent.
			CompositeOrderItemModul.setCompositeOrderItemsServerReadSuccesfullFlags(onlyNotSaldedCompositeOrderItems, true);
		}
		
		
		// The returned result depends only on the print step, not on the upload. Items are flagged
		// as saldo even when the upload failed or was skipped.
		if (saldoFlag) {
			if (!Config.SALDO_WITHOUT_PRINT_FUNCTION) {
				StringsUtil.showAlertMessageFromResource(activity, R.string.send_saldo_ok);
			}
			// Mark all order items of this table as saldo.
			OrderItemsModul.setAllOrderItemsSaldoFlag(activity, true);
			// Mark the composite order items of this table as saldo too.
			CompositeOrderItemModul.setCompositeOrderItemsSaldoFlags(compositeOrderItemsByTableID, true);
		}

		return saldoFlag;
	}
	
	private boolean doPrintSaldo(int levelDetailId) {
		// The composite items are loaded again by table id. The single-product print uses these
		// items, while the list print receives only the id.
		Vector<CompositeOrderItem> compositeOrderItemsByTableID = CompositeOrderItemModul.getAllCompositeOrderItemsByTableID(levelDetailId);
		
		boolean saldoPrintSuccessFlag;
		if (Config.PRINT_SALDO_SINGLE_PRODUCTS) {
			saldoPrintSuccessFlag = SaldoModul.doPrintSaldoSingle(compositeOrderItemsByTableID);
		} else {
			saldoPrintSuccessFlag = SaldoModul.doPrintSaldoList(levelDetailId);
		}
		
		return saldoPrintSuccessFlag;
	}
	

	public void Logout(){
		// The session is dropped before switching, so LoginActivity starts without a logged user.
		activity.activitysSession = null;
		activity.startOtherActivity(LoginActivity.class);
	}
}
