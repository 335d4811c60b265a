/*
 * Click handler on the delete screen that only shows the loading bar and issues no request of its
 * own.
 */
package com.dorlelia.bagon.portable;

import android.view.View;

final class DeviceMgmtDeleteActionListener implements View.OnClickListener {
	final PoDeviceMgmtDeleteActivity activity;

	DeviceMgmtDeleteActionListener(PoDeviceMgmtDeleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.showLoadingBar();
	}
}
