/*
 * Orders device managers by name without regard to case, so "beta" sorts after "Alpha"; both
 * arguments must be DeviceManager instances with non-null names.
 */
package com.dorlelia.bagon.activity.devmgmt;

import com.dorlelia.bagon.device.DeviceManager;

import java.util.Comparator;

final class DeleteActivityNameComparator implements Comparator<Object> {
	final DeviceMgmtDeleteActivity activity;
	
	DeleteActivityNameComparator(DeviceMgmtDeleteActivity A) {
		activity = A;
	}
	
	@Override
	public final int compare(Object lhs, Object rhs) {
		DeviceManager l = (DeviceManager) lhs;
		DeviceManager r = (DeviceManager) rhs;
		return l.getName().toLowerCase().compareTo(r.getName().toLowerCase());
	}
}
