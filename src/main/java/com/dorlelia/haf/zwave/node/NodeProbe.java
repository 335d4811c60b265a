/*
 * Runs the interview of one newly seen Z-Wave node and collects what it reports into fields that
 * getNodeJson serializes. The constructor scans the node frame's payload bytes and sets one
 * request flag per recognised byte; the static mark methods set the matching "Raw" flags, which
 * make the same query go out with the node security key. probeNode runs a TaskChain of steps in
 * fixed order, and the static helpers each either finish their Callback at once when their flags
 * are clear or build, configure and register a command handler and send a request. Later helpers
 * read commandVersions, which queryCommandVersions creates, so the step order matters.
 */
package com.dorlelia.haf.zwave.node;

import android.util.SparseArray;
import android.util.SparseIntArray;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.NodeTypeRegistry;
import com.dorlelia.haf.zwave.NodeFrame;
import com.dorlelia.haf.zwave.command2.AlarmCommandClass;
import com.dorlelia.haf.zwave.command2.AssociationCommand;
import com.dorlelia.haf.zwave.command2.CentralSceneHandler;
import com.dorlelia.haf.zwave.command2.ManufacturerSpecificCommand;
import com.dorlelia.haf.zwave.command2.MultiChannelAssociationCommand;
import com.dorlelia.haf.zwave.command2.MultiChannelCommandClass;
import com.dorlelia.haf.zwave.command2.NetworkKeySetStep;
import com.dorlelia.haf.zwave.command2.SchemeGetStep;
import com.dorlelia.haf.zwave.command2.NotificationCommandClass;
import com.dorlelia.haf.zwave.command2.SecureCommandHandler;
import com.dorlelia.haf.zwave.command2.SecurityCommandClass;
import com.dorlelia.haf.zwave.command2.SensorCommand;
import com.dorlelia.haf.zwave.command2.SensorMultilevelCommandClass;
import com.dorlelia.haf.zwave.command2.SensorType;
import com.dorlelia.haf.zwave.protocol.AssociationCommands;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Examines the capabilities of a particular Z-Wave node, to determine what type of node it is.
 */
public final class NodeProbe extends AbstractZWaveNode {

    /**
     * Frame passed to the constructor: getPayload supplies the command class bytes that set the
     * flags, getType is handed to every handler and to nodeRegistry, and
     * getCommandClass/getCommand become "gtype"/"stype" in the JSON.
     */
    NodeFrame zwaveNode;

    /**
     * Assigned from the constructor's associationCommands argument and used only by
     * requestNodeProtocolInfo.
     */
    AssociationCommands nodeRegistry;

    /**
     * Gates queryManufacturer together with versionsProbed; set when the payload contains (byte)
     * 0x72.
     */
    boolean hasManufacturerInfo = false;
    /**
     * Set only by markVersionsProbed; in queryManufacturer it both opens the gate and makes the
     * handler use the security key, and in getNodeJson it also enables the manufacturer keys.
     */
    boolean versionsProbed = false;
    boolean associationRequested = false;
    /**
     * Each "Raw" flag here is set only by its static mark method; when set, the matching query
     * applies the security key, and it opens the same gate as its plain partner.
     */
    boolean associationRawRequested = false;
    boolean multiAssociationRequested = false;
    boolean multiAssociationRawRequested = false;
    boolean zlibRequested = false;
    boolean firmwareRequested = false;
    boolean sensorsRequested = false;
    boolean sensorsRawRequested = false;
    boolean sensorAlarmsRequested = false;
    boolean sensorAlarmsRawRequested = false;
    boolean meterRequested = false;
    boolean meterRawRequested = false;
    boolean endpointsRequested = false;
    boolean endpointsRawRequested = false;
    boolean multiChannelRequested = false;
    boolean secureRequested = false;
    boolean sceneRequested = false;
    boolean notificationRequested = false;
    boolean rescanRequested = false;
    byte securityState;
    /**
     * Default 0 until the manufacturer report arrives; matchesDevice and toNodeRecord look up the
     * node type with these three values.
     */
    int manufacturerId;
    int productType;
    int productId;
    String zlibVersion;
    String firmwareVersion;
    /**
     * Each byte becomes one entry in the JSON "assoc" list with its number masked to 0..255 and an
     * empty "devs" array.
     */
    byte[] associationGroups = null;
    byte[][] groupMembers = null;
    /**
     * frequentlyListening is passed to setEnabled of every handler created here; both flags are
     * written to the JSON as "sleepy" and "flirs".
     */
    boolean sleepy = false;
    boolean frequentlyListening = false;
    /**
     * Keyed by endpoint number starting at 1; getNodeJson reads keys 1..groupCount, and the
     * endpoint queries fail with code 105 for a missing key.
     */
    Map<Integer, EndpointInfo> endpoints = new HashMap<Integer, EndpointInfo>();
    /**
     * Endpoint count: zero or less makes probeEndpoints finish at once; endpointsIdentical chooses
     * probing one endpoint and copying it.
     */
    int groupCount;
    boolean endpointsIdentical;

