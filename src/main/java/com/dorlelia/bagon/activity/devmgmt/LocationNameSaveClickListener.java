/*
 * When the input has changed and a device is loaded, shows the body layout, registers the activity
 * as a device listener, and sends the detail and name text as an update whose task is tagged with
 * that device.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class LocationNameSaveClickListener implements View.OnClickListener {
	final DeviceLocationNameSettingActivity activity;
	
	LocationNameSaveClickListener(DeviceLocationNameSettingActivity A) {
		activity = A;
	}
	
	@Override
	public final void onClick(View view) {
		if (activity.changed && activity.currentDevice != null) {
			activity.bodyLayout.setVisibility(View.VISIBLE);
			activity.currentDevice.addListener(activity);
			activity.currentDevice.getDeviceClass();
			activity.currentDevice.updateInfo(activity.detailEditText.getText().toString(), activity.nameInput.getText().toString(),
					new LocationNameSaveCallback(this, activity.serviceConnector, activity.currentDevice));
		}
	}
}
