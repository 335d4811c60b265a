/*
 * A binary switch that adds nothing to BinarySwitch.
 */
package com.dorlelia.bagon.device2;

import org.json.JSONObject;

public final class ReceptacleAppliance extends BinarySwitch {
    public ReceptacleAppliance(JSONObject json) {
        super(json);
    }
}
