/*
 * Task callback for a colour request, built with a null tag. An error is logged under the owner's
 * tag and a refresh is scheduled. Cancel and completion keep Task's own handling.
 */
package com.dorlelia.bagon.customview;

import android.util.Log;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class MultiColorLightColorCallback extends Task {
	final MultiColorLightView owner;

	MultiColorLightColorCallback(MultiColorLightView owner, TaskManager service) {
		super(service, null);
		this.owner = owner;
	}

	@Override
	public final void onError(String errorMessage) {
		Log.e(owner.logTag, "setColor error : " + errorMessage);
		owner.scheduleRefresh();
	}
}
