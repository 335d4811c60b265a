/*
 * List adapter that renders each Address as one row of text. It inflates address_list_layout when
 * no view is recycled, joins the address lines with spaces, and scales text size and padding by
 * the activity's density. getView reads rows from the addresses field, the list handed to the
 * constructor.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Context;
import android.graphics.Color;
import android.location.Address;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dorlelia.bagon.R;

import java.util.List;

public final class SearchLocationAddressAdapter extends ArrayAdapter
{
	public SearchLocationAddressAdapter(SearchLocationAddressEditActivity activity, Context context, List list)
	{
		super(context, android.R.layout.simple_list_item_1, list);
		this.activity = activity;
		addresses = list;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewgroup)
	{
		if(view == null)
		{
			// Padding is set only on a freshly inflated view, so a recycled view keeps what it
			// already has. At density 2.0 this gives 72 px left and right and 20 px top and
			// bottom.
			view = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(R.layout.address_list_layout, null);
			int i = (int)(36F * activity.density);
			int j = (int)(10F * activity.density);
			int k = (int)(36F * activity.density);
			int l = (int)(10F * activity.density);
			view.setPadding(i, j, k, l);
		}
		// getMaxAddressLineIndex is inclusive, hence <=. Each line gets a trailing space, so lines
		// "A" and "B" become "A B ". An address with no lines (index -1) yields empty text.
		StringBuffer stringbuffer = new StringBuffer();
		for(int i1 = 0; i1 <= ((Address)addresses.get(position)).getMaxAddressLineIndex(); i1++)
			stringbuffer.append((new StringBuilder()).append(((Address)addresses.get(position)).getAddressLine(i1)).append(" ").toString());
		android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView textview = (TextView)view.findViewById(R.id.address_txt);
		textview.setText(stringbuffer.toString());
		textview.setLayoutParams(layoutparams);
		textview.setPadding((int)(10F * activity.density), (int)(5F * activity.density), 0, (int)(5F * activity.density));
		// Text size is in raw pixels at 30 px per density unit; for example, 60 px at density 2.0.
		textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30F * activity.density);
		textview.setTextColor(Color.rgb(204, 204, 204));
		return view;
	}

	List addresses;
	final SearchLocationAddressEditActivity activity;
}