    /**
     * Handlers created by the query helpers; once built, each is registered with addCommandHandler
     * before any request is sent.
     */
    ManufacturerSpecificCommand manufacturerCc;
    SecurityCommandClass securityProbe;
    SecureCommandHandler versionProbe;
    SecureCommandHandler securityVersionProbe;
    AssociationCommand associationProbe;
    MultiChannelAssociationCommand multiAssociationProbe;
    SensorMultilevelCommandClass sensorProbe;
    AlarmCommandClass sensorAlarmProbe;
    SensorCommand endpointProbe;
    NotificationCommandClass notificationProbe;
    MultiChannelCommandClass meterProbe;
    CentralSceneHandler centralSceneProbe;

    /**
     * These stay null until their query runs, and getNodeJson writes a key only for non-null ones,
     * so a missing key means "not queried" while an empty list means "queried, nothing reported".
     */
    Set<Integer> secureCommandClasses;
    /**
     * Keyed by command class number with the reported version byte; every lookup here defaults to
     * 1 for a class with no entry.
     */
    SparseArray<Byte> commandVersions;
    SparseArray<Byte> secureCommandVersions;
    Set<Integer> sensorTypes;
    SparseIntArray sensorScales;
    Set<Integer> sensorAlarmTypes;
    Set<Integer> meterScales;
    Set<Integer> notificationTypes;
    /**
     * Written to the JSON "meter" object next to meterScales; sceneIds becomes the "scenes" array.
     */
    int meterType;
    int[] sceneIds;

    /**
     * Runs the four-step endpoint probe for endpoint 1 only, with no hand-off to later endpoints,
     * unlike probeEndpointAt.
     */
    static void probeFirstEndpoint(NodeProbe probe, Callback callback) {
        probe.startAssociation(1, callback);
    }

    /**
     * Sets up a single multichannel association group.
     */
    static void setupMultiAssociationGroup(NodeProbe probe, MultiChannelAssociationCommand command, byte group,
                                           Callback callback) {
        // TaskChain runs the steps one after another, ending at the group iteration step; the
        // label casts the byte to int, so group 3 reads "... : 3" and (byte) 0x80 reads "... :
        // -128".
        new TaskChain("setup multi association group : " + (int) group, callback)
                .add(new ConditionalStep(probe, "remove existing association", command, group))
                .add(new DelegateStep(probe, "get group capacity", command, group))
                .add(new NodeDeviceClassAction(probe, "get SUC/SIS Node ID"))
                .add(new AssociationStep(probe, "setup association", group, command))
                .add(new GroupIterStep(probe, "next group or finished", group, command))
                .start();
    }

    /**
     * Sets up a single association group.
     */
    static void setupAssociationGroup(NodeProbe probe, AssociationCommand command, byte group, Callback callback) {
        // Same step sequence as the multichannel variant, but built from the plain association
        // step classes and the AssociationCommand handler.
        new TaskChain("setup association group : " + (int) group, callback)
                .add(new SceneClearAction(probe, "remove existing association", command, group))
                .add(new SceneSetAction(probe, "get group capacity", command, group))
                .add(new NodeInfoStep(probe, "get SUC/SIS Node ID"))
                .add(new KeyAssignAction(probe, "setup association", group, command))
                .add(new GroupIterationTask(probe, "next group or finished", group, command))
                .start();
    }

    /**
     * Gives other classes access to the private retryVersionGet; the int is handed on to
     * RetryCallback unchanged, and queryVersion passes 3.
     */
    static void startVersionRetry(NodeProbe probe, SecureCommandHandler commandHandler, int group, Callback callback) {
        probe.retryVersionGet(commandHandler, group, callback);
    }

    /**
     * Exposes the private getVersionsFromList; the commands list is consumed from the front, so
     * callers must not reuse it.
     */
    static void requestVersionsFromList(NodeProbe probe, EndpointInfo endpoint, SecureCommandHandler commandHandler,
                                        List<Byte> commands, Callback callback) {
        probe.getVersionsFromList(endpoint, commandHandler, commands, callback);
    }

    /**
     * Probes the endpoints; identical endpoints are probed once and copied to the others.
     */
    static void probeEndpoints(NodeProbe probe, Callback callback) {
        // Three cases: no endpoints finishes at once, identical endpoints probe a single one and
        // copy it, otherwise endpoints are probed in turn starting at 1.
        if (probe.groupCount <= 0) {
            callback.finish();
        } else if (probe.endpointsIdentical) {
            new TaskChain("probing identical endpoints", callback)
                    .add(new EndpointQueryAction(probe, "probe a single end point"))
                    .add(new EndpointCloner(probe, "copy an endpoint to the remains"))
                    .start();
        } else {
            probe.startMultiChannelAssociation(1, callback);
        }
    }

    /**
     * Sets the flag and always returns true.
     */
    static boolean markVersionsProbed(NodeProbe probe) {
        probe.versionsProbed = true;
        return true;
    }

    /**
     * Probes the given endpoint and, through NextEndpointCallback, carries on from it rather than
     * stopping as probeFirstEndpoint does.
     */
    static void probeEndpointAt(NodeProbe probe, int endpoint, Callback callback) {
        probe.startMultiChannelAssociation(endpoint, callback);
    }

