/*
 * Base for per-endpoint handlers, holding the EndpointContext and JSON config. Subclasses create
 * command classes, wire listeners in applySet, pass security in handleReport and may override
 * queryState.
 */
package com.dorlelia.haf.zwave.node.generic;

import org.json.JSONObject;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.GenericNodeType;
import com.dorlelia.haf.zwave.command2.SecureCommandClass;

public abstract class EndpointHandler {

    protected EndpointContext context;
    protected JSONObject config;

    public EndpointHandler(EndpointContext context, JSONObject config) {
        this.context = context;
        this.config = config;
    }

    public final boolean hasCommandClass(byte id) {
        // A command class counts as present when the config gives it a version other than 0.
        return GenericNodeType.getCommandClassVersion(config, id) != 0;
    }

    /**
     * Query current state such as on/off.
     */
    public void queryState(Callback callback) {
        // The default finishes the callback at once, so a chain that calls it moves on with no
        // request sent.
        callback.finish();
    }

    public abstract void applySet(ZwaveDevice dev, int[] operations);

    public abstract void handleReport(SecureCommandClass cmd);
}
