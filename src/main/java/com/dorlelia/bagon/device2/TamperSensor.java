/*
 * A BinarySensor matched only to the tamper-sensor target. Like the smoke and overheat sensors,
 * its scene view is a SwitchDevice.
 */
package com.dorlelia.bagon.device2;

import java.util.ArrayList;

import org.json.JSONObject;

import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.controller.SwitchDevice;
import com.dorlelia.bagon.controller.UpdatableComponent;
import com.dorlelia.bagon.scene.Scene;

public final class TamperSensor extends BinarySensor implements com.dorlelia.bagon.controller.ComponentFactory {
    public TamperSensor(JSONObject json) {
        super(json);
    }

    @Override
    public final ArrayList getTargetClasses() {
        ArrayList list = new ArrayList();
        list.add(TargetClass.TAMPER_SENSOR);
        return list;
    }

    @Override
    public final UpdatableComponent create(Scene scene) {
        // Every call returns a new SwitchDevice wrapping this sensor in the given scene.
        return new SwitchDevice(this, scene);
    }
}
