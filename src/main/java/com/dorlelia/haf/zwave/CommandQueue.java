/*
 * Runs RetryableActions on a Handler from two FIFO queues, with at most one active action per
 * queue. A non-blocking action may start while a blocking one is active, but a blocking action
 * only starts when both slots are empty. The owner of a finished action must clear its slot with
 * clearActiveBlocking or clearActiveNonBlocking before calling scheduleNext, or nothing new
 * starts.
 */
package com.dorlelia.haf.zwave;

import android.os.Handler;

import java.util.LinkedList;

public final class CommandQueue {

	LinkedList blockingQueue;
	LinkedList nonBlockingQueue;
	RetryableAction activeBlocking;
	RetryableAction activeNonBlocking;
	Handler handler;

	public CommandQueue(Handler handler) {
		this.handler = handler;
		this.blockingQueue = new LinkedList();
		this.nonBlockingQueue = new LinkedList();
	}

	void enqueueBlocking(RetryableAction action) {
		this.blockingQueue.add(action);
		// Example: while a non-blocking action runs, a new blocking action waits in the queue
		// until scheduleNext finds both slots empty.
		if (this.activeNonBlocking == null && this.activeBlocking == null) {
			this.activeBlocking = (RetryableAction) this.blockingQueue.remove();
			this.handler.post(this.activeBlocking);
		}
	}

	void enqueueNonBlocking(RetryableAction action) {
		this.nonBlockingQueue.add(action);
		if (this.activeNonBlocking == null) {
			this.activeNonBlocking = (RetryableAction) this.nonBlockingQueue.remove();
			this.handler.post(this.activeNonBlocking);
		}
	}

	void clearActiveBlocking() {
		this.activeBlocking = null;
	}

	void clearActiveNonBlocking() {
		this.activeNonBlocking = null;
	}

	/**
	 * Starts the next queued action; queued non-blocking actions go first.
	 */
	void scheduleNext() {
		if (this.activeNonBlocking == null) {
			if (!this.nonBlockingQueue.isEmpty()) {
				this.activeNonBlocking = (RetryableAction) this.nonBlockingQueue.remove();
				this.handler.post(this.activeNonBlocking);
			} else if (this.activeBlocking == null && !this.blockingQueue.isEmpty()) {
				this.activeBlocking = (RetryableAction) this.blockingQueue.remove();
				this.handler.post(this.activeBlocking);
			}
		}
	}

	/**
	 * Clears any queued actions from the command queue
	 */
	public final void clearQueues() {
		// Active actions are left as they are; only waiting ones are dropped.
		this.blockingQueue.clear();
		this.nonBlockingQueue.clear();
	}

}
