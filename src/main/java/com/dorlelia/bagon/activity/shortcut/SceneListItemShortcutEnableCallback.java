/*
 * Task handed to a scene item's activate call when the row's check box is checked, keeping the
 * toggle listener that created it and the view's task manager.
 */
package com.dorlelia.bagon.activity.shortcut;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

final class SceneListItemShortcutEnableCallback extends Task {
    final SceneListItemShortcutToggleListener view;

    SceneListItemShortcutEnableCallback(SceneListItemShortcutToggleListener toggleListener,
                                        TaskManager taskmanager) {
        super(taskmanager, null);
        view = toggleListener;
    }
}
