/*
 * Copies the controller's capability flags into the shared NodeManager when the flags query
 * answers. It then tells the node listener whether inclusion is active and finishes the chain's
 * Callback; a failed query fails it with status 104.
 */
package com.dorlelia.haf.zwave;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.request.FlagsQuery;

final class CapabilitiesCallback extends FlagsQuery {
    final Callback callback;
    final NodeManager controller;

    CapabilitiesCallback(NodeManager handler, Callback callback) {
        this.controller = handler;
        this.callback = callback;
    }

    @Override
    public final void onResponse() {
        new StringBuilder("Controller Capabilites: ").append(isSecondary() ? "secondary," : "").append(isOnOtherNetwork() ? "other, " : "").append(hasSis() ? "has_sis," : "").append(isRealPrimary() ? "real primary" : "");
        // exclusionStarted comes from hasSis, and SetupSisTask skips SIS setup whenever it is
        // true.
        this.controller.exclusionStarted = hasSis();
        this.controller.inclusionStarted = isRealPrimary();
        this.controller.pendingUpdate = isUpdatePending();
        if (this.controller.nodeListener != null) {
            this.controller.nodeListener.onResult(this.controller.isInclusionActive());
        }
        this.callback.finish();
    }

    @Override
    public final void onFail() {
        this.callback.fail(104);
    }
}
