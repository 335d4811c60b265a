/*
 * Click handler that asks the endpoint popup to reapply its endpoint mode without changing the
 * checkbox.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class RefreshEndpointClickListener implements View.OnClickListener {
	RefreshEndpointClickListener(DeviceAssocEndpointPopupActivity activity) {
		this.activity = activity;
	}

	final DeviceAssocEndpointPopupActivity activity;

	@Override
	public final void onClick(View view) {
		activity.updateEndpointMode();
	}
}
