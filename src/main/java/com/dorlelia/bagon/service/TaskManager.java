/*
 * Tracks live Tasks for one Handler and confines every change to the handler's looper thread.
 * addTask, removeTask and cancelAll throw IllegalStateException on any other thread, so the list
 * needs no locking. Tasks join from their constructor and leave through the runnables they post to
 * this handler.
 */
package com.dorlelia.bagon.service;

import android.os.Handler;

import java.util.Iterator;
import java.util.LinkedList;

public final class TaskManager {
	private final Handler handler;

	public final Handler getHandler() {
		return handler;
	}

	private final LinkedList	tasks;

	public TaskManager(Handler handler) {
		this.handler = handler;
		this.tasks = new LinkedList();
	}

	public final void addTask(Task task) {
		if (handler.getLooper().getThread() != Thread.currentThread()) {
			throw new IllegalStateException("manager thread should be same as the handler thread");
		}

		tasks.add(task);
	}

	public final void removeTask(Task task) {
		if (handler.getLooper().getThread() != Thread.currentThread()) {
			throw new IllegalStateException("manager thread should be same as the handler thread");
		}

		tasks.remove(task);
	}

	/**
	 * Only marks tasks and leaves them listed; each leaves the list when its own complete, fail or
	 * cancel runnable runs, which then skips the hook. Iteration cannot overlap removeTask,
	 * because both are confined to this thread.
	 */
	public final void cancelAll() {
		if (handler.getLooper().getThread() != Thread.currentThread()) {
			throw new IllegalStateException("manager thread should be same as the handler thread");
		}

		Iterator iterator = tasks.iterator();
		while (iterator.hasNext()) {
			Task task = (Task) iterator.next();
			task.markCancelled();
		}
	}
}
