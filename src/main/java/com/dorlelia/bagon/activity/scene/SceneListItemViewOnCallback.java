/*
 * Task passed to scene activation by the row click listener. It only holds that listener and
 * overrides nothing.
 */
package com.dorlelia.bagon.activity.scene;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class SceneListItemViewOnCallback extends Task {
    final SceneListItemViewClickListener owner;

    SceneListItemViewOnCallback(SceneListItemViewClickListener owner, TaskManager mgr) {
        super(mgr, null);
        this.owner = owner;
    }

}
