/*
 * Click handler that records the chosen device as pending in the group's association list, then
 * closes the popup with RESULT_OK.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

import com.dorlelia.bagon.device.DeviceList;
import android.app.Activity;

final class SaveEndpointClickListener implements View.OnClickListener {
	SaveEndpointClickListener(DeviceAssocEndpointPopupActivity activity) {
		this.activity = activity;
	}

	final DeviceAssocEndpointPopupActivity activity;

	@Override
	public final void onClick(View view) {
		DeviceList deviceList = activity.selectedDevice.getAssociation(activity.groupId);
		// A checked box adds the whole device; an unchecked box adds it with the typed channel
		// text.
		if (activity.modeCheckBox.isChecked())
			deviceList.addPendingDevice(activity.selectedDeviceId);
		else
			deviceList.addPendingChannel(activity.selectedDeviceId, activity.inputField.getText().toString());
		activity.setResult(Activity.RESULT_OK, activity.launchIntent);
		activity.finish();
	}
}
