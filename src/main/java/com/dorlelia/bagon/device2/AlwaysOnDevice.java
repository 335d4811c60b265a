/*
 * A thermostat variant whose fan-mode query always answers true; everything else comes from
 * Thermostat.
 */
package com.dorlelia.bagon.device2;

import org.json.JSONObject;

public final class AlwaysOnDevice extends Thermostat
{
	public AlwaysOnDevice(JSONObject json)
	{
		super(json);
	}

	@Override
	public final boolean hasFanModes()
	{
		return true;
	}
}
