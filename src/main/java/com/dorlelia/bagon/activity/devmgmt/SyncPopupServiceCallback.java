/*
 * Task subclass that hands its task manager and log object to Task and keeps the sync popup
 * activity; it overrides nothing.
 */
package com.dorlelia.bagon.activity.devmgmt;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class SyncPopupServiceCallback extends Task {
	final DevicePasscodeSyncPopupActivity activity;

	SyncPopupServiceCallback(DevicePasscodeSyncPopupActivity activity, TaskManager taskManager,
			Object log) {
		super(taskManager, log);
		this.activity = activity;
	}
}
