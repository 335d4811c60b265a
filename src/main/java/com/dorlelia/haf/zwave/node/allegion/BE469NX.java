/*
 * Drives one Z-Wave door lock node accepted by isSupported and turns its lock and user code
 * reports into property entries. The constructor registers five command handlers. setCallback
 * later builds the UserCodeHandler and a Deadbolt on the first channel, and every dispatch goes
 * through userCodeHandler, so setCallback must run first. Lock state arrives either as a
 * SecurityMode in handlePacket or as an access control notification level in handleListEntry, and
 * both become a single LOCK_MODE entry. fetch chains a lock mode request with a user code count
 * request, and the apply and publish callbacks forward user code data, progress and errors the
 * same way.
 */
package com.dorlelia.haf.zwave.node.allegion;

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
import com.dorlelia.haf.zwave.command2.NotificationCommandClass;
import com.dorlelia.haf.zwave.command2.NotificationType;
import com.dorlelia.haf.zwave.command2.ParamCommand;
import com.dorlelia.haf.zwave.command2.SecurityMode;
import com.dorlelia.haf.zwave.command2.SignStatus;
import com.dorlelia.haf.zwave.command2.UserCodeCommandHandler;
import com.dorlelia.haf.zwave.command2.UserCodeStatus;
import com.dorlelia.haf.zwave.command2.WeekDay;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.callback.CommandSink;
import com.dorlelia.haf.zwave.callback.ListHandler;
import com.dorlelia.haf.zwave.callback.PacketHandler;
import com.dorlelia.haf.zwave.node.UserCodeDevice;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * allegion doorlock
 */
public class BE469NX extends UserCodeDevice implements CommandSink, ByteEventListener, PacketHandler, ListHandler {

    /**
     * supported manufacturer of allegion doorlock
     *
     * @param mid Manufacturer id
     * @param ptid Product Type id
     * @param pid Product id
     * @return true if support
     */
    public static boolean isSupported(int mid, int ptid, int pid) {
        // All three ids must match; a device with the right manufacturer but a different product
        // id returns false.
        if (mid == 0x3b && ptid == 0x6341 && pid == 0x5044)
            return true;
        return false;
    }

    /**
     * Package-private because UserCodeHandler both sends and requests the lock mode through it.
     */
    ModeCommand lockCommand;
    private ParamCommand accessCommand;
    private NotificationCommandClass scheduleCommand;
    private BatteryHandler configCommand;
    /**
     * Created in setCallback; handlePacket and handleListEntry test it against null so nothing is
     * dispatched before a callback is attached.
     */
    private Deadbolt lockModeHandler;
    /**
     * Package-private for LockModeGet, and null until setCallback, so onStart, fetch and the apply
     * and publish callbacks rely on setCallback having run.
     */
    UserCodeHandler userCodeHandler;

    /**
     * this secure node is a doorlock
     */
    public BE469NX(byte nodeId, NodeIdSource source, ProgramCommands program, CommandQueue queue) {
        super(nodeId, source, program, queue);
        markInitialized();

        accessCommand = new ParamCommand(program, queue, nodeId, false, this);
        accessCommand.setEnabled(true);
        addCommandHandler(accessCommand);
        lockCommand = new ModeCommand(program, queue, nodeId, false, this);
        lockCommand.setEnabled(true);
        lockCommand.setListener(this);
        addCommandHandler(lockCommand);
        // Notification and user code handlers follow the node's secure setting, while the other
        // three handlers are built with false in that position.
        scheduleCommand = new NotificationCommandClass(program, queue, nodeId, isSecureEnabled(), this);
        scheduleCommand.setEnabled(true);
        scheduleCommand.setListener(this);
        addCommandHandler(scheduleCommand);
        // userCodeClient is an inherited field; UserCodeNumberGet reads it to request the user
        // code count.
        userCodeClient = new UserCodeCommandHandler(program, queue, nodeId, isSecureEnabled(), this);
        userCodeClient.setEnabled(true);
        userCodeClient.setListener(this);
        addCommandHandler(userCodeClient);
        configCommand = new BatteryHandler(program, queue, nodeId, false, this);
        configCommand.setEnabled(true);
        configCommand.setListener(this);
        addCommandHandler(configCommand);
        enableAssociation(false, true);

        setPollDelay(3600000); // 1hour
    }

