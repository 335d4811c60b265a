/*
 * Models a Z-Wave electricity meter node: the constructor registers a basic handler and a sensor
 * handler, and refuses nodes that show no meter support. hasKwhScale reads the node JSON's "meter"
 * block during construction and, as a side effect, records whether watts are offered. Energy and
 * power readings leave through reportEnergy and reportPower, which dispatch on reporter; reporter
 * is only created in setCallback, so that call must come before any reading. fetch queries kWh,
 * then watts, and onStart runs the same fetch.
 */
package com.dorlelia.haf.zwave.node.generic;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.ElectricMeterComponent;
import com.dorlelia.haf.b.capability.BasicCapability;
import com.dorlelia.haf.b.capability.EnergyUnit;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NetworkKey;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.BasicSetHandler;
import com.dorlelia.haf.zwave.command2.MeterUnit;
import com.dorlelia.haf.zwave.command2.SensorCommand;
import com.dorlelia.haf.zwave.command2.UtilityType;
import com.dorlelia.haf.zwave.callback.ByteCommandListener;
import com.dorlelia.haf.zwave.node.BaseNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public class GenericMeter extends BaseNode implements ByteCommandListener {
    BasicCapability reporter;
    /**
     * Baseline for reportEnergy; 0.0 means no reading yet.
     */
    double lastReading;
    /**
     * Set only by hasKwhScale when the electric meter's scale list holds a watt entry.
     */
    boolean supportsWatts;
    private BasicSetHandler meterCc;
    private int meterTypeSupport;
    private int meterScaleSupport;
    SensorCommand powerCc;

    // The first reading only sets the baseline; later readings are reported when they rise by less than 10 kWh.
    void reportEnergy(double kwh) {
        if (lastReading == 0.0) {
            lastReading = kwh;
        }
        // With a baseline of 100, 105 is reported, while 112 or 99 is ignored; each becomes the new
        // baseline.
        if (lastReading != 0.0 && kwh > lastReading && kwh - lastReading < 10.0) {
            List<PropertyEntry> propertyList = new LinkedList<PropertyEntry>();
            propertyList.add(new PropertyEntry(EnergyUnit.KWH, kwh));
            reporter.dispatch(propertyList);
        }
        lastReading = kwh;
    }

    /**
     * Unlike energy, every power value is dispatched with no filtering.
     */
    void reportPower(double watts) {
        List<PropertyEntry> propertyList = new LinkedList<PropertyEntry>();
        propertyList.add(new PropertyEntry(EnergyUnit.W, watts));
        reporter.dispatch(propertyList);
    }

    public GenericMeter(byte nodeId, NodeIdSource nodeIdSource, ProgramCommands protocol, CommandQueue commandQueue, JSONObject nodeJson) {
        super(nodeId, nodeIdSource, protocol, commandQueue, nodeJson);
        if (getParamValue((byte) 0x56) != 0) {
            markSecureEnabled();
        }
        if (getParamValue((byte) 0x98) != 0 && !isSecurityFailed()) {
            markInitialized();
        }
        meterCc = new BasicSetHandler(protocol, commandQueue, nodeId, isSecureEnabled(), this);
        meterCc.setEnabled(isFrequentlyListening());
        meterCc.setListener(this);
        addCommandHandler(meterCc);

        // Value and size of the same parameter byte, used together below to decide whether the
        // node is a meter.
        meterTypeSupport = getParamValue((byte) 0x32);
        meterScaleSupport = getParamSize((byte) 0x32);
        // hasKwhScale always runs first here, so supportsWatts is set before the other checks; the
        // node is refused only if it reports no kWh scale, a zero type value, and a zero size or
        // failed security.
        if (!hasKwhScale() && meterTypeSupport == 0 && (meterScaleSupport == 0 || isSecurityFailed())) {
            throw new UnsupportedOperationException();
        }
        powerCc = new SensorCommand(protocol, commandQueue, nodeId, isSecureEnabled(), this);
        powerCc.setEnabled(isFrequentlyListening());
        powerCc.setSensorListener(new ElectricMeterListener(this));
        addCommandHandler(powerCc);
        // Polling period of 1000 * 60 * 12.
        enablePolling(1000 * 60 * 12);
    }

    @Override
    public final int getCommandClass() {
        return 1;
    }

    @Override
    protected final String getNodeName() {
        return "Generic Meter";
    }

    @Override
    public final void setSecurityKey(NetworkKey securityKey) {
        super.setSecurityKey(securityKey);
        if (!isSecurityFailed()) {
            if (getParamSize((byte) 0x20) != 0) {
                meterCc.setSecurityKey(getSecurityKey());
            }
            // powerCc is checked for null before its key is set.
            if (powerCc != null && getParamSize((byte) 0x32) != 0) {
                powerCc.setSecurityKey(getSecurityKey());
            }
        }
    }

    @Override
    public final void setCallback(ZwaveDevice callback, int[] endpointIds) {
        super.setCallback(callback, endpointIds);
        reporter = new BasicCapability();
        // The first endpoint id and 1 are passed with reporter, so endpointIds must hold at least
        // one entry.
        new ElectricMeterComponent(callback, endpointIds[0], 1, reporter);
    }

    private boolean hasKwhScale() {
        JSONObject nodeJson = getNodeJson();
        boolean hasKwhScale = false;
        try {
            JSONObject meterJson = nodeJson.getJSONObject("meter");
            // Any meter type other than Electric returns false at once, leaving supportsWatts
            // false.
            UtilityType meterType = UtilityType.fromCode((byte) meterJson.getInt("type"));
            if(meterType != UtilityType.Electric) {
                return false;
            }
            JSONArray scaleArr = meterJson.getJSONArray("scale");
            // All scale codes are checked: a list mapping to kWh and W gives true and sets
            // supportsWatts.
            for (int i = 0; i < scaleArr.length(); i++) {
                MeterUnit unit = MeterUnit.fromTypeAndCode(meterType, scaleArr.getInt(i));
                if(unit == MeterUnit.KWh) {
                    hasKwhScale = true;
                } else if(unit == MeterUnit.W) {
                    supportsWatts = true;
                }
            }
        } catch (JSONException e) {
            return false;
        } catch (IllegalArgumentException e) {
            return false;
        }
        return hasKwhScale;
    }


    @Override
    public final void onBytePairCommand(byte firstParam, byte secondParam) {
    }

    @Override
    public final void fetch(Callback finisher) {
        TaskChain chain = new TaskChain("Generic Meter fetch", finisher);
        // The kWh query runs before the watt query, and finisher runs when both have ended.
        chain.add(new QueryKwhTask(this, "power state - kWh")).add(new QueryWattsTask(this, "power state - W")).start();
    }

    @Override
    public final void onStart(Callback finalCallback) {
        fetch(finalCallback);
    }
}
