package com.dorlelia.haf.b.capability;

import com.dorlelia.haf.b.capability.switching.OnOffState;

/**
 * Listener for colour changes: on/off state, level and a float colour array.
 */
public abstract class ColorListener extends CapabilityBase {
	public abstract void onColorChanged(final OnOffState state, final int level, final float[] color);
}
