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
		// Calls onConnect before updating the tile state, so the tile is redrawn after the connect
		// call has run.
		activity.selectMeterMode();
		EnergyTileSettingActivity.updateApplyButton(activity);
	}
}