    static void queryMultiChannel(NodeProbe probe, Callback callback) {
        // Either flag opens the query; only secureRequested adds the security key. meterProbe is
        // kept on the probe because queryEndpointMeterScales and queryEndpointVersions attach
        // their per-endpoint handlers to it.
        if (probe.multiChannelRequested || probe.secureRequested) {
            probe.meterProbe = new MultiChannelCommandClass(probe.getCommandQueue(), probe.getZwaveNetwork(),
                    probe.zwaveNode.getType(), probe.isSecureEnabled(), probe);
            probe.meterProbe.setEnabled(probe.frequentlyListening);
            if (probe.secureRequested) {
                probe.meterProbe.setSecurityKey(probe.getSecurityKey());
            }
            probe.meterProbe.setListener(new NodeInfoListener(probe));
            probe.addCommandHandler(probe.meterProbe);
            if (probe.commandVersions != null || probe.secureCommandVersions != null) {
                // 96 is 0x60, the payload byte that sets multiChannelRequested; with no reported
                // entry the plain version counts as 1 and a missing secure map as 0.
                Byte version = probe.commandVersions.get(96, Byte.valueOf((byte) 1));
                Byte secureVersion = probe.secureCommandVersions != null
                        ? probe.secureCommandVersions.get(96, Byte.valueOf((byte) 1)) : Byte.valueOf((byte) 0);
                // Endpoint probing needs version 3 or more in either map: plain 3 starts the
                // chain, while plain 1 with secure 2 falls through to finish.
                if (version.byteValue() > 2 || secureVersion.byteValue() > 2) {
                    new TaskChain("multichannel endpoint probing", callback)
                            .add(new NodeSaveAction(probe, "get endpoint count"))
                            .add(new GroupInfoAction(probe, "probe endpoint"))
                            .start();
                    // Returns here so the callback is not finished twice; the chain finishes it
                    // itself.
                    return;
                }
            }
        }
        callback.finish();
    }

    static boolean markAssociationRawRequested(NodeProbe probe) {
        probe.associationRawRequested = true;
        return true;
    }

    /**
     * Finishes at once unless sceneRequested or notificationRequested is set. The handler is built
     * once and reused on later calls, and only notificationRequested applies the security key.
     */
    static void queryCentralScenes(NodeProbe probe, Callback callback) {
        if (!probe.sceneRequested && !probe.notificationRequested) {
            callback.finish();
        } else {
            if (probe.centralSceneProbe == null) {
                probe.centralSceneProbe = new CentralSceneHandler(probe.getCommandQueue(), probe.getZwaveNetwork(),
                        probe.zwaveNode.getType(), probe.isSecureEnabled(), probe);
                probe.centralSceneProbe.setEnabled(probe.frequentlyListening);
                probe.centralSceneProbe.setListener(new CentralSceneListener(probe));
                probe.addCommandHandler(probe.centralSceneProbe);
            }
            if (probe.notificationRequested) {
                probe.centralSceneProbe.setSecurityKey(probe.getSecurityKey());
            }
            probe.centralSceneProbe.sendCentralSceneGet(callback);
        }
    }

    static boolean markMultiAssociationRawRequested(NodeProbe probe) {
        probe.multiAssociationRawRequested = true;
        return true;
    }

    /**
     * Gated on the two endpoints flags, with the Raw one adding the key. meterScales is reset to
     * an empty set before the version check, so with version 1 the JSON still carries a "meter"
     * object with an empty scale list.
     */
    static void queryMeterScales(NodeProbe probe, Callback callback) {
        if (probe.endpointsRequested || probe.endpointsRawRequested) {
            probe.endpointProbe = new SensorCommand(probe.getCommandQueue(), probe.getZwaveNetwork(),
                    probe.zwaveNode.getType(), probe.isSecureEnabled(), probe);
            probe.endpointProbe.setEnabled(probe.frequentlyListening);
            if (probe.endpointsRawRequested) {
                probe.endpointProbe.setSecurityKey(probe.getSecurityKey());
            }
            probe.meterScales = new TreeSet<>();
            probe.endpointProbe.setSensorListener(new NodeCapabilityListener(probe));
            probe.addCommandHandler(probe.endpointProbe);
            // 50 is 0x32, the payload byte that sets endpointsRequested; with commandVersions null
            // or no version above 1 recorded, the helper just finishes.
            if (probe.commandVersions != null
                    && probe.commandVersions.get(50, Byte.valueOf((byte) 1)).byteValue() > 1) {
                probe.endpointProbe.requestSensorValue(callback);
                return;
            }
        }
        callback.finish();
    }

    static boolean markFirmwareRequested(NodeProbe probe) {
        probe.firmwareRequested = true;
        return true;
    }

    /**
     * Gated on the meter flags, which the constructor sets for payload byte 0x71;
     * notificationTypes starts empty on each run, and the handler is rebuilt each time.
     */
    static void queryNotifications(NodeProbe probe, Callback callback) {
        if (!probe.meterRequested && !probe.meterRawRequested) {
            callback.finish();
        } else {
            probe.notificationProbe = new NotificationCommandClass(probe.getCommandQueue(), probe.getZwaveNetwork(),
                    probe.zwaveNode.getType(), probe.isSecureEnabled(), probe);
            probe.notificationProbe.setEnabled(probe.frequentlyListening);
            if (probe.meterRawRequested) {
                probe.notificationProbe.setSecurityKey(probe.getSecurityKey());
            }
            probe.notificationTypes = new TreeSet<>();
            probe.notificationProbe.setListener(new GroupListListener(probe));
            probe.addCommandHandler(probe.notificationProbe);
            probe.notificationProbe.requestSupportedNotifications(callback);
        }
    }