    @Override
    public final void setSecurityKey(final NetworkKey key) {
        // The key is stored by the superclass first and each handler gets it back through
        // getSecurityKey, so a handler added in the constructor also has to be added here to
        // receive the key.
        super.setSecurityKey(key);
        accessCommand.setSecurityKey(getSecurityKey());
        lockCommand.setSecurityKey(getSecurityKey());
        scheduleCommand.setSecurityKey(getSecurityKey());
        configCommand.setSecurityKey(getSecurityKey());
        userCodeClient.setSecurityKey(getSecurityKey());
    }

    @Override
    public final void setCallback(final ZwaveDevice callback, final int[] channels) {
        super.setCallback(callback, channels);
        // Each call replaces any earlier UserCodeHandler, and the Deadbolt on channels[0] is
        // handed that same handler; channels must have at least one element or this throws
        // ArrayIndexOutOfBoundsException.
        userCodeHandler = new UserCodeHandler(this);
        lockModeHandler = new Deadbolt(callback, channels[0], userCodeHandler);
    }

    @Override
    public final int getCommandClass() {
        return 1;
    }

    @Override
    protected final String getNodeName() {
        return "Allegion Schlage BE469NX DoorLock";
    }

    /**
     * doorlock state has been changed
     * @param lockMode
     * @see com.dorlelia.haf.zwave.command2.SecurityMode
     */
    @Override
    public final void handlePacket(final SecurityMode lockMode) {
        if (null != lockModeHandler) {
            // Any value other than SECURED, including an unknown one, is reported as UNSECURED.
            LockState state = (lockMode == SecurityMode.SECURED) ? LockState.SECURED : LockState.UNSECURED;
            LinkedList<PropertyEntry<?>> entries = new LinkedList<PropertyEntry<?>>();
            entries.add(new PropertyEntry<LockState>(LockCommand.LOCK_MODE, state));
            userCodeHandler.dispatch(entries);
        }
    }

    /**
     * fetch doorlock state
     * @param client
     */
    @Override
    public final void fetch(final Callback client) {
        // The lock mode step is added before the user code count step, and start launches the
        // chain with the caller's client.
        new TaskChain("Allegion Schlage BE469NX DoorLock fetch", client)
            .add(new LockModeGet(this, "lock mode"))
            .add(new UserCodeNumberGet(this, "usercode number get"))
            .start();
    }

    @Override
    public final void onStart(final Callback client) {
        // At start only the lock mode is requested; the user code count comes from
        // fetch.
        userCodeHandler.sendUserCodeFetch(client);
    }

    @Override
    public final void onValue(final int value) {
        // This override and the next five only forward to UserCodeDevice; final keeps subclasses
        // from changing that handling.
        super.onValue(value);
    }

    @Override
    public final void onValuePair(final int property, final int value) {
        super.onValuePair(property, value);
    }

    @Override
    public final void onTypedValues(final int functionNumber, final int status, final WeekDay weekday, final int starthour, final int startmin,
            final int endhour, final int endmin) {
        super.onTypedValues(functionNumber, status, weekday, starthour, startmin, endhour, endmin);
    }

    @Override
    public final void onPairedValues(final SignStatus operation, final int property, final int reason, final SignStatus status, final int value) {
        super.onPairedValues(operation, property, reason, status, value);
    }

    @Override
    public final void onTwelveValues(final int a, final int b, final int c, final int d, final int e, final int f, final int g, final int h,
            final int i, final int j, final int k, final int l) {
        super.onTwelveValues(a, b, c, d, e, f, g, h, i, j, k, l);
    }

    @Override
    public final void onNamedValue(final int property, final UserCodeStatus status, final String user) {
        super.onNamedValue(property, status, user);
    }

    @Override
    public final void handleList(final List list) {
    }

