/*
 * Static helpers keep the current table's order in step across three places: MainActivity's
 * OrderItems list and its row strings, the stored CompositeOrderItem records, and the customer
 * display. Adding a product looks it up by PLU, checks the user's permission and the stock,
 * adjusts the price, converts it to an OrderItem, appends it, refreshes and selects the new row,
 * shows it on the customer display and saves it. Edits to the selected item change the shared
 * selectedOrderItem and formValues.selectedOrderItemIndex, refresh the list and save again.
 * Removal deletes stored records, while the text builders turn an item into list and display
 * lines.
 */
package de.meltadex.mobilegastrolite.modul;

import android.widget.ListView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.adapter.ListAdapter;
import de.meltadex.mobilegastrolite.bean.CompositeOrderItem;
import de.meltadex.mobilegastrolite.bean.Customer;
import de.meltadex.mobilegastrolite.bean.Level;
import de.meltadex.mobilegastrolite.bean.LevelDetail;
import de.meltadex.mobilegastrolite.bean.OrderItem;
import de.meltadex.mobilegastrolite.bean.OrderItems;
import de.meltadex.mobilegastrolite.bean.Product;
import de.meltadex.mobilegastrolite.bean.ProductAddition;
import de.meltadex.mobilegastrolite.bean.ProductSupplement;
import de.meltadex.mobilegastrolite.bean.User;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.converter.ProductOrderItemConverter;
import de.meltadex.mobilegastrolite.util.DateUtils;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Vector;

/**
 * Holds no instance state; every method is static and works only on the MainActivity or OrderItems
 * passed in.
 */
public class OrderItemsModul {
	
	private static final boolean PRINT_LOG = false;
	
    private static final String LOG_TAG = "OrderItemsModul";

    // удалить из заказа товары с указанными именами id
    public static OrderItems removeItemsByOrderIdNames(OrderItems orderItemsList, Vector<OrderItem> removedOrderItems) {
		
		// A null or empty removal list returns the input unchanged. Otherwise each non-null
		// entry's order id name goes to removeItemsByOrderIdName, so the same OrderItems instance
		// is changed in place and returned.
		if (removedOrderItems == null) {
			return orderItemsList;
		}
		if (removedOrderItems.size() == 0) {
			return orderItemsList;
		}
		for(int i=0; i<removedOrderItems.size(); i++) {
			OrderItem removedOrderItemView = removedOrderItems.get(i);
			// No break ever targets this label, so the block runs like a plain block.
			failsafe: {
				if (removedOrderItemView != null) {
					orderItemsList.removeItemsByOrderIdName(removedOrderItemView.getOrderIdName());
				}
			}
		}
		return orderItemsList;
    }

	// Returns true, если в заказе есть товары из группы списанных со счета товаров
	public static boolean containtSaldoOrderItems(OrderItems orderItemList) {

		// Stays false for a null or empty list. The loop skips null entries and stops at the first
		// saldo item, so one match is enough for a true result.
		boolean containtSaldoOrderItems = false;

		if (orderItemList == null 
				|| orderItemList.size() == 0) {
			return containtSaldoOrderItems;
		}
		
		for(int i=0; i<orderItemList.size(); i++) {
			OrderItem orderItem = orderItemList.getOrderItem(i);
			if (orderItem != null) {
				if (orderItem.isSaldo()) {
					containtSaldoOrderItems = true;
					break;
				}
			}
		}
		
		return containtSaldoOrderItems;
		
	};
    
	public static Vector<OrderItem> getOrderItemListByTableId(MainActivity mainActivity,
			String levelDetailId) {
		
		// Parses the table id with ParserUtils.getIntFromString and hands it to the int overload.
		return getOrderItemListByTableId(mainActivity,
				ParserUtils.getIntFromString(levelDetailId));

	};
    
	public static Vector<OrderItem> getOrderItemListByTableId(MainActivity mainActivity,
			int levelDetailId) {
		
		// A null result means the stored lookup itself returned null. A table whose records all
		// fail conversion yields an empty vector instead.
		Vector<OrderItem> orderItemListByTableId = new Vector<OrderItem>();
		
		Vector<CompositeOrderItem> compositeOrderItemsByTableId = CompositeOrderItemModul.getAllCompositeOrderItemsByTableID(levelDetailId);		
		
		if (compositeOrderItemsByTableId == null) {
			return null;
		}
		
		for(int i=0;i<compositeOrderItemsByTableId.size();i++) {
			CompositeOrderItem compositeOrderItemsOB = compositeOrderItemsByTableId.get(i);
			// Items the converter returns as null are dropped, so the result can be shorter than
			// the stored list.
			OrderItem orderItem = ProductOrderItemConverter.convertCompositeOrderItemToOrderItem(compositeOrderItemsOB);
			if (orderItem != null) {
				orderItemListByTableId.add(orderItem);
			}
		}
		
		return orderItemListByTableId;
		
	}
	
	public static OrderItems getOnlySaldoOrderItemsFromOrderItems(OrderItems orderItems) {
			
		if (orderItems == null) {
			return null;
		}
		// With this flag set, the same instance comes back unfiltered rather than a filtered copy.
		if (Config.ALLOW_NO_SALDO_ITEMS_PAYMENT) {
			return orderItems;
		}
		
		OrderItems onlySaldoOrderItems = new OrderItems();
		// The new list carries over the original customer, so a saldo-only list keeps the customer
		// of the full order.
		onlySaldoOrderItems.setCustomer(orderItems.getCustomer());
				
		for(int i=0; i<orderItems.size(); i++) {
			
			OrderItem orderItem = orderItems.getOrderItem(i);
			if (orderItem != null) {
				
				if (orderItem.isSaldo()) {
					
					onlySaldoOrderItems.addOrderItem(orderItem);
					
				}
				
			}
		}
		
		return onlySaldoOrderItems;
		
	};
	
