/*
 * Holds a camera's connection settings (username, password, model, ip, port, camlog flag) and
 * which movement axes it supports. These are read from the component JSON at construction and
 * refreshed by updateStates, which the base class calls when a states object arrives.
 * sendCameraSettings posts a full settings set through the inherited sendComponentUpdate. The
 * fields change only in the constructor and updateStates, so a sent change appears locally only
 * after matching states arrive. Pan and tilt movement are left to subclasses through tiltTo and
 * panTo.
 */
package com.dorlelia.bagon.device2;

import com.dorlelia.bagon.device.listener.BaseCallback;
import com.dorlelia.bagon.device.listener.PauseCallback;
import com.dorlelia.bagon.service.Task;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CameraComponent extends DeviceComponent {
    /**
     * Connection settings are kept as strings, port included, exactly as the JSON gives them.
     */
    private String          username, password, model, ip, port;
    private boolean         camLog, panSupported = false, tiltSupported = false;

    public CameraComponent(JSONObject json) {
        super(json);
        
        // Without a states object every field keeps its Java default: the strings stay null and
        // camLog and both support flags stay false.
        JSONObject stateJson = json.optJSONObject("states");
        if(stateJson != null) {
            // optString turns a missing key into an empty string here, unlike the null left when
            // states is absent.
            username = stateJson.optString("username");
            password = stateJson.optString("password");
            model = stateJson.optString("model");
            ip = stateJson.optString("ip");
            port = stateJson.optString("port");
            camLog = stateJson.optBoolean("camlog");
            
            // A missing supported list means both axes are allowed, while a present but empty list
            // leaves both false. Matching is by substring, so an entry such as "pan_tilt" enables
            // both axes.
            JSONArray supported = stateJson.optJSONArray("supported");
            if(supported == null) {
                panSupported = true;
                tiltSupported = true;
            } else {
                for(int i = 0; i < supported.length(); ++i) {
                    if(supported.optString(i).contains("pan")) {
                        panSupported = true;
                    }
                    if(supported.optString(i).contains("tilt")) {
                        tiltSupported = true;
                    }
                }
            }
        }
    }
    
    /**
     * Only PauseCallback listeners are registered here, since those are what updateStates
     * notifies. The result is false for a listener already in the shared list.
     */
    public final boolean addCameraListener(PauseCallback listener) {
        return super.addListener(listener);
    }
    public final boolean removeCameraListener(PauseCallback listener) {
        return super.removeListener(listener);
    }
    
    public final String getUsername() {
        return username;
    }
    public final String getPassword() {
        return password;
    }
    public final String getModel() {
        return model;
    }
    public final String getIp() {
        return ip;
    }
    public final String getPort() {
        return port;
    }
    public final boolean isCamLog() {
        return camLog;
    }
    /**
     * Every setting is sent at once, so callers must pass current values for the ones they keep.
     * JSONObject.put drops a key whose value is null instead of sending it. A JSON failure fails
     * the task before anything is sent.
     */
    public final void sendCameraSettings(String username, String password, String model, String ip, String port, boolean camLog, Task task) {
        JSONObject body = new JSONObject();
        try {
            body.putOpt("component", new JSONObject()
                    .put("id", getLabel())
                    .putOpt("states", new JSONObject()
                            .put("username", username)
                            .put("password", password)
                            .put("model", model)
                            .put("ip", ip)
                            .put("port", port)
                            .put("camlog", camLog)));
        } catch (JSONException ex) {
            task.fail("internal error");
            return;
        }
        
        sendComponentUpdate(body, task);
    }
    
    public final boolean isPanSupported() {
        return panSupported;
    }
    public final boolean isTiltSupported() {
        return tiltSupported;
    }

    @Override
    public void updateStates(JSONObject json) {
        StringBuilder builder = new StringBuilder();
        builder.append(getClass().getSimpleName()).append(":updateStates");
        // Keys that are missing keep their current values. PauseCallback listeners then get
        // onSettingsUpdated even when nothing changed.
        username = json.optString("username", username);
        password = json.optString("password", password);
        model = json.optString("model", model);
        ip = json.optString("ip", ip);
        port = json.optString("port", port);
        camLog = json.optBoolean("camlog", camLog);
        // Only PauseCallback listeners are notified; other callback types in the shared list are
        // passed over.
        ArrayList listeners = getListeners();
        for(Iterator i = listeners.iterator(); i.hasNext(); ) {
            BaseCallback listener = (BaseCallback) i.next();
            if(listener instanceof PauseCallback) {
                ((PauseCallback) listener).onSettingsUpdated();
            }
        }
    }
    
    /**
     * Movement is implemented by subclasses, which report through task; the support flags are not
     * consulted here.
     */
    public abstract void tiltTo(int tiltAngle, Task task);
    public abstract void panTo(int panAngle, Task task);
}
