/*
 * Callback for reconnect rounds: a failure schedules the next round 60000 ms, one minute, later.
 * Success does nothing more, so rounds repeat until one succeeds or stop clears running.
 */
package com.dorlelia.haf.cloud;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;

final class RetryCallback extends Callback {

	@Override
	public final void onError(int errorCode) {
		client.scheduleReconnect(60000);
	}

	@Override
	public final void onSuccess() {
	}

	private final MessageClient client;

	RetryCallback(MessageClient client, Handler handler, String tag) {
		super(handler, tag, null);
		this.client = client;
	}
}
