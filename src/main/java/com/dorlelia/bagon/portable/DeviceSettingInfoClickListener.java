/*
 * Opens the info screen for the device shown on the setting screen.
 */
package com.dorlelia.bagon.portable;

import android.content.Intent;
import android.view.View;

final class DeviceSettingInfoClickListener implements View.OnClickListener {
	final PoDeviceSettingActivity activity;

	DeviceSettingInfoClickListener(PoDeviceSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.activity, PoDeviceInfoActivity.class);
		// The id is turned into a String by concatenation, so 42 travels as "42" in a String
		// extra; device must be non-null here.
		intent.putExtra("device_id", "" + this.activity.device.getId());
		this.activity.startActivity(intent);
	}
}
