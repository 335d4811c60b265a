/*
 * Keeps the gateway's hue bridges and lights: construction registers three command handlers on the
 * router, handleInfo rebuilds devices from stored configuration, discovery and commands add new
 * ones, and handleDevice or stop tears them down. A light can only be added once its bridge is in
 * the bridge map. start creates the worker thread whose handler every bridge, light, discovery and
 * posted task uses, so those paths need start to have run.
 */
package com.dorlelia.haf.hue;

import android.os.Handler;
import android.os.HandlerThread;

import com.dorlelia.haf.cloud.bayeux.CommandChannelRouter;
import com.dorlelia.haf.core.AlwaysRetryRequest;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.core.DeviceListener;
import com.dorlelia.haf.core.DeviceLifecycle;
import com.dorlelia.haf.core.DeviceManager;
import com.dorlelia.haf.core.HueBulb;
import com.dorlelia.haf.hue2.HueBridgeDevice;
import com.dorlelia.haf.hue2.HueLight;
import com.dorlelia.haf.startup.Callback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HueManager implements DeviceListener {
    private final String tag = "haf:hue";

    private final String deviceType = "hue";

    /**
     * Must be set before devices are added; it receives every core device.
     */
    DeviceManager registry;
    DeviceLifecycle listener;

    /**
     * Maps an integer device id to a HueBridgeDevice; ProbeCommand passes its values to discovery
     * as the known bridges.
     */
    Map bridges;
    /**
     * Maps a hue light id string to a HueLight; getLightsJson tests its keys to set is_registered.
     */
    private Map lights;

    SsdpDiscovery discovery;
    Handler handler;
    private HandlerThread thread;

    public HueManager(CommandChannelRouter router) {
        this.bridges = new HashMap();
        this.lights = new HashMap();

        router.addHandler(new ProbeCommand(this));
        router.addHandler(new LightsQueryCommand(this));
        router.addHandler(new RegisterLightCommand(this));
    }

    public final void setRegistry(DeviceManager registry) {
        this.registry = registry;
    }

    public final void setListener(DeviceLifecycle listener) {
        this.listener = listener;
    }

    /**
     * Calling it again quits the previous thread first. Discovery is created with no search
     * running until a probe_hue command starts one.
     */
    public final void start(Callback callback) {
        if (this.thread != null) {
            this.thread.quit();
        }
        this.thread = new HandlerThread("Hue manager");
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());

        this.discovery = new SsdpDiscovery(this.handler);
        this.discovery.setListener(new HueSearchCallback(this, this.handler));
        callback.finish();
    }

    /**
     * Expects start to have run; bridges and lights stop before the thread serving their handler
     * is quit.
     */
    public final void stop() {
        for (Iterator bridgeIterator = this.bridges.values().iterator(); bridgeIterator.hasNext();) {
            ((HueBridgeDevice) bridgeIterator.next()).stop();
        }
        this.bridges.clear();

        for (Iterator lightIterator = this.lights.values().iterator(); lightIterator.hasNext();) {
            ((HueLight) lightIterator.next()).stop();
        }
        this.lights.clear();

        this.thread.quit();
        this.thread = null;
        this.handler = null;

        this.discovery.stop();
        this.discovery = null;
    }

    @Override
    public final boolean accepts(String deviceType) {
        return this.deviceType.equals(deviceType);
    }

    @Override
    public final void handleInfo(JSONObject info) {
        com.dorlelia.haf.core.HueDevice device;
        new StringBuilder("build hue from configuration :").append(info);
        try {
        	if (info.getBoolean("isBridge")) {
                // create hue bridge
                String baseUrl = info.getString("baseUrl");
                String key = info.getString("key");
                int bridgeId = info.getInt("id");
                HueBridge bridge = new HueBridge(this.handler, baseUrl, key, bridgeId);
                addBridge(bridgeId, bridge);
            } else {
                int lightId = info.getInt("id");
                String hueLightId = info.getString("lightId");
                String model = info.getString("model");
                int bridgeDeviceId = info.getInt("bridgeDeviceId");
                int componentId = info.getInt("componentId");
                device = addLight(lightId, componentId, hueLightId, bridgeDeviceId, model);
                if (device == null) {
                    throw new JSONException("cannot find bridge id");
                }
            }
        } catch (IllegalArgumentException e) {
        } catch (JSONException e) {
        }
    }

    @Override
    public final void handleDevice(Device device) {
        com.dorlelia.haf.core.HueDevice hueDevice = (com.dorlelia.haf.core.HueDevice) device;
        HueDevice bridgeDevice = hueDevice.getBridge();
        if (hueDevice.isBridge()) {
            this.bridges.remove(Integer.valueOf(hueDevice.getId()));
            HueBridge bridge = hueDevice.getBridge().getBridge();
            for (HueLight light : new ArrayList<HueLight>(this.lights.values())) {
                if (light.getBridge().isSameBridge(bridge)) {
                    handleDevice(light.request);
                }
            }        	
        } else {
        	HueLight light = (HueLight) bridgeDevice;
            this.lights.remove(light.getLightId());
        }
        bridgeDevice.stop();
        this.registry.removeDevice(device);
    }

    /**
     * Example: with "3" in lights and a bridge reporting lights 3 and 4, both objects are added,
     * flagged true and false. A bridge whose query throws adds nothing, and the others still do.
     */
    final JSONArray getLightsJson() {
        JSONArray lights = new JSONArray();

        for (HueBridgeDevice bridge : (Collection<HueBridgeDevice>) this.bridges.values()) {
            try {
                for (JSONObject o : (List<JSONObject>) bridge.getBridge().getLights()) {
                    String lightId = o.optString("hue_light_id", "");
                    o.put("is_registered", this.lights.containsKey(lightId));
                    lights.put(o);
                }
            } catch (Exception e) {
                new StringBuilder("failed to get lights from bridge ").append(bridge.getBridge().getBridgeId());
            }
        }
        return lights;
    }

    /**
     * Links the HueBridgeDevice and its AlwaysRetryRequest both ways before start, then records
     * the bridge under id and in the registry; the core device is returned.
     */
    final com.dorlelia.haf.core.HueDevice addBridge(int id, HueBridge bridge) {
        HueBridgeDevice bridgeDevice = new HueBridgeDevice(this.handler, bridge);
        AlwaysRetryRequest coreBrigeDevice = new AlwaysRetryRequest(id, bridgeDevice);
        bridgeDevice.setRequest(coreBrigeDevice);
        bridgeDevice.start();
        this.bridges.put(id, bridgeDevice);
        this.registry.addDevice(coreBrigeDevice);
        return coreBrigeDevice;
    }

    /**
     * Returns null and adds nothing when bridgeDeviceId has no bridge entry. A second light with
     * the same lightId replaces the map entry.
     */
    final com.dorlelia.haf.core.HueDevice addLight(int id, int componentId, String lightId, int bridgeDeviceId, String model) {
        HueBridgeDevice bridgeDevice = (HueBridgeDevice) this.bridges.get(bridgeDeviceId);
        if (bridgeDevice == null) return null;
        HueBridge bridge = bridgeDevice.getBridge();
        HueLight bulb = new HueLight(this.handler, bridge, lightId, model);
        HueBulb bulbDevice = new HueBulb(id, bulb);
        bulb.attachRequest(bulbDevice, componentId);
        bulb.start();
        this.lights.put(lightId, bulb);
        this.registry.addDevice(bulbDevice);
        return bulbDevice;
    }
}
