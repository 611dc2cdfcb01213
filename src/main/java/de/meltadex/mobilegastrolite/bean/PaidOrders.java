/*
 * Holds one payment record for an order as a serializable bean: who took it and when, the amounts
 * and how they were paid, table and customer data, and a group of values from LogTime to
 * ProcessData. The constructor runs init(), which gives every field an empty or zero default and
 * reads the device id from the settings parameter store, so that store must be usable before any
 * instance is created. Callers then fill the record through setters. isPaidBon() combines the
 * paid, storno and money-movement values into one test, and toCSV() writes most fields as one
 * separator-joined line.
 */
package de.meltadex.mobilegastrolite.bean;

import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.interfaces.ToCSV;
import de.meltadex.mobilegastrolite.modul.SettingsParameterModul;

import java.io.Serializable;
import java.util.Date;

public class PaidOrders implements Serializable, ToCSV {

    /**
     * Changing this value stops instances serialized under the old value from being read back.
     */
    private static final long serialVersionUID = 19L;

    private int Id;
    private String paymentOrdersNumber;
    private String bonNumber;
    private int personalId;
    private String personalName;
    /**
     * Kept as epoch milliseconds rather than a Date; getDate() and setDate() convert at the
     * boundary, and toString() and toCSV() write the raw number.
     */
    private long date;
    private float summ;
    private boolean paid;
    private float givenMoney;
    private String paymentMode;
    private String ecPaymentTypName;
    private float backMoney;
    private float drinkMoney;
    private boolean storno;
    private int tableId;
    private String tableText;
    private String customerNumber;
    private float customerDiscount;
    private String customerText;
    private String customerShippingAdress;
    private int orderMode;
    /**
     * Read as money put into the till when positive (see isInputMoney()), while outputMoney counts
     * as money taken out only when negative.
     */
    private float inputMoney;
    private float outputMoney;
    private String comment;
    private String deviceId;
    private boolean serverReadSuccesfull;

    /**
     * These fields are set to empty or zero both here and again in init(). They appear in
     * toString() but are not written by toCSV().
     */
    private long LogTime;
    private String SerialNumber = "";
    private int SignatureCounter;
    private String SignatureValue = "";
    private int TransactionId;
    private int Result;
    private long SyncExpirationDate;
    private String ProcessData = "";


    /**
     * Values for orderMode; setOrderMode() accepts any int without checking it against these.
     */
    public static final int PAYMENT_IN_HOUSE_MODE = 0;
    public static final int PAYMENT_OUT_OF_HAUS_MODE = 1;

    /**
     * Default value of paymentMode set in init(); setPaymentMode() accepts any string, so
     * comparisons against these constants depend on callers using them.
     */
    public static String PAYMENT_MODE_CASCH = "Cash";
    public static String PAYMENT_MODE_EC_CARD = "EC CARD";

    public PaidOrders() {
        init();
    }

    /**
     * Called only from the constructor. Several fields are assigned here even though they already
     * have the same value from their declarations.
     */
    private void init() {
        Id = 0;
        paymentOrdersNumber = "";
        bonNumber = "";
        personalId = 0;
        personalName = "";
        date = 0L;
        summ = 0;
        paid = false;
        givenMoney = 0L;
        paymentMode = PAYMENT_MODE_CASCH;
        ecPaymentTypName = "";
        backMoney = 0L;
        drinkMoney = 0;
        storno = false;
        tableId = 0;
        tableText = "";
        customerNumber = "";
        customerDiscount = 0;
        customerText = "";
        customerShippingAdress = "";
        orderMode = PAYMENT_IN_HOUSE_MODE;
        inputMoney = 0;
        outputMoney = 0;
        comment = "";
        // Looked up on every construction, so each new record is stamped with the device id
        // currently stored in the settings, not with the value from when an older record was made.
        deviceId = SettingsParameterModul.getSettingsParameterValueByName("ANDROID_DEVICE_ID");
        serverReadSuccesfull = false;

        LogTime = 0;
        SerialNumber = "";
        SignatureCounter = 0;
        SignatureValue = "";
        TransactionId = 0;
        Result = 0;
        SyncExpirationDate = 0;
        ProcessData = "";
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        this.Id = id;
    }

