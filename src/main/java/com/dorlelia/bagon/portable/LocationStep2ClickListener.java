package com.dorlelia.bagon.portable;

import android.view.View;

final class LocationStep2ClickListener implements View.OnClickListener {
	final PoDeviceNewLocationNameSettingStep2Activity activity;

	LocationStep2ClickListener(PoDeviceNewLocationNameSettingStep2Activity paramNewLocationNameSettingStep2Activity) {
		this.activity = paramNewLocationNameSettingStep2Activity;
	}

	@Override
	public final void onClick(View paramView) {
		// Passes the tapped slot view to the activity.
		PoDeviceNewLocationNameSettingStep2Activity.selectSlotType(this.activity, paramView);
	}
}
