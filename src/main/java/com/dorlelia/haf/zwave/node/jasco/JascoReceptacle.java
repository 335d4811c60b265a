/*
 * A binary-switch node for one receptacle model, matched by manufacturer, product type and product
 * id, and built with a ccs list holding only 37. After the base class handles each incoming frame,
 * it posts a ReceptacleQueryRunnable to the node's handler, and that runnable calls fetch to query
 * the node again.
 */
package com.dorlelia.haf.zwave.node.jasco;

import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.NodeFrame;
import com.dorlelia.haf.zwave.node.generic.GenericBinarySwitch;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import org.json.JSONException;
import org.json.JSONObject;

public class JascoReceptacle extends GenericBinarySwitch
{
    public JascoReceptacle(byte nodeId, NodeIdSource zwaveService, ProgramCommands zwaveProgram, CommandQueue commandQueue) throws JSONException
    {
        super(nodeId, zwaveService, zwaveProgram, commandQueue, new JSONObject("{\"ccs\": [37]}"));
    }

    public static boolean isSupported(int manufacturerId, int productType, int productId)
    {
        return manufacturerId == 99 && productType == 21074 && productId == 13616;
    }

    @Override
    public final void handlePacket(NodeFrame zwaveFrame)
    {
        super.handlePacket(zwaveFrame);
        // No query is posted when the node has no handler yet, so frames that arrive before then
        // are handled but not followed by a fetch.
        if (getHandler() != null)
            getHandler().post(new ReceptacleQueryRunnable(this));
    }

    @Override
    protected final String getNodeName()
    {
        return "Jasco Receptacle";
    }
}
