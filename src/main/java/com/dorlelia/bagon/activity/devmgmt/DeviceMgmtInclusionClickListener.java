/*
 * Routes an inclusion click by package name: builds whose package contains the fixed substring go
 * straight to InclusionActivity, and all others go to DeviceInclusionListActivity.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.view.View;

final class DeviceMgmtInclusionClickListener implements View.OnClickListener {
	final DeviceMgmtActivity activity;
	
	DeviceMgmtInclusionClickListener(DeviceMgmtActivity A) {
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