    static boolean markSensorsRawRequested(NodeProbe probe) {
        probe.sensorsRawRequested = true;
        return true;
    }

    /**
     * Same pattern for the sensor alarm flags (payload byte 0x9C): fresh handler, key only for the
     * Raw flag, empty type set, then one supported-types request.
     */
    static void querySensorAlarms(NodeProbe probe, Callback callback) {
        if (!probe.sensorAlarmsRequested && !probe.sensorAlarmsRawRequested) {
            callback.finish();
        } else {
            probe.sensorAlarmProbe = new AlarmCommandClass(probe.getCommandQueue(), probe.getZwaveNetwork(),
                    probe.zwaveNode.getType(), probe.isSecureEnabled(), probe);
            probe.sensorAlarmProbe.setEnabled(probe.frequentlyListening);
            if (probe.sensorAlarmsRawRequested) {
                probe.sensorAlarmProbe.setSecurityKey(probe.getSecurityKey());
            }
            probe.sensorAlarmTypes = new TreeSet<>();
            probe.sensorAlarmProbe.setListener(new SecureListener(probe));
            probe.addCommandHandler(probe.sensorAlarmProbe);
            probe.sensorAlarmProbe.requestSupportedAlarmTypes(callback);
        }
    }

    static boolean markSensorAlarmsRawRequested(NodeProbe probe) {
        probe.sensorAlarmsRawRequested = true;
        return true;
    }

    /**
     * Queries the sensors; from version 5 on, the supported sensors and scales are asked for explicitly.
     */
    static void querySensors(NodeProbe probe, Callback callback) {
        if (!probe.sensorsRequested && !probe.sensorsRawRequested) {
            callback.finish();
        } else {
            // 49 is 0x31, the byte that sets sensorsRequested; a missing map or entry counts as
            // version 1.
            Byte version = probe.commandVersions != null
                    ? probe.commandVersions.get(49, Byte.valueOf((byte) 1)) : Byte.valueOf((byte) 1);
            probe.sensorProbe = new SensorMultilevelCommandClass(probe.getCommandQueue(), probe.getZwaveNetwork(),
                    probe.zwaveNode.getType(), probe.isSecureEnabled(), probe);
            probe.sensorProbe.setEnabled(probe.frequentlyListening);
            if (probe.sensorsRawRequested) {
                probe.sensorProbe.setSecurityKey(probe.getSecurityKey());
            }
            // Both collections are allocated before the request, so the JSON carries "sensors" and
            // "sscale" once this step runs even if nothing is reported.
            probe.sensorTypes = new TreeSet<>();
            probe.sensorScales = new SparseIntArray();
            // Version 5 or above runs the two-step chain for supported sensors and then scales;
            // version 4 or below sends one plain sensor get with a different listener.
            if (probe.commandVersions != null && version.byteValue() >= 5) {
                probe.sensorProbe.setListener(new NodeSetListener(probe));
                probe.addCommandHandler(probe.sensorProbe);
                new TaskChain("query sensors", callback)
                        .add(new ReportTask(probe, "get supported sensors"))
                        .add(new NodeListTask(probe, "get supported scales"))
                        .start();
            } else {
                probe.sensorProbe.setListener(new ScenesListener(probe));
                probe.addCommandHandler(probe.sensorProbe);
                probe.sensorProbe.requestSensorGet(callback);
            }
        }
    }

    static void queryCommandVersions(NodeProbe probe, Callback callback) {
        // Both maps are created empty before the chain runs, so later steps always see non-null
        // maps after this point and fall back to their default version where nothing was reported.
        probe.commandVersions = new SparseArray<>();
        probe.secureCommandVersions = new SparseArray<>();
        new TaskChain("node probing", callback)
                .add(new SecurityListTask(probe, "get command version"))
                .add(new NetworkVersionTask(probe, "get security command version"))
                .start();
    }

    static boolean markEndpointsRawRequested(NodeProbe probe) {
        probe.endpointsRawRequested = true;
        return true;
    }

    static void queryManufacturer(NodeProbe probe, Callback callback) {
        // Runs when either flag is set; the handler is built once and versionsProbed adds the
        // security key.
        if (!probe.hasManufacturerInfo && !probe.versionsProbed) {
            callback.finish();
        } else {
            if (probe.manufacturerCc == null) {
                probe.manufacturerCc = new ManufacturerSpecificCommand(probe.getCommandQueue(), probe.getZwaveNetwork(),
                        probe.zwaveNode.getType(), probe.isSecureEnabled(), probe);
                probe.manufacturerCc.setEnabled(probe.frequentlyListening);
                probe.manufacturerCc.setReportListener(new ValueReceiver(probe));
                probe.addCommandHandler(probe.manufacturerCc);
            }
            if (probe.versionsProbed) {
                probe.manufacturerCc.setSecurityKey(probe.getSecurityKey());
            }
            probe.manufacturerCc.requestGet(callback);
        }
    }

    static boolean markMeterRawRequested(NodeProbe probe) {
        probe.meterRawRequested = true;
        return true;
    }

