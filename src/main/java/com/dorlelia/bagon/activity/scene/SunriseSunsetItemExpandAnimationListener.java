package com.dorlelia.bagon.activity.scene;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.dorlelia.bagon.R;

final class SunriseSunsetItemExpandAnimationListener implements Animation.AnimationListener {
	
	final SunriseSunsetTriggerItemView view;
	
	SunriseSunsetItemExpandAnimationListener(final SunriseSunsetTriggerItemView view) {
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(final Animation animation) {
		this.view.expanded = true;
		this.view.animating = false;
		// A reset requested during the animation is done now, and the item collapses at once
		// instead of showing its action box.
		if (this.view.pendingReset) {
			SunriseSunsetTriggerItemView.clearPendingReset(this.view);
            this.view.collapse();
		}
		else {
            ((LinearLayout)this.view.findViewById(R.id.layout_action)).setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public final void onAnimationRepeat(final Animation animation) {
	}
	
	@Override
	public final void onAnimationStart(final Animation animation) {
		// The flag stays true until onAnimationEnd clears it.
		this.view.animating = true;
	}
}
