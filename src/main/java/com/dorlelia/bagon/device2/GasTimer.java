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
	private boolean valveOpen = false;
	private int remainingTime = 0;
	/**
	 * Stamp in the form "yyyyMMddHHmmss" plus a separator and two millisecond digits; empty when
	 * unset.
	 */
	private String valveTime = "";

	public GasTimer(JSONObject jsonobject)
	{
		super(jsonobject);
		JSONObject jsonobject1 = jsonobject.optJSONObject("states");
		if (jsonobject1 != null)
		{
			// Without a "valve" key the valve keeps its default closed state.
			if (jsonobject1.has("valve"))
			{
				if (jsonobject1.optString("valve").equals("open"))
				{
					valveOpen = true;
				} else
				{
					valveOpen = false;
				}
			}
			valveTime = jsonobject1.optString("valve_time");
			remainingTime = jsonobject1.optInt("remaining");
		}
	}

	public final boolean registerListener(ResetCallback resetcallback)
	{
		return super.addListener(resetcallback);
	}

	public final boolean unregisterListener(ResetCallback resetcallback)
	{
		return super.removeListener(resetcallback);
	}

	public final boolean isValveOpen()
	{
		return valveOpen;
	}

	/**
	 * Returns null when no time is set; throws if the stamp is shorter than 17 characters.
	 */
	public final Calendar getValveTime()
	{
		if (valveTime.isEmpty())
		{
			return null;
		} else
		{
			GregorianCalendar gregoriancalendar = new GregorianCalendar(Integer.parseInt(valveTime.substring(0, 4)), Integer.parseInt(valveTime.substring(4, 6)) - 1, Integer.parseInt(valveTime.substring(6, 8)), Integer.parseInt(valveTime.substring(8, 10)), Integer.parseInt(valveTime.substring(10, 12)), Integer.parseInt(valveTime.substring(12, 14)));
			// Field 14 is Calendar.MILLISECOND, so the two digits after the separator are added as
			// milliseconds.
			gregoriancalendar.add(14, Integer.parseInt(valveTime.substring(15, 17)));
			return gregoriancalendar;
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

	public final void setRemainingTime(int i, Task task)
	{
		updateIntState("remaining", i, task);
	}

	public final void clearRemainingTime(Task task)
	{
		// Asks the device to refresh "remaining" instead of writing a value.
		sendRefreshState("remaining", task);
	}

	@Override
	public final void updateStates(JSONObject jsonobject)
	{
		if (jsonobject.has("valve"))
		{
			if (jsonobject.optString("valve").equals("open"))
			{
				valveOpen = true;
			} else
			{
				valveOpen = false;
			}
		}
		valveTime = jsonobject.optString("valve_time", valveTime);
		remainingTime = jsonobject.optInt("remaining", remainingTime);
		// Every state update notifies ResetCallback listeners, even if nothing changed.
		for (BaseCallback basecallback : (ArrayList<BaseCallback>) getListeners())
		{
			if (basecallback instanceof ResetCallback)
			{
				((ResetCallback)basecallback).onReset();
			}
		}
	}

	@Override
	public final ArrayList getTargetClasses()
	{
		ArrayList arraylist = new ArrayList();
		arraylist.add(TargetClass.GAS_TIMER);
		return arraylist;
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