    static void queryVersion(NodeProbe probe, Callback callback) {
        // Gated on zlibRequested (payload byte 0x86) or firmwareRequested; the handler is built
        // once, firmwareRequested adds the key, and the request goes through retryVersionGet with
        // 3.
        if (!probe.zlibRequested && !probe.firmwareRequested) {
            callback.finish();
        } else {
            if (probe.versionProbe == null) {
                probe.versionProbe = new SecureCommandHandler(probe.getCommandQueue(), probe.getZwaveNetwork(),
                        probe.zwaveNode.getType(), probe.isSecureEnabled(), probe);
                probe.versionProbe.setEnabled(probe.frequentlyListening);
                probe.versionProbe.setStatusListener(new VersionInfoReceiver(probe));
                probe.addCommandHandler(probe.versionProbe);
            }
            if (probe.firmwareRequested) {
                probe.versionProbe.setSecurityKey(probe.getSecurityKey());
            }
            probe.retryVersionGet(probe.versionProbe, 3, callback);
        }
    }

    /**
     * Sets up the associations, preferring multichannel association when the node supports it.
     */
    static void setupAssociation(NodeProbe probe, Callback callback) {
        // Multichannel association takes priority: if either multi flag is set the plain
        // association flags are not consulted at all.
        if (!probe.multiAssociationRequested && !probe.multiAssociationRawRequested) {
            if (!probe.associationRequested && !probe.associationRawRequested) {
                callback.finish();
            } else {
                if (probe.associationProbe == null) {
                    probe.associationProbe = new AssociationCommand(probe.getCommandQueue(), probe.getZwaveNetwork(),
                            probe.zwaveNode.getType(), probe.isSecureEnabled(), probe);
                    probe.associationProbe.setEnabled(probe.frequentlyListening);
                    probe.addCommandHandler(probe.associationProbe);
                }
                if (probe.associationRawRequested) {
                    probe.associationProbe.setSecurityKey(probe.getSecurityKey());
                }
                // The report listener is set on every call, after any lazy creation, so a reused
                // handler always reports to this probe's listener.
                probe.associationProbe.setReportListener(new GroupConfigListener(probe));
                new TaskChain("setup association raw", callback)
                        .add(new GroupAllocStep(probe, "get association groupings"))
                        .add(new SendRequestStep(probe, "assign return route"))
                        .add(new GroupQueryStep(probe, "setup association"))
                        .start();
            }
        } else {
            if (probe.multiAssociationProbe == null) {
                probe.multiAssociationProbe = new MultiChannelAssociationCommand(probe.getCommandQueue(),
                        probe.getZwaveNetwork(), probe.zwaveNode.getType(), probe.isSecureEnabled(), probe);
                probe.multiAssociationProbe.setEnabled(probe.frequentlyListening);
                probe.addCommandHandler(probe.multiAssociationProbe);
            }
            if (probe.multiAssociationRawRequested) {
                probe.multiAssociationProbe.setSecurityKey(probe.getSecurityKey());
            }
            probe.multiAssociationProbe.setReportListener(new GroupDataReceiver(probe));
            new TaskChain("setup multichannel association raw", callback)
                    .add(new SecureGroupAllocStep(probe, "get multichannel association groupings"))
                    .add(new SupportQueryStep(probe, "assign return route"))
                    .add(new VersionQueryStep(probe, "setup multichannel association"))
                    .start();
        }
    }

    static boolean markSecureRequested(NodeProbe probe) {
        probe.secureRequested = true;
        return true;
    }

    static void setupSecurity(NodeProbe probe, Callback callback) {
        // Needs both isSecureEnabled, which the constructor turns on for payload byte 0x98, and a
        // non-null key; otherwise the step finishes without sending anything.
        if (probe.isSecureEnabled() && probe.getSecurityKey() != null) {
            probe.securityProbe = new SecurityCommandClass(probe.getCommandQueue(), probe.getZwaveNetwork(),
                    probe.zwaveNode.getType(), probe.isSecureEnabled(), probe);
            probe.securityProbe.setSecurityKey(probe.getSecurityKey());
            probe.addCommandHandler(probe.securityProbe);
            // Key setup, then the scheme step, then the query for the commands supported under
            // security, in that order.
            new TaskChain("node security setup", callback)
                    .add(new NetworkKeySetStep(probe.getSecurityKey(), "key setup"))
                    .add(new SchemeGetStep(probe.getSecurityKey(), "scheme inherit"))
                    .add(new CapabilityCheckStep(probe, "get security commands"))
                    .start();
        } else {
            callback.finish();
        }
    }

    static boolean markNotificationRequested(NodeProbe probe) {
        probe.notificationRequested = true;
        return true;
    }

    static void requestNodeProtocolInfo(NodeProbe probe, Callback callback) {
        // The outer callback is wrapped in InterviewCompleteCallback, which receives the status
        // reply for this node's type.
        probe.nodeRegistry.requestStatus(probe.zwaveNode.getType(), new InterviewCompleteCallback(probe, callback));
    }

