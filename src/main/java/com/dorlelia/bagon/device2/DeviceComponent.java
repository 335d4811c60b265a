/*
 * Base class for components: it parses the common fields (id, name, type, description, target
 * class, order) from the component JSON. It also keeps one listener list that subclasses filter by
 * callback type, and sends changes to the server. Incoming JSON goes through updateFromJson, which
 * sets the shared fields and hands any states object to updateStates for subclasses to override.
 * Info changes are PUT to a path built from the device and component ids. State changes are POSTed
 * as {"component":{"id":…,"states":{…}}} to one shared endpoint. The two sendRequest methods turn
 * a status code or a response body into a call on the Task stored in the RequestContext.
 */
package com.dorlelia.bagon.device2;

import com.dorlelia.bagon.device.DeviceManager;
import com.dorlelia.bagon.device.listener.BaseCallback;
import com.dorlelia.bagon.api.BaseResponse;
import com.dorlelia.bagon.api.DeviceType;
import com.dorlelia.bagon.api.TargetClass;
import com.dorlelia.bagon.api.ResponseStatus;
import com.dorlelia.bagon.service.AppRequest;
import com.dorlelia.bagon.service.RequestSender;
import com.dorlelia.bagon.service.AuthInfo;
import com.dorlelia.bagon.service.RequestContext;
import com.dorlelia.bagon.service.ApiPaths;
import com.dorlelia.bagon.service.RequestType;
import com.dorlelia.bagon.service.Task;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.client.CookieStore;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceComponent implements Component, RequestSender {
    private final String                    componentId;
    private String                          name;
    private final DeviceType                componentType;
    private String                          description;
    private final String                    product = "bagon";
    private TargetClass                     targetClass;
    private final int                       order;
    /**
     * Null until setDevice is called. While null, getSerial and getDescription use only the
     * component's own values and info updates fail.
     */
    private DeviceManager                   device = null;
    /**
     * Must be set through setContext before any request, since every send reads context.getScope()
     * to build the path.
     */
    protected AuthInfo                      context;
    /**
     * One list serves all listener types; subclasses pick out their own callback type with
     * instanceof when notifying.
     */
    private final ArrayList                 listeners = new ArrayList();

    // Interface to sub-classes
    public final boolean addListener(BaseCallback callback) {
        // A listener already present (by equals) is refused with false. Insertion order is kept
        // and is also the notification order.
        if(listeners.contains(callback)) return false;
        listeners.add(callback);
        return true;
    }
    public final boolean removeListener(BaseCallback callback) {
        // Returns false when the callback was never added.
        if(listeners.contains(callback) == false) return false;
        listeners.remove(callback);
        return true;
    }
    protected final ArrayList getListeners() {
        // Returns the live list, not a copy. Listeners must not be added or removed from inside a
        // notification, or the ArrayList iterator used there throws
        // ConcurrentModificationException.
        return listeners;
    }

    public DeviceComponent(JSONObject json) {
        // Missing keys become empty strings or 0. An empty name or description is filled from the
        // device later by getSerial and getDescription.
        componentId = json.optString("id");
        name = json.optString("name");
        componentType = DeviceType.fromType(json.optString("type"));
        description = json.optString("description");
        targetClass = TargetClass.fromName(json.optString("target_class"));
        order = json.optInt("order");
    }

    @Override
    public int compareTo(Object another) {
        Component other = (Component) another;
        // Sorts ascending by order: comparing order 2 with 5 gives -1, and equal orders give 0.
        return order > other.getOrder()? 1 : (order < other.getOrder()? -1 : 0);
    }

    @Override
    public final String getLabel(){
        return componentId;
    }

    @Override
    public final int getOrder() {
        return order;
    }

    /**
     * Builds the display name, and a non-empty name is returned as is. With an empty name and a
     * bound device, the device name is used. The order is appended when the device has more than
     * one component and another one shares this component's effective target class. Example: a
     * device "Hall" with two light components of orders 1 and 2 gives "Hall 1" and "Hall 2", but
     * with one light and one motion sensor just "Hall". With an empty name and no device the
     * result is "".
     */
    @Override
    public final String getSerial() {
        String result = name;

        if(name.length() == 0 && device != null) 
        {
            result = device.getName();
            if(device.getComponentCount() > 1)
            {
                TargetClass mainClass = getTargetClass();
                
                boolean hasSameClass = false;
                ArrayList others = device.getComponents();
                for(int i = 0; i < others.size(); ++i) 
                {
                    Component other = (Component) others.get(i);
                    // Components whose getTargetClasses list is empty, such as plain
                    // DeviceComponent instances, never count as sharing a class.
                    if(!equals(other) && other.getTargetClasses().size() > 0) {
                        if(mainClass.equals(other.getTargetClass())){
                            hasSameClass = true;
                        }
                    }
                }
                if(hasSameClass){
                    result += " " + order;
                }
            }
        } 
        
        return result;
    }

    /**
     * Name, description and target class go out in one PUT, and nothing is changed locally. A null
     * newTargetClass throws NullPointerException from toString before anything is sent.
     */
    @Override
    public final void updateInfo(String newName, String newDescription, TargetClass newTargetClass, Task task) {
        JSONObject body = new JSONObject();
        try {
            body.putOpt("component", new JSONObject()
                    .put("id", componentId)
                    .put("name", newName)
                    .put("description", newDescription)
                    .put("target_class", newTargetClass.toString())
                );
        } catch (JSONException ex) {
            task.fail("internal error");
            return;
        }
        sendDeviceComponentUpdate(body, task);
    }

    /**
     * An empty description falls back to the bound device's description; with no device, the empty
     * string is returned.
     */
    @Override
    public final String getDescription() {
        String result = description;
        if(description.length() == 0 && device != null) {
            result = device.getDescription();
        }
        return result;
    }

    @Override
    public final DeviceType getType() {
        return componentType;
    }
    
    /**
     * A stored UNKNOWN is replaced by the first entry of getTargetClasses, so a ColorLight with no
     * known class reports LIGHT. The base class, whose list is empty, keeps UNKNOWN.
     */
    @Override
    public final TargetClass getTargetClass() {
        TargetClass result = targetClass;
        if(result == TargetClass.UNKNOWN) {
            ArrayList supportedClasses = getTargetClasses();
            if(supportedClasses.size() > 0) {
                result = (TargetClass) supportedClasses.get(0);
            }
        }
        
        return result;
    }

    /**
     * Same route as updateInfo, but only the target class is sent.
     */
    @Override
    public final void updateTargetClass(TargetClass newTargetClass, Task task) {
        JSONObject body = new JSONObject();
        try {
            body.putOpt("component", new JSONObject()
                    .put("id", componentId)
                    .put("target_class", newTargetClass.toString())
                );
        } catch (JSONException ex) {
            task.fail("internal error");
            return;
        }
        sendDeviceComponentUpdate(body, task);
    }

    @Override
    public final void setDevice(DeviceManager device) {
        this.device = device;
    }

    @Override
    public final DeviceManager getDevice() {
        return device;
    }

    @Override
    public final void setContext(AuthInfo context) {
        this.context = context;
    }

    /**
     * Empty or missing name and description are treated as absent, so this path cannot clear them.
     * A new name calls onStart and a new description calls onStop on every listener, whatever its
     * type, even when the value is unchanged. The states object, if any, goes to updateStates
     * last, after the shared fields are set.
     */
    @Override
    public void updateFromJson(JSONObject componentJson) {
        String newName = componentJson.optString("name");
        if(newName.length() > 0) {
            name = newName;
            for(Iterator i = listeners.iterator(); i.hasNext(); ) {
                BaseCallback listener = (BaseCallback) i.next();
                listener.onStart();
            }
        }
        String newDescription = componentJson.optString("description");
        if(newDescription.length() > 0) {
            description = newDescription;
            for(Iterator i = listeners.iterator(); i.hasNext(); ) {
                BaseCallback listener = (BaseCallback) i.next();
                listener.onStop();
            }
        }
        String newTargetClass = componentJson.optString("target_class");
        if(newTargetClass.length() > 0) {
            // The target class is replaced without any listener call.
            targetClass = TargetClass.fromName(newTargetClass);
        }
        
        JSONObject statesJson = componentJson.optJSONObject("states");
        if(statesJson != null) {
            updateStates(statesJson);
        }
    }

    /**
     * By default nothing is read from the states; subclasses override this to parse their own
     * keys.
     */
    protected void updateStates(JSONObject json) {
        StringBuilder builder = new StringBuilder();
        builder.append(getClass().getSimpleName()).append(":'updateStates' should be implemented by subclass");
    }
    
    //------------------------------ Generic requests ------------------------------
    protected final void updateIntState(String name, int state, Task task) {
        // Wraps one named int state into a states body and posts it; the string and object
        // variants below differ only in value type. Example: updateIntState("bright", 50, t) sends
        // {"component":{"id":componentId,"states":{"bright":50}}}.
        JSONObject body = new JSONObject();
        try {
            body.putOpt("component", new JSONObject()
                    .put("id", componentId)
                    .putOpt("states", new JSONObject()
                            .put(name, state)));
        } catch (JSONException ex) {
            task.fail("internal error");
            return;
        }
        
        sendComponentUpdate(body, task);
    }
    
    protected final void updateStringState(String name, String state, Task task) {
        JSONObject body = new JSONObject();
        try {
            body.putOpt("component", new JSONObject()
                    .put("id", componentId)
                    .putOpt("states", new JSONObject()
                            .put(name, state)));
        } catch (JSONException ex) {
            task.fail("internal error");
            return;
        }
        
        sendComponentUpdate(body, task);
    }
    
    protected final void updateObjectState(String stateName, JSONObject stateObject, Task task) {
        JSONObject body = new JSONObject();
        try {
            body.putOpt("component", new JSONObject()
                    .put("id", componentId)
                    .putOpt("states", new JSONObject()
                            .put(stateName, stateObject)));
        } catch (JSONException ex) {
            task.fail("internal error");
            return;
        }
        
        sendComponentUpdate(body, task);
    }

    private void sendDeviceComponentUpdate(JSONObject body, Task task) {
        AppRequest request = AppRequest.obtain(context, this);
        // Checks run in order. A missing AppRequest fails with "internal error" before an unbound
        // device fails with "no device bound", and only then is the device id read for the path.
        if (request == null) {
            task.fail("internal error");
        } else if(device == null) {
            task.fail("no device bound");
        } else {
            RequestContext requestContext = new RequestContext();
            requestContext.type = RequestType.UPDATE_DEVICE_COMPONENT;
            requestContext.path = context.getScope()
                    + ApiPaths.getPathWithIds(RequestType.UPDATE_DEVICE_COMPONENT, device.getId(), componentId);
            requestContext.callback = task;
            try {
                // Sent as a PUT to the component's own path, unlike state changes, which POST to a
                // shared endpoint.
                request.put(requestContext.path, requestContext, body);
            } catch (UnsupportedEncodingException ex) {
                task.fail("internal error");
            }
        }
    }
    
    protected final void sendComponentUpdate(JSONObject body, Task task) {
        // State changes need no bound device: the component id travels in the body, and the path
        // is the same for all components.
        AppRequest request = AppRequest.obtain(context, this);
        if (request == null) {
            task.fail("internal error");
        } else {
            RequestContext requestContext = new RequestContext();
            requestContext.type = RequestType.UPDATE_COMPONENT_STATES;
            requestContext.path = context.getScope() 
                + ApiPaths.getPath(RequestType.UPDATE_COMPONENT_STATES);
            requestContext.callback = task;
            try {
                request.postJsonWithBody(requestContext.path, requestContext, body);
            } catch (UnsupportedEncodingException ex) {
                task.fail("internal error");
            }
        }
    }

    protected final void sendRefreshState(String stateName, Task task) {
        // Asks for a refresh of one state by sending {stateName: true} as the states object to the
        // refresh endpoint instead of the update endpoint. The state object is built before the
        // request is obtained, so a JSON error fails the task first.
        JSONObject stateObject = new JSONObject();
        try {
            stateObject.put(stateName, true);
        } catch (JSONException ex) {
            task.fail("internal error");
            return;
        }
        AppRequest request = AppRequest.obtain(context, this);
        if (request == null) {
            task.fail("internal error");
        } else {
            JSONObject body = new JSONObject();
            try {
                body.putOpt("component", new JSONObject()
                        .put("id", componentId)
                        .putOpt("states", stateObject));
            } catch (JSONException ex) {
                task.fail("internal error");
                return;
            }
            RequestContext requestContext = new RequestContext();
            requestContext.type = RequestType.REFRESH_COMPONENT_STATES;
            requestContext.path = context.getScope()
                    + ApiPaths.getPath(RequestType.REFRESH_COMPONENT_STATES);
            requestContext.callback = task;
            try {
                request.postJsonWithBody(requestContext.path, requestContext, body);
            } catch (UnsupportedEncodingException ex) {
                task.fail("internal error");
            }
        }
    }

    /**
     * Base components support no target class; subclasses return a new single-entry list.
     */
    @Override
    public ArrayList getTargetClasses() {
        return new ArrayList();
    }

    /**
     * A 401 cancels the task instead of failing it, so no error message reaches the caller. Any
     * other status fails the task with the server's message behind a fixed prefix. context must be
     * the RequestContext built by the send methods above.
     */
    @Override
    public void sendRequest(URI path, Object context, String errorMessage, int statusCode) {
        RequestContext requestContext = (RequestContext) context;
        switch (statusCode) {
            case 401:
                requestContext.callback.cancel();
                break;
            default:
                requestContext.callback.fail("error update object: " + errorMessage);
                break;
        }
    }
    
    /**
     * A null body fails the task. Otherwise the body is read as a BaseResponse, and only a SUCCESS
     * status completes the task; any other status fails it with the response's error message.
     */
    @Override
    public void sendRequest(URI path, Object context, JSONObject body, CookieStore cookies) {
        RequestContext requestContext = (RequestContext) context;
        StringBuilder builder = new StringBuilder();
        builder.append("onAppResponse: components : ").append(requestContext.type);
        if(body == null) {
            requestContext.callback.fail("no body object");
        } else {
            BaseResponse baseResponse = new BaseResponse(body);
            if(baseResponse.getStatus() != ResponseStatus.SUCCESS) {
                requestContext.callback.fail(baseResponse.getErrorMessage());
            } else {
                requestContext.callback.complete();
            }
        }
    }

}
