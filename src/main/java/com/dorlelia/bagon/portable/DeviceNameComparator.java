package com.dorlelia.bagon.portable;

import com.dorlelia.haf.core.Device;

import java.util.Comparator;

/**
 * Orders devices by name ignoring case; a null name throws.
 */
final class DeviceNameComparator implements Comparator<Device> {
	final PoDeviceMgmtActivity activity;

	DeviceNameComparator(PoDeviceMgmtActivity paramDeviceMgmtActivity) {
		this.activity = paramDeviceMgmtActivity;
	}

	@Override
	public final int compare(Device paramDevice1, Device paramDevice2) {
		// Lower-casing uses the default locale, so the order can vary with the device language.
		return paramDevice1.getName().toLowerCase().compareTo(paramDevice2.getName().toLowerCase());
	}
}
