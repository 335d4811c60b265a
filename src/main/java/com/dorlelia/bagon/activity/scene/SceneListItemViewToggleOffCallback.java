/*
 * Task passed to scene deactivation by the checkbox toggle listener. It only holds that listener
 * and adds no overrides.
 */
package com.dorlelia.bagon.activity.scene;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class SceneListItemViewToggleOffCallback extends Task {
    final SceneListItemViewToggleListener owner;

    SceneListItemViewToggleOffCallback(SceneListItemViewToggleListener owner, TaskManager mgr) {
        super(mgr, null);
        this.owner = owner;
    }

}
