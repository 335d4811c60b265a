/*
 * Task passed to scene activation by the predefined row's click listener. It keeps only that
 * listener and overrides nothing.
 */
package com.dorlelia.bagon.activity.scene;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class SceneListPredefinedItemViewOnCallback extends Task {
    final SceneListPredefinedItemViewClickListener owner;

    SceneListPredefinedItemViewOnCallback(SceneListPredefinedItemViewClickListener owner, TaskManager mgr) {
        super(mgr, null);
        this.owner = owner;
    }

}
