/*
 * Z-Wave node driver for a module that exposes two switch child devices through a multi-channel
 * endpoint. The constructor builds three binary-switch and three meter command objects: the first
 * of each stays on the node, and the others are attached to channels 2 and 3. setCallback binds
 * only list entries 1 and 2 to listeners, bindings and a SmartSwitch each. fetch, used on start,
 * clears the two done flags and queues a switch-state step and a meter step that share the
 * caller's reply.
 */
package com.dorlelia.haf.zwave.node.zipato;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.SmartSwitch;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskGroup;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.BinarySwitchCommandClass;
import com.dorlelia.haf.zwave.command2.MultiChannelCommandClass;
import com.dorlelia.haf.zwave.command2.SensorCommand;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.ArrayList;

public class MicroModuleSwitchDouble extends AbstractZWaveNode {

    private TaskGroup fetchRunner = new TaskGroup("Zipato Micro Module Switch Double");
    private MultiChannelCommandClass primaryEndpoint;
    /**
     * Raw list; the constructor adds only BinarySwitchCommandClass objects, which is what
     * SwitchBinaryFetch and setCallback cast its entries to.
     */
    ArrayList switchEndpoints;
    private ArrayList<SwitchBinding> switchBindings;
    ArrayList<SensorCommand> meterEndpoints;
    private ArrayList<MeterBinding> meterBindings;

    /**
     * Set by SwitchBinaryFetch and MeterFetch when their steps finish and cleared by fetch; the
     * reply fires once both are true.
     */
    boolean switchBinaryDone;
    boolean meterDone;

    /**
     * Returns true only for this exact manufacturer, product type and product id triple.
     */
    public static boolean isSupported(int manufacturerId, int productType, int productId) {
        if (manufacturerId == 0x013C && productType == 0x0001 && productId == 0x0003) {
            return true;
        } else {
            return false;
        }
    }

    public MicroModuleSwitchDouble(byte nodeId, NodeIdSource dataSource, ProgramCommands commands, CommandQueue outgoingCommands) {
        super(nodeId, dataSource, commands, outgoingCommands);
        primaryEndpoint = new MultiChannelCommandClass(commands, outgoingCommands, nodeId, false, this);
        addCommandHandler(primaryEndpoint);
        switchEndpoints = new ArrayList();
        // getCommandClass returns 3, so i runs from 1 to 3 and the switch objects land at list
        // indexes 0 to 2.
        for (int i = 1; i < getCommandClass() + 1; i++) {
            BinarySwitchCommandClass binaryLight = new BinarySwitchCommandClass(commands, outgoingCommands, nodeId, false, this);

            // Index 0 (i = 1) stays on the node itself, while i = 2 and 3 are attached to
            // primaryEndpoint with i as the channel number.
            if (i > 1) {
                binaryLight.attach(primaryEndpoint, (byte) i);
            }

            addCommandHandler(binaryLight);
            switchEndpoints.add(binaryLight);
        }

        // meter endpoints
        meterEndpoints = new ArrayList();
        // Same layout as the switches, so meterEndpoints.get(k) and switchEndpoints.get(k) address
        // the same channel.
        for (int i = 1; i < getCommandClass() + 1; i++) {
            SensorCommand meter = new SensorCommand(commands, outgoingCommands, nodeId, false, this);
            if (i > 1) {
                meter.attach(primaryEndpoint, (byte) i);
            }
            addCommandHandler(meter);
            meterEndpoints.add(meter);
        }

        enableAssociation(false, false);
        enablePolling(3600000);// 1 hour
    }

    @Override
    public final int getCommandClass() {
        return 3;
    }

    @Override
    protected final String getNodeName() {
        return "Zipato Micro Module Switch Double";
    }

    @Override
    public final void setCallback(ZwaveDevice callback, int[] endpointIds) {
        super.setCallback(callback, endpointIds);

        // register all endpoints
        switchBindings = new ArrayList();
        meterBindings = new ArrayList();
        // i takes only the values 1 and 2. The objects at index 0 get no listener or child device,
        // although fetch still queries them.
        for (int i = 1; i < getCommandClass(); i++) {
            BinarySwitchCommandClass switchCmdClass;
            SensorCommand meterCmdClass;
            
            // link binary switches
            switchCmdClass = (BinarySwitchCommandClass) switchEndpoints.get(i);
            meterCmdClass = meterEndpoints.get(i);
            // Each channel gets one SwitchBinding and one MeterBinding, both handed to the
            // SmartSwitch built with endpointIds[i - 1], so endpointIds needs at least two
            // entries.
            SwitchBinding binding = new SwitchBinding(this, switchCmdClass);
            switchBindings.add(binding);
            MeterBinding mb = new MeterBinding(this, meterCmdClass);
            meterBindings.add(mb);
            switchCmdClass.setListener(new SwitchStateListener(this, binding, i));
            meterCmdClass.setSensorListener(new MeterReportListener(this, mb));

            // create child device
            new SmartSwitch(callback, endpointIds[i - 1], i, binding, mb);
        }
    }

    @Override
    public final void onStart(Callback reply) {
        fetch(reply);
    }

    @Override
    public final void fetch(Callback reply) {
        // The flags must be cleared before the steps are queued, so that the reply waits for both
        // new steps rather than a flag left set by an earlier fetch.
        switchBinaryDone = false;
        meterDone = false;
        fetchRunner.enqueue(new SwitchBinaryFetch(this, "Switch Binary Fetch", reply));
        fetchRunner.enqueue(new MeterFetch(this, "Meter Fetch", reply));
    }

}
