/*
 * Click handler that closes the association-delete screen by finishing it, without setting a
 * result itself.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class CloseAssocDeleteClickListener implements View.OnClickListener {
	CloseAssocDeleteClickListener(DeviceAssocGroupDeleteActivity activity) {
		this.activity = activity;
	}

	final DeviceAssocGroupDeleteActivity activity;

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
