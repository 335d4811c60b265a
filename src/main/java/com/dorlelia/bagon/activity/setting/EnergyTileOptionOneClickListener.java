package com.dorlelia.bagon.activity.setting;

import android.view.View;

final class EnergyTileOptionOneClickListener 
	implements View.OnClickListener 
{
	final EnergyTileSettingActivity activity;
	
	EnergyTileOptionOneClickListener(EnergyTileSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// Runs the activity's selectDefaultMode step and then refreshes the Apply button, so it
		// reflects the result of that step.
		activity.selectDefaultMode();
		EnergyTileSettingActivity.updateApplyButton(activity);
	}	
}
