/*
 * Represents the network controller as a device component that adds no state of its own and
 * reports only the ZW_CONTROLLER target class.
 */
package com.dorlelia.bagon.device2;

import com.dorlelia.bagon.api.TargetClass;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ZwaveController extends DeviceComponent {
	
	private final String vendor = "bagon";
	
	public ZwaveController(JSONObject origin) {
		super(origin);
	}
	
	@Override
	public final ArrayList getTargetClasses() {
		ArrayList filter = new ArrayList();
		filter.add(TargetClass.ZW_CONTROLLER);
		return filter;
	}
}
