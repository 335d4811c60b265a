/*
 * Click handler that opens the group screen for the group whose id is stored in the clicked view's
 * tag.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.view.View;

final class OpenAssocGroupClickListener implements View.OnClickListener {
	OpenAssocGroupClickListener(DeviceAssocActivity activity) {
		this.activity = activity;
	}

	final DeviceAssocActivity activity;

	@Override
	public final void onClick(View view) {
		// The tag must hold an Integer; a missing tag throws on unboxing.
		int id = (Integer)view.getTag();
		Intent intent = new Intent(activity, DeviceAssocGroupActivity.class);
		intent.putExtra("device_id", activity.currentDevice.getId());
		intent.putExtra("group_id", id);
		// The screen is started without asking for a result.
		activity.startActivity(intent);
	}
}
