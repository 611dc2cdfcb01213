package de.meltadex.mobilegastrolite.container;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.bean.Level;
import de.meltadex.mobilegastrolite.bean.LevelDetail;
import de.meltadex.mobilegastrolite.bean.OrderItem;
import de.meltadex.mobilegastrolite.bean.OrderItems;
import de.meltadex.mobilegastrolite.config.Constants;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Holds both sides of a rebook, the items still on the table and the items to move, each with its
 * own selection and display list (as ProductOrderItemsSplitDialogFormValues), and the level and
 * table chosen as the target.
 */
public class TableRebookDialogFormValues {

	private MainActivity activity;

	// order items to rebook
	public int selectedToRebookIndex = Constants.ORDER_ITEM_UNSELECTED;
	public OrderItem selectedToRebookOrderItem = null;
	public OrderItems orderItemsToRebookList;
	public ArrayList<String> orderItemsToRebookViewArrayList;

	// rebooked order items
	public int selectedRebookedIndex = Constants.ORDER_ITEM_UNSELECTED;
	public OrderItem selectedRebookedOrderItem = null;
	public OrderItems orderItemsRebookedList;
	public ArrayList<String> orderItemsRebookedViewArrayList;

	// target level and table
	public Level selectedLevel;
	public Vector<LevelDetail> selectedLevelTablesList;
	public LevelDetail selectedLevelsTable;

	public TableRebookDialogFormValues(MainActivity mainActivity) {

		activity = mainActivity;
		init();
	}

	/**
	 * The target starts at the session's level and table; the level's tables are the ones
	 * LevelsModul attached to it. Both OrderItems fields start as null until the dialog assigns
	 * them.
	 */
	private void init() {

		orderItemsToRebookViewArrayList = new ArrayList<String>();
		orderItemsRebookedViewArrayList = new ArrayList<String>();

		selectedLevel = activity.activitysSession.getSelectedLevel();
		selectedLevelTablesList = selectedLevel.getLevelDetails();
		selectedLevelsTable = activity.activitysSession.getSelectedLevelDetail();
	}

	/**
	 * Resets both selections together and leaves the lists and the target untouched.
	 */
	public void initTempValues() {

		selectedToRebookIndex = Constants.ORDER_ITEM_UNSELECTED;
		selectedToRebookOrderItem = null;
		selectedRebookedIndex = Constants.ORDER_ITEM_UNSELECTED;
		selectedRebookedOrderItem = null;
	}

}
