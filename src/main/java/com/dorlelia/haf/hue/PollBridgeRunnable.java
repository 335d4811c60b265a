/*
 * One polling step: it fetches /lights and hands the whole response to each bridge listener's
 * onLightsUpdated, then reposts itself after 10000 ms. The repost is outside the try, so a failed
 * fetch does not end polling; only stopPolling removes it.
 */
package com.dorlelia.haf.hue;

import org.json.JSONObject;

final class PollBridgeRunnable implements Runnable {
    final HueBridge bridge;

    PollBridgeRunnable(HueBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        try {
            JSONObject lightConfigs = bridge.get("/lights");
            for (Object listener : bridge.listeners) {
                ((BridgeListener) listener).onLightsUpdated(lightConfigs);
            }
        } catch (Exception e) {
            StringBuilder builder = new StringBuilder();
            builder.append("error while fetching lights : ").append(e
                    .toString());
        }
        bridge.handler.postDelayed(bridge.pollRunnable, 10000L);
    }
}
