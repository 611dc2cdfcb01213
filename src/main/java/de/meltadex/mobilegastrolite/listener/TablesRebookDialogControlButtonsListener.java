/*
 * Handles the release of a touch on the buttons of the table rebook dialog and picks the action by
 * the view's tag: close, rebook, move lines between the left list (lines still to rebook) and the
 * right list (rebooked lines), or scroll either list by four rows. Each move changes the lists
 * held in parentDialog.formValues, re-initialises its temporary values and redraws both list
 * views. Rebooking first checks the right list and the chosen target table. It then moves each
 * line's composite order item in the database to the new table. When server saldo saving is
 * configured, it also sends storno and saldo entries to the server. Finally it removes the lines
 * from the activity's order list and closes the dialog.
 */
package de.meltadex.mobilegastrolite.listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.bean.CompositeOrderItem;
import de.meltadex.mobilegastrolite.bean.LevelDetail;
import de.meltadex.mobilegastrolite.bean.OrderItem;
import de.meltadex.mobilegastrolite.bean.OrderItems;
import de.meltadex.mobilegastrolite.bean.User;
import de.meltadex.mobilegastrolite.config.Config;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.dialogs.TableRebookDialog;
import de.meltadex.mobilegastrolite.modul.CommunicateModul;
import de.meltadex.mobilegastrolite.modul.CompositeOrderItemModul;
import de.meltadex.mobilegastrolite.modul.LevelsModul;
import de.meltadex.mobilegastrolite.modul.OrderItemsModul;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.Vector;

@SuppressLint("NewApi")
public class TablesRebookDialogControlButtonsListener implements View.OnTouchListener{

		/**
		 * Activity whose session supplies the current table and the logged-in user, and whose
		 * orderItemsList is trimmed after a rebook.
		 */
		public MainActivity activity;
		/**
		 * Dialog whose formValues, list views and table spinner this listener reads and changes.
		 */
		public TableRebookDialog parentDialog;
		
		private static final 	String 	LOG_TAG = "TablesRebookDialogControlButtonsListener";


		public TablesRebookDialogControlButtonsListener(MainActivity activity, TableRebookDialog parentDialog) {
			this.activity = activity;
			this.parentDialog = parentDialog;
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			// Only ACTION_UP triggers an action, so a button fires once when the finger lifts;
			// every other action falls through to the final return false.
			if ( event.getAction() == MotionEvent.ACTION_UP ){
				
				// The cast requires every view wired to this listener to be a TextView, and each
				// must carry a non-null tag because the tag is dereferenced in every comparison.
				TextView textview = (TextView) v;
				
				if ( textview.getTag().toString().equals(Constants.KEYBOARD_NO_BOTTON_TAG) ){ 
					
					doClose();
					return false;
				}				
		        else if ( textview.getTag().toString().equals(Constants.KEYBOARD_OK_BOTTON_TAG) ){
		        	
		        	doRebook();
		        	return false;
		        }
		        else if ( textview.getTag().toString().equals(Constants.ORDER_ITEMS_TABLE_REBOOK_ALL_BOTTON_TAG) ){
					
					moveAllOrderItemToRebookedList();
					return false;
				}
				else if ( textview.getTag().toString().equals(Constants.ORDER_ITEMS_TABLE_REBOOK_BOTTON_TAG) ){ 
				
					moveOrderItemToRebookedList();
					return false;
				}
				else if ( textview.getTag().toString().equals(Constants.ORDER_ITEMS_UNDO_TABLE_REBOOK_BOTTON_TAG) ){ 
				
					undoRebookOrderItemList();
					return false;
				}
				else if ( textview.getTag().equals(Constants.KEYBOARD_SCROLL_TO_TOP_TO_REBOOK_BOTTON_TAG) ){
					
					try{
				    	parentDialog.orderItemsListToRebookView.getCount();
				    	// Scrolls up by four rows and clamps at the top: first visible position 2
				    	// gives 2 - 4 = -2, which becomes 0.
				    	int pos = parentDialog.orderItemsListToRebookView.getFirstVisiblePosition();
				    	pos = pos-4;
				    	if ( pos < 0)
				    		pos = 0;
				    	
				    	final int finalPos = pos;
				    	parentDialog.orderItemsListToRebookView.setSelection(finalPos);
					}
					catch ( Exception ex ){
						// Scrollfehler ignorieren
					}
		            return false;
				}
				else if ( textview.getTag().equals(Constants.KEYBOARD_SCROLL_TO_DOWN_TO_REBOOK_BOTTON_TAG) ){
					
					try{
						parentDialog.orderItemsListToRebookView.getCount();
		            	// Scrolls down by four rows with no upper clamp; any exception raised
		            	// while scrolling is caught and ignored.
		            	int pos = parentDialog.orderItemsListToRebookView.getFirstVisiblePosition();
		            	pos = pos+4;
		            	parentDialog.orderItemsListToRebookView.setSelection(pos);
					}
					catch ( Exception ex ){
						// Scrollfehler ignorieren
					}
		            return false;
				}
				else if ( textview.getTag().equals(Constants.KEYBOARD_SCROLL_TO_TOP_REBOOKED_BOTTON_TAG) ){
					
					try{
				    	parentDialog.orderItemsListRebookedView.getCount();
				    	int pos = parentDialog.orderItemsListRebookedView.getFirstVisiblePosition();
				    	pos = pos-4;
				    	if ( pos < 0)
				    		pos = 0;
				    	final int finalPos = pos;
				    	parentDialog.orderItemsListRebookedView.setSelection(finalPos);
					}
					catch ( Exception ex ){
						// Scrollfehler ignorieren
					}
		            return false;
				}
				else if ( textview.getTag().equals(Constants.KEYBOARD_SCROLL_TO_DOWN_REBOOKED_BOTTON_TAG) ){
					
					try{
						parentDialog.orderItemsListRebookedView.getCount();
		            	int pos = parentDialog.orderItemsListRebookedView.getFirstVisiblePosition();
		            	pos = pos+4;
		            	parentDialog.orderItemsListRebookedView.setSelection(pos);
					}
					catch ( Exception ex ){
						// Scrollfehler ignorieren
					}
		            return false;
				}
			}
			
			return false;
		}	
		
		
		/**
		 * Die angezeigte Bestellzeile aus der linken Liste in die rechte verschieben.
		 */
		private void moveOrderItemToRebookedList(){
			
			
			// Acts only when a row in the left list is selected; otherwise nothing changes.
			if ( parentDialog.formValues.selectedToRebookOrderItem != null ){
				
				OrderItem orderItem = parentDialog.formValues.selectedToRebookOrderItem; 
				// The line is appended to the right list before it is removed from the left one.
				// The removal goes by the stored selectedToRebookIndex, which must still be that
				// row's position in the left list.
				parentDialog.formValues.orderItemsRebookedList.addOrderItem(orderItem);
				
				int itemIndex = parentDialog.formValues.selectedToRebookIndex;
				parentDialog.formValues.orderItemsToRebookList.removeOrderItems(	itemIndex);
				
				// Temporary values are re-initialised before both lists are redrawn, so that the
				// old selection index is not used again on lists that have changed.
				parentDialog.formValues.initTempValues();
				parentDialog.showOrderItemsToRebookListView();
				parentDialog.showOrderItemsRebookedListView();
			}
		}

