/*
 * Fetches this light's current state from the bridge and applies it; it is posted after each color
 * change.
 */
package com.dorlelia.haf.hue2;

final class LightRefresh implements Runnable {
	final LightEffects effects;

	LightRefresh(LightEffects effects) {
		this.effects = effects;
	}
	
	@Override
	public void run() {
		try {
			effects.light.applyState(effects.light.bridge.getLight(effects.light.lightId));
		} catch (Exception e) {
			"error : ".concat(e.toString());
		}
	}
}
