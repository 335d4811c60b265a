/*
 * Task callback for a dimmer level request. LightingDimmerSwitchHandler creates it, so the view is
 * reached as owner.owner. An error hides the view's control layout, and a cancel notifies the
 * view's completion callback when one is set. Completion does nothing.
 */
package com.dorlelia.bagon.customview;

import android.view.View;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class LightingDimmerLevelCallback extends Task {
	final LightingDimmerSwitchHandler owner;

	LightingDimmerLevelCallback(LightingDimmerSwitchHandler owner, TaskManager service, Object tag) {
		super(service, tag);
		this.owner = owner;
	}

	@Override
	public final void onError(String errorMessage) {
		String logTag = owner.owner.logTag;

		owner.owner.controlLayout.setVisibility(View.GONE);
	}

	@Override
	public final void onCancel() {
		String logTag = owner.owner.logTag;

		if (owner.owner.callback != null) {
			owner.owner.callback.onComplete();
		}
	}

	@Override
	public final void onComplete() {
	}
}
