/*
 * Hides the increase and decrease icons and the percent label while the humidity wheel scrolls,
 * and restores them when scrolling stops. Before showing the label again it repositions it
 * according to the selected value. If the activity is not resumed when scrolling finishes, the
 * three views stay hidden.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.ResourceIds;

import kankan.wheel.widget.WheelView;

final class HumidityWheelScrollListener
implements kankan.wheel.widget.OnWheelScrollListener
{

	HumidityWheelScrollListener(final SceneHumidityTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollingStarted(final WheelView wheel) {
		activity.increaseIcon.setVisibility(View.GONE);
		activity.decreaseIcon.setVisibility(View.GONE);
		activity.unitLabel.setVisibility(View.GONE);
	}

	@Override
	public final void onScrollingFinished(final WheelView wheel) {
		if (activity.isResumed) {
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Margins are in density-scaled pixels. At density 2.0 the top margin is 160 and the
			// bottom margin is 320.
			params.topMargin = (int) (80.0F * activity.density);
			params.bottomMargin = (int) (160.0F * activity.density);

			final int temperature = 0 + wheel.getCurrentItem();
			// Values from -9 to 99 get a 100-unit left margin; any other value, such as 100, gets
			// 120 units.
			if (-10 < temperature && temperature < 100) {
				params.leftMargin = (int) (100.0F * activity.density);
			} else {
				params.leftMargin = (int) (120.0F * activity.density);
			}
			// The label is looked up again from rootView before the new layout params are applied.
			activity.unitLabel = (TextView) activity.rootView.findViewById(ResourceIds.IdRes.percent_label);
			activity.unitLabel.setLayoutParams(params);

			activity.increaseIcon.setVisibility(View.VISIBLE);
			activity.decreaseIcon.setVisibility(View.VISIBLE);
			activity.unitLabel.setVisibility(View.VISIBLE);
		}
	}

	private final SceneHumidityTriggerActivity activity;
}
