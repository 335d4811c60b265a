/*
 * Click handler that opens the association-add screen for this device and group. It waits for a
 * result under request code 0.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.view.View;

final class OpenAssocAddClickListener implements View.OnClickListener {
	OpenAssocAddClickListener(DeviceAssocGroupActivity activity) {
		this.activity = activity;
	}

	final DeviceAssocGroupActivity activity;

	@Override
	public final void onClick(View view) {
		// device_id and group_id are passed so the new screen works on the same group.
		Intent intent = new Intent(activity, DeviceAssocAddActivity.class);
		intent.putExtra("device_id", activity.deviceId);
		intent.putExtra("group_id", activity.groupId);
		activity.startActivityForResult(intent, 0);
	}
}
