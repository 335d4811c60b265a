package com.dorlelia.haf.b.capability;

/**
 * Counter capability: set its value, or ask the device to report it.
 */
public abstract class CounterCapability extends CapabilityBase {
	public abstract void setValue(int value);

	public abstract void requestValue();
}
