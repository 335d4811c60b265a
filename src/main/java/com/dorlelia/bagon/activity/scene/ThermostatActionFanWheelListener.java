/*
 * Hides the auto arrows and the auto value text while the wheel scrolls, and shows them again when
 * scrolling stops.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelScrollListener;

/**
 * Unlike the cool wheel listener, it does not check isResumed and does not reposition the text, so
 * the views reappear in their current layout.
 */
final class ThermostatActionFanWheelListener implements OnWheelScrollListener {

	final SceneThermostatActionActivity thermostatActionActivity;

	ThermostatActionFanWheelListener(SceneThermostatActionActivity scenethermostatactionactivity) {
		super();
		thermostatActionActivity = scenethermostatactionactivity;
	}

	@Override
	public void onScrollingStarted(WheelView wheelview) {
		// The wheel argument is ignored; the same three views are hidden no matter which wheel
		// this listener is attached to.
		thermostatActionActivity.autoUpArrow.setVisibility(View.GONE);
		thermostatActionActivity.autoDownArrow.setVisibility(View.GONE);
		thermostatActionActivity.autoValueText.setVisibility(View.GONE);
	}

	@Override
	public void onScrollingFinished(WheelView wheelview) {
		thermostatActionActivity.autoUpArrow.setVisibility(View.VISIBLE);
		thermostatActionActivity.autoDownArrow.setVisibility(View.VISIBLE);
		thermostatActionActivity.autoValueText.setVisibility(View.VISIBLE);
	}

}
