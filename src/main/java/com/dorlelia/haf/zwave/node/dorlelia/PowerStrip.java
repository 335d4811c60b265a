/*
 * Drives a switching power strip with two endpoints through a multi-channel command class. The
 * constructor builds one BinarySwitchCommandClass and one SensorCommand per endpoint, attaches
 * them to the root under endpoint numbers 1 and 2, and registers them all as command handlers.
 * setCallback then wraps each switch and meter pair in a SmartSwitch with a SwitchControl and a
 * MeterValueHandler. fetch and onStart both read every endpoint in turn through chained task
 * steps, and setSecurityKey copies the node key to the root and to each per-endpoint command
 * class.
 */
package com.dorlelia.haf.zwave.node.dorlelia;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.SmartSwitch;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.startup.TaskStep;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NetworkKey;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.BinarySwitchCommandClass;
import com.dorlelia.haf.zwave.command2.ControlCommand;
import com.dorlelia.haf.zwave.command2.MeterUnit;
import com.dorlelia.haf.zwave.command2.MultiChannelCommandClass;
import com.dorlelia.haf.zwave.command2.SensorCommand;
import com.dorlelia.haf.zwave.callback.UpdateListener;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.ArrayList;
import java.util.Iterator;

public class PowerStrip extends AbstractZWaveNode {
    /**
     * switches and meters are indexed by endpoint number minus one, so list position 0 holds
     * endpoint 1.
     */
    ArrayList switches;
    ArrayList meters;
    private MultiChannelCommandClass root;
    private ControlCommand poller;

    public PowerStrip(byte target, NodeIdSource nodeIdSource, ProgramCommands commands, CommandQueue commandQueue) {
        super(target, nodeIdSource, commands, commandQueue);
        markInitialized();
        this.switches = new ArrayList();
        this.meters = new ArrayList();
        this.root = new MultiChannelCommandClass(commands, commandQueue, target, isSecureEnabled(), this);
        addCommandHandler(root);
        // getCommandClass returns 2, so the loop creates two switch and meter pairs, attached
        // under (byte) 1 and (byte) 2. setCallback reads list indexes 0 and 1, so both lists must
        // hold at least two entries.
        for (int i = 0; i < getCommandClass(); i++) {
            BinarySwitchCommandClass cmdCls = new BinarySwitchCommandClass(commands, commandQueue, target, isSecureEnabled(), this);
            cmdCls.attach(root, (byte) (i + 1));
            addCommandHandler(cmdCls);
            switches.add(cmdCls);
            SensorCommand meter = new SensorCommand(commands, commandQueue, target, isSecureEnabled(), this);
            meter.attach(root, (byte) (i + 1));
            addCommandHandler(meter);
            this.meters.add(meter);
        }
        // Each update reported by the ControlCommand marks this node asleep.
        this.poller = new ControlCommand(commands, commandQueue, target, this);
        this.poller.setListener(new UpdateListener() {
            @Override
            public final void onUpdate() {
                markAsleep();
            }
        });
        addCommandHandler(this.poller);
        enableAssociation(true, true);
        enablePolling(720000);
    }

    @Override
    public final void setCallback(ZwaveDevice aCallback, int[] aEndpointIds) {
        super.setCallback(aCallback, aEndpointIds);
        // aEndpointIds must hold at least two entries. Element i is paired with endpoint i + 1 and
        // with the switch and meter at list index i; for example element 0 goes with endpoint 1.
        // Building SwitchControl and MeterValueHandler installs their listeners on that switch and
        // meter.
        for (int i = 0; i < 2; i++) {
            new SmartSwitch(aCallback, aEndpointIds[i], i + 1, new SwitchControl(this, (BinarySwitchCommandClass) this.switches.get(i)), new MeterValueHandler(this, (SensorCommand) this.meters.get(i)));
        }
    }

    @Override
    public final int getCommandClass() {
        // This count sets how many endpoint pairs the constructor builds and where the fetch chain
        // stops.
        return 2;
    }

    @Override
    public final void setSecurityKey(NetworkKey key) {
        // The superclass stores the key first. The root and every switch and meter then each
        // receive the key that getSecurityKey returns.
        super.setSecurityKey(key);
        this.root.setSecurityKey(getSecurityKey());
        Iterator iterator = this.switches.iterator();
        while (iterator.hasNext()) {
            ((BinarySwitchCommandClass) iterator.next()).setSecurityKey(getSecurityKey());
        }
        Iterator iterator2 = this.meters.iterator();
        while (iterator2.hasNext()) {
            ((SensorCommand) iterator2.next()).setSecurityKey(getSecurityKey());
        }
    }

    /**
     * Returns true only when all three ids equal these exact values; any other combination returns
     * false.
     */
    public static boolean isSupported(int manId, int type, int id) {
        return manId == 333 && type == 257 && id == 256;
    }

    @Override
    protected final String getNodeName() {
        return "Dorlelia PowerStrip";
    }

    // Reads switch state, energy and power of one endpoint, then continues with the next one
    private void startAssociation(final int endpoint, Callback cb) {
        // Each call builds a fresh chain of four steps for one endpoint and starts it at once.
        TaskChain builder = new TaskChain("Dorlelia PowerStrip fetch", cb);
        builder.add(new TaskStep("Endpoint " + endpoint + " : switch get") {
            @Override
            public final void execute(TaskChain task, Callback cb) {
                ((BinarySwitchCommandClass) PowerStrip.this.switches.get(endpoint - 1)).requestBinarySwitchGet(cb);
            }
        });
        builder.add(new TaskStep("Endpoint " + endpoint + " : kWh get") {
            @Override
            public final void execute(TaskChain task, Callback cb) {
                ((SensorCommand) PowerStrip.this.meters.get(endpoint - 1)).requestSensorScaled(MeterUnit.KWh, cb);
            }
        });
        builder.add(new TaskStep("Endpoint " + endpoint + " : Watt get") {
            @Override
            public final void execute(TaskChain task, Callback cb) {
                ((SensorCommand) PowerStrip.this.meters.get(endpoint - 1)).requestSensorScaled(MeterUnit.W, cb);
            }
        });
        builder.add(new TaskStep("Next Endpoint") {
            @Override
            public final void execute(TaskChain task, Callback cb) {
                // The last step passes its own callback into the chain for the next endpoint. With
                // two endpoints, the chain for endpoint 2 therefore runs inside the final step of
                // the first chain, and finish is called once endpoint 2 is done.
                if (endpoint < PowerStrip.this.getCommandClass()) {
                    PowerStrip.this.startAssociation(endpoint + 1, cb);
                } else {
                    cb.finish();
                }
            }
        });
        builder.start();
    }

    /**
     * fetch and onStart do the same work: a full read that starts at endpoint 1.
     */
    @Override
    public final void fetch(Callback cb) {
        startAssociation(1, cb);
    }

    @Override
    public final void onStart(Callback cb) {
        startAssociation(1, cb);
    }
}
