/*
 * Opens the option screen for one device and puts that device's id in the "device_id" extra of the
 * intent.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.view.View;

import com.dorlelia.bagon.device.DeviceManager;

final class DeviceInfoOptionClickListener implements View.OnClickListener {
	final DeviceInfoActivity activity;
    /**
     * The device is fixed at construction, so each row needs its own listener.
     */
    final DeviceManager device;
	
	DeviceInfoOptionClickListener(DeviceInfoActivity A, DeviceManager D) {
		activity = A;
        device = D;
	}
	
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, DeviceOptionActivity.class);
		intent.putExtra("device_id", device.getId());
        activity.startActivity(intent);
	}
}
