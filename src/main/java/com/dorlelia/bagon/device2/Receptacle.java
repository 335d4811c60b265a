/*
 * A BinarySwitch that adds nothing, so it parses, reports and builds components identically.
 */
package com.dorlelia.bagon.device2;

import org.json.JSONObject;

public final class Receptacle extends BinarySwitch {

	public Receptacle(JSONObject origin) {
		super(origin);
	}

}
