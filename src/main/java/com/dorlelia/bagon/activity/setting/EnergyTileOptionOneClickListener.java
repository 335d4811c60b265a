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
		// Runs the activity's onStart2 step and then refreshes the tile state, so the tile
		// reflects the result of that step.
		activity.selectDefaultMode();
		EnergyTileSettingActivity.updateApplyButton(activity);
	}	
}
