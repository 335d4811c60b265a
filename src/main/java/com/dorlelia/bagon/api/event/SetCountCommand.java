package com.dorlelia.bagon.api.event;

import com.dorlelia.bagon.api.Message;
import com.dorlelia.bagon.device.DeviceRegistry;

import org.json.JSONObject;

/**
 * Command that passes a received count to the device registry.
 */
public final class SetCountCommand implements Command {

    private String count;
    private DeviceRegistry manager;

    /**
     * Default constructor
     * @param msg received json message.
     * @param manager DeviceRegistry that holds all devices
     */
    public SetCountCommand(Message msg, DeviceRegistry manager) {
        JSONObject params = msg.getParams();
        this.manager = manager;
        // Defaults to "0" when "count" is absent; the value is passed on as a string, unparsed.
        count = params.optString("count", "0");
    }

    /**
     * Deliver the received count to the device registry.
     */
    @Override
    public final void execute() {
        manager.onError(count);
    }
}
