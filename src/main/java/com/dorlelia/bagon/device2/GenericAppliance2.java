package com.dorlelia.bagon.device2;

import org.json.JSONObject;

/**
 * Adds no behavior beyond BinarySwitch.
 */
public final class GenericAppliance2 extends BinarySwitch {
    public GenericAppliance2(JSONObject json) {
        super(json);
    }
}
