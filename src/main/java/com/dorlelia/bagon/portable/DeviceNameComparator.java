/*
 * Sorts devices by lowercased name, so that for example "attic" comes before "Lamp"; names must be
 * non-null.
 */
package com.dorlelia.bagon.portable;

import com.dorlelia.haf.core.Device;

import java.util.Comparator;

final class DeviceNameComparator implements Comparator<Device> {
	final PoDeviceMgmtActivity activity;

	DeviceNameComparator(PoDeviceMgmtActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int compare(Device first, Device second) {
		return first.getName().toLowerCase().compareTo(second.getName().toLowerCase());
	}
}
