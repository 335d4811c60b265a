package com.dorlelia.bagon.activity.setting;

import android.view.View;

final class EnergyTileOptionThreeClickListener 
	implements View.OnClickListener 
{
	final EnergyTileSettingActivity activity;

	EnergyTileOptionThreeClickListener(EnergyTileSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Calls selectMeterMode before updating the Apply button, so it is redrawn after the
		// selectMeterMode call has run.
		activity.selectMeterMode();
		EnergyTileSettingActivity.updateApplyButton(activity);
	}
}
