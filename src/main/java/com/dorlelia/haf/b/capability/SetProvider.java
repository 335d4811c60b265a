package com.dorlelia.haf.b.capability;

import java.util.Set;

/**
 * Capability exposing a set of values through getKeys.
 */
public abstract class SetProvider extends CapabilityBase {
	public abstract Set getKeys();
}
