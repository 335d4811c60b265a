/*
 * Result callback for the hue light send made by HueLightSaveClickListener. That listener shows
 * rootLayout before sending; on error this callback logs the message and sets rootLayout to GONE.
 */
package com.dorlelia.bagon.activity.scene;

import android.util.Log;
import android.view.View;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class HueLightApplyCallback extends Task {

	HueLightApplyCallback(final HueLightSaveClickListener listener, final TaskManager manager) {
		super(manager, null);
		this.listener = listener;
	}

	@Override
	public final void onComplete() {
		final String tag = listener.activity.logTag;
	}

	@Override
	public final void onError(final String error) {
		Log.e(listener.activity.logTag, "apply onError : " + error);
		listener.activity.rootLayout.setVisibility(View.GONE);
	}

	private final HueLightSaveClickListener listener;
}
