package de.meltadex.mobilegastrolite.modul;

import com.google.gson.Gson;

import de.meltadex.mobilegastrolite.bean.CompositeOrderItem;
import de.meltadex.mobilegastrolite.bean.Customer;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dbadapter.CompositeOrderItemsDBAdapter;

import java.util.Vector;

/**
 * Open order lines of all tables (tbl_temp). Every method opens its own
 * CompositeOrderItemsDBAdapter and closes it before returning. If open() returns null, the method
 * falls back to its default: 0, null or an empty result.
 */
public class CompositeOrderItemModul {

	private static final String LOG_TAG = "CompositeOrderItemModul";
	private static final boolean PRINT_LOG = false;

	// 1. Anzahl aller Zeilen in tbl_temp:
	public static int getCompositeOrderItemsCount() {

		// NO_FIND_INDEX also when the database cannot be opened, so the caller recreates it.
		int count = Constants.NO_FIND_INDEX;

		CompositeOrderItemsDBAdapter dbAdapter = new CompositeOrderItemsDBAdapter();
		if (dbAdapter.open() != null) {
			count = dbAdapter.getRowCount();
			dbAdapter.close();
		}
		return count;
	}

	// 2. Zeile anlegen:
	public static long insertCompositeOrderItem(CompositeOrderItem compositeOrderItem) {

		long result = 0;

		CompositeOrderItemsDBAdapter dbAdapter = new CompositeOrderItemsDBAdapter();
		if (dbAdapter.open() != null) {
			result = dbAdapter.insertCompositeOrderItem(compositeOrderItem);
			dbAdapter.close();
		}
		return result;
	}

	// 3. Zeile aktualisieren (alle Zeilen mit demselben ItemIdName):
	public static long updateCompositeOrderItem(CompositeOrderItem compositeOrderItem) {

		long result = 0;

		CompositeOrderItemsDBAdapter dbAdapter = new CompositeOrderItemsDBAdapter();
		if (dbAdapter.open() != null) {
			result = dbAdapter.updateCompositeOrderItem(compositeOrderItem);
			dbAdapter.close();
		}
		return result;
	}

	// 4. Zeile anlegen oder aktualisieren:
	public static long saveCompositeOrderItem(CompositeOrderItem compositeOrderItem) {

		long result = 0;

		CompositeOrderItemsDBAdapter dbAdapter = new CompositeOrderItemsDBAdapter();
		if (dbAdapter.open() != null) {
			// Insert or update is chosen by whether a line with this item id name exists.
			if (dbAdapter.getCompositeOrderItemsByOrderItemIDName(compositeOrderItem.getItemIdName()) == null) {
				result = dbAdapter.insertCompositeOrderItem(compositeOrderItem);
			} else {
				result = dbAdapter.updateCompositeOrderItem(compositeOrderItem);
			}
			dbAdapter.close();
		}
		return result;
	}

	// 5. Zeile loeschen (alle Zeilen mit demselben ItemIdName):
	public static long deleteCompositeOrderItem(CompositeOrderItem compositeOrderItem) {

		long result = 0;

		CompositeOrderItemsDBAdapter dbAdapter = new CompositeOrderItemsDBAdapter();
		if (dbAdapter.open() != null) {
			result = dbAdapter.deleteCompositeOrderItem(compositeOrderItem);
			dbAdapter.close();
		}
		return result;
	}

	// 6. Zeile ueber ihren ItemIdName:
	public static CompositeOrderItem getCompositeOrderItemsByOrderItemIDName(String itemIDName) {

		CompositeOrderItem compositeOrderItem = null;

		CompositeOrderItemsDBAdapter dbAdapter = new CompositeOrderItemsDBAdapter();
		if (dbAdapter.open() != null) {
			compositeOrderItem = dbAdapter.getCompositeOrderItemsByOrderItemIDName(itemIDName);
			dbAdapter.close();
		}
		return compositeOrderItem;
	}

	// 7. Alle offenen Zeilen aller Tische:
	public static Vector<CompositeOrderItem> getAllCompositeOrderItems() {

		Vector<CompositeOrderItem> compositeOrderItems = null;

		CompositeOrderItemsDBAdapter dbAdapter = new CompositeOrderItemsDBAdapter();
		if (dbAdapter.open() != null) {
			compositeOrderItems = dbAdapter.getAllCompositeOrderItems();
			dbAdapter.close();
		}
		return compositeOrderItems;
	}

