package com.dorlelia.bagon.portable;

/**
 * Tells the status listener to stop; it does nothing when no listener is set.
 */
final class NotifyStoppedRunnable implements Runnable {
	final PortableController owner;
	
	NotifyStoppedRunnable(PortableController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.statusListener != null) {
			owner.statusListener.onStopped();
		}
	}
}
