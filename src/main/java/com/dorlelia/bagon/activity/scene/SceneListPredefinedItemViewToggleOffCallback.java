/*
 * Task passed to scene deactivation by the predefined row's checkbox toggle listener. It holds
 * only that listener and adds no overrides.
 */
package com.dorlelia.bagon.activity.scene;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class SceneListPredefinedItemViewToggleOffCallback extends Task {
    final SceneListPredefinedItemViewToggleListener owner;

    SceneListPredefinedItemViewToggleOffCallback(SceneListPredefinedItemViewToggleListener owner, TaskManager mgr) {
        super(mgr, null);
        this.owner = owner;
    }

}
