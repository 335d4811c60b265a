package com.dorlelia.bagon.api.event;

import com.dorlelia.bagon.api.Message;
import com.dorlelia.bagon.device.DeviceRegistry;

import org.json.JSONObject;

/**
 * Command instance that removes a device from the device registry.
 */
public final class RemoveDeviceCommand implements Command {

    private JSONObject device;
    private DeviceRegistry manager;

    /**
     * Default constructor
     * @param msg received json message.
     * @param manager DeviceRegistry that holds all device.
     */
    public RemoveDeviceCommand(Message msg, DeviceRegistry manager) {
        // The device is checked only at execute, so a message without "device" yields a command
        // that does nothing.
        this.device = msg.getParams().optJSONObject("device");
        this.manager = manager;
    }

    /**
     * Deliver received device information to the device registry.
     */
    @Override
    public final void execute() {
        if (device == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(getClass().getSimpleName()).append(":invalid format");
            return;
        } else {
            // A missing id is passed as an empty string, not null.
            manager.removeDevice(device.optString("id"));
        }
    }
}
