/*
 * Hides the cool arrows and cool value text while a wheel scrolls. When scrolling stops, and only
 * if the activity is resumed, it sets new margins on the text and shows all three views. The left
 * margin depends on the value shown: the wheel item minus 58 when TemperatureUtil.isDebugEnabled()
 * is true, and minus 50 otherwise.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.widget.TextView;

import com.dorlelia.bagon.util.TemperatureUtil;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.OnWheelScrollListener;

final class ThermostatActionWheelListener implements OnWheelScrollListener {

	/**
	 * The activity whose cool views, root view, density and resumed flag are used.
	 */
	final SceneThermostatActionActivity thermostatActionActivity;

	ThermostatActionWheelListener(SceneThermostatActionActivity scenethermostatactionactivity) {
		super();
		thermostatActionActivity = scenethermostatactionactivity;
	}

	@Override
	public void onScrollingStarted(WheelView wheelview) {
			thermostatActionActivity.coolUpArrow.setVisibility(View.GONE);
			thermostatActionActivity.coolDownArrow.setVisibility(View.GONE);
			thermostatActionActivity.coolValueText.setVisibility(View.GONE);
	}

	@Override
	public void onScrollingFinished(WheelView wheelview) {
		// When the activity is not resumed, the cool views stay hidden after the scroll.
		if (thermostatActionActivity.isResumed) {
			android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			// The margins are scaled by density, e.g. with a density of 1.5 the top margin is 105
			// and the bottom margin is 255.
			layoutparams.topMargin = (int) (70F * thermostatActionActivity.density);
			layoutparams.bottomMargin = (int) (170F * thermostatActionActivity.density);
			if (TemperatureUtil.isDebugEnabled()) {
				// Example: item 60 gives 2, inside (-10, 100), so the left margin is 100 ×
				// density; item 170 gives 112, so it is 120 × density.
				int h = wheelview.getCurrentItem() - 58;
				if (-10 < h && h < 100)
					layoutparams.leftMargin = (int) (100F * thermostatActionActivity.density);
				else
					layoutparams.leftMargin = (int) (120F * thermostatActionActivity.density);
			} else {
				// Example: item 49 gives -1, which gives 100 × density; item 35 gives -15, which
				// falls outside the range and gives 120 × density.
				int i = wheelview.getCurrentItem() - 50;
				if (-10 < i && i < 100)
					layoutparams.leftMargin = (int) (100F * thermostatActionActivity.density);
				else
					layoutparams.leftMargin = (int) (120F * thermostatActionActivity.density);
			}
			// coolValueText is looked up again from rootView and stored back into the activity
			// before the new params are applied.
			thermostatActionActivity.coolValueText = (TextView) thermostatActionActivity.rootView
					.findViewById(com.dorlelia.bagon.R.id.coolValueText);
			thermostatActionActivity.coolValueText.setLayoutParams(layoutparams);
			thermostatActionActivity.coolUpArrow.setVisibility(View.VISIBLE);
			thermostatActionActivity.coolDownArrow.setVisibility(View.VISIBLE);
			thermostatActionActivity.coolValueText.setVisibility(View.VISIBLE);
		}
	}
}
