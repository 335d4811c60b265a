/*
 * Z-Wave node driver for a roller shutter matching manufacturer 0x010f, product 0x0301 and type
 * 0x1001, exposed as one ShadeDevice component. Two handlers, a MultilevelSwitch and a
 * ParamCommand, are registered with this node as their listener; handleByte turns a switch byte
 * into on/off and level entries sent through the shade's listener, and onByteArray caches
 * parameter values decoded from configuration bytes. buildConfigs resets eight cached parameters
 * to defaults and describes them for editing, while setConfigValue queues a write on the node's
 * TaskGroup. onInterview runs a fixed sequence of setup steps through a TaskChain, and fetch, also
 * used by onStart, requests the current switch state.
 */
package com.dorlelia.haf.zwave.node.fibaro;

import com.dorlelia.haf.b.capability.IntListener;
import com.dorlelia.haf.b.capability.LevelMode;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.buffer.ByteUtils;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.ShadeDevice;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskGroup;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.callback.ByteArrayListener;
import com.dorlelia.haf.zwave.callback.ByteHandler;
import com.dorlelia.haf.zwave.command2.MultilevelSwitch;
import com.dorlelia.haf.zwave.command2.ParamCommand;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.LinkedList;

import org.json.JSONArray;

public class FGRM222 extends AbstractZWaveNode implements ByteHandler, ByteArrayListener {
    /**
     * One group per node; setConfigValue enqueues each user parameter write here instead of
     * starting a new TaskChain.
     */
    private final TaskGroup taskGroup;

    /**
     * Created in setCallback and handed to the ShadeDevice; handleByte dispatches through it, so a
     * switch byte handled before setCallback throws NullPointerException.
     */
    private IntListener commandSender;

    /**
     * Cached parameter values: buildConfigs sets them to defaults each time it runs, and
     * onByteArray overwrites them with one- or two-byte values read from parameter reports.
     */
    private int operatingModes;
    private int venetianBlindCountdownTime;
    private int lamellasBackToPreviousPosition;
    private int switchType;
    private int blindTurnOffTime;
    private int motorOperationDetection;
    private int motorOperationTime;
    private int calibrationMode;

    MultilevelSwitch multilevelSwitch;
    ParamCommand paramCommand;

    public FGRM222(byte node, NodeIdSource source, ProgramCommands programCommands, CommandQueue commandQueue) {
        super(node, source, programCommands, commandQueue);

        this.taskGroup = new TaskGroup("Fibaro FGRM222");

        multilevelSwitch = new MultilevelSwitch(programCommands, commandQueue, node, false, this);
        multilevelSwitch.setListener(this);
        addCommandHandler(multilevelSwitch);

        busy = true;

        paramCommand = new ParamCommand(programCommands, commandQueue, node, false, this);
        paramCommand.setListener(this);
        addCommandHandler(paramCommand);

        // Fixed at 3,600,000 here, whereas FGMS001 derives its poll delay from the wake interval.
        setPollDelay(3600000);
    }

    public static boolean isSupported(final int manu, final int product, final int type) {
        // All three values must match; 0x0301 is 769 and 0x1001 is 4097, the same type value
        // FGMS001 checks.
        return (manu == 0x010f) && (product == 0x0301) && (type == 0x1001);
    }

    @Override
    public final int getCommandClass() {
        return 1;
    }

    @Override
    protected final String getNodeName() {
        return "Fibaro System roller shutter FGRM222";
    }

    @Override
    public final void setCallback(ZwaveDevice callback, int[] componentIds) {
        super.setCallback(callback, componentIds);

        commandSender = new BlindPositionListener(this);
        new ShadeDevice(callback, componentIds[0], commandSender);
    }

