/*
 * Handles the "refresh_device" channel command. It reads params.device.id, finds that device in
 * the owner's map and calls its onCreate. A missing object, an empty id or an unknown id returns
 * without action.
 */
package com.dorlelia.haf.core;

import com.dorlelia.haf.cloud.bayeux.ChannelHandler;

import org.json.JSONObject;

final class RefreshDeviceCommand extends ChannelHandler {
    final DeviceManager owner;

    RefreshDeviceCommand(DeviceManager owner) {
        this.owner = owner;
    }

    @Override
    public final String getType() {
        return "command";
    }

    @Override
    public final String getName() {
        return "refresh_device";
    }

    @Override
    public final void handle(JSONObject data) {
        JSONObject obj = data.optJSONObject("params");
        if (obj == null) {
            return;
        }
        obj = obj.optJSONObject("device");
        if (obj == null) {
            return;
        }
        String deviceId = obj.optString("id");
        if (deviceId.isEmpty()) {
            return;
        }

        // A non-numeric id makes parseInt throw NumberFormatException, which this method does not
        // catch.
        Device device = (Device)owner.devices.get(Integer.parseInt(deviceId));
        if (device == null) {
            return;
        }
        device.onCreate();
    }
}
