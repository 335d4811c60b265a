/*
 * Orders hubs ascending by their numeric codi_list_order app setting.
 */
package com.dorlelia.bagon.activity.prizm;

import java.util.Comparator;

import com.dorlelia.bagon.service.HubService;

final class PrizmListEditOrderComparator
		implements
			Comparator {
	final PrizmListEditActivity activity;

	PrizmListEditOrderComparator(PrizmListEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int compare(Object lhs, Object rhs) {
		HubService lhdevice = (HubService) lhs;
		HubService rhdevice = (HubService) rhs;
		// Parsing as integers makes "2" sort before "10"; a setting that is not a number throws
		// NumberFormatException.
		return Integer.valueOf(lhdevice.getAppSetting("codi_list_order")).compareTo(
				Integer.valueOf(rhdevice.getAppSetting("codi_list_order")));
	}
}
