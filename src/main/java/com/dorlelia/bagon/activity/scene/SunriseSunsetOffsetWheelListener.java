/*
 * Hides the up and down arrows and the offset text while the offset wheel scrolls, and shows them
 * again when it stops.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

 final class SunriseSunsetOffsetWheelListener implements OnWheelScrollListener {
	
	final SunriseSunsetTriggerActivity activity;
	
	SunriseSunsetOffsetWheelListener(final SunriseSunsetTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollingStarted(final WheelView wheelView) {
		this.activity.upArrow.setVisibility(View.GONE);
		this.activity.downArrow.setVisibility(View.GONE);
		this.activity.offsetText.setVisibility(View.GONE);
	}

	@Override
	public final void onScrollingFinished(final WheelView wheelView) {
        // The wheel's item index is taken as minutes, so index 0 means no offset; the save
        // listener later multiplies it by 60 into seconds.
        this.activity.offsetMinutes = this.activity.offsetWheel.getCurrentItem();
		this.activity.upArrow.setVisibility(View.VISIBLE);
		this.activity.downArrow.setVisibility(View.VISIBLE);
		this.activity.offsetText.setVisibility(View.VISIBLE);
	}
}
