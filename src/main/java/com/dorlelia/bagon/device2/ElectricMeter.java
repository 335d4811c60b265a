/*
 * Reports electric-meter readings by handing all range and colored point data to an EnergyStats
 * object built from the same JSON. updateStates refreshes those stats before passing the states to
 * the superclass. The getters and setters only forward to that object. getMeter wraps this device
 * in a controller-side ElectricMeter.
 */
package com.dorlelia.bagon.device2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dorlelia.bagon.controller.MeterHolder;
import com.dorlelia.bagon.api.TargetClass;

public final class ElectricMeter extends DeviceComponent
	implements GamutData, MeterHolder
{
	private EnergyStats meter;

	public ElectricMeter(JSONObject json)
	{
		super(json);
		meter = new EnergyStats(json);
	}
	

	@Override
	public final void updateStates(JSONObject states)
	{
		// Refreshes the stats first, so anything the superclass triggers during its update sees
		// the new readings.
		meter.updateStats(states);
		super.updateStates(states);
	}

	@Override
	public final ArrayList getTargetClasses()
	{
		ArrayList result = new ArrayList();
		result.add(TargetClass.ELECTRIC_METER);
		return result;
	}

	@Override
	public final double getMinimumLevel()
	{
		return meter.getMinimumLevel();
	}

	@Override
	public final double getMaximumLevel()
	{
		return meter.getMaximumLevel();
	}

	@Override
	public final double getStepSize()
	{
		return meter.getStepSize();
	}

	@Override
	public final ArrayList getRedPoints()
	{
		return meter.getRedPoints();
	}

	@Override
	public final void setRedPoints(JSONArray points)
	{
		meter.setRedPoints(points);
	}

	@Override
	public final ArrayList getBluePoints()
	{
		return meter.getBluePoints();
	}

	@Override
	public final void setGreenPoints(JSONArray points)
	{
		meter.setGreenPoints(points);
	}

	@Override
	public final ArrayList getGreenPoints()
	{
		return meter.getGreenPoints();
	}

	@Override
	public final void setBluePoints(JSONArray points)
	{
		meter.setBluePoints(points);
	}

	@Override
	public final com.dorlelia.bagon.controller.ElectricMeter getMeter()
	{
		// Builds a new wrapper on each call, with null as the second argument.
		return new com.dorlelia.bagon.controller.ElectricMeter(this, null);
	}
}
