/*
 * Authenticates to a bridge by polling: start resets state and schedules an AuthPollTask every
 * second until a poll succeeds, stop is called, or sixty seconds pass, when failure is reported
 * once. The callback must be set before start.
 */
package com.dorlelia.haf.hue;

import android.os.Handler;

public final class HueAuthenticator {
	private final String tag = "haf:hue";

	HueBridge  bridge;
	AuthCallback  callback;
	private Handler  handler;

	private boolean stopped;
	private long startTime;
	boolean authenticated;

	public HueAuthenticator(HueBridge bridge) {
		this.bridge = bridge;
		this.handler = new Handler();
	}

	public final void setCallback(AuthCallback callback) {
		this.callback = callback;
	}

	public final void setHandler(Handler handler) {
		this.handler = handler;
	}

	public final void start() {
		this.stopped = false;
		startTime = System.currentTimeMillis(); 
		authenticated = false;
		schedulePoll();
	}

	public final void stop() {
		stopped = true;
	}

	final void schedulePoll() {
		if (authenticated || stopped) return;
		// Example: started at time t, polls repeat until t plus 60000 ms; the first check after
		// that reports failure.
		if (System.currentTimeMillis() > startTime + 60 * 1000) {
			stopped = true;
			callback.notifyFailure();
		} else {
			handler.postDelayed(new AuthPollTask(this), 1000);
		}
	}

}
