/*
 * Forwards each click, with the clicked view, to the edit activity's onSingleTap, where the tap
 * handling lives.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.view.View.OnClickListener;

final class SceneListEditTapClickListener implements OnClickListener {

	SceneListEditTapClickListener(final SceneListEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.onSingleTap(v);
	}

	private final SceneListEditActivity activity;
}
