/*
 * Opens the location and name setting screen for the device shown on the setting screen.
 */
package com.dorlelia.bagon.portable;

import android.content.Intent;
import android.view.View;

final class DeviceSettingLocationClickListener implements View.OnClickListener {
	final PoDeviceSettingActivity activity;

	DeviceSettingLocationClickListener(PoDeviceSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.activity, PoDeviceLocationNameSettingActivity.class);
		intent.putExtra("device_id", "" + this.activity.device.getId());
		// Request code 1000 marks this launch, so the activity's onActivityResult can recognise
		// the edited result when it returns.
		this.activity.startActivityForResult(intent, 1000);
	}
}
