/*
 * Runs one reconnect round as a chain that selects a server, fetches the channel and opens the
 * message socket. It reports to a RetryCallback, which schedules another round a minute after a
 * failure.
 */
package com.dorlelia.haf.cloud;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;

final class ReconnectTask implements Runnable {

	@Override
	public final void run() {
		// After stop, running is false, so a round that is already queued ends here without any
		// network work.
		if (!client.running)
			return;

		Callback callback = new RetryCallback(client, client.handler,
				"reconnect");
		new TaskChain("message server", callback).add(
				new SelectServerStep(client, "select server")).add(
				new FetchChannelStep(client, "fetch channel")).add(
				new ConnectMessageServerStep(client, "connect message server"))
				.start();
	}

	private final MessageClient client;

	ReconnectTask(MessageClient client) {
		this.client = client;
	}
}