		/**
		 * Alle Bestellzeilen aus der linken Liste in die rechte verschieben.
		 */
		private void moveAllOrderItemToRebookedList(){
			
			if ( parentDialog.formValues.orderItemsToRebookList != null ){
				
				// Iterates over the items of a clone, skips null entries and appends each item to
				// the right list; the original left list is then cleared as a whole.
				Vector<OrderItem> orderItemsToRebookList = parentDialog.formValues.orderItemsToRebookList.clone().getOrderItems();
				
				for ( int i=0; i < orderItemsToRebookList.size(); i++ ){
					
					OrderItem orderItem = orderItemsToRebookList.get(i);
					if ( orderItem == null )
						continue;					
					
					parentDialog.formValues.orderItemsRebookedList.addOrderItem(orderItem);					
				}
				parentDialog.formValues.orderItemsToRebookList.clear();
				
				parentDialog.formValues.initTempValues();
				parentDialog.showOrderItemsToRebookListView();
				parentDialog.showOrderItemsRebookedListView();
			}
		}
		
		/**
		 * Die angezeigte Bestellzeile aus der rechten Liste in die linke verschieben.
		 */
		private void undoRebookOrderItemList(){
			
			
			// Mirror of moveOrderItemToRebookedList: the selected right-hand line goes back to the
			// left list and is removed from the right list by selectedRebookedIndex.
			if ( parentDialog.formValues.selectedRebookedOrderItem != null ){
				
				OrderItem orderItem = parentDialog.formValues.selectedRebookedOrderItem; 
				parentDialog.formValues.orderItemsToRebookList.addOrderItem(orderItem);
				
				int itemIndex = parentDialog.formValues.selectedRebookedIndex;
				parentDialog.formValues.orderItemsRebookedList.removeOrderItems(itemIndex);
				
				parentDialog.formValues.initTempValues();
				parentDialog.showOrderItemsToRebookListView();
				parentDialog.showOrderItemsRebookedListView();
			}
		}
		
		
		/**
		 * Die Bestellzeihen aus der rechten Liste in der Datenbank umbuchen und auf dem FTP Server sichern.
		 * @return true, wenn ein gueltiger neuer Tisch gewaehlt wurde.
		 */
		private boolean doRebook(){
			
		    OrderItems resultOrderItemsToRebookList = parentDialog.formValues.orderItemsToRebookList.clone();
		    OrderItems resultOrderItemsRebookedList = parentDialog.formValues.orderItemsRebookedList;

		    // An empty or missing right list shows an alert and stops here, so the dialog stays
		    // open.
		    if ( (resultOrderItemsRebookedList == null) || (resultOrderItemsRebookedList.size() == 0) ){
			
		    	StringsUtil.showAlertMessageFromResource(activity, R.string.orders_table_rebook_no_splitted_items_error);
				return false;
		    }

			String selectedLevelsTabeleNeu	=	"";
			// If the spinner has no selection, the exception from toString is caught and the name
			// stays empty, which the next check rejects.
			try{
					selectedLevelsTabeleNeu		= 	parentDialog.tablesList.getSelectedItem().toString();
				}
				catch( Exception ex ){
					
				}
			
			LevelDetail selectedLevelDetail = activity.activitysSession.getSelectedLevelDetail(); 
					
			// The target must be non-blank and different from the table the order is on now;
			// choosing "Table 5" while on "Table 5" shows the no-new-table alert.
			if (	(selectedLevelsTabeleNeu == null) || (selectedLevelsTabeleNeu.trim().equals("")) || (selectedLevelsTabeleNeu.equals(selectedLevelDetail.getLevelDetailName())) ) {
			
				StringsUtil.showAlertMessageFromResource(activity, R.string.orders_table_rebook_no_new_table_error);
				return false;
			}
			
			User loggedUser	= activity.activitysSession.getLoggedUser();

			boolean resultSaving = saveRebookedOrders(resultOrderItemsRebookedList, loggedUser, selectedLevelsTabeleNeu);
			// If the database update fails (empty list, blank name, or a table name with no
			// matching level detail), nothing is sent, the dialog stays open, and true is still
			// returned.
			if ( ! resultSaving ){
				
				return true;
			}
			
			// Receives the current (old) table name, not the new one. This call must run after
			// saveRebookedOrders.
			sendRebookedOrdersToFTP(resultOrderItemsRebookedList, loggedUser, selectedLevelDetail.getLevelDetailName());
			
			// Neue OrderItemsList in activity sichern:
			activity.orderItemsList = OrderItemsModul.removeItemsByOrderIdNames(activity.orderItemsList, resultOrderItemsRebookedList.getOrderItems());
			
			doClose();
			
			return true;
		}	 


