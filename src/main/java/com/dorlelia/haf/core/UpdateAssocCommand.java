/*
 * Handles the "update_assoc" channel command. It reads params.device, finds the device by its id
 * and passes that object's assoc member to onStatesReported. Missing keys throw JSONException and
 * end handling.
 */
package com.dorlelia.haf.core;

import com.dorlelia.haf.cloud.bayeux.ChannelHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateAssocCommand extends ChannelHandler {
    final DeviceManager owner;

    UpdateAssocCommand(DeviceManager owner) {
        this.owner = owner;
    }

    @Override
    public final String getType() {
        return "command";
    }

    @Override
    public final String getName() {
        return "update_assoc";
    }

    @Override
    public final void handle(JSONObject data) {
        try {
            JSONObject obj = data.getJSONObject("params");
            JSONObject item = obj.getJSONObject("device");
            String id = item.getString("id");
            Device device = (Device)owner.devices.get(Integer.parseInt(id));
            if (device != null) {
                // assoc is read only for a known device, so an unknown id with no assoc raises no
                // error.
                device.onStatesReported(item.getJSONObject("assoc"));
            }
        } catch (JSONException e) {
            StringBuilder builder = new StringBuilder();
            builder.append("invalid update assoc request: ").append(data);
        }
    }
}
