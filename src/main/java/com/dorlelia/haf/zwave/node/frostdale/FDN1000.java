/*
 * drives one node that has a multilevel switch and a temperature sensor, the sensor being reached
 * through the multi-channel command class at index 1. The constructor builds and registers the
 * three command classes with their report listeners. setCallback must then run before reports
 * arrive, because OperationListener and TemperatureListener dispatch through levelListener and
 * sensor, and only setCallback sets those fields. Commands go the other way, from LevelListener
 * into switchCommand. fetch, which is also what onStart runs, reads the switch state and then the
 * temperature as two ordered TaskChain steps.
 */
package com.dorlelia.haf.zwave.node.frostdale;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.MultilevelSwitch;
import com.dorlelia.haf.device.TemperatureSensor;
import com.dorlelia.haf.b.capability.FinalCapability;
import com.dorlelia.haf.b.capability.IntListener;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.startup.TaskChain;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.MultiChannelCommandClass;
import com.dorlelia.haf.zwave.command2.SensorMultilevelCommandClass;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

public class FDN1000 extends AbstractZWaveNode {
    /**
     * set only in setCallback; OperationListener dispatches switch reports through it.
     */
    IntListener levelListener;
    com.dorlelia.haf.zwave.command2.MultilevelSwitch switchCommand;
    FinalCapability sensor;
    SensorMultilevelCommandClass temperatureChannel;
    private MultiChannelCommandClass switchChannel;

    public FDN1000(byte nodeId, NodeIdSource idSource, ProgramCommands programCommands, CommandQueue commandQueue) {
        super(nodeId, idSource, programCommands, commandQueue);
        this.switchChannel = new MultiChannelCommandClass(programCommands, commandQueue, nodeId, false, this);
        this.addCommandHandler(this.switchChannel);
        this.switchCommand = new com.dorlelia.haf.zwave.command2.MultilevelSwitch(programCommands, commandQueue, nodeId, false, this);
        this.switchCommand.setListener(new OperationListener(this));
        this.addCommandHandler(this.switchCommand);
        this.temperatureChannel = new SensorMultilevelCommandClass(programCommands, commandQueue, nodeId, false, this);
        this.temperatureChannel.setListener(new TemperatureListener(this));
        // only the temperature class is attached to the multi-channel class; the switch class
        // stays unattached.
        this.temperatureChannel.attach(this.switchChannel, (byte)1);
        this.addCommandHandler(this.temperatureChannel);
        this.enablePolling(3600000);
    }

    public static boolean isSupported(int manufacturerId, int productType, int productId) {
        // all three values must match; the same manufacturer and product id with another product
        // type gives one of the FDN2x00 classes instead.
        return manufacturerId == 272 && productType == 25705 && productId == 49;
    }

    @Override
    protected final String getNodeName() {
        return "Frostdale FDN1000";
    }

    @Override
    public final void setCallback(ZwaveDevice device, int[] ids) {
        super.setCallback(device, ids);
        this.levelListener = new LevelListener(this, (byte)0);
        // ids must hold at least two entries: ids[0] goes to the dimmer as index 1, and
        // ids[getCommandClass() - 1], here ids[1], goes to the temperature sensor as index 2.
        new MultilevelSwitch(device, ids[0], 1, this.levelListener);
        this.sensor = new FinalCapability();
        new TemperatureSensor(device, ids[this.getCommandClass() - 1], this.getCommandClass(), this.sensor);
    }

    @Override
    public final int getCommandClass() {
        // the number of ids entries setCallback uses: one switch plus one sensor.
        return 2;
    }

    /**
     * the switch step is added before the temperature step, so the chain queries them in that
     * order.
     */
    @Override
    public final void fetch(Callback callback) {
        (new TaskChain("Frostdale FDN1000 fetch", callback)).add(new SwitchStateRequest(this, "switch state")).add(new TemperatureRequest(this, "temperature")).start();
    }

    @Override
    public final void onStart(Callback callback) {
        this.fetch(callback);
    }
}
