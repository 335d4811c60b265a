package com.dorlelia.haf.b.capability;

import java.util.Collection;

/**
 * Receives item collections delivered through CapabilityBase.dispatch.
 */
public interface CollectionListener {
	public void onStateChanged(final Collection items);
}
