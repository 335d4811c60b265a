package com.dorlelia.bagon.api.event;

import com.dorlelia.bagon.api.Message;
import com.dorlelia.bagon.device.DeviceFactory;
import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.DeviceRegistry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Command instance that adds a received device to the device registry.
 */
public final class AddDeviceCommand implements Command {
    DeviceManager device = null;
    DeviceRegistry manager;

    /**
     * Default constructor
     *
     * @param msg     received json message.
     * @param manager DeviceRegistry that holds all device.
     */
    public AddDeviceCommand(Message msg, DeviceRegistry manager) {
        // Parsing happens in the constructor, so a malformed device is detected before execute
        // runs.
        JSONObject device = msg.getParams().optJSONObject("device");
        this.manager = manager;
        if (device == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(getClass().getSimpleName()).append(":invalid format");
            return;
        } else {
            try {
                // On JSONException the device stays null and execute skips it.
                this.device = DeviceFactory.create(device);
            } catch (JSONException e) {
                StringBuilder sb = new StringBuilder();
                sb.append("a device registered. ").append(device.toString());
            }
        }
    }

    /**
     * Deliver received Device information to the device registry.
     */
    @Override
    public final void execute() {
        if (device != null) {
            // The second argument is passed as true for every device added through this command.
            manager.addDevice(device, true);
        }
    }
}
