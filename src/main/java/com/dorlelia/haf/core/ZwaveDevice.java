/*
 * Core Device for a Z-Wave node. It bridges the node object to cloud reporting. Identity fields
 * such as manufacturer, product and versions are copied from the node JSON by loadFromNode.
 * Registration JSON is built live from that same node JSON plus node flags. Battery and network
 * changes are pushed through reportInfo. Unknown devices and association tables are sent to the
 * cloud with AppRequest, whose response handlers are ReportUnknownTask and ReportAssociationTask.
 * onRegistered defers completion to a ZwaveFetchTask that the node runs. onStatesReported applies
 * associations to the node and starts association setup when none is queued.
 */
package com.dorlelia.haf.core;

import android.os.Handler;
import android.util.Log;

import com.dorlelia.haf.cloud.AppRequest;
import com.dorlelia.haf.cloud.MessageType;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ZwaveDevice extends Device
{
    /**
     * Package-private so that the task classes in this package can read the node directly.
     */
    final AbstractZWaveNode node;
    /**
     * Last raw level passed to setBatteryLevel or parsed from "batval". It starts at 0, so a first
     * setBatteryLevel(0) reports nothing.
     */
    private int batteryLevel;
    private String fwVersion;
    private Date includedAt;
    private String zlibVersion;
    private int manufacturer;
    private int productId;
    private int productType;
    
    public ZwaveDevice(final int n, final AbstractZWaveNode abstractZWaveNode) {
        super(n);
        // Both version strings start empty, not null, so the getters never return null before
        // loadFromNode runs.
        this.zlibVersion = "";
        this.fwVersion = "";
        this.node = abstractZWaveNode;
    }
    
    public final AbstractZWaveNode getNode() {
        return this.node;
    }
    
    @Override
    public final String getType() {
        return "zwave";
    }
    
    @Override
    public final JSONObject toJson() {
        return this.node.getNodeJson();
    }
    
    public final int getManufacturer() {
        return this.manufacturer;
    }
    
    public final int getProductType() {
        return this.productType;
    }
    
    public final int getProductId() {
        return this.productId;
    }
    
    public final String getZlibVersion() {
        return this.zlibVersion;
    }
    
    public final String getFwVersion() {
        return this.fwVersion;
    }
    
    public final Date getIncludedAt() {
        return this.includedAt;
    }
    
    public final boolean isBattery() {
        // Battery-powered is taken to mean the node has wakeup enabled. The same flag gates the
        // "batval" field in registration.
        return this.node.isWakeupEnabled();
    }
    
    public final int getBatteryLevel() {
        return this.batteryLevel;
    }
    
    public final boolean isWakeup() {
        // Returns the node's ready flag, the same flag that sets registration "network" to 1.
        return this.node.isReady();
    }
    
    @Override
    public final void onCreate() {
        (node).sendNop();
    }
    
    @Override
    public final void onConfigLoaded(final JSONObject jsonObject) {
        node.setConfig(jsonObject);
    }
    
    @Override
    public final void onConfigParamsLoaded(final JSONArray jsonArray) {
        // The array is stored on the node as is. toRegistrationJson sends it as "cfgparam" only
        // while the node is busy and the array is non-empty.
        node.configs = jsonArray;
    }
    
    /**
     * Refreshes the cached identity fields from node JSON. If the node has no JSON yet, every
     * field keeps its previous value.
     */
    public final void loadFromNode() {
        if (this.node.getNodeJson() != null) {
            // Missing numeric ids default to 65535, and optString gives empty strings for missing
            // versions.
            this.manufacturer = this.node.getNodeJson().optInt("manufacturer", 65535);
            this.productType = this.node.getNodeJson().optInt("producttype", 65535);
            this.productId = this.node.getNodeJson().optInt("productid", 65535);
            this.zlibVersion = this.node.getNodeJson().optString("zlibversion");
            this.fwVersion = this.node.getNodeJson().optString("fwversion");
            final String optString = this.node.getNodeJson().optString("included_at");
            // An empty "included_at" leaves includedAt as it was, while a value that fails to
            // parse sets it to null.
            if (!optString.isEmpty()) {
                final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
                simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
                    this.includedAt = simpleDateFormat.parse(optString);
                }
                catch (Exception ex) {
                    this.includedAt = null;
                }
            }
        }
    }
    
    @Override
    public final void onInfoUpdated(final JSONObject jsonObject) {
        // A null info object is ignored completely.
        if (jsonObject == null) {
            return;
        }
        // While an association is queued, only sleep state and battery are taken from info.
        // "included_at" is read only when no association is queued.
        if (this.node.isAssociationQueued()) {
            // "network" equal to 1 marks the node asleep. When the key is absent it defaults to 0,
            // which changes nothing.
            if (jsonObject.optInt("network", 0) == 1) {
                this.node.markAsleep();
            }
            // Battery is read only for wakeup-enabled nodes, and only when "batval" is present.
            if (this.node.isWakeupEnabled() && jsonObject.has("batval")) {
                try {
                    // "batval" arrives as text. A value that does not parse, such as "abc", leaves
                    // batteryLevel unchanged. "-1", as written by setBatteryLevel, parses back to
                    // -1.
                    this.batteryLevel = Integer.parseInt(jsonObject.optString("batval"));
                }
                catch (Exception ex2) {}
            }
        }
        else {
            final String optString = jsonObject.optString("included_at");
            if (optString.isEmpty()) {
                return;
            }
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                // Parsing uses UTC, so the stored Date does not depend on the device's local time
                // zone.
                this.includedAt = simpleDateFormat.parse(optString);
            }
            catch (Exception ex) {
                this.includedAt = null;
            }
        }
    }
    
    @Override
    public final void onRegistered(final Callback callback) {
        // The node runs the fetch, and the caller's callback rides in ZwaveFetchTask's argument
        // array until the node answers.
        node.fetch(new ZwaveFetchTask(this, callback.getHandler(), "fetch device", new Object[] { callback }));
    }
    
    /**
     * Zero-padded four-digit lowercase hex: 10 gives "0x000a", and the 65535 default gives
     * "0xffff".
     */
    private static String formatHex(final int n) {
        return String.format("0x%04x", n);
    }
    
    @Override
    public final JSONObject toRegistrationJson() {
        final JSONObject root = new JSONObject();
        final JSONObject jsonObject = this.node.getNodeJson();
        try {
            root.put("id", String.valueOf(this.getId()));
            root.put("type", "zwave");
            final JSONObject info = new JSONObject();
            // Values are read from the node JSON at call time, not from the fields cached by
            // loadFromNode, so the two can differ until loadFromNode runs again.
            info.put("manufacturer", formatHex(jsonObject.optInt("manufacturer", 65535)))
                .put("producttype", formatHex(jsonObject.optInt("producttype", 65535)))
                .put("productid", formatHex(jsonObject.optInt("productid", 65535)))
                .put("zlibversion", jsonObject.optString("zlibversion", "0.0"))
                .put("fwversion", jsonObject.optString("fwversion", "0.0"))
                .put("network", this.node.isReady() ? 1 : 0)
                .put("battery", this.node.isWakeupEnabled())
                .put("wakeup", this.node.isAssociationQueued())
                .put("security_failed", this.node.isSecurityFailed())
                .put("included_at", jsonObject.optString("included_at"));
            // "batval" is written only for wakeup-enabled nodes, as the decimal string of the last
            // stored level.
            if (this.node.isWakeupEnabled()) {
                info.put("batval", Integer.toString(this.batteryLevel));
            }
            // "devclass" carries the node's display name only while the node still needs an
            // interview.
            if (this.node.needsInterview()) {
                info.put("devclass", (this.node).getDisplayName());
            }
            // "inclusion_failed" appears only when it is true, and is left out otherwise.
            if (jsonObject.optBoolean("inclusion_failed", false)) {
                info.put("inclusion_failed", true);
            }
            root.put("info", info);
            // Config parameters are sent only while the node's busy flag is set and the array has
            // entries.
            if (this.node.busy) {
                final JSONArray configs = this.node.configs;
                if (configs != null && configs.length() > 0) {
                    root.put("cfgparam", this.node.configs);
                }
            }
            final JSONArray components = new JSONArray();
            for (final Component component : this.getComponentsCopy()) {
                components.put(component.toJson());
            }
            // The node's "assoc" object is copied through unchanged when present.
            if (jsonObject.has("assoc")) {
                root.put("assoc", jsonObject.optJSONObject("assoc"));
            }
            root.put("components", components);
            return root;
        }
        catch (JSONException ex) {
            // A JSONException returns the root built so far, so "components" may be missing.
            return root;
        }
    }
    
    public final void setBatteryLevel(final int batteryLevel) {
        // Only a change in the raw level triggers a report. Calling again with the same value
        // sends nothing.
        if (this.batteryLevel != batteryLevel) {
            final JSONObject jsonObject = new JSONObject();
            try {
                // Levels above 30 are reported as they are. 31 gives "31", while 30 or 5 give
                // "-1".
                if (batteryLevel > 30) {
                    jsonObject.put("batval", Integer.toString(batteryLevel));
                }
                else {
                    jsonObject.put("batval", "-1");
                }
            }
            catch (JSONException ex) {
                Log.e("haf", "failed to build info", ex);
            }
            // The report is sent even if building the JSON failed, in which case the info object
            // is empty or partial.
            this.reportInfo(jsonObject);
            // The raw level is stored after reporting, even when "-1" was sent. A later call with
            // the same raw level therefore stays silent.
            this.batteryLevel = batteryLevel;
        }
    }
    
    /**
     * Sends {"network": n} through reportInfo at once. Nothing is cached locally and nothing
     * checks whether the value changed.
     */
    public final void updateNetwork(final int n) {
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("network", n);
        }
        catch (JSONException ex) {
            Log.e("haf", "failed to build info", ex);
        }
        this.reportInfo(jsonObject);
    }
    
    /**
     * Posts the full node JSON, wrapped as {"device": nodeJson}, to the unknown Z-Wave path.
     * ReportUnknownTask handles the reply.
     */
    public final void reportUnknown() {
        final JSONObject root = new JSONObject();
        try {
            root.put("device", this.node.getNodeJson());
            final StringBuilder sb = new StringBuilder();
            sb.append("report unknown device => ").append(root.toString());
        }
        catch (JSONException ex2) {
            // If the body cannot be built, nothing is sent.
            return;
        }
        final AppRequest acquire = AppRequest.acquire();
        final ReportUnknownTask reportUnknownTask = new ReportUnknownTask(this, new Handler(), "report unknown device");
        try {
            // A new Handler is created on the calling thread for the response. An encoding failure
            // drops the report without notice.
            acquire.post(MessageType.UNKNOWN_ZWAVE.toPath(), reportUnknownTask, root);
        }
        catch (UnsupportedEncodingException ex) {}
    }
    
    public final void reportAssociation(final JSONObject jsonObject) {
        // A null association object does nothing, not even clear the container.
        if (jsonObject != null) {
            // The container is cleared before the report is sent, whether or not the request later
            // succeeds.
            this.getContainer().clear();
            final JSONObject root = new JSONObject();
            try {
                root.put("device", new JSONObject().put("assoc", jsonObject));
                final StringBuilder sb = new StringBuilder();
                sb.append("report assoc => ").append(root.toString());
            }
            catch (JSONException ex2) {
                return;
            }
            final AppRequest acquire = AppRequest.acquire();
            final ReportAssociationTask reportAssociationTask = new ReportAssociationTask(this, new Handler(), "report assoc", jsonObject);
            try {
                // Sends a PUT to this device's update path with body {"device":{"assoc":...}}. The
                // bare association object goes to ReportAssociationTask for its success handler.
                acquire.put(MessageType.UPDATE_DEVICE.toPath(this.getId()), reportAssociationTask, root);
            }
            catch (UnsupportedEncodingException ex) {}
        }
    }
    
    @Override
    public final void onStatesReported(final JSONObject jsonObject) {
        // Reported states are always applied to the node's associations, with the second flag set
        // to false.
        this.node.applyAssociations(jsonObject, false);
        // Association setup starts only when none is already queued, so repeated state reports do
        // not stack setups.
        if (!this.node.isAssociationQueued()) {
            this.node.startAssociationSetup(new ApplyAssociationTask(this, new Handler(), "apply association"));
        }
    }
}