	// Returns true, если все хорошо
	public static boolean checkAndShowMessagesProductConsisted(MainActivity mainActivity, Product product) {
		
		// A null product always fails. With the consistency check off, every product passes
		// silently.
		if (product == null) {
			return false;
		}
		
		if (Config.CHECK_PRODUCT_CONSISTED) {
			
			int productConsisted = product.getProductConsisted();

			// Example with MESSAGE_BY_PRODUCT_CONSISTED_LITTLE_AS = 5: a stock of 0 is blocked
			// with an alert when NO_ADD_PRODUCTS_BY_CONSISTED_MINUS is on. Without that flag it
			// only gets the low-stock warning and passes.
			if (Config.NO_ADD_PRODUCTS_BY_CONSISTED_MINUS) {

				if (productConsisted <= 0) {
					int messageID = R.string.product_no_add_by_null_consisted;
					StringsUtil.showAlertMessageFromResource(mainActivity, messageID);
					return false;
				}
				
			}
			
			// This is only a warning. Example: a stock of 3 against a threshold of 5 shows the
			// message but still returns true.
			if (product.getProductConsisted() <= Config.MESSAGE_BY_PRODUCT_CONSISTED_LITTLE_AS) {
				
				int messageID = R.string.product_consisted_critish;
				StringsUtil.showAlertMessageFromResource(mainActivity, messageID);

			}
			
		}
		
		return true;
		
	}
	
	public static void setLastInsertedOrderItemAsSelected(MainActivity mainActivity) {
		
		// Any exception is swallowed, so a failed selection never blocks the add or edit that
		// called this.
		try {
			
			// The new item is expected to be last. Example: after the third item is added, the
			// size is 3 and row 2 is checked, scrolled to and selected.
			int newCursorPosition = mainActivity.orderItemsList.size()-1;
			
		    // also want to show selected
			mainActivity.orderListContentView.clearFocus();
		    // ListView only displays a checked row when its choice mode is not none, so single
		    // choice is set before setItemChecked.
		    mainActivity.orderListContentView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		    mainActivity.orderListContentView.setItemChecked(newCursorPosition, true);
		    mainActivity.orderListContentView.smoothScrollToPosition(newCursorPosition);
			mainActivity.orderListContentView.setSelection(newCursorPosition);
			
			// The index and selectedOrderItem are set together, because the discount, addition,
			// place and removal methods read both and assume they name the same row.
			mainActivity.formValues.selectedOrderItemIndex = newCursorPosition;
			mainActivity.selectedOrderItem = mainActivity.orderItemsList.getOrderItem(newCursorPosition);
			
		}
		catch (Exception ex) {};

	}
	
