package com.dorlelia.bagon.portable;

/**
 * Tells the status listener the module shut down (hardware failure); it does nothing when no listener is set.
 */
final class NotifyStartedRunnable implements Runnable {
	final PortableController owner;
	
	NotifyStartedRunnable(PortableController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.statusListener != null) {
			owner.statusListener.onShutdown();
		}
	}
}
