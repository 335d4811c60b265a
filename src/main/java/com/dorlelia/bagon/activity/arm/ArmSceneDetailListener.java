/*
 * On click, opens the scene detail screen for the activity's armAwayItem and passes that item's
 * label as the "scene_id" extra.
 */
package com.dorlelia.bagon.activity.arm;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.dorlelia.bagon.activity.scene.SceneTriggerActionDetailActivity;

final class ArmSceneDetailListener implements OnClickListener {

	final ArmActivity activity;

	ArmSceneDetailListener(ArmActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		// Nothing opens when armMode is 1 or when no armAwayItem is set, which also keeps getLabel
		// from running on null.
		if (this.activity.armMode == 1 || this.activity.armAwayItem == null) return;
		
		final Intent intent = new Intent(this.activity, SceneTriggerActionDetailActivity.class);
		intent.putExtra("scene_id", this.activity.armAwayItem.getLabel());
		this.activity.startActivity(intent);
	}

}
