/*
 * Turns color changes into bridge commands. The new state is posted to the light's handler, and a
 * refresh 500 ms later reads back the light's actual state.
 */
package com.dorlelia.haf.hue2;

import com.dorlelia.haf.b.capability.ColorListener;
import com.dorlelia.haf.b.capability.switching.OnOffState;

final class LightEffects extends ColorListener {
	final HueLight light;
	
	LightEffects(HueLight light) {
		this.light = light;
	}
	
	// Color consumer -----------------------------------------------
	@Override
	public void onColorChanged(OnOffState switchState, int brightness, float[] xy) {
		light.handler.post(new LightStateUpdate(this, switchState, brightness, xy));
		light.handler.postDelayed(new LightRefresh(this), 500);
	}
}
