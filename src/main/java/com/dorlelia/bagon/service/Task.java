/*
 * Base class for asynchronous work owned by a TaskManager. The constructor registers the task, and
 * complete, fail or cancel each post a runnable to the manager's handler. That runnable removes
 * the task and, unless markCancelled was called, runs the matching hook, which subclasses
 * override.
 */
package com.dorlelia.bagon.service;

public class Task {
	
	protected void onComplete() {
	}

	protected void onError(String error) {
	}
	
	protected void onCancel() {
	}
	
	private final Object tag;
	/**
	 * Once true, the posted runnables still remove the task but skip its hook.
	 */
	boolean cancelled;
	final TaskManager manager;

	public final Object getTag() {
		return tag;
	}
	
	public final TaskManager getManager() {
		return manager;
	}

	/**
	 * With a non-null manager this must run on the handler's thread, because addTask throws on any
	 * other; a null manager skips registration.
	 */
	public Task(TaskManager manager, Object tag) {
		this.tag = tag;
		this.cancelled = false;
		this.manager = manager;
		if (manager != null) {
			manager.addTask(this);
		}
	}
	
	final public void complete() {
		manager.getHandler().post(new CompleteRunnable(this));
	}
	
	final public void fail(String error) {
		manager.getHandler().post(new ErrorRunnable(this, error));
	}
	
	final public void cancel() {
		manager.getHandler().post(new CancelRunnable(this));
	}
	
	/**
	 * Only sets the flag and posts nothing, so the task stays registered until one of complete,
	 * fail or cancel has run.
	 */
	public void markCancelled() {
		this.cancelled = true;
	}
}
