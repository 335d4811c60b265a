package com.dorlelia.bagon.activity.ipcam;

import android.content.Intent;
import android.view.View;

/**
 * Starts the request to edit the camera when the save button is enabled.
 *
 */
final class IpSearchCamEditSubmitClick implements View.OnClickListener {

	public final void onClick(View v) {

		// Clicks do nothing while save is disabled.
		if (activity.titleBar.isRightEnabled()) {
			activity.overlayLayout.setVisibility(View.VISIBLE);

			Intent intent = new Intent(activity, RequestIpSearchCamEditActivity.class);
			// Model, IP address and port come from the stored camera; only the name, location,
			// user ID and password come from the inputs.
			intent.putExtra("component_id", activity.camera.getLabel());
			intent.putExtra("name",	activity.nameEdit.getText().toString());
			// The location extra is taken from manufacturerEdit.
			intent.putExtra("location", activity.manufacturerEdit.getText().toString());
			intent.putExtra("model", activity.camera.getModel().toString());
			intent.putExtra("userid", activity.userIdEdit.getText().toString());
			intent.putExtra("password", activity.passwordEdit.getText().toString());
			intent.putExtra("ipaddr", activity.camera.getIp());
			intent.putExtra("port", activity.camera.getPort().toString());
			intent.putExtra("camlog", activity.optionASelected);
			activity.startActivity(intent);
		}
	}

	/**
	 * Starts the request to edit the camera when the save button is enabled.
	 *
	 * @param activity
	 */
	IpSearchCamEditSubmitClick(IpSearchCamEditActivity activity) {

		this.activity = activity;
	}

	private final IpSearchCamEditActivity activity;
}
