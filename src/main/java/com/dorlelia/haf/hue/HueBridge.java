/*
 * Represents one Hue bridge and the REST calls made to it. It holds the id, token and
 * configuration, runs an authenticator to obtain a token, and wraps GET and PUT calls that require
 * a token. Setting a non-null token posts a config load, and startPolling starts a loop that
 * fetches all lights every ten seconds. A successful request marks the network online and a
 * SocketException marks it offline; each change of that state is announced to the registered
 * BridgeListeners.
 */
package com.dorlelia.haf.hue;

import android.os.Handler;

import java.io.IOException;
import java.net.SocketException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class HueBridge {
    // Authentication status
    private HueAuthenticator poller;
    /**
     * True from connect until disconnect; it is set before the authenticator starts and does not
     * depend on the outcome.
     */
    private boolean connected;

    // Data
    private String token;
    private String bridgeId;
    /**
     * Stays -1 until setId or the token constructor assigns it; getLights copies it into each
     * light as bridge_id.
     */
    private int id;
    private String name;

    // Bridge management
    List listeners;
    /**
     * Config loads and the polling loop are posted here, so they run on this Handler's thread.
     */
    Handler handler;
    /**
     * A single instance, so stopPolling can remove it from the handler queue.
     */
    Runnable pollRunnable;

    // configuration
    String ipAddress;
    /**
     * ipAddress, apiVersion and swVersion stay null until LoadConfigRunnable fills them from
     * /config.
     */
    String apiVersion;
    String swVersion;

    /**
     * Starts false, so the first successful request sends onNetworkUp to the listeners.
     */
    private boolean networkOnline;

    private HueBridgeClient api;

    private final String logTag = "haf:hue";

    public HueBridge(Handler handler, String bridgeId, String name) {
        pollRunnable = new PollBridgeRunnable(this);
        this.handler = handler;
        this.bridgeId = bridgeId;
        this.name = name;
        token = null;
        listeners = new LinkedList();
        networkOnline = false;
        api = new HueBridgeClient(bridgeId);
        id = -1;
        connected = false;
    }

    /**
     * For a bridge that is already known. It sets the id, then calls setToken; that call must come
     * after the delegated constructor, because setToken uses api and handler.
     */
    public HueBridge(Handler handler, String bridgeId, String token, int id) {
        this(handler, bridgeId, "hue bridge");
        this.id = id;
        setToken(token);
    }

    public final void addListener(BridgeListener listener)
    {
        listeners.add(listener);
    }

    public final void removeListener(BridgeListener listener)
    {
        listeners.remove(listener);
    }

    public final void clearListeners()
    {
        listeners.clear();
    }

    public final void setId(int id)
    {
        this.id = id;
    }

    public final void setToken(String token)
    {
        this.token = token;
        // The API client uses the token as its username; a null token posts no config load.
        api.setUsername(token);

        if (isAuthenticated()) {
            handler.post(new LoadConfigRunnable(this));
        }
    }

    public final int getId()
    {
        return this.id;
    }

    public final String getBridgeId()
    {
        return this.bridgeId;
    }

    public final String getToken()
    {
        return this.token;
    }

    public final String getIpAddress()
    {
        return this.ipAddress;
    }

    public final String getApiVersion()
    {
        return this.apiVersion;
    }

    public final String getSwVersion()
    {
        return this.swVersion;
    }

    /**
     * Compares bridge ids only, so two instances with different tokens still match.
     */
    public final boolean isSameBridge(HueBridge compare)
    {
        return compare.bridgeId.equals(bridgeId);
    }

    private boolean isAuthenticated()
    {
        return this.token != null;
    }

    public final boolean isConnected()
    {
        return this.connected;
    }

    @Override
    public final String toString()
    {
        return String.format("Hue Bridge[%s, %s]", bridgeId, token);
    }

    public final void connect()
    {
        connected = true;

        poller = new HueAuthenticator(this);
        poller.setHandler(handler);
        // On either outcome this callback disconnects the bridge, which stops the poller and
        // clears its reference.
        poller.setCallback(new BridgeEventListener(this, handler));

        poller.start();
    }

    public final void disconnect()
    {
        connected = false;

        if (poller != null) {
            poller.stop();
            poller = null;
        }
    }

    /**
     * Returns null when a token is already held. Otherwise it posts a devicetype registration to
     * the API root and returns the response's "success" object, or null if the response has none.
     */
    public final JSONObject authenticate() throws JSONException, IOException
    {
        if (isAuthenticated()) {
            return null;
        }
        JSONObject data = new JSONObject();
        data.put("devicetype", "dorlelia-android");
        JSONObject response = api.postJson("", data);

        JSONObject success = response.optJSONObject("success");
        return success;
    }


    public final void startPolling() {
        // Runs the first poll as soon as possible; each run reposts itself 10 s later.
        handler.post(pollRunnable);
    }

    public final void stopPolling() {
        // Removes only the runs still waiting in the handler queue.
        handler.removeCallbacks(pollRunnable);
    }

    public final void setLightState(String lightId, JSONObject data)
            throws IOException {
        put("/lights/" + lightId + "/state", data);
    }

    /**
     * Returns the light's state object with swversion copied into it; a missing state or swversion
     * throws JSONException.
     */
    public final JSONObject getLight(String lightId) throws IOException,
            JSONException {
        JSONObject data = get("/lights/" + lightId);
        JSONObject result = data.getJSONObject("state");
        result.put("swversion", data.getString("swversion"));
        return result;
    }

    public final List getLights() throws IOException {
        List devices = new LinkedList();
        JSONObject data = get("/lights");

        @SuppressWarnings("unchecked")
        Iterator<String> lightIds = data.keys();

        while (lightIds.hasNext()) {
            // Each key of the /lights response is a light id; for example {"1": {...}} yields one
            // entry whose hue_light_id is "1".
            String lightId = lightIds.next();
            try {
                JSONObject device = data.getJSONObject(lightId);
                JSONObject result = new JSONObject();
                result.put("name", device.getString("name"));
                result.put("model", device.getString("modelid"));
                result.put("type", device.getString("type"));
                result.put("hue_light_id", lightId);
                result.put("bridge_id", id);
                devices.add(result);
            } catch (JSONException ignored) {
                // Skip lights with incomplete data
            }
        }
        return devices;
    }

    /**
     * Throws IOException before any network access when no token is held. A SocketException marks
     * the network offline and is rethrown; other IOExceptions leave the network state as it was.
     */
    final JSONObject get(String path) throws IOException {
        JSONObject data;
        if (!isAuthenticated()) {
            throw new IOException("hue bridge is not authenticated");
        }
        try {
            data = api.getJson(path);
            setNetworkOnline(true);
        } catch (SocketException e) {
            setNetworkOnline(false);
            throw e;
        }
        return data;
    }

    private JSONObject put(String path, JSONObject data) throws IOException {
        JSONObject response;
        if (!isAuthenticated()) {
            throw new IOException("hue bridge is not authenticated");
        }
        try {
            response = api.putJson(path, data);
            setNetworkOnline(true);
        } catch (SocketException e) {
            setNetworkOnline(false);
            throw e;
        }
        return response;
    }

    /**
     * Notifies only on a change, so two failures in a row produce one onNetworkDown.
     */
    private void setNetworkOnline(boolean isOnline) {
        if (isOnline == networkOnline) {
            return;
        }
        networkOnline = isOnline;
        for (Object listener : listeners) {
            if (isOnline) {
                ((BridgeListener) listener).onNetworkUp();
            } else {
                ((BridgeListener) listener).onNetworkDown();
            }
        }
    }
}
