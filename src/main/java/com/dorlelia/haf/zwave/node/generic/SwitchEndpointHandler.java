/*
 * Presents an endpoint as a BinarySensor whose on/off state can come from notification, binary
 * sensor and Basic reports. The first two command classes are created only when the config lists
 * them, while Basic is always created. applySet builds a SwitchListener over a PlainCapability and
 * stores it in listener. The notification and Basic listeners forward to it, and the binary sensor
 * command class uses it directly. queryState prefers a binary sensor get and otherwise sends a
 * Basic get.
 */
package com.dorlelia.haf.zwave.node.generic;

import org.json.JSONObject;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.BinarySensor;
import com.dorlelia.haf.b.capability.PlainCapability;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.command2.AlarmCommand;
import com.dorlelia.haf.zwave.command2.BasicSetHandler;
import com.dorlelia.haf.zwave.command2.BinarySensorCommandClass;
import com.dorlelia.haf.zwave.command2.SecureCommandClass;
import com.dorlelia.haf.zwave.callback.FlagListener;

public final class SwitchEndpointHandler extends EndpointHandler {

    private int endpointIndex;

    /**
     * Null until applySet runs; SwitchStateListener and SwitchNotifyListener read it on each
     * report.
     */
    FlagListener listener;

    private AlarmCommand notification;
    /**
     * Holds the binary sensor command class, created only when the config lists id 0x30.
     */
    private BinarySensorCommandClass multilevel;
    private BasicSetHandler basicCommand;

    public SwitchEndpointHandler(EndpointContext context, JSONObject config,
            int index) {

        super(context, config);
        this.endpointIndex = index;

        // Optional command classes stay null when the config gives them no version; applySet and
        // handleReport test for that.
        if (hasCommandClass((byte) 0x71)) {
            notification = new AlarmCommand(context.getNetwork(),
                    context.getDriver(), context.getNodeId(),
                    context.isSecure(), context.getNode());
        }

        if (hasCommandClass((byte) 0x30)) {
            multilevel = new BinarySensorCommandClass(context.getNetwork(),
                    context.getDriver(), context.getNodeId(),
                    context.isSecure(), context.getNode());
        }

        basicCommand = new BasicSetHandler(context.getNetwork(),
                context.getDriver(), context.getNodeId(), context.isSecure(),
                context.getNode());
    }

    @Override
    public final void applySet(ZwaveDevice dev, int ops[]) {
        PlainCapability cpb = new PlainCapability();
        // Stored in a field so the notification and Basic listeners, made below, can reach it
        // through the owner.
        listener = new SwitchListener(this, cpb);

        if (notification != null) {
            notification.setListener(new SwitchStateListener(this));
        }

        if (multilevel != null) {
           multilevel.setListener(listener);
        }

        // Basic reports drive the same listener as the other sources, so the latest report from
        // any source sets the shown state.
        basicCommand.setListener(new SwitchNotifyListener(this));
        new BinarySensor(dev, ops[0], endpointIndex, cpb);
    }

    @Override
    public final void handleReport(SecureCommandClass cmd) {
        if (notification != null) {
            notification.setSecurityKey(cmd);
        }
        if (multilevel != null) {
            multilevel.setSecurityKey(cmd);
        }
        // basicCommand is always created in the constructor, so it gets the key without a null
        // test.
        basicCommand.setSecurityKey(cmd);
    }

    /**
     * Query current state such as on/off.
     */
    @Override
    public final void queryState(Callback callback) {
        if (multilevel != null) {
            // Only one request goes out: with a binary sensor present, the Basic get is not sent.
            multilevel.requestBinarySensorGet(callback);
        } else if (basicCommand != null) {
            basicCommand.sendBasicGet(callback);
        } else {
            callback.finish();
        }
    }
}
