package com.dorlelia.bagon.activity.setting;

import android.view.View;

class TemperatureScaleUpdateListener implements View.OnClickListener {
	
	private final TemperatureScaleActivity activity;

	protected TemperatureScaleUpdateListener(TemperatureScaleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The refresh must follow selectCelsius so the Apply button reflects the new state.
		activity.selectCelsius();
		TemperatureScaleActivity.refreshApplyButton(activity);
	}
	
}
