/*
 * Runs on the manager's handler thread, drops the task from its manager, then calls onCancel
 * unless the task was marked cancelled.
 */
package com.dorlelia.bagon.service;

final class CancelRunnable implements Runnable {

	final Task	task;

	CancelRunnable(Task task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.manager.removeTask(task);
		if (!task.cancelled) {
			task.onCancel();
		}
	}
}
