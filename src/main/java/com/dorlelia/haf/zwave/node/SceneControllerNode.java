/*
 * Base for scene controller devices. It registers association, scene controller configuration,
 * scene activation and scene actuator configuration handlers, keeps one button state per scene,
 * and turns incoming scene ids into PRESS events, dropping repeats within 700 ms. Subclasses
 * supply sceneCount, which sizes the states, the button components and the interview. The
 * interview configures scenes from sceneCount down to 1 through setSceneConf and
 * SceneConfCallback.
 */
package com.dorlelia.haf.zwave.node;

import android.os.Handler;
import android.os.SystemClock;
import android.util.SparseArray;

import com.dorlelia.haf.device.ButtonComponent;
import com.dorlelia.haf.b.capability.ButtonEvent;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.SetProvider;
import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.AssociationCommand;
import com.dorlelia.haf.zwave.command2.SceneActivationCommandClass;
import com.dorlelia.haf.zwave.command2.SceneActuatorConfCommandClass;
import com.dorlelia.haf.zwave.command2.SceneControllerConfCommandClass;
import com.dorlelia.haf.zwave.callback.ByteNotifier;
import com.dorlelia.haf.zwave.callback.EmptyListener;
import com.dorlelia.haf.zwave.callback.SimpleNotifier;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

public abstract class SceneControllerNode extends AbstractZWaveNode implements ByteNotifier, SimpleNotifier, EmptyListener
{
    /**
     * Shared key set of every SceneStateHolder; after construction it holds only
     * ButtonEvent.PRESS.
     */
    Set pressedKeys;
    public int sleepInterval;
    /**
     * Time of the previous scene report, including dropped ones, used for the 700 ms repeat check.
     */
    private long lastPressTime;
    private SparseArray sceneStates;
    private AssociationCommand sceneNode;
    /**
     * Scene of the last dispatched press; 0 means none yet, and since scene states start at 1 the
     * first valid report always dispatches.
     */
    private byte lastGroup;
    private SceneActuatorConfCommandClass supervisionController;
    private SceneActivationCommandClass associationController;
    public SceneControllerConfCommandClass sceneConf;

    public SceneControllerNode(final byte id, final NodeIdSource nodeIdSource, final ProgramCommands programCmds, final CommandQueue queue, final Boolean fastStart) {
        super(id, nodeIdSource, programCmds, queue);
        this.lastGroup = 0;
        this.pressedKeys = new HashSet();
        this.pressedKeys.add(ButtonEvent.PRESS);
        this.lastPressTime = SystemClock.elapsedRealtime();
        this.sleepInterval = 3600;
        this.sceneStates = new SparseArray();
        // Each handler is built with this node's id and security setting and added to the node's
        // handler list; three of them also report back to this node as listener.
        this.sceneNode = new AssociationCommand(this.getCommandQueue(), this.getZwaveNetwork(), id, this.isSecureEnabled(), this);
        this.addCommandHandler(this.sceneNode);
        (this.sceneConf = new SceneControllerConfCommandClass(programCmds, queue, id, this.isSecureEnabled(), this)).setListener(this);
        this.addCommandHandler(this.sceneConf);
        (this.associationController = new SceneActivationCommandClass(programCmds, queue, id, this.isSecureEnabled(), this)).setListener(this);
        this.addCommandHandler(this.associationController);
        (this.supervisionController = new SceneActuatorConfCommandClass(programCmds, queue, id, this.isSecureEnabled(), this)).setListener(this);
        this.addCommandHandler(this.supervisionController);
        // sceneCount is called here while the subclass is still being constructed, so it must not
        // rely on subclass fields.
        this.onStop();
        this.enableAssociation(false, false);
        // With fastStart polling uses sleepInterval times 1500, here 3600 × 1500 = 5,400,000;
        // otherwise a timeout of 3,600,000 is set.
        if (fastStart) {
            this.enablePolling(this.sleepInterval * 1500);
        }
        else {
            this.enableTimeout(3600000);
        }
        new StringBuilder().append(this.getNodeName()).append(" node created.");
    }

    /**
     * Adds one SceneStateHolder per scene under keys 1 to sceneCount; a sceneCount of 0 leaves the
     * array empty.
     */
    private void onStop() {
        for (int i = 1; i <= this.sceneCount(); ++i) {
            final SceneStateHolder stateHolder = new SceneStateHolder(this);
            this.sceneStates.append(i, (Object)stateHolder);
        }
    }

    @Override
    public final int getCommandClass() {
        return this.sceneCount();
    }

    @Override
    public final void setCallback(final ZwaveDevice device, final int[] buttonIds) {
        super.setCallback(device, buttonIds);
        int index = 0;
        for (int i = 1; i <= this.sceneCount(); ++i) {
            final SetProvider state = (SetProvider) this.sceneStates.get(i);
            new ButtonComponent(device, buttonIds[index], index + 1, state);
            ++index;
        }
    }

    @Override
    public final void onNotify() {
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one.
        this.supervisionController.requestSceneActuatorSet(new Callback(new Handler(), "Send SceneActuatorConfReport", null));
    }

    @Override
    public final void notifyByte(final byte sceneId) {
        final SetProvider inner = (SetProvider) this.sceneStates.get((int) sceneId);
        if (inner != null) {
            final long prevPressTime = lastPressTime;
            this.lastPressTime = SystemClock.elapsedRealtime();
            if (this.lastGroup != sceneId || this.lastPressTime - prevPressTime >= 700L) {
                this.lastGroup = sceneId;
                final LinkedList buttonEvent = new LinkedList();
                buttonEvent.add(new PropertyEntry(ButtonEvent.PRESS, null));
                inner.dispatch(buttonEvent);
            }
        }
    }

    /**
     * Sends a scene controller configuration set with sceneId for both arguments, then
     * SceneConfCallback repeats for sceneId - 1; 0 finishes at once. For 3 scenes the sets go 3,
     * 2, 1 and then the caller's callback finishes.
     */
    public void setSceneConf(final byte sceneId, final Callback callback) {
        if (sceneId == 0) {
            callback.finish();
        }
        else {
            this.sceneConf.requestSceneControllerSet(sceneId, sceneId, new SceneConfCallback(this, callback.getHandler(), "scene controller conf set", new Object[] { callback, sceneId }));
        }
    }

    @Override
    public final void onStart(final Callback callback) {
        this.sendNop();
        callback.finish();
    }

    @Override
    public void onInterview(final Callback callback) {
        this.setSceneConf((byte)this.sceneCount(), callback);
    }

    protected abstract int sceneCount();
}
