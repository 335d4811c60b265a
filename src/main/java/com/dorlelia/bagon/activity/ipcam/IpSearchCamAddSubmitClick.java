package com.dorlelia.bagon.activity.ipcam;

import android.content.Intent;
import android.view.View;

/**
 * Starts the request to add the camera when the save button is enabled.
 *
 */
final class IpSearchCamAddSubmitClick implements View.OnClickListener {

	public final void onClick(View v) {

		// Clicks do nothing while the save button is disabled.
		if (activity.titlebar.isRightEnabled()) {
			// The overlay is shown before the request screen starts.
			activity.overlayLayout.setVisibility(View.VISIBLE);

			Intent intent = new Intent(activity, RequestIpSearchCamAddingActivity.class);
			// Extras are filled from addressInput, portInput, usernameInput and passwordInput
			// under the keys name, location, userid and password.
			intent.putExtra("name", activity.addressInput.getText().toString());
			intent.putExtra("location", activity.portInput.getText().toString());
			intent.putExtra("userid", activity.usernameInput.getText().toString());
			intent.putExtra("password", activity.passwordInput.getText().toString());
			intent.putExtra("camlog", activity.firstOptionSelected);
			intent.putExtra("result", activity.probeResult);
			activity.startActivity(intent);
		}
	}

	/**
	 * Starts the request to add the camera when the save button is enabled.
	 *
	 * @param activity
	 */
	IpSearchCamAddSubmitClick(IpSearchCamAddActivity activity) {

		this.activity = activity;
	}

	private final IpSearchCamAddActivity activity;
}
