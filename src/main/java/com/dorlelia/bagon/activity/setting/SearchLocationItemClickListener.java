/*
 * When a result row is tapped, returns that address's latitude and longitude as "lat" and "lng"
 * string extras with RESULT_OK. It then closes the search screen without a transition.
 */
package com.dorlelia.bagon.activity.setting;

import android.location.Address;
import android.view.View;
import android.widget.AdapterView;
import android.app.Activity;

final class SearchLocationItemClickListener implements AdapterView.OnItemClickListener
{
	SearchLocationItemClickListener(SearchLocationAddressEditActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i, long l)
	{
		// Nothing happens when the last search failed and left addresses null.
		if (activity.addresses == null)
			return;
		activity.intent.putExtra("lat", (new StringBuilder()).append(((Address)activity.addresses.get(i)).getLatitude()).toString());
		activity.intent.putExtra("lng", (new StringBuilder()).append(((Address)activity.addresses.get(i)).getLongitude()).toString());
		activity.setResult(Activity.RESULT_OK, activity.intent);
		activity.finish();
		// Passing 0, 0 turns off the enter and exit animations for this finish.
		activity.overridePendingTransition(0, 0);
	}
	
	final SearchLocationAddressEditActivity activity;
}
