/*
 * Printable receipt built on a PaidOrders record. It holds the sold items and, after calculateBon,
 * the total price, total discount, item count and per-tax-rate brutto, netto and tax sums.
 * Per-rate entries sit in a map keyed by the rate's float string, such as "19.0", and must be
 * present before calculateBon can add to them, for instance through setBonTaxProductsList.
 * calculateBon also rewrites item tax rates for in-house orders and forces zero tax on cash
 * deposits or withdrawals.
 */
package de.meltadex.mobilegastrolite.bean;

import com.google.gson.Gson;

import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

public class Bon  extends PaidOrders
                  implements Serializable
{
    private static final String LOG_TAG = "Bon";

    private static final boolean PRINT_LOG = true;

    private static final long serialVersionUID = 20L;

    private Vector<SoldProduct> bonItems;

    /**
     * Keyed by "" plus the float rate, so getBonTaxProducts, calculateBon and
     * setBonTaxProductsList must all build keys the same way.
     */
    private HashMap<String, BonTaxProducts> taxProducts;

    private float totalPrice;

    private float totalDiscount;

    private int totalProductsCount;



    public Bon() {
        super();
        init();
    }

    private void init() {
        this.bonItems = new Vector<SoldProduct>();
        this.taxProducts = new HashMap<String, BonTaxProducts>();
        this.totalPrice = 0;
        this.totalProductsCount = 0;
    }

    /**
     * Any failed lookup, such as an index out of range, yields null instead of an exception.
     */
    public SoldProduct getSoldProduct(int index) {
        SoldProduct result = null;
        try {
            result = bonItems.get(index);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * The int rate is widened to float before the key is built, so 19 looks up "19.0", the same
     * form calculateBon writes; a missing rate returns null.
     */
    public BonTaxProducts getBonTaxProducts(int taxValue) {
        BonTaxProducts result = null;
        try {
            result = taxProducts.get("" + (float) taxValue);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Left-pads the bon number with zeros to Config.BON_NUMBER_LENGTH; with a length of 6, "42"
     * becomes "000042".
     */
    public String getBonNumberAsString() {
        String bonNumberStr = getBonNumber();

        return StringsUtil.getCopyString("0", Config.BON_NUMBER_LENGTH - bonNumberStr.length())
                + bonNumberStr;
    }

    public int SoldProductsSize() {
        return bonItems.size();
    }

    public int BonTaxProductsSize() {
        return taxProducts.size();
    }

    /**
     * Unlike init, this also resets totalDiscount. It clears the collections in place, so a vector
     * passed to setSoldProductsList is emptied too.
     */
    public void clear() {
        bonItems.clear();
        taxProducts.clear();
        totalPrice = 0;
        totalDiscount = 0;
        totalProductsCount = 0;
    }

    /**
     * Recomputes everything from bonItems in one pass. For each item it adds the discount and the
     * discounted line price to the running totals, may adjust the item's tax rate, then splits the
     * line into tax and netto and adds both to the entry for that rate. Totals are stored only
     * after the loop. An exception on one item is swallowed and the loop moves on, keeping
     * whatever was already added for that item.
     */
    public void calculateBon() {

        int arrayListSize = bonItems.size();
        SoldProduct soldProduct;
        BonTaxProducts bonTaxProducts;

        float totalPriceLoc = 0;
        float productPriceSumm;

        float totalDiscountLoc = 0;

        float productAbsoluteTax;
        float productNetto;
        float productBrutto;

        int totalProductsCountLoc = 0;

        float currentTax = Config.PRODUCT_TAX_DEFAULT_VALUE;

        // идем по массиву
        for(int i=0; i<arrayListSize; i++) {

            try {
                // тут теоретически может быть Exception
                soldProduct = bonItems.get(i);

                if(soldProduct == null) {
                    continue;
                }

                // Line discount is (list price - discounted price) * count: price 5, discounted
                // price 4 and 3 pieces add 3 to the discount and 12 to the total.
                totalDiscountLoc += (soldProduct.getProductPrice()
                                     - soldProduct.getProductPriceWithDiscount()
                                    ) * soldProduct.getProductCount();

                productBrutto = soldProduct.getProductPriceWithDiscount() * soldProduct.getProductCount();

                productPriceSumm = productBrutto;
                totalPriceLoc =
                        totalPriceLoc
                        +
                        productPriceSumm;

                totalProductsCountLoc += soldProduct.getProductCount();

                // проверка
                // внесение или изъятие денег из кассы
                float inputMoney = getInputMoney();

                // This check concerns the whole bon, so a cash deposit or withdrawal marks every
                // item as fixed tax and gives it zero tax below.
                boolean isIncasOrLogging = false;
                if(inputMoney > 0 || isOutputMoney()) {
                    isIncasOrLogging = true;
                }
                if(isIncasOrLogging) {
                    soldProduct.setStaticTax(true);
                }

                // установка налога по умолчанию
                if(
                        // налог не зафиксирован
                        !soldProduct.isStaticTax()
                        &&
                        // только для обычного заказа
                        getOrderMode() == PAYMENT_IN_HOUSE_MODE
                  ) {
                    // In-house orders give each item without a fixed rate
                    // Config.PRODUCT_TAX_DEFAULT_VALUE and write it back; other order modes keep
                    // the item's own rate.
                    soldProduct.setProductTax(currentTax);
                    bonItems.set(i, soldProduct);
                }

                // расчет текущего налога
                bonTaxProducts = taxProducts.get("" + soldProduct.getProductTax());

                // Tax is extracted from a gross price: brutto 11.90 at rate 19 gives 11.90 / 119 *
                // 19 = 1.90 tax and 10.00 netto.
                productAbsoluteTax = (productBrutto/(soldProduct.getProductTax() + 100))
                                     * soldProduct.getProductTax();

                // проверка
                // при внесении или изъятии денег налог не начисляется
                if(isIncasOrLogging) {
                    productAbsoluteTax = 0;
                }

                productNetto = productBrutto - productAbsoluteTax;


                // Rounding to three decimals happens after netto is derived from the unrounded
                // tax, so the two rounded parts can differ from the rounded brutto in the third
                // decimal.
                productAbsoluteTax = ParserUtils.roundFloat(productAbsoluteTax, 3);
                productNetto = ParserUtils.roundFloat(productNetto, 3);
                productBrutto = ParserUtils.roundFloat(productBrutto, 3);
                // суммируем по ставке налога:

                bonTaxProducts.setTotalBrutto(bonTaxProducts.getTotalBrutto() + productBrutto);
                bonTaxProducts.setTotalAbsoluteTax(bonTaxProducts.getTotalAbsoluteTax() + productAbsoluteTax);
                bonTaxProducts.setTotalNetto(bonTaxProducts.getTotalNetto() + productNetto);

                taxProducts.put("" + soldProduct.getProductTax(), bonTaxProducts);

            } catch (Exception ex) {
            }
        }

        totalPrice = totalPriceLoc;
        totalDiscount = totalDiscountLoc;
        totalProductsCount = totalProductsCountLoc;
    }


    public Vector<SoldProduct> getSoldProductsList() {
        return bonItems;
    }

    /**
     * Stores the given vector itself, so both sides share later changes, including clear() and
     * calculateBon's tax rewrites.
     */
    public void setSoldProductsList(Vector<SoldProduct> soldProductsList) {
        this.bonItems = soldProductsList;
    }

    public HashMap<String, BonTaxProducts> getBonTaxProductsList() {
        return taxProducts;
    }

    /**
     * Adds or replaces entries under the string form of getTax(), skipping nulls; entries for
     * other rates stay.
     */
    public void setBonTaxProductsList(Vector<BonTaxProducts> bonTaxProductsList) {
        BonTaxProducts tempBonTaxProducts;
        for(int i=0; i<bonTaxProductsList.size(); i++) {
            tempBonTaxProducts = bonTaxProductsList.get(i);
            if(tempBonTaxProducts == null) {
                continue;
            }
            taxProducts.put("" + tempBonTaxProducts.getTax(), tempBonTaxProducts);
        }
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public float getTotalDiscount() {
        return totalDiscount;
    }

    public int getTotalProductCount() {
        return totalProductsCount;
    }

    /**
     * The header lists only the inherited PaidOrders fields; the tax entries and the discount
     * total are left out.
     */
    @Override
    public String toString() {
        String res;

        res = "PaidOrders [" +
                "Id=" + getId() +
                ", paymentOrdersNumber=" + getPaymentOrdersNumber() +
                ", bonNumber=" + getBonNumber() +
                ", personalId=" + getPersonalId() +
                ", personalName=" + getPersonalName() +
                ", date=" + getDate() +
                ", summ=" + getSumm() +
                ", paid=" + isPaid() +
                ", givenMoney=" + getGivenMoney() +
                ", paymentMode=" + getPaymentMode() +
                ", backMoney=" + getBackMoney() +
                ", drinkMoney=" + getDrinkMoney() +
                ", storno=" + isStorno() +
                ", tableId=" + getTableId() +
                ", tableText=" + getTableText() +
                ", customerNumber=" + getCustomerNumber() +
                ", customerDiscount=" + getCustomerDiscount() +
                ", customerText=" + getCustomerText() +
                ", customerShippingAdress=" + getCustomerShippingAdress() +
                ", orderMode=" + getOrderMode() +
                ", inputMoney=" + getInputMoney() +
                ", outputMoney=" + getOutputMoney() +
                ", comment=" + getComment() +
                ", serverReadSuccesfull=" + isServerReadSuccesfull() +
                "]";

        res = res + "SoldProductList [" +
                 "totalPrice=" + totalPrice +
                ", totalProductCount=" + totalProductsCount;

        for(int i=0; i<bonItems.size(); i++) {
            res = res + "i=" + i + " " + bonItems.get(i).toString();
        }

        res = res + "]";

        return res;
    }

    /**
     * Gson writes the fields of this class and its superclasses; any exception yields an empty
     * string.
     */
    public String toJson() {
        String result = "";
        try {
            Gson gson = new Gson();
            result = gson.toJson(this);
        } catch (Exception ex) {
        }
        return result;
    }

}
