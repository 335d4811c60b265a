/*
 * Handles the "set_cfgparam" channel command. It reads params.cfgparam and params.device_id, then
 * gives the config object to onConfigLoaded of the matching device. Missing fields raise
 * JSONException and end handling; an empty id or an unknown device is ignored.
 */
package com.dorlelia.haf.core;

import com.dorlelia.haf.cloud.bayeux.ChannelHandler;

import org.json.JSONException;
import org.json.JSONObject;

final class SetConfigParamCommand extends ChannelHandler {
    final DeviceManager owner;

    SetConfigParamCommand(DeviceManager owner) {
        this.owner = owner;
    }

    @Override
    public final String getType() {
        return "command";
    }

    @Override
    public final String getName() {
        return "set_cfgparam";
    }

    @Override
    public final void handle(JSONObject data) {
        try {
            JSONObject obj = data.getJSONObject("params");
            JSONObject cfgparam = obj.getJSONObject("cfgparam");
            // device_id sits directly under params, not inside a device object as in the other
            // device commands.
            String deviceId = obj.getString("device_id");

            if (deviceId.isEmpty()) {
                return;
            }

            Device device = (Device)owner.devices.get(Integer.parseInt(deviceId));
            if (device != null) {
                device.onConfigLoaded(cfgparam);
            }
        } catch (JSONException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("invalid set configuration request: ").append(data);
        }
    }
}
