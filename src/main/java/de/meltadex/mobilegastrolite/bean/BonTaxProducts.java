/*
 * Running sums for one tax rate of a Bon, added to a Tax base. Bon.calculateBon adds each item's
 * gross amount, netto and extracted tax to the entry for that item's rate, so the three fields
 * start at 0 and accumulate while a bon is calculated.
 */
package de.meltadex.mobilegastrolite.bean;

import java.io.Serializable;

public class BonTaxProducts  extends Tax
                             implements Serializable, Cloneable {

    private static final String LOG_TAG = "BonTaxProducts";
    private static final long serialVersionUID = 1621L;


    private float totalBrutto;
    private float totalNetto;
    private float totalAbsoluteTax;

    public float getTotalBrutto() {
        return totalBrutto;
    }

    public void setTotalBrutto(float totalBrutto) {
        this.totalBrutto = totalBrutto;
    }

    public float getTotalNetto() {
        return totalNetto;
    }

    public void setTotalNetto(float totalNetto) {
        this.totalNetto = totalNetto;
    }

    public float getTotalAbsoluteTax() {
        return totalAbsoluteTax;
    }

    public void setTotalAbsoluteTax(float totalAbsoluteTax) {
        this.totalAbsoluteTax = totalAbsoluteTax;
    }

    /**
     * The Tax part's string comes first, followed by the three sums.
     */
    @Override
    public String toString() {
        String result = "";

        result = result + super.toString() +
                "BonTaxProducts ["+

                "totalBrutto=" + totalBrutto +
                ", totalNetto=" + totalNetto +
                ", totalAbsoluteTax=" + totalAbsoluteTax  +

                "]";

        return result;
    }
}
