/*
 * Runs inclusion and exclusion on a coordinating device through its zwave controller, and passes
 * mode changes to a single optional ConnectionCallback. startInclusion and startExclusion call
 * ensureMode first and start a new task only when it returns false. Each task gets start, progress
 * and finish callbacks that share timeoutHandler and update this controller's mode and listener.
 */
package com.dorlelia.bagon.portable;

import com.dorlelia.bagon.device.listener.ConnectionCallback;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.device.Coordinator;
import com.dorlelia.haf.device.CoordinatorMode;
import com.dorlelia.haf.zwave.NodeManager;

public final class InclusionController extends Coordinator {
    /**
     * The callback classes read this field, and it may be null, so each callback checks it before
     * use.
     */
    ConnectionCallback listener;
    final String logTag;

    public InclusionController(Device coordinatingDevice, NodeManager nodeManager) {
        super(coordinatingDevice, nodeManager);
        logTag = getClass().getSimpleName();
    }

    public final void setListener(ConnectionCallback listener) {
        this.listener = listener;
    }

    public final void clearListener() {
        this.listener = null;
    }

    @Override
    public final void startInclusion() {
        // The timeout task for the target mode is handed to ensureMode together with that mode.
        if (!this.ensureMode(CoordinatorMode.INCLUSION, new InclusionTimeoutTask(this))) {
            this.zwaveController.startInclusionTask(new InclusionStartCallback(this, this.timeoutHandler, "starting inclusion"), new InclusionProgressCallback(this, this.timeoutHandler, "inclusion progress"), new InclusionFinishCallback(this, this.timeoutHandler, "inclusion"));
        }
    }

    @Override
    public final void startExclusion() {
        if (!this.ensureMode(CoordinatorMode.EXCLUSION, new ExclusionTimeoutTask(this))) {
            this.zwaveController.startExclusionTask(new ExclusionStartCallback(this, this.timeoutHandler, "starting exclusion"), new ExclusionProgressCallback(this, this.timeoutHandler, "exclusion progress"), new ExclusionFinishCallback(this, this.timeoutHandler, "exclusion"));
        }
    }
}