	// 8. Alle offenen Zeilen eines Tisches:
	public static Vector<CompositeOrderItem> getAllCompositeOrderItemsByTableID(int tableID) {

		Vector<CompositeOrderItem> compositeOrderItems = null;

		CompositeOrderItemsDBAdapter dbAdapter = new CompositeOrderItemsDBAdapter();
		if (dbAdapter.open() != null) {
			compositeOrderItems = dbAdapter.getAllCompositeOrderItemsByTableID(tableID);
			dbAdapter.close();
		}
		return compositeOrderItems;
	}

	// 9. Nur die bereits saldierten Zeilen eines Tisches:
	public static Vector<CompositeOrderItem> getAllCompositeSaldoOrderItemsByTableID(int tableID) {

		Vector<CompositeOrderItem> compositeOrderItems = getAllCompositeOrderItemsByTableID(tableID);
		if (compositeOrderItems == null) {
			return null;
		}

		Vector<CompositeOrderItem> saldoOrderItems = new Vector<CompositeOrderItem>();
		for (int i = 0; i < compositeOrderItems.size(); i++) {
			CompositeOrderItem compositeOrderItem = compositeOrderItems.get(i);
			if (compositeOrderItem != null && compositeOrderItem.isSaldo()) {
				saldoOrderItems.add(compositeOrderItem);
			}
		}
		return saldoOrderItems;
	}

	// 10. Nur die noch nicht saldierten Zeilen der Liste:
	public static Vector<CompositeOrderItem> getOnlyNotSaldedCompositeOrderItems(Vector<CompositeOrderItem> compositeOrderItems) {

		Vector<CompositeOrderItem> notSaldedOrderItems = new Vector<CompositeOrderItem>();
		if (compositeOrderItems == null) {
			return notSaldedOrderItems;
		}

		for (int i = 0; i < compositeOrderItems.size(); i++) {
			CompositeOrderItem compositeOrderItem = compositeOrderItems.get(i);
			if (compositeOrderItem != null && !compositeOrderItem.isSaldo()) {
				notSaldedOrderItems.add(compositeOrderItem);
			}
		}
		return notSaldedOrderItems;
	}

	// 11. Die zuletzt angelegte Zeile (hoechste ID) aller Tische:
	public static CompositeOrderItem getLastCompositeOrderItem() {

		// getAllCompositeOrderItems is ordered by ID ascending, so the last entry is the newest.
		Vector<CompositeOrderItem> compositeOrderItems = getAllCompositeOrderItems();
		if (compositeOrderItems == null || compositeOrderItems.size() == 0) {
			return null;
		}
		return compositeOrderItems.lastElement();
	}

	// 12. Summe der Liste (Preis x Menge je Zeile, wie auf dem Saldo-Ausdruck):
	public static float getTotalSummFromCompositeOrderItemsList(Vector<CompositeOrderItem> compositeOrderItems) {

		float totalSumm = 0;
		if (compositeOrderItems == null) {
			return totalSumm;
		}

		for (int i = 0; i < compositeOrderItems.size(); i++) {
			CompositeOrderItem compositeOrderItem = compositeOrderItems.get(i);
			if (compositeOrderItem != null) {
				totalSumm = totalSumm + compositeOrderItem.getProductPrice() * compositeOrderItem.getProductCount();
			}
		}
		return totalSumm;
	}

	// 13. Saldo-Flag aller Zeilen der Liste setzen und speichern:
	public static void setCompositeOrderItemsSaldoFlags(Vector<CompositeOrderItem> compositeOrderItems, boolean isSaldo) {

		if (compositeOrderItems == null) {
			return;
		}

		CompositeOrderItemsDBAdapter dbAdapter = new CompositeOrderItemsDBAdapter();
		if (dbAdapter.open() != null) {
			for (int i = 0; i < compositeOrderItems.size(); i++) {
				CompositeOrderItem compositeOrderItem = compositeOrderItems.get(i);
				if (compositeOrderItem != null) {
					// The flag is also set on the object, so a later update of the same object
					// keeps it.
					compositeOrderItem.setSaldo(isSaldo);
					dbAdapter.updateCompositeOrderItem(compositeOrderItem);
				}
			}
			dbAdapter.close();
		}
	}

