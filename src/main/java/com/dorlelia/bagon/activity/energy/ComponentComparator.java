package com.dorlelia.bagon.activity.energy;

import com.dorlelia.bagon.customview.EnergyItemFactory;
import com.dorlelia.bagon.device2.GamutData;

import java.util.Comparator;

/**
 * Orders the device rows by their usage in the period shown, largest first.
 */
final class ComponentComparator implements Comparator<Object> {
	final EnergyDetailActivity activity;

	ComponentComparator(EnergyDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int compare(Object first, Object second) {
		return Double.compare(EnergyItemFactory.usage((GamutData) second, activity.period),
				EnergyItemFactory.usage((GamutData) first, activity.period));
	}
}