    /**
     * Returns false when the PLU is unknown, when a negative price is refused, when the stock
     * check fails, or when any exception occurs. Returns true after the item is listed, displayed
     * and saved.
     */
    public static boolean addOrderItemToList(MainActivity mainActivity, String productPLU) {
		
		try {

			// при пустом заказе очистить список отображения
			if (mainActivity.orderItemsList.size() == 0) {
				// With no items in the order, any leftover row strings are cleared before new rows
				// are appended.
				mainActivity.orderItemsViewArrayList.clear();
			}
			
			// 1. найти товар по куркоду
			Product productByPLU = ProductsModul.getProductByPLU(productPLU);

			if (productByPLU == null) {

				return false;

			}		

			// 2. проверить дает ли разрешение 
			// на добавление отрицательной цены
			float productPrice = productByPLU.getProductPrice();
			User logedUser = mainActivity.activitysSession.getLoggedUser();
			// Only a negative price needs the discount permission, and only when a user is logged
			// in. With no logged-in user, the check is skipped.
			if (productPrice < 0) {
				
				if (logedUser != null) {
					
					boolean userSettingDiscount = logedUser.getUserSetting(Constants.USER_SETTINGS_ARRAY_DISCOUNT_INDEX);
					if (!userSettingDiscount) {
						StringsUtil.showAlertMessageFromResource(mainActivity, R.string.user_not_have_discount_permission);
						return false;
					}
					
				}
				
			}		
			
			// 2.5 если есть скидка по уровню - то прогрузить цену продукта
			Level level = mainActivity.activitysSession.getSelectedLevel();
			int levelPriceDeviation = level.getLevelPriceDeviation();
			// The level deviation is a percentage applied to the product's price before the stock
			// check and conversion. Example: price 12.0 with deviation 10 gives 12.0 + 1.2 = 13.2,
			// and deviation -20 gives 12.0 - 2.4 = 9.6.
			if (levelPriceDeviation != 0) {
				float curPrice = productByPLU.getProductPrice();
				float extraPrice = curPrice * levelPriceDeviation / 100;
				float newPrice = curPrice + extraPrice;
				productByPLU.setProductPrice(newPrice);
			}
			
			
			// 3. провести внутренние проверки товара (напр. - по кол-ву)
			if (!checkAndShowMessagesProductConsisted(mainActivity, productByPLU)) {

				return false;

			}
			

			// 4. конвертировать Product-бин (из бд)
			// в OrderItem-бин (для показа в списке)
			OrderItem orderItem = ProductOrderItemConverter.convertProductToOrderItem(productByPLU);
			// The id name is generated before the item is added, so its size part is the count of
			// items already in the order.
			orderItem.setOrderIdName(generateOrderItemIdName(mainActivity));
			orderItem.setCategorieMode(mainActivity.formValues.selectedCategorieMode);
			// The quantity comes from newOrderItemsCount, which refreshOrdersViewsByAdd resets to
			// NEW_ORDER_ITEM_DEFAULT_COUNT.
			orderItem.setProductCount(mainActivity.newOrderItemsCount);
			orderItem.setPlaceNumber(mainActivity.formValues.selectedPlaceNumber);
			
			
			// 4.5 если нужно считать happy hour, то посчитать и применить это...
			if (ProductsModul.isNowProductHappyHour(productByPLU)
					|| mainActivity.formValues.useHappyHourPriceFlag) {
				
				// Applies when the product is in its happy hour or when the form's one-shot flag
				// asks for it. The computed price replaces the converted price.
				float productHHPrice = ProductsModul.calculateHappyHourPrice(productByPLU);
				orderItem.setProductPrice(productHHPrice);
				orderItem.setHappyHour(true);
				
				// при happy hour максимальная скидка обнуляется
				float productMaxDiscount = 0;
				orderItem.setMaxProductDiscount(productMaxDiscount);
				
				// The flag is cleared here, so only this one added item gets the happy hour price.
				mainActivity.formValues.useHappyHourPriceFlag = false;
				StringsUtil.showAlertMessage(mainActivity, "calculatedProductHHPrice="+productHHPrice);

			}
			
			
			// 5. если с формы добавления других товаров пришли 
			// какие-то данные, например -
			// место, доп.товар, комментарии,
			// то установить этих имен в заказе 
			if (mainActivity.newTemporaryOrderItem != null) {
				// Values from the temporary item override the form's place number set just above.
				// The temporary item is then set to null, so it is used for one add only.
				orderItem.setProductAdditionsList(mainActivity.newTemporaryOrderItem.getProductAdditionsList());
				orderItem.setPlaceNumber(mainActivity.newTemporaryOrderItem.getPlaceNumber());
				orderItem.setGangNumber(mainActivity.newTemporaryOrderItem.getGangNumber());
				orderItem.setComment(mainActivity.newTemporaryOrderItem.getComment());
				orderItem.setProductSupplementName(mainActivity.newTemporaryOrderItem.getProductSupplementName());
				
				mainActivity.newTemporaryOrderItem = null;
			}
			
	        // 6. добавить товар в список
	        mainActivity.orderItemsList.addOrderItem(orderItem);
	        
	        // The item must already be appended, because the selection step picks the last row.
	        mainActivity.showOrderListView();
	        OrderItemsModul.setLastInsertedOrderItemAsSelected(mainActivity);
	        
			// вывод на дисплей покупателя
			CustomerDisplayModul.printCustomerDisplayMessage(getCustomerDisplayAddProductText(mainActivity, 
					orderItem));
	        
			// запись в БД
			OrderItemsModul.saveOrderItem(mainActivity, orderItem);
	        
		}
		catch (Exception ex) {
			// Any exception in the steps above turns into a false result instead of propagating.
			return false;
		};
		
		return true;
				
	}

