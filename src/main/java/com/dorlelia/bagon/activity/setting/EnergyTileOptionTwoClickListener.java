package com.dorlelia.bagon.activity.setting;

import android.view.View;

final class EnergyTileOptionTwoClickListener 
	implements View.OnClickListener 
{
	final EnergyTileSettingActivity activity;
	
	EnergyTileOptionTwoClickListener(EnergyTileSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Runs selectWattMode first and updates the Apply button afterwards, so the refresh sees the
		// new mode.
		activity.selectWattMode();
		EnergyTileSettingActivity.updateApplyButton(activity);
	}	
}
