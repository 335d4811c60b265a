/*
 * First step of a reconnect round: it delegates to MessageClient.selectServer, whose
 * directory-lookup thread sets AppRequest's base URL and finishes or fails this step's callback.
 */
package com.dorlelia.haf.cloud;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class SelectServerStep extends TaskStep {

	@Override
	public final void execute(TaskChain chain, Callback callback) {
		client.selectServer(callback);
	}

	private final MessageClient client;

	SelectServerStep(MessageClient client, String tag) {
		super(tag);
		this.client = client;
	}
}