    /**
     * Creates a new probe for the node.
     */
    public NodeProbe(NodeFrame node, NodeIdSource nodeIdSource,
                     ProgramCommands programCommands, CommandQueue commandQueue, AssociationCommands associationCommands) {
        // The base class gets the node type; the flags below then depend only on the payload
        // bytes.
        super(node.getType(), nodeIdSource, programCommands, commandQueue);
        this.zwaveNode = node;
        // Bytes matching no case are ignored and a repeated byte only sets the same flag again; no
        // "Raw" flag is set here.
        for (byte commandClass : zwaveNode.getPayload())
            switch (commandClass) {
                case (byte) 0x56:
                    markCrcSupported();
                    break;
                case (byte) 0x72:
                    hasManufacturerInfo = true;
                    break;
                case (byte) 0x98:
                    markSecureEnabled();
                    break;
                case (byte) 0x86:
                    zlibRequested = true;
                    break;
                case (byte) 0x85:
                    associationRequested = true;
                    break;
                case (byte) 0x31:
                    sensorsRequested = true;
                    break;
                case (byte) 0x9C:
                    sensorAlarmsRequested = true;
                    break;
                case (byte) 0x32:
                    endpointsRequested = true;
                    break;
                case (byte) 0x8E:
                    multiAssociationRequested = true;
                    break;
                case (byte) 0x71:
                    meterRequested = true;
                    break;
                case (byte) 0x60:
                    multiChannelRequested = true;
                    break;
                case (byte) 0x5B:
                    sceneRequested = true;
                    break;

            }
        this.nodeRegistry = associationCommands;

    }

