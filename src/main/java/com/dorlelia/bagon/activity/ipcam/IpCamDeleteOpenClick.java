package com.dorlelia.bagon.activity.ipcam;

import android.content.Intent;
import android.view.View;

/**
 * Opens the IP cam delete screen.
 *
 */
final class IpCamDeleteOpenClick implements View.OnClickListener {

	public final void onClick(View v) {

		// Starts the delete screen with no extras.
		activity.startActivity(new Intent(activity, IpCamDeleteActivity.class));
	}

	/**
	 * Opens the IP cam delete screen.
	 *
	 * @param activity
	 */
	IpCamDeleteOpenClick(IpCamActivity activity) {

		this.activity = activity;
	}

	private final IpCamActivity activity;
}
