/*
 * Adds to the shared device manager some lookups over its devices and components maps, which are
 * keyed by integer id, and merges configuration JSON into entries that already exist. loadDevices
 * only updates objects already in the maps and never creates them. removeDevice drops a device and
 * its components locally, then asks the cloud to destroy the device and reports the result through
 * the caller's Callback. registerCommands installs the handler that applies pushed
 * update_component messages to the same components map.
 */
package com.dorlelia.bagon.portable;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dorlelia.bagon.api.HubType;
import com.dorlelia.haf.cloud.AppRequest;
import com.dorlelia.haf.cloud.MessageType;
import com.dorlelia.haf.cloud.bayeux.CommandChannelRouter;
import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.ComponentType;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.core.DeviceManager;
import com.dorlelia.haf.startup.Callback;

public final class DeviceCache extends DeviceManager {
    private final String tag = "bagon " + getClass().getSimpleName();

    /**
     * Compares each device's type string with hubType.toString() by exact, case-sensitive
     * equality, and returns an empty list when nothing matches.
     */
    public final ArrayList<Device> getDevicesByType(HubType hubType) {
        ArrayList<Device> result = new ArrayList();
        for (Device device : (Collection<Device>) this.devices.values()) {
            if (device.getType().equals(hubType.toString())) {
                result.add(device);
            }
        }
        return result;
    }

    /**
     * strId must parse as an int or NumberFormatException propagates, for example "12" matches the
     * component whose getId() is 12. The scan is linear and returns null when no component has
     * that id.
     */
    public final Component getComponentById(String strId) {
        int id = Integer.parseInt(strId);
        for (Component c : (Collection<Component>) this.components.values()) {
            if (c.getId() == id) {
                return c;
            }
        }
        return null;
    }

    @Override
    protected final void loadDevices(JSONObject configurations) {
        Component c;
        Device d;
        JSONArray jdevices = configurations.optJSONArray("devices");
        if (jdevices != null) {
            for (int i = 0; i < jdevices.length(); i++) {
                JSONObject jdevice = jdevices.optJSONObject(i);
                if (!(jdevice == null || jdevice == null)) {
                    JSONArray jconfigParams = jdevice.optJSONArray("cfgparam");
                    if (jconfigParams != null) {
                        // The id is read with optString and parsed by Integer.valueOf, so an
                        // absent or non-numeric device id throws NumberFormatException.
                        d = (Device) this.devices.get(Integer.valueOf(jdevice.optString("id")));
                        // an unknown device is skipped together with its components
                        if (d == null) {
                            continue;
                        }
                        d.setNameAndDescription(jdevice.optString("name"), jdevice.optString("description"));
                        if (d != null) {
                            d.onConfigParamsLoaded(jconfigParams);
                        }
                    }
                    // Components are still read when a device has no cfgparam array, and in that
                    // case the device is never looked up.
                    JSONArray jcomponents = jdevice.optJSONArray("components");
                    if (jcomponents != null) {
                        for (int j = 0; j < jcomponents.length(); j++) {
                            JSONObject jcomponent = jcomponents.optJSONObject(j);
                            if (!(jcomponent == null || jcomponent == null)) {
                                JSONObject states = jcomponent.optJSONObject("states");
                                if (states != null) {
                                    String strId = jcomponent.optString("id");
                                    if (!strId.isEmpty()) {
                                        c = (Component) this.components.get(Integer.valueOf(strId));
                                        if (c != null) {
                                            // Every matched component gets its type set from
                                            // target_class, but its name changes only when the new
                                            // one is non-empty, so a blank name keeps the old one.
                                            c.setType(ComponentType.fromConfigName(jcomponent.optString("target_class")));
                                            String name = jcomponent.optString("name");
                                            if (!name.isEmpty()) {
                                                c.setName(name);
                                            }
                                            c.onNameUpdated(states);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public final void removeDevice(Device device, Callback callback) {
        // When the id is not in the map nothing happens and the callback is never called.
        if (this.devices.containsKey(Integer.valueOf(device.getId()))) {
            this.devices.remove(Integer.valueOf(device.getId()));
            // Entries leave the local maps before the delete request is sent, so lookups stop
            // finding them even if the server later reports a failure.
            for (Component c : device.getComponentsCopy()) {
                if (this.components.containsKey(Integer.valueOf(c.getId()))) {
                    this.components.remove(Integer.valueOf(c.getId()));
                }
            }
            // The Handler is created on the calling thread, so that thread must have a Looper.
            AppRequest.acquire().delete(MessageType.DESTROY_DEVICE.toPath(Integer.valueOf(device.getId())), new RemoveDeviceCallback(this, new Handler(), "remove device", callback));
        }
    }

    @Override
    protected final void registerCommands(CommandChannelRouter commandChannelRouter) {
        commandChannelRouter.addHandler(new UpdateComponentCommand(this));
    }
}
