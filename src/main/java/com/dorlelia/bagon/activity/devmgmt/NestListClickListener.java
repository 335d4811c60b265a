/*
 * Starts the activity's authorization request on any click on the attached view.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class NestListClickListener implements View.OnClickListener {
	final DeviceNestListActivity activity;
	
	NestListClickListener(DeviceNestListActivity A) {
		activity = A;
	}
	
	@Override
	public final void onClick(View view) {
		activity.requestAuthorization();
	}
}
