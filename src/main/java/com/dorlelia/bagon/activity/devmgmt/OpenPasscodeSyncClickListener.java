/*
 * Click handler that replaces the sync-required popup with the passcode sync popup.
 */
package com.dorlelia.bagon.activity.devmgmt;

import android.content.Intent;
import android.view.View;

final class OpenPasscodeSyncClickListener implements View.OnClickListener {
	OpenPasscodeSyncClickListener(DeviceUsercodeSyncRequiredPopupActivity activity) {
		this.activity = activity;
	}

	final DeviceUsercodeSyncRequiredPopupActivity activity;

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, DevicePasscodeSyncPopupActivity.class);
		intent.putExtra("component_id", activity.componentId);
		// "from" is set to "setting" so the next popup can tell where it was opened.
		intent.putExtra("from", "setting");
		activity.startActivity(intent);
		// Finishing here closes the first popup, so only the sync popup stays open.
		activity.finish();
	}
}
