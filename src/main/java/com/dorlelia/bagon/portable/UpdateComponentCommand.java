/*
 * Handles pushed update_component commands for DeviceCache. It reads params.component, finds the
 * component by its integer id in the cache's components map, and if it is found refreshes the
 * component's name, type and states. Unknown ids are ignored.
 */
package com.dorlelia.bagon.portable;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.cloud.bayeux.ChannelHandler;
import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.ComponentType;

final class UpdateComponentCommand extends ChannelHandler {
    final DeviceCache cache;

    UpdateComponentCommand(DeviceCache owner) {
        cache = owner;
    }

    @Override
    public final String getType() {
        return "command";
    }

    @Override
    public final String getName() {
        return "update_component";
    }

    @Override
    public final void handle(JSONObject msg) {
        try {
            // params, component, id and states are required, and if any is missing a JSONException
            // is raised and the update is dropped, while name and target_class are optional.
            JSONObject component = msg.getJSONObject("params").getJSONObject("component");
            Integer componentId = Integer.valueOf(component.getString("id"));
            JSONObject states = component.getJSONObject("states");
            Component c = (Component) cache.components.get(componentId);
            if (c != null) {
                String name = component.optString("name");
                if (!name.isEmpty()) {
                    c.setName(name);
                }
                String targetClass = component.optString("target_class");
                if (!targetClass.isEmpty()) {
                    c.setType(ComponentType.fromConfigName(targetClass));
                }
                // States are applied on every matched update, after any name and type change.
                c.onStatesChanged(states);
            }
        } catch (JSONException e) {
            new StringBuilder("invalid update component request: ").append(msg);
        }
    }
}
