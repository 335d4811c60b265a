/*
 * base for the multi-switch node models, where the subclass's getCommandClass value N sets the
 * layout: N - 1 binary switch channels and one multilevel temperature sensor. The constructor
 * builds every command class, and setCallback later wires each switch to a SwitchChannelListener
 * and device capability and creates the sensor capability. Reports flow from each channel through
 * BinarySwitchListener into its SwitchChannelListener, and temperature reports flow through
 * LevelChangeListener into sensor. fetch queries the switches one by one, each waiting for the
 * previous success through FetchSwitchRequest, and then reads the temperature.
 */
package com.dorlelia.haf.zwave.node.frostdale;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.BinarySwitch;
import com.dorlelia.haf.device.TemperatureSensor;
import com.dorlelia.haf.b.capability.FinalCapability;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.BinarySwitchCommandClass;
import com.dorlelia.haf.zwave.command2.MultiChannelCommandClass;
import com.dorlelia.haf.zwave.command2.SensorMultilevelCommandClass;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.ArrayList;

public abstract class MultiSwitchNode extends AbstractZWaveNode {
    private ArrayList switchListeners;
    /**
     * created in setCallback; LevelChangeListener dispatches into it, so setCallback must run
     * before sensor reports arrive.
     */
    FinalCapability sensor;
    private MultiChannelCommandClass sharedChannel;
    /**
     * holds the switch channels in channel order; entry i belongs to device index i + 1 and to
     * ids[i].
     */
    private ArrayList switchChannels;
    private SensorMultilevelCommandClass aggregateCommand;

    public MultiSwitchNode(byte nodeId, NodeIdSource idSource, ProgramCommands programCommands, CommandQueue commandQueue) {
        super(nodeId, idSource, programCommands, commandQueue);
        this.sharedChannel = new MultiChannelCommandClass(programCommands, commandQueue, nodeId, false, this);
        this.addCommandHandler(this.sharedChannel);
        this.switchChannels = new ArrayList();

        // getCommandClass is called during construction, before subclass fields exist, so the
        // overrides return constants. With N = 3 this loop builds channels 0 and 1.
        for(int index = 0; index < this.getCommandClass() - 1; ++index) {
            BinarySwitchCommandClass channel = new BinarySwitchCommandClass(programCommands, commandQueue, nodeId, false, this);
            // channel 0 stays unattached, and every later channel is attached to the shared
            // multi-channel class at its own index.
            if(index != 0) {
                channel.attach(this.sharedChannel, (byte)index);
            }

            this.addCommandHandler(channel);
            this.switchChannels.add(channel);
        }

        this.aggregateCommand = new SensorMultilevelCommandClass(programCommands, commandQueue, nodeId, false, this);
        this.aggregateCommand.setListener(new LevelChangeListener(this));
        // the sensor takes the index after the last switch, N - 1.
        this.aggregateCommand.attach(this.sharedChannel, (byte)(this.getCommandClass() - 1));
        this.addCommandHandler(this.aggregateCommand);
        this.enableAssociation(false, false);
        this.enablePolling(3600000);
        new StringBuilder().append(this.getNodeName()).append(" node created.");
    }

    @Override
    public final void setCallback(ZwaveDevice device, int[] ids) {
        super.setCallback(device, ids);
        this.switchListeners = new ArrayList();

        // ids must hold N entries: ids[0] to ids[N - 2] for the switches, with 1-based indexes,
        // and ids[N - 1] for the temperature sensor at index N.
        for(int index = 0; index < this.getCommandClass() - 1; ++index) {
            BinarySwitchCommandClass channel = (BinarySwitchCommandClass)this.switchChannels.get(index);
            SwitchChannelListener listener = new SwitchChannelListener(this, channel);
            this.switchListeners.add(listener);
            // reports from this channel reach the listener, and the listener's setState sends
            // commands back on the same channel.
            channel.setListener(new BinarySwitchListener(this, listener));
            new BinarySwitch(device, ids[index], index + 1, listener);
        }

        this.sensor = new FinalCapability();
        new TemperatureSensor(device, ids[this.getCommandClass() - 1], this.getCommandClass(), this.sensor);
    }

    // queries the switches one after another, then the temperature
    void fetchSwitchesInOrder(ArrayList pending, Callback callback) {
        // an empty list, whether after the last switch or because N - 1 is 0, hands the caller's
        // own callback to the sensor get, so the caller is completed there.
        if(pending.isEmpty()) {
            this.aggregateCommand.requestSensorGet(callback);
        } else {
            // the list is consumed from the front, and the caller's handler is reused so each
            // continuation runs on the same handler.
            BinarySwitchCommandClass channel = (BinarySwitchCommandClass)pending.remove(0);
            channel.requestBinarySwitchGet(new FetchSwitchRequest(this, callback.getHandler(), "fetch switch", new Object[]{callback, pending}));
        }

    }

    @Override
    public final void fetch(Callback callback) {
        // a copy is taken because fetchSwitchesInOrder removes entries, and switchChannels must
        // keep every channel for the next fetch.
        ArrayList pending = new ArrayList(this.switchChannels);
        this.fetchSwitchesInOrder(pending, callback);
    }

    @Override
    public final void onStart(Callback callback) {
        this.fetch(callback);
    }
}
