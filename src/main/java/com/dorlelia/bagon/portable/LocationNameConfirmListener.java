package com.dorlelia.bagon.portable;

import android.view.View;

final class LocationNameConfirmListener implements View.OnClickListener {
	final PoDeviceLocationNameSettingActivity activity;

	LocationNameConfirmListener(PoDeviceLocationNameSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Confirm only updates the checkbox image; it saves nothing by itself.
		this.activity.showNameInput();
	}
}
