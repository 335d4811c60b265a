/*
 * A motion sensor that also reads the "sensitivity" and "on_time" settings and uses -1 for a value
 * that is missing.
 */
package com.dorlelia.bagon.device2;

import org.json.JSONObject;

public final class HsmMotionSensor extends MotionSensor
{
	private int sensitivity;
	private int onTime;

	public HsmMotionSensor(JSONObject json)
	{
		super(json);
		JSONObject states = json.optJSONObject("states");
		if (states != null)
		{
			sensitivity = states.optInt("sensitivity", -1);
			onTime = states.optInt("on_time", -1);
		}
	}

	@Override
	public final void updateStates(JSONObject states)
	{
		new StringBuilder().append(getClass().getSimpleName()).append(":updateStates");
		// Unlike most fields in this package, a key missing from the update resets the value to -1
		// instead of keeping it.
		sensitivity = states.optInt("sensitivity", -1);
		onTime = states.optInt("on_time", -1);
		super.updateStates(states);
	}
}
