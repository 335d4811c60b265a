package com.dorlelia.bagon.api.event;

import com.dorlelia.bagon.api.Message;
import com.dorlelia.bagon.device.DeviceRegistry;
import com.dorlelia.bagon.service.DeviceInfo;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Command instance that hands a received light list to the device registry.
 */
public final class SetLightsCommand implements Command {

    private JSONArray lights;
    private DeviceRegistry manager;

    /**
     * Default constructor
     *
     * @param msg          received json message.
     * @param manager DeviceRegistry that holds all devices.
     */
    public SetLightsCommand(Message msg, DeviceRegistry manager) {
        this.lights = msg.getParams().optJSONArray("lights");
        this.manager = manager;
    }

    /**
     * Deliver received Lights information to the device registry.
     */
    @Override
    public final void execute() {
        List<DeviceInfo> lights = new LinkedList<DeviceInfo>();
        // Throws NullPointerException when the message had no "lights" array; entries that fail to
        // parse are skipped.
        for (int i = 0; i < this.lights.length(); i++) {
            try {
                lights.add(new DeviceInfo(this.lights.getJSONObject(i)));
            } catch (JSONException e) {
            }
        }
        // The registry receives the full parsed list, even when empty.
        manager.onItems(lights);
    }
}
