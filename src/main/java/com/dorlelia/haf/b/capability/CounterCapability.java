package com.dorlelia.haf.b.capability;

/**
 * Counter capability that can set a count or reset it.
 */
public abstract class CounterCapability extends CapabilityBase {
	public abstract void setCount(int value);

	public abstract void reset();
}
