/*
 * Tracks a gas valve timer from its JSON "states": whether the valve is open, a timestamp string
 * in valve_time, and a remaining count. Commands go out through the inherited state-update calls.
 * updateStates merges new values and then calls every ResetCallback listener.
 */
package com.dorlelia.bagon.device2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONObject;

import com.dorlelia.bagon.device.listener.BaseCallback;
import com.dorlelia.bagon.device.listener.ResetCallback;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.g.component.JsonComponent;
import com.dorlelia.bagon.g.component.ValveComponent;
import com.dorlelia.bagon.controller.UpdatableComponent;
import com.dorlelia.bagon.controller.ValveDevice;
import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.api.TargetClass;

public final class GasTimer extends DeviceComponent
	implements com.dorlelia.bagon.g.component.ComponentFactory, com.dorlelia.bagon.controller.ComponentFactory
{
	/**
	 * Changes only when a "valve" key is present, and any value other than "open" counts as
	 * closed.
	 */
	private boolean valveOpen = false;
	private int remainingTime = 0;
	/**
	 * Empty when no timestamp was received, which getValveTime reports as null.
	 */
	private String valveTime = "";

	public GasTimer(JSONObject json)
	{
		super(json);
		JSONObject states = json.optJSONObject("states");
		if (states != null)
		{
			if (states.has("valve"))
			{
				if (states.optString("valve").equals("open"))
				{
					valveOpen = true;
				} else
				{
					valveOpen = false;
				}
			}
			valveTime = states.optString("valve_time");
			remainingTime = states.optInt("remaining");
		}
	}

	public final boolean registerListener(ResetCallback callback)
	{
		return super.addListener(callback);
	}

	public final boolean unregisterListener(ResetCallback callback)
	{
		return super.removeListener(callback);
	}

	public final boolean isValveOpen()
	{
		return valveOpen;
	}

	/**
	 * Expects "yyyyMMddHHmmss", one separator character, and then two digits that are added as
	 * milliseconds. For example, characters 8 to 14 of "123045" give 12:30:45, and a trailing "50"
	 * adds 50 ms. The result is in the default time zone.
	 */
	public final Calendar getValveTime()
	{
		if (valveTime.isEmpty())
		{
			return null;
		} else
		{
			GregorianCalendar calendar = new GregorianCalendar(Integer.parseInt(valveTime.substring(0, 4)), Integer.parseInt(valveTime.substring(4, 6)) - 1, Integer.parseInt(valveTime.substring(6, 8)), Integer.parseInt(valveTime.substring(8, 10)), Integer.parseInt(valveTime.substring(10, 12)), Integer.parseInt(valveTime.substring(12, 14)));
			calendar.add(Calendar.MILLISECOND, Integer.parseInt(valveTime.substring(15, 17)));
			return calendar;
		}
	}

	public final int getRemainingTime()
	{
		return remainingTime;
	}

	public final void closeValve(Task task)
	{
		updateStringState("valve", "close", task);
	}

	public final void setRemainingTime(int remaining, Task task)
	{
		updateIntState("remaining", remaining, task);
	}

	public final void clearRemainingTime(Task task)
	{
		// Asks the device to refresh "remaining" instead of sending a value.
		sendRefreshState("remaining", task);
	}

	@Override
	public final void updateStates(JSONObject states)
	{
		// An update without "valve" leaves valveOpen as it was.
		if (states.has("valve"))
		{
			if (states.optString("valve").equals("open"))
			{
				valveOpen = true;
			} else
			{
				valveOpen = false;
			}
		}
		// Missing keys keep the previous values.
		valveTime = states.optString("valve_time", valveTime);
		remainingTime = states.optInt("remaining", remainingTime);
		// Every update calls every ResetCallback, whether or not a value changed.
		for (BaseCallback listener : (ArrayList<BaseCallback>) getListeners())
		{
			if (listener instanceof ResetCallback)
			{
				((ResetCallback)listener).onReset();
			}
		}
	}

	@Override
	public final ArrayList getTargetClasses()
	{
		ArrayList result = new ArrayList();
		result.add(TargetClass.GAS_TIMER);
		return result;
	}

	@Override
	public final JsonComponent createComponent(Scene scene)
	{
		return new ValveComponent(this, scene);
	}

	@Override
	public final UpdatableComponent create(Scene scene)
	{
		return new ValveDevice(this, scene);
	}
}
