/*
 * Turns each state, result, location or error into a task posted to one Handler, so the subclass
 * callbacks run later on that handler's thread, not on the caller's thread.
 */
package com.dorlelia.haf;

import android.os.Handler;

public abstract class CallbackDispatcher {

	/**
	 * The Handler is created with the dispatcher, so it binds to the constructing thread's Looper,
	 * and that thread must have one.
	 */
	private Handler handler = new Handler();

	/**
	 * Called on the handler thread for each posted error.
	 */
	public abstract void handleError(ProbeState count);

	public final void notifyState(ServiceState state) {
		handler.post(new StateChangeTask(this, state));
	}

	public final void notifyResult(ConnectionState result) {
		handler.post(new ResultTask(this, result));
	}

	public final void notifyLocation(GeoLocation location) {
		handler.post(new LocationTask(this, location));
	}

	public final void postError(ProbeState error) {
		handler.post(new ErrorTask(this, error));
	}
}
