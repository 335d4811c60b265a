/*
 * Runs on the manager's handler thread, drops the task from its manager, then calls onComplete
 * unless the task was marked cancelled.
 */
package com.dorlelia.bagon.service;

final class CompleteRunnable implements Runnable {

	final Task task;

	CompleteRunnable(Task task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.manager.removeTask(task);
		if (!task.cancelled) {
			task.onComplete();
		}
	}
}
