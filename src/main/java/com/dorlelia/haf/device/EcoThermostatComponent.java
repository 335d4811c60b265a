/*
 * Connects a thermostat controller to the component framework in both directions. The constructor
 * fills the cache with zero setpoints and temperature, OFF mode and IDLE operating state, then
 * registers the component as the controller's listener. Controller reports arrive in
 * onStateChanged, which compares each property with the cache, stores the changed ones and reports
 * only those differences as one JSON object. toJson writes the whole cache together with the fixed
 * supported mode and setpoint lists. onStatesChanged turns an incoming JSON command into
 * controller calls and echoes the request.
 */
package com.dorlelia.haf.device;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.core.Component;
import com.dorlelia.haf.core.ComponentType;
import com.dorlelia.haf.core.Device;
import com.dorlelia.haf.b.capability.CollectionListener;
import com.dorlelia.haf.b.capability.HvacState;
import com.dorlelia.haf.b.capability.SetpointMode;
import com.dorlelia.haf.b.capability.ThermostatCallbacks;
import com.dorlelia.haf.b.capability.ThermostatMode;
import com.dorlelia.haf.b.capability.ThermostatProperty;

/**
 * Component for thermostat device.
 */

public final class EcoThermostatComponent extends Component implements CollectionListener {

    // thermostat capability parameters
    private final Set supportedModes;
    private final Set supportedSetpoints;

    /**
     * Last known values from the controller. onStateChanged compares each incoming value against
     * these fields, so a value equal to the cache is never reported again.
     */
    private double heatSetpoint;
    private double coolSetpoint;
    private double ecoHeatSetpoint;
    private double ecoCoolSetpoint;
    private double temperature;
    private ThermostatMode mode;
    private HvacState operatingState;

    /**
     * Receives mode and setpoint commands from onStatesChanged, and calls back into onStateChanged
     * once the constructor has registered this component as its listener.
     */
    private final ThermostatCallbacks controller;

    public EcoThermostatComponent(Device owner, int ordinal, ThermostatCallbacks controller) {
        super(owner, ordinal, 1);

        // Raw HashSets iterate in hash order, not insertion order, so the JSON arrays built from
        // these sets in toJson follow that order.
        this.supportedModes = new HashSet();
        supportedModes.add(ThermostatMode.OFF);
        supportedModes.add(ThermostatMode.HEAT);
        supportedModes.add(ThermostatMode.COOL);
        supportedModes.add(ThermostatMode.ECO_HEAT);
        supportedModes.add(ThermostatMode.ECO_COOL);

        this.supportedSetpoints = new HashSet();
        supportedSetpoints.add(SetpointMode.HEAT);
        supportedSetpoints.add(SetpointMode.COOL);
        supportedSetpoints.add(SetpointMode.ECO_HEAT);
        supportedSetpoints.add(SetpointMode.ECO_COOL);

        this.heatSetpoint = 0;
        this.coolSetpoint = 0;
        this.ecoHeatSetpoint = 0;
        this.ecoCoolSetpoint = 0;

        this.temperature = 0;
        this.mode = ThermostatMode.OFF;
        this.operatingState = HvacState.IDLE;

        this.controller = controller;
        // Registration comes last, so any callback it triggers finds every cached field already
        // set.
        this.controller.setListener(this);
    }

