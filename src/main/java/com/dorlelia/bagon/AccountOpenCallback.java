/*
 * Handles the result of opening the default device's coordinator connection, which
 * CloudServiceConnection.onServiceConnected starts. On success it fetches scenes with a new Task
 * and then schedules the splash load. On cancel or error it falls back to loading the coordinators
 * of all widgets.
 */
package com.dorlelia.bagon;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class AccountOpenCallback extends Task {
	final CloudServiceConnection owner;

	AccountOpenCallback(final CloudServiceConnection owner,
			final TaskManager taskManager) {
		super(taskManager, null);
		this.owner = owner;
	}

	@Override
	public final void onComplete() {
		this.owner.activity.cloudDevice.getSceneService().fetchScenes(
				new Task(
						this.owner.activity.requestHelper, null));
		this.owner.scheduleLoad();
	}

	@Override
	public final void onCancel() {
		final String title = this.owner.activity.title;
		new StringBuilder().append(this.getClass().getSimpleName())
				.append(":onAuthRequired");
		// bound is set just before connectCoordinator is called. Clearing it here means the
		// fallback to loadCoordinators runs at most once, even if cancel and error both fire.
		if (this.owner.bound) {
			this.owner.loadCoordinators();
			this.owner.bound = false;
		}
	}

	@Override
	public final void onError(final String s) {
		final String title = this.owner.activity.title;
		new StringBuilder().append(this.getClass().getSimpleName())
				.append(":onErrorOpen : ").append(s);
		if (this.owner.bound) {
			this.owner.loadCoordinators();
			this.owner.bound = false;
		}
	}
}