    @Override
    protected final JSONArray buildConfigs() {
        // Each call builds a new array and first resets the cached field to its default, so values
        // learned through onByteArray are replaced by these defaults.
        JSONArray configVariables = new JSONArray();

        operatingModes = 1;
        configVariables.put(buildIntegerConfig(ConfigParameter.OPERATING_MODES.name, ConfigParameter.OPERATING_MODES.optionsI18nPrefix,
                0, 4, "", operatingModes, false));

        // The 0..65535 range fits the two bytes used when this parameter is sent and read back.
        venetianBlindCountdownTime = 150;
        configVariables.put(buildIntegerConfig(ConfigParameter.VENETIAN_BLIND_MODE_COUNTDOWN_TIME.name, ConfigParameter.VENETIAN_BLIND_MODE_COUNTDOWN_TIME.optionsI18nPrefix,
                0, 65535, "", venetianBlindCountdownTime, false));

        lamellasBackToPreviousPosition = 1;
        configVariables.put(buildIntegerConfig(ConfigParameter.SET_LAMELLAS_BACK_TO_PREVIOUS_POSITION.name, ConfigParameter.SET_LAMELLAS_BACK_TO_PREVIOUS_POSITION.optionsI18nPrefix,
                0, 2, "", lamellasBackToPreviousPosition, false));

        switchType = 0;
        configVariables.put(buildIntegerConfig(ConfigParameter.SWITCH_TYPE.name, ConfigParameter.SWITCH_TYPE.optionsI18nPrefix,
                0, 2, "", switchType, false));

        blindTurnOffTime = 10;
        configVariables.put(buildIntegerConfig(ConfigParameter.BLIND_TURN_OFF_TIME.name, ConfigParameter.BLIND_TURN_OFF_TIME.optionsI18nPrefix,
                0, 255, "", blindTurnOffTime, false));

        motorOperationDetection = 10;
        configVariables.put(buildIntegerConfig(ConfigParameter.MOTOR_OPERATION_DETECTION.name, ConfigParameter.MOTOR_OPERATION_DETECTION.optionsI18nPrefix,
                0, 255, "", motorOperationDetection, false));

        // Range 0..2, carried in two bytes when sent and read back.
        motorOperationTime = 0;
        configVariables.put(buildIntegerConfig(ConfigParameter.MOTOR_OPERATION_TIME.name, ConfigParameter.MOTOR_OPERATION_TIME.optionsI18nPrefix,
                0, 2, "", motorOperationTime, false));

        calibrationMode = 0;
        // Offered as a button labelled run rather than a number range; the cached value starts at
        // 0.
        configVariables.put(buildButtonConfig(ConfigParameter.CALIBRATION_MODE.name, ConfigParameter.CALIBRATION_MODE.optionsI18nPrefix, "run", calibrationMode));

        return configVariables;
    }

    @Override
    public final void onInterview(Callback callback) {
        // Nineteen steps added in this order under one callback; steps 1, 2 and 11 to 18 are the
        // fixed-value SetReportTypeTask through SetSelfMeasurementTask classes of this package,
        // e.g. SetOperatingModesTask writes 1, the same as the operatingModes default.
        new TaskChain("Fibaro System roller shutter FGRM222 setup", callback)
                .add(new SetReportTypeTask(this, "Setup Report Type"))
                .add(new SetOperatingModesTask(this, "Setup Roller shutter operating modes"))
                .add(new VenetianCountdownAction(this, "Setup In venetian blind mode countdown time"))
                .add(new LamellasPositionAction(this, "Setup Lamellas back to previous position"))
                .add(new SwitchTypeAction(this, "Setup Switch type"))
                .add(new BlindTurnOffTimeAction(this, "Setup Blind turned off time"))
                .add(new MotorDetectionAction(this, "Setup Motor operation detection"))
                .add(new MotorTimeAction(this, "Setup Motor operation time"))
                .add(new CalibrationModeAction(this, "Setup Calibration mode"))
                .add(new GeneralAlarmResponseAction(this, "Setup General alarm"))
                .add(new SetFloodingAlarmTask(this, "Setup flooding alarm"))
                .add(new SetSmokeAlarmTask(this, "Setup Smoke co co2 alarm"))
                .add(new SetTemperatureAlarmTask(this, "Setup temperature alarm"))
                .add(new SetAlarmLamellasTask(this, "Setup Managing lamellas in response to alarm"))
                .add(new SetPowerReportTask(this, "Setup Power report"))
                .add(new SetPeriodicPowerEnergyReportsTask(this, "Setup Power report"))
                .add(new SetEnergyReportsTask(this, "Setup Energy reports"))
                .add(new SetSelfMeasurementTask(this, "Setup Self measurement"))
                .add(new SceneAssociationAction(this, "Setup Scenes associations activation"))
                .start();
    }

