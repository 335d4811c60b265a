/*
 * Handles an endpoint that is only an electric meter. The constructor throws
 * UnsupportedOperationException unless the config has the checked command class and a meter entry
 * of electric type that lists a kWh scale; it then creates and registers one SensorCommand.
 * applySet routes readings through a MeterValueListener into a BasicCapability that is given to
 * the ElectricMeterComponent. kwh holds the last kWh reading, which MeterValueListener uses to
 * filter jumps, and hasWatts records whether a W scale was listed.
 */
package com.dorlelia.haf.zwave.node.generic;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.ElectricMeterComponent;
import com.dorlelia.haf.b.capability.BasicCapability;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.command2.MeterUnit;
import com.dorlelia.haf.zwave.command2.SecureCommandClass;
import com.dorlelia.haf.zwave.command2.SensorCommand;
import com.dorlelia.haf.zwave.command2.UtilityType;

public final class MeterEndpointHandler extends EndpointHandler {

    private int endpointIndex;
    SensorCommand meter;
    /**
     * Starts at 0, which MeterValueListener treats as no reading yet.
     */
    double kwh;
    /**
     * Written only as a side effect of configureMeter while it scans the scales.
     */
    boolean hasWatts;

    public MeterEndpointHandler(EndpointContext context, JSONObject config, int index) {

        super(context, config);
        endpointIndex = index;

        // The || short-circuits, so configureMeter runs only when the command class is present; it
        // fills hasWatts before meter exists.
        if (!hasCommandClass((byte) 0x32) || !configureMeter()) {
            throw new UnsupportedOperationException("Meter not found");
        }

        meter = new SensorCommand(context.getNetwork(),
                context.getDriver(), context.getNodeId(),
                context.isSecure(), context.getNode());
        context.registerCommandClass(meter, index);
    }

    @Override
    public final void applySet(ZwaveDevice dev, int ops[]) {
        BasicCapability cpb = new BasicCapability();

        meter.setSensorListener(new MeterValueListener(this, cpb));
        new ElectricMeterComponent(dev, ops[0], endpointIndex, cpb);
    }

    @Override
    public final void handleReport(SecureCommandClass cmd) {
        meter.setSecurityKey(cmd);
    }

    @Override
    public final void queryState(Callback callback) {
        // The step names are only labels; what each step runs depends on KwhReadingStep
        // and ItemPollHandler.
        new TaskChain("Meter endpoint fetch", callback)
            .add(new KwhReadingStep(this, "power state - kWh"))
            .add(new ItemPollHandler(this, "power state - W"))
            .start();
    }

    private boolean configureMeter() {
        try {
            // Expected shape: a meter object with an int type and a scale array of int codes. A
            // missing key or an unknown code throws, and that is treated as no meter.
            JSONObject m = config.getJSONObject("meter");
            UtilityType type = UtilityType.fromCode((byte) m.getInt("type"));
            if (type != UtilityType.Electric)
                return false;
            boolean hasKWh = false;
            JSONArray scale = m.getJSONArray("scale");
            for (int i = 0; i < scale.length(); ++i) {
                // Every listed code is checked, so a list that has both kWh and W sets both flags.
                MeterUnit unit = MeterUnit.fromTypeAndCode(type, scale.getInt(i));
                if (unit == MeterUnit.KWh)
                    hasKWh = true;
                else if (unit == MeterUnit.W)
                    hasWatts = true;
            }
            // A W-only list returns false and the constructor throws, even though hasWatts may
            // already be true.
            return hasKWh;
        } catch (JSONException | IllegalArgumentException x) {
            return false;
        }
    }
}
