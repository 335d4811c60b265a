/*
 * Click handler that opens SearchLocationAddressEditActivity, passing the activity's current
 * latitude and longitude as the "lat" and "lng" extras with request code 12, then passes 0, 0 to
 * overridePendingTransition so the screen switch has no animation.
 */
package com.dorlelia.bagon.activity.setting;

import android.content.Intent;
import android.view.View;

final class LocationSearchClickListener 
	implements View.OnClickListener 
{
	final LocationMapviewEditActivity activity;
	
	LocationSearchClickListener(LocationMapviewEditActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		final Intent intent = new Intent(activity, SearchLocationAddressEditActivity.class);
		intent.putExtra("lat", activity.latitude);
		intent.putExtra("lng", activity.longitude);
		activity.startActivityForResult(intent, 12);
		activity.overridePendingTransition(0, 0);
	}	
}
