/*
 * Node driver for a Z-Wave wall switch built on a multi-channel command class and basic set
 * handlers. The constructor registers the multi-channel handler, a standalone basic set handler
 * with its own listener, and four per-channel basic set handlers, of which those at indexes 1 to 3
 * are attached to endpoints 1 to 3. setCallback must run before reports arrive, because it creates
 * the handlers that turn channels 1 to 3 into binary switches. Starting the node fetches every
 * channel in turn.
 */
package com.dorlelia.haf.zwave.node.remotec;

import com.dorlelia.haf.core.ZwaveDevice;
import com.dorlelia.haf.device.BinarySwitch;
import com.dorlelia.haf.startup.Callback;
import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.command2.BasicSetHandler;
import com.dorlelia.haf.zwave.command2.MultiChannelCommandClass;
import com.dorlelia.haf.zwave.node.AbstractZWaveNode;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import java.util.ArrayList;

public class RemotecWallSwitch extends AbstractZWaveNode {
    BasicSwitchHandler primaryChannel;

    private ArrayList channels;
    private MultiChannelCommandClass basicSetChannel;

    private BasicSetHandler switchChannel;

    public RemotecWallSwitch(final byte nodeId, final NodeIdSource nodeIds,
                             final ProgramCommands cmds, final CommandQueue outRef) {
        super(nodeId, nodeIds, cmds, outRef);
        basicSetChannel = new MultiChannelCommandClass(cmds, outRef, nodeId, false, this);
        addCommandHandler(basicSetChannel);
        switchChannel = new BasicSetHandler(cmds, outRef, nodeId, false, this);
        switchChannel.setListener(new WallSwitchOperListener(this));
        addCommandHandler(switchChannel);
        channels = new ArrayList();
        // The loop runs getCommandClass() + 1 = 4 times. Index 0 is registered but not attached,
        // so list index i matches endpoint i for i from 1 to 3.
        for (int i = 0; i < getCommandClass() + 1; i++) {
            BasicSetHandler channel = new BasicSetHandler(cmds, outRef, nodeId, false, this);
            if (i != 0)
                channel.attach(basicSetChannel, (byte) i);
            addCommandHandler(channel);
            channels.add(channel);
        }
        enableAssociation(false, false);
        setPollDelay(60 * 60 * 1000);
    }

    public static boolean isSupported(final int man, final int type, final int id) {
        return man == 0x5254 && type == 0x9303
                && id == 0x8090;
    }


    @Override
    protected final String getNodeName() {
        return "Remotec WallSwitch";
    }


    @Override
    public final void setCallback(final ZwaveDevice sw, final int[] ids) {
        super.setCallback(sw, ids);
        // ids needs at least three entries: channel i goes to ids[i - 1] as switch number i.
        // Channel 1's handler becomes primaryChannel, and channel 0 gets no report listener here.
        for (int i = 1; i < 4; i++) {
            BasicSetHandler channel = (BasicSetHandler) channels.get(i);
            BasicSwitchHandler handler = new BasicSwitchHandler(this, channel);
            if (i == 1)
                primaryChannel = handler;
            channel.setListener(new BasicReportListener(this, handler));
            new BinarySwitch(sw, ids[i - 1], i, handler);
        }
    }


    @Override
    public final int getCommandClass() {
        return 3;
    }

    // Fetches the channels one after another, then finishes the callback.
    void fetchChannels(final ArrayList<BasicSetHandler> channels, final Callback c) {
        if (channels.isEmpty())
            c.finish();
        else {
            // remove(0) shrinks the list it was given. The request's callback carries c and the
            // shortened list, so after the fourth request the list is empty.
            channels //
                    .remove(0) //
                    .sendBasicGet(new WallSwitchCallback( //
                            this, c.getHandler(), "fetch basic",
                            new Object[]{c, channels}));
        }
    }


    @Override
    public final void fetch(final Callback c) {
        // The copy keeps the channels field intact while fetchChannels removes entries. All four
        // channels are fetched, including the unattached one at index 0.
        ArrayList<BasicSetHandler> cl = new ArrayList<BasicSetHandler>(channels);
        fetchChannels(cl, c);
    }


    @Override
    public final void onStart(final Callback c) {
        fetch(c);
    }

}
