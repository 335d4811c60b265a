/*
 * Drives a Z-Wave door lock through three command handlers: door lock mode, configuration
 * parameters and battery. Configuration flows both ways. setConfigText and setConfigValue turn
 * settings into one-byte parameter writes, and onByteArray turns reported bytes back into cached
 * fields. applyConfigParam compares those cached fields with the stored config list and sends only
 * the values that differ, and fetch runs a task chain that reads each parameter and then applies
 * it. Lock mode reports become property entries in handlePacket, and mode requests from the device
 * layer return through LockListener into doorLockCommand, so setCallback must run before either
 * path works.
 */
package com.dorlelia.haf.zwave.node.polycontrol;

import android.util.Log;

import com.dorlelia.haf.buffer.ByteUtils;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.Deadbolt;
import com.dorlelia.haf.b.capability.LockCommand;
import com.dorlelia.haf.b.capability.LockState;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NetworkKey;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.BatteryHandler;
import com.dorlelia.haf.zwave.command2.ModeCommand;
import com.dorlelia.haf.zwave.command2.ParamCommand;
import com.dorlelia.haf.zwave.command2.SecurityMode;
import com.dorlelia.haf.zwave.callback.ByteArrayListener;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.callback.PacketHandler;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DanaLock extends AbstractZWaveNode implements ByteEventListener, ByteArrayListener, PacketHandler {

    // Door Lock Command class, Config parameter command class and Battery command class
    final ModeCommand doorLockCommand;
    final ParamCommand configCommand;
    final BatteryHandler batteryCommand;

    /**
     * Bound to the first endpoint passed to setCallback; it stays null until then.
     */
    private Deadbolt lockSession;
    /**
     * Created in setCallback together with lockSession; the lock status step and handlePacket both
     * reach the lock through it.
     */
    LockListener lockListener;

    // config field
    private RotationDirection direction;

    /**
     * This field and the config fields around it are set either to defaults by buildConfigs or to
     * reported values by onByteArray, and applyConfigParam compares the stored config against
     * them.
     */
    private SpeedValue speedTorque;

    private ModeValue mode;

    /**
     * Turn degrees, auto-latch time and battery alarm are kept as plain ints read from reply bytes
     * rather than as enums.
     */
    private int turnDegrees;

    private int autoLatchTime;
    private SoundValue sound;
    private int batteryAlarmValue;

    /**
     * Each of the three handlers is enabled, given this node as listener and registered, and the
     * node is marked initialized and busy from construction on.
     */
    public DanaLock(final byte id, final NodeIdSource nodeIdSource, final ProgramCommands pgmCmds,
                    final CommandQueue cmdQueue) {
        super(id, nodeIdSource, pgmCmds, cmdQueue);
        markInitialized();
        doorLockCommand = new ModeCommand(pgmCmds, cmdQueue, id, false, this);
        doorLockCommand.setEnabled(true);
        doorLockCommand.setListener(this);
        this.addCommandHandler(doorLockCommand);

        this.busy = true;

        // config parameter handler
        configCommand = new ParamCommand(pgmCmds, cmdQueue, id, false, this);
        configCommand.setEnabled(true);
        configCommand.setListener(this);
        this.addCommandHandler(configCommand);

        batteryCommand = new BatteryHandler(pgmCmds, cmdQueue, id, false, this);
        batteryCommand.setEnabled(true);
        batteryCommand.setListener(this);
        this.addCommandHandler(batteryCommand);

        this.enableAssociation(false, true);
        // 1000 * 60 * 60 gives 3,600,000 ms between polls.
        this.setPollDelay(1000 * 60 * 60);// 1hr for poll interview
    }

    /**
     * All three ids must match exactly; any other combination is rejected.
     */
    public static boolean isSupported(int manufacturerId, int productTypeId, int productId) {
        return manufacturerId == 0x010e && productTypeId == 0x0003 && productId == 0x0002;
    }

    @Override
    public final void setSecurityKey(NetworkKey key) {
        // The handlers get the key read back through getSecurityKey after the super call, not the
        // argument directly.
        super.setSecurityKey(key);
        // The door lock, config and battery handlers all receive the key.
        doorLockCommand.setSecurityKey(this.getSecurityKey());
        configCommand.setSecurityKey(this.getSecurityKey());
        batteryCommand.setSecurityKey(this.getSecurityKey());
    }

    @Override
    public final void setCallback(ZwaveDevice device, int[] endpoints) {
        // endpoints needs at least one element, because only endpoints[0] is used for the lock
        // session; each call replaces any earlier listener and session.
        super.setCallback(device, endpoints);
        lockListener = new LockListener(this);
        lockSession = new Deadbolt(device, endpoints[0], lockListener);
    }

    @Override
    public final int getCommandClass() {
        return 1;
    }

    @Override
    public final void handlePacket(SecurityMode mode) {
        // Mode reports that arrive before setCallback are dropped, because no lock session exists yet
        // to receive them.
        if (this.lockSession != null) {
            // Only SECURED maps to LockState.SECURED; every other mode is reported as UNSECURED.
            LockState state =
                            (mode == SecurityMode.SECURED) ? LockState.SECURED : LockState.UNSECURED;
            final List<PropertyEntry> entries = new LinkedList<PropertyEntry>();
            // A single LOCK_MODE entry is sent per report, through the listener created in
            // setCallback.
            entries.add(new PropertyEntry(LockCommand.LOCK_MODE, state));
            lockListener.dispatch(entries);
        }
    }

    @Override
    public final void onByteEvent(byte data) {
        // The single byte received is passed on unchanged as the battery level.
        this.getCallback().setBatteryLevel(data);
    }


    // setConfigText, setConfigValue, onByteArray for config and get
    // set COnfig param

    @Override
    public final void setConfigText(String key, String text, Callback callback) {
        // now post the key of the config to Lock
        ConfigParam configParam = ConfigParam.fromName(key);
        // Each case compares text with the enum value strings and sends a one-byte parameter. Text
        // that matches none of them sends nothing and leaves the callback unused. For example,
        // SPEED_TORQUE with "fast" sends parameter 2 with byte 4.
        switch (configParam) {
            case DIRECTION:
                // Clockwise is written as byte 0 and counter-clockwise as byte 1, the same mapping
                // onByteArray reads back.
                if (text.equals(RotationDirection.CLOCK_WISE.configValue)) {
                    configCommand.sendParam(configParam.code, new byte[] {0}, callback);
                } else if (text.equals(RotationDirection.COUNTERCLOCK_WISE.configValue)) {
                    configCommand.sendParam(configParam.code, new byte[] {1}, callback);
                }
                break;
            case SPEED_TORQUE:
                if (text.equals(SpeedValue.SLOWEST.value))
                    configCommand.sendParam(configParam.code, new byte[] {1}, callback);
                else if (text.equals(SpeedValue.SLOW.value))
                    configCommand.sendParam(configParam.code, new byte[] {2}, callback);
                else if (text.equals(SpeedValue.NORMAL.value))
                    configCommand.sendParam(configParam.code, new byte[] {3}, callback);
                else if (text.equals(SpeedValue.FAST.value))
                    configCommand.sendParam(configParam.code, new byte[] {4}, callback);
                else if (text.equals(SpeedValue.FASTEST.value))
                    configCommand.sendParam(configParam.code, new byte[] {5}, callback);
                break;
            case MODE:
                if (text.equals(ModeValue.POWER_SAVING.value))
                    configCommand.sendParam(configParam.code, new byte[] {0}, callback);
                else if (text.equals(ModeValue.NORMAL.value))
                    configCommand.sendParam(configParam.code, new byte[] {1}, callback);
                break;
            case SOUND:
                if (text.equals(SoundValue.DISABLE.value))
                    configCommand.sendParam(configParam.code, new byte[] {0}, callback);
                else if (text.equals(SoundValue.ENABLE.value))
                    configCommand.sendParam(configParam.code, new byte[] {1}, callback);
                break;
            // The integer-valued parameters are handled by setConfigValue, so they land here
            // without sending.
            default:
                break;

        }
    }

    @Override
    public final void setConfigValue(String key, int value, Callback callback) {
        ConfigParam configParam = ConfigParam.fromName(key);
        // A value outside a case's range sends nothing and leaves the callback unused. Inside the
        // range the int fits a signed byte, since 100 is below 127, so the cast keeps it; for
        // example, 60 seconds becomes byte 60.
        switch (configParam) {
            case TURN_DEGRESS:
                if (value >= 0 && value <= 100) {
                    configCommand.sendParam(configParam.code, ByteUtils.byteToBytes((byte) value),
                                    callback);
                }
                break;
            case AUTO_LATCH_TIME:
                if (value >= 0 && value <= 60) {
                    configCommand.sendParam(configParam.code, ByteUtils.byteToBytes((byte) value),
                                    callback);
                }
                break;
            case BATTERY_ALARM_VALUE:
                if (value >= 0 && value <= 100) {
                    configCommand.sendParam(configParam.code, ByteUtils.byteToBytes((byte) value),
                                    callback);
                }
                break;
            // The text-valued parameters land here without sending.
            default:
                break;

        }
    }

    @Override
    public final void onByteArray(byte param, byte[] bytes) {
        // Reverses the mapping in setConfigText, updating the cached fields that applyConfigParam
        // compares against. bytes must hold at least one element.
        ConfigParam config = ConfigParam.fromCode(param);
        switch (config) {
            case DIRECTION:
                // Only byte 0 means clockwise, and any other byte counts as counter-clockwise;
                // MODE and SOUND follow the same zero-versus-nonzero rule.
                if (bytes[0] == (byte) 0)
                    direction = RotationDirection.CLOCK_WISE;
                else
                    direction = RotationDirection.COUNTERCLOCK_WISE;
                break;
            case SPEED_TORQUE:
                switch (bytes[0]) {
                    case 1:
                        speedTorque = SpeedValue.SLOWEST;
                        break;
                    case 2:
                        speedTorque = SpeedValue.SLOW;
                        break;
                    case 3:
                        speedTorque = SpeedValue.NORMAL;
                        break;
                    case 4:
                        speedTorque = SpeedValue.FAST;
                        break;
                    case 5:
                        speedTorque = SpeedValue.FASTEST;
                        break;
                    // A speed byte outside 1 to 5 leaves speedTorque as it was.
                    default:
                        break;
                }
                break;
            case MODE:
                if (bytes[0] == (byte) 0)
                    mode = ModeValue.POWER_SAVING;
                else
                    mode = ModeValue.NORMAL;
                break;
            case SOUND:
                if (bytes[0] == (byte) 0)
                    sound = SoundValue.DISABLE;
                else
                    sound = SoundValue.ENABLE;
                break;
            case TURN_DEGRESS:
                turnDegrees = ByteUtils.readUnsigned(bytes, 0, 1);
                break;
            case AUTO_LATCH_TIME:
                autoLatchTime = ByteUtils.readUnsigned(bytes, 0, 1);
                break;
            case BATTERY_ALARM_VALUE:
                // The battery alarm is read from two bytes, while the other integer parameters use
                // one.
                batteryAlarmValue = ByteUtils.readUnsigned(bytes, 0, 2);
                break;

            default:
                break;
        }

    }

    @Override
    protected final String getNodeName() {
        return "Dana Lock";
    }

    @Override
    public final JSONArray buildConfigs() {
        // Every cached field is reset to its default before the list is built. Until a device
        // report overwrites them, applyConfigParam compares against these defaults: clockwise,
        // normal speed, normal mode, 20 degrees, latch time 0, sound enabled and alarm 0.
        JSONArray configList = new JSONArray();
        JSONObject configItem = new JSONObject();

        direction = RotationDirection.CLOCK_WISE;
        JSONArray directionList = new JSONArray();
        // Each list entry pairs a display key with the value string that setConfigText later
        // matches.
        directionList.put(buildListItem(RotationDirection.CLOCK_WISE.configKey,
                        RotationDirection.CLOCK_WISE.configValue));
        directionList.put(buildListItem(RotationDirection.COUNTERCLOCK_WISE.configKey,
                        RotationDirection.COUNTERCLOCK_WISE.configValue));
        configItem = buildListConfig(ConfigParam.DIRECTION.key, ConfigParam.DIRECTION.description,
                        directionList, direction.configValue);
        configList.put(configItem);

        speedTorque = SpeedValue.NORMAL;
        JSONArray speedList = new JSONArray();
        speedList.put(buildListItem(SpeedValue.SLOWEST.label, SpeedValue.SLOWEST.value));
        speedList.put(buildListItem(SpeedValue.SLOW.label, SpeedValue.SLOW.value));
        speedList.put(buildListItem(SpeedValue.NORMAL.label, SpeedValue.NORMAL.value));
        speedList.put(buildListItem(SpeedValue.FAST.label, SpeedValue.FAST.value));
        speedList.put(buildListItem(SpeedValue.FASTEST.label, SpeedValue.FASTEST.value));
        configItem = buildListConfig(ConfigParam.SPEED_TORQUE.key, ConfigParam.SPEED_TORQUE.description,
                        speedList, speedTorque.value);
        configList.put(configItem);

        mode = ModeValue.NORMAL;
        JSONArray modeList = new JSONArray();
        modeList.put(buildListItem(ModeValue.POWER_SAVING.label, ModeValue.POWER_SAVING.value));
        modeList.put(buildListItem(ModeValue.NORMAL.label, ModeValue.NORMAL.value));
        configItem =
                        buildListConfig(ConfigParam.MODE.key, ConfigParam.MODE.description, modeList, mode.value);
        configList.put(configItem);

        turnDegrees = 20;
        // Integer entries carry a minimum, a maximum and a unit key; turn degrees spans 1 to 100
        // here.
        configItem = buildIntegerConfig(ConfigParam.TURN_DEGRESS.key,
                        ConfigParam.TURN_DEGRESS.description, 1, 100, "cfgparam.degrees",
                        turnDegrees, true);
        configList.put(configItem);

        autoLatchTime = 0;
        configItem = buildIntegerConfig(ConfigParam.AUTO_LATCH_TIME.key,
                        ConfigParam.AUTO_LATCH_TIME.description, 0, 60, "cfgparam.seconds",
                        autoLatchTime, true);
        configList.put(configItem);

        sound = SoundValue.ENABLE;
        JSONArray soundList = new JSONArray();
        soundList.put(buildListItem(SoundValue.DISABLE.label, SoundValue.DISABLE.value));
        soundList.put(buildListItem(SoundValue.ENABLE.label, SoundValue.ENABLE.value));
        configItem = buildListConfig(ConfigParam.SOUND.key, ConfigParam.SOUND.description,
                        soundList, sound.value);
        configList.put(configItem);

        batteryAlarmValue = 0;
        configItem = buildIntegerConfig(ConfigParam.BATTERY_ALARM_VALUE.key,
                        ConfigParam.BATTERY_ALARM_VALUE.description, 0, 100, "cfgparam.percent",
                        batteryAlarmValue, true);
        configList.put(configItem);

        return configList;
    }

    @Override
    public final void onInterview(Callback callback) {
        // The steps run in the order they are added and report through the chain to the caller's
        // callback; the last one writes a zero battery alarm unconditionally.
        TaskChain taskChain = new TaskChain("Dana Lock setup", callback);

        // set direction of rotation
        taskChain.add(new SetDirectionAction(this, "set direction"))
        // speed and torque
                        .add(new SetSpeedTorqueAction(this, "speed torque"))
                        // set Lock mode
                        .add(new SetModeOnAction(this, "set mode"))
                        // set turn degrees
                        .add(new SetTurnDegreesAction(this, "turn degress"))
                        // auto latch time
                        .add(new DisableAutoLatchAction(this, "auto latch time"))
                        // set beep sound
                        .add(new SetSoundAction(this, "set sound"))
                        // set battery type
                        .add(new SetBatteryTypeAction(this, "battery type"))
                        // set battery alarm value
                        .add(new ResetBatteryAlarmAction(this, "battery alarm value")).start();
    }

    // compare current value with new ConfigParam and apply if there is changes
    public final void applyConfigParam(final ConfigParam configParam, final Callback callback) {
        // handled stays true only when nothing needs sending. Once any send is issued, finish is
        // skipped here and completion is left to the callback handed to the send.
        boolean handled = true;
        JSONArray configList = super.configs;
        // A missing or empty stored config list fails at once, before any comparison.
        if (configList == null || configList.length() <= 0) {
            callback.fail(104);
            return;
        }
        for (int i = 0; i < configList.length(); i++) {
            try {
                JSONObject configItem = configList.getJSONObject(i);

                // Only items whose key equals the parameter's key are examined. A break inside a
                // case leaves only the switch, so the loop keeps scanning later items.
                if (configItem.getString("key").equals(configParam.key)) {
                    switch (configParam) {
                        case DIRECTION:
                            // Example: cached direction is clockwise from buildConfigs and the
                            // stored value is counter-clockwise, so handled becomes false and
                            // setConfigText sends parameter 1 with byte 1.
                            if (configItem.getString("value").equals(direction.configValue))
                                continue;
                            else {
                                handled = false;
                                this.setConfigText(configParam.key,
                                                configItem.getString("value"), callback);
                                break;
                            }
                        case SPEED_TORQUE:
                            if (configItem.getString("value").equals(speedTorque.value))
                                continue;
                            else {
                                handled = false;
                                this.setConfigText(configParam.key,
                                                configItem.getString("value"), callback);
                                break;
                            }
                        case MODE:
                            if (configItem.getString("value").equals(mode.value))
                                continue;
                            else {
                                handled = false;
                                this.setConfigText(configParam.key,
                                                configItem.getString("value"), callback);
                                break;
                            }
                        case TURN_DEGRESS:
                            // Integer settings compare with getInt; for example, a cached
                            // turnDegrees of 20 against a stored 45 sends parameter 4 with byte 45
                            // through setConfigValue.
                            if (configItem.getInt("value") == turnDegrees)
                                continue;
                            else {
                                handled = false;
                                this.setConfigValue(configParam.key,
                                                configItem.getInt("value"), callback);
                                break;
                            }
                        case AUTO_LATCH_TIME:
                            if (configItem.getInt("value") == autoLatchTime)
                                continue;
                            else {
                                handled = false;
                                this.setConfigValue(configParam.key,
                                                configItem.getInt("value"), callback);
                                break;
                            }
                        case SOUND:
                            if (configItem.getString("value").equals(sound.value))
                                continue;
                            else {
                                handled = false;
                                this.setConfigText(configParam.key,
                                                configItem.getString("value"), callback);
                                break;
                            }
                        case BATTERY_ALARM_VALUE:
                            if (configItem.getInt("value") == batteryAlarmValue)
                                continue;
                            else {
                                handled = false;
                                this.setConfigValue(configParam.key,
                                                configItem.getInt("value"), callback);
                                break;
                            }
                        default:
                            continue;
                    }
                } else
                    continue;
            } catch (JSONException e) {
                // A malformed item is logged, and the loop goes on with the next one.
                Log.e("haf", "failed to JSONException", e);
            }
        }

        // confirm all below Lock config updated
        if (handled)
            callback.finish();
    }

    @Override
    public final void fetch(Callback callback) {
        // For each parameter a read step is added before its apply step, so the comparison runs
        // after that parameter's request; lock status and battery are requested last. The chain
        // reports to the given callback.
        new TaskChain("Dana Lock config get", callback)
        // check current direction
                        .add(new ReadDirectionAction(this, "configuration Get "
                                        + ConfigParam.DIRECTION))
                        .add(new FetchDirectionAction(this, "configuration apply "
                                        + ConfigParam.DIRECTION))
                        // speed and torque
                        .add(new ReadSpeedTorqueAction(this, "configuration Get "
                                        + ConfigParam.SPEED_TORQUE))
                        .add(new FetchSpeedTorqueAction(this, "configuration apply "
                                        + ConfigParam.SPEED_TORQUE))
                        // mode
                        .add(new ReadModeAction(this, "configuration Get " + ConfigParam.MODE))
                        .add(new FetchModeAction(this, "configuration apply " + ConfigParam.MODE))
                        // turndegrees
                        .add(new GetTurnDegreesAction(this, "configuration Get "
                                        + ConfigParam.TURN_DEGRESS))
                        .add(new ApplyTurnDegreesAction(this, "configuration apply "
                                        + ConfigParam.TURN_DEGRESS))
                        // autolatch time
                        .add(new GetAutoLatchAction(this, "configuration Get "
                                        + ConfigParam.AUTO_LATCH_TIME))
                        .add(new ApplyAutoLatchAction(this, "configuration apply "
                                        + ConfigParam.AUTO_LATCH_TIME))
                        // sound
                        .add(new GetSoundAction(this, "configuration Get " + ConfigParam.SOUND))
                        .add(new ApplySoundAction(this, "configuration apply " + ConfigParam.SOUND))
                        // battery alarm value
                        .add(new GetBatteryAlarmAction(this, "configuration Get "
                                        + ConfigParam.BATTERY_ALARM_VALUE))
                        .add(new ApplyBatteryAlarmAction(this, "configuration apply "
                                        + ConfigParam.BATTERY_ALARM_VALUE))
                        // get Lock status
                        .add(new LockStatusAction(this, "lock status"))
                        // get battery and update
                        .add(new FetchStatusAction(this, "battery")).start();
    }

    @Override
    public final void onStart(Callback callback) {
        // Starting the node runs the same read-and-apply pass as fetch.
        fetch(callback);
    }

}
