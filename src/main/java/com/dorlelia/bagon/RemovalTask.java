/*
 * Task callbacks that remove the hub carried as the task's tag from the owner's deviceList, then
 * call runOnReadyIfEmpty. Completion, cancellation and error all run these same steps.
 */
package com.dorlelia.bagon;

import com.dorlelia.bagon.service.HubService;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class RemovalTask extends Task {
	final DeviceRegistry owner;

	RemovalTask(DeviceRegistry owner, TaskManager taskManager, Object tag) {
		super(taskManager, tag);
		this.owner = owner;
	}

	@Override
	public final void onComplete() {
		// The tag must be a HubService, or this cast throws.
		HubService hub = (HubService) getTag();

		if (this.owner.deviceList.contains(hub)) {
			this.owner.deviceList.remove(hub);
		}

		this.owner.runOnReadyIfEmpty();
	}

	@Override
	public final void onCancel() {
		HubService hub = (HubService) getTag();

		if (this.owner.deviceList.contains(hub)) {
			this.owner.deviceList.remove(hub);
		}

		this.owner.runOnReadyIfEmpty();
	}
	
	@Override
	public final void onError(String message) {
		HubService hub = (HubService) getTag();

		if (this.owner.deviceList.contains(hub)) {
			this.owner.deviceList.remove(hub);
		}

		this.owner.runOnReadyIfEmpty();
	}
}
