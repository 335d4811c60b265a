/*
 * Adds nothing to Deadbolt; its constructor passes the JSON straight through.
 */
package com.dorlelia.bagon.device2;

import org.json.JSONObject;

public final class CameraDevice extends Deadbolt {
    
    public CameraDevice(JSONObject json) {
        super(json);
    }
    
}
