/*
 * A dimmer switch that keeps all of DimmerSwitch's switch and level handling but is offered only
 * for the shade target.
 */
package com.dorlelia.bagon.device2;

import java.util.ArrayList;

import org.json.JSONObject;

import com.dorlelia.bagon.api.TargetClass;

public final class Shade extends DimmerSwitch {

    public Shade(JSONObject json) {
        super(json);
    }

    @Override
    public final ArrayList getTargetClasses() {
        ArrayList list = new ArrayList();
        list.add(TargetClass.SHADE);
        return list;
    }
}
