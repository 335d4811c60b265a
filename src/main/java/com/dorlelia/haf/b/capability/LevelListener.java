package com.dorlelia.haf.b.capability;

import com.dorlelia.haf.b.capability.switching.OnOffState;

/**
 * Listener for level changes, reporting the on/off state with an int value.
 */
public abstract class LevelListener extends CapabilityBase {
	public abstract void setState(final OnOffState state, final int value);
}
