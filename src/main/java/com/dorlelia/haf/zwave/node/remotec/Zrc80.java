/*
 * Node driver for an eight-scene controller that sleeps between wakeups. The constructor registers
 * a BatteryHandler and a WakeUpCommandHandler, both reporting back to this node, each followed by
 * its marking call. Battery events set the callback's battery level. Each tick starts a wakeup
 * TaskChain, and the interview runs a five-step setup chain. Scene configuration skips position 0
 * and sends a scene controller set with a retrying callback for any other position.
 */
package com.dorlelia.haf.zwave.node.remotec;

import android.os.Handler;

import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.BatteryHandler;
import com.dorlelia.haf.zwave.command2.WakeUpCommandHandler;
import com.dorlelia.haf.zwave.callback.ByteEventListener;
import com.dorlelia.haf.zwave.callback.TimedHandler;
import com.dorlelia.haf.zwave.node.SceneControllerNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public class Zrc80 extends SceneControllerNode implements TimedHandler,
        ByteEventListener {
    BatteryHandler wakeUpChannel;
    WakeUpCommandHandler batteryChannel;
    /**
     * The only read of sleepInterval is inside handleTimed's format call.
     */
    int sleepInterval = 3600;

    public Zrc80(final byte nodeId, final NodeIdSource nodeIds,
                 final ProgramCommands cmds, final CommandQueue outRef) {
        // markWakeupEnabled and markAssociationQueued each run right after their handler is
        // registered, and that order is kept here.
        super(nodeId, nodeIds, cmds, outRef, true);
        wakeUpChannel = new BatteryHandler(cmds, outRef, nodeId, false, this);
        wakeUpChannel.setListener(this);
        addCommandHandler(wakeUpChannel);
        markWakeupEnabled();
        batteryChannel = new WakeUpCommandHandler(cmds, outRef, nodeId, false, this);
        batteryChannel.setListener(this);
        addCommandHandler(batteryChannel);
        markAssociationQueued();
    }

    public static boolean isSupported(final int man, final int type, final int id) {
        // type must be below 0x0c, so 0x0b matches and 0x0c does not, given the same manufacturer
        // and id.
        return man == 0x5254 && type < 0x0c && id == 0x8500;
    }


    @Override
    protected final String getNodeName() {
        return "Remotec ZRC80";
    }

    @Override
    protected final int sceneCount() {
        return 8;
    }

    @Override
    public final void onByteEvent(final byte ev) {
        // The raw event byte is passed on unchanged as the battery level.
        getCallback().setBatteryLevel(ev);
    }


    @Override
    public final void onTick() {
        // The chain gets a fresh Callback bound to a new android Handler. That Handler needs a
        // Looper on the thread that calls onTick. The three tasks are added in the order battery
        // get, pending association, let sleep.
        new TaskChain("Remotec ZRC80 wakeup", new Callback(new Handler(), "wakup hanlding", null)) //
                .add(new QueryLevelTask(this, "battery get")) //
                .add(new ConditionalQueryTask(this, "handle a pending assoc request")) //
                .add(new QueryNodeTask(this, "let sleep")) //
                .start();
    }


    @Override
    public final void handleTimed(final int minimumInterval, final int maximumInterval, final int defaultInterval,
                                  final int stepSize) {
        String.format("not support: interval capabilities reported : (%d/%d/%d/%d) %d", minimumInterval, maximumInterval, defaultInterval, stepSize, sleepInterval);
    }

    @Override
    public final void setSceneConf(final byte pos, final Callback c) {
        // Position 0 finishes c at once. For any other position the first argument is pos + 1, so
        // pos 3 sends 4 and 3, and the retry callback carries c and the boxed pos.
        if (pos == 0)
            c.finish();
        else {
            sceneConf.requestSceneControllerSet((byte) (pos + 1), pos, new RetryCallback(
                    this, c.getHandler(), "scene controller conf set",
                    new Object[]{c, Byte.valueOf(pos)}));
        }
    }


    @Override
    public final void onInterview(final Callback c) {
        // The five setup steps are added in this order, and c is handed to the chain.
        new TaskChain("Remotec ZRC80 setup", c) //
                .add(new Zrc80ValueSetAction(this, "set wake interval")) //
                .add(new Zrc80StateGetAction(this, "get wake interval")) //
                .add(new SetLevelTask(this, "fetch initial values")) //
                .add(new QueryStatusTask(this, "battery get")) //
                .add(new QueryBinaryTask(this, "let sleep")) //
                .start();
    }

}
