/*
 * A device component with no state of its own. It is matched only to the repeater target class and
 * provides no scene component factory.
 */
package com.dorlelia.bagon.device2;

import java.util.ArrayList;

import org.json.JSONObject;

import com.dorlelia.bagon.api.TargetClass;

public final class Repeater extends DeviceComponent {
    public Repeater(JSONObject spec) {
        super(spec);
    }

    @Override
    public final ArrayList getTargetClasses() {
        ArrayList list = new ArrayList();
        list.add(TargetClass.REPEATER);
        return list;
    }
}
