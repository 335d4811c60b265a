/*
 * A BinarySensor offered only for the overheat-sensor target. Its scene view is a SwitchDevice,
 * the same view the smoke and tamper sensors use.
 */
package com.dorlelia.bagon.device2;

import java.util.ArrayList;

import org.json.JSONObject;

import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.controller.SwitchDevice;
import com.dorlelia.bagon.controller.UpdatableComponent;
import com.dorlelia.bagon.scene.Scene;

public final class OverheatSensor extends BinarySensor implements com.dorlelia.bagon.controller.ComponentFactory {
    public OverheatSensor(JSONObject json) {
        super(json);
    }

    @Override
    public final ArrayList getTargetClasses() {
        ArrayList list = new ArrayList();
        list.add(TargetClass.OVERHEAT_SENSOR);
        return list;
    }

    @Override
    public final UpdatableComponent create(Scene scene) {
        // Each call builds a new SwitchDevice bound to this sensor and the given scene.
        return new SwitchDevice(this, scene);
    }
}
