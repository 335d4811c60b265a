package com.dorlelia.bagon.portable;

import android.view.View;

final class LocationStep1ConfirmListener implements View.OnClickListener {
	final PoDeviceNewLocationNameSettingStep1Activity activity;

	LocationStep1ConfirmListener(PoDeviceNewLocationNameSettingStep1Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// Confirm only updates the checkbox image; the save happens in step 2.
		this.activity.showNameInput();
	}
}
