/*
 * Runs card payments in two ways and stores a record of each accepted one. processECPayment builds
 * a payment command from the amount and sends it over a socket to a card terminal on its own
 * thread. It then waits for the reply, parses the tag-coded reply with parseBMPblock, and saves
 * the parsed result as JSON under the next bon number through ECPaymentTransactionsModul.
 * processSumUpPayment instead hands the request to another Android app through an Intent, then
 * polls a result file that app writes on external storage. The static REGISTRATION_SENDED flag
 * decides whether a terminal registration is sent before a payment when
 * Config.EC_CASH_NEED_REGISTRATION is set.
 */
package de.meltadex.mobilegastrolite.modul;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.google.gson.Gson;

import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.ecpayment.bean.ECPaymentTransaction;
import de.meltadex.mobilegastrolite.ecpayment.bean.ECPaymentZVTResult;
import de.meltadex.mobilegastrolite.ecpayment.bean.SumUpPaymentBean;
import de.meltadex.mobilegastrolite.ecpayment.bean.SumUpResultBean;
import de.meltadex.mobilegastrolite.util.DevicesUtil;
import de.meltadex.mobilegastrolite.util.FileUtil;
import de.meltadex.mobilegastrolite.zvt.command.PayCommandNetZVTSocket;
import de.meltadex.mobilegastrolite.zvt.command.RegistrationCommandNetZVTSocket;
import de.meltadex.mobilegastrolite.zvt.util.ZVTBaseUtil;

import java.io.File;
import java.util.Arrays;

public class ECPaymentModul {

    private static final String LOG_TAG = "ECPaymentModul";

    private static final boolean PRINT_LOG = false;

    /**
     * Fixed bytes placed in front of the amount in every payment command; zvt_suffix below is
     * appended after the amount, so each command is prefix, then amount, then suffix.
     */
    private static byte[] zvt_prefix=new byte[] { (byte) 0x06, (byte) 0x01, (byte) 0x0a, (byte) 0x04};
    private static final byte[] zvt_suffix=new byte[] { (byte) 0x49, (byte) 0x09, (byte) 0x78};

    private static final String ZVT_TERMINAL_COMMAND_OK = "8000";
    private static final String ZVT_TERMINAL_ABORT = "61E";
    private static final String ZVT_TERMINAL_TRANSACTION_NO_ERROR_STRING = "270";
    /**
     * Process-wide flag that processECPayment reads and sets; once it is true, later payments skip
     * Registration until something sets it back to false.
     */
    public static boolean REGISTRATION_SENDED = false;

    public static boolean processECPayment(float amountToPay, String ecTerminalIP, int ecTerminalPort){
        // Registration is sent before the first payment only; the flag is set right after the
        // call, and Registration does not report whether the terminal accepted it.
        if(Config.EC_CASH_NEED_REGISTRATION && !REGISTRATION_SENDED) {
            Registration(ecTerminalIP, ecTerminalPort);
            REGISTRATION_SENDED = true;
        }

        // ZVTBaseUtil turns the amount into BCD bytes, and the array is then reversed before it is
        // inserted, so the byte order the terminal receives depends on both helpers.
        byte[] amountBytes_reverted = ZVTBaseUtil.reverseArray(ZVTBaseUtil.decimalToBcd(amountToPay));

        byte[] sendBytes_with_amount = ZVTBaseUtil.addByteArrays(zvt_prefix, amountBytes_reverted);

        sendBytes_with_amount = ZVTBaseUtil.addByteArrays(sendBytes_with_amount, zvt_suffix);

        // The command runs on its own thread after start(); its reply is read only after
        // isProcessed() turns true.
        PayCommandNetZVTSocket payCommand = new PayCommandNetZVTSocket(ecTerminalIP, ecTerminalPort, sendBytes_with_amount);
        payCommand.start();

        // Polls every 100 ms with no separate time limit, so this thread waits until the command
        // thread marks itself processed.
        while(!payCommand.isProcessed()) {
            DevicesUtil.Sleep(100);
        }

        // Spaces are stripped so that the marker search below also matches when the marker's
        // characters are separated by spaces in the response text.
        String responseString = payCommand.getResponseString().replace(" ","");

        if(responseString==null || responseString.trim().equals("")) {
            return false;
        }

        // Only a reply containing ZVT_TERMINAL_TRANSACTION_NO_ERROR_STRING is parsed; any other
        // non-empty reply counts as a failed payment.
        if(responseString.contains(ZVT_TERMINAL_TRANSACTION_NO_ERROR_STRING)){

            try {
                //Obtain the byte[] array list from the payCommand field
                byte[] responseBytes = payCommand.getResponseBytesListAsByteArray();

                // The raw bytes are logged before parsing, so the log holds them even when parsing
                // stops early.
                CommunicateModul.appendToLog(Arrays.toString(responseBytes), "ECPaymentModul");

                //Call method to parse the response and return back the info in a ECPaymentZVTResult class
                ECPaymentZVTResult ecPayment = parseBMPblock(responseBytes);

                CommunicateModul.appendToLog(ecPayment.toString(), "ECPaymentModul");

                // Any non-zero value from tag 0x27 ends the payment with false, and nothing is
                // stored.
                if(ecPayment.resultCode_27 != 0) {
                    return false;
                }

                // Only a result that isCompleteFill() accepts is stored, as JSON under the next
                // bon number with type "ZVTTERMINAL"; an incomplete result is not stored, yet the
                // method still returns true.
                if(ecPayment != null && ecPayment.isCompleteFill()) {
                    String bonNumber = BonModul.getNextBonNumber();
                    String ecPaymentJSON = new Gson().toJson(ecPayment);
                    ECPaymentTransaction ecPaymentTransaction = new ECPaymentTransaction(bonNumber, "ZVTTERMINAL", ecPaymentJSON);
                    ECPaymentTransactionsModul.saveECPaymentTransaction(ecPaymentTransaction);
                }

            } catch (Exception e) {
            }
        } else {
            return false;
        }


        return true;
    }


