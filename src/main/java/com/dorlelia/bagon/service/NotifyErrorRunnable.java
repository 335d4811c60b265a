package com.dorlelia.bagon.service;

final class NotifyErrorRunnable implements Runnable {

	final ServerLookupRunnable lookup;
	final int result;
	
	NotifyErrorRunnable(ServerLookupRunnable lookup, int result) {
		this.lookup = lookup;
		this.result = result;
	}
	
	@Override
	public final void run() {
		// Every queued command gets the same status and the queue is emptied afterwards, so each
		// is notified once.
		for (ApiCommand task : lookup.hub.taskQueue) task.onStatus(result);
		lookup.hub.taskQueue.clear();
	}
	
}
