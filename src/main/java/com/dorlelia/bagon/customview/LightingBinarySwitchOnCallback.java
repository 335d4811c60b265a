/*
 * Task callback for a turn-on request from LightingBinarySwitchView. An error is logged under the
 * owner's tag and a status check is scheduled. A cancel notifies the owner's completion listener
 * when one is set.
 */
package com.dorlelia.bagon.customview;

import android.util.Log;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class LightingBinarySwitchOnCallback extends Task {
	final LightingBinarySwitchView owner;

	LightingBinarySwitchOnCallback(LightingBinarySwitchView owner, TaskManager service, Object tag) {
		super(service, tag);
		this.owner = owner;
	}

	@Override
	public final void onError(String errorMessage) {
		Log.e(owner.tag, "turnOn error : " + errorMessage);
		owner.scheduleStatusCheck();
	}

	@Override
	public final void onCancel() {
		String logTag = owner.tag;

		if (owner.listener != null) {
			owner.listener.onComplete();
		}
	}
}
