/*
 * Contract that takes a Device, a JSON info object, and a boolean check on a device-type string.
 */
package com.dorlelia.haf.core;

import org.json.JSONObject;

public interface DeviceListener
{
    void handleDevice(final Device device);
    
    void handleInfo(final JSONObject info);
    
    boolean accepts(final String deviceType);
}
