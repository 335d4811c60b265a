package com.dorlelia.haf.b.capability;

import java.util.Set;

/**
 * Set of values whose entries can be enabled or disabled by index.
 */
public abstract class ToggleSet extends CapabilityBase {
	public abstract Set getValues();

	public abstract void setEnabled(int index, boolean enabled);
}
