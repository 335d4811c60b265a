package com.dorlelia.bagon.portable;

/**
 * Tells the status listener the location changed; it does nothing when no listener is set.
 */
final class NotifyStoppedRunnable implements Runnable {
	final PortableController owner;
	
	NotifyStoppedRunnable(PortableController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.statusListener != null) {
			owner.statusListener.onLocationChanged();
		}
	}
}
