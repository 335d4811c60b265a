/*
 * Task callback for sending a thermostat action. On error it logs "apply onError : " plus the
 * message under the activity's log tag and hides the section view; on completion it only reads the
 * tag.
 */
package com.dorlelia.bagon.activity.scene;

import android.util.Log;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;
import android.view.View;

final class ThermostatActionApplyCallback extends Task {

	/**
	 * The save listener that created this callback; the activity is reached through it.
	 */
	final ThermostatActionSaveListener listener;

	ThermostatActionApplyCallback(ThermostatActionSaveListener scenethermostatactionapplylistener,
			TaskManager taskManager) {
		super(taskManager, null);
		listener = scenethermostatactionapplylistener;
	}

	@Override
	public void onComplete() {
		String tag = listener.thermostatActionActivity.logTag;
	}

	@Override
	public void onError(String message) {
		Log.e(listener.thermostatActionActivity.logTag,
				(new StringBuilder("apply onError : ")).append(message).toString());
		listener.thermostatActionActivity.section.setVisibility(View.GONE);
	}

}
