/*
 * A BinarySensor matched only to the smoke-sensor target. Its scene view is a SwitchDevice, shared
 * in form with the overheat and tamper sensors.
 */
package com.dorlelia.bagon.device2;

import java.util.ArrayList;

import org.json.JSONObject;

import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.controller.SwitchDevice;
import com.dorlelia.bagon.controller.UpdatableComponent;
import com.dorlelia.bagon.scene.Scene;

public final class SmokeSensor extends BinarySensor implements com.dorlelia.bagon.controller.ComponentFactory {
    public SmokeSensor(JSONObject json) {
        super(json);
    }

    @Override
    public final ArrayList getTargetClasses() {
        ArrayList list = new ArrayList();
        list.add(TargetClass.SMOKE_SENSOR);
        return list;
    }

    @Override
    public final UpdatableComponent create(Scene scene) {
        // A new SwitchDevice is created for this sensor and scene on every call.
        return new SwitchDevice(this, scene);
    }
}
