/*
 * Device subtype for a lighting bridge or light, reading its model, versions, IP address, bridge
 * flag and id, inclusion time and network mode from the record's "info" object. The constructor
 * reads every key with defaults. update only revisits "network" and, when that key holds a
 * non-negative number, tells each listener that is a DeviceUpdateListener. getTypeName picks one
 * of two fixed labels from the bridge flag.
 */
package com.dorlelia.bagon.device;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class HueDevice extends Device {

    private String model;
    private String version;
    private String apiVersion;
    private int bridgeId;
    private boolean isBridge;
    private String ipAddress;
    private Date includedAt;
    private int networkMode;

    public HueDevice(JSONObject object) throws JSONException {
        super(object);

        // Set before the info check, so a record without "info" still reports LISTENING.
        networkMode = NetworkType.LISTENING;
        JSONObject info = object.optJSONObject("info");
        if (info != null) {
            isBridge = info.optBoolean("is_bridge", false);
            bridgeId = info.optInt("bridge_id");
            model = info.optString("model");
            version = info.optString("version");
            apiVersion = info.optString("api_version");
            ipAddress = info.optString("ip");

            String date = info.optString("included_at");
            if (!date.isEmpty()) {
                // The timestamp is read as UTC in the compact yyyyMMdd'T'HHmmss form; a value that
                // does not parse leaves includedAt null instead of failing construction.
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
                    includedAt = df.parse(date);
                } catch (Exception e) {
                    includedAt = null;
                }
            }

            // The default of 1 makes a missing "network" key count as listening; only 0 means
            // sleeping, so any other number, such as 2, also gives LISTENING.
            int mode = info.optInt("network", 1);
            if (mode == 0) {
                networkMode = NetworkType.SLEEPING;
            } else {
                networkMode = NetworkType.LISTENING;
            }
        }
    }

    @Override
    public final void update(JSONObject object) {
        // super.update runs first so the base device state is current before listeners are told.
        super.update(object);

        JSONObject info = object.optJSONObject("info");
        if (info == null)
            return;

        // The default of -1 marks a missing key: neither branch runs, networkMode keeps its
        // previous value, and the check below skips notification.
        int mode = info.optInt("network", -1);
        if (mode == 0) {
            networkMode = NetworkType.SLEEPING;
        } else if (mode == 1) {
            networkMode = NetworkType.LISTENING;
        }

        // Listeners that take updates are notified for any non-negative mode, including values
        // other than 0 and 1.
        if (mode >= 0) {
            // Only listeners that implement DeviceUpdateListener get onUpdate; observers that
            // implement just DeviceObserver are passed over.
            for (final Object listener : getListeners()) {
                if (listener instanceof DeviceUpdateListener)
                    ((DeviceUpdateListener) listener).onUpdate(this);
            }
        }
    }

    public final String getModel() {
        return model;
    }

    public final String getVersion() {
        return version;
    }

    public final String getApiVersion() {
        return apiVersion;
    }

    public final String getIpAddress() {
        return ipAddress;
    }

    public final Date getIncludedAt() {
        return includedAt;
    }

    public final int getNetworkMode() {
        return networkMode;
    }

    public final String getTypeName() {
        return isBridge ? "Philips hue Personal Wireless Lighting" : "Extended color light";
    }

    private final ArrayList listeners = new ArrayList();
}
