/*
 * On Apply, writes the selected value to the mgmt_tile app setting, syncs it through the cloud
 * service, records it as saved and closes with RESULT_OK.
 */
package com.dorlelia.bagon.activity.setting;

import android.app.Activity;
import android.view.View;

class DevMgmtSaveListener implements View.OnClickListener {
	private final DevMgmtTileSettingActivity activity;
	
	DevMgmtSaveListener(DevMgmtTileSettingActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// With no device there is nothing to store, so the screen closes without setting
		// RESULT_OK.
		if (activity.device == null) {
			activity.finish();
			return ;
		}
		
		activity.device.putAppSetting("mgmt_tile", activity.selectedValue);
		activity.cloudService.update();
		
		// Record what was saved only after the update succeeds in the flow.
		activity.savedValue = activity.selectedValue;
		
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

}
