/*
 * Opens SceneTriggerActionDetailActivity for the stay item when clicked, passing that item's label
 * as the scene_id extra.
 */
package com.dorlelia.bagon.activity.arm;

import android.content.Intent;
import android.view.View;

import com.dorlelia.bagon.activity.scene.SceneTriggerActionDetailActivity;

final class OpenSceneTriggerClickListener implements View.OnClickListener {

	final ArmActivity activity;
	OpenSceneTriggerClickListener(ArmActivity activity) {
		this.activity = activity;
	}
		
	@Override
	public final void onClick(View view) {
		
		// Nothing opens in arm mode 2 or before the stay item is loaded, which also keeps getLabel
		// from being called on null.
		if (activity.armMode == 2 || activity.armStayItem == null) {
			return;
		}
		
		Intent intent = new Intent(activity, SceneTriggerActionDetailActivity.class);
		intent.putExtra("scene_id", activity.armStayItem.getLabel());
		activity.startActivity(intent);
	}
}