		/**
		 * 	Die Bestellzeihen aus der rechten Liste in der Datenbank umbuchen.
		 * @param resultOrderItemsRebookedList
		 * @param loggedUser
		 * @param selectedLevelsTabeleNeu
		 * @return true, wenn die Eingaben gueltig sind und der neue Tisch existiert.
		 */
		private boolean saveRebookedOrders( OrderItems 	resultOrderItemsRebookedList, User loggedUser, String selectedLevelsTabeleNeu ){
			
			// Guards reject an empty list or a blank table name; a name with no matching level
			// detail is rejected just below.
			if ( (resultOrderItemsRebookedList == null) || (resultOrderItemsRebookedList.size() == 0) ){
				return false;
			}
			if ( (selectedLevelsTabeleNeu == null) || (selectedLevelsTabeleNeu.trim().equals("")) ){
				return false;
			}
			
			LevelDetail selectedLevelsTabeleNeuDetail = LevelsModul.getLevelDetailByName(selectedLevelsTabeleNeu);
		
			if ( selectedLevelsTabeleNeuDetail == null ){
				return false;
			}

			LevelsModul.getLevelById(selectedLevelsTabeleNeuDetail.getLevelId());
	
			Vector<OrderItem>	orderItems	=	resultOrderItemsRebookedList.getOrderItems();
			Vector<CompositeOrderItem>	compositeOrderItemList 			= new Vector<CompositeOrderItem>();
			
			for ( int i = 0; i < orderItems.size(); i++ ){
				
				OrderItem orderItem	= orderItems.get(i);
				if ( orderItem  == null )
					continue;
						
				// A line with no stored composite order item is skipped. The method still returns
				// true even when no line is updated.
				CompositeOrderItem compositeOrderItem = CompositeOrderItemModul.getCompositeOrderItemsByOrderItemIDName(orderItem.getOrderIdName());
				if ( compositeOrderItem  == null )
					continue;
				
				// Points the composite order item at the new table and sets its server-read flag
				// to false, then persists it with updateCompositeOrderItem.
				compositeOrderItem.setTableId(selectedLevelsTabeleNeuDetail.getLevelDetailId());
				compositeOrderItem.setTableName(selectedLevelsTabeleNeuDetail.getLevelDetailName());
				compositeOrderItem.setServerReadSuccesfull(false);
				
				CompositeOrderItemModul.updateCompositeOrderItem(compositeOrderItem);
				
				compositeOrderItemList.add(compositeOrderItem);
			}

			return true;
		}
		
