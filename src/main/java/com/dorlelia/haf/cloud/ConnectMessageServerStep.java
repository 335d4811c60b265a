/*
 * Chain step that opens the Bayeux message socket from the server info that a preceding channel
 * fetch stored on the MessageClient. It reports the outcome through a CloudCallback that wraps the
 * step's callback.
 */
package com.dorlelia.haf.cloud;

import com.dorlelia.haf.cloud.bayeux.BayeuxClient;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class ConnectMessageServerStep extends TaskStep {

	@Override
	public final void execute(TaskChain chain, Callback callback) {
		// An existing socket makes the step fail with 102, and that socket is left untouched.
		if (client.socket != null) {
			callback.fail(102);
			return;
		}

		client.socket = new BayeuxClient();
		// The listener is attached before connect, so incoming server messages already have a
		// handler.
		client.socket.setListener(new ServerMessageHandler(client));
		// serverInfo must already be set, as GetChannelRequest does, or this dereference throws.
		client.socket.connect(client.serverInfo.msgUrl,
				client.serverInfo.channel, client.serverInfo.signature,
				client.settings.getTrustStore(), new CloudCallback(client,
						callback.getHandler(), "message server",
						new Object[] { callback }));
	}

	@Override
	public final boolean canRetry(TaskChain chain, int errorCode) {
		// Clearing the socket lets a later attempt pass the null check above, and no retry is
		// asked for.
		client.socket = null;
		return false;
	}

	private final MessageClient client;

	ConnectMessageServerStep(MessageClient client, String tag) {
		super(tag);
		this.client = client;
	}
}
