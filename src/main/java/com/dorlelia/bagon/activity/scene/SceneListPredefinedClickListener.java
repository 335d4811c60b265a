/*
 * Opens the trigger and action detail screen for a predefined scene row. The scene's label travels
 * as the scene_id extra, as for regular rows.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.dorlelia.bagon.scene.Scene;

final class SceneListPredefinedClickListener implements OnClickListener {

	SceneListPredefinedClickListener(final SceneListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The listener must sit on SceneListPredefinedItemView rows, or this cast throws
		// ClassCastException.
		SceneListPredefinedItemView view = (SceneListPredefinedItemView) v;
		Scene scene = view.getScene();
		Intent intent = new Intent(activity, SceneTriggerActionDetailActivity.class);
		intent.putExtra("scene_id", scene.getLabel());
		activity.startActivity(intent);
	}

	private final SceneListActivity activity;
}
