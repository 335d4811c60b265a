package com.dorlelia.bagon.activity.energy;

import android.view.View;

import com.dorlelia.bagon.device2.GamutData;

/**
 * Selects the tapped device row (its tag is the component) and redraws the chart for it.
 */
final class DetailItemClickListener implements View.OnClickListener {
	final EnergyDetailActivity activity;

	DetailItemClickListener(EnergyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.selectedItem = (GamutData) view.getTag();
		EnergyDetailActivity.updateChart(activity);
	}
}
