/*
 * Device reachable at an IP address and port, both read from "info" at construction and refreshed
 * by update.
 */
package com.dorlelia.bagon.device;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetDevice extends Device {

    private String ip = "";
    private int port;

    public NetDevice(JSONObject object) throws JSONException {
        super(object);

        final JSONObject info = object.optJSONObject("info");
        if (info != null) {
            ip = info.optString("ip");
            port = info.optInt("port");
        }
    }

    @Override
    public final void update(JSONObject object) {
        super.update(object);

        final JSONObject info = object.optJSONObject("info");
        if (info != null) {
            // The current values serve as defaults, so an update that omits "ip" or "port" keeps
            // the old one.
            ip = info.optString("ip", ip);
            port = info.optInt("port", port);
        }
    }
}
