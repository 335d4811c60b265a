/*
 * Click handler for the apply button: it shows the overlay and asks the selected device to update
 * the group's association.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class ApplyAssocGroupClickListener implements View.OnClickListener {
	ApplyAssocGroupClickListener(DeviceAssocGroupActivity activity) {
		this.activity = activity;
	}

	final DeviceAssocGroupActivity activity;

	@Override
	public final void onClick(View view) {
		// Clicks while isAddActive is false do nothing.
		if (activity.isAddActive) {
			activity.overlayLayout.setVisibility(View.VISIBLE);
			activity.selectedDevice.updateAssociation(activity.groupId, activity.groupInfo, new ApplyAssocGroupCallback(this, activity.serviceConnector));
		}
	}
}
