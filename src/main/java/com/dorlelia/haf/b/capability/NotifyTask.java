package com.dorlelia.haf.b.capability;

import java.util.Collection;

/**
 * Runnable posted by dispatch; delivers the collection to the listener on the handler thread.
 */
final class NotifyTask implements Runnable {
	final CapabilityBase capability;
	
	private Collection items;
	
	NotifyTask(CapabilityBase capability, Collection items) {
		this.capability = capability;
		this.items = items;
	}
	
	@Override
	public final void run() {
		capability.listener.onStateChanged(items);
	}
}
