package com.dorlelia.bagon.api.event;

import com.dorlelia.bagon.api.Message;
import com.dorlelia.bagon.scene.SceneManager;

/**
 * Command instance that passes a received scene id to the SceneManager.
 */
public final class ActivateSceneCommand implements Command {

    SceneManager manager;
    String sceneId = "";

    /**
     * Default constructor
     * @param msg received json message.
     * @param manager SceneManager instance
     */
    public ActivateSceneCommand(Message msg, SceneManager manager) {
        this.manager = manager;

        // Throws NullPointerException if the message has no "scene" object; a missing id becomes
        // an empty string.
        sceneId = msg.getParams().optJSONObject("scene").optString("id");
    }

    /**
     * Pass the scene id to the SceneManager, if one was received.
     */
    @Override
    public final void execute() {
        // An empty id skips the call to the SceneManager.
        if (!sceneId.isEmpty())
            manager.removeScene(sceneId);
    }
}
