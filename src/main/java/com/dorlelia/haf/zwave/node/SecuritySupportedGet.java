/*
 * Sends the end point request through the handler that SecurityProbe set up and, once it finishes,
 * merges the codes it collected into that endpoint's command class map.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.EndPointSetCommandClass;


final class SecuritySupportedGet extends TaskStep {
    final SecurityProbe probe;
    final EndPointSetCommandClass request;

    SecuritySupportedGet(final SecurityProbe probe, final String name, final EndPointSetCommandClass request) {
        super(name);
        this.probe = probe;
        this.request = request;
    }

    @Override
    public final void execute(final TaskChain step, final Callback callback) {
        this.request.requestEndPoints(callback);
    }

    /**
     * After the request: the classes it reported join the endpoint's command classes.
     */
    @Override
    public final boolean onFinished(final TaskChain step) {
        // The endpoint is looked up again by the probe's code; each code is stored by its low byte
        // at version 1, so a class already present has its version reset to 1.
        final EndpointInfo info = this.probe.node.endpoints.get(this.probe.commandCode);
        for (final Integer code : this.request.getEndPoints()) {
            info.commandClasses.put((byte) (code & 0xFF), (byte) 1);
        }
        return true;
    }
}
