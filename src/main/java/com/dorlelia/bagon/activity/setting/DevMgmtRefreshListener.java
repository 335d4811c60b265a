package com.dorlelia.bagon.activity.setting;

import android.view.View;

class DevMgmtRefreshListener implements View.OnClickListener {
	
	private final DevMgmtTileSettingActivity activity;

	protected DevMgmtRefreshListener(DevMgmtTileSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The refresh must follow updateCheckStates so the Apply button matches the current state.
		activity.updateCheckStates();
		DevMgmtTileSettingActivity.updateApplyButton(activity);
	}
	
}
