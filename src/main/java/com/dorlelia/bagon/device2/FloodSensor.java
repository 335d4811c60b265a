/*
 * A binary sensor that reports the FLOOD_SENSOR target class and is driven on the controller side
 * as a SwitchDevice.
 */
package com.dorlelia.bagon.device2;

import java.util.ArrayList;

import org.json.JSONObject;

import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.controller.SwitchDevice;
import com.dorlelia.bagon.controller.UpdatableComponent;
import com.dorlelia.bagon.api.TargetClass;

public final class FloodSensor extends BinarySensor implements com.dorlelia.bagon.controller.ComponentFactory
{

	public FloodSensor(JSONObject json)
	{
		super(json);
	}

	@Override
	public final ArrayList getTargetClasses()
	{
		ArrayList result = new ArrayList();
		result.add(TargetClass.FLOOD_SENSOR);
		return result;
	}

	@Override
	public final UpdatableComponent create(Scene scene)
	{
		return new SwitchDevice(this, scene);
	}
}
