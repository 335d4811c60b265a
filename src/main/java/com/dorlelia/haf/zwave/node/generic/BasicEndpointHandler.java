/*
 * Drives one endpoint through a single BasicSetHandler. The constructor builds it and registers it
 * under the endpoint index. applySet wires a BasicLevelListener for commands and a
 * BasicReportListener for device reports, then creates the ZwBasicSwitch device. queryState runs a
 * chain that first sends any pending set and then a get. The pending, awake and level fields are
 * state that BasicLevelListener, BasicSetTask and DoSetTask read and write.
 */
package com.dorlelia.haf.zwave.node.generic;

import org.json.JSONObject;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.ZwBasicSwitch;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.command2.BasicSetHandler;
import com.dorlelia.haf.zwave.command2.SecureCommandClass;

public final class BasicEndpointHandler extends EndpointHandler {

    private int endpointIndex;

    BasicSetHandler basicCommand;

    /**
     * Set by BasicLevelListener when a level arrives while awake is true; DoSetTask clears it just
     * before sending level.
     */
    boolean pending;
    boolean awake;
    /**
     * Last requested level as BasicLevelListener stored it: 0 for OFF, otherwise the level cast to
     * byte.
     */
    byte level;

    public BasicEndpointHandler(EndpointContext context, JSONObject config,
            int index) {

        super(context, config);
        this.endpointIndex = index;
        // Copied once here, so a later change in the context is not seen by this handler.
        awake = context.isAlwaysOn();
        basicCommand = new BasicSetHandler(context.getNetwork(),
                context.getDriver(), context.getNodeId(), context.isSecure(),
                context.getNode());
        context.registerCommandClass(basicCommand, index);
    }

    @Override
    public final void applySet(ZwaveDevice dev, int ops[]) {
        BasicLevelListener l = new BasicLevelListener(this);
        // Reports go into the same listener l that the device object receives, so commands and
        // reports share one IntListener.
        basicCommand.setListener(new BasicReportListener(this, l));
        new ZwBasicSwitch(dev, ops[0], endpointIndex, l);
    }

    @Override
    public final void handleReport(SecureCommandClass cmd) {
        basicCommand.setSecurityKey(cmd);
    }

    /**
     * Query current state such as on/off.
     */
    @Override
    public final void queryState(Callback callback) {
        new TaskChain("basic end point fetch", callback)
            .add(new BasicSetTask(this, "basic set"))
            .add(new BasicGetTask(this,"basic get"))
            .start();
    }
}
