/*
 * Runs on the manager's handler thread, removes the task from its manager, then passes the stored
 * error to onError unless the task was marked cancelled.
 */
package com.dorlelia.bagon.service;

final class ErrorRunnable implements Runnable {

	final Task task;
	final String error;

	ErrorRunnable(Task task, String error) {
		this.task = task;
		this.error = error;
	}

	@Override
	public final void run() {
		task.manager.removeTask(task);
		if (!task.cancelled) {
			task.onError(error);
		}
	}
}