    /**
     * Same flow as addOrderItemToList, with one addition: the supplement IDs are resolved to names
     * and stored on the item.
     */
    public static boolean addOrderItemWithSupplementToListByIDS(MainActivity mainActivity, String productPLU, Vector<String> productSupplementIDS) {
		
		try {

			// при пустом заказе очистить список отображения
			if (mainActivity.orderItemsList.size() == 0) {
				mainActivity.orderItemsViewArrayList.clear();
			
			}
			
			/* 1. найти товар по куркоду */
			Product productByPLU = ProductsModul.getProductByPLU(productPLU);

			if (productByPLU == null) {

				return false;

			}		
			
			// 2. проверить дает ли разрешение 
			// на добавление отрицательной цены
			float productPrice = productByPLU.getProductPrice();
			User logedUser = mainActivity.activitysSession.getLoggedUser();
			if (productPrice < 0) {
				
				if (logedUser != null) {
					
					boolean userSettingDiscount = logedUser.getUserSetting(Constants.USER_SETTINGS_ARRAY_DISCOUNT_INDEX);
					if (!userSettingDiscount) {
						StringsUtil.showAlertMessageFromResource(mainActivity, R.string.user_not_have_discount_permission);
						return false;
					}
					
				}
				
			}		
			
			// 2.5 если есть скидка по уровню - то прогрузить цену продукта
			Level level = mainActivity.activitysSession.getSelectedLevel();
			int levelPriceDeviation = level.getLevelPriceDeviation();
			if (levelPriceDeviation != 0) {
				float curPrice = productByPLU.getProductPrice();
				float extraPrice = curPrice * levelPriceDeviation / 100;
				float newPrice = curPrice + extraPrice;
				productByPLU.setProductPrice(newPrice);
			}

			// 3. провести внутренние проверки товара (напр. - по кол-ву)
			if (!checkAndShowMessagesProductConsisted(mainActivity, productByPLU)) {

				return false;

			}			

			// 4. сцепить инфу о добавках
			if (productSupplementIDS == null) {
				// This null check runs after the stock check, so a low-stock warning can already
				// have been shown before the false result.
				return false;
			}
			String productSupplementNames = "";
			// Unknown IDs are skipped, and each found name is prefixed with a space. Example: IDs
			// for "Cheese" and "Bacon" give " Cheese Bacon". makeOrderItemText trims the name, so
			// an all-unknown list falls back to the plain template.
			for(int i=0; i<productSupplementIDS.size(); i++) {
				String plu = productSupplementIDS.get(i);
				ProductSupplement productSupplementById = ProductSupplementModul.getProductSupplementByStringId(plu);
				if (productSupplementById != null) {
					productSupplementNames = (productSupplementNames + " " + productSupplementById.getProductSupplementName());
				}
			}
			
			// 5. конвертировать Product-бин (из бд)
			// в OrderItem-бин (для показа в списке)
			OrderItem orderItem = ProductOrderItemConverter.convertProductToOrderItem(productByPLU);
			orderItem.setOrderIdName(generateOrderItemIdName(mainActivity));
			orderItem.setCategorieMode(mainActivity.formValues.selectedCategorieMode);
			orderItem.setProductSupplementName(productSupplementNames);
			orderItem.setProductCount(mainActivity.newOrderItemsCount);
			orderItem.setPlaceNumber(mainActivity.formValues.selectedPlaceNumber);
			
			
			// 4.5 если нужно считать happy hour, то посчитать и применить это...
			if (ProductsModul.isNowProductHappyHour(productByPLU)
					|| mainActivity.formValues.useHappyHourPriceFlag) {
				
				float productHHPrice = ProductsModul.calculateHappyHourPrice(productByPLU);
				orderItem.setProductPrice(productHHPrice);
				orderItem.setHappyHour(true);
				
				// при happy hour максимальная скидка обнуляется
				float productMaxDiscount = 0;
				orderItem.setMaxProductDiscount(productMaxDiscount);
				
				mainActivity.formValues.useHappyHourPriceFlag = false;
				StringsUtil.showAlertMessage(mainActivity, "calculatedProductHHPrice="+productHHPrice);

			}
			
			
			// 5. если с формы добавления других товаров пришли 
			// какие-то данные, например -
			// место, доп.товар, комментарии,
			// то установить этих имен в заказе 
			if (mainActivity.newTemporaryOrderItem != null) {
				// Unlike the plain add, the supplement name is not taken from the temporary item,
				// so the names joined above stay.
				orderItem.setProductAdditionsList(mainActivity.newTemporaryOrderItem.getProductAdditionsList());
				orderItem.setPlaceNumber(mainActivity.newTemporaryOrderItem.getPlaceNumber());
				orderItem.setGangNumber(mainActivity.newTemporaryOrderItem.getGangNumber());
				orderItem.setComment(mainActivity.newTemporaryOrderItem.getComment());
				
				mainActivity.newTemporaryOrderItem = null;
			}
			
	        // 6. добавить товар в список
	        mainActivity.orderItemsList.addOrderItem(orderItem);


	        mainActivity.showOrderListView();
	        OrderItemsModul.setLastInsertedOrderItemAsSelected(mainActivity);
	        		
			// вывод на дисплей покупателя
			CustomerDisplayModul.printCustomerDisplayMessage(getCustomerDisplayAddProductText(mainActivity, 
					orderItem));
	        
	        // запись в БД
	        saveOrderItem(mainActivity, orderItem);
	        
		}
		catch (Exception ex) {
			return false;
		};
		
		return true;
				
	}
	
	public static void addOtherOrderItemToList(MainActivity mainActivity, OrderItem orderItem) {
		
		// Exceptions are swallowed and nothing is returned, so the caller cannot tell whether the
		// item was added.
		try {
			
			// при пустом заказе очистить список отображения
			if (mainActivity.orderItemsList.size() == 0) {
				mainActivity.orderItemsViewArrayList.clear();
			}
			
			orderItem.setOrderIdName(generateOrderItemIdName(mainActivity));
			// The caller's own category is replaced: every item added here is marked as an
			// other-products item.
			orderItem.setCategorieMode(Constants.OTHER_PRODUCTS_AREA_MODE);
			orderItem.setPlaceNumber(mainActivity.formValues.selectedPlaceNumber);
		
	        // добавить товар в список
	        mainActivity.orderItemsList.addOrderItem(orderItem);
	        
	        // Here the record is saved before the customer display is updated, the reverse of the
	        // two product add methods.
	        mainActivity.showOrderListView();
	        OrderItemsModul.setLastInsertedOrderItemAsSelected(mainActivity);
	        
	        // запись в БД
	        saveOrderItem(mainActivity, orderItem);
	        
			// вывод на дисплей покупателя
			CustomerDisplayModul.printCustomerDisplayMessage(getCustomerDisplayAddProductText(mainActivity, 
					orderItem));
	        
		}
		catch (Exception ex) {
		};

		
	};
	
