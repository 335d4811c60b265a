package com.dorlelia.bagon.activity.setting;

import android.app.Activity;
import android.view.View;

class CamTileSaveClickListener implements View.OnClickListener {

	private final CamTileSettingActivity activity;
	
	CamTileSaveClickListener(CamTileSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// With no device to write to, the screen just closes without setting a result, so the
		// caller sees it as cancelled.
		if (activity.device == null) {
			activity.finish();
			return ;
		}
		
		activity.device.putAppSetting("cam_tile", activity.selectedValue);
		// The state change is only stored once update runs; putAppSetting alone does not persist it.
		activity.cloudService.update();
		
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

}
