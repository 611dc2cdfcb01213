/*
 * Runs the order-entry screen for one selected table. After a session check it inflates the
 * layout, loads the table's order items and any linked customer into orderItemsList, and renders
 * them into the order list view. A single grid of buttons shows either a page of categories or a
 * page of one category's products. Buttons are told apart by tags from Constants and handed to
 * listener classes that each receive this activity, and the show methods attach or remove those
 * listeners as pages, selection and user permissions change. State lives in public fields, chiefly
 * formValues, selectedOrderItem and orderItemsList, and onCreate must load orderItemsList before
 * anything displays or totals it.
 */
package de.meltadex.mobilegastrolite;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.adapter.ListAdapter;
import de.meltadex.mobilegastrolite.bean.Area;
import de.meltadex.mobilegastrolite.bean.ButtonParameter;
import de.meltadex.mobilegastrolite.bean.CompositeOrderItem;
import de.meltadex.mobilegastrolite.bean.Customer;
import de.meltadex.mobilegastrolite.bean.Level;
import de.meltadex.mobilegastrolite.bean.LevelDetail;
import de.meltadex.mobilegastrolite.bean.OrderItem;
import de.meltadex.mobilegastrolite.bean.OrderItems;
import de.meltadex.mobilegastrolite.bean.User;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.container.MainActivityFormValues;
import de.meltadex.mobilegastrolite.demon.SendSaldosToServerDemon;
import de.meltadex.mobilegastrolite.dialogs.CustomerDialog;
import de.meltadex.mobilegastrolite.listener.CategorieButtonsListener;
import de.meltadex.mobilegastrolite.listener.ControlButtonsListener;
import de.meltadex.mobilegastrolite.listener.KeyboardButtonsListener;
import de.meltadex.mobilegastrolite.listener.MainActivity_AreasSpinnerListener;
import de.meltadex.mobilegastrolite.listener.NavigationButtonsListener;
import de.meltadex.mobilegastrolite.listener.OrderItemsListListener;
import de.meltadex.mobilegastrolite.listener.OrderItemsListLongListener;
import de.meltadex.mobilegastrolite.listener.OrderItemsListScrollButtonsListener;
import de.meltadex.mobilegastrolite.listener.ProductsByCategorieListener;
import de.meltadex.mobilegastrolite.modul.AreasModul;
import de.meltadex.mobilegastrolite.modul.CategoriesModul;
import de.meltadex.mobilegastrolite.modul.CheckModul;
import de.meltadex.mobilegastrolite.modul.CompositeOrderItemModul;
import de.meltadex.mobilegastrolite.modul.CustomerDisplayModul;
import de.meltadex.mobilegastrolite.modul.CustomersModul;
import de.meltadex.mobilegastrolite.modul.OrderItemsModul;
import de.meltadex.mobilegastrolite.modul.ProductsModul;
import de.meltadex.mobilegastrolite.print.USBBroadcastReceiver;
import de.meltadex.mobilegastrolite.util.ButtonsUtil;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

public class MainActivity extends BaseActivity {

    private static final String LOG_TAG = "MainActivity";
    private static final boolean PRINT_LOG = false;

    /**
     * One receiver instance, created when the class is loaded and held statically, so every
     * MainActivity instance shares it.
     */
    private static BroadcastReceiver mUsbReceiver;

    static {
        mUsbReceiver = new USBBroadcastReceiver();
    }

    public Bundle bundleSavedInstanceState;

    /**
     * The same button grid is reused for category pages and product pages; showCategorieButtons
     * and showProductsByCategorie overwrite its texts and listeners.
     */
    public Button[] categorieButtons;

    public TextView messageBoxView;
    public TextView messageBoxInfoView;
    public TextView messageBoxUserInfoView;

    public View formView;

    public View keyboardControlsView;
    public View buttonControlsView;
    public View categorieView;
    public ListView orderListContentView;

    public Button keyboardPlusButton;
    public Button keyboardMinusButton;
    public Button keyboardScrollToTopButton;
    public Button keyboardScrollToDownButton;
    public Button keyboardClearButton;

    /**
     * Both scroll buttons serve category paging and product paging alike; the tag set on them by
     * the show methods tells ControlButtonsListener which of the two to scroll.
     */
    public Button scrollFortButton;
    public Button scrollBackButton;
    public Button happyHourButton;

    // ########################################
    // Steuerungsbuttons
    public Button addByPLUButton;
    public Button productAdditionButton;
    public Button productDiscountButton;
    public Button orderItemsSplitButton;
    public Button controlOtherFoodsButton;
    public Button controlPlaceButton;
    public Button controlSaldoButton;
    public Button controlDeleteButton;
    public Button controlCancelButton;
    public Button selectCategoryAndProductsButton;
    public Button controlPaymentButton;
    public Button controlFunctionsButton;

    // ########################################
    // Navigationsbuttons
    public Button toSelectLevelButton;
    public Button toSelectTableButton;
    public Button toCustomerButton;
    public Button logoutButton;

    // ########################################
    // Area-Auswahl
    public Spinner areasList;

    /**
     * Quantity for the next order item, starting at Constants.NEW_ORDER_ITEM_DEFAULT_COUNT.
     */
    public int newOrderItemsCount = Constants.NEW_ORDER_ITEM_DEFAULT_COUNT;
    /**
     * Currently selected order line; setControlButtonsVisibility reads it to decide whether the
     * delete button is enabled, so its state reflects the selection only as of the last call.
     */
    public OrderItem selectedOrderItem = null;
    public OrderItem newTemporaryOrderItem = null;

