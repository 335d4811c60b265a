/*
 * Runs on the bridge's handler after a token is set. It fetches /config and copies ipaddress,
 * swversion and apiversion into the bridge. Any failure, including a missing key, is caught, and
 * values already assigned before the failure stay in place.
 */
package com.dorlelia.haf.hue;

import org.json.JSONObject;

final class LoadConfigRunnable implements Runnable {
    final HueBridge bridge;

    LoadConfigRunnable(HueBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        try {
            JSONObject configResponse = bridge.get("/config");
            bridge.ipAddress = configResponse.getString("ipaddress");
            bridge.swVersion = configResponse.getString("swversion");
            bridge.apiVersion = configResponse.getString("apiversion");
        } catch (Exception e) {
            StringBuilder builder = new StringBuilder();
            builder.append("error while loading hue bridge config : ")
                    .append(e);
        }
    }
}
