/*
 * Comparator that orders objects, cast to DeviceManager, by lower-cased name, so "lamp" and "Lamp"
 * compare equal.
 */
package com.dorlelia.bagon.activity.devmgmt;

import java.util.Comparator;

import com.dorlelia.bagon.device.DeviceManager;

final class DeviceNameComparator implements Comparator<Object> {
	DeviceNameComparator(DeviceAssocAddActivity activity) {
		this.activity = activity;
	}

	final DeviceAssocAddActivity activity; // unused

	@Override
	public final int compare(Object obj1, Object obj2) {
		// Anything other than a DeviceManager throws ClassCastException.
		DeviceManager manager1 = (DeviceManager)obj1;
		DeviceManager manager2 = (DeviceManager)obj2;
		// A null name throws here.
		return manager1.getName().toLowerCase().compareTo(manager2.getName().toLowerCase());
	}
}
