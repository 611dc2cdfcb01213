/*
 * Supplies one Button per string for an adapter view, reusing a recycled Button when one is passed
 * in and labelling it with the string at that position.
 */
package de.meltadex.mobilegastrolite.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

public class ButtonAdapter extends ArrayAdapter {

	private static final boolean PRINT_LOG = false;
	private Context ctxt;
	private String[] itemsList;
	private static final String LOG_TAG = "ButtonAdapter";

	public ButtonAdapter(Context context, int resource, String[] itemsList) {
		super(context, resource,  itemsList);
		this.ctxt = context;
		this.itemsList = itemsList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Button b = (Button) convertView;
		if (convertView == null) {
			b = new Button(ctxt);
			convertView = b;
		}
		b.setText(itemsList[position]);
		// The listener never sets touched, so it always returns false and leaves the touch to the
		// button's own handling.
		b.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean touched = false;
				if (event.getAction() == MotionEvent.ACTION_UP){
					TextView tv = (TextView)v;
				}
				return touched;
			}
		});
		// The id and the tag are both derived from the position: position 2 gives id 2 and tag
		// Tag2.
		b.setId(position);
		b.setTag("Tag"+position);
		b.bringToFront();
		b.setFocusableInTouchMode(true);
		return(convertView);
	}

}
