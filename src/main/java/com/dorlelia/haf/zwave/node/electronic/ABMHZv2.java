/*
 * Device node for a shade motor matched by manufacturer 0x33, product 0x5250 and config 0x3031 or
 * 0x3032. A ParamCommand handler reports parameters to ParameterListener, and a MultilevelSwitch
 * handler reports status to SwitchListener, which dispatches into levelListener. setCallback
 * creates that SwitchLevelListener and binds it to a ShadeDevice, so level requests from the shade
 * go out through the same switch handler.
 */
package com.dorlelia.haf.zwave.node.electronic;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.ShadeDevice;
import com.dorlelia.haf.b.capability.IntListener;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.MultilevelSwitch;
import com.dorlelia.haf.zwave.command2.ParamCommand;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public class ABMHZv2 extends AbstractZWaveNode {

    public ABMHZv2(byte nodeId, NodeIdSource sis, ProgramCommands gw, CommandQueue queue) {
        super(nodeId, sis, gw, queue);
        binarySwitchCc = new ParamCommand(gw, queue, nodeId, false, this);
        binarySwitchCc.setListener(new ParameterListener(this));
        addCommandHandler(binarySwitchCc);
        multiLevelSwitchCc = new MultilevelSwitch(gw, queue, nodeId, false, this);
        multiLevelSwitchCc.setListener(new SwitchListener(this));
        addCommandHandler(multiLevelSwitchCc);
        enableAssociation(false, false);
        enablePolling(0x36ee80);
    }

    public static boolean isSupported(int manufacturer, int product, int productCfg) {
        return manufacturer == 0x33 && product == 0x5250 && (productCfg == 0x3031 || productCfg == 0x3032);
    }

    @Override
    public final int getCommandClass() {
        return 1;
    }

    @Override
    protected final String getNodeName() {
        return "Electrionic Solutions ABMHZv2";
    }

    /**
     * levelListener is assigned only here and SwitchListener dispatches into it, so this must run
     * before switch reports arrive; ai needs at least one index.
     */
    @Override
    public final void setCallback(ZwaveDevice zwavedevice, int ai[]) {
        super.setCallback(zwavedevice, ai);
        levelListener = new SwitchLevelListener(this);
        new ShadeDevice(zwavedevice, ai[0], levelListener);
    }

    @Override
    public final void fetch(Callback callback) {
        multiLevelSwitchCc.requestReport(callback);
    }

    /**
     * Interview only reads the motor direction parameter; fetch and start request a switch report.
     */
    @Override
    public final void onInterview(Callback callback) {
        (new TaskChain("Electrionic Solutions ABMHZv2 setup", callback)).add(new MotorDirectionSetupTask(this, "review motor direction")).start();
    }

    @Override
    public final void onStart(Callback callback) {
        fetch(callback);
    }

    IntListener levelListener;
    MultilevelSwitch multiLevelSwitchCc;
    ParamCommand binarySwitchCc;
}
