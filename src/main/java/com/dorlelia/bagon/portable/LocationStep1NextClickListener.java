package com.dorlelia.bagon.portable;

import android.content.Intent;
import android.view.View;

final class LocationStep1NextClickListener implements View.OnClickListener {
	final PoDeviceNewLocationNameSettingStep1Activity activity;

	LocationStep1NextClickListener(PoDeviceNewLocationNameSettingStep1Activity paramNewLocationNameSettingStep1Activity) {
		this.activity = paramNewLocationNameSettingStep1Activity;
	}

	@Override
	public final void onClick(View paramView) {
		// Without a loaded device the click does nothing.
		if (this.activity.device != null) {
			final Intent localIntent = new Intent(this.activity, PoDeviceNewLocationNameSettingStep2Activity.class);
			// The id is sent as a string, so the next step has to parse it back.
			localIntent.putExtra("device_id", "" + this.activity.device.getId());
			localIntent.putExtra("name", this.activity.nameInput.getText().toString());
			localIntent.putExtra("location", this.activity.locationInput.getText().toString());
			// "add_scene" is always set, to either "add" or "no", depending on the checkbox.
			if (this.activity.autoNameCheckBox.isChecked())
				localIntent.putExtra("add_scene", "add");
			else
				localIntent.putExtra("add_scene", "no");
			this.activity.startActivity(localIntent);
		}
	}
}
