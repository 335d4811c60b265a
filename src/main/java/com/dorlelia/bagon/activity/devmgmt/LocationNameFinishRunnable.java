/*
 * Closes the location name screen: it hides the body layout, returns RESULT_OK with the activity's
 * intent as the result data, then finishes.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.app.Activity;
import android.view.View;

final class LocationNameFinishRunnable implements Runnable {
	final DeviceLocationNameSettingActivity activity;
	
	LocationNameFinishRunnable(DeviceLocationNameSettingActivity A) {
		activity = A;
	}
	
	@Override
	public final void run() {
		activity.bodyLayout.setVisibility(View.INVISIBLE);
		activity.setResult(Activity.RESULT_OK, activity.intent);
		activity.finish();
	}
}