	public static void changeSelectedOrderItemProductCount(MainActivity mainActivity, int selOrderItemIndex, int changeCount) {
		
		// The unselected sentinel means there is no row to change.
		if (selOrderItemIndex == Constants.ORDER_ITEM_UNSELECTED) {
			return;
		}

		try {
			
			OrderItem orderItem = mainActivity.orderItemsList.getOrderItem(selOrderItemIndex);
			
			// если хочет уменьшить на 1, а там и так 1, то щелкнуть и ничего не делать
			if (orderItem != null) {
				// A decrease is refused only when the count is exactly 1. Example: count 1 with
				// change -1 stays 1, while count 2 with change -1 becomes 1.
				if (orderItem.getProductCount() == 1
						&& changeCount < 1) {
					return;
				}
			}
			
	        orderItem.setProductCount(orderItem.getProductCount() + changeCount);
	        // The changed item is written back into the same index before the list is refreshed
	        // and the item saved.
	        mainActivity.orderItemsList.setOrderItem(selOrderItemIndex, orderItem);
	        
	        mainActivity.showOrderListView();

	        // запись в БД
	        saveOrderItem(mainActivity, orderItem);
	        
			// вывод на дисплей покупателя
			CustomerDisplayModul.printCustomerDisplayMessage(getCustomerDisplayAddProductText(mainActivity, 
					orderItem));
	        
		}
		catch (Exception ex) {
		};

		
	};
	
	public static void setSelectedOrderItemDiscount(MainActivity mainActivity, float productDiscount) {
		
		// Requires selectedOrderItem and formValues.selectedOrderItemIndex to be set and to name
		// the same row, as setLastInsertedOrderItemAsSelected leaves them.
		mainActivity.selectedOrderItem.setProductDiscount(productDiscount);
		mainActivity.orderItemsList.setOrderItem(mainActivity.formValues.selectedOrderItemIndex, mainActivity.selectedOrderItem);
        
        mainActivity.showOrderListView();

        // запись в БД
        saveOrderItem(mainActivity, mainActivity.selectedOrderItem);
        
		// вывод на дисплей покупателя
		CustomerDisplayModul.printCustomerDisplayMessage(getCustomerDisplayAddProductText(mainActivity, 
				mainActivity.selectedOrderItem));

		
	};
	
	public static void setSelectedOrderItemAdditions(MainActivity mainActivity, Vector<ProductAddition> productAdditionsList) {
		
		// Same precondition as the discount setter: the selected item and index must match. The
		// whole additions list is replaced, not merged.
		mainActivity.selectedOrderItem.setProductAdditionsList(productAdditionsList);
		mainActivity.orderItemsList.setOrderItem(mainActivity.formValues.selectedOrderItemIndex, mainActivity.selectedOrderItem);
        
        mainActivity.showOrderListView();

        // запись в БД
        saveOrderItem(mainActivity, mainActivity.selectedOrderItem);
        
		// вывод на дисплей покупателя
		CustomerDisplayModul.printCustomerDisplayMessage(getCustomerDisplayAddProductText(mainActivity, 
				mainActivity.selectedOrderItem));

		
	};
	
	public static String makeOrderItemText(MainActivity mainActivity,
			OrderItem orderItem) {

		// 1. добавка про хеппи хаус, если надо
		// 2. добавка про скидку, если есть
		// 2.5 добавка про списание, если есть
		// 3. главная инфа
		// 4. добавки к товару
		String itemNotes = "";
		// The notes are joined in a fixed order, happy hour first and then discount. An item with
		// both shows both texts.
		if (orderItem.isHappyHour()) {
			itemNotes = StringsUtil.getStringFromResource(mainActivity, R.string.order_list_item_note_happy_hour);
		}

		if (orderItem.getProductDiscount() > 0) {
			itemNotes = itemNotes + StringsUtil.getStringFromResource(mainActivity, R.string.order_list_item_note_discount);
		}

		int orderItemTextResourceID = R.string.order_list_item;
		int orderItemWithSupplementTextResourceID = R.string.order_list_item_with_supplement;
		
		// The big-font templates are chosen when LISTVIEW_TEXT_SIZE is smaller than
		// CUSTOMER_LISTVIEW_TEXT_SIZE.
		if (Constants.LISTVIEW_TEXT_SIZE < Constants.CUSTOMER_LISTVIEW_TEXT_SIZE) {
			
			orderItemTextResourceID = R.string.order_list_item_big_font;
			orderItemWithSupplementTextResourceID = R.string.order_list_item_with_supplement_big_font;

		}
		
		String orderItemText = StringsUtil.getStringFromResource(mainActivity, orderItemTextResourceID);		
		// A blank or whitespace-only supplement name keeps the template without a supplement.
		if (orderItem.getProductSupplementName() != null
			&& !orderItem.getProductSupplementName().trim().equals("")) {
			
			orderItemText = StringsUtil.getStringFromResource(mainActivity, orderItemWithSupplementTextResourceID);		

		}

		String placeNumber = "" + orderItem.getPlaceNumber();
		// Place 0 is shown with the table-total resource text instead of the number.
		if (orderItem.getPlaceNumber() == 0) {
			placeNumber = StringsUtil.getStringFromResource(mainActivity, R.string.order_list_place_note_table_total);
		}

		String gangNumber = OrderItemsModul.getOrderItemGangString(orderItem.getGangNumber());

		String komment = "" + orderItem.getComment();
		if (komment != null
				&& !komment.trim().equals("")) {

			// The comment is appended to the template before formatting, so its percent signs are
			// escaped to keep them literal.
			orderItemText = orderItemText + Constants.LINE_END + komment.replace("%", "%%");

		}		
		
		String saldoMark = itemNotes;
		if (orderItem.isSaldo()) {
			// Saldo items get HACK_MARK appended after any happy hour or discount notes.
			saldoMark = itemNotes + Constants.HACK_MARK;
		}
		
		String productPLUName = orderItem.getPLU();
		// Other-products items share one PLU value, so a resource name is shown in its place.
		if (orderItem.getPLU().equals(Constants.OTHER_PRODUCTS_PLU_VALUE)) {
			// для "других товаров" показывать название вместо PLU
			productPLUName = StringsUtil.getStringFromResource(mainActivity, R.string.other_product_order_item_plu_name);
		}
				
		// The arguments are positional, and the chosen template decides which ones appear.
		// String.format ignores extra arguments, so templates without a supplement slot still
		// accept all nine.
		orderItemText = String.format(orderItemText, 
				placeNumber,
				gangNumber,
				productPLUName, 
				orderItem.getProductCount(),
				orderItem.getProductPriceWithAll(),
				Config.CURRENCY_NAME,
				saldoMark,
				orderItem.getProductName(),
				orderItem.getProductSupplementName()
		);

		// Additions are appended after formatting, so their text never passes through the item
		// template.
		if (orderItem.getProductAdditionsList() != null) {
		
			orderItemText = orderItemText + makeOrderItemAdditionsText(mainActivity, orderItem);
		
		}

		return orderItemText;
		
	}

