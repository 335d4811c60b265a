/*
 * Opens SceneAddActivity from the scene list with a plain intent. It passes no extras and expects
 * no result.
 */
package com.dorlelia.bagon.activity.scene;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

final class SceneListAddClickListener implements OnClickListener {

	SceneListAddClickListener(final SceneListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		final Intent intent = new Intent(activity, SceneAddActivity.class);
		activity.startActivity(intent);
	}

	private final SceneListActivity activity;
}
