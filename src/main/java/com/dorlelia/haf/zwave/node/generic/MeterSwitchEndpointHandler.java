/*
 * Handles an endpoint built around a binary switch, with an optional electric meter. The
 * constructor requires the switch command class and always creates and registers a
 * BinarySwitchCommandClass and a BasicSetHandler. It adds a SensorCommand only when the meter
 * command class is also listed. applySet sends both Basic and binary switch reports to one
 * SwitchCommandListener, then builds a BinarySwitch, or a SmartSwitch with a meter BasicCapability
 * when a kWh meter is configured. kwh and hasWatts are shared with MeterReportListener and
 * PowerKwhTask.
 */
package com.dorlelia.haf.zwave.node.generic;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.BinarySwitch;
import com.dorlelia.haf.device.SmartSwitch;
import com.dorlelia.haf.b.capability.BasicCapability;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.command2.BasicSetHandler;
import com.dorlelia.haf.zwave.command2.BinarySwitchCommandClass;
import com.dorlelia.haf.zwave.command2.MeterUnit;
import com.dorlelia.haf.zwave.command2.SecureCommandClass;
import com.dorlelia.haf.zwave.command2.SensorCommand;
import com.dorlelia.haf.zwave.command2.UtilityType;

public final class MeterSwitchEndpointHandler extends EndpointHandler {

    private int endpointIndex;

    BinarySwitchCommandClass binarySwitch;
    /**
     * Null when the config lacks the meter command class. handleReport and applySet test for it,
     * and the query chain stops before the meter steps when it is null.
     */
    SensorCommand meter;

    /**
     * Kept only to receive Basic reports and the security key; this class sends no set through it.
     */
    private BasicSetHandler basicCommand;

    /**
     * Last kWh reading stored by MeterReportListener; 0 means none yet.
     */
    double kwh;
    boolean hasWatts;

    public MeterSwitchEndpointHandler(EndpointContext context,
            JSONObject config, int index) {

        super(context, config);
        this.endpointIndex = index;

        // The check comes before any registration, so a rejected endpoint leaves nothing
        // registered in the context.
        if (!hasCommandClass((byte) 0x25)) {
            // can't do anything without switch
            throw new UnsupportedOperationException("BinarySwitch not found");
        }

        binarySwitch = new BinarySwitchCommandClass(context.getNetwork(),
                context.getDriver(), context.getNodeId(), context.isSecure(),
                context.getNode());

        basicCommand = new BasicSetHandler(
                context.getNetwork(),
                context.getDriver(),
                context.getNodeId(),
                context.isSecure(),
                context.getNode());

        // Both command classes are registered under the same endpoint index.
        context.registerCommandClass(binarySwitch, index);
        context.registerCommandClass(basicCommand, index);

        if (hasCommandClass((byte) 0x32)) {
            meter = new SensorCommand(context.getNetwork(),
                    context.getDriver(), context.getNodeId(),
                    context.isSecure(), context.getNode());
            context.registerCommandClass(meter, index);
        }
    }

    @Override
    public final void applySet(ZwaveDevice dev, int ops[]) {
        SwitchCommandListener listener = new SwitchCommandListener(this);

        basicCommand.setListener(new SwitchStatusListener(this, listener));
        binarySwitch.setListener(new SwitchValueListener(this, listener));

        // configureMeter runs on every applySet and sets hasWatts. A meter that is not electric or
        // has no kWh scale falls back to a plain BinarySwitch, and its SensorCommand gets no
        // listener here.
        if (meter == null || !configureMeter()) {
            new BinarySwitch(dev, ops[0], endpointIndex, listener);
        } else {
            BasicCapability cpb = new BasicCapability();
            meter.setSensorListener(new MeterReportListener(this, cpb));
            // The switch listener and the meter capability go to one SmartSwitch, so switching and
            // energy readings appear on one device.
            new SmartSwitch(dev, ops[0], endpointIndex, listener, cpb);
        }
    }

    @Override
    public final void handleReport(SecureCommandClass cmd) {
        // Each created command class gets the key; the meter gets it only when it exists.
        binarySwitch.setSecurityKey(cmd);
        basicCommand.setSecurityKey(cmd);
        if (meter != null) {
            meter.setSecurityKey(cmd);
        }
    }

    @Override
    public final void queryState(Callback callback) {
        // Steps run in order: switch state, then kWh with a meter, then watts with a W scale.
        new TaskChain("binaryswitch endpoint fetch", callback)
            .add(new SwitchStateTask(this, "switch state"))
            .add(new PowerKwhTask(this, "power state - kWh"))
            .add(new PowerWattTask(this, "power state - W"))
            .start();
    }

    private boolean configureMeter() {
        try {
            // Same config shape as in MeterEndpointHandler: a meter object with an int type and a
            // scale array; a missing key or unknown code returns false.
            JSONObject m = config.getJSONObject("meter");
            UtilityType type = UtilityType.fromCode((byte) m.getInt("type"));
            if (type != UtilityType.Electric)
                return false;

            boolean hasKWh = false;
            JSONArray scale = m.getJSONArray("scale");
            for (int i = 0; i < scale.length(); ++i) {
                MeterUnit unit = MeterUnit.fromTypeAndCode(type, scale.getInt(i));
                if (unit == MeterUnit.KWh)
                    hasKWh = true;
                else if (unit == MeterUnit.W)
                    hasWatts = true;
            }
            // A W-only list returns false, so applySet builds a BinarySwitch, while hasWatts stays
            // true.
            return hasKWh;
        } catch (JSONException | IllegalArgumentException x) {
            return false;
        }
    }
}
