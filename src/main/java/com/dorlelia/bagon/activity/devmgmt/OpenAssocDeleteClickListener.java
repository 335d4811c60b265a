/*
 * Click handler that opens the association-delete screen for the current device and group. It
 * waits for a result with request code 0.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.view.View;

final class OpenAssocDeleteClickListener implements View.OnClickListener {
	OpenAssocDeleteClickListener(DeviceAssocGroupActivity activity) {
		this.activity = activity;
	}

	final DeviceAssocGroupActivity activity;

	@Override
	public final void onClick(View view) {
		// Same device_id and group_id extras as the add screen, so both act on the same group.
		Intent intent = new Intent(activity, DeviceAssocGroupDeleteActivity.class);
		intent.putExtra("device_id", activity.deviceId);
		intent.putExtra("group_id", activity.groupId);
		activity.startActivityForResult(intent, 0);
	}
}
