/*
 * Moves from step 1 to step 2, passing the device id, the typed name and location, and whether a
 * scene should be added.
 */
package com.dorlelia.bagon.portable;

import android.content.Intent;
import android.view.View;

final class LocationStep1NextClickListener implements View.OnClickListener {
	final PoDeviceNewLocationNameSettingStep1Activity activity;

	LocationStep1NextClickListener(PoDeviceNewLocationNameSettingStep1Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// With no device loaded the click does nothing.
		if (this.activity.device != null) {
			final Intent intent = new Intent(this.activity, PoDeviceNewLocationNameSettingStep2Activity.class);
			// Concatenation sends the id as a String extra.
			intent.putExtra("device_id", "" + this.activity.device.getId());
			intent.putExtra("name", this.activity.nameInput.getText().toString());
			intent.putExtra("location", this.activity.locationInput.getText().toString());
			// The checkbox state is encoded as the string "add" or "no" in the add_scene extra.
			if (this.activity.autoNameCheckBox.isChecked())
				intent.putExtra("add_scene", "add");
			else
				intent.putExtra("add_scene", "no");
			this.activity.startActivity(intent);
		}
	}
}
