/*
 * Click handler that closes the endpoint popup by finishing it, without setting a result itself.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class CancelEndpointClickListener implements View.OnClickListener {
	CancelEndpointClickListener(DeviceAssocEndpointPopupActivity activity) {
		this.activity = activity;
	}

	final DeviceAssocEndpointPopupActivity activity;

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
