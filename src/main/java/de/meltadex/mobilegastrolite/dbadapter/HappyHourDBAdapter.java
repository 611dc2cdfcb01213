package de.meltadex.mobilegastrolite.dbadapter;

import android.content.Context;
import android.database.Cursor;

import de.meltadex.mobilegastrolite.bean.HappyHour;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.helper.SettingsDBAdapter;

import java.util.Vector;

/**
 * The Class HappyHourDBAdapter.
 */
public class HappyHourDBAdapter extends SettingsDBAdapter {

	/** The Constant LOG_TAG. */
	private static final String LOG_TAG = "HappyHourDBAdapter";

	// Ausgabe von Log-messages auf der Konsole => true
	/** The Constant PRINT_LOG. */
	private static final boolean PRINT_LOG = false;

	/** The Constant DB_TABLE_NAME. */
	private static final String DB_TABLE_NAME = "tbl_happyhour";

	/**
	 * Instantiates a new happy hour db adapter.
	 */
	public HappyHourDBAdapter() {
	}

	/**
	 * Instantiates a new happy hour db adapter.
	 * 
	 * @param context
	 *            the context
	 */
	public HappyHourDBAdapter(Context context) {
		super(context);
	}

	/**
	 * Gets the row count.
	 * 
	 * @return the row count
	 */
	public int getRowCount() {
		// Callers get NO_FIND_INDEX instead of a count when the query throws or returns no row.
		int cou = Constants.NO_FIND_INDEX;
		try {

			String wQuery = "SELECT COUNT(*) FROM " + DB_TABLE_NAME;

			Cursor cursor = mDb.rawQuery(wQuery, null);

			if (cursor != null) {
				if (cursor.moveToFirst()) {
					cou = cursor.getInt(0);
					cursor.close();
				}
			}

			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			// count stays NO_FIND_INDEX on error
		}

		return cou;
	}

