/*
 * Closes the passcode delete screen with RESULT_OK and the activity's stored intent, so the
 * starting activity receives both.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.app.Activity;

final class PasscodeDeleteFinishRunnable implements Runnable {
	final DevicePasscodeListDeleteActivity activity;

	PasscodeDeleteFinishRunnable(final DevicePasscodeListDeleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setResult(Activity.RESULT_OK, activity.intent);
		activity.finish();
	}
}
