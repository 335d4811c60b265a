/*
 * Passes the clicked slot view to the activity's selectSlotType.
 */
package com.dorlelia.bagon.portable;

import android.view.View;

final class LocationStep2ClickListener implements View.OnClickListener {
	final PoDeviceNewLocationNameSettingStep2Activity activity;

	LocationStep2ClickListener(PoDeviceNewLocationNameSettingStep2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The view argument tells the activity which slot was chosen.
		PoDeviceNewLocationNameSettingStep2Activity.selectSlotType(this.activity, view);
	}
}
