/*
 * Models a light whose state is an xy point, a brightness level and an on/off flag, plus a map of
 * named bookmarks that each hold a level and a point. The constructor and updateFromJson parse the
 * same JSON shape, and updateFromJson also calls onNetworkChanged on each NetworkCallback listener
 * when bookmarks or states were present. updateLightState posts a full state to the shared states
 * endpoint via sendComponentUpdate. sendBookmarks PUTs the whole bookmark set to a path built from
 * the device and component ids. As a factory it builds a LightComponent for a Scene and reports
 * LIGHT as its only target class.
 */
package com.dorlelia.bagon.device2;

import android.graphics.PointF;

import com.dorlelia.bagon.device.listener.BaseCallback;
import com.dorlelia.bagon.device.listener.NetworkCallback;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.scene.Scene;
import com.dorlelia.bagon.g.component.JsonComponent;
import com.dorlelia.bagon.g.component.LightComponent;
import com.dorlelia.bagon.service.AppRequest;
import com.dorlelia.bagon.service.RequestContext;
import com.dorlelia.bagon.service.ApiPaths;
import com.dorlelia.bagon.service.RequestType;
import com.dorlelia.bagon.service.Task;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ColorLight extends DeviceComponent implements com.dorlelia.bagon.g.component.ComponentFactory {
    private PointF      position;
    private int         brightness;
    private boolean     powerOn;
    /**
     * Maps bookmark id to MapMarker. loadBookmarks adds or replaces entries by id and never
     * removes any, so ids missing from a later update stay in the map.
     */
    private HashMap     bookmarks = new HashMap();
    
    public final boolean addLightListener(NetworkCallback listener) {
        return super.addListener(listener);
    }
    public final boolean removeLightListener(NetworkCallback listener) {
        return super.removeListener(listener);
    }
    
    @Override
    public final void updateFromJson(JSONObject json) {
        // The base class updates name, description and target class and passes states to the base
        // updateStates, which ColorLight does not override; the light's own state keys are parsed
        // below.
        super.updateFromJson(json);
        
        boolean changed = false;
        // A bookmarks key counts as a change even when its contents match what is already stored.
        if(json.has("bookmarks")) {
            loadBookmarks(json.optJSONObject("bookmarks"));
            changed = true;
        }
        if(json.has("states")) {
            // position is created in the constructor when the initial JSON had states, or here
            // on the first valid xy pair when the states arrive here first.
            JSONObject state = json.optJSONObject("states");
            // light state
            if(state.has("xy")) {
                JSONArray xy = state.optJSONArray("xy");
                // An xy array of any other length is ignored and the old position is kept.
                if(xy.length() == 2) {
                    if(position == null) {
                        position = new PointF();
                    }
                    position.set((float) xy.optDouble(0), (float) xy.optDouble(1));
                }
            }
            // A missing bright keeps the current level.
            brightness = state.optInt("bright", brightness);
            // oper is read only when present. Any value other than "on", such as "off", turns
            // powerOn false.
            if(state.has("oper")) {
                if(state.optString("oper").equals("on")) {
                    powerOn = true;
                } else {
                    powerOn = false;
                }
            }
            // Any states object, even an empty one, triggers the listeners.
            changed = true;
        }
        
        if(changed) {
            ArrayList listeners = getListeners();
            for(Iterator i = listeners.iterator(); i.hasNext(); ) {
                BaseCallback listener = (BaseCallback) i.next();
                if(listener instanceof NetworkCallback) {
                    ((NetworkCallback) listener).onNetworkChanged();
                }
            }
        }
    }
    
    public ColorLight(JSONObject json) {
        super(json);
        
        if(json.has("bookmarks")) {
            loadBookmarks(json.optJSONObject("bookmarks"));
        }
        
        JSONObject state = json.optJSONObject("states");
        if(state != null) {
            // Whenever states is present, position exists: it stays at (0,0) unless a two-element
            // xy is given.
            position = new PointF();
            if(state.has("xy")) {
                JSONArray xy = state.optJSONArray("xy");
                if(xy.length() == 2) {
                    position.set((float) xy.optDouble(0), (float) xy.optDouble(1));
                }
            }
            brightness = state.optInt("bright", 0);
            // A missing oper defaults to off, which matches powerOn's false default.
            if(state.optString("oper", "off").equals("on")) {
                powerOn = true;
            }
        }
    }

    public final boolean isPowerOn() {
        return powerOn;
    }
    public final int getBrightness() {
        return brightness;
    }
    /**
     * Returns a copy, so callers cannot move the stored point. It needs position to exist, which
     * holds once a states object has been seen.
     */
    public final PointF getPosition() {
        return new PointF(position.x, position.y);
    }
    
    
    /**
     * oper, bright and xy are sent together, so all three must carry the intended state. The local
     * fields are left untouched and change only through updateFromJson.
     */
    public final void updateLightState(PointF newPosition, int newBrightness, boolean powerOn, Task task) {
        JSONObject body = new JSONObject();
        try {
            body.putOpt("component", new JSONObject()
                    .put("id", getLabel())
                    .putOpt("states", new JSONObject()
                            .put("oper", powerOn? "on" : "off")
                            .put("bright", newBrightness)
                            .put("xy", new JSONArray()
                                    .put(newPosition.x)
                                    .put(newPosition.y))
                        )
                    );
        } catch (JSONException ex) {
            task.fail("internal error");
            return;
        }
        sendComponentUpdate(body, task);
    }
    
    /**
     * Each bookmark must be an object holding an xy array with at least two numbers. One that
     * doesn't throws JSONException and is skipped while the rest still load. A missing bright
     * becomes 0. Example: {"b1":{"bright":40,"xy":[0.3,0.4]}} stores marker b1 at level 40, point
     * (0.3,0.4).
     */
    private void loadBookmarks(JSONObject bookmarksJson) {
        Iterator i = bookmarksJson.keys();
        while(i.hasNext()) {
            try {
                String bookmarkId = (String) i.next();
                JSONObject bookmarkJson = bookmarksJson.getJSONObject(bookmarkId);
                JSONArray xyJson = bookmarkJson.getJSONArray("xy");
                MapMarker marker = new MapMarker(bookmarkId, bookmarkJson.optInt("bright"),
                        new PointF((float) xyJson.getDouble(0), (float) xyJson.getDouble(1))
                    );
                bookmarks.put(bookmarkId, marker);
            } catch (JSONException ex) {
            }
        }
    }
    
    /**
     * Returns a new list, so callers can edit it without touching the map. Its order follows
     * HashMap iteration and is unspecified.
     */
    public final ArrayList getBookmarks() {
        return new ArrayList(bookmarks.values());
    }
    
    /**
     * Sends the whole list as one bookmarks object keyed by marker id; with a duplicate id, the
     * last marker in the list wins. The local map is not changed here.
     */
    public final void sendBookmarks(ArrayList newBookmarks, Task task) {
        AppRequest request = AppRequest.obtain(context, this);
        if (request == null) {
            task.fail("internal error");
        } else {
            RequestContext requestContext = new RequestContext();
            requestContext.type = RequestType.SET_BOOKMARK;
            // getDevice() must be bound before this call, since its id is part of the path.
            requestContext.path = context.getScope()
                + ApiPaths.getPathWithIds(RequestType.SET_BOOKMARK, getDevice().getId(), getLabel());
            requestContext.callback = task;
            try {
                JSONObject body = new JSONObject();
                JSONObject bookmarksJson = new JSONObject();
                Iterator i = newBookmarks.iterator();
                while(i.hasNext()) {
                    MapMarker marker = (MapMarker) i.next();
                    PointF point = marker.getPosition();
                    bookmarksJson.put(marker.getMarkerId(), new JSONObject()
                            .put("bright", marker.getLevel())
                            .put("xy", new JSONArray()
                                    .put(point.x)
                                    .put(point.y))
                        );
                }
                body.put("bookmarks", bookmarksJson);
                request.put(requestContext.path, requestContext, body);
            } catch (JSONException | UnsupportedEncodingException ex) {
                task.fail("internal error");
            }
        }
    }

    @Override
    public final ArrayList getTargetClasses() {
        ArrayList result = new ArrayList();
        result.add(TargetClass.LIGHT);
        return result;
    }

    @Override
    public final JsonComponent createComponent(Scene parent) {
        return new LightComponent(this, parent);
    }
    
}
