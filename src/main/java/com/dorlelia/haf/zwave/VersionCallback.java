/*
 * Stores a NodeInfoQuery reply in NodeManager: major into frameFlags, minor into versionMinor and
 * status into frameCommand, which ControllerSettings returns from getCommand, getLength and
 * getHeader. It then finishes the Callback passed as payload, or fails it with status 104.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.query.NodeInfoQuery;

final class VersionCallback extends NodeInfoQuery {
    final VersionTask task;

    VersionCallback(VersionTask task, Object payload) {
        super(payload);
        this.task = task;
    }

    @Override
    public final void onResponse() {
        this.task.controller.frameFlags = getMajor();
        this.task.controller.versionMinor = getMinor();
        this.task.controller.frameCommand = getStatus();
        new StringBuilder("Ver = ").append(this.task.controller.frameFlags).append(".").append(this.task.controller.versionMinor);
        new StringBuilder("Library type = ").append(this.task.controller.frameCommand);
        ((Callback) getPayload()).finish();
    }

    @Override
    public final void onFail() {
        ((Callback) getPayload()).fail(104);
    }
}