	/**
	 * Gets the all happy hours.
	 * 
	 * @return the all HappyHours
	 */
	public Vector<HappyHour> getAllHappyHours() {

		HappyHour happyHour = null;
		Vector<HappyHour> allHappyHours = new Vector<HappyHour>();

		// Rows come in ascending ID order. An empty table gives an empty vector, never null.
		String wQuery = "SELECT * FROM " + DB_TABLE_NAME + " order by ID asc";

		Cursor cursor = mDb.rawQuery(wQuery, null);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				happyHour = getHappyHourFromResult(cursor);
				if (happyHour != null) {
					allHappyHours.add(happyHour);
				}
			}
			cursor.close();
		}

		return allHappyHours;

	}

	/**
	 * Gets the happy hours by categorie id and week day number.
	 * 
	 * @param categorieID
	 *            the categorie id
	 * @param weekDayNumber
	 *            the week day number
	 * @return the happy hours by categorie id and week day number
	 */
	public Vector<HappyHour> getHappyHoursByCategorieIDAndWeekDayNumber(
			int categorieID, int weekDayNumber) {

		HappyHour happyHour = null;
		Vector<HappyHour> happyHours = new Vector<HappyHour>();

		// Both category and weekday must match. weekDayNumber is compared exactly as given, so the
		// caller must use the same numbering as the stored rows.
		String wQuery = "SELECT * FROM " + DB_TABLE_NAME + " where "
				+ "categorieID" + "=? " + "and " + "weekDayNumber"
				+ "=? order by ID asc";

		Cursor cursor = mDb.rawQuery(wQuery, new String[] { "" + categorieID,
				"" + weekDayNumber });

		if (cursor != null) {
			while (cursor.moveToNext()) {
				happyHour = getHappyHourFromResult(cursor);
				if (happyHour != null) {
					happyHours.add(happyHour);
				}
			}
			cursor.close();
		}

		return happyHours;
	}

	/**
	 * Gets the happy hours by categorie id.
	 * 
	 * @param categorieID
	 *            the categorie id
	 * @return the happy hours by categorie id
	 */
	public Vector<HappyHour> getAllHappyHoursByCategorieID(int categorieID) {

		HappyHour happyHour = null;
		Vector<HappyHour> happyHours = new Vector<HappyHour>();

		String wQuery = "SELECT * FROM " + DB_TABLE_NAME + " where "
				+ "categorieID" + "=? order by ID asc";

		// Filters on category only; product and weekday are not considered.
		Cursor cursor = mDb.rawQuery(wQuery,
				new String[] { "" + categorieID });

		if (cursor != null) {
			while (cursor.moveToNext()) {
				happyHour = getHappyHourFromResult(cursor);
				if (happyHour != null) {
					happyHours.add(happyHour);
				}
			}
			cursor.close();
		}

		return happyHours;
	}

	/**
	 * Gets the happy hours by product id.
	 * 
	 * @param productId
	 *            the productId
	 * @return the happy hours by products id
	 */
	public Vector<HappyHour> getAllHappyHoursByProductID(int productId) {

		HappyHour happyHour = null;
		Vector<HappyHour> happyHours = new Vector<HappyHour>();

		String wQuery = "SELECT * FROM " + DB_TABLE_NAME + " where "
				+ "productID" + "=? order by ID asc";

		// Filters on product only; category and weekday are not considered.
		Cursor cursor = mDb.rawQuery(wQuery,
				new String[] { "" + productId });

		if (cursor != null) {
			while (cursor.moveToNext()) {
				happyHour = getHappyHourFromResult(cursor);
				if (happyHour != null) {
					happyHours.add(happyHour);
				}
			}
			cursor.close();
		}

		return happyHours;
	}

	// _______________________________________________________________________________________
	// Extract Data from Results
	/**
	 * Gets the HappyHour from result.
	 * 
	 * @param cursor
	 *            the cursor
	 * @return the happyhour from result
	 */
	private HappyHour getHappyHourFromResult(Cursor cursor) {

		// Copies one row into a new HappyHour. The cursor must already sit on a row. DeviceID is
		// not read back.
		HappyHour happyHour = new HappyHour();

		int ID = getIntValueByName(cursor, "ID");
		happyHour.setId(ID);

		int categorieID = getIntValueByName(cursor, "categorieID");
		happyHour.setCategorieId(categorieID);

		int productID = getIntValueByName(cursor, "productID");
		happyHour.setProductId(productID);
		
		int weekDayNumber = getIntValueByName(cursor, "weekDayNumber");
		happyHour.setWeekDayNumber(weekDayNumber);

		// Start and end times are kept as separate hour and minute ints. For example, a window of
		// 17:30 to 19:00 is beginnHour 17, beginnMinute 30, endHour 19, endMinute 0.
		int beginnHour = getIntValueByName(cursor, "beginnHour");
		happyHour.setBeginnHour(beginnHour);
		
		int beginnMinute = getIntValueByName(cursor, "beginnMinute");
		happyHour.setBeginnMinute(beginnMinute);
		
		int endHour = getIntValueByName(cursor, "endHour");
		happyHour.setEndHour(endHour);
		
		int endMinute = getIntValueByName(cursor, "endMinute");
		happyHour.setEndMinute(endMinute);

		float discount = getFloatValueByName(cursor, "discount");
		happyHour.setDiscount(discount);

		return happyHour;
	}

	// _
	// ======================================================================================
	// == checkDB

	/**
	 * Check table structur from HappyHours.
	 * 
	 * @return true, if successful
	 */
	public boolean checkTableStructurFromHappyHours() {

		// The query is only run, never read. ID is not in the select list, but the ORDER BY still
		// needs it, so a missing ID column also makes this false.
		boolean isORK = true;

		try {
			String wQuery = " SELECT "

					+ "categorieID, "
					+ "productID, "
					+ "weekDayNumber, "
					+ "beginnHour, "
					+ "beginnMinute, "
					+ "endHour, "
					+ "endMinute, "
					+ "discount, "

					+ "DeviceID"

					+ "  "

					+ "FROM "

					+ DB_TABLE_NAME + " "

					+ "order by ID asc";

			Cursor cursor = mDb.rawQuery(wQuery, null);
			if (cursor != null) {
				cursor.close();
			}

		} catch (Exception e) {
			isORK = false;
		}

		return isORK;

	}

}
