/*
 * Reuses BinarySensor's "oper" parsing and DataLoadCallback notifications but narrows the target
 * classes to VOC_SENSOR and builds a SwitchDevice instead of a TimedSwitch for a scene.
 */
package com.dorlelia.bagon.device2;

import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.controller.SwitchDevice;
import com.dorlelia.bagon.controller.UpdatableComponent;

import java.util.ArrayList;

import org.json.JSONObject;

public final class VocSensor extends BinarySensor implements
com.dorlelia.bagon.controller.ComponentFactory {

	public VocSensor(JSONObject origin) {
		super(origin);
	}
	
	/* Override: ComponentFactory */

	@Override
	public final ArrayList getTargetClasses() {
		// A fresh list on each call replaces the seven sensor classes the parent reports.
		ArrayList filter = new ArrayList();
		filter.add(TargetClass.VOC_SENSOR);
		return filter;
	}

	@Override
	public final UpdatableComponent create(Scene scene) {
		return new SwitchDevice(this, scene);
	}

}
