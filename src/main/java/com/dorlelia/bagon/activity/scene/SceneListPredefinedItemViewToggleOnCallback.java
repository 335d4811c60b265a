/*
 * Task passed to scene activation by the predefined row's checkbox toggle listener. It holds only
 * that listener and adds no overrides.
 */
package com.dorlelia.bagon.activity.scene;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class SceneListPredefinedItemViewToggleOnCallback extends Task {
    final SceneListPredefinedItemViewToggleListener owner;

    SceneListPredefinedItemViewToggleOnCallback(SceneListPredefinedItemViewToggleListener owner, TaskManager mgr) {
        super(mgr, null);
        this.owner = owner;
    }

}
