/*
 * Makes the humidity option rows act as a single choice. A tap unchecks the others through the
 * activity, checks the tapped row and keeps its component label as selectedValue.
 */
package com.dorlelia.bagon.activity.setting;

import android.view.View;

import com.dorlelia.bagon.device2.Component;

class ThermostatHumiOptionClickListener implements View.OnClickListener {
	private final ThermostatTileHumiSettingActivity activity;
	
	ThermostatHumiOptionClickListener(ThermostatTileHumiSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Unchecking first leaves only the tapped row checked.
		ThermostatTileHumiSettingActivity.uncheckAll(activity);
		CheckboxItemView optionView = (CheckboxItemView) v;
		optionView.setChecked(true);
		Component mc = (Component) optionView.getItem();
		activity.selectedValue = mc.getLabel();
	}

}
