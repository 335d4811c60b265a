/*
 * On click, has the passcode delete activity slide its items back. This listener deletes nothing
 * itself.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class PasscodeListDeleteConfirmClickListener implements
		View.OnClickListener {
	final DevicePasscodeListDeleteActivity activity;

	PasscodeListDeleteConfirmClickListener(
			DevicePasscodeListDeleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.slideBackItems();
	}
}
