package com.dorlelia.haf.b.capability;

import com.dorlelia.haf.b.capability.switching.OnOffState;

/**
 * Listener reporting an on/off state together with an int value.
 */
public abstract class IntListener extends CapabilityBase {
	public abstract void onSet(final OnOffState state, final int value);
}
