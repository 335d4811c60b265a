/*
 * Opens SceneListEditActivity for a result, with request code 427. FLAG_ACTIVITY_NO_HISTORY keeps
 * the edit screen out of the back stack once the user leaves it.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class SceneListEditClickListener implements OnClickListener {

	SceneListEditClickListener(final SceneListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		final Intent sceneIntent = new Intent(activity, SceneListEditActivity.class);
		sceneIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		activity.startActivityForResult(sceneIntent, 427);
	}

	private final SceneListActivity activity;
}
