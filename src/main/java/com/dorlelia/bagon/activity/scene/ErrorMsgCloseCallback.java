package com.dorlelia.bagon.activity.scene;

import com.dorlelia.bagon.service.Task;
import com.dorlelia.bagon.service.TaskManager;

/**
 * Callback for scene.deactivate(); it overrides no handler, so the result is ignored.
 */
final class ErrorMsgCloseCallback extends Task {

    final ErrorMsgCloseClickListener clickListener;

    ErrorMsgCloseCallback(ErrorMsgCloseClickListener clickListener, TaskManager tm) {
        super(tm, null);
        this.clickListener = clickListener;
    }
}
