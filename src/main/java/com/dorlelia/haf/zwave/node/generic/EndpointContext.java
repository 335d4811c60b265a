/*
 * Abstract source of everything an endpoint handler takes from its node: network, driver queue,
 * node id, node listener, the secure and always-on flags, and registration of command classes
 * under an endpoint index.
 */
package com.dorlelia.haf.zwave.node.generic;

import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.command2.EndPointCommandClass;
import com.dorlelia.haf.zwave.node.NodeStateListener;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public abstract class EndpointContext {

    public abstract void registerCommandClass(EndPointCommandClass cmd, int index);
    public abstract ProgramCommands getNetwork();
    public abstract CommandQueue getDriver();
    public abstract byte getNodeId();
    public abstract NodeStateListener getNode();
    public abstract boolean isSecure();
    public abstract boolean isAlwaysOn();
}
