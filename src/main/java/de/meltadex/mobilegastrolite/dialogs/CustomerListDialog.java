/*
 * Lists the customers matching the customerNumberCartName search string and hands the user's
 * choice to the OK and No listener, which also receives the parent CustomerDialog. onCreateDialog
 * inflates the form, attaches the item click listener, fills the list, then wires OK and No. The
 * form and list view fields must be set before showCustomersListView runs because it uses them.
 * formValues holds both the customer objects from CustomersModul and the display strings built
 * from them, added in customer order with null entries skipped.
 */
package de.meltadex.mobilegastrolite.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.MainActivity;
import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.adapter.ListAdapter;
import de.meltadex.mobilegastrolite.bean.Customer;
import de.meltadex.mobilegastrolite.config.Constants;
import de.meltadex.mobilegastrolite.container.CustomersListDialogFormValues;
import de.meltadex.mobilegastrolite.listener.CustomersListDialogControlButtonsListener;
import de.meltadex.mobilegastrolite.listener.CustomersListDialogCustomersListListener;
import de.meltadex.mobilegastrolite.modul.CustomersModul;
import de.meltadex.mobilegastrolite.util.StringsUtil;

import java.util.ArrayList;

@SuppressLint({"ValidFragment","NewApi"})

public class CustomerListDialog extends BaseDialog {

    private static final String LOG_TAG = "CustomerListDialog";
    // ====================================================================
    
	public View customersListDialogForm;

    // Activity.
    private MainActivity activity;
    
	// MessageBox.
	public TextView messageBox;
	
	// Customer number.
	private String customerNumberCartName;

	// CustomersListView.
    public ListView customersListView;
    
    // CustomerDialog.
    CustomerDialog customerDialog;

 // FormValues.
   	public CustomersListDialogFormValues formValues = new CustomersListDialogFormValues();

    // customerDialog is only handed on to the OK and No listeners; customerNumberCartName is the
    // query that showCustomersListView passes to CustomersModul.
    @SuppressLint("ValidFragment")
    public   CustomerListDialog(MainActivity activity, CustomerDialog customerDialog, String customerNumberCartName) {
        this.activity = activity;
        this.customerDialog = customerDialog;
        this.customerNumberCartName = customerNumberCartName;
    }

    /**
     * onCreateDialog.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {

    	AlertDialog.Builder builder = new AlertDialog.Builder(activity);

    	// Inflate.
        LayoutInflater inflater = activity.getLayoutInflater();
        // Customer dialog form.
        customersListDialogForm = inflater.inflate(getLayoutResourceID(activity, R.layout.customers_list_dialog), null);
        
     // MessageBox.
        messageBox = (TextView) customersListDialogForm.findViewById(R.id.customersListDialogForm_messageBox);

     	// CustomersListView.
        customersListView = (ListView) customersListDialogForm.findViewById(R.id.customersListDialogForm_customersListView);

        // Set item click listener.
        customersListView.setOnItemClickListener(new CustomersListDialogCustomersListListener(this));
        
        // Show customers list view.
        showCustomersListView();
        
        // Show OK and No buttons.
        showControlButtons();

        // Set view.
        builder.setView(customersListDialogForm);
        // The list is already filled when the dialog is created, because showCustomersListView
        // runs synchronously above.
        return builder.create();
    }

    /**
     * showControlButons.
     */
    public void showControlButtons() {
        
        // OKButton.
        Button okButton = (Button) customersListDialogForm.findViewById(R.id.customersListDialogForm_OKButton);
        // Set button tag.
        okButton.setTag(Constants.KEYBOARD_OK_BOTTON_TAG);
        // Set button listener.
        okButton.setOnTouchListener(new CustomersListDialogControlButtonsListener(activity, customerDialog, this));
        
        // NOButton.
        Button noButton = (Button) customersListDialogForm.findViewById(R.id.customersListDialogForm_NOButton);
        // Set button tag.
        noButton.setTag(Constants.KEYBOARD_NO_BOTTON_TAG);
        // Set button listener.
        noButton.setOnTouchListener(new CustomersListDialogControlButtonsListener(activity, customerDialog, this));	
    }
    
    
    /**
   	 * Show customers list view.
   	 */
      public void showCustomersListView() {	
      	
      	// Init arrayList for listView.
      	formValues.customerListViewArrayList = new ArrayList<String>();
      	
      	// Get requested customers. 
      	formValues.listFromCustomers = CustomersModul.getCustomerListByNumberCartName(customerNumberCartName);
      	    	  
          // Refresh customers list view, if there is no saved items.
      	if (formValues.listFromCustomers != null && formValues.listFromCustomers.size() == 0) {
      		// With an empty result the loop below adds nothing and sets no adapter, so this call
      		// installs one over the new empty list and clears any rows shown before. A null result
      		// skips both this and the loop, and leaves the old adapter in place.
      		refreshCustomersListView();
      	}
      	
      	// Add customers to listView.  				
      	for (int i =0;formValues.listFromCustomers != null && i<formValues.listFromCustomers.size();i++) {
      		// Get customer.
      		Customer customer = formValues.listFromCustomers.get(i);
      		// Null entries are skipped, so the display list can be shorter than listFromCustomers
      		// and positions in the two lists may differ.
      		if (customer != null){
      			// Add to listView.
      			refreshCustomersListViewByAdd(activity, customer);	
      		}
      	}
      	
      	// Set chois modus.
  		customersListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
      }
      
      
      /**
  	 * Refresh customers list view.
  	 */
  	public void refreshCustomersListViewByAdd(MainActivity activity, Customer customer) {		
  		// Each call appends one line and then sets a new adapter over the whole list, so for n
  		// customers the adapter is replaced n times and the last one shows every line.
  		String customerItemText = makeCustomerItemText(activity, customer);
  		formValues.customerListViewArrayList.add(customerItemText);
  		// Refresh.
  		refreshCustomersListView();
  	}
  	      
    
      
      /**
  	 * Refresh customers list view.
  	 */
  	public void refreshCustomersListView() {		

  		// Get customers list view container.
  		customersListView = (ListView) customersListDialogForm.findViewById(R.id.customersListDialogForm_customersListView);	
  		// Set adapter with arrayList.
  		customersListView.setAdapter(new ListAdapter(activity, android.R.layout.simple_list_item_1, formValues.customerListViewArrayList));
  	}
  	
  	
  	
	/**
	 * Make list item text for customersListView 
	 */
	public static String makeCustomerItemText(MainActivity activity, Customer customer) {
		
		// Make item text.
		String customerItemText = StringsUtil.getStringFromResource(activity, R.string.customer_list_item);
		// The customer_list_item resource takes five values. The fourth joins street, zip code and
		// city with single spaces, so parts A, B and C give "A B C", and a null part appears as
		// the text "null".
		customerItemText = String.format(
				customerItemText,
				customer.getCustomerCart(),
				customer.getCustomerNumber(),
				customer.getCustomerName(),	
				customer.getCustomerStreet() + " " + customer.getCustomerZipCode() + " " + customer.getCustomerCity(),
				customer.getCustomerComment()				
				);
		
		return customerItemText;
	}

}
