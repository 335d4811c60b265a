/*
 * A binary switch with no behaviour beyond what BinarySwitch provides.
 */
package com.dorlelia.bagon.device2;

import org.json.JSONObject;

public final class GenericAppliance extends BinarySwitch {
    public GenericAppliance(JSONObject json) {
        super(json);
    }
}
