/*
 * Wraps TaxesDBAdapter for the tax table. Each database method opens its own adapter, reads or
 * writes, and closes it, falling back to 0, false or null when open() returns null. The lookup
 * helpers build on getAllTaxes, and getNullTax combines a lookup with an insert to obtain a
 * zero-rate entry. The array helpers turn a tax list into labels and float rates, and
 * getNextTaxFloatArrayValue steps through those rates in a cycle.
 */
package de.meltadex.mobilegastrolite.modul;

import de.meltadex.mobilegastrolite.bean.Tax;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dbadapter.TaxesDBAdapter;

import java.util.Vector;

public class TaxesModul {

	private static final String LOG_TAG = "TaxesModul";
	private static final boolean PRINT_LOG = false;

	public static int getTaxesItemsCount() {
		TaxesDBAdapter taxesDBAdapter = new TaxesDBAdapter();
		int taxesCount = 0;
		if (taxesDBAdapter.open() != null) {
			taxesCount = taxesDBAdapter.getRowCount();
			taxesDBAdapter.close();
		}
		return taxesCount;
	}

	public static Vector<Tax> getAllTaxes() {
		TaxesDBAdapter taxesDBAdapter = new TaxesDBAdapter();
		Vector<Tax> allTaxes = null;
		if (taxesDBAdapter.open() != null) {
			allTaxes = taxesDBAdapter.getAllTaxes();
			taxesDBAdapter.close();
		}
		if (allTaxes == null) {
			return null;
		} else {
			return allTaxes;
		}
	}

	/**
	 * The search starts at -1, so any tax with a rate above -1 can win. On a tie the earlier entry
	 * is kept. Returns null when the list is null, empty or holds only null entries.
	 */
	public static Tax getMaxTax() {
		Vector<Tax> taxes = getAllTaxes();
		if (taxes == null) {
			return null;
		}
		float maxTaxvalue = -1;
		Tax result = null;
		for (int i = 0; i < taxes.size(); i++) {
			Tax tax = taxes.get(i);
			if (tax != null && tax.getTax() > maxTaxvalue) {
				maxTaxvalue = tax.getTax();
				result = tax;
			}
		}
		return result;
	}

	/**
	 * Uses exact float equality and returns the first match. For example, 19f matches a stored
	 * 19.0 but not 18.99.
	 */
	public static Tax getTaxByValue(float value) {
		Vector<Tax> taxes = getAllTaxes();
		Tax result = null;
		if (taxes == null) {
			return null;
		}
		for (int i = 0; i < taxes.size(); i++) {
			Tax tax = taxes.get(i);
			if (tax != null && tax.getTax() == value) {
				result = tax;
				break;
			}
		}
		return result;
	}

	/**
	 * If no zero-rate tax exists, inserts one named "C" with description "intern" and then looks
	 * it up again. The result is still null if the insert failed or the database could not be
	 * opened.
	 */
	public static Tax getNullTax() {
		Tax nullTax = getTaxByValue(0f);
		if (nullTax != null) {
			return nullTax;
		} else {
			nullTax = new Tax();
			nullTax.setName("C");
			nullTax.setDescription("intern");
			nullTax.setTax(0f);
			insertTax(nullTax);
		}
		return getTaxByValue(0f);
	}

	/**
	 * Returns 0 for a null tax or when the adapter does not open; otherwise returns the adapter's
	 * insert result.
	 */
	public static long insertTax(Tax newTax) {
		long result = 0;
		if (newTax == null) {
			return result;
		}
		TaxesDBAdapter taxesDBAdapter = new TaxesDBAdapter();
		if (taxesDBAdapter.open() != null) {
			result = taxesDBAdapter.insertTax(newTax);
			taxesDBAdapter.close();
		}
		return result;
	}

	/**
	 * Each label is a space followed by the float, so a rate of 19f becomes " 19.0". A null entry
	 * leaves a null slot at the same index, so labels stay aligned with
	 * getTaxValuesArrayFromTaxes.
	 */
	public static String[] getTaxNamesArrayFromTaxes(Vector<Tax> taxes) {
		if (taxes == null) {
			return new String[0];
		}
		String values[] = new String[taxes.size()];
		for (int i = 0; i < taxes.size(); i++) {
			Tax tax = taxes.get(i);
			if (tax != null) {
				values[i] = " " + tax.getTax();
			}
		}
		return values;
	}

	public static float[] getTaxValuesArrayFromTaxes(Vector<Tax> taxes) {
		if (taxes == null) {
			return new float[0];
		}
		float values[] = new float[taxes.size()];
		for (int i = 0; i < taxes.size(); i++) {

			Tax tax = taxes.get(i);
			if (tax != null) {
				values[i] = tax.getTax();
			}
		}
		return values;
	}

	/**
	 * values must not be null. Example with {0, 7, 19}: 7 gives 19; 19 gives index 3, which wraps
	 * to 0 and returns 0; 5 is not found and also returns values[0]. An empty array returns
	 * actualValue unchanged.
	 */
	public static float getNextTaxFloatArrayValue(float[] values, float actualValue) {

		int nextIndex = -1;
		int arrayCounter = 0;
		while (nextIndex < 0 && arrayCounter < values.length) {
			if (values[arrayCounter] == actualValue) {
				nextIndex = arrayCounter + 1;
			}
			arrayCounter++;
		}
		if (values.length == 0) {
			return actualValue;
		}
		if (nextIndex < 0 || nextIndex >= values.length) {
			nextIndex = 0;
		}
		return values[nextIndex];
	}

	/**
	 * Returns false when the id setting equals Integer.MIN_VALUE or the rate setting equals
	 * Float.MIN_VALUE; otherwise returns true.
	 */
	public static boolean isDefaultTaxInConfigSetted() {
		int setValueIDI = SettingsParameterModul.getSettingsParameterIntValueByName(Constants.CONFIG_PRODUCT_TAX_ID_DEFAULT_VALUE_SETTINGS_NAME);
		float setValueF = SettingsParameterModul.getSettingsParameterFloatValueByName(Constants.CONFIG_PRODUCT_TAX_DEFAULT_VALUE_SETTINGS_NAME);
		if (setValueIDI == Integer.MIN_VALUE || setValueF == Float.MIN_VALUE) {
			return false;
		} else {
			return true;
		}
	}

	public static int getTaxesCount() {
		TaxesDBAdapter taxesDBAdapter = new TaxesDBAdapter();
		int taxesCount = 0;
		if (taxesDBAdapter.open() != null) {
			taxesCount = taxesDBAdapter.getRowCount();
			taxesDBAdapter.close();
		}
		return taxesCount;
	}

	public static boolean checkTaxesTableStructur() {
		TaxesDBAdapter taxesDBAdapter = new TaxesDBAdapter();
		boolean result = false;
		if (taxesDBAdapter.open() != null) {
			result = taxesDBAdapter.checkTableStructurFromTaxes();
			taxesDBAdapter.close();
		}
		return result;
	}
}
