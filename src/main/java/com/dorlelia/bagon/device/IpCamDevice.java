/*
 * Camera device type that adds nothing to Device; all of its data and behavior come from the base
 * class.
 */
package com.dorlelia.bagon.device;

import org.json.JSONException;
import org.json.JSONObject;

public final class IpCamDevice extends Device {

    public IpCamDevice(JSONObject object) throws JSONException {
        super(object);
    }
}
