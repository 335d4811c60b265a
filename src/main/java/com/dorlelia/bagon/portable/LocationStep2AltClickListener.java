/*
 * Hands the clicked slot view to the activity's selectSlotType.
 */
package com.dorlelia.bagon.portable;

import android.view.View;

final class LocationStep2AltClickListener implements View.OnClickListener {
	final PoDeviceNewLocationNameSettingStep2Activity activity;

	LocationStep2AltClickListener(
			PoDeviceNewLocationNameSettingStep2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// The clicked view identifies which slot the type choice applies to.
		PoDeviceNewLocationNameSettingStep2Activity.selectSlotType(this.activity, view);
	}
}