    /**
     * Returns the node information as JSON.
     */
    @Override
    public final JSONObject getNodeJson() {
        // Bytes are masked with 0xff throughout, so a command class byte (byte) 0x98 is written as
        // 152 rather than -104.
        final JSONObject result = new JSONObject();
        try {
            result.put("type", "zwave")
                    .put("nodeid", getNodeId() & 0xff)
                    .put("sleepy", sleepy)
                    .put("flirs", frequentlyListening)
                    .put("gtype", zwaveNode.getCommandClass() & 0xff)
                    .put("stype", zwaveNode.getCommand() & 0xff)
                    .put("security_failed", isSecurityFailed())
                    // the node record is made as the node is included: when, in UTC
                    .put("included_at", String.format("%1$tY%1$tm%1$tdT%1$tH%1$tM%1$tS",
                            java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"))));
            // Manufacturer keys appear only when the manufacturer query was gated open; otherwise
            // they are left out.
            if (hasManufacturerInfo || versionsProbed)
                result.put("manufacturer", manufacturerId)
                        .put("producttype", productType)
                        .put("productid", productId);
            if (zlibRequested || firmwareRequested)
                result.put("zlibversion", zlibVersion)
                        .put("fwversion", firmwareVersion);
            // "ccs" lists every payload byte as an unsigned number, in payload order.
            final byte[] payload = zwaveNode.getPayload();
            final JSONArray commandClasses = new JSONArray();
            for (final byte zwaveCommandClass : payload)
                commandClasses.put(zwaveCommandClass & 0xff);
            result.put("ccs", commandClasses);
            // Keys are decimal strings of the class number: class 0x32 with version 3 becomes
            // "50": 3.
            if (commandVersions != null) {
                final JSONObject versionsMap = new JSONObject();
                for (int i = 0; i < commandVersions.size(); i++)
                    versionsMap.put(Integer.toString(commandVersions.keyAt(i)),
                            commandVersions.valueAt(i) & 0xff);
                result.put("ccv", versionsMap);
            }
            if (secureCommandClasses != null) {
                final JSONArray securityClasses = new JSONArray();
                for (final Integer securityClass : secureCommandClasses)
                    securityClasses.put(securityClass.intValue());
                result.put("sccs", securityClasses);
            }
            if (secureCommandVersions != null) {
                final JSONObject versionsMap = new JSONObject();
                for (int i = 0; i < secureCommandVersions.size(); i++)
                    versionsMap.put(Integer.toString(secureCommandVersions.keyAt(i)),
                            secureCommandVersions.valueAt(i) & 0xff);
                result.put("sccv", versionsMap);
            }
            if (sensorTypes != null) {
                final JSONArray sensorList = new JSONArray();
                for (final Integer sensor : sensorTypes)
                    sensorList.put(sensor.intValue());
                result.put("sensors", sensorList);
            }
            if (sensorScales != null) {
                final JSONObject scalesMap = new JSONObject();
                for (int i = 0; i < sensorScales.size(); i++)
                    scalesMap.put(Integer.toString(sensorScales.keyAt(i)), sensorScales.valueAt(i));
                result.put("sscale", scalesMap);
            }
            if (sensorAlarmTypes != null) {
                final JSONArray sensorAlarmList = new JSONArray();
                for (final Integer sensor : sensorAlarmTypes)
                    sensorAlarmList.put(sensor.intValue());
                result.put("sensorAlarms", sensorAlarmList);
            }
            if (notificationTypes != null) {
                final JSONArray notificationList = new JSONArray();
                for (final Integer sensor : notificationTypes)
                    notificationList.put(sensor.intValue());
                result.put("notifications", notificationList);
            }
            if (meterScales != null) {
                final JSONObject meterData = new JSONObject();
                final JSONArray scales = new JSONArray();
                for (final Integer scaleType : meterScales)
                    scales.put(scaleType.intValue());
                meterData.put("type", meterType);
                meterData.put("scale", scales);
                result.put("meter", meterData);
            }
            if (sceneIds != null) {
                final JSONArray scenes = new JSONArray();
                for (final int id : sceneIds)
                    scenes.put(id);
                result.put("scenes", scenes);
            }
            // "mc" is added when either multichannel association flag is set, matching the branch
            // setupAssociation takes.
            if (associationGroups != null) {
                final JSONObject groupData = new JSONObject();
                final JSONArray groups = new JSONArray();
                for (final byte group : associationGroups) {
                    final JSONObject groupMapper = new JSONObject();
                    groupMapper.put("nr", group & 0xff);
                    groupMapper.put("devs", new JSONArray());
                    groups.put(groupMapper);
                }
                if (multiAssociationRawRequested || multiAssociationRequested)
                    groupData.put("mc", true);
                groupData.put("groups", groups);
                result.put("assoc", groupData);
            }
            // Walks endpoint numbers 1..groupCount and skips missing ones; "multi" is left out if
            // none were found.
            if (groupCount > 0) {
                final JSONArray endpointList = new JSONArray();
                for (int i = 1; i < (groupCount + 1); i++) {
                    final EndpointInfo ep = endpoints.get(i);
                    if (ep != null)
                        endpointList.put(ep.toJson());
                }
                if (endpointList.length() > 0)
                    result.put("multi", endpointList);
            }
        } catch (final JSONException e) {
        }
        return result;
    }

    @Override
    public final int getCommandClass() {
        return 0x0;
    }

    /**
     * Flags the node for a rescan.
     */
    public final void markRescanRequested() {
        rescanRequested = true;
    }

    public final void onStop() {
        retryRequested = true;
    }

    boolean retryRequested = false;

    /** The node listed CRC-16 encapsulation (0x56). */
    boolean crcSupported = false;

    private void markCrcSupported() {
        crcSupported = true;
    }


    /**
     * Sends a security status request whose reply goes to RetryCallback, which is given the
     * handler, the int and the outer callback, plus that callback's handler.
     */
    private void retryVersionGet(final SecureCommandHandler commandHandler, final int group, final Callback callback) {
        commandHandler.requestSecurityStatus(new RetryCallback(this, callback.getHandler(), "retry get version",
                callback, group, commandHandler));

    }

    private void getVersionsFromList(final EndpointInfo endpoint, final SecureCommandHandler commandHandler, final List<Byte> commands, final Callback callback) {
        // Consumes the list from the front: for [0x25, 0x32] it requests 0x25 and hands
        // GroupInfoTask the remaining [0x32]; an empty list finishes the callback.
        if (commands.isEmpty())
            callback.finish();
        else
            commandHandler.requestCommand(commands.remove(0), new GroupInfoTask(this, callback.getHandler(),
                    "version get", endpoint, commandHandler, commands, callback));
    }

    private void startAssociation(final int endpoint, Callback callback) {
        // Four steps per endpoint, each given the endpoint number; the label strings name the
        // capability, security, version and meter scale stages.
        new TaskChain("probing an endpoint", callback)
                .add(new NodeCommandForwarder(this, "capability get", endpoint))
                .add(new SecurityProbe(this, "security supported", endpoint))
                .add(new CommandSupportCheck(this, "probe versions", endpoint))
                .add(new GroupCheckTask(this, "meter scale", endpoint)).start();
    }

    private void startMultiChannelAssociation(int endpoint, Callback callback) {
        // Wraps the callback so that, after this endpoint's chain, NextEndpointCallback is invoked
        // with the endpoint number and the original callback.
        startAssociation(endpoint, new NextEndpointCallback(this, callback.getHandler(), "probeEachEndpoint", endpoint, callback));
    }

    @Override
    public final void ping() {
    }

    @Override
    protected final String getNodeName() {
        return "Probing node";
    }

    public final NodeFrame getZwaveNode() {
        return zwaveNode;
    }

    /**
     * Returns TRUE if this probe matches an existing node type.
     */
    public final boolean matchesDevice() {
        // Depends on the manufacturer report having filled the three ids; before that all three
        // are 0.
        return NodeTypeRegistry.isAnySupported(manufacturerId, productType, productId);
    }

    /**
     * Converts the probe to a device node.
     */
    public final AbstractZWaveNode toNodeRecord() {
        // The new node takes over this probe's configuration, queue and network along with the
        // three ids.
        return NodeTypeRegistry.createSupportedNode(zwaveNode.getType(), getConfiguration(),
                getCommandQueue(), getZwaveNetwork(), manufacturerId, productType, productId);
    }

    /**
     * Probes the node.
     * <p/>
     * The subtasks are executed sequentially.
     *
     * @param callback
     */
    public final void probeNode(final Callback callback) {
        // Steps run strictly in sequence: security setup precedes every query that applies the
        // key, and command versions are fetched before the sensor, alarm, notification, meter
        // scale and multi-channel steps that read commandVersions.
        new TaskChain("node probing", callback)
                .add(new NodeLinkAction(this, "get node protocol info"))
                .add(new NodeSceneAction(this, "setup security"))
                .add(new NodeGroupAction(this, "setup association"))
                .add(new NodeNameAction(this, "get version"))
                .add(new NodeRefreshAction(this, "get manufacturer"))
                .add(new NodeAssociationAction(this, "get command versions"))
                .add(new NodePingAction(this, "query sensors"))
                .add(new NodeRebuildAction(this, "query sensor alarms"))
                .add(new NodeHealAction(this, "query notifications"))
                .add(new NodeRemoveAction(this, "query meter scales"))
                .add(new NodeWakeAction(this, "query central scenes"))
                .add(new NodeResetAction(this, "query multi-channels"))
                .start();
    }

    /**
     * Clears the request flag of the given command class; {@code secure} selects the secured variant.
     */
    static void clearCommandClassFlag(NodeProbe probe, byte commandClass, boolean secure) {
        // Only the three classes 0x31, 0x9C and 0x32 are handled; any other byte leaves all flags
        // unchanged.
        if (commandClass == (byte) 0x31) {
            if (secure) {
                probe.sensorsRawRequested = false;
            } else {
                probe.sensorsRequested = false;
            }
        } else if (commandClass == (byte) 0x9C) {
            if (secure) {
                probe.sensorAlarmsRawRequested = false;
            } else {
                probe.sensorAlarmsRequested = false;
            }
        } else if (commandClass == (byte) 0x32) {
            if (secure) {
                probe.endpointsRawRequested = false;
            } else {
                probe.endpointsRequested = false;
            }
        }
    }

    static void requestNextVersion(NodeProbe probe, LinkedList<Integer> commandClasses, Callback callback) {
        // Takes one class from the head of the list per call; GroupListCallback gets the outer
        // callback and the shrunken list in an Object array. Uses versionProbe, which queryVersion
        // creates.
        if (commandClasses.size() <= 0) {
            callback.finish();
        } else {
            int commandClass = commandClasses.remove();
            probe.versionProbe.requestCommand((byte) commandClass, new GroupListCallback(probe,
                    callback.getHandler(), "get version", new Object[]{callback, commandClasses}));
        }
    }

    static void requestNextSecureVersion(NodeProbe probe, LinkedList<Integer> commandClasses, Callback callback) {
        // Same as requestNextVersion but through securityVersionProbe and NodeListCallback.
        if (commandClasses.size() <= 0) {
            callback.finish();
        } else {
            int commandClass = commandClasses.remove();
            probe.securityVersionProbe.requestCommand((byte) commandClass, new NodeListCallback(probe,
                    callback.getHandler(), "get security version", new Object[]{callback, commandClasses}));
        }
    }

    static void requestNextSensorScale(NodeProbe probe, LinkedList<Integer> sensors, Callback callback) {
        if (sensors.isEmpty()) {
            callback.finish();
        } else {
            // The Integer is narrowed to a byte before lookup, so sensor 1 becomes
            // SensorType.fromValue((byte) 1); CallbackWrapper receives the remaining list.
            SensorType sensorType = SensorType.fromValue((byte) sensors.removeFirst().intValue());
            probe.sensorProbe.requestSensorByType(sensorType,
                    new CallbackWrapper(probe, callback.getHandler(), "get scale", sensors, callback));
        }
    }

    static void queryEndpointMeterScales(NodeProbe probe, int endpoint, Callback callback) {
        // The handler is built before the endpoint check; a missing endpoint fails the callback
        // with 105 and the handler is never registered.
        SensorCommand meterCommand = new SensorCommand(probe.getCommandQueue(), probe.getZwaveNetwork(),
                probe.zwaveNode.getType(), probe.isSecureEnabled(), probe);
        EndpointInfo info = probe.endpoints.get(endpoint);
        if (info == null) {
            callback.fail(105);
        } else {
            // The handler is attached to meterProbe with the endpoint number as a byte, and the
            // endpoint gets a fresh, empty meterScales set.
            meterCommand.attach(probe.meterProbe, (byte) (endpoint & 0xff));
            if (probe.secureRequested) {
                meterCommand.setSecurityKey(probe.getSecurityKey());
            }
            info.meterScales = new TreeSet<>();
            meterCommand.setSensorListener(new GroupCapabilityListener(probe, info));
            probe.addCommandHandler(meterCommand);
            // The version used is the larger of the endpoint's recorded class 50 version and the
            // node's own: endpoint 1 with node 2 gives 2, so the value request is sent.
            byte version = (Byte) info.commandClasses.get((byte) 50);
            if (probe.commandVersions != null) {
                Byte nodeVersion = probe.commandVersions.get(50, Byte.valueOf((byte) 1));
                if (nodeVersion.byteValue() > version) {
                    version = nodeVersion;
                }
            }
            if (version > 1) {
                meterCommand.requestSensorValue(callback);
            } else {
                callback.finish();
            }
        }
    }

    static void queryEndpointVersions(NodeProbe probe, int endpoint, Callback callback) {
        SecureCommandHandler versionCommand = new SecureCommandHandler(probe.getCommandQueue(),
                probe.getZwaveNetwork(), probe.zwaveNode.getType(), probe.isSecureEnabled(), probe);
        EndpointInfo info = probe.endpoints.get(endpoint);
        if (info == null) {
            callback.fail(105);
        } else {
            // Copies the endpoint's class numbers into a new list, since getVersionsFromList
            // removes entries as it goes and would otherwise consume the endpoint's own key set.
            List<Byte> commands = new ArrayList<Byte>(info.commandClasses.keySet());
            versionCommand.attach(probe.meterProbe, (byte) (endpoint & 0xff));
            if (probe.secureRequested) {
                versionCommand.setSecurityKey(probe.getSecurityKey());
            }
            versionCommand.setStatusListener(new CapabilityListener(probe, info));
            probe.addCommandHandler(versionCommand);
            probe.getVersionsFromList(info, versionCommand, commands, callback);
        }
    }

}