    @Override
    public final void onStateChanged(Collection set) {
        // refreshState holds the top-level keys. setPoint is created only when the first setpoint
        // differs, so "setpoint" appears only if one changed. For example, with the cached heat at
        // 0, an entry SETPOINT_HEAT=21.0 yields {"setpoint":{"heat":21.0}}, and a second call with
        // 21.0 reports nothing.
        JSONObject refreshState = new JSONObject();
        JSONObject setPoint = null;
        for (Iterator iterator = set.iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry)iterator.next();
            Object value;
            // Keys must be ThermostatProperty values. A key of another type throws
            // ClassCastException, and a null key throws NullPointerException in the switch.
            switch ((ThermostatProperty)entry.getKey()) {
                case OPER:
                    value = entry.getValue();
                    // Enum values are compared by identity. The cache is written only after the
                    // put succeeds, so if the put fails the old value stays and a later report of
                    // the same value is tried again.
                    if (value != this.operatingState) {
                        try {
                            refreshState.put("operating_state", value.toString());
                            operatingState = (HvacState) value;
                        } catch (JSONException e) {
                        }
                    }
                    break;
                case SETPOINT_HEAT:
                    Double heat = (Double) entry.getValue();
                    // The Double is unboxed here, so this is a numeric comparison rather than a
                    // reference comparison. A null value throws NullPointerException.
                    if (heat != this.heatSetpoint) {
                        if (setPoint == null) {
                            setPoint = new JSONObject();
                        }
                        try {
                            setPoint.put("heat", heat.doubleValue());
                            heatSetpoint = heat.doubleValue();
                        } catch (JSONException e) {

                        }
                    }

                    break;
                case SETPOINT_COOL:
                    Double cool = (Double) entry.getValue();
                    if (cool != coolSetpoint) {
                        if (setPoint == null) {
                            setPoint = new JSONObject();
                        }
                        try {

                            setPoint.put("cool", cool.doubleValue());
                            coolSetpoint = cool.doubleValue();
                        } catch (JSONException e) {

                        }
                    }
                    break;
                case SETPOINT_ECO_HEAT:
                    Double ecoHeat = (Double) entry.getValue();
                    if (ecoHeat != ecoHeatSetpoint) {
                        if (setPoint == null) {
                            setPoint = new JSONObject();
                        }
                        try {
                            setPoint.put("ecoheat", ecoHeat.doubleValue());
                            ecoHeatSetpoint = ecoHeat.doubleValue();
                        } catch (JSONException e) {

                        }
                    }

                    break;
                case SETPOINT_ECO_COOL:

                    Double ecoCool = (Double) entry.getValue();
                    if (ecoCool != ecoCoolSetpoint) {
                        if (setPoint == null) {
                            setPoint = new JSONObject();
                        }
                        try {

                            setPoint.put("ecocool", ecoCool.doubleValue());
                            ecoCoolSetpoint = ecoCool.doubleValue();
                        } catch (JSONException e) {

                        }
                    }
                    break;
                case MODE:
                    value = entry.getValue();
                    if (value != this.mode) {
                        try {
                            refreshState.put("mode", value.toString());
                            mode = (ThermostatMode) value;

                        } catch (JSONException e) {

                        }
                    }

                    break;
                case TEMPERATURE:
                    Double val = (Double) entry.getValue();
                    if (val != temperature) {
                        try {
                            refreshState.put("temperature", val.doubleValue());
                            temperature = val.doubleValue();

                        } catch (JSONException e) {
                        }
                    }
                    // This is the last case, so continue behaves the same as break here.
                    continue;
            }
        }
        // The nested setpoint object is attached only after every entry has been seen, so several
        // setpoint changes go into one "setpoint" object.
        if (setPoint != null) {
            try {
                refreshState.put("setpoint", setPoint);
            } catch (JSONException e) {

            }
        }
        // If nothing changed, no report is sent.
        if (refreshState.length() > 0) {
            reportStates(refreshState);
        }
    }

    @Override
    public final ArrayList getSupportedTypes() {
        ArrayList supportedTypes = new ArrayList();
        supportedTypes.add(ComponentType.THERMOSTAT);
        return supportedTypes;
    }

    @Override
    public final String getKind() {
        return "intermatic_8900";
    }

    @Override
    public final JSONObject toJson() {
        // Any JSONException is swallowed, so the object comes back holding whatever keys were
        // added before the failure.
        JSONObject json = new JSONObject();

        try {
            json.put("id", String.valueOf(getId()));
            json.put("type", "intermatic_8900");
            json.put("order", getOrdinal());
            JSONObject state = new JSONObject();
            JSONObject setPoint = new JSONObject();
            setPoint.put("heat", heatSetpoint)
                    .put("cool", coolSetpoint)
                    .put("ecoheat", ecoHeatSetpoint)
                    .put("ecocool", ecoCoolSetpoint);
            state.put("setpoint", setPoint);
            // Reports the cached mode, not the last one requested. onStatesChanged updates this
            // cache as soon as a new mode is requested.
            state.put("mode", (mode.toString()));
            JSONArray modeArray = new JSONArray();
            Iterator it = supportedModes.iterator();
            while (it.hasNext()) {
                ThermostatMode mode = (ThermostatMode) it.next();
                modeArray.put(mode.toString());
            }
            state.put("supported_mode", modeArray);
            // modeArray is reused for the setpoint list. Because a fresh array is assigned first,
            // the "supported_mode" array already stored is left alone.
            modeArray = new JSONArray();
            it = supportedSetpoints.iterator();
            while (it.hasNext()) {
                SetpointMode mode = (SetpointMode) it.next();
                modeArray.put(mode.toString());
            }
            state.put("supported_setpoint", modeArray);
            state.put("operating_state", (operatingState.toString()));
            state.put("temperature", temperature);
            json.put("states", state);
        } catch (JSONException e) {

        }

        return json;
    }

    @Override
    public final void onStatesChanged(JSONObject json) {
        JSONObject state = new JSONObject();


        if (json.has("mode")) {
            try {
                String modeStr = json.optString("mode");
                ThermostatMode newMode = ThermostatMode.fromString(modeStr);
                controller.setMode(newMode);
                if (newMode != this.mode) {
                    state.put("mode", (newMode.toString()));
                    this.mode = newMode;
                }
            } catch (Exception e) {

            }
        }
        // Each setpoint key that is present is forwarded and echoed in the report, even when it
        // equals the cached value. The cached setpoint fields are not updated here, so only
        // onStateChanged changes them.
        if (json.has("setpoint")) {
            // This expects "setpoint" to be a JSON object. If it is any other type, it is treated
            // as an empty object.
            JSONObject setMode = json.optJSONObject("setpoint");
            if (setMode == null) {
                setMode = new JSONObject();
            }
            JSONObject setpoint = new JSONObject();
            if (setMode.has("heat")) {
                // optDouble gives NaN for a value that is present but not numeric. That NaN is
                // still passed to the controller; the put below then throws, and the key is left
                // out of the echo.
                double heat = setMode.optDouble("heat");
                controller.setSetpoint(SetpointMode.HEAT, heat);
                try {
                    setpoint.put("heat", heat);
                } catch (Exception e) {

                }
            }
            if (setMode.has("cool")) {
                double cool = setMode.optDouble("cool");
                controller.setSetpoint(SetpointMode.COOL, cool);
                try {
                    setpoint.put("cool", cool);
                } catch (Exception e) {

                }
            }
            if (setMode.has("ecoheat")) {
                double ecoHeat = setMode.optDouble("ecoheat");
                controller.setSetpoint(SetpointMode.ECO_HEAT, ecoHeat);
                try {
                    setpoint.put("ecoheat", ecoHeat);
                } catch (Exception e) {

                }
            }
            if (setMode.has("ecocool")) {
                double ecoCool = setMode.optDouble("ecocool");
                controller.setSetpoint(SetpointMode.ECO_COOL, ecoCool);
                try {
                    setpoint.put("ecocool", ecoCool);
                } catch (Exception e) {

                }
            }
            try {
                // Added even when no known subkey was present, so {"setpoint":{}} in the request
                // is echoed as an empty setpoint object.
                state.put("setpoint", setpoint);
            } catch (JSONException e) {

            }
        }
        // A request with neither "mode" nor "setpoint", or one whose mode matched the cache,
        // produces no report.
        if (state.length() > 0) {
            reportStates(state);
        }
    }

}
