package com.dorlelia.bagon.api.event;

import com.dorlelia.bagon.api.Message;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.DeviceRegistry;

import org.json.JSONObject;

/**
 * Command instance that updates a registered device from a received message.
 */
public final class UpdateDeviceCommand implements Command {

    private JSONObject device;
    private DeviceRegistry manager;

    /**
     * Default constructor
     * @param msg received json message.
     * @param manager DeviceRegistry that holds all device.
     */
    public UpdateDeviceCommand(Message msg, DeviceRegistry manager) {
        this.device = msg.getParams().optJSONObject("device");
        this.manager = manager;
    }

    /**
     * Deliver received Device information to the matching device.
     */
    @Override
    public final void execute() {

        if (device == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(getClass().getSimpleName()).append(":invalid format");
            return;
        }

        // A missing id becomes an empty string lookup, which ends in the no-such-device return.
        DeviceManager dm = manager.getDevice(device.optString("id"));
        if (dm == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(getClass().getSimpleName()).append(":no such device found");
            return;
        }

        // Updates apply to the registered instance in place; no new device is created.
        dm.update(device);
    }
}
