/*
 * Renders each string of a list as a newly created TextView and ignores any recycled view. The row
 * the ListView reports as checked gets the checked-item background and text colors, and the other
 * rows get the normal item text color. Colors come from color resources that are read as strings
 * and then parsed.
 */
package de.meltadex.mobilegastrolite.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.meltadex.mobilegastrolite.R;
import de.meltadex.mobilegastrolite.config.Constants;

import java.util.ArrayList;

public class ListAdapter extends ArrayAdapter<String> {

	private Context ctxt;
	private ArrayList<String> itemsList;
	private static final String LOG_TAG = "ListAdapter";

	public ListAdapter(Context context, int textViewResourceId, ArrayList<String> itemsList) {
		super(context, textViewResourceId, itemsList);
		this.ctxt = context;
		this.itemsList = itemsList;
	}

	static class ViewHolder {
		public TextView text;
		public ImageView image;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = null;

		text = new TextView(ctxt);
		try {
			// parent must be a ListView; otherwise the cast throws, the catch below swallows it,
			// and the bare new TextView is returned.
			if(((ListView)parent).getCheckedItemPosition() == position){
				setViewColors(text);
			}
			int textSize = Constants.LISTVIEW_TEXT_SIZE;
			// The text size is never below CUSTOMER_LISTVIEW_TEXT_SIZE: 14 against 18 gives 18,
			// while 20 against 18 keeps 20.
			if(textSize < Constants.CUSTOMER_LISTVIEW_TEXT_SIZE){
				textSize = Constants.CUSTOMER_LISTVIEW_TEXT_SIZE;
			}

			text.setTextSize(textSize);
			text.setText(itemsList.get(position));
			// Only unchecked rows get the normal text color; a checked row keeps the text color
			// set by setViewColors.
			if(((ListView)parent).getCheckedItemPosition() != position){
				text.setTextColor(Color.parseColor(getContext().getApplicationContext().getResources().getString(R.color.list_item_textcolor)));
			}
		}
		catch(Exception e){
		}	
		return(text);
	}
	
	
	private void setViewColors(TextView textView) {
		// A missing or unparsable color resource is swallowed, and any color already applied
		// before the failure stays.
		try {
			Resources res = getContext().getApplicationContext().getResources();
			String backgroundColor = res.getString(R.color.checked_list_item_background);
			String textColor = res.getString(R.color.checked_list_item_textcolor);
			textView.setTextColor(Color.parseColor(textColor));
			textView.setBackgroundColor(Color.parseColor(backgroundColor));
		} catch (Exception e) {
		}
	}

}
