/*
 * Receives the result of the routing value query started by NodeDeviceClassAction, stores it as
 * the node's securityState and finishes the step; a failed query fails the step with error 105.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.request.RoutingValueQuery;

final class DeviceClassCallback extends RoutingValueQuery {
    final NodeDeviceClassAction parent;
    final Callback callback;

    DeviceClassCallback(final NodeDeviceClassAction parent, final Callback callback) {
        this.parent = parent;
        this.callback = callback;
    }

    @Override
    public final void onResponse() {
        this.parent.node.securityState = getValue();
        this.callback.finish();
    }

    @Override
    public final void onFail() {
        this.callback.fail(105);
    }
}
