/*
 * Handles a tap on a hub row, whose view tag holds the HubService; only hubs in coordinator state
 * ON or REAUTH act on it.
 */
package com.dorlelia.bagon.activity.prizm;

import android.content.Intent;
import android.view.View;

import com.dorlelia.bagon.service.CoordinatorStatus;
import com.dorlelia.bagon.service.HubService;

final class PrizmListItemClickListener
		implements
			View.OnClickListener {
	final PrizmListActivity activity;

	PrizmListItemClickListener(PrizmListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// A true result from closeTitlebarMenu ends the tap here.
		if (!activity.closeTitlebarMenu()) {
			activity.selectedDevice = (HubService) v.getTag();
			if (activity.selectedDevice.getCoordinatorState() == CoordinatorStatus.ON
					|| activity.selectedDevice.getCoordinatorState() == CoordinatorStatus.REAUTH) {
				// An empty nickname sets the hub as default widget and sends it to the naming
				// screen with "to" set to home.
				if (activity.selectedDevice.getNickname().isEmpty()) {
					activity.cloudService.setDefaultWidget(activity.selectedDevice);
					final Intent intent = new Intent(activity, PrizmManagerNameActivity.class);
					intent.putExtra("to", "home");
					intent.putExtra("serial", activity.selectedDevice.getSerial());
					activity.startActivity(intent);
				} else {
					// bringToFront lifts the overlay above the list before it shows.
					activity.progressOverlay.bringToFront();
					activity.progressOverlay.setVisibility(View.VISIBLE);
					activity.openDevice(activity.selectedDevice);
				}
			}
		}
	}
}
