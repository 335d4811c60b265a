/*
 * Click handler that opens the location-name screen for the current device and waits for a result.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.view.View;

final class OpenLocationNameClickListener implements View.OnClickListener {
	OpenLocationNameClickListener(DeviceSettingActivity activity) {
		this.activity = activity;
	}

	final DeviceSettingActivity activity;

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, DeviceLocationNameSettingActivity.class);
		intent.putExtra("device_id", activity.currentDevice.getId());
		// Request code 1000 keeps this result apart from component settings' 1001.
		activity.startActivityForResult(intent, 1000);
	}
}
