/*
 * Handles the result of a task sent on behalf of a GasTimerSendClickListener. On error it logs the
 * message under the owning activity's log tag and sets the activity's content layout to GONE.
 */
package com.dorlelia.bagon.activity.scene;

import android.util.Log;
import android.view.View;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class GasTimerActionApplyCallback extends Task {

	GasTimerActionApplyCallback(final GasTimerSendClickListener holder, final TaskManager manager) {
		super(manager, null);
		this.holder = holder;
	}

	@Override
	public final void onComplete() {
		final String tag = holder.activity.logTag;
	}

	@Override
	public final void onError(final String error) {
		Log.e(holder.activity.logTag, "apply onError : " + error);
		holder.activity.contentLayout.setVisibility(View.GONE);
	}

	private final GasTimerSendClickListener holder;
}
