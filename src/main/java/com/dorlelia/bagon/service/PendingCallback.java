package com.dorlelia.bagon.service;

final class PendingCallback extends Task {

	final HubService hub;
	final Task callback;
	
	/**
	 * Completes only after both the device and states updates have arrived, in either order;
	 * deviceReady then blocks further handling.
	 */
	private boolean statesReceived;
	private boolean statesReady;
	private boolean deviceReady;
	private final boolean allowRetry;
	
	public PendingCallback(HubService hub, TaskManager loop, Object extra, boolean retry) {
		super(loop, extra);
		this.hub = hub;
		this.callback = (Task) extra;
		this.statesReceived = false;
		this.statesReady = false;
		this.deviceReady = false;
		this.allowRetry = retry;
	}
	
	private void tryComplete() {
        if (statesReady && statesReceived) {
            deviceReady = true;
			// The hub's pending entry is finished before the caller completes.
			hub.onConnectSucceeded(this);
			callback.complete();
        }
    }
	
	public final void onDeviceUpdated() {
        new StringBuilder("onDeviceUpdated: ").append(deviceReady);

        if (!deviceReady) {
			statesReady = true;
            tryComplete();
		}
    }

	public final void onStatesUpdated() {
        new StringBuilder("onStatesUpdated: ").append(deviceReady);

        if (!deviceReady) {
			statesReceived = true;
            tryComplete();
		}
    }

	@Override
	public final void onError(String message) {
        if (!deviceReady) {
			// Marked done first so a later update or cancel cannot also notify the callback.
			deviceReady = true;
			hub.onConnectFinished(this);
			if (allowRetry) {
				// retry; look up the server address first if none is known yet
				if (!hub.readyToken.isEmpty()) {
					hub.connectCoordinator(callback, false);
				} else {
					RetryTask task = new RetryTask(this);
					hub.enqueueCommand(task);
				}
			} else {
				callback.fail(message);
			}
		}
    }
	
	@Override
	public final void onCancel() {
        if (!deviceReady) {
			deviceReady = true;
			hub.onConnectFinished(this);
			callback.cancel();
        }
    }

    /**
     * Marks this done without releasing it from the hub; the callback is failed only when failed
     * is true.
     */
    public final void cancel(boolean failed) {
        if (!deviceReady) {
			deviceReady = true;
            if (failed) callback.fail("cancel progress");
        }
    }

}
