package com.dorlelia.bagon.service;

/** package */ final class RetryTask extends ApiCommand {

	/**
	 * Verifies again once the server lookup succeeds, passing false as before; a lookup failure is
	 * reported to the original callback.
	 */
	final PendingCallback pending;
	
	/** package */ RetryTask(PendingCallback pending) {
		super(pending.hub, null);
		this.pending = pending;
	}

	@Override
	protected final void onSuccess() {
		pending.hub.connectCoordinator(pending.callback, false);
	}

	@Override
	protected final void onStatus(int status) {
		reportError(pending.callback, status);
	}
	
}
