package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

/**
 * Shows the user IP cam password.
 *
 */
final class IpSearchCamAddShowClick implements View.OnClickListener {

	public final void onClick(View v) {

		// Does nothing while device is null.
		if (activity.device != null)
			activity.showPassword(true);
	}

	/**
	 * Shows the user IP cam password.
	 *
	 * @param activity
	 */
	IpSearchCamAddShowClick(IpSearchCamAddActivity activity) {

		this.activity = activity;
	}

	private final IpSearchCamAddActivity activity;
}
