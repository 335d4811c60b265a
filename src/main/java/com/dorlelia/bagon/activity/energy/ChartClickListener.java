package com.dorlelia.bagon.activity.energy;

import android.content.Intent;
import android.view.View;

/**
 * Opens the per-device usage for the period shown: day as "today", then "week" and "month".
 */
final class ChartClickListener implements View.OnClickListener {
	final EnergyActivity activity;

	ChartClickListener(EnergyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		String[] graphTypes = {"today", "week", "month"};
		Intent intent = new Intent(activity, EnergyDetailActivity.class);
		intent.putExtra("graph_type", graphTypes[Math.max(0, activity.period)]);
		activity.startActivity(intent);
	}
}