	// 14. ServerRead-Flag aller Zeilen der Liste setzen und speichern:
	public static void setCompositeOrderItemsServerReadSuccesfullFlags(Vector<CompositeOrderItem> compositeOrderItems, boolean isServerReadSuccesfull) {

		if (compositeOrderItems == null) {
			return;
		}

		CompositeOrderItemsDBAdapter dbAdapter = new CompositeOrderItemsDBAdapter();
		if (dbAdapter.open() != null) {
			for (int i = 0; i < compositeOrderItems.size(); i++) {
				CompositeOrderItem compositeOrderItem = compositeOrderItems.get(i);
				if (compositeOrderItem != null) {
					compositeOrderItem.setServerReadSuccesfull(isServerReadSuccesfull);
					dbAdapter.updateCompositeOrderItem(compositeOrderItem);
				}
			}
			dbAdapter.close();
		}
	}

	// 15. Kundendaten an alle Zeilen eines Tisches schreiben:
	public static void setCustomersInfoToCompositeOrderItemsByTableID(int tableID, Customer customer) {

		if (customer == null) {
			return;
		}

		// A stored customer discount of 0 is read back as "without customer discount"
		// (MainActivity.initOrderListView, OrderItemsModul.setCostomerToOrderItems).
		float customerDiscount = customer.getCustomerDiscount();
		if (customer.isWithoutCustomerDiscount()) {
			customerDiscount = 0;
		}

		CompositeOrderItemsDBAdapter dbAdapter = new CompositeOrderItemsDBAdapter();
		if (dbAdapter.open() != null) {
			Vector<CompositeOrderItem> compositeOrderItems = dbAdapter.getAllCompositeOrderItemsByTableID(tableID);
			for (int i = 0; i < compositeOrderItems.size(); i++) {
				CompositeOrderItem compositeOrderItem = compositeOrderItems.get(i);
				if (compositeOrderItem != null) {
					compositeOrderItem.setCustomerNumber(customer.getCustomerNumber());
					compositeOrderItem.setCustomerDiscount(customerDiscount);
					dbAdapter.updateCompositeOrderItem(compositeOrderItem);
				}
			}
			dbAdapter.close();
		}
	}

	// 16. Gleiche Zeilen fuer den Saldo-Druck zusammenfassen (Mengen addiert):
	public static Vector<CompositeOrderItem> packSaldoCompositeOrderItems(Vector<CompositeOrderItem> compositeOrderItems) {

		Vector<CompositeOrderItem> packedOrderItems = new Vector<CompositeOrderItem>();
		if (compositeOrderItems == null) {
			return packedOrderItems;
		}

		// The first line of each group is cloned and takes the summed count; the lines passed in
		// stay unchanged. Groups keep the order of their first line.
		for (int i = 0; i < compositeOrderItems.size(); i++) {
			CompositeOrderItem compositeOrderItem = compositeOrderItems.get(i);
			if (compositeOrderItem == null) {
				continue;
			}

			CompositeOrderItem packedOrderItem = null;
			for (int j = 0; j < packedOrderItems.size(); j++) {
				if (isSameSaldoProduct(packedOrderItems.get(j), compositeOrderItem)) {
					packedOrderItem = packedOrderItems.get(j);
					break;
				}
			}

			if (packedOrderItem == null) {
				packedOrderItems.add(compositeOrderItem.cloneCompositeOrderItem());
			} else {
				packedOrderItem.setProductCount(packedOrderItem.getProductCount() + compositeOrderItem.getProductCount());
			}
		}
		return packedOrderItems;
	}

	/**
	 * Two lines are the same on a saldo print when table, product, price, supplement, additions,
	 * comment, place, course, printer key and saldo state agree.
	 */
	private static boolean isSameSaldoProduct(CompositeOrderItem first, CompositeOrderItem second) {

		return first.getTableId() == second.getTableId()
				&& isSameText(first.getProductPLU(), second.getProductPLU())
				&& isSameText(first.getProductName(), second.getProductName())
				&& first.getProductPrice() == second.getProductPrice()
				&& isSameText(first.getProductSupplementName(), second.getProductSupplementName())
				&& isSameText(first.getProductAdditions(), second.getProductAdditions())
				&& isSameText(first.getComment(), second.getComment())
				&& first.getPlace() == second.getPlace()
				&& first.getGang() == second.getGang()
				&& first.getKeyId() == second.getKeyId()
				&& first.isSaldo() == second.isSaldo();
	}

	private static boolean isSameText(String first, String second) {
		if (first == null) {
			return second == null;
		}
		return first.equals(second);
	}

	// 17. Liste als JSON (fuer die Saldo-Datei):
	public static String makeJsonStringFromCompositeOrderItems(Vector<CompositeOrderItem> compositeOrderItems) {

		return new Gson().toJson(compositeOrderItems);
	}
}
