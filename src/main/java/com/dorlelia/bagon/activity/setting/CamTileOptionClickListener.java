/*
 * Turns a tap on an option row into the activity's pending selection. The row is checked and its
 * component's label is stored for the save listener to write.
 */
package com.dorlelia.bagon.activity.setting;

import android.view.View;

import com.dorlelia.bagon.device2.Component;

class CamTileOptionClickListener implements View.OnClickListener {
	private final CamTileSettingActivity activity;
	
	CamTileOptionClickListener(CamTileSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// Clearing the rows first leaves only the tapped row checked.
		CamTileSettingActivity.uncheckAllItems(activity);
		CheckboxItemView optionView = (CheckboxItemView) v;
		optionView.setChecked(true);
		Component mc = (Component) optionView.getItem();
		activity.selectedValue = mc.getLabel();
	}

}
