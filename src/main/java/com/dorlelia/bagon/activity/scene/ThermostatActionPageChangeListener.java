/*
 * Tracks the thermostat mode pager. Each selected page index is stored as the activity's
 * modeIndex, and the mode at that index in the thermostat's supported modes is applied to the
 * activity. Scroll events are ignored.
 */
package com.dorlelia.bagon.activity.scene;

import com.dorlelia.bagon.device2.Thermostat;
import com.dorlelia.bagon.device2.ThermostatMode;

final class ThermostatActionPageChangeListener implements
		android.support.v4.view.ViewPager.OnPageChangeListener {

	final SceneThermostatActionActivity thermostatActionActivity;

	ThermostatActionPageChangeListener(SceneThermostatActionActivity scenethermostatactionactivity) {
		super();
		thermostatActionActivity = scenethermostatactionactivity;
	}

	@Override
	public void onPageScrolled(int i, float f, int offsetPixels) {
	}

	@Override
	public void onPageSelected(int i) {
		// modeIndex is stored so ThermostatActionSaveListener later reads the mode of the page
		// last selected.
		thermostatActionActivity.modeIndex = i;
		// The page index is used directly as a position in the supported modes list, so the
		// pager's pages must follow the same order.
		ThermostatMode mode = (ThermostatMode) ((Thermostat) thermostatActionActivity.component).getSupportedModes().get(i);
		thermostatActionActivity.applyMode(mode);
	}

	@Override
	public void onPageScrollStateChanged(int i) {
	}
}
