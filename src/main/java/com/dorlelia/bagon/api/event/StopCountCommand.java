package com.dorlelia.bagon.api.event;

import com.dorlelia.bagon.api.Message;
import com.dorlelia.bagon.device.DeviceRegistry;
import com.dorlelia.bagon.device2.ZwaveNetwork;

import org.json.JSONObject;

public final class StopCountCommand implements Command {

    private String count;

    private DeviceRegistry manager;

    /**
     * Default constructor
     *
     * @param msg received json message.
     * @param manager DeviceRegistry that holds all devices.
     */
    public StopCountCommand(Message msg, DeviceRegistry manager) {
        JSONObject params = msg.getParams();

        this.manager = manager;
        // Count is read but not used by execute.
        count = params.optString("count", "0");
    }

    /**
     * Notify the Z-Wave network component, if present.
     */
    @Override
    public final void execute() {
        // Assumes the component with id "0" is a ZwaveNetwork; any other type throws
        // ClassCastException.
        ZwaveNetwork dm = (ZwaveNetwork) manager.getComponent("0");
        if (dm != null) {
            dm.notifyInclusion();
        }
    }

}