    @Override
    public final void handleListEntry(final byte id, final NotificationType type, final byte level,
            final byte[] node) {
        // Only AccessControl notifications change the lock state; every other type reaches the
        // default and is ignored.
        switch (type) {
        case AccessControl: {
            LockState lockMode = LockState.UNKNOWN;
            // Levels 1, 3 and 5 map to SECURED and levels 2, 4 and 6 to UNSECURED. For example,
            // level 4 dispatches UNSECURED, while level 0, level 7 or a negative byte leaves
            // UNKNOWN and nothing is dispatched.
            switch (level) {
            case 1:
            case 3:
            case 5:
                lockMode = LockState.SECURED;
                break;
            case 2:
            case 4:
            case 6:
                lockMode = LockState.UNSECURED;
                break;
            default:
                // no change
                break;
            }
            if (lockModeHandler != null && lockMode != LockState.UNKNOWN) {
                LinkedList<PropertyEntry<?>> entries = new LinkedList<PropertyEntry<?>>();
                entries.add(new PropertyEntry<LockState>(LockCommand.LOCK_MODE, lockMode));
                userCodeHandler.dispatch(entries);
            }
            break;
        }
        default:
            break;
        }
    }

    @Override
    public final void applyJson(final JSONObject json) {

        LinkedList<PropertyEntry<?>> entries = new LinkedList<PropertyEntry<?>>();
        // Listeners get the full user code JSON and a progress of 100 in the same batch.
        Integer totalCount = 100;
        entries.add(new PropertyEntry<Integer>(LockCommand.GET_USER_CODES_PROGRESS, totalCount));
        entries.add(new PropertyEntry<JSONObject>(LockCommand.USER_CODES, json));
        userCodeHandler.dispatch(entries);
    }

    @Override
    public final void applyUserCodeCount(final int count) {
        LinkedList<PropertyEntry<?>> entries = new LinkedList<PropertyEntry<?>>();
        entries.add(new PropertyEntry<Integer>(LockCommand.USER_CODE_NUMBERS, count));
        userCodeHandler.dispatch(entries);
    }

    @Override
    public final void applyScheduleCounts(final int numOfUsers, final int numOfAnytime) {
        LinkedList<PropertyEntry<?>> entries = new LinkedList<PropertyEntry<?>>();
        // numOfUsers is sent as the weekday count and numOfAnytime as the year-day count.
        entries.add(new PropertyEntry<Integer>(LockCommand.USER_CODE_TYPE_SUPPORTED_WEEKDAY, numOfUsers));
        entries.add(new PropertyEntry<Integer>(LockCommand.USER_CODE_TYPE_SUPPORTED_YEARDAY, numOfAnytime));
        userCodeHandler.dispatch(entries);
    }

    @Override
    public final void publishProgress(final double doubleValue) {
        LinkedList<PropertyEntry<?>> entries = new LinkedList<PropertyEntry<?>>();
        // The cast truncates toward zero, so 99.9 is reported as 99 and is never rounded up.
        Integer progress = (int) doubleValue;
        entries.add(new PropertyEntry<Integer>(LockCommand.GET_USER_CODES_PROGRESS, progress));
        userCodeHandler.dispatch(entries);
    }

    @Override
    public final void onError() {
        LinkedList<PropertyEntry<?>> entries = new LinkedList<PropertyEntry<?>>();
        // Failure is signalled by GET_USER_CODES carrying the string false, not a boolean.
        entries.add(new PropertyEntry<String>(LockCommand.GET_USER_CODES, "false"));
        userCodeHandler.dispatch(entries);
    }

    @Override
    public final void publishJson(final JSONObject usercode) {
        LinkedList<PropertyEntry<?>> entries = new LinkedList<PropertyEntry<?>>();
        // Unlike applyJson, this sends the codes without a progress entry.
        entries.add(new PropertyEntry<JSONObject>(LockCommand.USER_CODES, usercode));
        userCodeHandler.dispatch(entries);
    }

    @Override
    public final void onByteEvent(byte level) {
        // The raw battery byte goes unchanged to the attached device callback.
        getCallback().setBatteryLevel(level);
    }
}
