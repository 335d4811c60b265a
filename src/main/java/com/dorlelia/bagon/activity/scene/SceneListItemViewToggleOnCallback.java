/*
 * Task passed to scene activation by the checkbox toggle listener. It only holds that listener and
 * adds no overrides.
 */
package com.dorlelia.bagon.activity.scene;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class SceneListItemViewToggleOnCallback extends Task {
    final SceneListItemViewToggleListener owner;

    SceneListItemViewToggleOnCallback(SceneListItemViewToggleListener owner, TaskManager mgr) {
        super(mgr, null);
        this.owner = owner;
    }

}
