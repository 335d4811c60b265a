/*
 * Click handler for the delete button on the association-delete screen; it passes the click
 * straight to the activity.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.view.View;

final class DeleteAssocGroupClickListener implements View.OnClickListener {
	DeleteAssocGroupClickListener(DeviceAssocGroupDeleteActivity activity) {
		this.activity = activity;
	}

	final DeviceAssocGroupDeleteActivity activity;

	@Override
	public final void onClick(View view) {
		// Deletion runs through the activity's slideBackRows.
		activity.slideBackRows();
	}
}
