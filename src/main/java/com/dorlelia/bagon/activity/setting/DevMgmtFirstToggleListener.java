package com.dorlelia.bagon.activity.setting;

import android.view.View;

class DevMgmtFirstToggleListener implements View.OnClickListener {
	
	private final DevMgmtTileSettingActivity activity;

	protected DevMgmtFirstToggleListener(DevMgmtTileSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Toggle before updateCheckStates so the recompute sees the new checkbox state.
		activity.firstCheckBox.toggle();
		activity.updateCheckStates();
		DevMgmtTileSettingActivity.updateApplyButton(activity);
	}
	
}
