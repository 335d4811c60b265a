/*
 * Wheel scroll listener for the UV trigger screen: it hides the two arrows and the hint while the
 * wheel moves, and when scrolling stops it lays the hint out again and shows all three. It reads
 * and writes view fields of the activity it was built with.
 */
package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlelia.bagon.R;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

final class SceneUvTriggerWheelListener implements OnWheelScrollListener {
	
	final SceneUvTriggerActivity activity;
	
	SceneUvTriggerWheelListener(final SceneUvTriggerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScrollingStarted(final WheelView wheelView) {
		this.activity.prevArrow.setVisibility(View.GONE);
		this.activity.nextArrow.setVisibility(View.GONE);
		this.activity.hintText.setVisibility(View.GONE);
	}

	@Override
	public final void onScrollingFinished(final WheelView wheelView) {
		// When the activity is not resumed the method returns early, so the arrows and hint stay
		// hidden from onScrollingStarted.
		if (!this.activity.isResumed) {
			return;
		}
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are scaled by screen density into pixels; at density 2.0 the top margin is 160
        // px and the bottom 320 px.
        layoutParams.topMargin = (int)(this.activity.density * 80.0f);
        layoutParams.bottomMargin = (int)(this.activity.density * 160.0f);

        // Values with more digits need a wider left margin
        final int n = wheelView.getCurrentItem() + 0;
        // At density 2.0, item 42 gives a left margin of 200 px and item 150 gives 240 px.
        if (-10 < n && n < 100) {
            layoutParams.leftMargin = (int)(100.0f * this.activity.density);
        }
        else {
            layoutParams.leftMargin = (int)(120.0f * this.activity.density);
        }
		// The hint view is looked up again before it is used, so the field always points at the
		// view inside contentView.
		this.activity.hintText = (TextView)this.activity.contentView.findViewById(R.id.hint_text);
        this.activity.hintText.setLayoutParams(layoutParams);
        this.activity.prevArrow.setVisibility(View.VISIBLE);
        this.activity.nextArrow.setVisibility(View.VISIBLE);
		this.activity.hintText.setVisibility(View.VISIBLE);
	}
}
