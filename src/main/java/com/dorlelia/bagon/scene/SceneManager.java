/*
 * Keeps the scene list for one auth scope, loads it from the server, and sends requests to create,
 * delete and activate scenes. fetchScenes sets the fetching flag, and a successful GET_SCENES
 * reply rebuilds the list from the response. Other successful replies only complete the caller's
 * Task. upsertScene and removeScene change the list from JSON or an id that the caller supplies,
 * and they notify each registered SceneListener. Scenes built here keep this manager for its
 * AuthInfo and DeviceRegistry.
 */
package com.dorlelia.bagon.scene;

import com.dorlelia.bagon.api.BaseResponse;
import com.dorlelia.bagon.api.ResponseStatus;
import com.dorlelia.bagon.device.DeviceRegistry;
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

import org.apache.http.client.CookieStore;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SceneManager implements RequestSender {
    
    private final String appName="bagon";

    private AuthInfo context;
    private final DeviceRegistry repository;
    
    /**
     * loaded becomes true after the first successful fetch and is never reset here. fetching is
     * true from fetchScenes until either reply method handles the GET_SCENES reply.
     */
    private boolean loaded;
    private boolean fetching;

    private final ArrayList scenes;
    private final ArrayList listeners;

    public SceneManager(AuthInfo context, DeviceRegistry repository) {
        scenes = new ArrayList();
        listeners = new ArrayList();
        
        this.context = context;
        this.repository = repository;
        
        loaded = false;
        fetching = false;
    }
    
    @Override
    public final void sendRequest(URI path, Object context, String encoded, int status) {
    	RequestContext reqc = (RequestContext)context;
    	// Cleared before the status checks so that a failed fetch also ends the fetching state.
    	if(reqc.type == RequestType.GET_SCENES) {
    		fetching = false;
    	}
    	if (status == 401) {
    		if (reqc.callback != null) {
    			reqc.callback.cancel();
    		}
    	} else if(reqc.type == RequestType.ACTIVATE_SCENE && status == 404) {
        	if (reqc.callback != null) {
    			reqc.callback.fail("clear cache");
        	}
        } else {
        	reqc.callback.fail(encoded);
        }
    }
    
    @Override
    public final void sendRequest(URI path, Object context, JSONObject json, CookieStore cookies) {
    	RequestContext reqc = (RequestContext)context;
    	if(reqc.type == RequestType.GET_SCENES) {
    		fetching = false;
    	}
    	BaseResponse base = new BaseResponse(json);
    	if (base.getStatus() != ResponseStatus.SUCCESS) {
    		reqc.callback.fail("failed");
    	} else {
    		// parse json
    		switch (reqc.type) {
    		case GET_SCENES:
    			// Set as soon as the reply succeeds, even if it carries no "scenes" array.
    			loaded = true;
	            JSONObject responseJson = base.getData();
	            JSONArray scenesArray = responseJson.optJSONArray("scenes");
	            // The list is cleared only when the array is present, so a reply without it keeps
	            // the previous scenes.
	            if (scenesArray != null) {
	                scenes.clear();
	                for (int i = 0; i < scenesArray.length(); i++) {
	                    try {
	                        Scene scene = new Scene(scenesArray.getJSONObject(i), this);
	                        scenes.add(scene);
	                    } catch (JSONException e) {
	                    	// message is built but not used
	                    	new StringBuilder("update scenes: ").append(responseJson.toString());
	                        // The break ends the loop at the first entry that is not an object:
	                        // scenes before it are kept and the rest are dropped.
	                        break;
	                    }
	                }
	            }
	            break;
	    		
    		default:
    			break;
    		}
    		// Runs after parsing, so a completed fetch Task already sees the rebuilt list.
    		reqc.callback.complete();
    	}
    }
    
    /**
     * Finds the scene by its "id"; an existing scene reloads in place and keeps its identity,
     * otherwise a new one is appended. Null JSON does nothing.
     */
    public final void upsertScene(JSONObject sceneJson) {
    	if(sceneJson != null) {
    		Scene scene = findScene(sceneJson.optString("id"));
    		if (scene != null) {
    			scene.reload(sceneJson);
    		} else {
    			scene = new Scene(sceneJson, this);
    			scenes.add(scene);
    		}
    		// Listeners get onSceneAdded both for new scenes and for reloaded ones.
    		for(Object lobj : listeners) {
    			SceneListener listener = (SceneListener)lobj;
    			listener.onSceneAdded(scene);
    		}
    	}
    }
    
    /**
     * Unknown ids are ignored, and listeners are told only when a scene was actually removed.
     */
    public final void removeScene(String sceneId) {
    	Scene scene = findScene(sceneId);
    	if(scene != null) {
    		scenes.remove(scene);
    		for(Object lobj : listeners) {
    			SceneListener listener = (SceneListener)lobj;
    			listener.onSceneRemoved(scene);
    		}
    	}
    }
    
    /**
     * Rejects a listener already present by equals and returns false, so no listener is notified
     * twice.
     */
    public final boolean addListener(SceneListener listener) {
    	if(listeners.contains(listener)) {
    		return false;
    	}
    	listeners.add(listener);
    	return true;
    }
    
    public final boolean removeListener(SceneListener listener) {
    	if(!listeners.contains(listener)) {
    		return false;
    	}
    	listeners.remove(listener);
    	return true;
    }
    
    public final AuthInfo getContext() {
    	return context;
    }
    
    /**
     * Sends {"scene": {"name": name}}; the new scene reaches the list only through a later fetch
     * or upsertScene.
     */
    public final void createScene(final String name, Task callback) {
    	AppRequest request = AppRequest.obtain(context, this);
    	if(request == null) {
    		callback.fail("internal error");
    		return;
    	}
    	RequestContext ctx = new RequestContext();
        ctx.type = RequestType.NEW_SCENE;
        ctx.path = context.getScope() + ApiPaths.getPath(RequestType.NEW_SCENE);
        ctx.callback = callback;

        JSONObject body = new JSONObject();
        try {
            body.put("scene", new JSONObject().put("name", name));
			request.postJsonWithBody(ctx.path, ctx, body);
		} catch (UnsupportedEncodingException e) {
			callback.fail("Failed to create a scene");
		} catch (JSONException e) {
			callback.fail("Name error");
		}
    }

	public final void deleteScene(Scene scene, Task callback) {
    	AppRequest request = AppRequest.obtain(context, this);
    	if(request == null) {
    		callback.fail("internal error");
    		return;
    	}
    	RequestContext ctx = new RequestContext();
        ctx.type = RequestType.DELETE_SCENE;
        // The scene's label is its id, so the path names that scene. The local list is not changed
        // here.
        ctx.path = context.getScope() + ApiPaths.getPathWithId(RequestType.DELETE_SCENE, scene.getLabel());
        ctx.callback = callback;
        request.delete(ctx.path, ctx);
	}

    /**
     * Fails the Task without setting fetching when no request is available.
     */
    public final void fetchScenes(Task callback) {
    	AppRequest request = AppRequest.obtain(context, this);
    	if(request == null) {
    		callback.fail("internal error");
    		return;
    	}
        RequestContext ctx = new RequestContext();
        ctx.type = RequestType.GET_SCENES;
        ctx.path = context.getScope() + ApiPaths.getPath(RequestType.GET_SCENES);
        ctx.callback = callback;
        
        fetching = true;
    	request.get(ctx.path, ctx);
    }
    
    public final boolean isLoaded() {
    	return loaded;
    }

    /**
     * Returns a copy, so callers cannot change the managed list.
     */
    public final ArrayList getScenes() {
        return new ArrayList(scenes);
    }

    /**
     * Matches scenes by getLabel, which is the scene id, and returns null if none matches.
     */
    public final Scene findScene(String sceneId) {
        for (Object scene : scenes) {
            if(((Scene) scene).getLabel().equals(sceneId))
            	return((Scene) scene);
        }
        return (null);
    }

    /**
     * Like the other requests, this fails the callback when no request can be obtained.
     */
    public final void activateScene(String sceneId, Task callback) {
        AppRequest request = AppRequest.obtain(context, this);
        if(request == null) {
            callback.fail("internal error");
            return;
        }
        RequestContext ctx = new RequestContext();
        ctx.type = RequestType.ACTIVATE_SCENE;
        // The reply comes to this manager's sendRequest, which turns a 404 into a "clear cache"
        // failure.
        ctx.path = context.getScope() + ApiPaths.getPathWithId(RequestType.ACTIVATE_SCENE, sceneId);
        ctx.callback = callback;
        request.post(ctx.path, ctx);
    }

	public final DeviceRegistry getRepository() {
		return repository;
	}
}
