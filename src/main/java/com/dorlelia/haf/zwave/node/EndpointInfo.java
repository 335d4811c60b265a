/*
 * Holds what was learned about one endpoint of a node, namely device types, command classes with
 * versions, a security flag and optional meter data, and turns it into a JSON object.
 */
package com.dorlelia.haf.zwave.node;

import android.util.Log;

import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EndpointInfo {
    int endpointId;
    int genericType;
    int specificType;
    /**
     * Command class code to version, both Byte; toJson casts keys and values to Byte, so entries
     * of other types would throw ClassCastException there.
     */
    Map commandClasses;
    boolean secured;
    int meterType;
    TreeSet meterScales;
    final NodeProbe node;

    public EndpointInfo(final NodeProbe node) {
        this.node = node;
    }

    /**
     * ccs and ccv are parallel arrays in the map's iteration order, so ccv[i] is the version of
     * ccs[i]; the meter object is added only when meterScales is set.
     */
    public final JSONObject toJson() {
        final JSONObject json = new JSONObject();
        try {
            json.put("gtype", this.genericType);
            json.put("stype", this.specificType);
            final JSONArray ccs = new JSONArray();
            final JSONArray ccv = new JSONArray();
            for (final Byte key : (Set<Byte>) this.commandClasses.keySet()) {
                final byte cmd = key;
                final byte ver = (Byte) this.commandClasses.get(cmd);
                ccs.put(cmd);
                ccv.put(ver);
            }
            json.put("ccs", (Object) ccs);
            json.put("ccv", (Object) ccv);
            json.put("security", this.secured);
            if (this.meterScales != null) {
                final JSONObject msc = new JSONObject();
                final JSONArray scales = new JSONArray();
                for (final Integer i : (TreeSet<Integer>) this.meterScales) {
                    scales.put(i.intValue());
                }
                msc.put("type", this.meterType);
                msc.put("scale", (Object) scales);
                json.put("meter", (Object) msc);
            }
        }
        catch (JSONException e) {
            // The object built so far is still returned, so callers may get a partial result
            // rather than an exception.
            Log.e("haf", "Exception: " + e);
        }
        return json;
    }
}
