package com.dorlelia.bagon.portable;

import android.content.Intent;
import android.view.View;

final class DeviceSettingLocationClickListener implements View.OnClickListener {
	final PoDeviceSettingActivity activity;

	DeviceSettingLocationClickListener(PoDeviceSettingActivity paramDeviceSettingActivity) {
		this.activity = paramDeviceSettingActivity;
	}

	@Override
	public final void onClick(View paramView) {
		Intent localIntent = new Intent(this.activity, PoDeviceLocationNameSettingActivity.class);
		localIntent.putExtra("device_id", "" + this.activity.device.getId());
		// Request code 1000 identifies this result when it comes back to the activity.
		this.activity.startActivityForResult(localIntent, 1000);
	}
}
