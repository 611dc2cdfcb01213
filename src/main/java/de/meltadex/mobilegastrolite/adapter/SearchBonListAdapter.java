/*
 * Renders each string as a new TextView and never reuses convertView. The row the ListView reports
 * as checked gets the checked-item background and text colors, and the other rows get the
 * search-bon item text color. The text size is taken directly from LISTVIEW_TEXT_SIZE.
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

public class SearchBonListAdapter extends ArrayAdapter<String> {

	private Context ctxt;
	private ArrayList<String> itemsList;
	private static final String LOG_TAG = "ListAdapter";

	public SearchBonListAdapter(Context context, int textViewResourceId, ArrayList<String> itemsList) {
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
			// Casting parent to ListView throws for any other parent type; the catch then returns
			// the TextView without its text or styling.
			if(((ListView)parent).getCheckedItemPosition() == position){
				setViewColors(text);
			}
			// No lower bound is applied to the size here.
			text.setTextSize(Constants.LISTVIEW_TEXT_SIZE);
			text.setText(itemsList.get(position));
			// Only rows that are not checked get the normal text color, so a checked row keeps the
			// text color set by setViewColors.
			if(((ListView)parent).getCheckedItemPosition() != position){
				text.setTextColor(Color.parseColor(getContext().getApplicationContext().getResources().getString(R.color.search_bon_list_item_textcolor)));
			}
		}
		catch(Exception e){
		}	
		return(text);
	}
	
	
	private void setViewColors(TextView textView) {
		// If a color resource is missing or cannot be parsed, the exception is swallowed and any
		// color already applied stays.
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
