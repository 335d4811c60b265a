/*
 * A task step that, when secure inclusion was requested and the endpoint lists command class 152,
 * marks the endpoint secured, registers a new end point handler for it and runs
 * SecuritySupportedGet in a nested chain that completes this step's callback. Otherwise it
 * finishes at once; a missing endpoint fails with error 105.
 */
package com.dorlelia.haf.zwave.node;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.command2.EndPointSetCommandClass;

final class SecurityProbe extends TaskStep {
    final NodeProbe node;
    final int commandCode;

    SecurityProbe(final NodeProbe node, final String name, final int cmdCode) {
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
            final byte securityCommand = (byte) 152;
            if (!this.node.secureRequested || !info.commandClasses.containsKey(securityCommand)) {
                callback.finish();
            }
            else {
                info.secured = true;
                final EndPointSetCommandClass endPoint = new EndPointSetCommandClass(this.node.getCommandQueue(), this.node.getZwaveNetwork(), this.node.zwaveNode.getType(), this.node.isSecureEnabled(), this.node);
                // The handler is bound to meterProbe and the low byte of the endpoint code, and
                // added to the node before the nested chain starts.
                endPoint.attach(this.node.meterProbe, (byte) (this.commandCode & 0xFF));
                this.node.addCommandHandler(endPoint);
                new TaskChain("probing an security supported command", callback).add(new SecuritySupportedGet(this, "security supported get", endPoint)).start();
            }
        }
    }
}