		/**
		 * Die umgebuchten Bestelzeihen auf dem FTP Server sichern.
		 * @param resultOrderItemsRebookedList
		 * @param loggedUser
		 * @param selectedLevelsTabelleAlt
		 * @return true, wenn die Eingaben gueltig sind und der alte Tisch existiert.
		 */
		private boolean sendRebookedOrdersToFTP( OrderItems 	resultOrderItemsRebookedList, User loggedUser, String selectedLevelsTabelleAlt	){
			
			if ( (resultOrderItemsRebookedList == null) || (resultOrderItemsRebookedList.size() == 0) ){
				return false;
			}
			if ( (selectedLevelsTabelleAlt == null) || (selectedLevelsTabelleAlt.trim().equals("")) ){
				return false;
			}
			
			// Looks up the table named by the argument; doRebook passes the current (old) table
			// here.
			LevelDetail selectedLevelsTabeleNeuDetail = LevelsModul.getLevelDetailByName(selectedLevelsTabelleAlt);
		
			if ( selectedLevelsTabeleNeuDetail == null ){
				return false;
			}

			Vector<OrderItem>	orderItems	=	resultOrderItemsRebookedList.getOrderItems();
			Vector<CompositeOrderItem>	compositeOrderItemListRebooked = new Vector<CompositeOrderItem>();
			Vector<CompositeOrderItem>	compositeOrderItemList = new Vector<CompositeOrderItem>();
			
			for ( int i = 0; i < orderItems.size(); i++ ){
				
				OrderItem orderItem	= orderItems.get(i);
				if ( orderItem  == null )
					continue;
						
				// For each line, the composite item is read after saveRebookedOrders has updated
				// it. Its clone is pointed at the argument's table and marked unread. The read
				// item and its clone are appended in step, so index i of both lists belongs to the
				// same line.
				CompositeOrderItem compositeOrderItemOld = CompositeOrderItemModul.getCompositeOrderItemsByOrderItemIDName(orderItem.getOrderIdName());
				if ( compositeOrderItemOld  == null )
					continue;
				CompositeOrderItem compositeOrderItemNew = compositeOrderItemOld.cloneCompositeOrderItem();
				if ( compositeOrderItemNew  == null )
					continue;
				
				compositeOrderItemNew.setTableId(selectedLevelsTabeleNeuDetail.getLevelDetailId());
				compositeOrderItemNew.setTableName(selectedLevelsTabeleNeuDetail.getLevelDetailName());
				compositeOrderItemNew.setServerReadSuccesfull(false);
				
				compositeOrderItemListRebooked.add(compositeOrderItemNew);
				compositeOrderItemList.add(compositeOrderItemOld);
			}


			// Server traffic happens only when Config.USE_SAVE_SALDO_ON_SERVER is set; otherwise
			// the method only builds the lists and returns true.
			if ( Config.USE_SAVE_SALDO_ON_SERVER ){
				
				for ( int i = 0; i < compositeOrderItemList.size(); i++ ){
					
					// Each clone, which carries the argument's table, is sent one by one as a
					// storno entry.
					CompositeOrderItem rebookedCompositeOrderItem	= compositeOrderItemListRebooked.get(i);	
					if ( rebookedCompositeOrderItem == null )
						continue;
	    			CommunicateModul.sendSaldoStornoItemToServer(	rebookedCompositeOrderItem, 
					    													    	loggedUser, 
																					Config.FTP_SERVER_IP, 
																					Config.FTP_SERVER_PORT, 
																					Config.FTP_SERVER_USERNAME, 
																					Config.FTP_SERVER_USERPASSWORD, 
																					Config.FTP_SERVER_DIR); 
				}
				
				// After all storno entries, the composite items as read back are sent together as
				// saldo items.
				CommunicateModul.sendSaldoItemsToServer(compositeOrderItemList,
																    loggedUser, 
																	Config.FTP_SERVER_IP, 
																	Config.FTP_SERVER_PORT, 
																	Config.FTP_SERVER_USERNAME, 
																	Config.FTP_SERVER_USERPASSWORD, 
																	Config.FTP_SERVER_DIR); 
			}

			return true;
		}
		
		
		/**
		 * Dialog schliessen und View aktualisieren.
		 */
		private void doClose(){
			// The activity's order list view is refreshed before the dialog is dismissed.
			activity.showOrderListView();
			parentDialog.dismiss(); 
		}
		
}
