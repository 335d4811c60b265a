package com.dorlelia.haf.core;

import org.json.JSONObject;

public interface DeviceListener
{
    void handleDevice(final Device p0);
    
    void handleInfo(final JSONObject p0);
    
    boolean accepts(final String p0);
}
