package com.dorlelia.bagon.api.event;

import com.dorlelia.bagon.api.Message;
import com.dorlelia.bagon.scene.SceneManager;

import org.json.JSONObject;

/**
 * Command instance that passes a received scene to the SceneManager.
 */
public final class UpdateSceneCommand implements Command {

    SceneManager manager;
    JSONObject scene;

    /**
     * Default constructor
     *
     * @param msg    received json message.
     * @param manager SceneManager instance
     */
    public UpdateSceneCommand(Message msg, SceneManager manager) {
        this.manager = manager;
        // May be null when "scene" is absent; null is passed on unchecked.
        scene = msg.getParams().optJSONObject("scene");
    }

    /**
     * Pass the received scene to the SceneManager.
     */
    @Override
    public final void execute() {
        manager.upsertScene(scene);
    }
}
