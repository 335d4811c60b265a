/*
 * Opens the delete screen from device management; FLAG_ACTIVITY_NO_HISTORY keeps that screen out
 * of the back stack once the user leaves it.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.view.View;

final class DeviceMgmtDeleteClickListener implements View.OnClickListener {
	final DeviceMgmtActivity activity;
	
	DeviceMgmtDeleteClickListener(DeviceMgmtActivity A) {
		activity = A;
	}
	
	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, DeviceMgmtDeleteActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		activity.startActivity(intent);
	}
}
