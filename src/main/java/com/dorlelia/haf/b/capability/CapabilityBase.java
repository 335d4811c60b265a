package com.dorlelia.haf.b.capability;

import android.os.Handler;

import java.util.Collection;

/**
 * Base for capabilities; dispatch() posts listener callbacks onto the Handler created with the
 * instance.
 */
public abstract class CapabilityBase {
	CollectionListener listener;
	/**
	 * Bound to the looper of the constructing thread, so construct on a thread with a looper.
	 */
	private Handler handler = new Handler();

	public final void dispatch(Collection items) {
		handler.post(new NotifyTask(this, items));
	}

	public final void setListener(CollectionListener listener) {
		this.listener = listener;
	}
}
