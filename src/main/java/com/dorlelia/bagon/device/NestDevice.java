/*
 * Device subtype linked to a device of an outside account. The constructor reads its external id,
 * structure id, online flag, version and inclusion time from "info", and getLinkedId returns the
 * external id. update refreshes only the online flag and keeps the other values from construction.
 */
package com.dorlelia.bagon.device;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class NestDevice extends Device {

    private String nestDeviceId = "";
    private String structureId = "";
    private boolean online;
    private String version = "";
    private Date includedAt;

    public NestDevice(JSONObject object) throws JSONException {
        super(object);

        final JSONObject info = object.optJSONObject("info");
        if (info != null) {
            // The "" defaults keep these fields non-null, so getLinkedId returns "" for a record
            // without nest_device_id.
            nestDeviceId = info.optString("nest_device_id", "");
            structureId = info.optString("structure_id", "");
            online = info.optBoolean("is_online", false);
            version = info.optString("version", "");

            // includedAt stays null when the date is absent or does not parse.
            String date = info.optString("included_at");
            if (!date.isEmpty()) {
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
                df.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {
                    includedAt = df.parse(date);
                } catch (Exception e) {
                    includedAt = null;
                }
            }
        }
    }

    @Override
    public final void update(JSONObject object) {
        super.update(object);

        final JSONObject info = object.optJSONObject("info");
        if (info != null) {
            // With the current value as default, an update without "is_online" leaves the flag
            // unchanged.
            online = info.optBoolean("is_online", online);
        }
    }

    @Override
    public final String getLinkedId() {
        return nestDeviceId;
    }

    public final boolean isOnline() {
        return online;
    }

    public final Date getIncludedAt() {
        return includedAt;
    }

    public final String getVersion() {
        return version;
    }
}
