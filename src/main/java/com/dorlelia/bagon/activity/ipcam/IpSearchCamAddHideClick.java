package com.dorlelia.bagon.activity.ipcam;

import android.view.View;

/**
 * Hides the user IP cam password.
 *
 */
final class IpSearchCamAddHideClick implements View.OnClickListener {

	public final void onClick(View v) {

		// Does nothing while device is null.
		if (activity.device != null)
			activity.showPassword(false);
	}

	/**
	 * Hides the user IP cam password.
	 *
	 * @param activity
	 */
	IpSearchCamAddHideClick(IpSearchCamAddActivity activity) {

		this.activity = activity;
	}

	private final IpSearchCamAddActivity activity;
}
