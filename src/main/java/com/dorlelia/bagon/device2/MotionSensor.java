/*
 * A BinarySensor whose only target class is MOTION_SENSOR. As a controller factory it builds a
 * TimedSwitch from itself and the scene.
 */
package com.dorlelia.bagon.device2;

import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.controller.TimedSwitch;
import com.dorlelia.bagon.controller.UpdatableComponent;

import java.util.ArrayList;

import org.json.JSONObject;

public class MotionSensor extends BinarySensor implements com.dorlelia.bagon.controller.ComponentFactory {

    public MotionSensor(JSONObject json) {
        super(json);
    }
    
    @Override
    public final ArrayList getTargetClasses() {
        // A new list is built on each call.
        ArrayList result = new ArrayList();
        result.add(TargetClass.MOTION_SENSOR);
        
        return result;
    }

    @Override
    public final UpdatableComponent create(Scene scene) {
        return new TimedSwitch(this, scene);
    }
}
