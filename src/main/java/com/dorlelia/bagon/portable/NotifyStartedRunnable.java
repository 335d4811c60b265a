package com.dorlelia.bagon.portable;

/**
 * Tells the status listener that startup is done; it does nothing when no listener is set.
 */
final class NotifyStartedRunnable implements Runnable {
	final PortableController owner;
	
	NotifyStartedRunnable(PortableController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.statusListener != null) {
			owner.statusListener.onStarted();
		}
	}
}
