/*
 * Runnable base bound to a task group, keeping its constructor arguments for subclasses.
 */
package com.dorlelia.haf.startup;

abstract class TaskRunnable implements Runnable {
	final TaskGroup owner;
	protected Object[] args;

	public TaskRunnable(TaskGroup owner, Object... args) {
		this.owner = owner;
		this.args = args;
	}
}
