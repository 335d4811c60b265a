package com.dorlelia.bagon.api.management;

import com.dorlelia.bagon.api.Message;

/**
 * Fallback for unrecognised management names; handle leaves the target untouched.
 */
public final class UnknownManagementHandler implements ManagementHandler {

    public UnknownManagementHandler(Message msg) {
        StringBuilder sb = new StringBuilder();
        sb.append(getClass().getSimpleName()).append(":unknown magement message: ").append(msg.getName());
    }

    @Override
    public final void handle(ConnectionControl target) {
        // nothing to do.
    }
}
