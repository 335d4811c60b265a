/*
 * Result callback for the humidity trigger send made by HumidityTriggerSaveClickListener. That
 * listener shows the content layout before sending; onError logs the message under the activity's
 * tag and hides the layout again.
 */
package com.dorlelia.bagon.activity.scene;

import android.util.Log;
import android.view.View;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class HumidityTriggerApplyCallback extends Task {

	HumidityTriggerApplyCallback(final HumidityTriggerSaveClickListener listener, final TaskManager manager) {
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
		listener.activity.contentLayout.setVisibility(View.GONE);
	}

	private final HumidityTriggerSaveClickListener listener;
}
