/*
 * Builds the common part of a node from its JSON description. The constructor scans the plain
 * "ccs" and secure "sccs" integer arrays into association settings. It adds a ControlCommand
 * handler when lookup 90 is non-zero in either the plain or the secure form. The node is passed as
 * that handler's listener, and onUpdate marks the node asleep. setSecurityKey passes the key on to
 * the handler only when the secure lookup for 90 is non-zero.
 */
package com.dorlelia.haf.zwave.node;

import android.util.Log;

import com.dorlelia.haf.zwave.CommandQueue;
import com.dorlelia.haf.zwave.GenericNodeType;
import com.dorlelia.haf.zwave.NetworkKey;
import com.dorlelia.haf.zwave.NodeIdSource;
import com.dorlelia.haf.zwave.callback.UpdateListener;
import com.dorlelia.haf.zwave.command2.ControlCommand;
import com.dorlelia.haf.zwave.protocol.ProgramCommands;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseNode extends AbstractZWaveNode implements UpdateListener
{
    private ControlCommand mainHandler;

    public BaseNode(byte nodeId, NodeIdSource nta, ProgramCommands pureCommandHandler, CommandQueue commandQueue, JSONObject json)
    {
        super(nodeId, nta, pureCommandHandler, commandQueue);
        applyNodeJson(json, false);
        boolean hasAssociation = false;
        boolean multiChannel = false;
        // check command classes
        JSONArray jsonArray = json.optJSONArray("ccs");
        if (jsonArray != null)
        {
            for (int i = 0; i < jsonArray.length(); ++i)
            {
                try
                {
                    int command = jsonArray.getInt(i);
                    // Value 142 raises the multi-channel flag as well as the association flag,
                    // while value 133 raises only the association flag.
                    if (133 == command)
                    {
                        hasAssociation = true;
                    } else if (142 == command)
                    {
                        hasAssociation = true;
                        multiChannel = true;
                    }
                } catch (JSONException e)
                {
                    // A non-integer entry is logged and skipped, and the loop goes on with the
                    // next index.
                    Log.e("haf", "configuration error", e);
                }
            }
        }

        // The secure array raises the same flags and also marks the association as secure. A value
        // listed in both arrays does no harm, because the flags are only ever set to true.
        JSONArray secureArray = json.optJSONArray("sccs");
        boolean secureAssociation = false;
        if (secureArray != null)
        {
            for (int pos = 0; pos < secureArray.length(); ++pos)
            {
                try
                {
                    int scc = secureArray.getInt(pos);
                    if (133 == scc)
                    {
                        hasAssociation = true;
                        secureAssociation = true;
                    } else if (142 == scc)
                    {
                        hasAssociation = true;
                        multiChannel = true;
                        secureAssociation = true;
                    }
                } catch (JSONException e)
                {
                    Log.e("haf", "configuration error", e);
                }
            }
        }

        // enableAssociation runs at most once, after both arrays are read, so it sees the combined
        // flags.
        if (hasAssociation)
            enableAssociation(multiChannel, secureAssociation);

        // check command classes
        if (getParamValue((byte) 90) != 0 || (getParamSize((byte) 90) != 0))
        {
            mainHandler = new ControlCommand(pureCommandHandler, commandQueue, nodeId, this);
            mainHandler.setListener(this);
            addCommandHandler(mainHandler);
        }
    }

    public final boolean isFrequentlyListening()
    {
        return getNodeJson().optBoolean("flirs", false);
    }

    public final int getParamValue(byte var)
    {
        return GenericNodeType.getCommandClassVersion(getNodeJson(), var);
    }

    public final int getParamSize(byte var)
    {
        return GenericNodeType.getSecureCommandClassVersion(getNodeJson(), var);
    }

    @Override
    public void setSecurityKey(NetworkKey key)
    {
        super.setSecurityKey(key);
        // mainHandler is null when lookup 90 was zero in both forms, and the null check keeps such
        // nodes from failing here.
        if (mainHandler != null && getParamSize((byte) 90) != 0)
            mainHandler.setSecurityKey(getSecurityKey());
    }

    @Override
    public final void onUpdate()
    {
        markAsleep();
    }
}