    /**
     * Registration
     * @param IP_address
     * @param port
     */
    public static void Registration(String IP_address, int port){
        // Sends the configured registration bytes on a new command thread with a 20 second socket
        // timeout (20*1000 ms), then waits a fixed 2 seconds; the method returns without reading
        // the terminal's answer.
        RegistrationCommandNetZVTSocket registrationCommand = new RegistrationCommandNetZVTSocket(IP_address, port,Config.ZVT_PREFIX_WITH_REGISTRATION);

        registrationCommand.setClientSocketTimeOut(20*1000);
        registrationCommand.start();

        // Returning only after this pause means a payment command sent by the caller never follows
        // the registration at once.
        DevicesUtil.Sleep(2000);

        return;
    }

    /**
     * Set print on the ZVT terminal
     * @param IP_address
     * @param port
     */
    public static void SetPrintOn(String IP_address, int port){
        // Same flow as Registration but with the Config.ZVT_SET_PRINT_ON bytes: 20 second socket
        // timeout, a fixed 2 second pause, and the answer is not read.
        RegistrationCommandNetZVTSocket registrationCommand = new RegistrationCommandNetZVTSocket(IP_address, port,Config.ZVT_SET_PRINT_ON);

        registrationCommand.setClientSocketTimeOut(20*1000);
        registrationCommand.start();

        DevicesUtil.Sleep(2000);

        return;
    }

