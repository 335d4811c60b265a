/*
 * Tracks the requests of one step-2 save for a device. The save flow calls addPending once per
 * request and markFinished after the last one has been issued. isComplete reports true only when
 * both hold.
 */
package com.dorlelia.bagon.portable;

import com.dorlelia.haf.core.Device;

/**
 * Counts outstanding requests; complete once all were issued and none is pending.
 */
final class PendingRequestCounter {
	final PoDeviceNewLocationNameSettingStep2Activity activity;
	private boolean finished;
	private final Device device;
	private int pending;

	public PendingRequestCounter(PoDeviceNewLocationNameSettingStep2Activity activity,
			Device device) {
		this.activity = activity;
		this.finished = false;
		this.pending = 0;
		this.device = device;
	}

	public final void markFinished() {
		this.finished = true;
	}

	public final void addPending() {
		this.pending = (1 + this.pending);
	}

	public final void removePending() {
		this.pending = (-1 + this.pending);
	}

	public final boolean isComplete() {
		// Worked example: two addPending calls followed by markFinished give pending 2, so the
		// counter is not complete. After two removePending calls, pending is 0 and isComplete
		// returns true.
		return (this.finished) && (this.pending == 0);
	}
}
