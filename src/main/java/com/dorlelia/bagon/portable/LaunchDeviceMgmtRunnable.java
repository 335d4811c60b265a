/*
 * Runnable that calls exitToTop on UsbAttachedActivity, opens PoDeviceMgmtActivity and finishes
 * the current activity.
 */
package com.dorlelia.bagon.portable;

import android.content.Intent;

final class LaunchDeviceMgmtRunnable implements Runnable {
	final UsbAttachedActivity activity;
	
	LaunchDeviceMgmtRunnable(UsbAttachedActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.exitToTop();

		// start device management activity
		Intent activityIntent = new Intent(activity.getApplicationContext(), PoDeviceMgmtActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses an existing PoDeviceMgmtActivity in the task and clears
		// the activities above it, instead of stacking a new instance.
		activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivity(activityIntent);
		activity.finish();
	}
}
