/*
 * Bridges a network camera capability and JSON state. The constructor registers the component as
 * the NetworkSettings listener, and onStateChanged turns capability updates into change reports.
 * Power, address and port are cached so unchanged values are not sent again, while pan and tilt
 * are passed through every time. onStatesChanged pushes incoming settings to the capability and
 * reports what remains, and onNameUpdated restores saved settings into the capability. toJson
 * first refreshes the cached address and port from the capability, then serializes.
 */
package com.dorlelia.haf.device;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Map;

import com.dorlelia.haf.b.capability.CollectionListener;
import com.dorlelia.haf.b.capability.IpProperty;
import com.dorlelia.haf.b.capability.NetworkSettings;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.Device;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IpCamera extends Component implements CollectionListener {
    /**
     * Credentials, model, camlog and pan/tilt support are read from the capability each time; only
     * power, address and port are cached here.
     */
    private final NetworkSettings camera;
    private OnOffState operState;
    private InetAddress ipAddress;
    /**
     * Starts at 0 until the capability reports a port or toJson copies one in.
     */
    private int port;

    public IpCamera(Device owner, int id, NetworkSettings camera) {
        super(owner, id, 1);
        this.camera = camera;
        this.camera.setListener(this);
        operState = OnOffState.OFF;
    }

    @Override
    public final void onStateChanged(Collection entities) {
        final JSONObject state = new JSONObject();
        for (Map.Entry<IpProperty, Object> prop : (Collection<Map.Entry<IpProperty, Object>>) entities) {
            switch (prop.getKey()) {
                case OPER:
                    final OnOffState oper = (OnOffState) prop.getValue();
                    if (oper != operState) {
                        try {
                            state.put("oper", oper.toString());
                            operState = oper;
                        } catch (JSONException ignored) {
                        }
                    }
                    break;
                case IP_ADDRESS:
                    final InetAddress ip = (InetAddress) prop.getValue();
                    // ipAddress starts null, and equals on a non-null address returns false for
                    // null, so the first address always counts as a change.
                    if (!ip.equals(ipAddress)) {
                        try {
                            state.put("ip", ip.getHostAddress());
                            ipAddress = ip;
                        } catch (JSONException ignored) {
                        }
                    }
                    break;
                case PORT:
                    final int port = (Integer) prop.getValue();
                    if (port != this.port) {
                        try {
                            state.put("port", port);
                            this.port = port;
                        } catch (JSONException ignored) {
                        }
                    }
                    break;
                // Pan and tilt are not cached, so every entry is reported, even one that repeats
                // the last value.
                case PAN:
                    try {
                        state.put("pan", prop.getValue());
                    } catch (JSONException ignored) {

                    }
                    break;
                case TILT:
                    try {
                        state.put("tilt", prop.getValue());
                    } catch (JSONException ignored) {

                    }
                    break;
                // Keys other than the five above are dropped without a report.
                default:
                    // ignore it.
                    break;
            }
        }
        if (state.length() > 0) {
            reportStates(state);
        }
    }

    @Override
    public final JSONObject toJson() {
        JSONObject obj = new JSONObject();
        // The cache is refreshed from the capability before serializing. A null capability
        // address clears the cached address.
        if (camera.getAddress() == null || !camera.getAddress().equals(ipAddress)) {
            ipAddress = camera.getAddress();
        }
        if (camera.getPort() != port) {
            port = camera.getPort();
        }
        try {
            obj.put("id", String.valueOf(getId()));
            obj.put("type", "ipcam");
            obj.put("order", getOrdinal());
            JSONObject states = new JSONObject();
            // ipAddress is set just above. If the capability reports a null address, the "ip"
            // key is left out.
            states.put("ip", ipAddress == null ? null : ipAddress.getHostAddress());
            states.put("port", port);
            states.put("username", camera.getUsername());
            states.put("password", camera.getPassword());
            states.put("model", camera.getModel());
            states.put("oper", operState.toString());
            states.put("camlog", camera.isCamlogEnabled());
            // Lists the movements the camera supports, tilt before pan; an empty array means
            // neither.
            JSONArray settings = new JSONArray();
            if (camera.supportsTilt()) {
                settings.put("tilt");
            }
            if (camera.supportsPan()) {
                settings.put("pan");
            }
            states.put("supported", settings);
            obj.put("states", states);
        } catch (JSONException ignored) {
        }
        new StringBuilder("component => ").append(obj);
        return obj;
    }

    @Override
    public final void onStatesChanged(JSONObject states) {
        // Username and password are written to the capability only when they differ. A missing key
        // falls back to the current value, so it never causes a write.
        String user = states.optString("username", camera.getUsername());
        if (!camera.getUsername().equals(user)) {
            camera.setUsername(user);
        }
        user = states.optString("password", camera.getPassword());
        if (!camera.getPassword().equals(user)) {
            camera.setPassword(user);
        }
        if (states.has("pan")) {
            int pan = states.optInt("pan", 0);
            camera.setPan(pan);
            // pan and tilt are removed from the caller's JSON after being applied, so they are not
            // echoed in the report below; they reach a report only through onStateChanged.
            states.remove("pan");
        }
        if (states.has("tilt")) {
            int tilt = states.optInt("tilt", 0);
            camera.setTilt(tilt);
            states.remove("tilt");
        }
        if (states.has("camlog")) {
            boolean log = states.optBoolean("camlog", false);
            // The second argument is true here and false in onNameUpdated. camlog also stays in
            // states and is reported with the remaining keys.
            camera.setCamlog(log, true);
        }
        // Whatever keys are left, including username, password, camlog and any unknown key, are
        // reported as received.
        if (states.length() > 0) {
            reportStates(states);
        }
    }

    @Override
    public final void onNameUpdated(JSONObject name) {
        String user = name.optString("username", camera.getUsername());
        if (!camera.getUsername().equals(user)) {
            camera.setUsername(user);
        }
        user = name.optString("password", camera.getPassword());
        if (!camera.getPassword().equals(user)) {
            camera.setPassword(user);
        }
        // Unlike the other keys, a missing "oper" resets the state to OFF instead of keeping the
        // current value.
        operState = OnOffState.fromString(name.optString("oper", OnOffState.OFF.toString()));
        try {
            // A missing "ip" resolves to 0.0.0.0. A host name may cause a DNS lookup, and if it
            // cannot be resolved the capability keeps its address.
            final InetAddress ip = InetAddress.getByName(name.optString("ip", "0.0.0.0"));
            if (camera.getAddress() == null || !camera.getAddress().equals(ip)) {
                camera.setAddress(ip);
            }
        } catch (UnknownHostException ignored) {
        }
        // Missing "port" and "camlog" keys fall back to 80 and false, so restoring from partial
        // JSON can change those settings.
        int port = name.optInt("port", 80);
        if (camera.getPort() != port) {
            camera.setPort(port);
        }
        boolean log = name.optBoolean("camlog", false);
        if (log != camera.isCamlogEnabled()) {
            camera.setCamlog(log, false);
        }
    }

    @Override
    public final String getKind() {
        return "ipcam";
    }
}
