/*
 * Mirrors a thermostat's state: four setpoints, room temperature, mode, fan mode and the sets of
 * modes it supports. Reports from the device arrive through onStateChanged, which updates these
 * caches and reports a JSON object of what changed. Requests arrive through onStatesChanged, which
 * forwards each value to the control and reports back to the caller. toJson builds a full snapshot
 * from the same caches, so both paths must keep them current.
 */
package com.dorlelia.haf.device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.dorlelia.haf.b.capability.CollectionListener;
import com.dorlelia.haf.b.capability.FanMode;
import com.dorlelia.haf.b.capability.SetpointMode;
import com.dorlelia.haf.b.capability.ThermostatCallbacks;
import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.b.capability.ThermostatProperty;
import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.ComponentType;
import com.dorlelia.haf.core.Device;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RemotecThermostat extends Component implements CollectionListener {
    /**
     * Setpoints and temperature are compared with exact double inequality, so any difference in a
     * reported value, however small, counts as a change.
     */
    private double          heatSetpoint;
    private double          coolSetpoint;
    private double          ecoHeatSetpoint;
    private double          ecoCoolSetpoint;
    private double          temperature;

    /**
     * Enums, so changes to mode and fan mode are detected by identity.
     */
    private ThermostatMode  mode;
    private FanMode         fanMode;

    /**
     * These start with the constructor's defaults and are then replaced by the very set object
     * carried in a SUPPORTED_* report.
     */
    private Set<ThermostatMode> supportedModes;
    private Set<SetpointMode>   supportedSetpoints;
    private Set<FanMode>        supportedFanModes;

    /**
     * Outgoing path to the device; every request handled in onStatesChanged goes through it.
     */
    private final ThermostatCallbacks   control;

    public RemotecThermostat(Device device, int ordinal, ThermostatCallbacks aControl) {
        // Component type 1 is fixed here rather than taken as a parameter.
        super(device, ordinal, 1);

        // Defaults used until the device reports its own supported modes, setpoints and fan modes;
        // toJson lists these until then.
        supportedModes = new HashSet<ThermostatMode>();
        supportedModes.add(ThermostatMode.OFF);
        supportedModes.add(ThermostatMode.HEAT);
        supportedModes.add(ThermostatMode.COOL);
        supportedModes.add(ThermostatMode.AUTO);

        supportedSetpoints = new HashSet<SetpointMode>();
        supportedSetpoints.add(SetpointMode.HEAT);
        supportedSetpoints.add(SetpointMode.COOL);

        supportedFanModes = new HashSet<FanMode>();
        supportedFanModes.add(FanMode.AUTO);
        supportedFanModes.add(FanMode.ON);

        // Readings start at 0, mode at OFF and fan mode at AUTO, so a first device report equal to
        // these defaults is not reported, except fan mode, which is reported whenever it appears.
        heatSetpoint = 0;
        coolSetpoint = 0;
        ecoHeatSetpoint = 0;
        ecoCoolSetpoint = 0;
        temperature = 0;

        mode = ThermostatMode.OFF;
        fanMode = FanMode.AUTO;

        control = aControl;
        // Registers this as the listener, so onStateChanged() can be called from the control as soon
        // as construction finishes.
        control.setListener(this);
    }

    @Override
    public final void onStateChanged(Collection aParameters) {
        JSONObject states = new JSONObject();
        // Created only when a setpoint changes, so the "setpoint" key appears in the report only
        // if at least one setpoint moved.
        JSONObject setpoints = null;

        for (Object obj : aParameters) {
            @SuppressWarnings("unchecked")
            Map.Entry<ThermostatProperty, ?> entry = (Map.Entry<ThermostatProperty, ?>) obj;

            switch (entry.getKey()) {
            case SETPOINT_HEAT: {
                double val = (Double) entry.getValue();
                // Example: with heatSetpoint at 20.0, a SETPOINT_HEAT of 21.0 adds "heat":21.0 to
                // the nested object and caches 21.0; a second 21.0 adds nothing.
                if (val != heatSetpoint) {
                    if (setpoints == null) {
                        setpoints = new JSONObject();
                    }

                    try {
                        setpoints.put("heat", val);
                        // The cache is updated after the put, so it moves only once the change has
                        // been recorded for reporting.
                        heatSetpoint = val;
                    } catch (JSONException e1) {
                    }
                }
                break;
            }
            case SETPOINT_COOL: {
                double val = (Double) entry.getValue();
                if (val != coolSetpoint) {
                    if (setpoints == null) {
                        setpoints = new JSONObject();
                    }

                    try {
                        setpoints.put("cool", val);
                        coolSetpoint = val;
                    } catch (JSONException e1) {
                    }
                }
                break;
            }
            case SETPOINT_ECO_HEAT: {
                double val = (Double) entry.getValue();
                if (val != ecoHeatSetpoint) {
                    if (setpoints == null) {
                        setpoints = new JSONObject();
                    }

                    try {
                        setpoints.put("ecoheat", val);
                        ecoHeatSetpoint = val;
                    } catch (JSONException e1) {
                    }
                }
                break;
            }
            case SETPOINT_ECO_COOL: {
                double val = (Double) entry.getValue();
                if (val != ecoCoolSetpoint) {
                    if (setpoints == null) {
                        setpoints = new JSONObject();
                    }

                    try {
                        setpoints.put("ecocool", val);
                        ecoCoolSetpoint = val;
                    } catch (JSONException e1) {
                    }
                }
                break;
            }
            case TEMPERATURE: {
                double val = (Double) entry.getValue();
                // Temperature goes at the top level of the report, not inside "setpoint".
                if (val != temperature) {
                    try {
                        states.put("temperature", val);
                        temperature = val;
                    } catch (JSONException e1) {
                    }
                }
                break;
            }
            case MODE: {
                ThermostatMode val = (ThermostatMode) entry.getValue();
                if (val != mode) {
                    try {
                        states.put("mode", val.toString());
                        mode = val;
                    } catch (JSONException e1) {
                    }
                }
                break;
            }
            case FAN_MODE: {
                FanMode val = (FanMode) entry.getValue();
                // Unlike the other values, fan mode is put without comparing it to the cache, so
                // it is reported every time it appears in a batch.
                try {
                    states.put("fan_mode", val.toString());
                    fanMode = val;
                } catch (JSONException e) {
                }
                break;
            }
            case SUPPORTED_SETPOINT: {
                @SuppressWarnings("unchecked")
                Set<SetpointMode> modes = (Set<SetpointMode>) entry.getValue();
                // Supported sets are reported whenever present; each element is written as its
                // toString() text, in the set's iteration order.
                try {
                    JSONArray setpointJson = new JSONArray();
                    for (SetpointMode setpoint : modes) {
                        setpointJson.put(setpoint.toString());
                    }
                    states.put("supported_setpoint", setpointJson);
                    // The field now refers to the reported set itself, and toJson lists its
                    // contents from here on.
                    supportedSetpoints = modes;
                } catch (JSONException e2) {
                }
                break;
            }
            case SUPPORTED_MODE: {
                @SuppressWarnings("unchecked")
                Set<ThermostatMode> modes = (Set<ThermostatMode>) entry.getValue();
                try {
                    JSONArray setpointJson = new JSONArray();
                    for (ThermostatMode setpoint : modes) {
                        setpointJson.put(setpoint.toString());
                    }
                    states.put("supported_mode", setpointJson);
                    supportedModes = modes;
                } catch (JSONException e2) {
                }
                break;
            }
            case SUPPORTED_FAN_MODE: {
                @SuppressWarnings("unchecked")
                Set<FanMode> modes = (Set<FanMode>) entry.getValue();
                try {
                    JSONArray setpointJson = new JSONArray();
                    for (FanMode setpoint : modes) {
                        setpointJson.put(setpoint.toString());
                    }
                    states.put("supported_fan_mode", setpointJson);
                    supportedFanModes = modes;
                } catch (JSONException e2) {
                }
                break;
            }
            default:
                break;
            }
        }

        // Nesting is done once after the loop so that all setpoints changed in one batch land in a
        // single object, e.g. {"setpoint":{"heat":21.0,"cool":25.0}}.
        if (setpoints != null) {
            try {
                states.put("setpoint", setpoints);
            } catch (JSONException e) {
            }
        }

        // A batch with nothing new sends no report.
        if (states.length() > 0) {
            reportStates(states);
        }
    }

    @Override
    public final JSONObject toJson() {
        // The snapshot always carries every state, unlike the change reports built in
        // onStateChanged and onStatesChanged.
        JSONObject ret = new JSONObject();

        try {
            ret.put("id", String.valueOf(getId()));
            ret.put("type", getKind());
            ret.put("order", getOrdinal());

            JSONObject states = new JSONObject();
            JSONObject setpoint = new JSONObject();
            // All four setpoints are listed, including eco values still at their default of 0.
            setpoint.put("heat", heatSetpoint).put("cool", coolSetpoint)
                    .put("ecoheat", ecoHeatSetpoint).put("ecocool", ecoCoolSetpoint);
            states.put("setpoint", setpoint);

            states.put("mode", mode.toString());
            JSONArray modes = new JSONArray();
            // The arrays follow HashSet iteration order, which has no guaranteed order, so clients
            // cannot rely on element order.
            for (ThermostatMode _mode : supportedModes) {
                modes.put(_mode.toString());
            }
            states.put("supported_mode", modes);

            JSONArray setpoints = new JSONArray();
            for (SetpointMode _setpoint : supportedSetpoints) {
                setpoints.put(_setpoint.toString());
            }
            states.put("supported_setpoint", setpoints);

            states.put("fan_mode", fanMode.toString());
            JSONArray fanModes = new JSONArray();
            for (FanMode _mode : supportedFanModes) {
                fanModes.put(_mode.toString());
            }
            states.put("supported_fan_mode", fanModes);

            states.put("temperature", temperature);
            ret.put("states", states);
        } catch (JSONException e) {
        }

        // A JSONException part way through leaves only the fields put so far, and that partial
        // object is returned.
        return ret;
    }

    @Override
    public final void onStatesChanged(JSONObject aNewState) {
        // Collects only the values that are reported back to the caller.
        JSONObject changes = new JSONObject();
        if (aNewState.has("mode")) {
            try {
                // Any exception from parsing the text, from the control or from the put skips the
                // mode and leaves the cache as it was.
                ThermostatMode newMode = ThermostatMode.fromString(aNewState.optString("mode"));
                // The request goes to the control even when it equals the cached mode; only the
                // report is held back for an unchanged value.
                control.setMode(newMode);
                if (newMode != mode) {
                    changes.put("mode", newMode.toString());
                    // The mode cache is updated as soon as the request is made, while setpoints
                    // wait for the device's own report.
                    mode = newMode;
                }
            } catch (Exception e) {
            }
        }

        if (aNewState.has("setpoint")) {
            JSONObject setpoint = aNewState.optJSONObject("setpoint");
            // Echoes each requested setpoint as given. The cached setpoints are left alone and are
            // updated only when the device reports back through onStateChanged().
            JSONObject result = new JSONObject();
            if (setpoint.has("heat")) {
                // optDouble yields NaN when the key holds no number, and that NaN is forwarded to
                // the control and echoed as is.
                double heatSetpoint = setpoint.optDouble("heat");
                control.setSetpoint(SetpointMode.HEAT, heatSetpoint);
                try {
                    result.put("heat", heatSetpoint);
                } catch (Exception e) {
                }
            }

            if (setpoint.has("cool")) {
                double coolSetpoint = setpoint.optDouble("cool");
                control.setSetpoint(SetpointMode.COOL, coolSetpoint);
                try {
                    result.put("cool", coolSetpoint);
                } catch (Exception e) {
                }
            }

            if (setpoint.has("ecoheat")) {
                double heatSetpoint = setpoint.optDouble("ecoheat");
                control.setSetpoint(SetpointMode.ECO_HEAT, heatSetpoint);
                try {
                    result.put("ecoheat", heatSetpoint);
                } catch (Exception e) {
                }
            }

            if (setpoint.has("ecocool")) {
                double coolSetpoint = setpoint.optDouble("ecocool");
                control.setSetpoint(SetpointMode.ECO_COOL, coolSetpoint);
                try {
                    result.put("ecocool", coolSetpoint);
                } catch (Exception e) {
                }
            }

            try {
                // "setpoint" is added whenever the request had that key, even if none of the four
                // names matched, in which case an empty object is reported.
                changes.put("setpoint", result);
            } catch (JSONException e) {
            }
        }

        if (aNewState.has("fan_mode")) {
            try {
                FanMode newMode = FanMode.fromString(aNewState.optString("fan_mode"));
                // Same pattern as mode: always forwarded, then reported and cached only when
                // different.
                control.setFanMode(newMode);
                if (newMode != fanMode) {
                    changes.put("fan_mode", newMode.toString());
                    fanMode = newMode;
                }
            } catch (Exception e) {
            }
        }

        // Nothing is reported when the request had none of the three keys or changed nothing.
        if (changes.length() > 0) {
            reportStates(changes);
        }
    }

    @Override
    public final ArrayList<ComponentType> getSupportedTypes() {
        ArrayList<ComponentType> types = new ArrayList<ComponentType>();
        types.add(ComponentType.THERMOSTAT);
        return types;
    }

    @Override
    public final String getKind() {
        return "remotec_zxt120";
    }
}
