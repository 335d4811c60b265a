/*
 * Stores the activity's access token through the token helper once the device is loaded, retries
 * every second while it is null, and stops once the activity is no longer resumed.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.util.Log;

final class NestListSaveTokenRunnable implements Runnable {
	final DeviceNestListActivity activity;
	
	NestListSaveTokenRunnable(DeviceNestListActivity A) {
		activity = A;
	}
	
	@Override
	public final void run() {
		if (!activity.isResumed)
			return;
		if (activity.device != null) {
			NestTokenHelper.putNestToken(activity.device, activity.accessToken);
		}
		else {
			Log.e(activity.logTag, "retry save token");
			activity.getHandler().postDelayed(this, 1000);
		}
	}
}
