/*
 * Click handler that flips the endpoint mode checkbox and then refreshes the popup for the new
 * mode.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class ToggleEndpointClickListener implements View.OnClickListener {
	ToggleEndpointClickListener(DeviceAssocEndpointPopupActivity activity) {
		this.activity = activity;
	}

	final DeviceAssocEndpointPopupActivity activity;

	@Override
	public final void onClick(View view) {
		// Toggling first means updateEndpointMode sees the new checked state.
		activity.modeCheckBox.toggle();
		activity.updateEndpointMode();
	}
}