    /**
     * Walks a terminal reply as a stream of tags. Each known tag byte is followed by a fixed
     * number of data bytes, or, for 0x22 and 0x8B, by two length bytes and then that many data
     * bytes, and the matching field of an ECPaymentZVTResult is filled. Bytes that match no tag
     * are skipped one at a time. A null or empty array yields a freshly constructed
     * ECPaymentZVTResult.
     */
    public static ECPaymentZVTResult parseBMPblock(byte[] byteSequence){

        ECPaymentZVTResult response = new ECPaymentZVTResult();

        if( byteSequence== null || byteSequence.length ==0 ) {
            return response;
        }

        int numberOfdataBytes;
        int datasLength;
        int index;
        int length;
        int byteBCDvalue;
        String byteASCIIvalue;

        final int NUMBEROFDATA_BYTES = 5;

        // The byte at offset 5 holds the data length; & 0xFF reads it as unsigned, so 0x90 gives
        // 144 rather than -112.
        datasLength = byteSequence[NUMBEROFDATA_BYTES] & 0xFF;

        //iterate until we reach the end of the sequence
        for (index = NUMBEROFDATA_BYTES+1; index < (NUMBEROFDATA_BYTES+datasLength); index = index) {

            // Parsing starts at offset 6 and continues while index < 5 + datasLength; for example,
            // datasLength 20 scans offsets 6 to 24. Each case below moves index past its own tag
            // and data, so the loop's own update leaves index as it is.
            byte currentByte =  byteSequence[index];
            // Integer.toHexString sign-extends negative bytes, so tag 0x87 prints as ffffff87.
            System.out.println("currentByte:"+ Integer.toHexString(currentByte));

            // currentByte is a signed byte, which is why tags above 0x7F are written with (byte)
            // casts: (byte)0x87 is -121, the value a 0x87 byte has here.
            switch (currentByte)
            {
                // Fixed fields advance index by 1 + data length; for example, tag 0x04 at offset 6
                // reads offsets 7 to 12, and the next tag is read at 13.
                case 4: // BMP_AMOUNT Field
                    numberOfdataBytes = 6;
                    byteBCDvalue =  ZVTBaseUtil.GetBCDNumber(byteSequence, index+1, numberOfdataBytes);

                    response.amount_04 = byteBCDvalue;

                    index = index+1+numberOfdataBytes;
                    break;

                case 11: // BMP_TRACE_NUMBER Field
                    numberOfdataBytes = 3;
                    byteBCDvalue =  ZVTBaseUtil.GetBCDNumber(byteSequence, index+1, numberOfdataBytes);

                    response.traceNumber_0B = byteBCDvalue;

                    index = index+1+numberOfdataBytes;
                    break;

                // The time is read as three separate one-byte BCD values for hours, minutes and
                // seconds, not as one 3-byte number.
                case 12: // TIME Field
                    numberOfdataBytes = 3;
                    byteBCDvalue =  ZVTBaseUtil.GetBCDNumber(byteSequence, index+1, 1);
                    response.timeHH_0C = byteBCDvalue;
                    byteBCDvalue = ZVTBaseUtil.GetBCDNumber(byteSequence, index+2, 1);
                    response.timeMM_0C = byteBCDvalue;
                    byteBCDvalue = ZVTBaseUtil.GetBCDNumber(byteSequence, index+3, 1);
                    response.timeSS_0C = byteBCDvalue;

                    index = index+1+numberOfdataBytes;
                    break;

                // The date is month, then day, each one BCD byte; no year is read.
                case 13: // DATE Field
                    numberOfdataBytes = 2;
                    byteBCDvalue =  ZVTBaseUtil.GetBCDNumber(byteSequence, index+1, 1);
                    response.dateMM_0D = byteBCDvalue;
                    byteBCDvalue =  ZVTBaseUtil.GetBCDNumber(byteSequence, index+2, 1);
                    response.dateDD_0D = byteBCDvalue;

                    index = index+1+numberOfdataBytes;
                    break;

                // The expiry date is year, then month, each one BCD byte.
                case 14: // expiry date Field
                    numberOfdataBytes = 2;
                    byteBCDvalue =  ZVTBaseUtil.GetBCDNumber(byteSequence, index+1, 1);
                    response.expiryDateYY_0E = byteBCDvalue;
                    byteBCDvalue =  ZVTBaseUtil.GetBCDNumber(byteSequence, index+2, 1);
                    response.expiryDateMM_0E = byteBCDvalue;

                    index = index+1+numberOfdataBytes;
                    break;

                case 23: // BMP_CARD_SEQUENCE_NUMBER Field
                    numberOfdataBytes = 2;
                    byteBCDvalue =  ZVTBaseUtil.GetBCDNumber(byteSequence, index+1, numberOfdataBytes);

                    response.cardSequenceNumber_17 = byteBCDvalue;

                    index = index+1+numberOfdataBytes;
                    break;

                // The status byte is stored raw, without BCD decoding.
                case 25: // BMP_STATUS_BYTE Field
                    numberOfdataBytes = 1;
                    response.statusByte_19 = byteSequence[index+1];
                    index = index+1+numberOfdataBytes;
                    break;

                // The length comes from the low nibbles of the two bytes after the tag, as tens
                // then units, so 0xF1 0xF9 gives 19. GetLLVarBCDNumber is passed the position of
                // those length bytes. index then skips the tag, the two length bytes and the 19
                // data bytes, 22 in total.
                case 34: // BMP_PAN Field
                    //First we need to get the length of the current data. Next byte is the LNLN
                    length = ((byteSequence[index+1] & 0x0F) * 10) + (byteSequence[index+2] & 0x0F);
                    //Get the actual data
                    response.pan_22 =  ZVTBaseUtil.GetLLVarBCDNumber(byteSequence, index+1, length);


                    index = index+1+length+2;
                    break;

                case 41: // Terminal ID Field
                    numberOfdataBytes = 4;
                    byteBCDvalue =  ZVTBaseUtil.GetBCDNumber(byteSequence, index+1, numberOfdataBytes);

                    response.terminalID_29 = byteBCDvalue;

                    index = index+1+numberOfdataBytes;
                    break;

                // The VU number is taken as 15 raw bytes through GetByteSequence, not as a BCD
                // number.
                case 42: // VU-NUMBER (Merchant number of the clearing target)
                    numberOfdataBytes = 15;
                    byteASCIIvalue =  ZVTBaseUtil.GetByteSequence(byteSequence, index+1, numberOfdataBytes);

                    response.vuNumber_2A = byteASCIIvalue;

                    index = index+1+numberOfdataBytes;
                    break;

                // This is the result code that processECPayment compares against zero.
                case ((byte)0x27): // BMP_RESULT_CODE Field
                    numberOfdataBytes = 1;

                    response.resultCode_27 = byteSequence[index+1];

                    index = index+1+numberOfdataBytes;
                    break;

                // Tag 0x37 fills traceNumber_37, which is separate from the tag 0x0B trace number
                // above.
                case ((byte)0x37): // BMP_TRACE_NUMBER Field
                    numberOfdataBytes = 3;
                    byteBCDvalue =  ZVTBaseUtil.GetBCDNumber(byteSequence, index+1, numberOfdataBytes);

                    response.traceNumber_37 = byteBCDvalue;

                    index = index+1+numberOfdataBytes;
                    break;

                case ((byte)0x3B): // BMP_AID Field
                    numberOfdataBytes = 8;

                    byteASCIIvalue =  ZVTBaseUtil.GetByteSequence(byteSequence, index+1, numberOfdataBytes);

                    response.aid_3B = byteASCIIvalue;

                    index = index+1+numberOfdataBytes;
                    break;

                case ((byte)0x49): // BMP_CURRENCY_CODE Field
                    numberOfdataBytes = 2;
                    byteBCDvalue =  ZVTBaseUtil.GetBCDNumber(byteSequence, index+1, numberOfdataBytes);

                    response.currencyCode_49 = byteBCDvalue;

                    index = index+1+numberOfdataBytes;
                    break;

                case ((byte)0x87): // BMP_RECEIPT_NUMBER Field
                    numberOfdataBytes = 2;
                    byteBCDvalue =  ZVTBaseUtil.GetBCDNumber(byteSequence, index+1, numberOfdataBytes);

                    response.receiptNumber_87 = byteBCDvalue;

                    index = index+1+numberOfdataBytes;
                    break;

                case ((byte)0x88): // BMP_TURNOVER_RECORD_NUMBER Field
                    numberOfdataBytes = 3;
                    byteBCDvalue =  ZVTBaseUtil.GetBCDNumber(byteSequence, index+1, numberOfdataBytes);

                    response.turnoverRecordNumber_88 = byteBCDvalue;

                    index = index+1+numberOfdataBytes;
                    break;

                case ((byte)0x8A): // BMP_CARD_TYPE
                    numberOfdataBytes = 1;

                    response.cardType_8A = byteSequence[index+1];

                    index = index+1+numberOfdataBytes;
                    break;

                // card name
                case (byte) 0x8B:


                    // The card name uses the same two-nibble length as tag 0x22, with its text
                    // starting at index + 3; for example, length 4 covers index+3 to index+6, and
                    // the next tag is read at index + 7.
                    length = ((byteSequence[index + 1] & 0x0F) * 10) + (byteSequence[index + 2] & 0x0F);

                    // If decoding fails, card_name_8B stays unset, while index still advances past
                    // the field.
                    try {
                        byte[] cname_Bytes = ZVTBaseUtil.getByteSubArrays(byteSequence, index + 3, length);
                        response.card_name_8B = new String(cname_Bytes, "ASCII");
                    }catch (Exception e) {
                    }

                    index = index + length + 3;
                    break;

                case ((byte)0x8C): // BMP_CARD_TYPE_ID
                    numberOfdataBytes = 1;

                    response.cardTypeID_8C = byteSequence[index+1];

                    index = index+1+numberOfdataBytes;
                    break;

                case ((byte)0xA0): // BMP_RESULT_CODE_AS Field
                    numberOfdataBytes = 1;

                    response.resultCodeAS_A0 = byteSequence[index+1];

                    index = index+1+numberOfdataBytes;
                    break;

                case ((byte)0xBA): // BMP_AID Field (5 bytes)
                    numberOfdataBytes = 5;

                    byteASCIIvalue =  ZVTBaseUtil.GetByteSequence(byteSequence, index+1, numberOfdataBytes);

                    response.aid_BA = byteASCIIvalue;

                    index = index+1+numberOfdataBytes;
                    break;

                // An unknown tag has no known size, so only that byte is skipped, and the next
                // byte is tried as a tag.
                default:
                    index++;
                    break;
            }

        }

        return response;
    }

