/*
 * Task tied to a VoiceActionActivity, built on the given TaskManager with null as the second
 * superclass argument.
 */
package com.dorlelia.bagon.activity.shortcut;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class VoiceActionTask extends Task {

	final VoiceActionActivity activity;

	VoiceActionTask(VoiceActionActivity activity, TaskManager taskManager) {
		super(taskManager, null);
		this.activity = activity;
	}

	@Override
	public final void onComplete() {
		String tag = this.activity.logTag;
	}
}