    @Override
    public final void setConfigValue(String paramName, int paramValue, Callback callback) {
        // The int becomes a decimal String here and is parsed back by SetConfigParameterTask,
        // which also finishes or fails the given callback; e.g. 150 is queued as the argument list
        // (param, "150", callback).
        ConfigParameter param = ConfigParameter.fromName(paramName);
        String value = String.valueOf(paramValue);
        taskGroup.enqueue(new SetConfigParameterTask(this, "set config command", param, value, callback));
    }

    @Override
    public final void fetch(Callback callback) {
        // A single step asks the multilevel switch for a report; onStart calls this method too.
        new TaskChain("Fibaro System roller shutter FGRM222 fetch", callback)
                .add(new FetchSwitchStateTask(this,"switch state"))
                .start();
    }

    @Override
    public final void onStart(Callback callback) {
        fetch(callback);
    }

    @Override
    public final void handleByte(byte b) {
        // Byte 0 yields only OPER OFF; any other byte yields OPER ON plus LEVEL from its unsigned
        // value, raised by one above 36: 0x24 gives 36, 0x25 gives 38, 0x63 gives 100 and 0xFF
        // gives 256.
        LinkedList<PropertyEntry> entries = new LinkedList<PropertyEntry>();
        if (b == 0x00) {
            entries.add(new PropertyEntry(LevelMode.OPER, OnOffState.OFF));
            commandSender.dispatch(entries);
        } else {
            entries.add(new PropertyEntry(LevelMode.OPER, OnOffState.ON));
            int level = b & 0xFF;
            if (level > 36) {
                level++;
            }
            entries.add(new PropertyEntry(LevelMode.LEVEL, level));
            commandSender.dispatch(entries);
        }
    }

    @Override
    public final void onByteArray(byte param, byte[] value) {
        // Parameters outside these eight cases leave every field unchanged; the countdown and
        // motor operation times read two bytes from offset 0, the rest one.
        ConfigParameter configParameter = ConfigParameter.fromId(param);
        switch (configParameter) {
            case OPERATING_MODES:
                operatingModes = ByteUtils.readUnsigned(value, 0, 1);
                break;
            case VENETIAN_BLIND_MODE_COUNTDOWN_TIME:
                venetianBlindCountdownTime = ByteUtils.readUnsigned(value, 0, 2);
                break;
            case SET_LAMELLAS_BACK_TO_PREVIOUS_POSITION:
                lamellasBackToPreviousPosition = ByteUtils.readUnsigned(value, 0, 1);
                break;
            case SWITCH_TYPE:
                switchType = ByteUtils.readUnsigned(value, 0, 1);
                break;
            case BLIND_TURN_OFF_TIME:
                blindTurnOffTime = ByteUtils.readUnsigned(value, 0, 1);
                break;
            case MOTOR_OPERATION_DETECTION:
                motorOperationDetection = ByteUtils.readUnsigned(value, 0, 1);
                break;
            case MOTOR_OPERATION_TIME:
                motorOperationTime = ByteUtils.readUnsigned(value, 0, 2);
                break;
            case CALIBRATION_MODE:
                calibrationMode = ByteUtils.readUnsigned(value, 0, 1);
                break;

        }
    }

}
