/*
 * Node driver for a two-channel switch module. The constructor attaches two binary switch handlers
 * to endpoints 1 and 2 of a multi-channel command class, and it registers a standalone basic set
 * handler whose byte-pair commands the node receives itself through onBytePairCommand. setCallback
 * exposes both channels as binary switches, keeps channel 1's handler as primaryChannel and must
 * run before such commands arrive. Starting the node fetches each channel's binary switch state in
 * turn.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.BinarySwitch;
import com.dorlelia.haf.b.capability.OperationKind;
import com.dorlelia.haf.b.capability.PropertyEntry;
import com.dorlelia.haf.b.capability.switching.OnOffState;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.BasicSetHandler;
import com.dorlelia.haf.zwave.command2.BinarySwitchCommandClass;
import com.dorlelia.haf.zwave.command2.MultiChannelCommandClass;
import com.dorlelia.haf.zwave.callback.ByteCommandListener;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Zfm20 extends AbstractZWaveNode implements
        ByteCommandListener {

    private BinarySwitchHandler primaryChannel;
    private ArrayList channels;
    private MultiChannelCommandClass basicSetChannel;

    private BasicSetHandler switchChannel;

    public Zfm20(final byte nodeId, final NodeIdSource nodeIds,
                 final ProgramCommands cmds, final CommandQueue outRef) {
        super(nodeId, nodeIds, cmds, outRef);
        basicSetChannel = new MultiChannelCommandClass(cmds, outRef, nodeId, false, this);
        addCommandHandler(basicSetChannel);
        switchChannel = new BasicSetHandler(cmds, outRef, nodeId, false, this);
        switchChannel.setListener(this);
        addCommandHandler(switchChannel);
        channels = new ArrayList();
        // Here the list holds exactly getCommandClass() = 2 entries, with list index i attached to
        // endpoint i + 1.
        for (int i = 1; i < getCommandClass() + 1; i++) {
            BinarySwitchCommandClass channel = new BinarySwitchCommandClass(
                    cmds, outRef, nodeId, false, this);
            channel.attach(basicSetChannel, (byte) i);
            addCommandHandler(channel);
            channels.add(channel);
        }
        enableAssociation(true, false);
        setPollDelay(60 * 60 * 1000);
    }

    public static boolean isSupported(final int man, final int type, final int id) {
        // Three manufacturer, type and id triples match; all of them share the id 0x8080.
        return (man == 0x5254 && type == 0x9200 && id == 0x8080)
                || (man == 0x5254 && type == 0x9201 && id == 0x8080)
                || (man == 0x0111 && type == 0x9201 && id == 0x8080);
    }


    @Override
    protected final String getNodeName() {
        return "Remotec/Tronico ZFM-20";
    }


    @Override
    public final void setCallback(final ZwaveDevice sw, final int[] ids) {
        super.setCallback(sw, ids);
        // ids needs at least two entries: channel index i goes to ids[i] as switch number i + 1.
        for (int i = 0; i < 2; i++) {
            BinarySwitchCommandClass channel = (BinarySwitchCommandClass) channels
                    .get(i);
            BinarySwitchHandler handler = new BinarySwitchHandler(this, channel);
            if (i == 0)
                primaryChannel = handler;
            channel.setListener(new SwitchReportListener(this, handler));
            new BinarySwitch(sw, ids[i], i + 1, handler);
        }
    }


    @Override
    public final int getCommandClass() {
        return 2;
    }


    @Override
    public final void onBytePairCommand(final byte param, final byte channel) {
        // Commands for channel 1 are ignored. Any other channel updates primaryChannel: a param of
        // 0x00 gives OFF, and any other value, such as 0x63, gives ON.
        if (channel == 1)
            return;
        List<PropertyEntry> state = new LinkedList<PropertyEntry>();
        final OnOffState sw = param != 0x00 ? OnOffState.ON : OnOffState.OFF;
        state.add(new PropertyEntry(OperationKind.OPER, sw));
        primaryChannel.dispatch(state);
    }

    // Fetches the channels one after another, then finishes the callback.
    void fetchChannels(final ArrayList<BinarySwitchCommandClass> channels, final Callback c) {
        // Each request removes the head of the list and sends the callback c along with the
        // remaining list, so two channels give two requests before the list is empty.
        if (channels.isEmpty())
            c.finish();
        else
            channels.remove(0).requestBinarySwitchGet(
                    new FanModeCallback(this, c.getHandler(), "fetch switch binary",
                            new Object[]{c, channels}));
    }


    @Override
    public final void fetch(final Callback c) {
        // The raw field is copied into a typed list so fetchChannels can remove entries without
        // emptying the channels field; the annotation covers that unchecked conversion.
        @SuppressWarnings("unchecked")
        ArrayList<BinarySwitchCommandClass> cl = new ArrayList<BinarySwitchCommandClass>(
                this.channels);
        fetchChannels(cl, c);
    }

    @Override
    public final void onStart(final Callback c) {
        fetch(c);
    }

}
