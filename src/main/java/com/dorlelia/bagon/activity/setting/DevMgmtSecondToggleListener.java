package com.dorlelia.bagon.activity.setting;

import android.view.View;

class DevMgmtSecondToggleListener implements View.OnClickListener {
	
	private final DevMgmtTileSettingActivity activity;

	protected DevMgmtSecondToggleListener(DevMgmtTileSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Toggle before updateCheckStates so the recompute sees the new checkbox state.
		activity.secondCheckBox.toggle();
		activity.updateCheckStates();
		DevMgmtTileSettingActivity.updateApplyButton(activity);
	}
	
}