    /**
     * Returns true only after a result file for the request was read and saved under the next bon
     * number with type "SUMUP"; a missing result or any exception gives false.
     */
    public static boolean processSumUpPayment(Activity activity, float amountToPay) {

        try {
            // sendSumUpRequest returns as soon as the chooser is shown, so readSumUpPaymentResult
            // waits for the result by polling, which blocks this thread for about a minute at
            // most.
            String sumUPPaymentId = sendSumUpRequest(activity, amountToPay);

            SumUpResultBean sumUpResult = null;
            sumUpResult = readSumUpPaymentResult(sumUPPaymentId);

            if(sumUpResult == null) {
                return false;
            } else {
                String bonNumber = BonModul.getNextBonNumber();
                String sumUpJSON = new Gson().toJson(sumUpResult);
                ECPaymentTransaction ecPaymentTransaction = new ECPaymentTransaction(bonNumber, "SUMUP", sumUpJSON);
                ECPaymentTransactionsModul.saveECPaymentTransaction(ecPaymentTransaction);
                return true;
            }

        } catch (Exception exception) {
        }

        return false;
    }


    /**
     * Builds a SumUpPaymentBean holding the configured affiliate key, the amount, and the next bon
     * number as its title. It sends the bean as JSON text in an ACTION_SEND intent based on the
     * launch intent of Constants.EC_SUMUP_PACKAGE_NAME. It returns the bean's foreign transaction
     * id, which names the result file to wait for.
     */
    private static String sendSumUpRequest(Activity activity, float amountToPay){

        final PackageManager packageManager = activity.getPackageManager();
        // getLaunchIntentForPackage returns null when that package is not installed; setAction
        // below then throws, and processSumUpPayment catches the exception and returns false.
        final Intent intent = packageManager
                .getLaunchIntentForPackage(Constants.EC_SUMUP_PACKAGE_NAME);

        intent.setAction(android.content.Intent.ACTION_SEND);

        SumUpPaymentBean sumUpPayment = new SumUpPaymentBean();
        sumUpPayment.setAffiliateKey(Config.EC_CASH_SUMUP_AFFIKEY);
        sumUpPayment.setTotal(amountToPay);
        sumUpPayment.setTitle(BonModul.getNextBonNumber());
        intent.putExtra(Intent.EXTRA_TEXT,
                ""+new Gson().toJson(sumUpPayment));
        intent.setType("text/plain");
        // startActivity returns without waiting for the other app, so this method never sees how
        // the payment ended.
        activity.startActivity(Intent.createChooser(intent, null));

        return sumUpPayment.getForeignTransactionId();
    }

