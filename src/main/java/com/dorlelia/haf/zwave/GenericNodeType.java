/*
 * Builds a node object for a generic device type byte from a JSON device definition, and reads
 * command class versions from that definition. createNode picks the multi-channel class when the
 * definition lists the 0x60 class in either the plain or the secure list. Otherwise it picks the
 * enum entry whose type byte matches and constructs it by reflection.
 */
package com.dorlelia.haf.zwave;

import android.util.Log;

import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.node.generic.GenericBinarySensor;
import com.dorlelia.haf.zwave.node.generic.GenericBinarySwitch;
import com.dorlelia.haf.zwave.node.generic.GenericDoorLock;
import com.dorlelia.haf.zwave.node.generic.GenericMeter;
import com.dorlelia.haf.zwave.node.generic.GenericMultiChannel;
import com.dorlelia.haf.zwave.node.generic.GenericMultilevelSensor;
import com.dorlelia.haf.zwave.node.generic.GenericMultilevelSwitch;
import com.dorlelia.haf.zwave.node.generic.GenericNotification;
import com.dorlelia.haf.zwave.node.generic.GenericRemoteSwitch;
import com.dorlelia.haf.zwave.node.generic.GenericRepeater;
import com.dorlelia.haf.zwave.node.generic.GenericSensorAlarm;
import com.dorlelia.haf.zwave.node.generic.GenericThermostat;
import com.dorlelia.haf.zwave.node.generic.GenericWallController;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;

@SuppressWarnings("rawtypes")
public enum GenericNodeType {
    /**
     * Each entry pairs a node class with a type byte. The class needs a public constructor taking
     * (byte, NodeIdSource, ProgramCommands, CommandQueue, JSONObject), or createNode logs and
     * returns null for that type.
     */
    GENERIC_BINARY_SWITCH(GenericBinarySwitch.class, (byte) 0x10),
    GENERIC_MULTILEVEL_SWITCH(GenericMultilevelSwitch.class, (byte) 0x11),
    GENERIC_BINARY_SENSOR(GenericBinarySensor.class, (byte) 0x20),
    GENERIC_THERMOSTAT(GenericThermostat.class, (byte) 0x08),
    GENERIC_DOORLOCK(GenericDoorLock.class, (byte) 0x40),
    GENERIC_MULTILEVEL_SENSOR(GenericMultilevelSensor.class, (byte) 0x21),
    GENERIC_REMOTE_SWITCH(GenericRemoteSwitch.class, (byte) 0x12),
    GENERIC_SENSOR_ALARM(GenericSensorAlarm.class, (byte) 0xa1),
    GENERIC_METER(GenericMeter.class, (byte) 0x31),
    GENERIC_REPEATER(GenericRepeater.class, (byte) 0x0f),
    GENERIC_SENSOR_NOTIFICATION(GenericNotification.class, (byte) 0x7),
    GENERIC_WALL_CONTROLLER(GenericWallController.class, (byte) 0x18);

    private byte deviceTypeId;
    private Class nodeClass;

    GenericNodeType(Class nodeClass, byte deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
        this.nodeClass = nodeClass;
    }


    public static AbstractZWaveNode createNode(byte nodeId,
                                               NodeIdSource nodeIdSource,
                                               ProgramCommands programCommands,
                                               CommandQueue commandQueue,
                                               byte genericType, JSONObject config) {

        // command class 0x60 (plain or secure) marks a multi-channel device
        boolean multiChannel = getCommandClassVersion(config, (byte) 0x60) != 0
                || getSecureCommandClassVersion(config, (byte) 0x60) != 0;

        // This check wins over genericType, so the type byte is ignored for such devices.
        if (multiChannel) {
            try {
                return new GenericMultiChannel(nodeId, nodeIdSource, programCommands, commandQueue, config);
            } catch (Exception e) {
                Log.e("haf", "failed to create multi-channel device");
            }
        } else {

            // The scan runs in declaration order, and the first entry whose byte equals
            // genericType is the only one tried.
            for (GenericNodeType type : values()) {
                if (type.deviceTypeId != genericType) {
                    continue;
                }

                try {
                    Constructor<AbstractZWaveNode> ctor = type.nodeClass.getConstructor(byte.class, NodeIdSource.class, ProgramCommands.class, CommandQueue.class, JSONObject.class);
                    return ctor.newInstance(nodeId, nodeIdSource, programCommands, commandQueue, config);
                } catch (Exception e) {
                    Log.e("haf", "cannot load class : " + type.nodeClass.getName(), e);
                }
                // Reached only after a failed construction, so the search ends at the first match
                // even when that match fails.
                break;
            }

        }

        // Returned when the multi-channel constructor fails, when no entry matches genericType, or
        // when the matching constructor fails.
        return null;
    }

    /**
     * Returns 0 if the class is absent from "ccs" or "ccs" is missing. If it is listed, returns
     * the "ccv" value keyed by the decimal id, or 1 when that value is missing. Example: "ccs"
     * [96] with "ccv" {"96":3} gives 3 for (byte) 0x60; without "ccv" it gives 1.
     */
    public static int getCommandClassVersion(JSONObject def, byte commandClassId) {
        // Masking keeps ids of 0x80 and above positive so they match the JSON integers, e.g.
        // (byte) 0xc1 becomes 193.
        int id = commandClassId & 0xff;

        JSONArray ccIds = def.optJSONArray("ccs");
        if(ccIds != null) {
            JSONObject ccVersions = def.optJSONObject("ccv");
            for (int i = 0; i < ccIds.length(); ++i) {
                try {
                    if (id == ccIds.getInt(i)) {
                        return ccVersions == null ? 1 : ccVersions.optInt(Integer.toString(id), 1);
                    }
                } catch (JSONException e) {
                    // A non-integer entry is logged and skipped, and the scan continues.
                    Log.e("haf", "configuration error", e);
                }
            }
        }

        return 0;
    }

    /**
     * Same lookup as getCommandClassVersion, but over the "sccs" list and the "sccv" versions.
     */
    public static int getSecureCommandClassVersion(JSONObject def, byte commandClassId) {
        int id = commandClassId & 0xff;

        JSONArray ccIds = def.optJSONArray("sccs");
        if(ccIds != null) {
            JSONObject ccVersions = def.optJSONObject("sccv");
            for (int i = 0; i < ccIds.length(); ++i) {
                try {
                    if (id == ccIds.getInt(i)) {
                        return ccVersions == null ? 1 : ccVersions.optInt(Integer.toString(id), 1);
                    }
                } catch (JSONException e) {
                    Log.e("haf", "configuration error", e);
                }
            }
        }

        return 0;
    }
}
