/*
 * Reads and writes the EC payment types through ECPaymentTypeDBAdapter and turns them into arrays
 * for display and into CSV for export. Each database method opens a fresh adapter, acts only if
 * open() returns non-null, and closes it again. The name helpers build on getAllECPaymentTypes.
 * getECPaymentTypeNumberByName finds a type's position in that list. getECPaymentTypesNamesArray
 * returns the names with a default label put first. getCSVFromECPaymentTypesVector joins the
 * types' CSV lines.
 */
package de.meltadex.mobilegastrolite.modul;

import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.ECPaymentType;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dbadapter.ECPaymentTypeDBAdapter;
import de.meltadex.mobilegastrolite.util.ParserUtils;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Vector;

public class ECPaymentTypesModul {

    private static final String LOG_TAG = "ECPaymentTypesModul";

    private static final boolean PRINT_LOG = false;

    /**
     * select * from ...
     *
     * @return
     */
    public static Vector<ECPaymentType> getAllECPaymentTypes(){
        // Null when the database cannot be opened or the adapter returns null.
        Vector<ECPaymentType> ecPaymentTypes = null;
        ECPaymentTypeDBAdapter ecPaymentTypeDBAdapter = new ECPaymentTypeDBAdapter();
        if(ecPaymentTypeDBAdapter.open()!=null) {
            ecPaymentTypes = ecPaymentTypeDBAdapter.getAllECPaymentTypes();
            ecPaymentTypeDBAdapter.close();
        }

        if(ecPaymentTypes==null) {
            return null;
        } else {
            return ecPaymentTypes;
        }
    }

    /**
     * select * from ... by id
     * @param id
     * @return
     */
    public static ECPaymentType getECPaymentTypeById(int id){
        // Null when the database cannot be opened or the adapter finds no type with this id.
        ECPaymentType ecPaymentType = null;
        ECPaymentTypeDBAdapter ecPaymentTypeDBAdapter = new ECPaymentTypeDBAdapter();
        if(ecPaymentTypeDBAdapter.open()!=null) {
            ecPaymentType = ecPaymentTypeDBAdapter.getECPaymentTypeById(id);
            ecPaymentTypeDBAdapter.close();
        }
        return ecPaymentType;
    }

    /**
     * select * from ... by id
     * @param ecPaymentTypeId
     * @return
     */
    public static ECPaymentType getECPaymentTypeById(String ecPaymentTypeId){

        // The id string goes through ParserUtils.getIntFromString, and the int overload is queried
        // with whatever number that yields.
        int i_ecPaymentTypeId = ParserUtils.getIntFromString(ecPaymentTypeId);

        ECPaymentType ecPaymentType = getECPaymentTypeById(i_ecPaymentTypeId);

        return ecPaymentType;
    }

    /**
     * select * from ... by ecPaymentTypeName
     * @param ecPaymentTypeName
     * @return
     */
    public static ECPaymentType getECPaymentTypeByName(String ecPaymentTypeName){
        // Null when the database cannot be opened or no type matches; the name is passed to the
        // adapter exactly as given.
        ECPaymentType ecPaymentType = null;
        ECPaymentTypeDBAdapter ecPaymentTypeDBAdapter = new ECPaymentTypeDBAdapter();
        if(ecPaymentTypeDBAdapter.open()!=null) {
            ecPaymentType = ecPaymentTypeDBAdapter.getECPaymentTypeByName(ecPaymentTypeName);
            ecPaymentTypeDBAdapter.close();
        }
        return ecPaymentType;
    }

    /**
     * position of the ecPaymentType with the given name in the list of all ecPaymentTypes
     * @param ecPaymentTypeName
     * @return
     */
    public static int getECPaymentTypeNumberByName(String ecPaymentTypeName){

        // Each miss returns 0 (a null name, an unknown name, no list, or the id absent from the
        // list), which is the same value as a match at the first position.
        if(ecPaymentTypeName == null) {
            return 0;
        }
        // Surrounding spaces are removed before the lookup, so " A " is looked up as "A".
        ecPaymentTypeName = ecPaymentTypeName.trim();

        ECPaymentType ecPaymentType = getECPaymentTypeByName(ecPaymentTypeName);

        if(ecPaymentType == null) {
            return 0;
        }

        // The list is loaded with a second database open. The match is by type id, so the result
        // is that id's position in getAllECPaymentTypes order.
        Vector<ECPaymentType> ecPaymentTypesVector = getAllECPaymentTypes();

        if(ecPaymentTypesVector == null) {
            return 0;
        }

        for (int i = 0; i < ecPaymentTypesVector.size(); i++) {

            ECPaymentType aECPaymentType = ecPaymentTypesVector.get(i);
            if(aECPaymentType!=null) {

                if(aECPaymentType.getECPaymentTypeId() == ecPaymentType.getECPaymentTypeId()) {
                    // This index counts positions in the plain type list; in
                    // getECPaymentTypesNamesArray the same type sits one slot later because of the
                    // default entry.
                    return i;
                }

            }
        }

        return 0;
    }