    /**
     * Reads the file <external
     * storage>/<EC_SUMUP_APP_DIR_NAME><LOGS_DIR>/<id><EC_TRANSACTION_FILE_EXTENSION> and parses
     * its JSON into a SumUpResultBean; returns null when no non-blank content appears in time.
     */
    private static SumUpResultBean readSumUpPaymentResult(String sumUPPaymentId){

        String filename = Environment.getExternalStorageDirectory().getPath() + File.separator + Constants.EC_SUMUP_APP_DIR_NAME+Constants.LOGS_DIR+File.separator+sumUPPaymentId+Constants.EC_TRANSACTION_FILE_EXTENSION;

        String fileContent = "";

        int delay = 1000;
        int maxdelay = 60000;
        // i counts waited milliseconds in steps of delay (0, 1000, ... 59000), which gives 60
        // reads with a 1 second sleep after each miss.
        for (int i = 0; i < maxdelay; i=i+delay) {
            fileContent = FileUtil.readFileAsString(filename);
            if(fileContent!=null && !fileContent.trim().equals("")) {
                break;
            } else {
                DevicesUtil.Sleep(1000);
            }
        }

        // This branch is reached both on timeout and when the file stays blank.
        if(fileContent == null || fileContent.trim().equals("")) {
            return null;
        }

        SumUpResultBean sumUpResult = new Gson().fromJson(fileContent, SumUpResultBean.class);

        return sumUpResult;

    }

}
