/*
 * Task callback for a dimmer turn-on request. An error is logged, and the Task's tag is cast to
 * LinearLayout and hidden, so the tag passed in must be a LinearLayout. A cancel notifies the
 * owner's callback when one is set.
 */
package com.dorlelia.bagon.customview;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class LightingDimmerOnCallback extends Task {
	final LightingDimmerSwitchView owner;

	LightingDimmerOnCallback(LightingDimmerSwitchView owner, TaskManager service, Object tag) {
		super(service, tag);
		this.owner = owner;
	}

	@Override
	public final void onError(String errorMessage) {
		Log.e(owner.logTag, "turnOn error : " + errorMessage);
		((LinearLayout) getTag()).setVisibility(View.GONE);
	}

	@Override
	public final void onCancel() {
		String logTag = owner.logTag;

		if (owner.callback != null) {
			owner.callback.onComplete();
		}
	}
}
