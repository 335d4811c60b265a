/*
 * Synchronized set of cancelable items kept in insertion order without duplicates; cancelAll
 * cancels each one and empties the set.
 */
package com.dorlelia.haf.startup;

import java.util.LinkedList;
import java.util.List;

public final class ListenerSet {
	private List listeners;

	public ListenerSet() {
		listeners = new LinkedList();
	}

	public final void addListener(Cancelable listener) {
		synchronized (this) {
			// Duplicates are judged by equals, so adding the same item twice keeps one entry.
			if (!listeners.contains(listener))
				listeners.add(listener);
			return;
		}
	}

	public final void removeListener(Cancelable listener) {
		synchronized (this) {
			if (listeners.contains(listener))
				listeners.remove(listener);
			return;
		}
	}

	/**
	 * callback same as task aborted.
	 */
	public final void cancelAll() {
		synchronized (this) {
			for (Object target : listeners) {
				Cancelable listener = (Cancelable)target;
				listener.cancel();
			}
			listeners.clear();
			return;
		}
	}
}
