/*
 * Hides the heat arrows and the heat value text while the wheel scrolls, and shows them again when
 * scrolling stops.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelScrollListener;

/**
 * This listener does not check isResumed and does not reposition the text; it only toggles
 * visibility.
 */
final class ThermostatActionModeWheelListener implements OnWheelScrollListener {

	final SceneThermostatActionActivity thermostatActionActivity;

	ThermostatActionModeWheelListener(SceneThermostatActionActivity scenethermostatactionactivity) {
		super();
		thermostatActionActivity = scenethermostatactionactivity;
	}


	@Override
	public void onScrollingStarted(WheelView wheelview) {
		// The wheel argument is ignored; the same three views are hidden whichever wheel reports
		// the scroll.
		thermostatActionActivity.heatUpArrow.setVisibility(View.GONE);
		thermostatActionActivity.heatDownArrow.setVisibility(View.GONE);
		thermostatActionActivity.heatValueText.setVisibility(View.GONE);
	}

	@Override
	public void onScrollingFinished(WheelView wheelview) {
		thermostatActionActivity.heatUpArrow.setVisibility(View.VISIBLE);
		thermostatActionActivity.heatDownArrow.setVisibility(View.VISIBLE);
		thermostatActionActivity.heatValueText.setVisibility(View.VISIBLE);

	}
}
