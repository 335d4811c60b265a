/*
 * Sorts device managers by lower-cased name, so "alpha" and "Alpha" compare as equal; callers must
 * pass only DeviceManager objects whose names are non-null.
 */
package com.dorlelia.bagon.activity.devmgmt;

import com.dorlelia.bagon.device.DeviceManager;

import java.util.Comparator;

final class DeviceMgmtNameComparator implements Comparator<Object> {
	final DeviceMgmtActivity activity;
	
	DeviceMgmtNameComparator(DeviceMgmtActivity A) {
		activity = A;
	}
	
	@Override
	public final int compare(Object lhs, Object rhs) {
		DeviceManager l = (DeviceManager) lhs;
		DeviceManager r = (DeviceManager) rhs;
		return l.getName().toLowerCase().compareTo(r.getName().toLowerCase());
	}
}
