/*
 * Opens the delete screen from device management when the user clicks the delete control.
 */
package com.dorlelia.bagon.portable;

import android.content.Intent;
import android.view.View;

final class DeviceMgmtDeleteClickListener implements View.OnClickListener {
	final PoDeviceMgmtActivity activity;

	DeviceMgmtDeleteClickListener(PoDeviceMgmtActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(this.activity, PoDeviceMgmtDeleteActivity.class);
		// NO_HISTORY keeps the delete screen out of the back stack, so leaving it finishes it
		// rather than letting the user return to it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		this.activity.startActivity(intent);
	}
}
