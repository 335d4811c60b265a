package com.dorlelia.bagon.api.event;

import com.dorlelia.bagon.api.Message;
import com.dorlelia.bagon.device.DeviceRegistry;
import com.dorlelia.bagon.device2.Component;

import org.json.JSONObject;

/**
 * Command instance that updates a device component from a received message.
 */
public final class DeviceComponentCommand implements Command {

    private Component component = null;
    private JSONObject data;

    /**
     * Default constructor
     *
     * @param msg     received json message.
     * @param manager DeviceRegistry that holds all device.
     */
    public DeviceComponentCommand(Message msg, DeviceRegistry manager) {
        JSONObject params = msg.getParams();
        // Without a "component" object the command stays inert: component remains null and execute
        // does nothing.
        JSONObject component = params.optJSONObject("component");
        if (component == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(getClass().getSimpleName()).append(":invalid format");
            return;
        }

        // optString never returns null, so this check does not catch a missing id; an absent id
        // becomes an empty string passed to getComponent.
        String id = component.optString("id");
        if (id == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(getClass().getSimpleName()).append(":device component id missing");
            return;
        }

        this.component = manager.getComponent(id);
        // Data is the component object itself, not the full params, so updateFromJson sees only
        // that sub-object.
        this.data = component;
    }

    /**
     * Deliver received message to related component.
     */
    @Override
    public final void execute() {
        // The component is looked up at construction, so a component added between construction
        // and execution is not seen.
        if (this.component == null) {
            StringBuilder sb = new StringBuilder();
            sb.append(getClass().getSimpleName()).append(":no device component found");
            return;
        } else {
            component.updateFromJson(data);
        }
    }
}