    /**
     * fill the array with NamesArray from ecPaymentTypesItemsVector
     *
     * @param ecPaymentTypesItemsVector
     * @return
     */
    public static String[] getECPaymentTypesNamesArrayFromECPaymentTypes(Vector<ECPaymentType> ecPaymentTypesItemsVector) {


        if(ecPaymentTypesItemsVector == null) {
            return new String[0];
        }

        // There is one slot per element, and a null element leaves a null name in its slot, so
        // positions still line up with the vector.
        String[] ecPaymentTypesNamesArray = new String[ecPaymentTypesItemsVector.size()];
        for (int i = 0; i < ecPaymentTypesItemsVector.size(); i++) {

            ECPaymentType ecPaymentType = ecPaymentTypesItemsVector.get(i);
            if(ecPaymentType!=null) {
                ecPaymentTypesNamesArray[i] = ecPaymentType.getECPaymentTypeName();
            }
        }
        return ecPaymentTypesNamesArray;
    }

    /**
     * fill the array with all ecPaymentTypes names
     * @return
     */
    public static String[] getECPaymentTypesNamesArray() {

        // A null list from the database gives an empty source array, and the result then holds
        // only the default entry.
        Vector<ECPaymentType> ecPaymentTypesItemsVector = getAllECPaymentTypes();
        String[] sourceArray = getECPaymentTypesNamesArrayFromECPaymentTypes(ecPaymentTypesItemsVector);

        // One extra slot holds the default label at position 0; for example, types [A, B] give
        // [default, A, B], so type i ends up at index i + 1.
        String[] tmpArray = new String[sourceArray.length+1];

        //set 1st default entry
        tmpArray[0] = StringsUtil.getStringFromResource(Constants.APPLICATION_CONTEXT, R.string.payment_orders_mode_ec_card_default_name);

        //copy all names to the 2nd+ entries
        for (int i = 0; i < sourceArray.length; i++) {
            tmpArray[i+1] = sourceArray[i];
        }

        return tmpArray;
    }

    /**
     * insert or update ...
     * @param ecPaymentType
     * @return
     */
    public static boolean saveECPaymentType(ECPaymentType ecPaymentType){
        long rowsCount = 0;
        ECPaymentTypeDBAdapter ecPaymentTypeDBAdapter = new ECPaymentTypeDBAdapter();
        if(ecPaymentTypeDBAdapter.open()!=null) {

            // Upsert keyed by the type id: a row with that id is updated, otherwise a new row is
            // inserted; true only if the adapter reports more than 0 rows.
            ECPaymentType test_ecPaymentType = ecPaymentTypeDBAdapter.getECPaymentTypeById(ecPaymentType.getECPaymentTypeId());

            if(test_ecPaymentType == null) {
                rowsCount = ecPaymentTypeDBAdapter.insertECPaymentType(ecPaymentType);
            } else {
                rowsCount = ecPaymentTypeDBAdapter.updateECPaymentType(ecPaymentType);
            }

            ecPaymentTypeDBAdapter.close();
        }

        return (rowsCount > 0);
    }

    /**
     * delete from ...
     * @param ecPaymentType
     * @return
     */
    public static boolean deleteECPaymentType(ECPaymentType ecPaymentType){
        // The result is true in every case, whether or not open() succeeded; rowsCount is never
        // consulted.
        long rowsCount = 0;
        ECPaymentTypeDBAdapter ecPaymentTypeDBAdapter = new ECPaymentTypeDBAdapter();
        if(ecPaymentTypeDBAdapter.open()!=null) {
            rowsCount = ecPaymentTypeDBAdapter.deleteECPaymentType(ecPaymentType);;
            ecPaymentTypeDBAdapter.close();
        }

        return true;
    }

    /**
     * delete * from ...
     *
     * @return
     */
    public static boolean deleteAllECPaymentTypes(){
        // Like deleteECPaymentType, this returns true even when open() fails.
        long rowsCount = 0;
        ECPaymentTypeDBAdapter ecPaymentTypeDBAdapter = new ECPaymentTypeDBAdapter();
        if(ecPaymentTypeDBAdapter.open()!=null) {
            rowsCount = ecPaymentTypeDBAdapter.deleteAllECPaymentTypes();;
            ecPaymentTypeDBAdapter.close();
        }

        return true;
    }

    /**
     * select count from ...
     *
     * @return
     */
    public static int getECPaymentTypesCount(){
        // Gives 0 when the database cannot be opened, the same value as for an empty table.
        int rowsCount = 0;
        ECPaymentTypeDBAdapter ecPaymentTypeDBAdapter = new ECPaymentTypeDBAdapter();
        if(ecPaymentTypeDBAdapter.open()!=null) {
            rowsCount = ecPaymentTypeDBAdapter.getRowCount();
            ecPaymentTypeDBAdapter.close();
        }

        return rowsCount;
    }

    /**
     * make a line with all CSVs of the objects
     *
     * @param ecPaymentTypesItemsVector
     * @return
     */
    public static String getCSVFromECPaymentTypesVector(Vector<ECPaymentType> ecPaymentTypesItemsVector){

        String ecPaymentTypeCSV = "";

        if(ecPaymentTypesItemsVector == null) {
            return "";
        }

        // Each non-null type adds its toCSV() text followed by Constants.LINE_END, so the result
        // ends with a line end whenever at least one type is written; null entries are skipped.
        for (int i = 0; i < ecPaymentTypesItemsVector.size(); i++) {

            ECPaymentType ecPayment = ecPaymentTypesItemsVector.get(i);
            if(ecPayment!=null) {
                ecPaymentTypeCSV = ecPaymentTypeCSV + ecPayment.toCSV() + Constants.LINE_END;
            }
        }

        return  ecPaymentTypeCSV;
    }


}
