package de.meltadex.mobilegastrolite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.meltadex.mobilegastrolite.bean.ActivitysSession;
import de.meltadex.mobilegastrolite.bean.OrderItems;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.AddProductByPLUDialog;
import de.meltadex.mobilegastrolite.dialogs.AddSelectedProductCountByPluDialog;
import de.meltadex.mobilegastrolite.dialogs.DiscountDialog;
import de.meltadex.mobilegastrolite.dialogs.FunctionsDialog;
import de.meltadex.mobilegastrolite.dialogs.OtherProductsDialog;
import de.meltadex.mobilegastrolite.dialogs.OtherProductsVariableDialog;
import de.meltadex.mobilegastrolite.dialogs.PlaceDialog;
import de.meltadex.mobilegastrolite.dialogs.ProductAdditionDialog;
import de.meltadex.mobilegastrolite.dialogs.ProductSupplementDialog;
import de.meltadex.mobilegastrolite.dialogs.ProductVariantsDialog;
import de.meltadex.mobilegastrolite.dialogs.ProductWithVariablePriceDialog;
import de.meltadex.mobilegastrolite.dialogs.SelectCategoriesAndProductsDialog;
import de.meltadex.mobilegastrolite.dialogs.SelectOtherProductsTypDialog;
import de.meltadex.mobilegastrolite.dialogs.SelectedOrderItemDialog;
import de.meltadex.mobilegastrolite.dialogs.SetAktivePlaceDialog;

import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** MainActivity, order entry. */
public class OrderEntryTest extends AppTestBase {

	@After
	public void resetStatics() {
		Constants.AKTIV_AREA_MODE = 1;
		Constants.CONFIG_INSTANT_ADD_PRODUCTS = true;
	}

	// ---------------------------------------------------------------- helpers

	private MainActivity main(int userId, int tableId) {
		return start(MainActivity.class, sessionAtTable(userId, tableId));
	}

	/** The rows of tbl_temp in insert order, with the given columns. */
	private static List<String[]> lines(String columns) {
		return query(tempDbPath(), "SELECT " + columns + " FROM tbl_temp ORDER BY ID");
	}

	private static String line(int index, String column) {
		return lines(column).get(index)[0];
	}

	@SuppressWarnings("unchecked")
	private static <T extends DialogFragment> T dialog(Activity activity, String tag) {
		idle();
		return (T) activity.getFragmentManager().findFragmentByTag(tag);
	}

	private static View view(DialogFragment dialog, int id) {
		return dialog.getDialog().findViewById(id);
	}

