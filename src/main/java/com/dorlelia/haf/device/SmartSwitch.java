/*
 * Binary switch with energy metering: a SwitchEnergyListener fills the kwh and watts fields from
 * the metering capability, toJson relabels the type, and a config update makes the owning device
 * run its registration again.
 */
package com.dorlelia.haf.device;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.b.capability.BasicCapability;
import com.dorlelia.haf.b.capability.StateListener;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.startup.Callback;

public final class SmartSwitch extends BinarySwitch {
    double  kwh;

    double  watts;

    /**
     * The device given at construction, kept so onConfigUpdated can call it.
     */
    private final Device owner;

    public SmartSwitch(Device device, int ordinal, int type, StateListener aControl,
            BasicCapability aEnergyMetering) {
        super(device, ordinal, type, aControl);
        owner = device;

        kwh = 0;
        watts = 0;
        aEnergyMetering.setListener(new SwitchEnergyListener(this));

    }

    @Override
    public final JSONObject toJson() {
        JSONObject aConfig = super.toJson();

        try {
            aConfig.put("type", getKind());
        } catch (JSONException e) {
        }

        return aConfig;
    }

    /**
     * Asked to refresh its states, the switch reads the device again: switch state and meter.
     */
    @Override
    public final void onConfigUpdated(JSONObject states) {
        // The passed states are not used. new Handler() binds to the calling thread's Looper, so
        // this must run on a thread that has one.
        owner.onRegistered(new Callback(new Handler(), "refresh states", null));
    }

    @Override
    public final String getKind() {
        return "smart_switch";
    }
}
