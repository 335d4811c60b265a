package com.dorlelia.bagon.service;

final class NotifySuccessRunnable implements Runnable {

	final ServerLookupRunnable lookup;
	
	NotifySuccessRunnable(ServerLookupRunnable lookup) {
		this.lookup = lookup;
	}
	
	@Override
	public final void run() {
		// Runs every queued command now that the server address is known, then empties the queue.
		for (ApiCommand task : lookup.hub.taskQueue) task.onSuccess();
		lookup.hub.taskQueue.clear();
	}
	
}
