package com.dorlelia.bagon.activity.energy;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorlelia.bagon.customview.ChartView;
import com.dorlelia.bagon.service.PowerUsageService;

/**
 * The day, week and month pages of the older energy screen: one usage chart each, drawn from the
 * account's usage service, padded by the screen's left and right padding.
 */
final class EnergyPagerAdapter extends PagerAdapter {
	final EnergyActivityOld activity;
	private final Context context;

	EnergyPagerAdapter(EnergyActivityOld activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final int getCount() {
		return activity.pageCount;
	}

	@Override
	public final Object instantiateItem(View container, int position) {
		ChartView chart = new ChartView(context);
		chart.setPadding((int) (activity.leftPadding * activity.density), 0, (int) (activity.rightPadding * activity.density), 0);
		PowerUsageService usage = activity.device == null ? null : activity.device.getAccountSession();
		if (usage != null) {
			chart.setHourlyData(usage.getRedPoints());
			chart.setDailyData(usage.getGreenPoints());
			chart.setMonthlyData(usage.getBluePoints());
		}
		chart.setMode(position);
		if (position == 0) {
			activity.dayPage = chart;
		} else if (position == 1) {
			activity.weekPage = chart;
		} else {
			activity.monthPage = chart;
		}
		((ViewPager) container).addView(chart);
		return chart;
	}

	@Override
	public final void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
