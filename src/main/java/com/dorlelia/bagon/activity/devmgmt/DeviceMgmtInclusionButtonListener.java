/*
 * Chooses the inclusion screen from the build: a package name containing a fixed substring opens
 * InclusionActivity directly, and any other package opens the device inclusion list first.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.view.View;

final class DeviceMgmtInclusionButtonListener implements View.OnClickListener {
	final DeviceMgmtActivity activity;
	
	DeviceMgmtInclusionButtonListener(DeviceMgmtActivity A) {
		activity = A;
	}
	
	@Override
	public final void onClick(View view) {
		if (activity.getPackageName().contains("shangdong")) {
			Intent intent = new Intent(activity, InclusionActivity.class);
			activity.startActivity(intent);
		}
		else {
			Intent intent = new Intent(activity, DeviceInclusionListActivity.class);
			activity.startActivity(intent);
		}
	}
}
