package com.dorlelia.bagon.activity.setting;

import android.view.View;

class TemperatureScaleAltUpdateListener implements View.OnClickListener {
	
	private final TemperatureScaleActivity activity;

	protected TemperatureScaleAltUpdateListener(TemperatureScaleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The Apply button is refreshed after selectFahrenheit has changed the state.
		activity.selectFahrenheit();
		TemperatureScaleActivity.refreshApplyButton(activity);
	}
	
}