    /**
     * Text rows for the order list, recreated empty on every showOrderListView call.
     */
    public ArrayList<String> orderItemsViewArrayList;
    /**
     * Order items and customer of the selected table, rebuilt from storage by initOrderListView;
     * null until that has run.
     */
    public OrderItems orderItemsList;

    // States
    public MainActivityFormValues formValues = new MainActivityFormValues();

    // ###########################################################################################################
    // ###########################################################################################################

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Nothing below may run without a logged user, level and table, because later steps
        // dereference them without null checks.
        super.onCreate(bundleSavedInstanceState);

        // Session pruefen:
        boolean sessionIsReady = checkSession();
        // Returning here skips setContentView, so the screen is never built when the session is
        // incomplete and control goes to the login screen instead.
        if(! sessionIsReady) {
            String message = "Session Time Out";
            StringsUtil.showAlertMessage(MainActivity.this, message);

            startOtherActivity(LoginActivity.class);
            return;
        }

        // States setzen:
        Level aktiveLevel = activitysSession.getSelectedLevel();
        // The level's mode selects which categories appear; it is also written to the static
        // Constants.AKTIV_AREA_MODE, so other code reading that constant sees the current level.
        if(aktiveLevel != null) {
            formValues.selectedCategorieMode = aktiveLevel.getLevelMode();

            Constants.AKTIV_AREA_MODE = aktiveLevel.getLevelMode();
        }

        setContentView(R.layout.main);

        // The frame is made focusable and given focus, and it is also the view that
        // setBackgroudImage paints, so it must be found before that call.
        formView = findViewById(R.id.formFrame);
        formView.setFocusable(true);
        formView.requestFocus();

        setBackgroudImage();

        keyboardControlsView = findViewById(R.id.formFrame_keyboardControls);
        buttonControlsView = findViewById(R.id.formFrame_buttonControls);
        categorieView = findViewById(R.id.formFrame_productCategories);

        // initContentListView sets the same click listener again and adds the long-click listener
        // and scroll behaviour.
        orderListContentView = (ListView) findViewById(R.id.formFrame_orderListContentView);
        orderListContentView.setOnItemClickListener(new OrderItemsListListener(this));
        initContentListView();

        // Tapping either the message box or the user-info box opens the total summary, which does
        // nothing while the order is empty.
        messageBoxView = findTextViewById(R.id.formFrame_messageBox);
        messageBoxInfoView = findTextViewById(R.id.formFrame_messageBoxInfo);
        messageBoxUserInfoView = findTextViewById(R.id.formFrame_messageBoxUserInfo);