	/** The button of the category/product panel with this text. */
	private static Button panelButton(MainActivity main, String text) {
		for (Button button : main.categorieButtons) {
			if (button.getVisibility() == View.VISIBLE && text.equals(button.getText().toString())) {
				return button;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** Shows the products of the category (going back from a product page first). */
	private static void openCategory(MainActivity main, String categorie) {
		if (Constants.CATEGORIE_BACK_BOTTON_TAG.equals(main.categorieButtons[0].getTag())) {
			tap(main.categorieButtons[0]);
		}
		tap(panelButton(main, categorie));
	}

	/** Taps the category, then the product in it; the new line stays selected. */
	private static void order(MainActivity main, String categorie, String product) {
		openCategory(main, categorie);
		tap(panelButton(main, product));
	}

	private static void product(int id, String plu, String name, int categorieId, double price, int sortId) {
		settingsSql("INSERT INTO tbl_products (ID, PLU, ProdName, ProdKitchenName, ProdConsisted, CatID, Price, PriceHH, ProdTaxID, ProdTax, SortID)"
				+ " VALUES (?, ?, ?, ?, 50, ?, ?, 0, 2, 7.0, ?)", id, plu, name, name + " K", categorieId, price, sortId);
	}

	/** The text of the last toast (the app's alerts are toasts with a text view inside); each toast is read once. */
	private static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		ShadowToast.reset();
		if (toast == null) {
			return "";
		}
		View view = toast.getView();
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		return ((TextView) view.findViewById(R.id.toastLayoutContainer_messageText)).getText().toString();
	}

	private String text(int resId) {
		return app.getString(resId);
	}

	private static void clickLine(MainActivity main, int position) {
		ListView list = main.orderListContentView;
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	private static void longClickLine(MainActivity main, int position) {
		ListView list = main.orderListContentView;
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
		idle();
	}

	private static float price(int index) {
		return Float.parseFloat(line(index, "tpProdPrice"));
	}

	// ---------------------------------------------------------------- stored lines, customer, areas and paging

	// a line added on the order screen is stored in tbl_temp and listed again when the table is opened anew
	@Test
	public void storedLineIsListedWhenTheTableIsOpenedAgain() {
		MainActivity main = main(1, 11);
		order(main, "Hauptgerichte", "Schnitzel");
		List<String[]> rows = lines("tpPLU, tpProdID, tpTableID, tpTableName, tpKellnerID, tpProdVol, tpProdPrice");
		assertEquals(1, rows.size());
		assertEquals("101|1|11|Tisch 1|1|1|12.9", String.join("|", rows.get(0)));

		MainActivity again = main(1, 11);
		assertEquals(1, again.orderItemsList.size());
		assertEquals("Schnitzel", again.orderItemsList.getOrderItem(0).getProductName());
		assertEquals(1, again.orderItemsList.getOrderItem(0).getProductId());
		assertTrue(again.orderItemsViewArrayList.get(0).contains("Schnitzel"));
		assertEquals(0, main(1, 12).orderItemsList.size());

		// without a table in the session the screen goes to login
		ActivitysSession noTable = sessionAtTable(1, 11);
		noTable.setSelectedLevelDetail(null);
		start(MainActivity.class, noTable);
		assertEquals(LoginActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
		assertEquals("Session Time Out", LoginTest.toastText());
	}

	// the new line keeps its product id in memory too, where the hand-over to payment (and then the payment's bon) reads it
	@Test
	public void newLineKeepsItsProductIdUpToPayment() {
		MainActivity main = main(1, 11);
		order(main, "Hauptgerichte", "Salat");
		assertEquals("2", line(0, "tpProdID"));
		tap(main, R.id.formFrame_controlSaldoButton);
		printer.waitForJobs(1, 5000);
		tap(main, R.id.formFrame_controlPaymentButton);
		ActivitysSession session = (ActivitysSession) nextStartedActivity().getSerializableExtra("Session");
		OrderItems toPay = (OrderItems) session.getSessionValue("TO_PAYMENT_ORDER_ITEMS");
		assertEquals("Salat", toPay.getOrderItem(0).getProductName());
		assertEquals(2, toPay.getOrderItem(0).getProductId());
	}

	// an empty table of a level that asks for a customer opens the customer dialog; a table with lines does not
	@Test
	public void newTableAsksForCustomer() {
		settingsSql("UPDATE tbl_levels SET ShowCustomerDialogByNewTable = 1");
		exec(tempDbPath(), "INSERT INTO tbl_temp (tpOrderItemIdName, tpTableID, tpPLU, tpProdName, tpProdVol, tpProdPrice"
				+ ", tpStatus) VALUES ('x_12_1', 12, '201', 'Cola', 1, 2.8, 1)");
		assertNotNull(dialog(main(1, 11), "CustomerDialog"));
		MainActivity busy = main(1, 12);
		assertNull(dialog(busy, "CustomerDialog"));
		assertEquals("Cola", busy.orderItemsList.getOrderItem(0).getProductName());
	}

	// choosing the drinks area shows its categories and new lines get its mode
	@Test
	public void areaSpinnerSwitchesTheProductRange() {
		MainActivity main = main(1, 11);
		assertEquals("Hauptgerichte", main.categorieButtons[0].getText().toString());
		main.areasList.setSelection(1);
		idle();
		assertEquals(2, main.formValues.selectedCategorieMode);
		assertEquals(2, Constants.AKTIV_AREA_MODE);
		assertEquals("Getraenke", main.categorieButtons[0].getText().toString());
		order(main, "Getraenke", "Cola");
		assertEquals("201|2", String.join("|", lines("tpPLU, tpMode").get(0)));
	}

	// categories and products page with the scroll buttons; the back button returns to the categories. On
	// the default layout's screen each button shows the first line of its label in full.
	@Test
	@org.robolectric.annotation.Config(qualifiers = "w480dp-h800dp-port")
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void categoriesAndProductsArePaged() {
		MainActivity main = main(1, 11);
		assertEquals("5_zoll", Constants.LAYOUT_PREFIX_NAME);
		Button first = main.categorieButtons[0];
		assertTrue(first.getHeight() - first.getCompoundPaddingTop() - first.getCompoundPaddingBottom() >= first.getLayout().getLineBottom(0));
		int perPage = Constants.CATEGORIE_BUTTONS_COUNT - 1; // the first button is "back"
		for (int i = 0; i < perPage; i++) {
			product(10 + i, "3" + i, "Extra " + i, 1, 1.0 + i, 10 + i);
		}
		tap(panelButton(main, "Hauptgerichte"));
		assertEquals(2, main.formValues.productItemsPagesCount);
		assertEquals("Schnitzel", main.categorieButtons[1].getText().toString());
		assertEquals(View.INVISIBLE, main.scrollBackButton.getVisibility());
		tap(main.scrollFortButton);
		assertEquals("Extra " + (perPage - 2), main.categorieButtons[1].getText().toString());
		assertEquals("Extra " + (perPage - 1), main.categorieButtons[2].getText().toString());
		assertEquals(View.INVISIBLE, main.categorieButtons[3].getVisibility());
		assertEquals(View.INVISIBLE, main.scrollFortButton.getVisibility());
		tap(main.categorieButtons[2]);
		assertEquals("3" + (perPage - 1), line(0, "tpPLU"));
		tap(main.scrollBackButton);
		assertEquals("Salat", main.categorieButtons[2].getText().toString());
		tap(main.categorieButtons[0]);
		assertEquals("Hauptgerichte", main.categorieButtons[0].getText().toString());

		// category pages: one more category than fits on a page
		for (int i = 0; i < Constants.CATEGORIE_BUTTONS_COUNT; i++) {
			settingsSql("INSERT INTO tbl_categories (ID, Catname, Mode, SortID) VALUES (?, ?, 1, ?)", 100 + i, "Kat " + i, 10 + i);
			product(100 + i, "4" + i, "Artikel " + i, 100 + i, 1.0, 1);
		}
		main = main(1, 11);
		tap(main.scrollFortButton);
		assertEquals(2, main.formValues.categoriesScrollPage);
		assertEquals("Kat " + (Constants.CATEGORIE_BUTTONS_COUNT - 1), main.categorieButtons[0].getText().toString());
		tap(main.scrollBackButton);
		assertEquals("Hauptgerichte", main.categorieButtons[0].getText().toString());
	}

	// ---------------------------------------------------------------- adding rules

	// with the stock check on, a product out of stock is refused (NO_ADD_PRODUCTS_BY_CONSISTED_MINUS) or only warned about
	@Test
	public void stockCheckRefusesOrWarns() {
		setConfig("CHECK_PRODUCT_CONSISTED", "true");
		setConfig("NO_ADD_PRODUCTS_BY_CONSISTED_MINUS", "true");
		settingsSql("UPDATE tbl_products SET ProdConsisted = 0 WHERE PLU = '102'");
		MainActivity main = main(1, 11);
		order(main, "Hauptgerichte", "Salat");
		assertEquals(0, lines("ID").size());
		assertEquals(text(R.string.product_no_add_by_null_consisted), toast());
		order(main, "Hauptgerichte", "Schnitzel");
		assertEquals(1, lines("ID").size());

		setConfig("NO_ADD_PRODUCTS_BY_CONSISTED_MINUS", "false");
		main = main(1, 11);
		order(main, "Hauptgerichte", "Salat");
		assertEquals("102", line(1, "tpPLU"));
		assertEquals(text(R.string.product_consisted_critish), toast());
	}

	// a negative price needs the discount right; the level's price deviation is added to the price
	@Test
	public void negativePriceNeedsRightAndLevelDeviationIsAdded() {
		product(5, "105", "Gutschein", 1, -5.0, 5);
		settingsSql("UPDATE tbl_levels SET LevelPriceDeviation = 10");
		MainActivity bert = main(2, 11);
		order(bert, "Hauptgerichte", "Gutschein");
		assertEquals(0, lines("ID").size());
		assertEquals(text(R.string.user_not_have_discount_permission), toast());
		order(bert, "Hauptgerichte", "Schnitzel");
		assertEquals(14.19f, price(0), 0.001f);

		order(main(1, 11), "Hauptgerichte", "Gutschein");
		assertEquals(-5.5f, price(1), 0.001f);
	}

	// ---------------------------------------------------------------- supplements, variants and variable price

	private void steakWithSupplements() {
		settingsSql("INSERT INTO tbl_products (ID, PLU, ProdName, ProdKitchenName, ProdConsisted, CatID, Price, ProdTax, Supplement, SortID)"
				+ " VALUES (4, '104', 'Steak', 'Steak K', 50, 1, 19.5, 7.0, 1, 3)");
		settingsSql("INSERT INTO tbl_supplements (ID, SupplementName, SupplementKitchenName, Consisted, SortID, Mode, CategorieID)"
				+ " VALUES (1, 'Pommes', 'POMMES-K', 1, 1, 1, 1)");
		settingsSql("INSERT INTO tbl_supplements (ID, SupplementName, SupplementKitchenName, Consisted, SortID, Mode, CategorieID)"
				+ " VALUES (2, 'Reis', 'REIS-K', 1, 2, 1, 1)");
	}

	private ProductSupplementDialog tapSteak(MainActivity main) {
		order(main, "Hauptgerichte", "Steak");
		ProductSupplementDialog supplements = dialog(main, "ProductSupplementDialog");
		assertEquals("Pommes", supplements.productSupplementButtons[0].getText().toString());
		assertEquals("Reis", supplements.productSupplementButtons[1].getText().toString());
		return supplements;
	}

	// a product with supplements adds its line with the chosen supplement at the active seat; the saldo
	// prints the supplement's kitchen name
	@Test
	public void supplementChosenForTheLine() {
		steakWithSupplements();
		MainActivity main = main(1, 11);
		main.formValues.selectedPlaceNumber = 3;
		ProductSupplementDialog supplements = tapSteak(main);
		assertFalse(supplements.keyboardOKButton.isEnabled());
		tap(supplements.productSupplementButtons[0]);
		assertEquals("104| Pommes|3", String.join("|", lines("tpPLU, tpBeilage, tpSitzplatz").get(0)));
		assertNull(dialog(main, "ProductSupplementDialog"));

		tap(main, R.id.formFrame_controlSaldoButton);
		String printed = printer.waitForJobs(1, 5000);
		assertTrue(printed, printed.contains("POMMES-K"));

		// several supplements are collected and added with OK
		setConfig("USE_MULTIPLY_SUPPLEMENTS", "true");
		main = main(1, 11);
		supplements = tapSteak(main);
		tap(supplements.productSupplementButtons[0]);
		tap(supplements.productSupplementButtons[1]);
		assertEquals(" Pommes Reis", supplements.productSupplementDialogForm_messageBox.getText().toString());
		tap(supplements.keyboardOKButton);
		assertEquals(" Pommes Reis", line(1, "tpBeilage"));
	}

	// the variant types of the category are asked page by page and written into the line's comment; the
	// line keeps the active seat
	@Test
	public void variantsChosenForTheLine() {
		steakWithSupplements();
		settingsSql("INSERT INTO tbl_product_variants_typs (ID, tpProductVariantTypName, tpSortID, tpConsisted) VALUES (1, 'Garstufe', 1, 1)");
		settingsSql("INSERT INTO tbl_product_variants_typs (ID, tpProductVariantTypName, tpSortID, tpConsisted) VALUES (2, 'Sosse', 2, 1)");
		settingsSql("INSERT INTO tbl_product_variant (ID, tpProductVariantName, tpProductVariantKitchenName, tpSortID, tpConsisted) VALUES (1, 'medium', 'M', 1, 1)");
		settingsSql("INSERT INTO tbl_product_variant (ID, tpProductVariantName, tpProductVariantKitchenName, tpSortID, tpConsisted) VALUES (2, 'durch', 'D', 2, 1)");
		settingsSql("INSERT INTO tbl_product_variant (ID, tpProductVariantName, tpProductVariantKitchenName, tpSortID, tpConsisted) VALUES (3, 'Pfeffer', 'PF', 3, 1)");
		settingsSql("INSERT INTO tbl_product_variants_in_typs (tpProductVariantTypId, tpProductVariantId) VALUES (1, 1), (1, 2), (2, 3)");
		settingsSql("INSERT INTO tbl_product_variants_typs_in_categorie (tpProductVariantTypId, tpCategorieId) VALUES (1, 1), (2, 1)");
		MainActivity main = main(1, 11);
		main.formValues.selectedPlaceNumber = 3;
		tap(tapSteak(main).productSupplementButtons[1]);
		ProductVariantsDialog variants = dialog(main, "ProductVariantsDialog");
		assertEquals("Garstufe", variants.productVariantDialogForm_messageBox.getText().toString());
		assertEquals("durch", variants.productVariantButtons[1].getText().toString());
		tap(variants.productVariantButtons[1]);
		assertEquals(0, lines("ID").size());
		assertEquals("Sosse", variants.productVariantDialogForm_messageBox.getText().toString());
		tap(variants.productVariantButtons[0]);
		assertEquals("104|Reis|Garstufe:durch(D)\nSosse:Pfeffer(PF)|3", String.join("|", lines("tpPLU, tpBeilage, tpComment, tpSitzplatz").get(0)));
		assertNull(dialog(main, "ProductVariantsDialog"));

		// cancel drops the choices made so far: the next line gets neither the supplement nor a variant
		tap(tapSteak(main).productSupplementButtons[0]);
		variants = dialog(main, "ProductVariantsDialog");
		tap(variants.productVariantButtons[0]);
		tap(variants.keyboardCancelButton);
		order(main, "Hauptgerichte", "Schnitzel");
		assertEquals("101||", String.join("|", lines("tpPLU, tpBeilage, tpComment").get(1)));
	}

	// after a variable-price product the price is asked and stored (only with the discount right)
	@Test
	public void variablePriceIsAskedWithDiscountRight() {
		settingsSql("INSERT INTO tbl_products (ID, PLU, ProdName, CatID, Price, ProdTax, VariablePrice, SortID) VALUES (6, '106', 'Tagesgericht', 1, 9.9, 7.0, 1, 6)");
		MainActivity main = main(1, 11);
		order(main, "Hauptgerichte", "Tagesgericht");
		ProductWithVariablePriceDialog priceDialog = dialog(main, "showProductWithVariablePriceDialog");
		assertEquals("9.90", priceDialog.productPrice.getText().toString());
		priceDialog.productPrice.setText("1450");
		tap(priceDialog.okButton);
		assertEquals(14.5f, price(0), 0.001f);
		assertEquals(14.5f, main.orderItemsList.getOrderItem(0).getProductPrice(), 0.001f);

		MainActivity bert = main(2, 12);
		order(bert, "Hauptgerichte", "Tagesgericht");
		assertNull(dialog(bert, "showProductWithVariablePriceDialog"));
		assertEquals(9.9f, price(1), 0.001f);
	}

	// ---------------------------------------------------------------- PLU, picker, free text and open price

	// the PLU dialog adds the count of the product found, with the course chosen; an unknown PLU is reported
	@Test
	public void productAddedByPlu() {
		MainActivity main = main(1, 11);
		tap(main, R.id.formFrame_productPLUButton);
		AddProductByPLUDialog pluDialog = dialog(main, "AddProductByPLUDialog");
		pluDialog.productPLU.setText("999");
		tap(pluDialog.formOKButton);
		assertEquals(0, lines("ID").size());
		assertEquals(app.getString(R.string.search_products_by_plu_plu_error, "999"), pluDialog.messageBox.getText().toString());

		pluDialog.productPLU.setText("201");
		pluDialog.productCount.setText("3");
		tap(pluDialog.selectProductSGKDessert);
		tap(pluDialog.formOKButton);
		assertEquals("201|3|" + Config.GANG_DESSERT, String.join("|", lines("tpPLU, tpProdVol, tpGang").get(0)));
		assertEquals("", pluDialog.productPLU.getText().toString());
	}

	// the picker pop-up adds a product at once, or asks for the count when instant adding is off
	@Test
	public void productPickerPopUp() {
		MainActivity main = main(1, 11);
		tap(main, R.id.formFrame_toSelectCategoryAndProductsButton);
		SelectCategoriesAndProductsDialog picker = dialog(main, "SelectCategoriesAndProductsDialog");
		assertEquals("Hauptgerichte", picker.categorieButtons[0].getText().toString());
		tap(picker.categorieButtons[0]);
		assertEquals("Schnitzel", picker.categorieButtons[1].getText().toString());
		tap(picker.categorieButtons[1]);
		assertEquals("101|1", String.join("|", lines("tpPLU, tpProdVol").get(0)));

		Constants.CONFIG_INSTANT_ADD_PRODUCTS = false;
		tap(picker.categorieButtons[2]);
		AddSelectedProductCountByPluDialog countDialog = dialog(main, "showAddSelectedProductCountByPluDialog");
		assertEquals("Salat", countDialog.messageBox.getText().toString());
		countDialog.productCount.setText("2");
		tap(countDialog.formOKButton);
		assertEquals("102|2", String.join("|", lines("tpPLU, tpProdVol").get(1)));
		assertNull(dialog(main, "showAddSelectedProductCountByPluDialog"));
	}

	// a free-text product becomes a line with PLU "free", its count, price and tax
	@Test
	public void freeTextProductAdded() {
		MainActivity main = main(1, 11);
		tap(main, R.id.formFrame_controlOtherFoodsButton);
		OtherProductsDialog other = dialog(main, "OtherProductsDialog");
		tap(view(other, R.id.otherProductsDialogForm_controlOKButton));
		assertEquals(text(R.string.other_product_empty_name), toast());
		assertEquals(0, lines("ID").size());

		other.productName.setText("Sonderwunsch");
		other.productCount.setText("2");
		other.productPrice.setText("350");
		for (int i = 0; i < other.productTaxesList.getCount(); i++) {
			if (other.productTaxesList.getItemAtPosition(i).toString().trim().startsWith("19")) {
				other.productTaxesList.setSelection(i);
			}
		}
		tap(view(other, R.id.otherProductsDialogForm_controlOKButton));
		assertEquals("free|Sonderwunsch|2|3.5|2|11", String.join("|", lines("tpPLU, tpProdName, tpProdVol, tpProdPrice, tpKeyID, tpTableID").get(0)));
		assertEquals(19f, Float.parseFloat(line(0, "tpProdTax")), 0.001f);
		assertEquals(7.0f, main.orderItemsList.getTotalPrice(), 0.001f);
		assertNull(dialog(main, "OtherProductsDialog"));
	}

	// Functions -> other products -> kitchen adds an open-price line with the kitchen tax and printer
	@Test
	public void openPriceKitchenItemAdded() {
		MainActivity main = main(1, 11);
		tap(main, R.id.formFrame_controlFunctionButton);
		FunctionsDialog functions = dialog(main, "FunctionsDialog");
		tap(functions.controlOtherFoodsButton);
		SelectOtherProductsTypDialog typ = dialog(main, "SelectOtherProductsTypDialog");
		tap(typ.controlKitchenDialogButton);
		OtherProductsVariableDialog kitchen = dialog(main, "OtherProductsVariableDialog");
		assertEquals(text(R.string.other_products_variable_kitchen_name), kitchen.productName.getText().toString());
		kitchen.productPrice.setText("1250");
		tap(view(kitchen, R.id.otherProductsVariableDialogForm_controlOKButton));
		assertEquals("free|1|12.5|" + Config.OTHER_PRODUCTS_KITCHEN_PRINTER_ID, String.join("|", lines("tpPLU, tpProdVol, tpProdPrice, tpKeyID").get(0)));
		assertEquals(Config.OTHER_PRODUCTS_KITCHEN_TAX, Float.parseFloat(line(0, "tpProdTax")), 0.001f);
		assertEquals(text(R.string.other_products_variable_kitchen_name), main(1, 11).orderItemsList.getOrderItem(0).getProductName());
	}

	// ---------------------------------------------------------------- selected line and order list

	// a tap on a line selects it and refreshes the delete button (the immediate-storno right for unbooked lines)
	@Test
	public void lineSelectionRefreshesDeleteButton() {
		MainActivity main = main(1, 11);
		order(main, "Hauptgerichte", "Schnitzel");
		order(main, "Hauptgerichte", "Salat");
		tap(main, R.id.formFrame_keyboardClearButton);
		assertFalse(main.controlDeleteButton.isEnabled());
		clickLine(main, 0);
		assertEquals("Schnitzel", main.selectedOrderItem.getProductName());
		assertEquals(0, main.formValues.selectedOrderItemIndex);
		assertTrue(main.controlDeleteButton.isEnabled());

		MainActivity bert = main(2, 11);
		clickLine(bert, 1);
		assertEquals("Salat", bert.selectedOrderItem.getProductName());
		assertFalse(bert.controlDeleteButton.isEnabled());
	}

	// a long press opens the line menu; its delete button follows the user's rights
	@Test
	public void lineMenuFollowsRights() {
		MainActivity main = main(1, 11);
		order(main, "Hauptgerichte", "Schnitzel");
		longClickLine(main, 0);
		SelectedOrderItemDialog menu = dialog(main, "SelectedOrderItemDialog");
		assertTrue(menu.controlDeleteButton.isEnabled());
		tap(menu.controlPlaceButton);
		assertNotNull(dialog(main, "PlaceDialog"));
		assertNull(dialog(main, "SelectedOrderItemDialog"));

		MainActivity bert = main(2, 11);
		longClickLine(bert, 0);
		assertFalse(((SelectedOrderItemDialog) dialog(bert, "SelectedOrderItemDialog")).controlDeleteButton.isEnabled());
	}

	// repeat adds the same PLU again; a line with a supplement is refused
	@Test
	public void repeatLine() {
		steakWithSupplements();
		MainActivity main = main(1, 11);
		order(main, "Hauptgerichte", "Schnitzel");
		longClickLine(main, 0);
		tap(((SelectedOrderItemDialog) dialog(main, "SelectedOrderItemDialog")).controlRepeatProductButton);
		assertEquals("101|101", lines("tpPLU").get(0)[0] + "|" + lines("tpPLU").get(1)[0]);
		assertNull(dialog(main, "SelectedOrderItemDialog"));

		tap(tapSteak(main).productSupplementButtons[0]);
		longClickLine(main, 2);
		tap(((SelectedOrderItemDialog) dialog(main, "SelectedOrderItemDialog")).controlRepeatProductButton);
		assertEquals(3, lines("ID").size());
		assertEquals(text(R.string.only_simple_product_repeat_possible), toast());
	}

	// plus and minus change the selected line's count (only with the plus/minus right); booked lines are refused
	@Test
	public void plusMinusChangesQuantity() {
		MainActivity main = main(1, 11);
		order(main, "Hauptgerichte", "Schnitzel");
		tap(main, R.id.formFrame_keyboardPlusButton);
		tap(main, R.id.formFrame_keyboardPlusButton);
		assertEquals("3", line(0, "tpProdVol"));
		tap(main, R.id.formFrame_keyboardMinusButton);
		tap(main, R.id.formFrame_keyboardMinusButton);
		tap(main, R.id.formFrame_keyboardMinusButton);
		assertEquals("1", line(0, "tpProdVol"));
		assertEquals(12.9f, main.orderItemsList.getTotalPrice(), 0.001f);

		tap(main, R.id.formFrame_controlSaldoButton);
		printer.waitForJobs(1, 5000);
		clickLine(main, 0);
		tap(main, R.id.formFrame_keyboardPlusButton);
		assertEquals(text(R.string.saldo_no_change_item_possible), toast());
		assertEquals("1", line(0, "tpProdVol"));

		MainActivity bert = main(2, 12);
		order(bert, "Hauptgerichte", "Salat");
		tap(bert, R.id.formFrame_keyboardPlusButton);
		assertEquals("1", line(1, "tpProdVol"));
	}

	// C clears the selection, the count for new lines and the active seat
	@Test
	public void clearResetsSelectionCountAndSeat() {
		MainActivity main = main(1, 11);
		order(main, "Hauptgerichte", "Schnitzel");
		main.formValues.selectedPlaceNumber = 4;
		main.newOrderItemsCount = 3;
		tap(main, R.id.formFrame_keyboardClearButton);
		assertNull(main.selectedOrderItem);
		assertEquals(Constants.ORDER_ITEM_UNSELECTED, main.formValues.selectedOrderItemIndex);
		assertEquals(0, main.formValues.selectedPlaceNumber);
		assertEquals(1, main.newOrderItemsCount);
		assertTrue(main.messageBoxUserInfoView.getText().toString().startsWith(app.getString(R.string.main_form_aktive_place_number, "0")));
		tap(main, R.id.formFrame_keyboardPlusButton);
		assertEquals("1", line(0, "tpProdVol"));
	}

	// the scroll buttons move the order list by four rows
	@Test
	public void orderListScrollsByFourRows() {
		MainActivity main = main(1, 11);
		tap(panelButton(main, "Hauptgerichte"));
		for (int i = 0; i < 12; i++) {
			tap(panelButton(main, "Salat"));
		}
		ListView list = main.orderListContentView;
		list.setSelection(0);
		idle();
		tap(main, R.id.formFrame_keyboardScrollToDownButton);
		tap(main, R.id.formFrame_keyboardScrollToDownButton);
		assertEquals(8, list.getFirstVisiblePosition());
		tap(main, R.id.formFrame_keyboardScrollToTopButton);
		assertEquals(4, list.getFirstVisiblePosition());
	}

	// a tap on the message box shows the count and total of the order
	@Test
	public void totalIsShown() {
		MainActivity main = main(1, 11);
		order(main, "Hauptgerichte", "Schnitzel");
		order(main, "Hauptgerichte", "Salat");
		main.messageBoxView.performClick();
		assertEquals(String.format(text(R.string.order_totalinfo_alert), 2, 19.4f), toast());
	}

	// ---------------------------------------------------------------- discount, happy hour, additions and seat

	// a discount in euro or percent is limited by the line's maximum discount; lines without one are refused
	@Test
	public void discountLimitedByMaximum() {
		MainActivity main = main(1, 11);
		tap(main, R.id.formFrame_discountButton);
		assertEquals(text(R.string.discount_botton_not_selected_item), toast());
		order(main, "Hauptgerichte", "Schnitzel");
		tap(main, R.id.formFrame_discountButton);
		DiscountDialog discount = dialog(main, "DiscountDialog");
		tap(discount.discountDialogFormEuroButton); // the first key of the dialog empties the input box
		discount.discountDialogForm_messageBox.setText("3,00"); // more than 20 % of 12.90
		tap(discount.okButton);
		assertEquals(text(R.string.discount_false_discount_value), toast());
		discount.discountDialogForm_messageBox.setText("2,50");
		tap(discount.okButton);
		assertEquals("2.5|1", String.join("|", lines("tpProdDiscount, tpRabatt").get(0)));
		assertEquals(10.4f, main.orderItemsList.getTotalPrice(), 0.001f);

		clickLine(main, 0);
		tap(main, R.id.formFrame_discountButton);
		discount = dialog(main, "DiscountDialog");
		tap(discount.discountDialogFormProcentButton);
		discount.discountDialogForm_messageBox.setText("25");
		tap(discount.okButton);
		assertEquals(text(R.string.discount_false_discount_value), toast());
		discount.discountDialogForm_messageBox.setText("10");
		tap(discount.okButton);
		assertEquals(1.29f, Float.parseFloat(line(0, "tpProdDiscount")), 0.001f);

		tap(main, R.id.formFrame_controlOtherFoodsButton);
		OtherProductsDialog other = dialog(main, "OtherProductsDialog");
		other.productName.setText("Kaffee");
		other.productPrice.setText("300");
		tap(view(other, R.id.otherProductsDialogForm_controlOKButton));
		clickLine(main, 1);
		tap(main, R.id.formFrame_discountButton);
		assertEquals(text(R.string.discount_botton_no_discounded_item), toast());
	}

	/** A happy hour of category 1 today, from..to in minutes of the day. */
	private static void happyHour(int from, int to, double discount) {
		int weekDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		settingsSql("INSERT INTO tbl_happyhour (categorieID, weekDayNumber, beginnHour, beginnMinute, endHour, endMinute, discount)"
				+ " VALUES (1, ?, ?, ?, ?, ?, ?)", weekDay == 0 ? 7 : weekDay, from / 60, from % 60, to / 60, to % 60, discount);
	}

	private static int nowMinutes() {
		Calendar now = Calendar.getInstance();
		return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
	}

	// a happy hour later today enables the button (only with the happy-hour right); it prices the next line only
	@Test
	public void happyHourButtonPricesNextLine() {
		int later = nowMinutes() < 720 ? 1200 : 120;
		happyHour(later, later + 60, 50);
		MainActivity main = main(1, 11);
		tap(panelButton(main, "Hauptgerichte"));
		assertTrue(main.happyHourButton.isEnabled());
		tap(main.happyHourButton);
		assertTrue(main.formValues.useHappyHourPriceFlag);
		assertTrue(main.happyHourButton.getText().toString().startsWith(Constants.HACK_MARK));
		tap(panelButton(main, "Schnitzel")); // 50 % of 12.90 is below its happy-hour price 10.90
		tap(panelButton(main, "Salat"));
		assertEquals("10.9|1", String.join("|", lines("tpProdPrice, tpHappyHour").get(0)));
		assertEquals("6.5|0", String.join("|", lines("tpProdPrice, tpHappyHour").get(1)));
		assertFalse(main.formValues.useHappyHourPriceFlag);

		MainActivity bert = main(2, 12);
		tap(panelButton(bert, "Hauptgerichte"));
		assertFalse(bert.happyHourButton.isEnabled());
	}

	// a running happy hour (its window widened by PRODUCT_HAPPYHOUR_INTERVAL_MINUTEN_VALUE) prices lines by itself
	@Test
	public void runningHappyHourIncludesTheInterval() {
		int now = nowMinutes();
		int interval = (int) Constants.PRODUCT_HAPPYHOUR_INTERVAL_MINUTEN_VALUE;
		// the window misses now by interval - 2 minutes: it ended just before, or begins just after
		if (now >= 60) {
			happyHour(now - 50, now - interval + 2, 50);
		} else {
			happyHour(now + interval - 2, now + 50, 50);
		}
		MainActivity main = main(1, 11);
		tap(panelButton(main, "Hauptgerichte"));
		assertFalse(main.happyHourButton.isEnabled());
		tap(panelButton(main, "Salat")); // 50 % of 6.50 is below its happy-hour price 5.50
		assertEquals("5.5|1", String.join("|", lines("tpProdPrice, tpHappyHour").get(0)));
		// without a happy-hour price of its own the product gets the discount
		settingsSql("UPDATE tbl_products SET PriceHH = 0 WHERE ProdName = 'Salat'");
		tap(panelButton(main, "Salat"));
		assertEquals("3.25|1", String.join("|", lines("tpProdPrice, tpHappyHour").get(1)));

		settingsSql("DELETE FROM tbl_happyhour");
		if (now >= 60) {
			happyHour(now - 50, now - interval - 2, 50);
		} else {
			happyHour(now + interval + 2, now + 50, 50);
		}
		tap(panelButton(main, "Salat"));
		assertEquals("6.5|0", String.join("|", lines("tpProdPrice, tpHappyHour").get(2)));
	}

	// extras and "without" from tbl_additions are stored with the selected line and priced into it
	@Test
	public void additionsOnTheLine() {
		settingsSql("INSERT INTO tbl_additions (ID, AdditionsName, AdditionsKitchenName, Price1, Price2, Price3, Price4, SortID, Consisted, Mode)"
				+ " VALUES (1, 'Kaese', 'KAESE-K', 0.5, 1.0, 1.5, 2.0, 1, 1, 1)");
		settingsSql("INSERT INTO tbl_additions (ID, AdditionsName, AdditionsKitchenName, Price1, Price2, Price3, Price4, SortID, Consisted, Mode)"
				+ " VALUES (2, 'Zwiebeln', 'ZWIEBEL-K', 0.3, 0.3, 0.3, 0.3, 2, 1, 1)");
		MainActivity main = main(1, 11);
		tap(main, R.id.formFrame_productAdditionButton);
		assertEquals(text(R.string.product_addition_botton_not_selected_item), toast());

		order(main, "Hauptgerichte", "Schnitzel");
		tap(main, R.id.formFrame_productAdditionButton);
		ProductAdditionDialog additions = dialog(main, "ProductAdditionDialog");
		tap(additionButton(additions, "productAdditionDialogForm_productAdditionPriceButton_1_2"));
		tap(additionButton(additions, "productAdditionDialogForm_productAdditionWithoutButton_2"));
		tap(view(additions, R.id.productAdditionDialogForm_productAdditionOKButton));
		String stored = line(0, "tpZutaten");
		assertTrue(stored, stored.contains("Kaese") && stored.contains("Zwiebeln"));
		assertEquals(13.9f, main(1, 11).orderItemsList.getTotalPrice(), 0.001f);

		tap(main, R.id.formFrame_controlSaldoButton);
		printer.waitForJobs(1, 5000);
		clickLine(main, 0);
		tap(main, R.id.formFrame_productAdditionButton);
		assertEquals(text(R.string.saldo_no_additions_order_items_possible), toast());
	}

	private Button additionButton(ProductAdditionDialog dialog, String name) {
		return (Button) view(dialog, app.getResources().getIdentifier(name, "id", app.getPackageName()));
	}

	// seat, course and comment of the selected line are stored; booked lines are refused
	@Test
	public void seatCourseAndCommentOfTheLine() {
		MainActivity main = main(1, 11);
		order(main, "Hauptgerichte", "Schnitzel");
		tap(main, R.id.formFrame_controlPlaceButton);
		PlaceDialog place = dialog(main, "PlaceDialog");
		place.orderItemPlace.setText("3");
		tap(place.selectProductSGKDessert);
		place.orderItemComment.setText("50% weniger Salz");
		tap(place.okButton);
		assertEquals("3|" + Config.GANG_DESSERT + "|50% weniger Salz", String.join("|", lines("tpSitzplatz, tpGang, tpComment").get(0)));
		assertNull(main.selectedOrderItem);

		tap(main, R.id.formFrame_controlSaldoButton);
		printer.waitForJobs(1, 5000);
		clickLine(main, 0);
		tap(main, R.id.formFrame_controlPlaceButton);
		assertEquals(text(R.string.saldo_no_change_item_possible), toast());
	}

	// with no line selected the place button sets the seat of the next lines
	@Test
	public void activeSeatForNewLines() {
		MainActivity main = main(1, 11);
		tap(main, R.id.formFrame_controlPlaceButton);
		SetAktivePlaceDialog seat = dialog(main, "SetAktivePlaceDialog");
		seat.orderItemPlace.setSelection(4);
		tap(seat.okButton);
		assertEquals(4, main.formValues.selectedPlaceNumber);
		assertTrue(main.messageBoxUserInfoView.getText().toString().startsWith(app.getString(R.string.main_form_aktive_place_number, "4")));
		order(main, "Hauptgerichte", "Salat");
		assertEquals("4", line(0, "tpSitzplatz"));
	}
}
