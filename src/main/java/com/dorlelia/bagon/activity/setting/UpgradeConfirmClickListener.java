/*
 * Starts the firmware upgrade on the selected device and shows the overlay while the request runs.
 */
package com.dorlelia.bagon.activity.setting;

import android.view.View;

class UpgradeConfirmClickListener implements
		View.OnClickListener {
	final UpgradeConfirmActivity activity;

	UpgradeConfirmClickListener(UpgradeConfirmActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// With no device the tap does nothing, so the screen stays open.
		if(activity.prizmDevice != null) {
			activity.overlayLayout.setVisibility(View.VISIBLE);
			activity.prizmDevice.upgradeFirmware(new UpgradeRequestCallback(this, activity.serviceConnector));
		}
	}
}
