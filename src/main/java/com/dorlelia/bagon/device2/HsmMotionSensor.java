package com.dorlelia.bagon.device2;

import org.json.JSONObject;

public final class HsmMotionSensor extends MotionSensor
{
	private int sensitivity;
	private int onTime;

	public HsmMotionSensor(JSONObject jsonobject)
	{
		super(jsonobject);
		JSONObject jsonobject1 = jsonobject.optJSONObject("states");
		if (jsonobject1 != null)
		{
			// -1 marks a value the device did not report.
			sensitivity = jsonobject1.optInt("sensitivity", -1);
			onTime = jsonobject1.optInt("on_time", -1);
		}
	}

	@Override
	public final void updateStates(JSONObject jsonobject)
	{
		new StringBuilder().append(getClass().getSimpleName()).append(":updateStates");
		// A missing key resets to -1 instead of keeping the old value.
		sensitivity = jsonobject.optInt("sensitivity", -1);
		onTime = jsonobject.optInt("on_time", -1);
		super.updateStates(jsonobject);
	}
}
