/*
 * Every 15 seconds it evicts idle pooled AppRequest connections and schedules itself again, until
 * MessageClient clears its Handler.
 */
package com.dorlelia.haf.cloud;

final class KeepAliveTask implements Runnable {

	@Override
	public final void run() {
		AppRequest.evictIdle();
		client.scheduleKeepAlive();
	}

	private MessageClient client;

	KeepAliveTask(MessageClient client) {
		this.client = client;
	}
}
