/*
 * Orders devices by name without regard to case by lowercasing both names before compareTo, so
 * "attic" sorts before "Lamp". Both names must be non-null.
 */
package com.dorlelia.bagon.portable;

import com.dorlelia.haf.core.Device;

import java.util.Comparator;

final class DeleteActivityNameComparator implements Comparator<Device> {
	final PoDeviceMgmtDeleteActivity activity;

	DeleteActivityNameComparator(PoDeviceMgmtDeleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int compare(Device first, Device second) {
		return first.getName().toLowerCase().compareTo(second.getName().toLowerCase());
	}
}
