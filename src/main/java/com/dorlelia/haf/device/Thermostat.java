/*
 * Thermostat component that mirrors mode, operating state, heat and cool setpoints, temperature
 * and fan settings, and forwards requests to a ThermostatCallbacks controller. The constructor
 * registers this object as the controller's listener. onStateChanged merges only changed values
 * into one JSON object per batch and reports it. onStatesChanged handles mode, setpoint and fan
 * mode requests by calling the controller and reporting what it forwarded. toJson builds the full
 * snapshot from the same fields, including the supported mode lists.
 */
package com.dorlelia.haf.device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.ComponentType;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.b.capability.CollectionListener;
import com.dorlelia.haf.b.capability.FanMode;
import com.dorlelia.haf.b.capability.HvacState;
import com.dorlelia.haf.b.capability.SetpointMode;
import com.dorlelia.haf.b.capability.ThermostatCallbacks;
import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.b.capability.ThermostatProperty;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Thermostat extends Component implements CollectionListener {
    /**
     * Set to HEAT and COOL in the constructor; nothing else in this class changes it.
     */
    private final Set supportedSetpoints;
    /**
     * Receives mode, setpoint and fan mode requests; this object is registered as its listener.
     */
    private final ThermostatCallbacks controller;
    /**
     * Defaults to OFF, HEAT and COOL until setSupportedModes replaces it.
     */
    private Set supportedModes = new HashSet();
    /**
     * Starts empty, so toJson leaves out "supported_fan_mode" until fan modes are set or reported.
     */
    private Set supportedFanModes;
    private double heatSetpoint;
    private double coolSetpoint;
    private double temperature;
    private ThermostatMode mode;
    private HvacState operatingState;
    /**
     * Null until a fan mode arrives; toJson omits "fan_mode" while it is null.
     */
    private FanMode fanMode;

    public Thermostat(Device parent, int id, int ordinal, ThermostatCallbacks controller) {
        super(parent, id, ordinal);
        this.supportedModes.add(ThermostatMode.OFF);
        this.supportedModes.add(ThermostatMode.HEAT);
        this.supportedModes.add(ThermostatMode.COOL);
        this.supportedSetpoints = new HashSet();
        this.supportedSetpoints.add(SetpointMode.HEAT);
        this.supportedSetpoints.add(SetpointMode.COOL);
        this.supportedFanModes = new HashSet();
        this.heatSetpoint = 0.0D;
        this.coolSetpoint = 0.0D;
        this.temperature = 0.0D;
        this.mode = ThermostatMode.OFF;
        this.operatingState = HvacState.IDLE;
        this.controller = controller;
        // Registration comes after all defaults are set; from here on, controller changes reach
        // onStateChanged.
        this.controller.setListener(this);
    }

    public final void setSupportedModes(Set modes) {
        // Keeps the given set itself, not a copy, so later changes to that set show up in toJson.
        this.supportedModes = modes;
    }

    public final void setSupportedFanModes(Set fanModes) {
        // Also stored by reference; a later SUPPORTED_FAN_MODE change replaces it again.
        this.supportedFanModes = fanModes;
    }

    @Override
    public final void onStateChanged(Collection changes) {
        JSONObject states = new JSONObject();
        // Created only when a setpoint actually changes, so the nested "setpoint" object appears
        // in the report only then.
        JSONObject setpoint = null;
        Iterator iterator = changes.iterator();

        // The outer loop runs only once: the inner loop drains the iterator, and the code after it
        // returns.
        while (true) {
            JSONArray array;
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                switch ((ThermostatProperty) entry.getKey()) {
                    case MODE:
                        ThermostatMode newMode = (ThermostatMode) entry.getValue();
                        // Enum values are compared by identity, so an unchanged mode adds nothing
                        // to the report.
                        if (newMode != this.mode) {
                            try {
                                states.put("mode", newMode.toString());
                                this.mode = newMode;
                            } catch (JSONException ignored) {
                                ;
                            }
                        }
                        break;
                    case OPER:
                        HvacState newState = (HvacState) entry.getValue();
                        if (newState != this.operatingState) {
                            try {
                                states.put("operating_state", newState.toString());
                                this.operatingState = newState;
                            } catch (JSONException ignored) {
                                ;
                            }
                        }
                        break;
                    case SETPOINT_HEAT:
                        double value = ((Double) entry.getValue()).doubleValue();
                        // Heat and cool share one nested object. If heat moves to 21.5 and cool
                        // stays the same, the batch yields {"setpoint":{"heat":21.5}}.
                        if (value != this.heatSetpoint) {
                            if (setpoint == null) {
                                setpoint = new JSONObject();
                            }

                            try {
                                setpoint.put("heat", value);
                                this.heatSetpoint = value;
                            } catch (JSONException ignored) {
                                ;
                            }
                        }
                        break;
                    case TEMPERATURE:
                        // Reuses the local declared in the heat case; the same exact double
                        // comparison decides whether to report.
                        value = ((Double) entry.getValue()).doubleValue();
                        if (value != this.temperature) {
                            try {
                                states.put("temperature", value);
                                this.temperature = value;
                            } catch (JSONException ignored) {
                                ;
                            }
                        }
                        break;
                    case SETPOINT_COOL:
                        value = ((Double) entry.getValue()).doubleValue();
                        if (value != this.coolSetpoint) {
                            if (setpoint == null) {
                                setpoint = new JSONObject();
                            }

                            try {
                                setpoint.put("cool", value);
                                this.coolSetpoint = value;
                            } catch (JSONException ignored) {
                                ;
                            }
                        }
                        break;
                    // The fan mode list and the fan mode are reported on every entry, with no
                    // comparison to the stored value.
                    case SUPPORTED_FAN_MODE:
                        Set fanModes = (Set) entry.getValue();

                        try {
                            array = new JSONArray();
                            Iterator fanModeIterator = fanModes.iterator();

                            while (fanModeIterator.hasNext()) {
                                FanMode supportedFanMode = (FanMode) fanModeIterator.next();
                                array.put(supportedFanMode.toString());
                            }

                            states.put("supported_fan_mode", array);
                            // The field is replaced only after the array has been written, so a
                            // JSON failure leaves the old set in place.
                            this.supportedFanModes = fanModes;
                        } catch (JSONException ignored) {
                            ;
                        }
                        break;
                    case FAN_MODE:
                        FanMode newFanMode = (FanMode) entry.getValue();

                        try {
                            states.put("fan_mode", newFanMode.toString());
                            this.fanMode = newFanMode;
                        } catch (JSONException ignored) {
                            ;
                        }
                }
            }

            // The nested setpoint object is attached once, after all entries, so heat and cool
            // from one batch land in the same object.
            if (setpoint != null) {
                try {
                    states.put("setpoint", setpoint);
                } catch (JSONException ignored) {
                    ;
                }
            }

            // One report per batch, and none when nothing changed.
            if (states.length() > 0) {
                this.reportStates(states);
            }

            return;
        }
    }

    @Override
    public final JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("id", String.valueOf(this.getId()));
            json.put("type", "thermostat");
            json.put("order", this.getOrdinal());
            JSONObject states = new JSONObject();
            JSONObject setpoint = new JSONObject();
            // Both setpoints are always listed, even while they still hold 0.0 from the
            // constructor.
            setpoint.put("heat", this.heatSetpoint).put("cool", this.coolSetpoint);
            states.put("setpoint", setpoint);
            states.put("mode", this.mode.toString());
            JSONArray array = new JSONArray();
            Iterator iterator = this.supportedModes.iterator();

            while (iterator.hasNext()) {
                ThermostatMode supportedMode = (ThermostatMode) iterator.next();
                array.put(supportedMode.toString());
            }

            states.put("supported_mode", array);
            array = new JSONArray();
            iterator = this.supportedSetpoints.iterator();

            while (iterator.hasNext()) {
                SetpointMode supportedSetpoint = (SetpointMode) iterator.next();
                array.put(supportedSetpoint.toString());
            }

            states.put("supported_setpoint", array);
            states.put("operating_state", this.operatingState.toString());
            states.put("temperature", this.temperature);
            // Fan mode is left out until one has been reported or requested.
            if (this.fanMode != null) {
                states.put("fan_mode", this.fanMode.toString());
            }

            array = new JSONArray();
            iterator = this.supportedFanModes.iterator();

            while (iterator.hasNext()) {
                FanMode supportedFanMode = (FanMode) iterator.next();
                array.put(supportedFanMode.toString());
            }

            // An empty fan mode list is omitted rather than sent as an empty array.
            if (array.length() > 0) {
                states.put("supported_fan_mode", array);
            }

            json.put("states", states);
        } catch (JSONException ignored) {
            ;
        }

        return json;
    }

    @Override
    public final void onStatesChanged(JSONObject request) {
        JSONObject update = new JSONObject();
        Object parsed;
        Object setpointUpdate;
        // Each requested key is handled in its own block, so an exception in one block skips only
        // that key.
        if (request.has("mode")) {
            try {
                parsed = ThermostatMode.fromString(request.optString("mode"));
                // The controller gets the mode even when it matches the current one; only a
                // different mode is added to the report and stored.
                this.controller.setMode((ThermostatMode) parsed);
                if (parsed != this.mode) {
                    update.put("mode", parsed.toString());
                    this.mode = (ThermostatMode) parsed;
                }
            } catch (Exception ignored) {
                ;
            }
        }

        if (request.has("setpoint")) {
            JSONObject setpointRequest = request.optJSONObject("setpoint");
            setpointUpdate = new JSONObject();
            double value;
            // Heat and cool are each forwarded separately and echoed as requested, with no
            // comparison to the stored setpoints, which change only in onStateChanged.
            if (setpointRequest.has("heat")) {
                value = setpointRequest.optDouble("heat");
                this.controller.setSetpoint(SetpointMode.HEAT, value);

                try {
                    ((JSONObject) setpointUpdate).put("heat", value);
                } catch (Exception ignored) {
                    ;
                }
            }

            if (setpointRequest.has("cool")) {
                value = setpointRequest.optDouble("cool");
                this.controller.setSetpoint(SetpointMode.COOL, value);

                try {
                    ((JSONObject) setpointUpdate).put("cool", value);
                } catch (Exception ignored) {
                    ;
                }
            }

            // The setpoint object is added even when neither heat nor cool was given, so such a
            // request still produces a report with an empty setpoint.
            try {
                update.put("setpoint", setpointUpdate);
            } catch (JSONException ignored) {
                ;
            }
        }

        if (request.has("fan_mode")) {
            try {
                parsed = FanMode.fromString(request.optString("fan_mode"));
                // As with mode, the controller is called first, and the stored fan mode changes
                // only when the parsed value differs.
                this.controller.setFanMode((FanMode) parsed);
                if (parsed != this.fanMode) {
                    update.put("fan_mode", parsed.toString());
                    this.fanMode = (FanMode) parsed;
                }
            } catch (Exception ignored) {
                ;
            }
        }

        // Skips the report when nothing was added.
        if (update.length() > 0) {
            this.reportStates(update);
        }

    }

    @Override
    public final ArrayList getSupportedTypes() {
        ArrayList types = new ArrayList();
        types.add(ComponentType.THERMOSTAT);
        return types;
    }

    @Override
    public final String getKind() {
        return "thermostat";
    }

}
