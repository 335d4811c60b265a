/*
 * Holds one scene read from JSON, with its actions and triggers, and sends requests that change
 * the scene, its actions or its triggers. The constructor and reload both run parse, which turns
 * each JSON entry into an Action or Trigger by its type label and uses the manager's device
 * registry for component-based entries. Each request method builds a RequestContext holding the
 * scope-prefixed path and the caller's Task. The reply returns through one of the two sendRequest
 * methods, which only complete, fail or cancel that Task. No reply changes the local lists; they
 * change only when reload is given fresh JSON.
 */
package com.dorlelia.bagon.scene;

import com.dorlelia.bagon.api.BaseResponse;
import com.dorlelia.bagon.api.ResponseStatus;
import com.dorlelia.bagon.appwidget.WidgetSource;
import com.dorlelia.bagon.device2.Component;
import com.dorlelia.bagon.g.component.ComponentFactory;
import com.dorlelia.bagon.g.component.EmailMessage;
import com.dorlelia.bagon.g.component.JsonComponent;
import com.dorlelia.bagon.g.component.NotificationMessage;
import com.dorlelia.bagon.controller.ElectricMeter;
import com.dorlelia.bagon.controller.MeterHolder;
import com.dorlelia.bagon.controller.SunRule;
import com.dorlelia.bagon.controller.TimeRangeRule;
import com.dorlelia.bagon.controller.TimeRule;
import com.dorlelia.bagon.controller.UpdatableComponent;
import com.dorlelia.bagon.service.AppRequest;
import com.dorlelia.bagon.service.RequestSender;
import com.dorlelia.bagon.service.RequestContext;
import com.dorlelia.bagon.service.ApiPaths;
import com.dorlelia.bagon.service.RequestType;
import com.dorlelia.bagon.service.Task;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.client.CookieStore;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Scene implements WidgetSource, RequestSender {

    /**
     * Supplies the auth context used for every request, the device registry that parse uses to
     * resolve components, and scene deletion.
     */
    private final SceneManager manager;
    
    private final String appName="bagon";

    private String id;
    private String name;
    private boolean enabled;
    private boolean editable;
    
    /**
     * Raw lists: actions holds only Action objects and triggers holds only Trigger objects, as
     * parse adds nothing else. The getters hand out copies.
     */
    private final ArrayList actions;
    private final ArrayList triggers;
    
    /**
     * Highest trigger priority seen by parse, starting at 0. For example, triggers with priorities
     * 2, 5 and 3 leave it at 5.
     */
    private int maxPriority;
    
    private String sceneType;

    /**
     * With null json nothing is parsed: id and name stay null, both lists stay empty, and
     * hasSceneType is false because sceneType is still "".
     */
    public Scene(JSONObject json, SceneManager manager) {
        this.enabled=false;
        this.editable=false;
        this.maxPriority=0;
        this.sceneType="";
        this.manager = manager;
        actions = new ArrayList();
        triggers = new ArrayList();
        
        if (json != null) {
            parse(json);
        }
    }
    
    @Override
    public final void sendRequest(URI path, Object context, String encoded, int status) {
    	RequestContext reqc = (RequestContext)context;
    	if (status == 401) {
    		if (reqc.callback != null) {
    			reqc.callback.cancel();
    		}
        } else {
        	reqc.callback.fail(encoded);
        }
    }
	
    @Override
    public final void sendRequest(URI path, Object context, JSONObject json, CookieStore cookies) {
    	RequestContext reqc = (RequestContext)context;
    	BaseResponse base = new BaseResponse(json);
    	if (base.getStatus() != ResponseStatus.SUCCESS) {
    		reqc.callback.fail("failed");
    	} else {
    		reqc.callback.complete();
    	}
    }

    @Override
    public final String getLabel() {
        return this.id;
    }

    @Override
    public final String getSerial() {
        return this.name;
    }
    
    /**
     * Pre-increments, so the stored maximum rises too and each call returns a fresh value. With
     * maxPriority at 5, successive calls return 6 and then 7.
     */
    public final int incrementPriority() {
    	return ++maxPriority;
    }

    /**
     * The opt getters return defaults for missing keys, so a sparse object still parses; only
     * getJSONObject on a non-object array entry throws.
     */
    private void parse(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        sceneType= json.optString("stype");
        
        // Only the exact string "on" enables the scene; a missing state defaults to "off" and
        // leaves it disabled.
        this.enabled = json.optString("state", "off").equals("on");
        // Inverted flag: custom true makes the scene not editable, and a missing custom key makes
        // it editable.
        this.editable = !json.optBoolean("custom", false);
        
        JSONArray actArray = json.optJSONArray("actions");
        if (actArray != null) {
        	for (int i = 0; i < actArray.length(); i++) {
        		// The try sits inside the loop, so a bad entry is skipped and later entries are
        		// still read.
        		try {
					JSONObject element = actArray.getJSONObject(i);
					ActionType type = ActionType.fromLabel(element.optString("type"));
					Action action = null;
					switch (type) {
						case COMPONENT:
							String componentId = element.optString("component_id");
							// If the id matches no component, or the component is not a
							// ComponentFactory, action stays null and the entry is dropped.
							Component targetDevice = manager.getRepository().getComponent(componentId);
							if (targetDevice instanceof ComponentFactory) {
								JsonComponent jsonComponent = ((ComponentFactory)targetDevice).createComponent(this);
								jsonComponent.updateFromJson(element);
								action = jsonComponent;
							}
							break;
						// Wait entries build no object, so they never appear in the actions list.
						case WAIT:
							break;
						case EMAIL:
				            action = new EmailMessage(element, this);
				            break;
						case NOTIFICATION:
				            action = new NotificationMessage(element, this);
				            break;
						case UNKNOWN:
						default:
							break;
					}
					if (action != null) {
						actions.add(action);
					}
				} catch (JSONException e) {
				}
    		}
        }
        
        JSONArray triggerArray = json.optJSONArray("triggers");
        if (triggerArray != null) {
            for (int i = 0; i < triggerArray.length(); i++) {
                try {
                    JSONObject jo = triggerArray.getJSONObject(i);
                    TriggerType type=TriggerType.fromLabel(jo.optString("type"));
                    Trigger trigger = null;
                    switch (type) {
                        case COMPONENT:
							String componentId = jo.optString("component_id");
							Component targetDevice = manager.getRepository().getComponent(componentId);
							// This is the controller package's ComponentFactory, not the one used
							// for actions. Its create gives an UpdatableComponent, which is filled
							// from the entry and serves as the trigger.
							if (targetDevice instanceof com.dorlelia.bagon.controller.ComponentFactory) {
								UpdatableComponent updatableComponent = ((com.dorlelia.bagon.controller.ComponentFactory)targetDevice).create(this);
								updatableComponent.update(jo);
								trigger = updatableComponent;
							}
                            break;
						case ELECTRIC_METER:
							componentId = jo.optString("component_id");
							targetDevice = manager.getRepository().getComponent(componentId);
							// Only a component that is a MeterHolder gets an ElectricMeter
							// wrapper; any other component drops the entry.
							if (targetDevice instanceof MeterHolder) {
								ElectricMeter em = new ElectricMeter(targetDevice, this);
								em.update(jo);
								trigger = em;
							}
                        	break;
                        case SUN:
                            trigger = new SunRule(jo, this);
                            break;
                        case TIME_DURATION:
                            trigger = new TimeRangeRule(jo, this);
                            break;
                        case TIME:
                            trigger = new TimeRule(jo, this);
                            break;
                        // Scene-type triggers fall through with UNKNOWN and are not stored.
                        case SCENE:
                        case UNKNOWN:
                        default:
                            // ignore
                            break;
                    }
                    if (trigger != null) {
                        // Keeps maxPriority at the highest stored priority so that
                        // incrementPriority returns a value above every existing trigger.
                        if(trigger.getPriority()>maxPriority)
                        	maxPriority=trigger.getPriority();
                        triggers.add(trigger);
                    }
                } catch (JSONException e) {
                    // ignored
                }
            }
        }
    }
    
    public final ArrayList getActions() {
        return new ArrayList(actions);
    }

    /**
     * Linear scan that returns the first action whose id equals actionId, or null if none does.
     * actionId must not be null, because equals is called on it.
     */
    public final Action findAction(String actionId) {
        for (Object action : actions) {
        	if (actionId.equals(((Action) action).getId())) {
        		return ((Action) action);
        	}
        }
        return null;
    }

    /**
     * Sorts a copy using each trigger's compareTo, so the stored order is unchanged.
     */
    public final ArrayList getSortedTriggers() {
        ArrayList sortedTriggers = new ArrayList(triggers);
        Collections.sort(sortedTriggers);
        return sortedTriggers;
    }

    public final Trigger findTrigger(String triggerId) {
        for (Object trigger : triggers) {
        	if(triggerId.equals(((Trigger) trigger).getId()))
        		return((Trigger) trigger);
        }
        return(null);
    }

    /**
     * Clears both lists before parsing so no entries are duplicated. maxPriority is not reset
     * here, so it keeps its earlier value unless a trigger exceeds it.
     */
    public final void reload(JSONObject scene) {
        actions.clear();
        triggers.clear();
        
        parse(scene);
    }
    
    /**
     * Fails the Task at once when no request can be obtained. The reply goes to this Scene's
     * sendRequest, so a 404 fails with the encoded text and not with the manager's "clear cache".
     */
    public final void activate(Task callback) {
        AppRequest request = AppRequest.obtain(manager.getContext(), this);
        if(request == null) {
            callback.fail("internal error");
            return;
        }
        RequestContext ctx = new RequestContext();
        ctx.type = RequestType.ACTIVATE_SCENE;
        // Path is the auth scope followed by the activate path for this scene's id.
        ctx.path = manager.getContext().getScope() + ApiPaths.getPathWithId(RequestType.ACTIVATE_SCENE, id);
        ctx.callback = callback;
        request.post(ctx.path, ctx);
    }
    
    /**
     * Same request shape as activate, using the deactivate path.
     */
    public final void deactivate(Task callback) {
        AppRequest request = AppRequest.obtain(manager.getContext(), this);
        RequestContext ctx = new RequestContext();
        ctx.type = RequestType.DEACTIVATE_SCENE;
        ctx.path = manager.getContext().getScope() + ApiPaths.getPathWithId(RequestType.DEACTIVATE_SCENE, id);
        ctx.callback = callback;
        request.post(ctx.path, ctx);
    }
    
    public final boolean isEnabled() {
    	return enabled;
    }
    
    public final boolean isEditable() {
    	return editable;
    }
    
    public final boolean hasSceneType() {
    	return !sceneType.isEmpty();
    }

    /**
     * Wraps body under "scene_action" and posts it as JSON. An encoding error or a JSON error
     * fails the Task with a fixed message and sends nothing.
     */
    public final void addAction(final JSONObject body, Task callback) {
        AppRequest request = AppRequest.obtain(manager.getContext(), this);
        RequestContext ctx = new RequestContext();
        ctx.type = RequestType.NEW_ACTION;
        ctx.path = manager.getContext().getScope() + ApiPaths.getPathWithId(RequestType.NEW_ACTION, id);
        ctx.callback = callback;

        JSONObject send = new JSONObject();
        try {
            send.put("scene_action", body);
            request.postJsonWithBody(ctx.path, ctx, send);
        } catch (UnsupportedEncodingException e) {
            callback.fail("Failed to create a scene");
        } catch (JSONException e) {
            callback.fail("Name error");
        }
    }
    
    public final void updateAction(final JSONObject body, Task callback) {
        AppRequest request = AppRequest.obtain(manager.getContext(), this);
        RequestContext ctx = new RequestContext();
        ctx.type = RequestType.UPDATE_ACTION;
        // Path takes the scene id and the action id read from the body's "id" field.
        ctx.path = manager.getContext().getScope() + ApiPaths.getPathWithIds(RequestType.UPDATE_ACTION, id, body.optString("id"));
        ctx.callback = callback;

        JSONObject send = new JSONObject();
        try {
            send.put("scene_action", body);
            request.put(ctx.path, ctx, send);
        } catch (UnsupportedEncodingException e) {
            callback.fail("Failed to create a scene");
        } catch (JSONException e) {
            callback.fail("Name error");
        }
    }
    
    /**
     * Sends a delete to the path built from this scene's id and action.getId(); the actions list
     * keeps the action until reload.
     */
    public final void deleteAction(Action action, Task callback) {
        AppRequest request = AppRequest.obtain(manager.getContext(), this);
        RequestContext ctx = new RequestContext();
        ctx.type = RequestType.DELETE_ACTION;
        ctx.path = manager.getContext().getScope() + ApiPaths.getPathWithIds(RequestType.DELETE_ACTION, id, action.getId());
        ctx.callback = callback;
        request.delete(ctx.path, ctx);
    }

    /**
     * Same as addAction but wraps body under "trigger" and posts to the new-trigger path.
     */
    public final void addTrigger(final JSONObject body, Task callback) {
        AppRequest request = AppRequest.obtain(manager.getContext(), this);
        RequestContext ctx = new RequestContext();
        ctx.type = RequestType.NEW_TRIGGER;
        ctx.path = manager.getContext().getScope() + ApiPaths.getPathWithId(RequestType.NEW_TRIGGER, id);
        ctx.callback = callback;

        JSONObject send = new JSONObject();
        try {
            send.put("trigger", body);
            request.postJsonWithBody(ctx.path, ctx, send);
        } catch (UnsupportedEncodingException e) {
            callback.fail("Failed to create a scene");
        } catch (JSONException e) {
            callback.fail("Name error");
        }
    }
    
    public final void updateTrigger(final JSONObject body, Task callback) {
        AppRequest request = AppRequest.obtain(manager.getContext(), this);
        RequestContext ctx = new RequestContext();
        ctx.type = RequestType.UPDATE_TRIGGER;
        // Path takes the scene id and the trigger id read from the body's "id" field; the body is
        // sent with a put.
        ctx.path = manager.getContext().getScope() + ApiPaths.getPathWithIds(RequestType.UPDATE_TRIGGER, id, body.optString("id"));
        ctx.callback = callback;

        JSONObject send = new JSONObject();
        try {
            send.put("trigger", body);
            request.put(ctx.path, ctx, send);
        } catch (UnsupportedEncodingException e) {
            callback.fail("Failed to create a scene");
        } catch (JSONException e) {
            callback.fail("Name error");
        }
    }
    
    /**
     * Sends a delete to the path built from this scene's id and trigger.getId(); the local list is
     * untouched.
     */
    public final void deleteTrigger(Trigger trigger, Task callback) {
        AppRequest request = AppRequest.obtain(manager.getContext(), this);
        RequestContext ctx = new RequestContext();
        ctx.type = RequestType.DELETE_TRIGGER;
        ctx.path = manager.getContext().getScope() + ApiPaths.getPathWithIds(RequestType.DELETE_TRIGGER, id, trigger.getId());
        ctx.callback = callback;
        request.delete(ctx.path, ctx);
    }

    /**
     * Delegates to the manager, whose reply handling does not drop the scene; it leaves the
     * manager's list only through removeScene.
     */
    public final void delete(Task callback) {
    	manager.deleteScene(this, callback);
    }

	public final SceneManager getManager() {
		return manager;
	}
}