        // OnClickListener dem TextView hinzufuegen
        messageBoxView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vw) {
                showTotalSummInfo();
            }
        });

        messageBoxUserInfoView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View vw) {
                showTotalSummInfo();
            }
        });

        // User und Level-Info
        Level aktiveLevelForInfo = activitysSession.getSelectedLevel();
        // This text is replaced a few steps later by showBoxUserInfoView, which prefixes the place
        // number.
        LevelDetail aktiveLevelDetailForInfo = activitysSession.getSelectedLevelDetail();

        String levelTableForInfo = StringsUtil.getFormatedStringFromResource(this,
                R.string.main_form_user_level_table,
                new String[]{activitysSession.getLoggedUserName(),
                        aktiveLevelForInfo.getLevelName(),
                        aktiveLevelDetailForInfo.getLevelDetailName()});
        messageBoxUserInfoView.setText(levelTableForInfo);

        // ##############################################
        // ##############################################
        // Order List laden:
        initOrderListView();

        // Must follow initOrderListView, which creates orderItemsList; with no items it shows the
        // placeholder row and the app name in the message box.
        showOrderListView();

        // Buttons Vorbereiten:
        // Kategorienbuttons:
        String[] buttonsIdPostfix = StringsUtil.getNumbersStringArray(1, Constants.CATEGORIE_BUTTONS_COUNT);
        // Resolves the category buttons from ids formed from the prefix and the numbers 1 to
        // CATEGORIE_BUTTONS_COUNT; showCategorieButtons needs this array filled first.
        categorieButtons = ButtonsUtil.getButtonArrayByNumber(buttonsIdPostfix, "formFrame_productCategorieButton_", this);

        // Each show method looks its views up and wires listeners; showControlButtons ends by
        // applying the permission-based enabling of the delete, cancel and saldo buttons.
        showCategorieButtons();
        showKeybordButtons();
        showControlButtons();
        showBoxUserInfoView();
        showNavigationButtons();
        showAreasList();

        startServiceFunctions();

        checkNetworkAndShowMessage();
        // The customer dialog only appears for a table with no composite order items yet, and only
        // if the level asks for it.
        showSelectCustomerDialog();

        // CustomerDisplayer:
        CustomerDisplayModul.createPresentationDisplay(this);
        // The customer display shows the current level and table as "level/table".
        String levelAndLevelDetailName = activitysSession.getSelectedLevel().getLevelName()
                                         + "/"
                                         + activitysSession.getSelectedLevelDetail().getLevelDetailName();
        CustomerDisplayModul.printCustomerDisplayMessage(levelAndLevelDetailName);
    }

    // ###########################################################################################################
    // ###########################################################################################################
    // Anzeigen der Infos:

    public void showBoxUserInfoView() {
        // The panel text is the formatted place number followed by the user, level and table line,
        // so it must be rerun when formValues.selectedPlaceNumber changes.
        Level aktiveLevelForInfo = activitysSession.getSelectedLevel();
        LevelDetail aktiveLevelDetailForInfo = activitysSession.getSelectedLevelDetail();

        String placeNumberForInfo = StringsUtil.getFormatedStringFromResource(this,
                R.string.main_form_aktive_place_number,
                new String[]{formValues.selectedPlaceNumber + ""});

        String levelTableForInfo = StringsUtil.getFormatedStringFromResource(this,
                R.string.main_form_user_level_table,
                new String[]{activitysSession.getLoggedUserName(),
                             aktiveLevelForInfo.getLevelName(),
                             aktiveLevelDetailForInfo.getLevelDetailName()});

        String panelText = placeNumberForInfo + levelTableForInfo;
        messageBoxUserInfoView.setText(panelText);
    }

    // ###########################################################################################################
    // ###########################################################################################################

    private void showSelectCustomerDialog() {
        // A table counts as new when it has no composite order items, whether the lookup returns
        // null or an empty vector.
        Level aktiveLevel = activitysSession.getSelectedLevel();

        Vector<CompositeOrderItem> compositeOrderItemsByTableID = CompositeOrderItemModul.getAllCompositeOrderItemsByTableID(activitysSession.getSelectedLevelDetailId());

        boolean newLevelDetail = false;
        if((compositeOrderItemsByTableID == null) || (compositeOrderItemsByTableID.size() == 0)) {
            newLevelDetail = true;
        }

        // All three conditions must hold: new table, a selected level, and that level's
        // show-customer-dialog-by-new-table setting.
        if(newLevelDetail)
           if(aktiveLevel != null)
              if(aktiveLevel.isShowCustomerDialogByNewTable()) {
                 CustomerDialog customerDialog = new CustomerDialog(this);
                 customerDialog.show(getFragmentManager(), "CustomerDialog");
              }
    }



    /**
     * The saldo upload is started only when Config.USE_SAVE_SALDO_ON_SERVER is set; each call
     * starts a new SendSaldosToServerDemon.
     */
    public void startServiceFunctions() {
        if(Config.USE_SAVE_SALDO_ON_SERVER) {
            new SendSaldosToServerDemon().execute();
        }
    }

    // ###########################################################################################################
    // ###########################################################################################################
    // ###########################################################################################################
    // ###########################################################################################################
    // Anzeigen / Hiden(Hide):

    // ##############################################
    // Kategorienbuttons

    public void showCategoriesScrollButtons() {
        // Back is shown only past the first page and forward only before the last; with 3 pages,
        // page 1 shows forward only, page 2 both, page 3 back only, and with a single page
        // neither. A hidden button also loses its listener.
        scrollBackButton = findButtonById(R.id.formFrame_productCategorieScrollBackButton);
        if((formValues.categorieItemsPagesCount > 1)
            && (formValues.categoriesScrollPage > 1)) {
                scrollBackButton.setTag(Constants.CONTROL_CATEGORIES_SCROLL_BACK_BOTTON_TAG);
                scrollBackButton.setOnTouchListener(new ControlButtonsListener(this));
                scrollBackButton.setVisibility(View.VISIBLE);
        } else {
                scrollBackButton.setVisibility(View.INVISIBLE);
                scrollBackButton.setOnTouchListener(null);
        }

        scrollFortButton = findButtonById(R.id.formFrame_productCategorieScrollFortButton);
        if((formValues.categorieItemsPagesCount > 1)
            && (formValues.categoriesScrollPage != formValues.categorieItemsPagesCount)) {
                scrollFortButton.setTag(Constants.CONTROL_CATEGORIES_SCROLL_FORT_BOTTON_TAG);
                scrollFortButton.setOnTouchListener(new ControlButtonsListener(this));
                scrollFortButton.setVisibility(View.VISIBLE);
            } else {
                scrollFortButton.setVisibility(View.INVISIBLE);
                scrollFortButton.setOnTouchListener(null);
            }
    }


    // ##############################################
    // Spinner mit Areas:

    public void showAreasList() {
        // Item and dropdown rows use the same layout resource; the preselection looks up the name
        // of the area whose mode matches formValues.selectedCategorieMode.
        areasList = (Spinner) findViewById(R.id.formFrame_AreasList);

        String[] areasNamesArray =  AreasModul.getAllAreaNamesArray();

        int spinnerDropdown = getLayoutID(R.layout.areas_spinner_dropdown_item);

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getApplicationContext(),
                    spinnerDropdown, areasNamesArray);

        spinnerArrayAdapter.setDropDownViewResource(spinnerDropdown);
        areasList.setAdapter(spinnerArrayAdapter);
        areasList.setOnItemSelectedListener(new MainActivity_AreasSpinnerListener(this));

        Area aktiveArea = AreasModul.getAreaByMode(formValues.selectedCategorieMode);
        // When no area has the current mode, the spinner keeps its default selection.
        if(aktiveArea != null) {
            int spinnerSelection = spinnerArrayAdapter.getPosition(aktiveArea.getAreaName());
            // The selection listener is already attached at this point, so this preselection may
            // be delivered to MainActivity_AreasSpinnerListener as well.
            areasList.setSelection(spinnerSelection);
        }
    }

    // ##############################################
    // Scrollbuttons der Produkte:

    public void showProductsByCategorieScrollButtons() {
        // Same paging rule as showCategoriesScrollButtons, but driven by the product page counters
        // and tagged so the listener scrolls products instead of categories.
        scrollBackButton = findButtonById(R.id.formFrame_productCategorieScrollBackButton);
        if((formValues.productItemsPagesCount > 1)
                        && (formValues.productsScrollPage > 1)) {
                            scrollBackButton.setTag(Constants.CONTROL_PRODUCTS_SCROLL_BACK_BOTTON_TAG);
                            scrollBackButton.setOnTouchListener(new ControlButtonsListener(this));
                            scrollBackButton.setVisibility(View.VISIBLE);
                        } else {
                            scrollBackButton.setVisibility(View.INVISIBLE);
                            scrollBackButton.setOnTouchListener(null);
                        }

        scrollFortButton = findButtonById(R.id.formFrame_productCategorieScrollFortButton);
        if((formValues.productItemsPagesCount > 1)
                        && (formValues.productsScrollPage != formValues.productItemsPagesCount)) {
                            scrollFortButton.setTag(Constants.CONTROL_PRODUCTS_SCROLL_FORT_BOTTON_TAG);
                            scrollFortButton.setOnTouchListener(new ControlButtonsListener(this));
                            scrollFortButton.setVisibility(View.VISIBLE);
                        } else {
                            scrollFortButton.setVisibility(View.INVISIBLE);
                            scrollFortButton.setOnTouchListener(null);
                        }
    }

    // ##############################################
    // Navigationsbuttons:

    public void showNavigationButtons() {
        // Every navigation button gets its own NavigationButtonsListener; the tag set just before
        // tells that listener which navigation to perform.
        toSelectLevelButton = findButtonById(R.id.formFrame_toSelectLevelButton);
        toSelectLevelButton.setTag(Constants.NAVIGATION_TO_LEVELS_BOTTON_TAG);
        toSelectLevelButton.setOnTouchListener(new NavigationButtonsListener(this));

        toSelectTableButton = findButtonById(R.id.formFrame_toSelectTableButton);
        toSelectTableButton.setTag(Constants.NAVIGATION_TO_TABLES_BOTTON_TAG);
        toSelectTableButton.setOnTouchListener(new NavigationButtonsListener(this));

        toCustomerButton = findButtonById(R.id.formFrame_toCustomerButton);
        toCustomerButton.setTag(Constants.NAVIGATION_TO_CUSTOMER_BOTTON_TAG);
        toCustomerButton.setOnTouchListener(new NavigationButtonsListener(this));

        logoutButton = findButtonById(R.id.formFrame_logoutButton);
        logoutButton.setTag(Constants.NAVIGATION_LOGOUT_BOTTON_TAG);
        logoutButton.setOnTouchListener(new NavigationButtonsListener(this));
    }

    // ##############################################
    // Kategorienbuttons:

    public void showCategorieButtons() {
        // Kategorienbuttons setzen:
        Vector<ButtonParameter> categorieButtonParameterVector = CategoriesModul.getCategorieButtonParameterVector(Constants.CATEGORIE_BUTTONS_COUNT,
                formValues.selectedCategorieMode, formValues.categoriesScrollPage);

        // The parameter vector holds at most one page of categories; buttons past its size are
        // handed to disableUnusedButtons and hidden (false), with the category listener for the
        // used ones.
        categorieButtons = ButtonsUtil.setButtonsParameter(categorieButtons, categorieButtonParameterVector);
        categorieButtons = ButtonsUtil.disableUnusedButtons(categorieButtons,
                categorieButtonParameterVector.size(),
                new CategorieButtonsListener(this),
                false); // Visibility = false

        // HintergrundFarbe entfernen:
        try {
            // Resets the colour of the unused buttons from index size to the end; with 12 buttons
            // and 5 categories, indices 5 to 11 are reset. Any exception here is ignored.
            for(int i = categorieButtonParameterVector.size();
                i<categorieButtons.length; i++) {
                    categorieButtons[i].setBackgroundColor(Constants.DEFAULT_BACK_BUTTON_BACKGROUND_COLOR);
                }
        } catch(Exception e) {}

        // The happy-hour button only applies to a product page, so it is disabled while categories
        // are shown.
        initHappyHourButton();

        // Scrollbuttons suchen:
        showCategoriesScrollButtons();
    }

    /**
     * Fills the shared button grid with the current product page of the given category, wires
     * ProductsByCategorieListener, resets the colours of the unused buttons, then updates the
     * happy-hour and product scroll buttons.
     */
    public void showProductsByCategorie(int categorieNumber) {
        Vector<ButtonParameter> productButtonParameter = ProductsModul.getProductsByCategorieButtonParameter(this, Constants.CATEGORIE_BUTTONS_COUNT, categorieNumber, formValues.productsScrollPage);

        categorieButtons = ButtonsUtil.setButtonsParameter(categorieButtons, productButtonParameter);
        categorieButtons = ButtonsUtil.disableUnusedButtons(categorieButtons,
                                                            productButtonParameter.size(),
                                                            new ProductsByCategorieListener(this),
                                                            false); // Visibility = false

        // HintergrundFarbe entfernen:
        for(int i = productButtonParameter.size();
            i<categorieButtons.length; i++) {
                categorieButtons[i].setBackgroundColor(Constants.DEFAULT_BACK_BUTTON_BACKGROUND_COLOR);
            }

        showHappyHourButton(categorieNumber);

        showProductsByCategorieScrollButtons();
    }

    /**
     * Starts from the disabled state set by initHappyHourButton, so every call recomputes the
     * button from scratch.
     */
    public void showHappyHourButton(int categorieNumber) {
       boolean hasCategorieHappyHour = ProductsModul.hasTodayCategorieHappyHour(categorieNumber);
       boolean isNowCategorieHappyHour = ProductsModul.isNowCategorieHappyHour(categorieNumber);

       boolean happyHourBenutzerBerechtigung;
       User aktiveUser = activitysSession.getLoggedUser();

       // Anzeige der Schaltflaeche, wenn die Berechtigung in den Userdaten gesetzt ist:
       if((aktiveUser != null)
           && (aktiveUser.getUserSetting(Constants.USER_SETTINGS_ARRAY_HAPPYHOUR_INDEX))) {
                happyHourBenutzerBerechtigung = true;
           } else {
                happyHourBenutzerBerechtigung = false;
           }

       initHappyHourButton();

       // Text des Happy Hour Button setzen:
       String happyHourButtonName = StringsUtil.getStringFromResource(this , R.string.button_happy_hour_name);
       happyHourButton.setText(happyHourButtonName);

       // The button is only usable when the category has a happy hour today that is not running
       // now and the user has the permission; HACK_MARK is prefixed to show that
       // formValues.useHappyHourPriceFlag is already on.
       if((hasCategorieHappyHour)
          && (! isNowCategorieHappyHour)
          && (happyHourBenutzerBerechtigung)) {
              happyHourButton.setEnabled(true);
              happyHourButton.setTag(Constants.CONTROL_CATEGORIE_HAPPY_HOUR_BOTTON_TAG);
              happyHourButton.setOnTouchListener(new ControlButtonsListener(this));

              if(formValues.useHappyHourPriceFlag)
                   happyHourButton.setText(Constants.HACK_MARK + happyHourButtonName);
          }

       // During a running happy hour the button is marked but stays disabled, because the enabling
       // branch above requires the happy hour not to be running.
       if((isNowCategorieHappyHour)
          && (happyHourBenutzerBerechtigung))
               happyHourButton.setText(Constants.HACK_MARK + happyHourButtonName);
    }

    // ##############################################
    // KeyboardButtons:

    public void showKeybordButtons() {
        // Clear and both scroll buttons always react, while plus and minus react only for users
        // whose plus/minus setting is on; otherwise their listeners are removed.
        keyboardPlusButton = findButtonById(R.id.formFrame_keyboardPlusButton);
        keyboardMinusButton = findButtonById(R.id.formFrame_keyboardMinusButton);
        keyboardClearButton = findButtonById(R.id.formFrame_keyboardClearButton);
        keyboardScrollToTopButton = findButtonById(R.id.formFrame_keyboardScrollToTopButton);
        keyboardScrollToDownButton = findButtonById(R.id.formFrame_keyboardScrollToDownButton);

        keyboardPlusButton.setTag(Constants.KEYBOARD_PLUS_BOTTON_TAG);
        keyboardMinusButton.setTag(Constants.KEYBOARD_MINUS_BOTTON_TAG);
        keyboardScrollToTopButton.setTag(Constants.KEYBOARD_SCROLL_TO_TOP_BOTTON_TAG);
        keyboardScrollToDownButton.setTag(Constants.KEYBOARD_SCROLL_TO_DOWN_BOTTON_TAG);
        keyboardClearButton.setTag(Constants.KEYBOARD_C_BOTTON_TAG);

        keyboardClearButton.setOnTouchListener(new KeyboardButtonsListener(this));
        keyboardScrollToTopButton.setOnTouchListener(new OrderItemsListScrollButtonsListener(this));
        keyboardScrollToDownButton.setOnTouchListener(new OrderItemsListScrollButtonsListener(this));

        // plus_minus buttons react only if the user setting plus_minus is active:
        User aktiveUser = activitysSession.getLoggedUser();
        if((aktiveUser != null)
            && (aktiveUser.getUserSetting(Constants.USER_SETTINGS_ARRAY_PLUS_MINUS_INDEX))) {
                 keyboardMinusButton.setOnTouchListener(new KeyboardButtonsListener(this));
                 keyboardPlusButton.setOnTouchListener(new KeyboardButtonsListener(this));
             } else {
                 keyboardMinusButton.setOnTouchListener(null);
                 keyboardPlusButton.setOnTouchListener(null);
             }
     }

    // ##############################################
    // Steuerungsbuttons

    public void showControlButtons() {
        // The delete and cancel buttons get tags here but no listener; setControlButtonsVisibility
        // attaches or removes theirs according to the user's rights.
        selectCategoryAndProductsButton = findButtonById(R.id.formFrame_toSelectCategoryAndProductsButton);

        addByPLUButton = findButtonById(R.id.formFrame_productPLUButton);
        productAdditionButton = findButtonById(R.id.formFrame_productAdditionButton);
        productDiscountButton = findButtonById(R.id.formFrame_discountButton);
        orderItemsSplitButton = findButtonById(R.id.formFrame_splitButton);

        controlPlaceButton = findButtonById(R.id.formFrame_controlPlaceButton);
        controlSaldoButton = findButtonById(R.id.formFrame_controlSaldoButton);
        controlOtherFoodsButton = findButtonById(R.id.formFrame_controlOtherFoodsButton);

        controlCancelButton = findButtonById(R.id.formFrame_controlCancelButton);
        controlDeleteButton = findButtonById(R.id.formFrame_controlDeleteButton);
        controlPaymentButton = findButtonById(R.id.formFrame_controlPaymentButton);
        controlFunctionsButton = findButtonById(R.id.formFrame_controlFunctionButton);

        selectCategoryAndProductsButton.setTag(Constants.CONTROL_SELECT_CATEGORIES_PRODUCTS_BOTTON_TAG);
        addByPLUButton.setTag(Constants.CONTROL_PRODUCT_GET_PRODUCT_BY_PLU_BOTTON_TAG);
        productAdditionButton.setTag(Constants.CONTROL_PRODUCT_ADDITION_BOTTON_TAG);
        productDiscountButton.setTag(Constants.CONTROL_RABBAT_BOTTON_TAG);
        orderItemsSplitButton.setTag(Constants.CONTROL_SPLIT_BOTTON_TAG);
        controlPlaceButton.setTag(Constants.CONTROL_PLACE_BOTTON_TAG);
        controlSaldoButton.setTag(Constants.CONTROL_SALDO_BOTTON_TAG);
        controlOtherFoodsButton.setTag(Constants.CONTROL_OTHER_PRODUCTS_BOTTON_TAG);
        controlCancelButton.setTag(Constants.CONTROL_CANCEL_BOTTON_TAG);
        controlDeleteButton.setTag(Constants.CONTROL_PRODUCTDELETE_BOTTON_TAG);
        productDiscountButton.setTag(Constants.CONTROL_RABBAT_BOTTON_TAG);
        controlPaymentButton.setTag(Constants.CONTROL_PAYMENT_BUTTON_TAG);
        controlFunctionsButton.setTag(Constants.CONTROL_FUNCTIONS_BUTTON_TAG);

        selectCategoryAndProductsButton.setOnTouchListener(new ControlButtonsListener(this));

        addByPLUButton.setOnTouchListener(new ControlButtonsListener(this));
        productAdditionButton.setOnTouchListener(new ControlButtonsListener(this));
        productDiscountButton.setOnTouchListener(new ControlButtonsListener(this));
        orderItemsSplitButton.setOnTouchListener(new ControlButtonsListener(this));

        controlPlaceButton.setOnTouchListener(new ControlButtonsListener(this));
        controlSaldoButton.setOnTouchListener(new ControlButtonsListener(this));
        controlOtherFoodsButton.setOnTouchListener(new ControlButtonsListener(this));

        controlPaymentButton.setOnTouchListener(new ControlButtonsListener(this));
        controlFunctionsButton.setOnTouchListener(new ControlButtonsListener(this));

        // Must come after the lookups above, since it works on controlSaldoButton,
        // controlDeleteButton and controlCancelButton.
        setControlButtonsVisibility();
    }

    /**
     * Derives which control buttons are usable from network state, the logged user's settings,
     * selectedOrderItem and the level settings; showControlButtons calls it, so it reflects the
     * state at the time of that call.
     */
    public void setControlButtonsVisibility() {
        // Saldo-Button setzen:
        if(Config.CHECK_NETWORK_CONNECT) {
            // The saldo button blinks when the network check is enabled and reports no connection.
            boolean networkIsConnect = CheckModul.isNetworkConnect();
            if (!networkIsConnect) {
                ButtonsUtil.setButtonBlinkend(controlSaldoButton, 500);
            }
        }

        // Storno benutzerberechtigung:
        User aktiveUser = activitysSession.getLoggedUser();
        // Storno is allowed only for a selected item that is already a saldo item and a user with
        // the storno setting; a missing user or selection denies it.
        boolean useBenutzerBerechtigungStorno = true;
        if((aktiveUser == null)
                || (selectedOrderItem == null)
                || (selectedOrderItem.isSaldo() == false)
                || (aktiveUser.getUserSetting(Constants.USER_SETTINGS_ARRAY_STORNO_INDEX) == false)
            ) {
            useBenutzerBerechtigungStorno = false;
            }

        // SofortStorno benutzerberechtigung:
        boolean useBenutzerBerechtigungSofortStorno = true;
        // Immediate storno is the mirror case: a selected item that is not yet a saldo item and a
        // user with the sofort-storno setting.
        if((aktiveUser == null)
                || (selectedOrderItem == null)
                || (selectedOrderItem.isSaldo() == true)
                || (aktiveUser.getUserSetting(Constants.USER_SETTINGS_ARRAY_SOFORT_STORNO_INDEX) == false)
        ) {
            useBenutzerBerechtigungSofortStorno = false;
        }

        // The delete button is enabled if either storno kind is allowed, so it works for both
        // saldo and not-yet-saldo items, each under its own setting.
        if((useBenutzerBerechtigungSofortStorno == false)
           && (useBenutzerBerechtigungStorno == false)) {
              controlDeleteButton.setOnTouchListener(null);
              controlDeleteButton.setEnabled(false);
        } else {
              controlDeleteButton.setOnTouchListener(new ControlButtonsListener(this));
              controlDeleteButton.setEnabled(true);
          }

        // Wenn noch nicht gebucht, kann storniert werden:
        boolean useBenutzerBerechtigungCancel = true;
        // Cancel depends only on the user's sofort-storno setting and not on any selected item.
        if((aktiveUser == null)
                || (aktiveUser.getUserSetting(Constants.USER_SETTINGS_ARRAY_SOFORT_STORNO_INDEX) == false)
          ) {
                 useBenutzerBerechtigungCancel = false;
               }

        if(useBenutzerBerechtigungCancel == false) {
             controlCancelButton.setOnTouchListener(null);
             controlCancelButton.setEnabled(false);
        } else {
            controlCancelButton.setOnTouchListener(new ControlButtonsListener(this));
            controlCancelButton.setEnabled(true);
          }

        // Wenn im Level Einstellungen Konto anzeigen NACH Drucken gesetzt ist,
        // wird Konto-Button disabled:
        Level aktiveLevel = activitysSession.getSelectedLevel();
        // Runs after the blink setup, so for a level that prints the saldo list after the bon the
        // saldo button ends up disabled regardless of network state.
        if(aktiveLevel != null) {
            if(aktiveLevel.isPrintSaldoListAfterBon()) {
                ButtonsUtil.disableButton(controlSaldoButton);
            }
        }
    }

    // ###########################################################################################################
    // ###########################################################################################################

    public void initOrderListView() {
        // A fresh OrderItems replaces the previous one, so customer and items always come from
        // storage for the selected table.
        orderItemsList = new OrderItems();

        int levelDetailId = activitysSession.getSelectedLevelDetailId();
        Vector<OrderItem> orderItems = OrderItemsModul.getOrderItemListByTableId(this, levelDetailId);

        Vector<CompositeOrderItem> compositeOrderItemVector = CompositeOrderItemModul.getAllCompositeOrderItemsByTableID(levelDetailId);

        // Only the first composite order item of the table is used to find the customer.
        CompositeOrderItem aktiveCompositeOrderItem = null;
        if((compositeOrderItemVector != null)
            && (compositeOrderItemVector.size() > 0)) {
                aktiveCompositeOrderItem = compositeOrderItemVector.get(0);
            }

        if(aktiveCompositeOrderItem != null) {
            // "Nummer Kundenkarte" in Kundendatenobjekt suchen:
            Customer foundCustomer = CustomersModul.getCustomerByNumberCartName(aktiveCompositeOrderItem.getCustomerNumber());
            if(foundCustomer != null) {
                // A stored discount of exactly 0.0 flags the customer as without discount, which
                // makes showOrderTotalInfo skip the discount line.
                if(aktiveCompositeOrderItem.getCustomerDiscount() == 0.0f) {
                    foundCustomer.setWithoutCustomerDiscount(true);
                }

                orderItemsList.setCustomer(foundCustomer);
            }
        }

        // The items are set even when the lookup found no customer; a null or empty vector leads
        // showOrderListView to the placeholder.
        orderItemsList.setOrderItems(orderItems);
    }

    /**
     * Redraws the list with no row checked.
     */
    public void showOrderListView() {
        int   currentSelectedIndex  = Constants.ORDER_ITEM_UNSELECTED;
        showOrderListView(currentSelectedIndex);
    }

    /**
     * Rebuilds the row texts; with an empty order it shows a single start-item row and the app
     * name instead of totals and returns before any selection is made.
     */
    public void showOrderListView(int selectedViewIndex) {
        orderItemsViewArrayList = new ArrayList<String>();

        Vector<OrderItem> itemListFromOrderItemList = orderItemsList.getOrderItems();
        if((itemListFromOrderItemList == null)
            || (itemListFromOrderItemList.size() == 0)) {
                String productName = StringsUtil.getStringFromResource(this, R.string.app_name);
                messageBoxView.setText(productName);

                String replaceString = StringsUtil.getStringFromResource(this, R.string.order_startitem);
                orderItemsViewArrayList.add(replaceString);

                // Only the empty case installs an adapter here; for a non-empty order each item is
                // passed on to OrderItemsModul.refreshOrdersViewsByAdd.
                orderListContentView = (ListView) findViewById(R.id.formFrame_orderListContentView);
                ListAdapter orderListContentAdapter  = new ListAdapter(this, android.R.layout.simple_list_item_1, orderItemsViewArrayList);
                orderListContentView.setAdapter(orderListContentAdapter);

                return;
            }

        // With the inverted view the items are added last to first, so the newest item comes
        // first; initContentListView stacks the list from the top to match.
        if(Constants.ORDER_ITEMS_INVERT_VIEW) {
           for (int i = orderItemsList.size()-1; i >= 0; i--) {
                OrderItem aktiveOrderItem = itemListFromOrderItemList.get(i);
                OrderItemsModul.refreshOrdersViewsByAdd(this, aktiveOrderItem);
           }
         } else {
           for (int i = 0; i<orderItemsList.size(); i++) {
                OrderItem aktiveOrderItem = itemListFromOrderItemList.get(i);
                OrderItemsModul.refreshOrdersViewsByAdd(this, aktiveOrderItem);
           }
         }

        // Checks the given row; the single choice mode set in initContentListView unchecks any
        // other row.
        if(selectedViewIndex != Constants.ORDER_ITEM_UNSELECTED)
            orderListContentView.setItemChecked(selectedViewIndex, true);
    }

    /**
     * Reloads the order from storage and redraws it unselected; any selected row is lost.
     */
    public void refreshOrderListView() {
        initOrderListView();
        showOrderListView();
    }

    // ###########################################################################################################
    // ###########################################################################################################

    public void showOrderTotalInfo() {
        // The discount part stays empty unless there is a customer not flagged as without
        // discount.
        String totalInfoWithDiscount = "";
        Customer aktiveCustomer = orderItemsList.getCustomer();

        if((aktiveCustomer != null)
            && (! aktiveCustomer.isWithoutCustomerDiscount()))
            {
               // The discount is the total times the customer's percentage over 100; a total of
               // 50.0 with 10 percent gives 5.0.
               float totalDiscount = (orderItemsList.getTotalPrice() * aktiveCustomer.getCustomerDiscount())  / 100.0f;
               String totalDiscountInfo = StringsUtil.getStringFromResource(this,
                                                                            R.string.customer_order_totalinfo_discount);

               totalInfoWithDiscount =  String.format(totalDiscountInfo,
                                                                   totalDiscount,
                                                                   Config.CURRENCY_NAME);
            }

        // Summe ohne Rabbat:
        String totalInfo =  StringsUtil.getStringFromResource(this,
                                                              R.string.order_totalinfo);
        // The message box shows product count, total price and currency, followed by the discount
        // text when there is one.
        String orderInfo = "";
        orderInfo = orderInfo + String.format(totalInfo,
                                              orderItemsList.getTotalProductCount(),
                                              orderItemsList.getTotalPrice(),
                                              Config.CURRENCY_NAME);

        orderInfo = orderInfo + totalInfoWithDiscount;
        messageBoxView.setText(orderInfo);
    }

    // ###########################################################################################################
    // ###########################################################################################################
    // Listview initialisieren

    public void initHappyHourButton() {
        // Baseline state for the happy-hour button: found, disabled and without a listener, before
        // showHappyHourButton decides whether to enable it.
        happyHourButton = findButtonById(R.id.formFrame_happyHourButton);
        happyHourButton.setEnabled(false);
        happyHourButton.setOnTouchListener(null);
    }

    /**
     * By default new rows scroll into view and the list fills from the bottom, so the latest order
     * item at the end stays visible; only one row can be checked.
     */
    public void initContentListView() {
        orderListContentView.setOnItemClickListener(new OrderItemsListListener(this));
        orderListContentView.setOnItemLongClickListener(new OrderItemsListLongListener(this));

        // Ansicht der Bestellungsliste
        orderListContentView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        orderListContentView.setStackFromBottom(true);
        orderListContentView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // The inverted view puts the newest item at the top, so automatic scrolling and bottom
        // stacking are turned off.
        if(Constants.ORDER_ITEMS_INVERT_VIEW) {
            orderListContentView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
            orderListContentView.setStackFromBottom(false);
        }
    }

    // ###########################################################################################################
    //###########################################################

    private void showTotalSummInfo() {
        // The alert text is twice the normal message size.
        int textSize = Constants.MESSAGE_TEXT_SIZE * 2;

        // An order with no products shows no summary.
        if(orderItemsList.getTotalProductCount() == 0) {
            return;
        }

        String infoMessageFormatedPattern = StringsUtil.getStringFromResource(this, R.string.order_totalinfo_alert);
        String infoMessage = String.format(infoMessageFormatedPattern, orderItemsList.getTotalProductCount(), orderItemsList.getTotalPrice() );

        // The alert is placed centred at the bottom, 120 offset upward, using the application
        // context from Constants instead of this activity.
        StringsUtil.showAlertMessageFlex(Constants.APPLICATION_CONTEXT, infoMessage, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 120, textSize, Color.BLUE, Color.WHITE);
    }

    //###########################################################
    //###########################################################
    private boolean checkSession() {
        // Checks run in order and stop at the first missing piece; the session itself is checked
        // first so the getters below are never called on null.
        if(activitysSession == null) {
            return false;
        }

        if(activitysSession.getLoggedUserName() == null) {
            return false;
        }

        if(activitysSession.getLoggedUser() == null) {
            return false;
        }

        if(activitysSession.getSelectedLevel() == null) {
            return false;
        }

        // Level and table ids equal to Constants.NO_FIND_INDEX mean nothing is selected, even when
        // the objects themselves are set.
        if(activitysSession.getSelectedLevelId() == Constants.NO_FIND_INDEX) {
            return false;
        }

        if(activitysSession.getSelectedLevelDetail() == null) {
            return false;
        }

        if(activitysSession.getSelectedLevelDetailId() == Constants.NO_FIND_INDEX) {
            return false;
        }

        return true;
    }

    // ###########################################################################################################
    // ###########################################################################################################

    @SuppressLint("NewApi")
    public void setBackgroudImage() {
        // Any failure while loading the image is ignored and the form keeps its layout background.
        try {
            // The image path is BASE_DIR_PATH, then IMAGES_DIR, a separator, and the main logo
            // file name.
            String backgroundfileFilePath = Constants.BASE_DIR_PATH + Constants.IMAGES_DIR + File.separator + Constants.PROGRAMM_BACKGROUND_MAIN_LOGO;
            File backgroundFile = new File(backgroundfileFilePath);

            // A missing file leaves the background unchanged; setBackground needs API level 16,
            // and the annotation only silences the lint warning about it.
            if (backgroundFile.exists()) {
                Drawable backgroundd = Drawable.createFromPath(backgroundfileFilePath);

                // setBackground ab API-Level 16
                formView.setBackground(backgroundd);
            }
        } catch(Exception ex) {}
    }

    // ###########################################################################################################
    // ###########################################################################################################

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only for configuration changes the manifest declares as handled; the
        // properties are then reread and MainActivity is started again through startOtherActivity.
        super.onConfigurationChanged(newConfig);

        Constants.readProperties(getApplicationContext());
        startOtherActivity(MainActivity.class);
    }

    // ###########################################################################################################
    // ###########################################################################################################

    @Override
    protected void onPause() {
        // Exceptions thrown by the base class during pause are swallowed so pausing never fails.
        try {
            super.onPause();
        } catch(Exception ex) {}
    }

    /**
     * The body is empty and super is not called, so the back key does nothing on this screen;
     * leaving goes through the navigation buttons.
     */
    @Override
    public void onBackPressed()
    {
    }

    // ###########################################################################################################
    // ###########################################################################################################
}
