package com.dorlelia.haf.startup;

import android.os.Handler;

import java.util.LinkedList;

/**
 * Serial queue of TaskSteps that runs one step at a time on its handler.
 */
public final class TaskGroup {

	String name;
	Handler handler;
	LinkedList queue;
	boolean busy;

	public TaskGroup(String name) {
		this.name = name;
		this.queue = new LinkedList();
		this.busy = false;
	}

	public final void enqueue(TaskStep step) {
		// Created on the first enqueue, so the calling thread must have a Looper; that thread then
		// runs every step.
		if (handler == null) 
			handler = new Handler();

		// Queue changes happen only on the handler thread, never on the caller's thread.
		handler.post(new EnqueueRunnable(this, step));
	}

	// A step has reported its outcome: the group is free again.
	final void markIdle() {
		busy = false;
	}

	// Starts the head step when idle; with the queue empty the handler is let go.
	final void runNext() {
		if (busy)
			return;
		if (queue.isEmpty()) {
			handler = null;
			return;
		}
		TaskStep step = (TaskStep) queue.remove();
		busy = true;
		step.execute(null, new TaskGroupCallback(this, handler, step.getName(), new Object[] { step }));
	}
}
