/*
 * Handles the "refresh_states" channel command. It passes params.component.states to
 * onConfigUpdated of the component whose id is params.component.id. Because the throwing getters
 * are used, any missing field ends in the JSONException branch, and an unknown component id is
 * ignored.
 */
package com.dorlelia.haf.core;

import com.dorlelia.haf.cloud.bayeux.ChannelHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class RefreshStatesCommand extends ChannelHandler {
    final DeviceManager owner;

    RefreshStatesCommand(DeviceManager owner) {
        this.owner = owner;
    }

    @Override
    public final String getType() {
        return "command";
    }

    @Override
    public final String getName() {
        return "refresh_states";
    }

    @Override
    public final void handle(JSONObject data) {
        try {
            JSONObject params = data.getJSONObject("params");
            JSONObject obj = params.getJSONObject("component");
            // Integer.valueOf throws NumberFormatException on a non-numeric id, and the
            // JSONException catch does not cover that.
            Integer id = Integer.valueOf(obj.getString("id"));
            JSONObject item = obj.getJSONObject("states");
            Component component = (Component)owner.components.get(id);
            if (null != component) {
                component.onConfigUpdated(item);
            }
        } catch (JSONException e) {
            StringBuilder builder = new StringBuilder();
            builder.append("invalid refresh states request: ").append(data);
        }
    }
}
