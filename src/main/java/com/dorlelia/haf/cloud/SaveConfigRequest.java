/*
 * Reply handler for MessageClient.saveConfig that ignores both success and failure, so a failed
 * save is not reported, and the local config that was already updated stays as it is.
 */
package com.dorlelia.haf.cloud;

import android.os.Handler;

final class SaveConfigRequest extends JsonCommandRequest {

	@Override
	public final void onSuccess() {
		// ignore
	}

	@Override
	public final void onError(int errorCode) {
		// ignore
	}

	private MessageClient client;

	SaveConfigRequest(MessageClient client, Handler handler, String tag) {
		super(handler, tag, null);
		this.client = client;
	}
}
