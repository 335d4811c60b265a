/*
 * Row tap handler in the preset picker. It puts the tapped light's label as "hue_id" into the
 * picker's own incoming intent, returns that intent with RESULT_OK and closes the picker.
 * HueBookmarkActivity.onActivityResult then reads the label.
 */
package com.dorlelia.bagon.activity.light;

import android.app.Activity;
import android.view.View;

import com.dorlelia.bagon.device2.ColorLight;

final class PresetSelectListener implements View.OnClickListener {
	final HueLoadPresetActivity activity;
	final ColorLight device;
	PresetSelectListener(final HueLoadPresetActivity act, final ColorLight aDevice) {
		activity = act;
		device = aDevice;
	}
	
	@Override
	public final void onClick(final View v) {
		activity.intent.putExtra("hue_id", device.getLabel());
		activity.setResult(Activity.RESULT_OK, activity.intent);
		activity.finish();
	}
}
