package com.dorlelia.bagon.activity.energy;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Redraws the page of the older energy screen that was turned to.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
	final EnergyActivityOld activity;

	PageChangeListener(EnergyActivityOld activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public final void onPageSelected(int position) {
		View[] pages = {activity.dayPage, activity.weekPage, activity.monthPage};
		if (position < pages.length && pages[position] != null) {
			pages[position].invalidate();
		}
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
