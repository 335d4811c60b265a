/*
 * Relays a click to the location name activity's syncToggleIcon and ignores which view was
 * clicked.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class LocationNameActionClickListener implements View.OnClickListener {
	final DeviceLocationNameSettingActivity activity;
	
	LocationNameActionClickListener(DeviceLocationNameSettingActivity A) {
		activity = A;
	}
	
	@Override
	public final void onClick(View view) {
		activity.syncToggleIcon();
	}
}