    public String getPaymentOrdersNumber() {
        return paymentOrdersNumber;
    }

    public void setPaymentOrdersNumber(String paymentOrdersNumber) {
        this.paymentOrdersNumber = paymentOrdersNumber;
    }

    public String getBonNumber() {
        return bonNumber;
    }

    public void setBonNumber(String bonNumber) {
        this.bonNumber = bonNumber;
    }

    public int getPersonalId() {
        return personalId;
    }

    public void setPersonalId(int personalId) {
        this.personalId = personalId;
    }

    public String getPersonalName() {
        return personalName;
    }

    public void setPersonalName(String personalName) {
        this.personalName = personalName;
    }

    /**
     * Builds a new Date on each call, so changing the returned object does not change this record.
     * On a fresh record date is 0, which gives the epoch instant.
     */
    public Date getDate() {
        return new Date(date);
    }

    public void setDate(Date date) {
        // A null argument is ignored and the previous timestamp is kept, so setDate(null) cannot
        // reset the date to 0.
        if (date == null) {
            return;
        }
        this.date = date.getTime();
    }

    public float getSumm() {
        return summ;
    }

    public void setSumm(float summ) {
        this.summ = summ;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public float getGivenMoney() {
        return givenMoney;
    }

    public void setGivenMoney(float givenMoney) {
        this.givenMoney = givenMoney;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    /**
     * This pair and getEcPaymentTypName()/setEcPaymentTypName() both read and write the same
     * ecPaymentTypName field, so either spelling sees the other's changes.
     */
    public String getECPaymentTypName() {
        return ecPaymentTypName;
    }

    public void setECPaymentTypName(String ecPaymentTypName) {
        this.ecPaymentTypName = ecPaymentTypName;
    }

    public float getBackMoney() {
        return backMoney;
    }

    public void setBackMoney(float backMoney) {
        this.backMoney = backMoney;
    }

    public float getDrinkMoney() {
        return drinkMoney;
    }

    public void setDrinkMoney(float drinkMoney) {
        this.drinkMoney = drinkMoney;
    }

    public boolean isStorno() {
        return storno;
    }

    public void setStorno(boolean storno) {
        this.storno = storno;
    }

    public int getTableId() {
        return tableId;
    }

    public void setTableId(int tableId) {
        this.tableId = tableId;
    }

    public String getTableText() {
        return tableText;
    }

    public void setTableText(String tableText) {
        this.tableText = tableText;
    }

    public String getCustomerNumber() {
        return customerNumber;
    }

    public void setCustomerNumber(String customerNumber) {
        this.customerNumber = customerNumber;
    }

    public float getCustomerDiscount() {
        return customerDiscount;
    }

    public void setCustomerDiscount(float customerDiscount) {
        this.customerDiscount = customerDiscount;
    }

    public String getCustomerText() {
        return customerText;
    }

    public void setCustomerText(String customerText) {
        this.customerText = customerText;
    }

    public String getCustomerShippingAdress() {
        return customerShippingAdress;
    }

    public void setCustomerShippingAdress(String customerShippingAdress) {
        this.customerShippingAdress = customerShippingAdress;
    }

    public int getOrderMode() {
        return orderMode;
    }

    public void setOrderMode(int orderMode) {
        this.orderMode = orderMode;
    }

    public float getInputMoney() {
        return inputMoney;
    }

    /**
     * True only for a strictly positive amount, so the default 0 counts as no input.
     */
    public boolean isInputMoney() {
        return (inputMoney > 0);
    }

    public void setInputMoney(float inputMoney) {
        this.inputMoney = inputMoney;
    }

    public float getOutputMoney() {
        return outputMoney;
    }

    /**
     * The sign is the opposite of isInputMoney(): a withdrawal is expected as a negative amount.
     * For example, outputMoney -20 gives true, while +20 gives false.
     */
    public boolean isOutputMoney() {
        return outputMoney < 0;
    }

    public void setOutputMoney(float outputMoney) {
        this.outputMoney = outputMoney;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * A record counts as a paid bon only if it is paid, not cancelled, and neither a deposit nor a
     * withdrawal. For example, paid true, storno false, inputMoney 0 and outputMoney -20 gives
     * false because isOutputMoney() is true.
     */
    public boolean isPaidBon() {
        return isPaid() && !isStorno() && !isInputMoney() && !isOutputMoney();
    }

    public boolean isServerReadSuccesfull() {
        return serverReadSuccesfull;
    }

    public void setServerReadSuccesfull(boolean anotherValue) {
        this.serverReadSuccesfull = anotherValue;
    }

    public String getEcPaymentTypName() {
        return ecPaymentTypName;
    }

    public void setEcPaymentTypName(String ecPaymentTypName) {
        this.ecPaymentTypName = ecPaymentTypName;
    }

    public long getLogTime() {
        return LogTime;
    }

    public void setLogTime(long logTime) {
        LogTime = logTime;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public int getSignatureCounter() {
        return SignatureCounter;
    }

    public void setSignatureCounter(int signatureCounter) {
        SignatureCounter = signatureCounter;
    }

    public String getSignatureValue() {
        return SignatureValue;
    }

    public void setSignatureValue(String signatureValue) {
        SignatureValue = signatureValue;
    }

    public int getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(int transactionId) {
        TransactionId = transactionId;
    }

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }

    public long getSyncExpirationDate() {
        return SyncExpirationDate;
    }

    public void setSyncExpirationDate(long syncExpirationDate) {
        SyncExpirationDate = syncExpirationDate;
    }

    public String getProcessData() {
        return ProcessData;
    }

    public void setProcessData(String processData) {
        ProcessData = processData;
    }


    @Override
    public String toString() {
        // Lists every field, including deviceId and the LogTime-to-ProcessData group that toCSV()
        // leaves out. date is shown as raw milliseconds.
        return "PaidOrders [Id=" + Id + ", paymentOrdersNumber="
                + paymentOrdersNumber + ", bonNumber=" + bonNumber
                + ", personalId=" + personalId + ", personalName="
                + personalName + ", date=" + date + ", summ=" + summ
                + ", paid=" + paid + ", givenMoney=" + givenMoney
                + ", paymentMode=" + paymentMode + ", ecPaymentTypName="
                + ecPaymentTypName + ", backMoney=" + backMoney
                + ", drinkMoney=" + drinkMoney + ", storno=" + storno
                + ", tableId=" + tableId + ", tableText=" + tableText
                + ", customerNumber=" + customerNumber
                + ", customerDiscount=" + customerDiscount + ", customerText="
                + customerText + ", customerShippingAdress="
                + customerShippingAdress + ", orderMode=" + orderMode
                + ", inputMoney=" + inputMoney + ", outputMoney="
                + outputMoney + ", comment=" + comment + ", deviceId="
                + deviceId + ", serverReadSuccesfull=" + serverReadSuccesfull
                + ", LogTime=" + LogTime + ", SerialNumber=" + SerialNumber
                + ", SignatureCounter=" + SignatureCounter + ", SignatureValue="
                + SignatureValue + ", TransactionId=" + TransactionId
                + ", Result=" + Result + ", SyncExpirationDate="
                + SyncExpirationDate + ", ProcessData=" + ProcessData +"]";
    }

    @Override
    public String toCSV() {
        String separator = Constants.CSV_SEPARATER;
        String lineEnd = Constants.LINE_END;
        String result = Id + separator;
        result = result + paymentOrdersNumber + separator;
        result = result + bonNumber + separator;
        result = result + personalId + separator;
        result = result + personalName + separator;
        // Written as the long millisecond value, not as a formatted date.
        result = result + date + separator;
        result = result + summ + separator;
        result = result + paid + separator;
        result = result + givenMoney + separator;
        result = result + paymentMode + separator;
        result = result + ecPaymentTypName + separator;
        result = result + backMoney + separator;
        result = result + drinkMoney + separator;
        result = result + storno + separator;
        result = result + tableId + separator;
        result = result + tableText + separator;
        result = result + customerNumber + separator;
        result = result + customerDiscount + separator;
        result = result + customerText + separator;
        result = result + customerShippingAdress + separator;
        result = result + orderMode + separator;
        result = result + inputMoney + separator;
        result = result + outputMoney + separator;
        result = result + comment + separator;
        // The last column is closed with Constants.LINE_END instead of a separator, so each line
        // has 24 separators. Any column added later must go before this line.
        result = result + serverReadSuccesfull + lineEnd;
        return result;
    }
}
