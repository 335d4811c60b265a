package com.dorlelia.haf.b.capability;

import com.dorlelia.haf.b.capability.switching.OnOffState;

/**
 * Listener reporting only an on/off state change.
 */
public abstract class StateListener extends CapabilityBase {
	public abstract void setState(OnOffState state);
}
