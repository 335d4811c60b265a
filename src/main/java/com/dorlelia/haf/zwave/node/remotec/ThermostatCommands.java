/*
 * Adapts the generic thermostat callbacks to this device. Each request is wrapped in a task and
 * added to the device's config queue, so requests run one after another instead of at once. The
 * setters take no callback and return as soon as the task is queued. The queued tasks reach the
 * device later through the device field.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.b.capability.FanMode;
import com.dorlelia.haf.b.capability.SetpointMode;
import com.dorlelia.haf.b.capability.ThermostatCallbacks;
import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.startup.Callback;

final class ThermostatCommands
    extends ThermostatCallbacks {

    final Zxt120 device;

    private ThermostatCommands(Zxt120 device) {
        this.device = device;
    }

    /**
     * The byte argument is ignored; construction simply delegates to the private constructor.
     */
    ThermostatCommands(Zxt120 device, byte unused) {
        this(device);
    }

    @Override
    public final void setFanMode(FanMode mode) {
        // Returns before the fan mode is applied. Success or failure goes to the queue's callback,
        // not to the caller.
        this.device.configQueue.enqueue(new SetFanModeTask(this, "setFanMode", mode));
    }

    // The query only gets queued; the caller is told of success right away.
    @Override
    public final void queryStates(Callback callback) {
        this.device.configQueue.enqueue(new QueryStatesTask(this, "query states queue"));
        callback.onSuccess();
    }

    @Override
    public final void setSetpoint(SetpointMode mode, double value) {
        // The value is boxed into the task's arguments and unboxed again by SetSetpointTask.
        this.device.configQueue.enqueue(new SetSetpointTask(this, "setSetpoint", mode, value));
    }

    @Override
    public final void setMode(ThermostatMode mode) {
        this.device.configQueue.enqueue(new SetModeTask(this, "setMode", mode));
    }
}
