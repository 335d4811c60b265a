/*
 * First step of MessageClient.connect. It posts an empty JSON object to the get-channel path
 * through a pooled AppRequest, and GetChannelRequest then stores the server info and finishes or
 * fails this step's callback.
 */
package com.dorlelia.haf.cloud;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

final class FetchChannelOnConnectStep extends TaskStep {

	@Override
	public final void execute(TaskChain chain, Callback callback) {
		// send request for signature
		AppRequest appRequest = AppRequest.acquire();
		JsonCommandRequest handler = new GetChannelRequest(client, callback.getHandler(),
				"get channel", new Object[] { callback });
		try {
			// No server-selection step comes before this one in connect, so the request goes to
			// whatever base URL AppRequest already holds.
			appRequest.post(MessageType.GET_CHANNEL.toPath(), handler,
					new JSONObject());
		} catch (UnsupportedEncodingException e) {
			// Only encoding the request body can fail here, and the step then fails with 104.
			callback.fail(104);
		}
	}

	private final MessageClient client;

	FetchChannelOnConnectStep(MessageClient client, String tag) {
		super(tag);
		this.client = client;
	}
}
