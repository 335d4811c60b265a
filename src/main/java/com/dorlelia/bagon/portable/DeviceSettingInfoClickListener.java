package com.dorlelia.bagon.portable;

import android.content.Intent;
import android.view.View;

final class DeviceSettingInfoClickListener implements View.OnClickListener {
	final PoDeviceSettingActivity activity;

	DeviceSettingInfoClickListener(PoDeviceSettingActivity paramDeviceSettingActivity) {
		this.activity = paramDeviceSettingActivity;
	}

	@Override
	public final void onClick(View paramView) {
		Intent localIntent = new Intent(this.activity, PoDeviceInfoActivity.class);
		// The id is passed as a string extra.
		localIntent.putExtra("device_id", "" + this.activity.device.getId());
		this.activity.startActivity(localIntent);
	}
}
