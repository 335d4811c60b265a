/*
 * Task passed to scene deactivation by the row click listener. It only holds that listener and
 * overrides nothing.
 */
package com.dorlelia.bagon.activity.scene;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class SceneListItemViewOffCallback extends Task {
    final SceneListItemViewClickListener owner;

    SceneListItemViewOffCallback(SceneListItemViewClickListener owner, TaskManager mgr) {
        super(mgr, null);
        this.owner = owner;
    }

}
