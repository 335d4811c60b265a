/*
 * A task step that looks up the probed node's endpoint keyed by its stored code; it fails with
 * error 105 if the endpoint is absent, finishes at once if the endpoint lacks command class 134,
 * and otherwise lets NodeProbe.queryEndpointVersions complete the callback.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;

final class CommandSupportCheck extends TaskStep {
    final NodeProbe node;
    final int commandCode;

    CommandSupportCheck(final NodeProbe node, final String name, final int cmdCode) {
        super(name);
        this.node = node;
        this.commandCode = cmdCode;
    }

    @Override
    public final void execute(final TaskChain step, final Callback callback) {
        final EndpointInfo info = this.node.endpoints.get(this.commandCode);
        if (info == null) {
            callback.fail(105);
        }
        else {
            // The local is a byte so it boxes to Byte and can match the map's Byte keys; an int
            // literal would box to Integer and never match.
            final byte checkedClass = (byte) 134;
            if (!info.commandClasses.containsKey(checkedClass)) {
                callback.finish();
            }
            else {
                NodeProbe.queryEndpointVersions(this.node, this.commandCode, callback);
            }
        }
    }
}
