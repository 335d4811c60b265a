/*
 * Task passed to scene deactivation by the predefined row's click listener. It keeps only that
 * listener and overrides nothing.
 */
package com.dorlelia.bagon.activity.scene;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class SceneListPredefinedItemViewOffCallback extends Task {
    final SceneListPredefinedItemViewClickListener owner;

    SceneListPredefinedItemViewOffCallback(SceneListPredefinedItemViewClickListener owner, TaskManager mgr) {
        super(mgr, null);
        this.owner = owner;
    }

}
