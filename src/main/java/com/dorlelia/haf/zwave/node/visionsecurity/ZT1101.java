/*
 * Node driver for a four-button remote that turns button reports from two sources into press,
 * double-press, hold and release events on four per-key channels. Central scene reports arrive in
 * handleKey and scene activation numbers in notifyByte; both look up the channel by key number 1
 * to 4 in keyChannels, which the constructor fills and setCallback wires to ButtonComponents. Hold
 * state is kept in keyHeld and timed through one shared Handler, whose pending posts either path
 * may cancel.
 */
package com.dorlelia.haf.zwave.node.visionsecurity;

import android.os.Handler;
import android.util.SparseArray;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.ButtonComponent;
import com.dorlelia.haf.b.capability.ButtonEvent;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.SetProvider;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;
import com.dorlelia.haf.zwave.command2.BatteryHandler;
import com.dorlelia.haf.zwave.command2.CentralSceneHandler;
import com.dorlelia.haf.zwave.command2.CentralSceneKey;
import com.dorlelia.haf.zwave.command2.SceneActivationCommandClass;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.callback.ByteNotifier;
import com.dorlelia.haf.zwave.callback.IntArrayHandler;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public class ZT1101 extends AbstractZWaveNode implements ByteEventListener, IntArrayHandler,
    ByteNotifier {

    private BatteryHandler configCommands;
    private SceneActivationCommandClass keyCommands;
    /**
     * Keys 1 to 4 map to TrackedItemsSupplier objects, cast to SetProvider when read; there is no
     * entry at 0.
     */
    private SparseArray keyChannels;  // => int, TrackedItemsSupplier
    /**
     * One flag for all four keys, so a hold on one key while another is held only extends the
     * timer.
     */
    boolean keyHeld = false;
    /**
     * Every hold timer goes through this Handler; removeCallbacksAndMessages(null) clears all
     * pending posts on it, whether they came from handleKey or notifyByte.
     */
    private Handler holdHandler = new Handler();
    /**
     * Posted 450 after a hold starts and re-posted on each repeated hold report.
     */
    private Runnable clearHoldRunnable = new PrimaryInitTask(this);

    private CentralSceneHandler sceneCommands;
    Set enabledKeyEvents = new HashSet();
    public int wakeInterval;

    /**
     * Static helper that resets keyHeld on the given node; its result is always false.
     */
    static boolean clearKeyHeld(ZT1101 node) {
        node.keyHeld = false;
        return false;
    }

    public ZT1101(byte nodeId, NodeIdSource nodeIdSource, ProgramCommands programCommands,
            CommandQueue zWaveNodeCommands) {
        super(nodeId, nodeIdSource, programCommands, zWaveNodeCommands);

        enabledKeyEvents.add(ButtonEvent.PRESS);
        enabledKeyEvents.add(ButtonEvent.HOLD);
        wakeInterval = 3600;
        keyChannels = new SparseArray();
        configCommands = new BatteryHandler(programCommands, zWaveNodeCommands, nodeId, false, this);
        configCommands.setListener(this);
        addCommandHandler(configCommands);

        markWakeupEnabled();
        sceneCommands = new CentralSceneHandler(programCommands,
                zWaveNodeCommands, nodeId, false, this);
        sceneCommands.setListener(this);
        addCommandHandler(sceneCommands);

        // Unlike the battery and central scene handlers, this one is built with isSecureEnabled()
        // instead of false.
        keyCommands = new SceneActivationCommandClass(programCommands, zWaveNodeCommands, nodeId, isSecureEnabled(), this);
        keyCommands.setListener(this);
        addCommandHandler(keyCommands);

        // Channels must exist before setCallback, which reads them by key number.
        createKeyChannels();
        enableAssociation(false, false);
    }


    @Override
    public final int getCommandClass() {
        return 4;
    }

    public static boolean isSupported(int manufacturer, int productType, int productId) {
        return manufacturer == 0x0109 && productType == 0x1002 && productId == 0x0202;
    }

    @Override
    protected final String getNodeName() {
        return "VisionSecurity ZT1101 Keyfob 4button";
    }

    private void createKeyChannels() {
        for (int i = 1; i <= 4; i++) {
            TrackedItemsSupplier supplier = new TrackedItemsSupplier(this);
            keyChannels.append(i, supplier);
        }
    }

    /**
     * Key i uses propertyIds[i - 1] and component index i, so propertyIds needs at least four
     * entries.
     */
    @Override
    public final void setCallback(ZwaveDevice zWaveCallback, int[] propertyIds) {
        super.setCallback(zWaveCallback, propertyIds);
        SetProvider channel;
        int j = 0;
        for (int i = 1; i <= 4; i++) {
            channel = (SetProvider)keyChannels.get(i);
            new ButtonComponent(zWaveCallback, propertyIds[j], j + 1,
                        channel);
            j++;
        }
    }

    @Override
    public final void onInterview(Callback callback) {
        configCommands.sendBatteryGet(callback);
    }

    @Override
    public final void onByteEvent(byte event) {
        getCallback().setBatteryLevel(event);
    }

    /**
     * Sends a NOP and finishes the callback at once, without waiting for any reply.
     */
    @Override
    public final void onStart(Callback callback) {
        sendNop();
        callback.finish();
    }

    @Override
    public final void handleInts(int[] params) {
    }

    /**
     * Scene numbers outside 1 to 4 find no channel and are dropped, as are key codes the switch
     * does not list.
     */
    @Override
    public final void handleKey(CentralSceneKey code, int sceneNumber) {
        SetProvider selection = (SetProvider)keyChannels.get(sceneNumber);
        if (selection != null) {
            LinkedList<PropertyEntry> props;
            props = new LinkedList<PropertyEntry>();
            switch (code) {
                case KEY_PRESSED_1TIME:
                    props.add(new PropertyEntry<ButtonEvent>(ButtonEvent.PRESS, null));
                    selection.dispatch(props);
                    break;
                case KEY_PRESSED_2TIMES:
                    props.add(new PropertyEntry<ButtonEvent>(ButtonEvent.DOUBLE_PRESS, null));
                    selection.dispatch(props);
                    break;
                case KEY_HELD_DOWN:
                    // repeated hold reports only extend the timeout that clears the held state
                    if (!keyHeld) {
                        keyHeld = true;
                        holdHandler.postDelayed(clearHoldRunnable, 450);
                        props.add(new PropertyEntry<ButtonEvent>(ButtonEvent.HOLD, null));
                        selection.dispatch(props);
                    } else {
                        holdHandler.removeCallbacksAndMessages(null);
                        holdHandler.postDelayed(clearHoldRunnable, 450);
                    }
                    break;
                // Release resets the shared flag and cancels the pending clear, along with any
                // release task that notifyByte scheduled.
                case KEY_RELEASED:
                    keyHeld = false;
                    holdHandler.removeCallbacksAndMessages(null);
                    props.add(new PropertyEntry<ButtonEvent>(ButtonEvent.RELEASE, null));
                    selection.dispatch(props);
                    break;
            }
        }
    }

    /**
     * Scene numbers map to keys in pairs: 1-2 key 1, 3-4 key 2, 5-6 key 3, 7-8 key 4. Example: 6
     * gives key 3 and, being even, a HOLD followed 2000 later by a ReleaseKeyTask. Any other value
     * leaves i at 0, which has no channel, so nothing is dispatched.
     */
    @Override
    public final void notifyByte(byte event) {
        int i = 0;
        SparseArray channels = keyChannels;
        switch (event) {
            case 1:
            case 2:
                i = 1;
                break;
            case 3:
            case 4:
                i = 2;
                break;
            case 5:
            case 6:
                i = 3;
                break;
            case 7:
            case 8:
                i = 4;
                break;
        }
        SetProvider selection = (SetProvider)channels.get(i);
        if (selection != null) {
            LinkedList<PropertyEntry> props;
            props = new LinkedList<PropertyEntry>();
            // odd scene numbers are presses, even ones holds
            if ((event % 2) == 1) {
                props.add(new PropertyEntry<ButtonEvent>(ButtonEvent.PRESS, null));
                selection.dispatch(props);
            } else {
                props.add(new PropertyEntry<ButtonEvent>(ButtonEvent.HOLD, null));
                selection.dispatch(props);
                // Cancels any earlier pending release or hold-clear, so only the newest hold gets
                // its release.
                holdHandler.removeCallbacksAndMessages(null);
                holdHandler.postDelayed(new ReleaseKeyTask(this, selection), 2000);
            }
        }
    }
}
