/*
 * Click handler that opens component settings for the Component stored in the clicked row's tag.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.view.View;

import com.dorlelia.bagon.device2.Component;

final class OpenComponentSettingClickListener implements View.OnClickListener {
	OpenComponentSettingClickListener(DeviceSettingActivity activity) {
		this.activity = activity;
	}

	final DeviceSettingActivity activity;

	@Override
	public final void onClick(View view) {
		Component component = (Component)view.getTag();
		Intent intent = new Intent(activity, DeviceComponentSettingActivity.class);
		// The component's label, not a numeric id, is sent as component_id.
		intent.putExtra("component_id", component.getLabel());
		intent.putExtra("device_id", activity.currentDevice.getId());
		// Request code 1001 keeps this result apart from the location-name screen's 1000.
		activity.startActivityForResult(intent, 1001);
	}
}
