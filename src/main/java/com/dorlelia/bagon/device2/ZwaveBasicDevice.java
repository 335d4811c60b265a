/*
 * Keeps all DimmerSwitch behaviour but reports only the ZWAVE_BASIC target class, in a new list on
 * each call.
 */
package com.dorlelia.bagon.device2;

import com.dorlelia.bagon.api.TargetClass;

import java.util.ArrayList;

import org.json.JSONObject;

public final class ZwaveBasicDevice extends DimmerSwitch {

	public ZwaveBasicDevice(JSONObject origin) {
		super(origin);
	}

	@Override
	public final ArrayList getTargetClasses() {
		ArrayList filter = new ArrayList();
		filter.add(TargetClass.ZWAVE_BASIC);
		return filter;
	}

}
