/*
 * Handles the "destroy_device" command that arrives on a Bayeux channel. It reads
 * params.device.id, looks the device up in the owner's device map and hands it to the first
 * registered listener that accepts the device's type. A missing params or device object, an empty
 * id or an unknown device all end handling with no effect.
 */
package com.dorlelia.haf.core;

import com.dorlelia.haf.cloud.bayeux.ChannelHandler;

import org.json.JSONObject;

final class DestroyDeviceCommand extends ChannelHandler {
    final DeviceManager owner;

    DestroyDeviceCommand(DeviceManager owner) {
        this.owner = owner;
    }

    @Override
    public final String getType() {
        return "command";
    }

    @Override
    public final String getName() {
        return "destroy_device";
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

        // A non-numeric id makes parseInt throw NumberFormatException, which leaves this method.
        Device device = (Device)owner.devices.get(Integer.parseInt(deviceId));
        if (device == null) {
            return;
        }

        // Only the first accepting listener runs, and owner.listener.start() follows it once; if
        // no listener accepts, nothing is started.
        for (Object handler : owner.handlers) {
            DeviceListener l = (DeviceListener) handler;
            if (l.accepts(device.getType())) {
                l.handleDevice(device);
                owner.listener.start();
                break;
            }
        }
    }
}