	public static String getOrderItemGangString(int gangNumber) {

		// A gang number that matches none of the three Config values yields "0". The checks are
		// independent ifs, so if two constants were equal the later one would win.
		String orderItemGangString = "0";
		
		
		if (gangNumber == Config.GANG_APPETIZER) {
			// Uses the application context from Constants, so it needs no activity.
			orderItemGangString = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_gang_appetizer_short);
		}
		if (gangNumber == Config.GANG_MAINCOURSE) {
			orderItemGangString = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_gang_maincourse_short);
		}
		if (gangNumber == Config.GANG_DESSERT) {
			orderItemGangString = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.saldo_gang_dessert_short);
		}
		
		return orderItemGangString;
		
	}
	
	public static String makeOrderItemAdditionsText(MainActivity mainActivity, 
			OrderItem orderItem) {
		
		// A null item or a null additions list gives an empty string.
		if (orderItem == null) {
			return "";
		}
		if (orderItem.getProductAdditionsList() == null) {
			return "";
		}

		// работать с копией списка добавок
		Vector availableAdditionsVector = 
				(Vector) orderItem.getProductAdditionsList().clone();
		
		String productAdditionsListText = "";
		for(int i=0; i<availableAdditionsVector.size(); i++) {

			ProductAddition productAddition = 
					(ProductAddition) availableAdditionsVector.get(i);
			
			if (productAddition == null) { continue; }
			
			String itemNameBullet =  StringsUtil.getStringFromResource(mainActivity, R.string.order_list_addition_item_bullet);

			// The without and extra marks are separate checks. An addition flagged as both gets
			// both texts after the bullet.
			if (productAddition.isProductSelectedAdditionWithout()) {
				itemNameBullet = itemNameBullet 
						+StringsUtil.getStringFromResource(mainActivity, R.string.order_list_addition_without_item_name);
			}
			if (productAddition.isProductSelectedAdditionExtra()) {
				itemNameBullet = itemNameBullet 
						+StringsUtil.getStringFromResource(mainActivity, R.string.order_list_addition_extra_item_name);
			}
			

			String orderListAdditionItemText = StringsUtil.getStringFromResource(mainActivity, R.string.order_list_item_addition);		

			// Each addition fills its own resource template with the bullet, name, selected price
			// and currency. The results are concatenated with no separator beyond what the
			// template contains.
			orderListAdditionItemText = String.format(orderListAdditionItemText, 
					itemNameBullet,
					productAddition.getProductAdditionName(),
					productAddition.getProductSelectedAdditionPrice(),
					Config.CURRENCY_NAME
				);
			
			productAdditionsListText = productAdditionsListText 
					+ orderListAdditionItemText;
			
			
		}

		return productAdditionsListText;
		
	}
	
	/**
	 * Returns 0 when no composite record can be built, which makeNewCompositeOrderItem does only
	 * for a null item. Otherwise it passes on the value from saveCompositeOrderItem.
	 */
	public static long saveOrderItem(MainActivity mainActivity, OrderItem orderItemFromUI) {
	
		// сделать бин CompositeOrderItem
		CompositeOrderItem compositeOrderItem = makeNewCompositeOrderItem(mainActivity, orderItemFromUI);
		
		if (compositeOrderItem == null) {			
			return 0;
		}
		
		return CompositeOrderItemModul.saveCompositeOrderItem(compositeOrderItem);
			
	}
	
	/**
	 * The stored record is tied to the session's selected table, the logged-in user and the
	 * order's current customer.
	 */
	public static CompositeOrderItem makeNewCompositeOrderItem(MainActivity mainActivity, 
			OrderItem orderItem) {
		
		if (orderItem == null) {
			return null;
		}
		
		LevelDetail selectedLevelDetail = mainActivity.activitysSession.getSelectedLevelDetail();
		int levelDetailId = 0;
		if (selectedLevelDetail != null) {
			levelDetailId = selectedLevelDetail.getLevelDetailId();
		}
		
		User loggedUser = mainActivity.activitysSession.getLoggedUser();
		int userId = 0;
		if (loggedUser != null) {
			userId = loggedUser.getId();
		}
		
		CompositeOrderItem compositeOrderItem = ProductOrderItemConverter.convertOrderItemToCompositeOrderItem(orderItem,
				selectedLevelDetail,
				loggedUser,
				0,
				mainActivity.orderItemsList.getCustomer());
		
		return compositeOrderItem;
	
	}	
	
	public static String generateOrderItemIdName(MainActivity mainActivity) {
		
		// The id name is user name, table id, timestamp and list size, joined by underscores.
		// Example: user "waiter" at table 12 with 3 items gives "waiter_12_<timestamp>_3". A null
		// list counts as size 1.
		int levelDetailId = mainActivity.activitysSession.getSelectedLevelDetailId();
		int orderItemsListSize = 1;
		if (mainActivity.orderItemsList != null) {
			orderItemsListSize = mainActivity.orderItemsList.size();
		}
		
		String orderItemIdName =  
				mainActivity.activitysSession.getLoggedUserName()
				+ "_" 
				+ levelDetailId
				+ "_"
				+DateUtils.getNowTimeStamp()
				+ "_"
				+orderItemsListSize;
		
		return orderItemIdName;
		
	}
	
	public static void refreshOrdersViewsByAdd(
			MainActivity mainActivity, 
			OrderItem orderItem
			) {
		
		//
		// 1. дописанный текст
		//
		mainActivity.messageBoxInfoView.setText(StringsUtil.getStringFromResource(mainActivity, R.string.char_empty));
		
		//
		// 2. счетчик кол-ва товаров
		//
		mainActivity.newOrderItemsCount = Constants.NEW_ORDER_ITEM_DEFAULT_COUNT;
		
		//
		// 3. лист формы
		//
		String orderItemText = OrderItemsModul.makeOrderItemText(mainActivity, orderItem);
		
		// Appends exactly one row string, so the rows line up with orderItemsList only while every
		// added item passes through here once.
		mainActivity.orderItemsViewArrayList.add(orderItemText);
		mainActivity.showOrderTotalInfo();
		
		// The view is looked up again and given a new adapter over the full row list, which
		// replaces the reference kept on MainActivity.
		mainActivity.orderListContentView = (ListView) mainActivity.findViewById(R.id.formFrame_orderListContentView);
		mainActivity.orderListContentView.setAdapter(new ListAdapter(mainActivity,
                android.R.layout.simple_list_item_1,
                mainActivity.orderItemsViewArrayList));
		
	}

	public static void setSelectedOrderItemPlaceGangComment(
			MainActivity mainActivity,
			int selPlaceNumber,
			int selGangNumber,
			String selOrderItemComment) {
				
		// Changes the selected item's fields directly, without setOrderItem, then refreshes and
		// saves. The customer display is not updated here.
		OrderItem selectedOrderItem = mainActivity.selectedOrderItem;
		
		selectedOrderItem.setPlaceNumber(selPlaceNumber);
		selectedOrderItem.setGangNumber(selGangNumber);
        selectedOrderItem.setComment(selOrderItemComment);
        
        mainActivity.showOrderListView();

        // запись в БД
        OrderItemsModul.saveOrderItem(mainActivity, selectedOrderItem);
        
	}
	
      
	public static void removeAllOrderItems(MainActivity mainActivity) {
		

		// Records are fetched by the session's selected table id, so this clears whichever table
		// is selected.
		int selectedLevelDetailID = mainActivity.activitysSession.getSelectedLevelDetailId();


		// 1. delete all from db
		Vector<CompositeOrderItem> testCompositeOrderItemsList =
				CompositeOrderItemModul.getAllCompositeOrderItemsByTableID(selectedLevelDetailID);

		if (testCompositeOrderItemsList != null) {
			
			for(int i=0; i<testCompositeOrderItemsList.size(); i++) {
				
				CompositeOrderItem compositeOrderItem = 
						testCompositeOrderItemsList.get(i);
				
				failsafe: {
					if (compositeOrderItem != null) {
						CompositeOrderItemModul.deleteCompositeOrderItem(compositeOrderItem);
					}
				}
				
			}
		}
		

		// 2. clear all from UI
		mainActivity.orderItemsViewArrayList.clear();
		// Clearing the row strings as well as the items keeps the two lists the same length.
		mainActivity.orderItemsList.clear();

		// сбросить выбор и обновить списки
		mainActivity.formValues.selectedOrderItemIndex = Constants.ORDER_ITEM_UNSELECTED;
		mainActivity.selectedOrderItem = null;
		mainActivity.showOrderListView();

		// экшн при очистке заказа
		CustomerDisplayModul.printCustomerDisplayMessage(Config.CUSTOMER_DISPLAY_START_MESSAGE);

		
	}

	public static void removeOrderItem(MainActivity mainActivity, int selectedOrderItemIndex) {
		
		// если списка нет или в заказе только один товар - очистить весь заказ
		if (mainActivity.orderItemsList == null
				|| mainActivity.orderItemsList.size() == 1) {
			
			OrderItemsModul.removeAllOrderItems(mainActivity);	
			return;
			
		}
		
		if (selectedOrderItemIndex == Constants.ORDER_ITEM_UNSELECTED) {
			return;
		}
		

		OrderItem selectedOrderItem = mainActivity.selectedOrderItem;

		if (selectedOrderItem != null) {
			
			CompositeOrderItem entityOB;
			// The stored record is found by the selected item's order id name, while the in-memory
			// removal below uses the index. Both must refer to the same item.
			entityOB = 
					CompositeOrderItemModul.getCompositeOrderItemsByOrderItemIDName(selectedOrderItem.getOrderIdName());
			CompositeOrderItemModul.deleteCompositeOrderItem(entityOB);
			
		}

		mainActivity.orderItemsList.removeOrderItems(selectedOrderItemIndex);	


		// обновить списки
		mainActivity.showOrderListView();
		
	}
    
	public static void setCustomerInfoToDB(MainActivity mainActivity) {

		
		Customer customer = mainActivity.orderItemsList.getCustomer(); 
		// A null customer number means there is no customer to write.
		if (customer.getCustomerNumber() == null) {
			return;
		}


		// установить данные клиента всем записям текущего стола
		LevelDetail selectedLevelDetail = mainActivity.activitysSession.getSelectedLevelDetail();
		int selectedLevelDetailID = 0;
		if (selectedLevelDetail != null) {
			selectedLevelDetailID = selectedLevelDetail.getLevelDetailId();
		}

		// With no selected table, or a table id of 0, nothing is written.
		if (selectedLevelDetailID == 0) {
			return;
		}
		
		CompositeOrderItemModul.setCustomersInfoToCompositeOrderItemsByTableID(
				selectedLevelDetailID, customer);
		
	}

	public static void removeCustomerInfoFromDB(MainActivity mainActivity) {
			

			// The number is set to an empty string rather than null, because setCustomerInfoToDB
			// returns early on null. The blank customer with zero discount is then written to
			// every record of the table.
			Customer customer = new Customer();
			customer.setCustomerNumber(""); // именно так, null не пойдет...
			customer.setCustomerDiscount(0);
			mainActivity.orderItemsList.setCustomer(customer);

			setCustomerInfoToDB(mainActivity);
			
		}
		
		
	public static void setAllOrderItemsSaldoFlag(MainActivity mainActivity, boolean isSaldo) {
		
		// Only the in-memory items are flagged; this method writes nothing to the database.
		if (mainActivity.orderItemsList == null) {
			return;
		}
		
		for(int i=0; i<mainActivity.orderItemsList.size(); i++) {

			OrderItem orderItem = mainActivity.orderItemsList.getOrderItem(i);
			orderItem.setSaldo(isSaldo);
			mainActivity.orderItemsList.setOrderItem(i, orderItem);
			
		}
	}
			

	private static String getCustomerDisplayAddProductText(MainActivity mainActivity, 
			OrderItem orderItem) {
		
		// When only the sum is shown, the item itself is ignored and the order total is returned.
		if (Config.SHOW_ONLY_SUMM_ON_CUSTOMER_DISPLAY) {
			return getCustomerDisplayAddProductTotalSumm(mainActivity);
		}
		
		String result_COM7101_LINE_STRUCTURE = StringsUtil.getStringFromResource(mainActivity, 
				R.string.customer_display_order_list_item);
		
		String customer_display_list_empty = "";
		
		String productName = StringsUtil.replaceUmlauts(orderItem.getProductName());
		// The line starts with cutString of an empty string and CUSTOMER_DISPLAY_LEFT_CHARS_COUNT,
		// then the umlaut-replaced name cut to CUSTOMER_DISPLAY_CHARS_PRO_LINE.
		String productNameLine = 
				StringsUtil.cutString(customer_display_list_empty, Config.CUSTOMER_DISPLAY_LEFT_CHARS_COUNT) +
				StringsUtil.cutString(productName, Config.CUSTOMER_DISPLAY_CHARS_PRO_LINE);
		
		// The display shows the price with discount, while the order list row uses
		// getProductPriceWithAll.
		String customerDisplayListItem = StringsUtil.formatString(result_COM7101_LINE_STRUCTURE,
				productNameLine
				, orderItem.getProductCount()
				, orderItem.getProductPriceWithDiscount()
				, Config.CURRENCY_NAME
				);		
		
		return customerDisplayListItem;		

	}	

	public static String getCustomerDisplayAddProductTotalSumm(
			MainActivity mainActivity) {
		
		String productTotalSumm = StringsUtil.formatString(Config.FLOAT_FORMAT_SIMPLE,
				mainActivity.orderItemsList.getTotalPrice());

		// Commas become dots so a locale decimal comma reaches the display as a dot. Example:
		// "12,50" becomes "12.50".
		productTotalSumm = 
				productTotalSumm.replace(",", ".");
		
		return productTotalSumm;		

	}	

	public static OrderItems setCostomerToOrderItems(OrderItems itemListLocal, int tableID) {
		
		Vector<CompositeOrderItem> compositeOrderItemsList =
				CompositeOrderItemModul.getAllCompositeOrderItemsByTableID(tableID);
		
		// Without stored records for the table, the list is returned unchanged with its current
		// customer.
		if (compositeOrderItemsList == null
				|| compositeOrderItemsList.size() <= 0) {
			return itemListLocal;
		}
					
		// The customer is taken from the first stored record of the table.
		CompositeOrderItem curCompositeOrderItem = compositeOrderItemsList.get(0);
		
		// The customer is found by the first record's customer number. If no customer matches, the
		// list keeps its current customer.
		Customer customer = 
				CustomersModul.getCustomerByNumberCartName(curCompositeOrderItem.getCustomerNumber());
		
		if (customer != null) {
			
			float findedCustomerDiscount = curCompositeOrderItem.getCustomerDiscount();
			// A stored discount of exactly 0 marks the found customer as without customer
			// discount, even when the customer record has one of its own.
			if (findedCustomerDiscount == 0) {		

				customer.setWithoutCustomerDiscount(true);
				
			}
			
			itemListLocal.setCustomer(customer);
			
		}
		
		return itemListLocal;
		
	};
	

	
}
