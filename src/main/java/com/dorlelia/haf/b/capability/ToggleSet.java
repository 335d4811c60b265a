package com.dorlelia.haf.b.capability;

import java.util.Set;

/**
 * Set of values whose entries can be enabled or disabled by index.
 */
public abstract class ToggleSet extends CapabilityBase {
	public abstract Set getSupportedColors();

	public abstract void setIndicator(int index, boolean enabled);
}
