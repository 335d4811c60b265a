package com.dorlelia.bagon.portable;

import com.dorlelia.haf.core.Device;

import java.util.Comparator;

/**
 * Case-insensitive name order for the delete list; a device with a null name throws.
 */
final class DeleteActivityNameComparator implements Comparator<Device> {
	final PoDeviceMgmtDeleteActivity activity;

	DeleteActivityNameComparator(PoDeviceMgmtDeleteActivity paramDeviceMgmtDeleteActivity) {
		this.activity = paramDeviceMgmtDeleteActivity;
	}

	@Override
	public final int compare(Device paramDevice1, Device paramDevice2) {
		return paramDevice1.getName().toLowerCase().compareTo(paramDevice2.getName().toLowerCase());
	}
}
